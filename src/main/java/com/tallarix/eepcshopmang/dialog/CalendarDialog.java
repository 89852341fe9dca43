/*
 * Lets the user pick a day from a CalendarView in a bottom sheet. On OK it reports that day as
 * epoch millis, as text in the MM月dd日 pattern, as a 0-based weekday index and as that weekday's
 * label. onSelectedDayChange records the tapped day in selected, and OK falls back to the view's
 * own date when no tap has happened. The title and date setters reach into views assigned in
 * onViewCreated, so they must follow it.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.ui.core.app.AppDialog;
import androidx.ui.core.text.Time;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarDialog extends AppDialog implements CalendarView.OnDateChangeListener {

    private TextView tvTitle;
    private ImageView ivClose;
    private CalendarView calendarView;
    private ShapeButton sbtOk;
    /**
     * Epoch millis of the last tapped day; 0 means no day has been tapped since the dialog was
     * created.
     */
    private long selected;
    private String pattern = "MM月dd日";
    private OnCalendarSelectedListener onCalendarSelectedListener;

    public CalendarDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_calendar;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getWindowAnimationResId() {
        return WINDOW_ANIM_BOTTOM;
    }

    @Override
    public int getLayoutWidth() {
        return LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutHeight() {
        return LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        tvTitle = findViewById(R.id.tv_title);
        ivClose = findViewById(R.id.iv_close);
        calendarView = findViewById(R.id.calendar_view);
        sbtOk = findViewById(R.id.sbt_ok);
        addClick(ivClose, sbtOk);
        calendarView.setSelected(true);
        calendarView.setOnDateChangeListener(this);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setDate(long date) {
        calendarView.setDate(date);
    }

    public void setMinDate(long minDate) {
        calendarView.setMinDate(minDate);
    }

    public void setMaxDate(long maxDate) {
        calendarView.setMaxDate(maxDate);
    }

    @Override
    public void onClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.sbt_ok:
                dismiss();
                if (onCalendarSelectedListener != null) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                    Calendar calendar = Calendar.getInstance();
                    // A tapped day wins; otherwise the view's current date is used.
                    long time = selected == 0 ? calendarView.getDate() : selected;
                    calendar.setTime(new Date(time));
                    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so index runs from 0
                    // to 6 and picks from the array below, whose first entry is Sunday.
                    int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                    String[] dayOfWeek = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
                    String date = simpleDateFormat.format(time);
                    // calendar.getTimeInMillis() equals time here, since the calendar was set to
                    // exactly that instant.
                    onCalendarSelectedListener.onCalendarSelected(calendar.getTimeInMillis(), date, index, dayOfWeek[index]);
                }
                break;
        }
    }

    @Override
    public void onSelectedDayChange(@NonNull CalendarView calendarView, int year, int month, int day) {
        // CalendarView months are 0-based, so month 2 becomes 3 in the string; the parsed millis
        // are stored for OK to use.
        selected = Time.parse(year + "-" + (month + 1) + "-" + day, "yyyy-MM-dd").getTime();
    }

    public void setOnCalendarSelectedListener(OnCalendarSelectedListener onCalendarSelectedListener) {
        this.onCalendarSelectedListener = onCalendarSelectedListener;
    }

    public interface OnCalendarSelectedListener {
        void onCalendarSelected(long time, String date, int index, String dayOfWeek);
    }

}
