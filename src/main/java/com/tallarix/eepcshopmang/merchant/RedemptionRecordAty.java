/*
 * Lists redemption records for one money type over a chosen time span, with paging handled by the
 * base list screen. Callers open it through start(), which passes the title and money_type as
 * extras. onInitViews reads them back, and onCreate shows the title, builds the list and starts a
 * refresh. Each request sends page, limit, money_type and both time bounds, and a successful
 * response fills that page of the adapter.
 */
package com.tallarix.eepcshopmang.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.api.MWalletApi;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.Record;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.widget.TimePeriodView;

import java.util.List;

/**
 * 兑换记录
 */
public class RedemptionRecordAty extends ListActivity implements TimePeriodView.OnTimePeriodConfirmListener {

    private RecordAdapter adapter;
    private TimePeriodView timePeriod;
    private String start_time = "";
    private String end_time = "";
    /**
     * The "1" default is replaced by the intent extra read in onInitViews.
     */
    private String money_type = "1";
    private String title;
    private MWalletApi mWalletApi;

    /**
     * RedemptionCodeAty passes "2" from its tv_coin_record button and "1" from tv_bean_record,
     * each with the button text as title.
     */
    public static void start(Context context, String title, String money_type) {
        Intent intent = new Intent(context, RedemptionRecordAty.class);
        intent.putExtra("title", title);
        intent.putExtra("money_type", money_type);
        context.startActivity(intent);
    }


    @Override
    public void onInitViews() {
        timePeriod = findViewById(R.id.time_period);
        setSwipeRefreshLoading(R.id.refresh_loading);
        timePeriod.setOnTimePeriodConfirmListener(this);
        money_type = getIntent().getStringExtra("money_type");
        title = getIntent().getStringExtra("title");
        mWalletApi = new MWalletApi();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_redemption_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the title passed to start().
        setTitle(title);
        initRecord();
        setSwipeRefreshStart();
    }


    @Override
    public void onTimePeriodConfirm(String startTime, String endTime) {
        start_time = startTime;
        end_time = endTime;
        // The new bounds are stored before the refresh starts so the next request() sends them.
        setSwipeRefreshStart();
    }

    private void initRecord() {
        adapter = new RecordAdapter(getContext());
        adapter.setItemType(RecordAdapter.ITEM_RECEIPT_RECORD_CHILD);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            String id = adapter.getItem(position).getId();
            // A tap opens the transaction detail for the record's id.
            TransactionDetailAty.start(getContext(), id);
        });
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(adapter);
    }

    @Override
    protected void request() {
        mWalletApi.recycleRecordList(getContext(), page, limit, money_type, start_time, end_time, this);
    }


    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody response) {
        super.onRequestSucceed(request, url, response);
        // Only recycleRecordList responses are parsed, while the loading indicator is finished for
        // any success.
        if (url.contains("recycleRecordList")) {
            NestData nestData = JSON.toObject(response.getData(), NestData.class);
            List<Record> objects = JSON.toCollection(nestData.getListData(), Record.class);
            adapter.setPageItems(page, objects);
        }
        setSwipeRefreshLoadingFinish();
    }
}
