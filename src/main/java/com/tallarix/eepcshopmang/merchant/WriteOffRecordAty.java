/*
 * Lists the merchant's redeemed orders, filtered by a time range chosen in TimePeriodView.
 * start_time and end_time begin empty and are replaced when the user confirms a range. Each
 * confirmation restarts the refresh. request() sends page, limit and the range to writeOffRecord,
 * and each page of records is merged into the adapter by page number. Tapping a row opens
 * OrderDetailAty for that order as an ordinary merchant order.
 */
package com.tallarix.eepcshopmang.merchant;

import android.os.Bundle;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.api.MOrderApi;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.Record;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.MerchantOrderType;
import com.tallarix.eepcshopmang.widget.TimePeriodView;

import java.util.List;

/**
 * 商家-核销记录
 */
public class WriteOffRecordAty extends ListActivity implements TimePeriodView.OnTimePeriodConfirmListener {
    private TimePeriodView timePeriod;
    /**
     * Empty strings are sent until the user confirms a range.
     */
    private String start_time = "", end_time = "";
    private RecordAdapter adapter;
    private MOrderApi orderApi;

    @Override
    public void onInitViews() {
        timePeriod = findViewById(R.id.time_period);
        setSwipeRefreshLoading(R.id.refresh_loading);
        timePeriod.setOnTimePeriodConfirmListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("核销记录");
        initRecord();
        // request() dereferences orderApi, so it must be assigned before the refresh is started.
        orderApi = new MOrderApi();
        setSwipeRefreshStart();
    }

    @Override
    public void onTimePeriodConfirm(String start_time, String end_time) {
        // The range is stored before the refresh restarts, so the next request() sends the new
        // bounds.
        this.start_time = start_time;
        this.end_time = end_time;
        setSwipeRefreshStart();
    }

    private void initRecord() {
        adapter = new RecordAdapter(getContext());
        adapter.setItemType(RecordAdapter.ITEM_WRITE_OFF);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            String id = adapter.getItem(position).getId();
            // The order id from the tapped row is opened with the ORDINARY order type.
            OrderDetailAty.start(getContext(), MerchantOrderType.ORDINARY, id);
        });
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(adapter);
    }

    @Override
    protected void request() {
        orderApi.writeOffRecord(getContext(), page, limit, start_time, end_time, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // Only writeOffRecord responses update the list; the refresh indicator is ended for any
        // response.
        if (url.contains("writeOffRecord")) {
            NestData nestData = JSON.toObject(body.getData(), NestData.class);
            List<Record> list = JSON.toCollection(nestData.getListData(), Record.class);
            // Passes the current page so the adapter can merge or replace items by page.
            adapter.setPageItems(page, list);
        }
        setSwipeRefreshLoadingFinish();
    }

    @Override
    public void onRequestFailed(Request request, Exception error) {
        super.onRequestFailed(request, error);
        // Ends the indicator on failure so the list does not stay in a loading state.
        setSwipeRefreshLoadingFinish();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_write_off_record;
    }
}
