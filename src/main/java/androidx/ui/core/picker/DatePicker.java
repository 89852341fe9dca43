package androidx.ui.core.picker;

import android.content.Context;
import android.view.View;

import androidx.ui.core.text.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A bottom picker of a date and time on six wheels: 0 year, 1 month, 2 day, 3 hour, 4 minute and
 * 5 second. The wheels only offer values between the boundary dates; it opens on the current
 * time, kept within the boundary.
 */
public class DatePicker extends Picker {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] UNITS = {"年", "月", "日", "时", "分", "秒"};

    private final WheelView[] wheels = new WheelView[FIELDS.length];
    private final int[] visibility = new int[FIELDS.length];
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    /**
     * Wheels after this index are hidden whatever setVisibility says.
     */
    int lastWheel = FIELDS.length - 1;
    private OnDatePickerConfirmListener onDatePickerConfirmListener;

    public DatePicker(Context context) {
        super(context);
        start.set(1900, 0, 1, 0, 0, 0);
        end.set(2100, 11, 31, 23, 59, 59);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = addWheel();
            wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> show(values()));
        }
        show(values(Calendar.getInstance()));
    }

    public interface OnDatePickerConfirmListener {
        /**
         * @param date the selection as "yyyy-MM-dd HH:mm:ss"
         */
        void onDatePickerConfirm(DatePicker picker, String date);
    }

    /**
     * Limits the choice to the time between the two instants, in milliseconds.
     */
    public void setBoundary(long startMillis, long endMillis) {
        start.setTimeInMillis(startMillis);
        end.setTimeInMillis(endMillis);
        show(values());
    }

    /**
     * Limits the choice to the dates the texts give in the pattern, e.g. "00:00" to "23:59" with
     * "HH:mm". A side whose text does not parse, such as "", keeps its previous boundary.
     */
    public void setBoundary(String start, String end, String pattern) {
        Date startDate = Time.parse(start, pattern);
        Date endDate = Time.parse(end, pattern);
        if (startDate != null) {
            this.start.setTime(startDate);
        }
        if (endDate != null) {
            this.end.setTime(endDate);
        }
        show(values());
    }

    /**
     * Shows or hides the wheels at the given indexes.
     */
    public void setVisibility(int[] wheelIndexes, int visibility) {
        for (int index : wheelIndexes) {
            this.visibility[index] = visibility;
        }
        updateVisibility();
    }

    void updateVisibility() {
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setVisibility(i > lastWheel ? View.GONE : visibility[i]);
        }
    }

    /**
     * Selects the date the text gives in the pattern; a text that does not parse, such as "",
     * leaves the selection as it is.
     */
    public void setSelected(String text, String pattern) {
        Date date = Time.parse(text, pattern);
        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            show(values(calendar));
        }
    }

    /**
     * The selection formatted with the pattern, e.g. "2020-07-27" for "yyyy-MM-dd".
     */
    public String getSelectedFormatDate(String pattern) {
        int[] values = values();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(values[0], values[1] - 1, values[2], values[3], values[4], values[5]);
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }

    public void setOnDatePickerConfirmListener(OnDatePickerConfirmListener onDatePickerConfirmListener) {
        this.onDatePickerConfirmListener = onDatePickerConfirmListener;
    }

    @Override
    void onConfirm() {
        if (onDatePickerConfirmListener != null) {
            onDatePickerConfirmListener.onDatePickerConfirm(this, getSelectedFormatDate(Time.PATTERN));
        } else {
            dismiss();
        }
    }

    private int[] values() {
        int[] values = new int[wheels.length];
        for (int i = 0; i < wheels.length; i++) {
            values[i] = wheels[i].getValue();
        }
        return values;
    }

    private static int[] values(Calendar calendar) {
        int[] values = new int[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = get(calendar, i);
        }
        return values;
    }

    private static int get(Calendar calendar, int index) {
        return calendar.get(FIELDS[index]) + (index == 1 ? 1 : 0);
    }

    /**
     * Selects the values, or the nearer boundary when they lie outside it. Each wheel's range
     * follows from the boundary and the wheels before it: a wheel is bounded by the start (end)
     * only while every wheel before it sits on the start's (end's) value.
     */
    private void show(int[] values) {
        int[] first = values(start);
        int[] last = values(end);
        if (compare(values, first) < 0) {
            values = first;
        } else if (compare(values, last) > 0) {
            values = last;
        }
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < wheels.length; i++) {
            int min = atStart ? get(start, i) : i == 1 || i == 2 ? 1 : 0;
            int max = atEnd ? get(end, i) : maximum(i, values);
            max = Math.max(min, Math.min(max, maximum(i, values)));
            values[i] = Math.max(min, Math.min(max, values[i]));
            wheels[i].setRange(min, max, values[i], UNITS[i]);
            atStart = atStart && values[i] == get(start, i);
            atEnd = atEnd && values[i] == get(end, i);
        }
    }

    private static int compare(int[] values, int[] other) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] != other[i]) {
                return values[i] < other[i] ? -1 : 1;
            }
        }
        return 0;
    }

    private static int maximum(int index, int[] values) {
        if (index == 0) {
            return 9999;
        }
        if (index == 2) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(values[0], values[1] - 1, 1);
            return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        return new int[]{0, 12, 0, 23, 59, 59}[index];
    }
}
