/*
 * Lists merchants filtered by city, area, trade, name and date range, loaded page by page from
 * areaBusinessList. The FilterSearchDateView reports all six values in one callback, which
 * replaces every stored filter and calls onRefresh. request sends the current filters with page
 * and limit. onRequestSucceed passes the parsed records to the adapter.
 */
package com.tallarix.eepcshopmang.promotion;

import android.os.Bundle;

import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;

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
 * 商户列表
 */
public class MerchantListAty extends ListActivity implements FilterSearchDateView.OnFilterSearchDateConfirmListener {

    private PromoteApi promoteApi;
    private FilterSearchDateView filter;
    private RecordAdapter adapter;
    /**
     * All filters start empty, so the first load asks for merchants without any condition.
     */
    private String city_id = "", area_id = "", trade_id = "", start_time = "", end_time = "", name = "";

    @Override
    public void onInitViews() {
        filter = findViewById(R.id.filter);
        setSwipeRefreshLoading(R.id.refresh_loading);
        // The adapter is set up before the listener is attached, so it exists before any filter
        // callback can trigger a reload.
        initAdapter();
        filter.setOnFilterSearchDateConfirmListener(this);

        promoteApi = new PromoteApi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("商户列表");

        onRefresh();
    }

    private void initAdapter() {
        setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new RecordAdapter(getContext());
        // merchant list item layout
        adapter.setItemType(RecordAdapter.ITEM_MERCHANT_LIST);

        setAdapter(adapter);
    }

    @Override
    public void onFilterSearchDateConfirm(String city_id, String area_id, String trade_id, String name,
                                          String start_time, String end_time) {
        // Each call overwrites all six filters at once. A value left empty in the view clears that
        // filter instead of keeping the old one.
        this.city_id = city_id;
        this.area_id = area_id;
        this.trade_id = trade_id;
        this.name = name;
        this.start_time = start_time;
        this.end_time = end_time;
        onRefresh();
    }

    @Override
    protected void request() {
        // In this call's argument order the filters are split around page and limit.
        promoteApi.areaBusinessList(getContext(), city_id, area_id, trade_id,
                page, limit, start_time, end_time, name, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // Only the list is read from NestData here. Unlike the other screens, there are no totals
        // to show.
        if (url.contains("areaBusinessList")) {
            NestData data = JSON.toObject(body.getData(), NestData.class);
            List<Record> list = JSON.toCollection(data.getList(), Record.class);
            adapter.setPageItems(page, list);
        }

        setSwipeRefreshLoadingFinish();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_merchant_list;
    }
}
