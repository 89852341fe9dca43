/*
 * Builds the room section of a hotel detail page: a check-in and check-out pair with a night
 * count, filter chips, and separate lists of regular and hourly rooms. Setup looks up the views,
 * fills the filter and room lists, seeds today and tomorrow as the stay, then registers the date
 * and filter views for clicks. The stay lives in startTime and endTime, mirrored in the Long tags
 * of tvInDate and tvOutDate and in the night label. A date pick replaces one end and is kept only
 * when the range spans at least one whole night. The hourly date is a single separate date that
 * never changes the stay.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.ShapeText;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.ButtonAdapter;
import com.tallarix.eepcshopmang.adapter.RoomAdapter;
import com.tallarix.eepcshopmang.dialog.CalendarDialog;
import com.tallarix.eepcshopmang.dialog.CategoryButtonDialog;
import com.tallarix.eepcshopmang.hotel.RoomAty;
import com.tallarix.eepcshopmang.model.Button;
import com.tallarix.eepcshopmang.model.Room;
import com.tallarix.eepcshopmang.type.RoomType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HotelRoomView extends MerchantDetailView {
    private TextView tvInDate;
    private TextView tvOutDate;
    private RecyclerView rvFilter;
    private RecyclerView rvRoomCommon;
    private TextView tvHourlyDate;
    private RecyclerView rvRoomHourly;
    private ShapeText tvFilter;
    private ShapeText sbtNight;
    private ButtonAdapter filterAdapter;

    private RoomAdapter commonAdapter;
    private RoomAdapter hourlyAdapter;
    /**
     * Check-in and check-out as epoch milliseconds. They are set together in showCurrentCalendar
     * and afterwards change only as a pair once the night count passes, so endTime minus startTime
     * is at least one day.
     */
    private long startTime;
    private long endTime;

    public HotelRoomView(Context context) {
        super(context);
    }

    public HotelRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotelRoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        super.initAttributeSet(context, attrs);
        initView();
    }

    private void initView() {
        tvInDate = findViewById(R.id.tv_in_date);
        tvOutDate = findViewById(R.id.tv_out_date);
        rvFilter = findViewById(R.id.rv_filter);
        tvFilter = findViewById(R.id.tv_filter);
        rvRoomCommon = findViewById(R.id.rv_room_common);
        tvHourlyDate = findViewById(R.id.tv_hourly_date);
        rvRoomHourly = findViewById(R.id.rv_room_hourly);
        sbtNight = findViewById(R.id.sbt_night);
        initFilter();
        initCommonRoom();
        initHourlyRoom();
        // Runs before addClick, so startTime, endTime and the in and out tags are filled before
        // any picker can open.
        showCurrentCalendar();
        addClick(tvInDate, tvOutDate, tvFilter, tvHourlyDate);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_in_date:
                showCalendar(false, true, tvInDate);
                break;
            case R.id.tv_out_date:
                showCalendar(false, false, tvOutDate);
                break;
            case R.id.tv_filter:
                showFilter();
                break;
            case R.id.tv_hourly_date:
                showCalendar(true, false, tvHourlyDate);
                break;
        }
    }

    private void showCurrentCalendar() {
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes this
        // Sunday-first array.
        String week = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"}[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        String date = format.format(calendar.getTime());
        // startTime keeps the current time of day, not midnight. The tag stores it as a Long that
        // showCalendar reads back.
        startTime = calendar.getTime().getTime();
        tvInDate.setTag(startTime);
        tvInDate.setText(date + " " + week);

        // Check-out is exactly 24 hours later, so the first night count is 1. Adding to
        // DAY_OF_MONTH also rolls over month and year ends, e.g. 31 Jan becomes 1 Feb.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        week = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"}[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        date = format.format(calendar.getTime());
        endTime = calendar.getTime().getTime();
        tvOutDate.setTag(endTime);
        tvOutDate.setText(date + " " + week);
        sbtNight.setText("共" + getNightCount(startTime, endTime) + "晚");
    }

    private void showCalendar(boolean single, boolean start, TextView tvDate) {
        CalendarDialog dialog = new CalendarDialog(getContext());
        // tvHourlyDate has no tag until its first selection, so its dialog first opens without a
        // preset date.
        if (tvDate.getTag() != null) {
            dialog.setDate((Long) tvDate.getTag());
        }
        final String singleTitle = "选择入住日期";
        if (single) {
            dialog.setTitle(singleTitle);
        } else {
            dialog.setTitle(start ? singleTitle : "选择离店日期");
            // Check-in may range from now up to the current check-out. Check-out may not fall
            // before the current check-in and has no upper bound here.
            if (start) {
                dialog.setMinDate(Calendar.getInstance().getTimeInMillis());
                dialog.setMaxDate(endTime);
            } else {
                dialog.setMinDate(startTime);
            }
        }
        dialog.setOnCalendarSelectedListener((time, day, month, week) -> {
            if (single) {
                tvDate.setTag(time);
                tvDate.setText(day + " " + week);
            } else {
                // Only keep the new range when it covers at least one night
                long newStart = start ? time : startTime;
                long newEnd = start ? endTime : time;
                // Example: with check-in at 10:00 on the 5th, a check-out time 30 hours later
                // gives 1 night and is kept. A time less than 24 hours later, or earlier, gives 0
                // or less and leaves the fields, tags and text unchanged.
                int count = getNightCount(newStart, newEnd);
                if (count <= 0) {
                    showToast("开始日期大于结束日期");
                    return;
                }
                startTime = newStart;
                endTime = newEnd;
                tvDate.setTag(time);
                tvDate.setText(day + " " + week);
                sbtNight.setText("共" + count + "晚");
            }
        });
        dialog.show();
    }

    private int getNightCount(long start, long end) {
        // Whole days between two millisecond instants, truncated toward zero. 86,400,000 ms gives
        // 1, 172,799,999 ms still gives 1, and any negative span shorter than a day gives 0.
        return (int) (((end - start) / 1000) / 60 / 60 / 24);
    }

    private void initFilter() {
        filterAdapter = new ButtonAdapter(getContext());
        // ITEM_HOTEL_FILTER selects the chip item view. The chips scroll horizontally and start
        // with three fixed labels, which a selection in showFilter replaces.
        filterAdapter.setItemView(ButtonAdapter.ITEM_HOTEL_FILTER);
        rvFilter.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvFilter.setAdapter(filterAdapter);
        List<Button> list = new ArrayList<>();
        list.add(new Button("电竞酒店"));
        list.add(new Button("大床"));
        list.add(new Button("含早"));
        filterAdapter.setItems(list);
    }

    /**
     * Replaces the chips with every button from all selected categories, flattened in selection
     * order. An empty selection clears the chips.
     */
    private void showFilter() {
        CategoryButtonDialog dialog = new CategoryButtonDialog(getContext());
        dialog.setOnCategoryButtonSelectedListener(list -> {
            List<Button> buttons = new ArrayList<>();
            for (int i = 0; i < Size.of(list); i++) {
                buttons.addAll(list.get(i).getList());
            }
            filterAdapter.setItems(buttons);
        });
        dialog.show();
    }

    private void initCommonRoom() {
        commonAdapter = new RoomAdapter(getContext());
        commonAdapter.setItemType(RoomAdapter.ITEM_COMMON_ROOM);
        rvRoomCommon.setLayoutManager(new LinearLayoutManager(getContext()));
        rvRoomCommon.setAdapter(commonAdapter);
        // Any common-room row opens RoomAty in COMMON mode with the same fixed room name; position
        // is not used.
        commonAdapter.setOnItemClickListener((adapter, view, position) -> {
            RoomAty.start(getContext(), RoomType.COMMON, "豪华大床房（官方直营）");
        });
        List<Room> list = new ArrayList<>();
        list.add(new Room());
        list.add(new Room());
        commonAdapter.setItems(list);
    }

    private void initHourlyRoom() {
        hourlyAdapter = new RoomAdapter(getContext());
        hourlyAdapter.setItemType(RoomAdapter.ITEM_HOURLY_ROOM);
        rvRoomHourly.setLayoutManager(new LinearLayoutManager(getContext()));
        // Mirrors initCommonRoom with ITEM_HOURLY_ROOM rows and RoomType.HOURLY, opening the same
        // fixed room name for any row.
        hourlyAdapter.setOnItemClickListener((adapter, view, position) -> {
            RoomAty.start(getContext(), RoomType.HOURLY, "豪华大床房（官方直营）");
        });
        rvRoomHourly.setAdapter(hourlyAdapter);
        List<Room> list = new ArrayList<>();
        list.add(new Room());
        list.add(new Room());
        hourlyAdapter.setItems(list);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_hotel_room;
    }
}
