/*
 * Lists merchant cash flow for a regional agent: total flow and total revenue sit above a paged
 * list, and a date range filters the results. Pull-to-refresh, the first load in onCreate and
 * filter confirmation all reload through onRefresh. The inherited paging then calls request with
 * the current page, a limit of 20 and the stored start and end times. Tapping a row opens that
 * merchant's own flow screen.
 */
package com.tallarix.eepcshopmang.promotion;

import android.graphics.Color;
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
import com.tallarix.eepcshopmang.widget.FilterSearchDateView;

import java.util.List;

/**
 * 区域代理-商家流水
 */
public class AgentFlowAty extends ListActivity implements FilterSearchDateView.OnFilterSearchDateConfirmListener {


    private TextView tvTotalFlow;
    private TextView tvTotalRevenue;
    private FilterSearchDateView filter;
    private PromoteApi promoteApi;
    private RecordAdapter adapter;
    /**
     * Empty until the filter is confirmed, so the first request sends empty date values.
     */
    private String start_time = "";
    private String end_time = "";

    @Override
    public void onInitViews() {
        // Page size for areaProfit, set before any request runs.
        limit = 20;
        tvTotalFlow = findViewById(R.id.tv_total_flow);
        tvTotalRevenue = findViewById(R.id.tv_total_revenue);
        filter = findViewById(R.id.filter);
        setSwipeRefreshLoading(R.id.refresh_loading);
        filter.setOnFilterSearchDateConfirmListener(this);
        initAdapter();
        promoteApi = new PromoteApi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackground("商家流水", Color.parseColor("#6386FA"));
        onRefresh();
    }

    private void initAdapter() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordAdapter(getContext());
        adapter.setItemType(RecordAdapter.ITEM_AGENT_FLOW);
        // Passes the tapped record's name and id on to MerchantFlowAty.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            String id = adapter.getItem(position).getId();
            String name = adapter.getItem(position).getName();
            MerchantFlowAty.start(getContext(), name, id);
        });
        setAdapter(adapter);
    }


    @Override
    public void onFilterSearchDateConfirm(String city, String area, String industry, String search, String startTime, String endTime) {
        // Only the date range is kept; request does not use the city, area, industry or search
        // values from the filter.
        this.start_time = startTime;
        this.end_time = endTime;
        onRefresh();
    }

    @Override
    protected void request() {
        promoteApi.areaProfit(getContext(), page, limit, start_time, end_time, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // Only areaProfit replies fill the totals and the list; the refresh indicator stops after
        // any successful reply.
        if (url.contains("areaProfit")) {
            NestData data = JSON.toObject(body.getData(), NestData.class);
            // Product amount is shown as total flow and profit amount as total revenue, each
            // formatted by Decimal and prefixed with a yuan sign.
            tvTotalFlow.setText("￥" + Decimal.format(data.getProduct_amount()));
            tvTotalRevenue.setText("￥" + Decimal.format(data.getProfit_amount()));
            List<Record> list = JSON.toCollection(data.getList(), Record.class);
            adapter.setPageItems(page, list);
        }
        setSwipeRefreshLoadingFinish();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_agent_flow;
    }
}
