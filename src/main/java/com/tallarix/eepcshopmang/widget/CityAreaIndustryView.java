/*
 * Filter bar with three picker labels for city, area and industry, plus an optional reset and
 * query row. Initialization starts three PromoteApi requests, and onRequestSucceed stores each
 * returned list according to its URL. Tapping a label opens a BottomPicker over that list. The
 * choice writes the name into the label's text and the entry's id into its tag. The query button
 * reports the three texts to the listener, and the getters expose texts and ids separately.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ok.api.Request;
import androidx.ui.core.app.AppToast;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.ShapeButton;

import com.android.pay.net.JSON;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.PromoteApi;
import com.tallarix.eepcshopmang.app.BaseRequestResult;
import com.tallarix.eepcshopmang.dialog.BottomPicker;
import com.tallarix.eepcshopmang.listener.OnBaseRequestListener;
import com.tallarix.eepcshopmang.model.Filter;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.PickType;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 城市、区域、行业选择器
 */

public class CityAreaIndustryView extends GroupView implements View.OnClickListener, OnBaseRequestListener {

    private TextView tvLabelLeft;
    private TextView tvLabelMiddle;
    private TextView tvLabelRight;
    private LinearLayout groupResetQuery;
    private ShapeButton sbtReset;
    private ShapeButton sbtQuery;

    /**
     * Receives the three label texts each time the reset or query button is pressed.
     */
    private OnCityAreaIndustryConfirmListener listener;
    private PromoteApi promoteApi;
    /**
     * Filled by onRequestSucceed. Until a response arrives, showPicker has no entries to offer.
     */
    private List<Filter> cityList;
    private List<Filter> areaList;
    private List<Filter> industryList;

    public CityAreaIndustryView(Context context) {
        super(context);
    }

    public CityAreaIndustryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CityAreaIndustryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        super.initAttributeSet(context, attrs);

        tvLabelLeft = findViewById(R.id.tv_label_left);
        tvLabelMiddle = findViewById(R.id.tv_label_middle);
        tvLabelRight = findViewById(R.id.tv_label_right);
        groupResetQuery = findViewById(R.id.group_reset_query);
        sbtReset = findViewById(R.id.sbt_reset);
        sbtQuery = findViewById(R.id.sbt_query);

        tvLabelLeft.setOnClickListener(this);
        tvLabelMiddle.setOnClickListener(this);
        tvLabelRight.setOnClickListener(this);
        sbtReset.setOnClickListener(this);
        sbtQuery.setOnClickListener(this);

        if(attrs != null){
            // Reads index 0 of the AgentFilterView styleable. The reset and query row stays
            // visible unless that attribute is set to false.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AgentFilterView);
            boolean resetQueryVisibility = typedArray.getBoolean(0, true);
            setResetQueryVisibility(resetQueryVisibility);
            typedArray.recycle();
        }

