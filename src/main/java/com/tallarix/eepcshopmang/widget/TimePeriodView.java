/*
 * Provides a date-range picker widget made of a start field, an end field and one action button,
 * all inflated from a layout and routed through a single click handler. Tapping a field opens a
 * date dialog whose picked value is kept only if the start would still not be after the end. The
 * start_time and end_time fields are the state shared by the dialog, the button handler and the
 * public setters. The button toggles between a confirm label and a clear label: a confirmed range
 * turns it into clear, and clearing or picking a new date turns it back.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.ui.core.app.AppToast;
import androidx.ui.core.picker.DatePicker;
import androidx.ui.core.text.Text;
import androidx.ui.core.text.Time;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;

import java.util.Calendar;

/**
 * A compound view that keeps the chosen period as strings and reports it to the registered
 * OnTimePeriodConfirmListener when the button confirms or clears.
 */
public class TimePeriodView extends FrameLayout implements View.OnClickListener {

    private ShapeButton sbtSearch;
    private TextView tvStart, tvEnd;
    private String start_time, end_time;
    /**
     * Format used only when writing a picked date into the fields; validation always parses with
     * the fixed yyyy-MM-dd format.
     */
    private String pattern = "yyyy-MM-dd";
    private boolean isFuture;
    public TimePeriodView(@NonNull Context context) {
        super(context);
        initAttributeSet(context, null);
    }

