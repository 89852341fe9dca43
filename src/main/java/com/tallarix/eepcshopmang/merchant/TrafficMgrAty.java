/*
 * Shows the merchant's private-traffic list as a swipe-refresh list. RecordAdapter draws the rows
 * in its traffic-management item mode. The first load from onCreate and request(), the
 * ListActivity override, both go through requestList, so refreshes and the first load share one
 * path. lockUserList reports back to onRequestSucceed, which replaces every row with the parsed
 * records.
 */
package com.tallarix.eepcshopmang.merchant;

import android.graphics.Color;
import android.os.Bundle;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.api.MerchantApi;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.model.Record;
import com.tallarix.eepcshopmang.model.ResponseBody;

import java.util.List;

/**
 * 商家-流量管理
 */
public class TrafficMgrAty extends ListActivity {

    private MerchantApi merchantApi;
    private RecordAdapter adapter;

    @Override
    public void onInitViews() {
        setSwipeRefreshLoading(R.id.refresh_loading);
        // Must be set before onCreate calls requestList, which dereferences it.
        merchantApi = new MerchantApi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackground("私域流量", Color.parseColor("#7496ED"));
        initRecord();
        // Ends the refresh indicator before the first request starts; onRequestSucceed ends it
        // again once data arrives.
        setSwipeRefreshLoadingFinish();
        requestList();
    }

    private void initRecord() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordAdapter(getContext());
        adapter.setItemType(RecordAdapter.ITEM_TRAFFIC_MGR);
        setAdapter(adapter);
    }

    @Override
    protected void request() {
        requestList();
    }

    private void requestList() {
        merchantApi.lockUserList(getContext(), this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // The data is read as a flat list of Record and replaces all items. No page number is sent
        // or used, so each refresh reloads the whole list.
        List<Record> list = JSON.toCollection(body.getData(), Record.class);
        adapter.setItems(list);
        setSwipeRefreshLoadingFinish();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_traffic_mgr;
    }
}
