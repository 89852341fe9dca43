/*
 * Edits the takeout sale schedule of a commodity: a radio choice between all-day and custom hours,
 * a grid of weekday toggles, and a list of up to three time ranges set through a time picker.
 * notifyCommodity loads a CommodityNew into these controls. The getters read the user's choices
 * back as a period type, a list of day numbers 1 to 7, and the adapter's DateTime rows. Edits in
 * the picker write straight into the time adapter's items, so getDateTimeList returns them with no
 * separate save step. The time list is shown only while custom hours is selected.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.picker.DatePicker;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.Size;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.DateTimeAdapter;
import com.tallarix.eepcshopmang.model.CommodityNew;
import com.tallarix.eepcshopmang.model.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖商品补充
 */
public class TakeoutMoreInfoView extends CommodityNewView
        implements RadioGroup.OnCheckedChangeListener {
    private RadioButton rbAllDay;
    private RadioButton rbSelfTime;
    private RadioGroup rgSaleTime;
    private RecyclerView rvTime;
    private RecyclerView rvWeek;
    /**
     * Each row holds start and end strings in HH:mm and stands for one sale period.
     */
    private DateTimeAdapter timeAdapter;
    /**
     * Seven entries, one per weekday starting from Monday, all checked at start.
     */
    private DateTimeAdapter weekAdapter;

    public TakeoutMoreInfoView(Context context) {
        super(context);
    }

    public TakeoutMoreInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TakeoutMoreInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        super.initAttributeSet(context, attrs);
        // Runs after the superclass setup, and its findViewById calls need the layout's views to
        // exist by then.
        initView();
    }

    private void initView() {
        rgSaleTime = findViewById(R.id.rg_sale_time);
        rbAllDay = findViewById(R.id.rb_all_day);
        rbSelfTime = findViewById(R.id.rb_self_time);
        rvWeek = findViewById(R.id.rv_week);
        rvTime = findViewById(R.id.rv_time);
        rgSaleTime.setOnCheckedChangeListener(this);
        initWeekAdapter();
        initTimeAdapter();
        // 设置列表隐藏
        rvTime.setVisibility(GONE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_all_day:
                // 全天销售
                rvTime.setVisibility(GONE);
                break;
            case R.id.rb_self_time:
                // 自定义时间
                rvTime.setVisibility(VISIBLE);
                break;
        }
    }

    private void initWeekAdapter() {
        weekAdapter = new DateTimeAdapter(getContext());
        weekAdapter.setItemType(DateTimeAdapter.ITEM_WEEK);
        // Five columns, so the seven days wrap into a row of five and a row of two.
        rvWeek.setLayoutManager(new GridLayoutManager(getContext(), 5));
        weekAdapter.setOnItemClickListener((adapter, v, position) -> {
            // 保存选择状态
            weekAdapter.multipleCheck(position);
        });
        rvWeek.setAdapter(weekAdapter);
        List<DateTime> list = new ArrayList<>();
        list.add(new DateTime("周一", true));
        list.add(new DateTime("周二", true));
        list.add(new DateTime("周三", true));
        list.add(new DateTime("周四", true));
        list.add(new DateTime("周五", true));
        list.add(new DateTime("周六", true));
        list.add(new DateTime("周日", true));
        weekAdapter.setItems(list);
    }

    private void initTimeAdapter() {
        timeAdapter = new DateTimeAdapter(getContext());
        timeAdapter.setItemType(DateTimeAdapter.ITEM_TIME);
        rvTime.setLayoutManager(new LinearLayoutManager(getContext()));
        rvTime.setAdapter(timeAdapter);
        // The add icon on the last row appends a row, up to three rows; on any other row it
        // deletes that row. Example: with two rows, tapping row 1 adds a third, and tapping row 0
        // removes that row, leaving one.
        timeAdapter.setOnItemClickListener((adapter, v, position) -> {
            switch (v.getId()) {
                case R.id.iv_add:
                    // 增加|删除时间段
                    int size = adapter.getItemCount();
                    if (position == adapter.getItemCount() - 1) {
                        if (size == 3) {
                            showToast("最多添加三个");
                        } else {
                            timeAdapter.addLast(
                                    new DateTime("09:00", "22:00"));
                        }
                    } else {
                        adapter.removeItem(position);
                    }
                    break;
                case R.id.tv_time_start:
                    // 开始时间
                    showDatePicker(position, (TextView) v, true);
                    break;
                case R.id.tv_time_end:
                    // 结束时间
                    showDatePicker(position, (TextView) v, false);
                    break;
            }
        });
        List<DateTime> list = new ArrayList<>();
        // The single default range shown before any commodity is loaded.
        list.add(new DateTime("08:00", "22:00"));
        timeAdapter.setItems(list);
    }

    private void showDatePicker(int position,
                                TextView textView, boolean isStart) {
        DatePicker picker = new DatePicker(getContext());
        // Defaults to the whole day. It is capped at the row's end when editing the start with an
        // end set, or floored at the row's start when editing the end with a start set.
        picker.setBoundary("00:00", "23:59", "HH:mm");
        // 起始时间
        String start = timeAdapter.getItem(position).getStart();
        // 结束时间
        String end = timeAdapter.getItem(position).getEnd();
        // Each later setBoundary call replaces the default, and only one of these two branches can
        // run for a given call.
        if (isStart
                && !(TextUtils.isEmpty(end))) {
            picker.setBoundary("00:00", end, "HH:mm");
        }
        if (!isStart
                && !(TextUtils.isEmpty(start))) {
            picker.setBoundary(start, "23:59", "HH:mm");
        }
        // 只显示时和分
        picker.setVisibility(new int[]{0, 1, 2, 5}, View.GONE);
        // Opens on the time currently shown in the tapped cell.
        picker.setSelected(Text.from(textView), "HH:mm");
        picker.setOnDatePickerConfirmListener((picker1, date) -> {
            picker1.dismiss();
            // Both the cell and the model row are updated, so the value survives rebinding and is
            // returned by getDateTimeList.
            String time = picker1.getSelectedFormatDate("HH:mm");
            textView.setText(time);
            if (isStart) {
                timeAdapter.getItem(position).setStart(time);
            } else {
                timeAdapter.getItem(position).setEnd(time);
            }
        });
        picker.show();
    }

    @Override
    public void notifyCommodity(CommodityNew commodity) {
        super.notifyCommodity(commodity);
        // A null commodity leaves the controls as they are, after the superclass has handled it.
        if (commodity == null) return;
        int saleTimeType = commodity.getSale_period_type();
        // Type 0 selects all-day and any other value selects custom hours. The check call fires
        // onCheckedChanged, which shows or hides the time list.
        rgSaleTime.check(saleTimeType == 0
                ? R.id.rb_all_day : R.id.rb_self_time);
        // 销售日
        List<Integer> week = commodity.getSale_period_day();
        for (int i = 0; i < Size.of(week); i++) {
            // Day numbers run from 1 to 7 starting on Monday, so day 3 checks index 2, which is
            // Wednesday.
            weekAdapter.check(week.get(i) - 1);
        }
        // Only type 1 replaces the time rows. Each of the three slots is added only if its start
        // is non-empty, so filling slots 1 and 3 gives two rows. For type 0 the existing rows stay
        // as they are.
        if (saleTimeType == 1) {
            List<DateTime> list = new ArrayList<>();
            // 开始时间1
            String start1 = commodity.getSale_period_start1();
            // 结束时间1
            String end1 = commodity.getSale_period_end1();
            if (!TextUtils.isEmpty(start1)) {
                list.add(new DateTime(start1, end1));
            }
            // 开始时间2
            String start2 = commodity.getSale_period_start2();
            String end2 = commodity.getSale_period_end2();
            if (!TextUtils.isEmpty(start2)) {
                list.add(new DateTime(start2, end2));
            }
            // 开始时间3
            String start3 = commodity.getSale_period_start3();
            String end3 = commodity.getSale_period_end3();
            if (!TextUtils.isEmpty(start3)) {
                list.add(new DateTime(start3, end3));
            }
            timeAdapter.setItems(list);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_takeout_more_info;
    }

    /**
     * 获取销售时段类型
     *
     * @return 全天销售:0, 自行设置:1
     */
    public int getSalePeriodType() {
        // Any state other than all-day being checked counts as 1, including when neither button is
        // checked.
        return rbAllDay.isChecked() ? 0 : 1;
    }

    /**
     * 获取销售日列表
     *
     * @return 销售日列表
     */
    public List<Integer> getSalePeriodDay() {
        // Example: with Monday and Wednesday checked, the result is [1, 3].
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < weekAdapter.getItemCount(); i++) {
            if (weekAdapter.getItem(i).isChecked()) {
                list.add(i + 1); // 1-7 表示周一到周日
            }
        }
        return list;
    }

    /**
     * 获取时间段
     *
     * @return 时间段列表
     */
    public List<DateTime> getDateTimeList() {
        return timeAdapter.getItems();
    }
}
