/*
 * Lays out a hotel search form in which the check-in and check-out labels, the star/price label
 * and the room/guest label each open a dialog, and the search button opens the search screen.
 * Setup looks up the widgets and seeds today and tomorrow as the stay. The chosen times are then
 * kept both in startTime/endTime and as Long tags on the two date labels. The calendar dialog
 * reads a tag to preselect its date and bounds each end by the other. Its listener writes back the
 * fields, labels and night count only when the stay is at least one night.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.ui.core.widget.ClearEditText;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.dialog.CalendarDialog;
import com.tallarix.eepcshopmang.dialog.CheckInConditionDialog;
import com.tallarix.eepcshopmang.dialog.HotelStarPriceDialog;
import com.tallarix.eepcshopmang.hotel.HotelSearchAty;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class HotelSearchView extends GroupView {

    private TextView tvCity;
    private TextView tvCurrent;
    private TextView tvDateStart;
    private TextView tvWeekStart;
    private TextView tvDateEnd;
    private TextView tvWeeEnd;
    private TextView tvNight;
    private ClearEditText etSearch;
    private TextView tvStart;
    private TextView tvConditions;
    private ShapeButton btnSearch;

    /**
     * Stay boundaries in epoch milliseconds. Each calendar pick is limited and counted against the
     * other end, so these must stay in step with the label tags.
     */
    private long startTime;
    private long endTime;
    private int roomCount = 1;
    private int adultCount = 1;
    private int childrenCount = 0;

    public HotelSearchView(Context context) {
        super(context);
    }

    public HotelSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotelSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        super.initAttributeSet(context, attrs);
        // Every constructor only delegates to the superclass, so this hook is the one place where
        // the widgets are looked up and the default dates are set.
        initView();
    }

    private void initView() {
        tvCity = findViewById(R.id.tv_city);
        tvCurrent = findViewById(R.id.tv_current);
        tvDateStart = findViewById(R.id.tv_date_start);
        tvWeekStart = findViewById(R.id.tv_week_start);
        tvDateEnd = findViewById(R.id.tv_date_end);
        tvWeeEnd = findViewById(R.id.tv_wee_end);
        tvNight = findViewById(R.id.tv_night);
        etSearch = findViewById(R.id.et_search);
        tvStart = findViewById(R.id.tv_start);
        tvConditions = findViewById(R.id.tv_conditions);
        btnSearch = findViewById(R.id.btn_search);
        // The date and weekday labels are both clickable, so tapping either half of a date opens
        // the same calendar; tvNight and tvCity only display text.
        addClick(tvDateStart, tvWeekStart, tvDateEnd, tvWeeEnd, tvStart, tvConditions, btnSearch);
        showCurrentCalendar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_date_start:
            case R.id.tv_week_start:
                showCalendar(true, tvDateStart, tvWeekStart);
                break;
            case R.id.tv_date_end:
            case R.id.tv_wee_end:
                showCalendar(false, tvDateEnd, tvWeeEnd);
                break;
            case R.id.tv_start:
                showStarPriceDialog();
                break;
            case R.id.tv_conditions:
                showCheckInConditionDialog();
                break;
            case R.id.btn_search:
                // Only the context is passed, so none of the chosen dates or counts go with this
                // call.
                HotelSearchAty.start(getContext());
                break;
        }
    }

    /**
     * 显示当前日历。
     */
    private void showCurrentCalendar() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        Calendar c = Calendar.getInstance();
        // Indexed by DAY_OF_WEEK - 1 because Calendar numbers SUNDAY as 1 through SATURDAY as 7; a
        // Wednesday gives 4, which is index 3.
        final String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

        // 设置开始日期。
        String week = weeks[c.get(Calendar.DAY_OF_WEEK) - 1];
        String date = sdf.format(c.getTime());
        startTime = c.getTime().getTime();
        tvDateStart.setText(date);
        // The long is boxed to a Long tag here, and showCalendar relies on that when it casts the
        // tag back.
        tvDateStart.setTag(startTime);
        tvWeekStart.setText(week);

        // 设置结束日期。
        c.add(Calendar.DATE, 1);
        week = weeks[c.get(Calendar.DAY_OF_WEEK) - 1];
        date = sdf.format(c.getTime());
        endTime = c.getTime().getTime();
        tvDateEnd.setText(date);
        tvDateEnd.setTag(endTime);
        tvWeeEnd.setText(week);

        // 设置晚数。
        int number = getNightCount(startTime, endTime);
        tvNight.setText("共" + number + "晚");
    }

    /**
     * 获取两个时间之间的间隔天数。
     *
     * @param time1 开始时间。
     * @param time2 结束时间。
     * @return 两个时间之间的间隔天数。
     */
    private int getNightCount(long time1, long time2) {
        long diff = time2 - time1;
        // Integer division drops partial days: 36 hours (129,600,000 ms) gives 1, anything under a
        // day gives 0, and an end before the start gives a negative count.
        long days = diff / 1000 / 60 / 60 / 24;
        return (int) days;
    }

    /**
     * 显示日历对话框。
     *
     * @param isStart 是否是开始日期。
     * @param tvDate  日期的控件。
     * @param tvWeek  星期的控件。
     */
    private void showCalendar(final boolean isStart, final TextView tvDate, final TextView tvWeek) {
        CalendarDialog calendarDialog = new CalendarDialog(getContext());
        calendarDialog.setTitle(isStart ? "选择入住日期" : "选择离店日期");
        if (tvDate.getTag() != null) {
            calendarDialog.setDate((Long) tvDate.getTag());
        }
        // Check-in may range from now up to the current check-out, while check-out has only a
        // lower bound, the current check-in.
        if (isStart) {
            Calendar now = Calendar.getInstance();
            calendarDialog.setMinDate(now.getTimeInMillis());
            calendarDialog.setMaxDate(endTime);
        } else {
            calendarDialog.setMinDate(startTime);
        }
        calendarDialog.setOnCalendarSelectedListener((time, date, day, week) -> {
            // Counts against the fixed other end. A new check-in one day before endTime gives 1,
            // and one on the same day gives 0.
            int count = isStart ? getNightCount(time, endTime) : getNightCount(startTime, time);
            // Rejecting here, before anything is written, leaves startTime, endTime, the tags and
            // the labels unchanged when the range is zero or negative.
            if (count <= 0) {
                showToast("开始日期大于结束日期");
                return;
            }
            if (isStart) {
                startTime = time;
            } else {
                endTime = time;
            }
            tvDate.setText(date);
            tvDate.setTag(time);
            tvWeek.setText(week);
            tvNight.setText("共" + count + "晚");
        });
        calendarDialog.show();
    }

    /**
     * 显示选择星级和价格对话框。
     */
    private void showStarPriceDialog() {
        HotelStarPriceDialog starPriceDialog = new HotelStarPriceDialog(getContext());
        starPriceDialog.setOnHotelStarPriceSelectedListener((min, max, star, price) ->
                tvStart.setText(min + "-" + max + ", " + price.getCheckItem().getName()));
        starPriceDialog.show();
    }

    /**
     * 显示住宿要求设置对话框。
     */
    private void showCheckInConditionDialog() {
        CheckInConditionDialog checkInConditionDialog = new CheckInConditionDialog(getContext());
        // The dialog is preloaded with the stored counts (one room, one adult, no children at
        // first), so it reopens showing the last confirmed choice.
        checkInConditionDialog.setNumber(roomCount, adultCount, childrenCount);
        checkInConditionDialog.setOnCheckInConditionSettingListener((room, adult, children) -> {
            roomCount = room;
            adultCount = adult;
            childrenCount = children;
            tvConditions.setText(room + "间，" + adult + "成人，" + children + "儿童");
        });
        checkInConditionDialog.show();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.include_hotel_search;
    }

}
