/*
 * Shows one merchant's flow: trade amount and income totals, plus a paged record list, for the
 * name and bid passed to start. The time period picker stores its bounds and calls onRefresh.
 * request sends page, limit, the dates and bid to businessPorfit. onRequestSucceed writes
 * product_amount and profit_amount into the two totals and hands the records to the adapter.
 */
package com.tallarix.eepcshopmang.promotion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.ui.core.text.Decimal;

import com.android.pay.net.JSON;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.api.PromoteApi;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.Record;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.widget.TimePeriodView;

import java.util.List;

public class MerchantFlowAty extends ListActivity implements TimePeriodView.OnTimePeriodConfirmListener {

    /**
     * name becomes the screen title and bid the merchant filter. onInitViews reads both back.
     */
    public static void start(Context context, String name, String bid) {
        Intent intent = new Intent(context, MerchantFlowAty.class);
        intent.putExtra("name", name);
        intent.putExtra("bid", bid);
        context.startActivity(intent);
    }

    private PromoteApi promoteApi;
    private TextView tvTransFlow, tvIncome;
    /**
     * Unlike the other screens, these start as null rather than empty strings. Requests made
     * before a period is confirmed therefore pass null dates.
     */
    private String start_time, end_time;
    private TimePeriodView timePeriod;

    private RecordAdapter adapter;

    private String name;
    private String bid;

    @Override
    public void onInitViews() {
        // Overrides the inherited page size, so each request asks for 20 rows.
        limit = 20;
        timePeriod = findViewById(R.id.time_period);
        tvTransFlow = findViewById(R.id.tv_trans_flow);
        tvIncome = findViewById(R.id.tv_income);
        timePeriod.setOnTimePeriodConfirmListener(this);
        setSwipeRefreshLoading(R.id.refresh_loading);
        name = getIntent().getStringExtra("name");
        bid = getIntent().getStringExtra("bid");
        promoteApi = new PromoteApi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // name must already have been read in onInitViews at this point. The adapter is built
        // after super.onCreate and before the first onRefresh, whose response onRequestSucceed
        // feeds into it.
        setTitle(name);
        initAdapter();
        onRefresh();
    }

    private void initAdapter() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordAdapter(getContext());
        // merchant flow item layout
        adapter.setItemType(RecordAdapter.ITEM_MERCHANT_FLOW);

        setAdapter(adapter);
    }

    @Override
    protected void request() {
        // The arguments here go page, limit, the dates, then bid, an order that differs from the
        // other PromoteApi calls in this package.
        promoteApi.businessPorfit(getContext(), page, limit, start_time, end_time, bid, this);
    }

    @Override
    public void onTimePeriodConfirm(String start_time, String end_time) {
        this.start_time = start_time;
        this.end_time = end_time;
        onRefresh();
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // Only this endpoint's response is parsed. The refresh indicator is stopped for every
        // successful response.
        if (url.contains("businessPorfit")) {
            NestData data = JSON.toObject(body.getData(), NestData.class);
            tvTransFlow.setText("￥" + Decimal.format(data.getProduct_amount()));
            tvIncome.setText("￥" + Decimal.format(data.getProfit_amount()));
            List<Record> list = JSON.toCollection(data.getList(), Record.class);
            adapter.setPageItems(page, list);
        }

        setSwipeRefreshLoadingFinish();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_merchant_flow;
    }
}
