/*
 * Shows a paged cash flow list for one CashFlowType passed in the launch intent, with a total
 * amount above it. The keyword search and the time period picker each store their values, reset
 * page to 1 and call onRefresh. request then sends the keywords, the dates, page and limit to
 * agentUserStatistics. onRequestSucceed fills in the total and hands that page of records to the
 * adapter. Tapping a row opens CashFlowDetailAty with that row's bid and the same flow type.
 */
package com.tallarix.eepcshopmang.promotion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Time;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.api.PromoteApi;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.Record;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.CashFlowType;
import com.tallarix.eepcshopmang.widget.EditSearchView;
import com.tallarix.eepcshopmang.widget.TimePeriodView;

import java.util.List;

/**
 * 现金流
 */
public class CashFlowAty extends ListActivity implements EditSearchView.OnEditSearchButtonConfirmListener,
        TimePeriodView.OnTimePeriodConfirmListener {

    /**
     * 搜索框
     */
    private EditSearchView editSearchView;
    /**
     * 金额
     */
    private TextView tvMoney;
    /**
     * 搜索条件布局
     */
    private TimePeriodView timePeriod;
    /**
     * 标签
     */
    private TextView tvLabel0, tvLabel1, tvLabel2;

    private PromoteApi promoteApi;
    /**
     * 流程类型
     */
    private CashFlowType flowType;

    /**
     * 搜索条件
     */
    private String keywords = "", start_time = "", end_time = "";

    private RecordAdapter adapter;


    /**
     * Stores flowType as a Serializable extra under the key "flowType", which initView reads back.
     * Callers must pass a non-null type, because initView and onCreate both call its getters.
     */
    public static void start(Context context, CashFlowType flowType) {
        Intent intent = new Intent(context, CashFlowAty.class);
        intent.putExtra("flowType", flowType);
        context.startActivity(intent);
    }

    /**
     * Runs the base view setup first, then binds this screen's views and reads the intent.
     * onCreate later depends on the flowType set here.
     */
    @Override
    public void onInitViews() {
        super.onInitViews();
        initView();
    }

    private void initView() {
        editSearchView = findViewById(R.id.edit_search_view);
        tvMoney = findViewById(R.id.tv_money);
        timePeriod = findViewById(R.id.time_period);

        tvLabel0 = findViewById(R.id.tv_label_0);
        tvLabel1 = findViewById(R.id.tv_label_1);
        tvLabel2 = findViewById(R.id.tv_label_2);
        setSwipeRefreshLoading(R.id.refresh_loading);

        editSearchView.setOnEditSearchButtonConfirmListener(this);
        timePeriod.setOnTimePeriodConfirmListener(this);

        // The cast assumes the extra was stored by start. If the extra is missing this gives null,
        // and the getLabel call on the next line throws.
        flowType = (CashFlowType) getIntent().getSerializableExtra("flowType");
        tvLabel1.setText(flowType.getLabel());
        initAdapter();
        promoteApi = new PromoteApi();

        // For today's promotion the period picker is hidden and both bounds are set to the same
        // yyyy-MM-dd string. Every request is then limited to the current day, and the user cannot
        // change it.
        if (flowType == CashFlowType.PROMOTION_TODAY) {
            timePeriod.setVisibility(View.GONE);
            start_time = end_time = Time.now("yyyy-MM-dd");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // flowType must already be set by initView when this runs. The title comes from it, then
        // onRefresh loads the first page.
        setTitle(flowType.getTitle());
        onRefresh();
    }

    /**
     * 数据适配器 (records)
     */
    private void initAdapter() {
        setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new RecordAdapter(getContext());
        // cash flow list item layout
        adapter.setItemType(RecordAdapter.ITEM_CASH_FLOW);
        // The lambda parameter adapter shadows the field. getItem(position) reads the tapped
        // record, whose bid picks the detail to open.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            String bid = adapter.getItem(position).getBid();
            CashFlowDetailAty.start(getContext(), flowType, bid);
        });
        setAdapter(adapter);
    }

    /**
     * @param text 搜索值
     */
    @Override
    public void onEditSearchButtonConfirm(String text) {
        // Resets to the first page so the result for the new keyword replaces the list instead of
        // being added after the pages already shown.
        page = 1;
        keywords = text;
        onRefresh();
    }

    @Override
    public void onTimePeriodConfirm(String start_time, String end_time) {
        // Uses the same page reset as the search handler. Both bounds are kept until the next
        // confirm and are sent with every later request, next pages included.
        page = 1;
        this.start_time = start_time;
        this.end_time = end_time;
        onRefresh();
    }

    @Override
    protected void request() {
        // keywords, start_time and end_time start as empty strings. The first request therefore
        // carries no filter other than the today range that initView may have set.
        promoteApi.agentUserStatistics(getContext(), keywords, start_time, end_time, page, limit, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // The url check stops responses from other calls that reach this callback from changing
        // the total or the list. The refresh indicator is stopped in every case.
        if (url.contains("agentUserStatistics")) {
            NestData data = JSON.toObject(body.getData(), NestData.class);
            tvMoney.setText("￥" + Decimal.format(data.getTotal_money()));
            List<Record> list = JSON.toCollection(data.getBusiness_data(), Record.class);
            // The inherited page value tells the adapter whether this batch replaces the current
            // rows or follows them.
            adapter.setPageItems(page, list);
        }

        setSwipeRefreshLoadingFinish();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_cash_flow;
    }
}
