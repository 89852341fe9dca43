/*
 * Shows the transaction detail list of one business, with its profit amount. The business is
 * identified by the bid and CashFlowType passed in the intent. The time period picker stores the
 * chosen bounds and calls onRefresh. request sends bid, the dates, page and limit to
 * agentBusinssProfit. onRequestSucceed writes profit_amount into the amount view and passes the
 * page of records to the adapter.
 */
package com.tallarix.eepcshopmang.promotion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.ui.core.text.Decimal;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.api.PromoteApi;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.Record;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.CashFlowType;
import com.tallarix.eepcshopmang.widget.TimePeriodView;

import java.util.List;

/**
 * 现金流详细
 */
public class CashFlowDetailAty extends ListActivity implements TimePeriodView.OnTimePeriodConfirmListener {

    /**
     * 金额
     */
    private TextView tvMoney, tvMoneyLabel;
    /**
     * 搜索条件布局
     */
    private TimePeriodView timePeriod;
    /**
     * 标签
     */
    private TextView tvLabel0, tvLabel1;

    private PromoteApi promoteApi;
    /**
     * 流程类型
     */
    private CashFlowType flowType;

    /**
     * Business id read from the intent and sent with every request. If the extra is missing,
     * getStringExtra gives null and requests carry null.
     */
    private String bid;
    /**
     * 搜索条件
     */
    private String start_time = "", end_time = "";

    private RecordAdapter adapter;


    /**
     * initView reads both extras back under the same keys, "flowType" and "bid".
     */
    public static void start(Context context, CashFlowType flowType, String bid) {
        Intent intent = new Intent(context, CashFlowDetailAty.class);
        intent.putExtra("flowType", flowType);
        intent.putExtra("bid", bid);
        context.startActivity(intent);
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        initView();
    }

    private void initView() {
        tvMoney = findViewById(R.id.tv_money);
        timePeriod = findViewById(R.id.time_period);

        tvLabel0 = findViewById(R.id.tv_label_0);
        tvLabel1 = findViewById(R.id.tv_label_1);
        tvMoneyLabel = findViewById(R.id.tv_money_label);
        setSwipeRefreshLoading(R.id.refresh_loading);

        timePeriod.setOnTimePeriodConfirmListener(this);

        // flowType is used here only for the amount label text. A null extra therefore fails at
        // the getDetailLabel call below.
        flowType = (CashFlowType) getIntent().getSerializableExtra("flowType");
        bid = getIntent().getStringExtra("bid");

        tvMoneyLabel.setText(flowType.getDetailLabel());
        initAdapter();
        promoteApi = new PromoteApi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is fixed text and does not come from flowType, unlike in CashFlowAty.
        setTitle("交易明细");
        onRefresh();
    }

    /**
     * 数据适配器 (records)
     */
    private void initAdapter() {
        setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new RecordAdapter(getContext());
        // cash flow detail item layout
        adapter.setItemType(RecordAdapter.ITEM_CASH_FLOW_DETAIL);
        setAdapter(adapter);
    }

    @Override
    public void onTimePeriodConfirm(String start_time, String end_time) {
        this.start_time = start_time;
        this.end_time = end_time;
        onRefresh();
    }

    @Override
    protected void request() {
        // start_time and end_time stay empty strings until a period is confirmed. The first load
        // therefore filters only by bid, page and limit.
        promoteApi.agentBusinssProfit(getContext(), bid, start_time, end_time, page, limit, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // Only the agentBusinssProfit response is parsed. The refresh indicator is stopped for any
        // url.
        if (url.contains("agentBusinssProfit")) {
            NestData data = JSON.toObject(body.getData(), NestData.class);
            tvMoney.setText("￥" + Decimal.format(data.getProfit_amount()));
            // Records come from the list field here, not from business_data as in CashFlowAty.
            List<Record> list = JSON.toCollection(data.getList(), Record.class);
            adapter.setPageItems(page, list);
        }

        setSwipeRefreshLoadingFinish();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_cash_flow_detail;
    }
}
