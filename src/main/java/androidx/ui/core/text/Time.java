package androidx.ui.core.text;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for display, in the device time zone.
 */
public final class Time {

    /**
     * The display pattern of now() and parseTime.
     */
    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private Time() {
    }

    /**
     * The current time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String now() {
        return now(PATTERN);
    }

    public static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * Parses leniently, so "2020-7-5" reads with "yyyy-MM-dd". Returns null when the text does
     * not match the pattern.
     */
    public static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setLenient(true);
        try {
            return format.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * A server Unix timestamp (seconds, or milliseconds when 13 digits) as "yyyy-MM-dd HH:mm:ss".
     * Text that is not a number, such as a date already formatted, is returned as it is.
     */
    public static String parseTime(String timestamp) {
        String text = Text.from(timestamp).trim();
        if (!text.matches("\\d{1,13}")) {
            return text;
        }
        long time = Long.parseLong(text);
        if (text.length() < 13) {
            time *= 1000;
        }
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date(time));
    }
}