    public TimePeriodView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributeSet(context, attrs);
    }

    public TimePeriodView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributeSet(context, attrs);
    }

    /**
     * Inflates the layout into this view before looking up children, so every findViewById call
     * depends on that layout containing the three ids.
     */
    private void initAttributeSet(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.include_date_period, this, true);
        tvStart = findViewById(R.id.tv_start);
        tvEnd = findViewById(R.id.tv_end);
        sbtSearch = findViewById(R.id.sbt_search);
        tvStart.setOnClickListener(this);
        tvEnd.setOnClickListener(this);
        sbtSearch.setOnClickListener(this);
        if (attrs != null) {
            // The styleable is read by index: index 0 is button visibility (default shown) and
            // index 1 is future mode (default past).
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimePeriodView);
            boolean visible = typedArray.getBoolean(0, true);
            boolean future = typedArray.getBoolean(1, false);
            setButtonVisibility(visible);
            setFuture(future);
            typedArray.recycle();
        }
    }

    @Override
    public void onClick(View v) {
        String button;
        switch (v.getId()) {
            case R.id.tv_start:
                showDateDialog(tvStart);
                break;
            case R.id.tv_end:
                showDateDialog(tvEnd);
                break;
            case R.id.sbt_search:
                 // The current button label decides whether the tap confirms or clears.
                 button = Text.from(sbtSearch);
                // The button doubles as a clear button once a period has been confirmed
                boolean isClear = button.equals("清除");
                if (isClear) {
                    start_time = "";
                    end_time = "";
                    tvStart.setText("");
                    tvEnd.setText("");
                }
                // Both checks are skipped when clearing, since the fields were just emptied on
                // purpose.
                if (TextUtils.isEmpty(start_time) && !isClear) {
                    AppToast.show(getContext(), "请选择开始时间");
                    return;
                }
                if (TextUtils.isEmpty(end_time) && !isClear) {
                    AppToast.show(getContext(), "请选择结束时间");
                    return;
                }
                // With both values empty after a clear, isBoundTime returns true, so the listener
                // receives two empty strings.
                if (isBoundTime(start_time, end_time)) {
                    if (onTimePeriodConfirmListener != null) {
                        onTimePeriodConfirmListener.onTimePeriodConfirm(start_time, end_time);
                    }
                    // A successful confirm passes true and switches the button to the clear label;
                    // a clear passes false and switches it back.
                    setButtonStatus(!isClear);
                }
                break;
        }
    }

    public void setFuture(boolean future) {
        isFuture = future;
    }

    public boolean isFuture() {
        return isFuture;
    }

    public String getStartTime() {
        return start_time;
    }

    public String getEndTime() {
        return end_time;
    }

    /**
     * Writes straight to the field and text without the start-before-end check that the dialog
     * applies.
     */
    public void setStartTime(String startTime) {
        start_time = startTime;
        tvStart.setText(startTime);
    }

    public void setEndTime(String endTime) {
        end_time = endTime;
        tvEnd.setText(endTime);
    }

    /**
     * Returns true only if both dates are set and the end is not before the start, showing a toast
     * for the first failed condition.
     */
    public boolean isSelectedTime() {
        if (TextUtils.isEmpty(start_time)) {
            AppToast.show(getContext(), "请选择开始时间");
            return false;
        }
        if (TextUtils.isEmpty(end_time)) {
            AppToast.show(getContext(), "请选择结束时间");
            return false;
        }
        if (isBoundTime(start_time, end_time)) {
            return true;
        }
        return false;
    }

    public void clear() {
        start_time = "";
        end_time = "";
        tvStart.setText("");
        tvEnd.setText("");
        // Passing false sets the confirm label and color, so after clear() the button shows "确定".
        setButtonStatus(false);
    }

    /**
     * True removes the border and calendar icon for read-only display; false restores them, but
     * the gravity and padding set in display mode stay as they are.
     */
    public void setDisplayMode(boolean displayMode) {
        tvStart.setBackgroundResource(displayMode ? 0 : R.drawable.shape_stroke_gray_e1_3);
        tvStart.setCompoundDrawablesWithIntrinsicBounds(0, 0, displayMode ? 0 : R.mipmap.ic_calendar_icon, 0);
        tvEnd.setBackgroundResource(displayMode ? 0 : R.drawable.shape_stroke_gray_e1_3);
        tvEnd.setCompoundDrawablesWithIntrinsicBounds(0, 0, displayMode ? 0 : R.mipmap.ic_calendar_icon, 0);
        if (displayMode) {
            tvEnd.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
            tvStart.setPadding(0 ,0, 0, 0);
        }
    }

    public void setButtonVisibility(boolean visibility) {
        sbtSearch.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * The parameter names the state being entered: true shows the clear label in red_34, false
     * shows the confirm label in the theme colour.
     */
    private void setButtonStatus(boolean isClear) {
        int color = getResources().getColor(isClear ? R.color.red_34 : R.color.theme);
        sbtSearch.setText(isClear ? "清除" : "确定");
        sbtSearch.setSolid(color);
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public void setButtonText(String text) {
        sbtSearch.setText(text);
    }

    /**
     * Opens a picker for the given field and, on confirm, checks the picked date against the other
     * stored end before saving it.
     */
    private void showDateDialog(TextView v) {
        Calendar calendar = Calendar.getInstance();
        long maxDate, minDate;
        // Selectable range: the next ten years in future mode, otherwise the past ten years
        if (isFuture()) {
            // In future mode the maximum is ten years ahead, and undoing that add brings the
            // minimum back to the current moment; for example, the range runs from today to the
            // same day ten years on.
            calendar.add(Calendar.YEAR, 10);
            maxDate = calendar.getTimeInMillis();
            calendar.add(Calendar.YEAR, -10);
            minDate = calendar.getTimeInMillis();
        } else {
            maxDate = calendar.getTimeInMillis();
            calendar.add(Calendar.YEAR, -10);
            minDate = calendar.getTimeInMillis();
        }
        DatePicker datePicker = new DatePicker(getContext());
        datePicker.setBoundary(minDate, maxDate);
        datePicker.setVisibility(new int[]{3, 4, 5}, GONE);
        datePicker.setOnDatePickerConfirmListener((picker, date) -> {
            picker.dismiss();
            String start = "";
            String end = "";
            String selectedDate = picker.getSelectedFormatDate(pattern);
            // Any new pick invalidates a confirmed range, so the button goes back to the confirm
            // label even if the pick is then rejected.
            setButtonStatus(false);
            if (v.getId() == R.id.tv_start) {
                start = selectedDate;
                end = end_time;
            }
            if (v.getId() == R.id.tv_end) {
                start = start_time;
                end = selectedDate;
            }
            // If the new start falls a day after the stored end, the interval is negative, a toast
            // is shown, and neither the fields nor the text change.
            if (isBoundTime(start, end)) {
                start_time = start;
                end_time = end;
                v.setText(selectedDate);
            }
        });
        datePicker.show();
    }

    /**
     * Returns true when either value is empty, so a half-filled range passes; only an end earlier
     * than the start fails, and equal dates pass with an interval of zero.
     */
    private boolean isBoundTime(String start, String end) {
        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
            long startTime = Time.parse(start, "yyyy-MM-dd").getTime();
            long endTime = Time.parse(end, "yyyy-MM-dd").getTime();
            long interval = endTime - startTime;
            if (interval < 0) {
                AppToast.show(getContext(), "开始时间大于结束时间");
                return false;
            }
        }
        return true;
    }

    private OnTimePeriodConfirmListener onTimePeriodConfirmListener;

    public void setOnTimePeriodConfirmListener(OnTimePeriodConfirmListener onTimePeriodConfirmListener) {
        this.onTimePeriodConfirmListener = onTimePeriodConfirmListener;
    }

    public interface OnTimePeriodConfirmListener {
        void onTimePeriodConfirm(String begin, String end);
    }
}
