/*
 * Shows the fund settlement record list with a time-period filter and a type radio group. onCreate
 * sets the title and attaches a RecordAdapter in its fund-settlement item mode. onInitViews binds
 * the filter widgets and sends reset and search taps to onClick. Reset clears the TimePeriodView.
 * Search copies the picker's start and end into the startTime and endTime fields. request and
 * onRequestSucceed both end the swipe-refresh indicator.
 */
package com.tallarix.eepcshopmang.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.widget.TimePeriodView;

/**
 * 资金结算记录
 */
public class FundSettlementAty extends ListActivity implements RadioGroup.OnCheckedChangeListener {

    private RecordAdapter adapter;

    private RadioGroup rgType;
    private RadioButton rb0;
    private RadioButton rb1;
    private RadioButton rb2;
    private TimePeriodView timePeriod;

    private ShapeButton btnReset;
    private ShapeButton btnSearch;

    private LinearLayout groupLabel;

    /**
     * Period captured by the last search; both fields stay null until the search button is first
     * pressed.
     */
    private String startTime;
    private String endTime;

    @Override
    public void onInitViews() {
        rgType = findViewById(R.id.rg_type);
        rb0 = findViewById(R.id.rb_0);
        rb1 = findViewById(R.id.rb_1);
        rb2 = findViewById(R.id.rb_2);
        timePeriod = findViewById(R.id.time_period);
        btnReset = findViewById(R.id.btn_reset);
        btnSearch = findViewById(R.id.btn_search);
        groupLabel = findViewById(R.id.group_label);

        // Hands the swipe-refresh view id to the ListActivity base so it can drive the refresh
        // indicator.
        setSwipeRefreshLoading(R.id.refresh_loading);
        rgType.setOnCheckedChangeListener(this);
        // Only these two buttons reach onClick; radio button changes arrive through rgType's
        // listener instead.
        addClick(new View[]{btnReset, btnSearch});
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, FundSettlementAty.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reset: // 重置
                // Resets only the picker; startTime and endTime keep their old values until the
                // next search.
                timePeriod.clear();
                break;
            case R.id.btn_search: // 搜索
                startTime = timePeriod.getStartTime();
                endTime = timePeriod.getEndTime();
                break;
            default:
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("资金结算记录");

        initAdapter();
    }

    private void initAdapter() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordAdapter(getContext());
        // The item type is set to the fund-settlement constant before setAdapter attaches the
        // adapter to the list.
        adapter.setItemType(RecordAdapter.ITEM_FUND_SETTLEMENT);
        setAdapter(adapter);
    }

    @Override
    protected void request() {
        // Ends the refresh indicator straight away, so a pull-to-refresh returns at once.
        setSwipeRefreshLoadingFinish();
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // Runs after the base class has handled the response, so the indicator stops whatever the
        // response held.
        setSwipeRefreshLoadingFinish();

    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_fund_settlement;
    }

}
