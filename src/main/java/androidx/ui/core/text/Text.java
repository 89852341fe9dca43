package androidx.ui.core.text;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Reads text from views and strings without nulls: a missing value reads as "".
 */
public final class Text {

    private Text() {
    }

    /**
     * The view's text as a String, or "" for a null view.
     */
    public static String from(TextView view) {
        if (view == null || view.getText() == null) {
            return "";
        }
        return view.getText().toString();
    }

    /**
     * The text itself, or "" for null.
     */
    public static String from(String text) {
        return text == null ? "" : text;
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * True when the view shows no text.
     */
    public static boolean isEmpty(TextView view) {
        return from(view).length() == 0;
    }

    /**
     * True when a value is present: not null, not "" and not the text "null".
     */
    public static boolean isAssign(String text) {
        return !TextUtils.isEmpty(text) && !text.equalsIgnoreCase("null");
    }
}
