/*
 * Filter panel that combines a city/area/industry picker, a keyword field and a start/end date
 * range, and reports them together through one confirm listener. Tapping a date label opens a date
 * picker, and the choice is stored in start_time/end_time only when the pair stays in order. The
 * confirm button switches between two modes. A successful confirm switches it to clear mode, and a
 * clear press resets every input and reports the empty filter. Picking a new date switches it back
 * to confirm mode. Setting checkDate makes both dates required before confirming.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ui.core.app.AppToast;
import androidx.ui.core.picker.DatePicker;
import androidx.ui.core.text.Text;
import androidx.ui.core.text.Time;
import androidx.ui.core.widget.ClearEditText;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;

import java.util.Calendar;

public class FilterSearchDateView extends GroupView implements View.OnClickListener {

    private CityAreaIndustryView cityAreaIndustry;
    private ClearEditText etSearch;
    private TextView tvDateStart, tvDateEnd;
    private ShapeButton sbtOk, sbtReset, sbtQuery;
    private LinearLayout groupResetQuery;
    /**
     * The same format is used for the picker's output and for parsing dates back in isBoundTime,
     * so the two always agree.
     */
    private String pattern = "yyyy-MM-dd";

    private OnFilterSearchDateConfirmListener onFilterSearchDateConfirmListener;
    /**
     * When true, confirming requires both dates, but clearing does not.
     */
    private boolean checkDate;

    /**
     * Both are null until a date is picked or the filter is cleared, so the listener can receive
     * null for either one.
     */
    private String start_time;
    private String end_time;

    public FilterSearchDateView(Context context) {
        super(context);
    }

    public FilterSearchDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterSearchDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        super.initAttributeSet(context, attrs);
        initView();
    }

    private void initView() {
        cityAreaIndustry = findViewById(R.id.city_area_industry);
        etSearch = findViewById(R.id.et_search);
        tvDateStart = findViewById(R.id.tv_date_start);
        tvDateEnd = findViewById(R.id.tv_date_end);
        sbtOk = findViewById(R.id.sbt_ok);
        groupResetQuery = findViewById(R.id.group_reset_query);
        sbtReset = findViewById(R.id.sbt_reset);
        sbtQuery = findViewById(R.id.sbt_query);

        cityAreaIndustry.setResetQueryVisibility(false);
        tvDateStart.setOnClickListener(this);
        tvDateEnd.setOnClickListener(this);
        sbtOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_date_start:
            case R.id.tv_date_end:
                showDateDialog((TextView) v);
                break;
            // Clearing empties the stored dates first, so the checks below pass: isBoundTime
            // returns true for empty values, and the required-date checks are skipped while
            // clearing. After a press that passes, the button changes mode: confirm becomes clear,
            // and clear becomes confirm.
            case R.id.sbt_ok:
                // The confirm button doubles as a clear button once a filter is applied
                boolean isClear = Text.from(sbtOk).equals("清除");
                if (isClear) {
                    cityAreaIndustry.reset();
                    etSearch.setText("");
                    start_time = "";
                    end_time = "";
                    tvDateStart.setText("");
                    tvDateEnd.setText("");
                }
                if (checkDate) {
                    if (TextUtils.isEmpty(start_time) && !isClear) {
                        AppToast.show(getContext(), "请选择开始时间");
                        return;
                    }
                    if (TextUtils.isEmpty(end_time) && !isClear) {
                        AppToast.show(getContext(), "请选择结束时间");
                        return;
                    }
                }
                if (!isBoundTime(start_time, end_time)) {
                    return;
                }
                setButtonStatus(!isClear);
                String cityId = cityAreaIndustry.getCityId();
                String areaId = cityAreaIndustry.getAreaId();
                String industryId = cityAreaIndustry.getIndustryId();
                String keyword = Text.from(etSearch);
                if (onFilterSearchDateConfirmListener != null) {
                    onFilterSearchDateConfirmListener.onFilterSearchDateConfirm(cityId, areaId, industryId, keyword, start_time, end_time);
                }
                break;
        }
    }

    public void setCheckDate(boolean checkDate) {
        this.checkDate = checkDate;
    }

    /**
     * The picker is limited to the ten years ending now, and its columns at indices 3, 4 and 5 are
     * hidden.
     */
    private void showDateDialog(TextView textView) {
        Calendar calendar = Calendar.getInstance();
        long end = calendar.getTimeInMillis();
        calendar.add(Calendar.YEAR, -10);
        long start = calendar.getTimeInMillis();
        DatePicker picker = new DatePicker(getContext());
        picker.setBoundary(start, end);
        picker.setVisibility(new int[]{3, 4, 5}, View.GONE);
        // The new date is paired with the other stored date, and the pair is checked before either
        // field or the label changes, so a rejected pick leaves everything as it was. Any pick,
        // even a rejected one, switches the button back to confirm mode.
        picker.setOnDatePickerConfirmListener((picker1, date) -> {
            picker1.dismiss();
            String time = picker1.getSelectedFormatDate(pattern);
            setButtonStatus(false);
            String newStartTime = "";
            String newEndTime = "";
            if (textView.getId() == R.id.tv_date_start) {
                newStartTime = time;
                newEndTime = end_time;
            }
            if (textView.getId() == R.id.tv_date_end) {
                newStartTime = start_time;
                newEndTime = time;
            }
            if (isBoundTime(newStartTime, newEndTime)) {
                start_time = newStartTime;
                end_time = newEndTime;
                Log.i("RRL", "->isBoundTime " + time);
                textView.setText(time);
            }
        });
        picker.show();
    }

    public CityAreaIndustryView getCityAreaIndustry() {
        return cityAreaIndustry;
    }

    /**
     * A true flag selects clear mode: the "清除" label that onClick tests for, on the red_34 fill. A
     * false flag gives the confirm label on the theme fill.
     */
    private void setButtonStatus(boolean isClear) {
        sbtOk.setText(isClear ? "清除" : "确定");
        sbtOk.setSolid(getResources().getColor(isClear ? R.color.red_34 : R.color.theme));
    }

    /**
     * Rejects only when both dates are present and the end parses earlier than the start. Equal
     * dates pass, and an empty or null side skips the check. For example, a start one day after
     * the end gives a negative difference and a toast.
     */
    private boolean isBoundTime(String startTime, String endTime) {
        Log.i("RRL", "->start_time=" + startTime + ",end_time=" + endTime);
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            long start = Time.parse(startTime, pattern).getTime();
            long end = Time.parse(endTime, pattern).getTime();
            long l = end - start;
            if (l < 0) {
                AppToast.show(getContext(), "开始时间大于结束时间");
                return false;
            }
        }
        return true;
    }

    public void setOnFilterSearchDateConfirmListener(OnFilterSearchDateConfirmListener onFilterSearchDateConfirmListener) {
        this.onFilterSearchDateConfirmListener = onFilterSearchDateConfirmListener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_filter_search_date;
    }

    public interface OnFilterSearchDateConfirmListener {
        void onFilterSearchDateConfirm(String cityId, String areaId, String industryId, String keyword, String startTime, String endTime);
    }

}
