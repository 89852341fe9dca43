/*
 * Shows a date picker and writes the chosen year, month or day into a TextView in Chinese form. It
 * then reports the choice and its granularity to an optional listener. The last choice is kept in
 * the time and time_type fields.
 */
package com.tallarix.eepcshopmang.utils;

import android.view.View;
import android.widget.TextView;

import androidx.ui.core.picker.DateSwitchPicker;

import java.util.Calendar;

public class DatePickHelper {

    private String time;
    private String time_type;// year,month,day

    public void showDatePick(TextView timeView, OnDatePickSelectListener listener) {
        // The selectable range runs from ten years before now to ten years after: the calendar
        // moves back 10 years, then forward 20 from there.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -10);
        long start = calendar.getTimeInMillis();

        calendar.add(Calendar.YEAR, 20);
        long end = calendar.getTimeInMillis();

        DateSwitchPicker picker = new DateSwitchPicker(timeView.getContext());
        picker.setBoundary(start, end);
        picker.setVisibility(new int[]{3, 4, 5}, View.GONE);
        picker.setOnDateSwitchPickerConfirmListener((picker1, time) -> {
            this.time = time;
            picker1.dismiss();
            // The result is classified by how many dash-separated parts it has. 2020-07 has two
            // parts and is shown as 2020年07月 with type month. 2020-07-27 has three parts and
            // becomes type day. A value without a dash is treated as a year.
            if (time.contains("-")) {
                String[] s = time.split("-");
                if (s.length == 2) {
                    time_type = "month";
                    timeView.setText(String.format("%s年%s月", s[0], s[1]));
                }
                if (s.length == 3) {
                    time_type = "day";
                    timeView.setText(String.format("%s年%s月%s日", s[0], s[1], s[2]));
                }
                if (listener != null) {
                    listener.onDatePickSelected(time_type, this.time);
                }
            } else {
                time_type = "year";
                timeView.setText(time + "年");
                if (listener != null)
                    listener.onDatePickSelected(time_type, this.time);
            }
        });
        picker.show();
    }

    public interface OnDatePickSelectListener {

        /**
         * DatePick选中
         *
         * @param timeType {year,month,day}
         * @param time     年 2020
         *                 月 2020-07
         *                 日 2020-07-27
         */
        void onDatePickSelected(String timeType, String time);
    }

}
