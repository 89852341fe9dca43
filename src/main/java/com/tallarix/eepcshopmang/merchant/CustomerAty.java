/*
 * Shows the merchant's fans list page by page from MerchantApi.fansList in RecordAdapter's
 * customer-fans row layout. ListActivity holds the page and limit fields and the refresh/load-more
 * flow. onCreate starts the first refresh and request() issues each page call. onRequestSucceed
 * unwraps the response and passes one page of records to the adapter.
 */
package com.tallarix.eepcshopmang.merchant;

import android.os.Bundle;

import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.pay.net.JSON;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.api.MerchantApi;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.Record;
import com.tallarix.eepcshopmang.model.ResponseBody;

import java.util.List;

/**
 * Desc 粉丝顾客列表
 */
public class CustomerAty extends ListActivity {

    private RecordAdapter adapter;
    private MerchantApi merchantApi;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_customer;
    }

    @Override
    public void onInitViews() {
        // Sets the page size used by every fansList call to 20 records.
        limit = 20;
        setSwipeRefreshLoading(R.id.refresh_loading);
        initAdapter();
        merchantApi = new MerchantApi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("粉丝顾客");
        onRefresh();
    }

    private void initAdapter() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordAdapter(getContext());
        adapter.setItemType(RecordAdapter.ITEM_CUSTOMER_FANS);
        setAdapter(adapter);
    }

    @Override
    protected void request() {
        // Paging comes from ListActivity's page and limit, and the response arrives in
        // onRequestSucceed through this activity as the callback.
        merchantApi.fansList(getContext(), page, limit, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // The data is wrapped twice: the body data parses to a NestData whose listData holds the
        // record array.
        NestData nestData = JSON.toObject(body.getData(), NestData.class);
        List<Record> records = JSON.toCollection(nestData.getListData(), Record.class);
        // Passing the current page lets the adapter place these records as that page of the list.
        adapter.setPageItems(page, records);
        setSwipeRefreshLoadingFinish();
    }

}