        promoteApi = new PromoteApi();
        // The three list requests are sent each time the view is constructed.
        request();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_city_area_industry;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_label_left://城市
                showPicker((TextView) view, PickType.CITY, cityList);
                break;
            case R.id.tv_label_middle://区域
                showPicker((TextView) view, PickType.AREA, areaList);
                break;
            case R.id.tv_label_right://行业
                showPicker((TextView) view, PickType.INDUSTRY, industryList);
                break;
            case R.id.sbt_reset://重置
                // The reset button clears texts and ids, then notifies the listener with empty
                // strings. The public reset() clears without notifying.
                tvLabelLeft.setText("");
                tvLabelMiddle.setText("");
                tvLabelRight.setText("");
                tvLabelLeft.setTag(null);
                tvLabelMiddle.setTag(null);
                tvLabelRight.setTag(null);
                confirm();
                break;
            case R.id.sbt_query://查询
                confirm();
                break;
        }
    }

    private void confirm(){
        // Passes display names, not ids. Callers read the ids through the getId-style getters.
        String city = Text.from(tvLabelLeft);
        String area = Text.from(tvLabelMiddle);
        String industry = Text.from(tvLabelRight);
        if(listener != null) listener.onCityAreaIndustryConfirm(city, area, industry);
    }

    /**
     * 重置
     */
    public void reset(){
        tvLabelLeft.setText("");
        tvLabelMiddle.setText("");
        tvLabelRight.setText("");
        tvLabelLeft.setTag(null);
        tvLabelMiddle.setTag(null);
        tvLabelRight.setTag(null);
    }

    /**
     * 选择器
     *
     * @param textView
     * @param pickType
     * @param filterList
     */
    private void showPicker(TextView textView, PickType pickType, List<Filter> filterList) {
        List<String> nameList = new ArrayList<>();
        int size = Size.of(filterList);
        // With zero entries it shows a toast and no picker opens.
        if (size == 0) {
            AppToast.show(getContext(), "无可选数据");
            return;
        }

        for (int i = 0; i < size; i++) {
            // Industry entries are labelled by title, and city and area entries by name.
            if(pickType == PickType.INDUSTRY){
                nameList.add(filterList.get(i).getTitle());
            }else{
                nameList.add(filterList.get(i).getName());
            }
        }

        new BottomPicker(getContext()).show(
                pickType.getTitle(),
                nameList,
                (position, name) -> {
                    textView.setText(name);
                    // Works because nameList was built in filterList order, so the picked position
                    // indexes the same entry.
                    textView.setTag(filterList.get(position).getId());
                });
    }

    /**
     * 请求
     */
    private void request() {
        //获取城市列表
        promoteApi.getCity(
                getContext(),
                new BaseRequestResult(
                        getContext(),
                        this
                )
        );
        //获取区域列表
        promoteApi.getArea(
                getContext(),
                new BaseRequestResult(
                        getContext(),
                        this
                )
        );

        //获取行业列表
        promoteApi.getTradeList(
                getContext(),
                new BaseRequestResult(
                        getContext(),
                        this
                )
        );
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        // All three responses are parsed the same way. A substring of the URL decides which list
        // is filled.
        List<Filter> filterList = JSON.toCollection(body.getData(), Filter.class);
        if (url.contains("getCity")) {
            cityList = filterList;
        }
        // The checks are independent ifs, so a URL containing more than one key would fill more
        // than one list.
        if (url.contains("getArea")) {
            areaList = filterList;
        }
        if (url.contains("getTradeList")) {
            industryList = filterList;
        }
    }

    @Override
    public void onRequestFailed(Request request, Exception exception) {

    }

    public String getCity() {
        return Text.from(tvLabelLeft);
    }

    public String getCityId() {
        // With no pick made, or after a reset, the id is an empty string.
        if (tvLabelLeft.getTag() == null) {
            return "";
        }
        // The cast requires the tag set in showPicker from Filter.getId to be a String.
        return (String) tvLabelLeft.getTag();
    }

    public String getArea() {
        return Text.from(tvLabelMiddle);
    }

    public String getAreaId() {
        if (tvLabelMiddle.getTag() == null) {
            return "";
        }
        return (String) tvLabelMiddle.getTag();
    }

    public String getIndustry() {
        return Text.from(tvLabelRight);
    }

    public String getIndustryId() {
        if (tvLabelRight.getTag() == null) {
            return "";
        }
        return (String) tvLabelRight.getTag();
    }

    /**
     * 是否支持显示重置查询按钮组合
     * @param visibility
     */
    public void setResetQueryVisibility(boolean visibility){
        // GONE removes the row from the layout, so it takes no space.
        groupResetQuery.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setOnCityAreaIndustryConfirmListener(OnCityAreaIndustryConfirmListener listener){
        this.listener = listener;
    }

    public interface OnCityAreaIndustryConfirmListener{

        /**
         * 确认
         * @param city
         * @param area
         * @param industry
         */
        void onCityAreaIndustryConfirm(String city, String area, String industry);
    }
}
