/*
 * Shows a paged list of receipt records for a chosen time span, and reloads it when a global
 * message of type 7 arrives. onInitViews wires the time-period picker and creates the wallet API.
 * onCreate registers for global messages, builds the adapter and starts a refresh. Each request
 * sends the base screen's page and limit with start_time and end_time, and onRequestSucceed
 * unpacks the nested list into that page of the adapter. onDestroy cancels wallet calls made for
 * this screen and unregisters the listener.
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
import com.tallarix.eepcshopmang.app.GlobalMessage;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.listener.OnGlobalMessageListener;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.Record;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.widget.TimePeriodView;

import java.util.List;

/**
 * 收款记录
 */
public class ReceiptRecordAty extends ListActivity implements TimePeriodView.OnTimePeriodConfirmListener,
        OnGlobalMessageListener {

    private RecordAdapter adapter;
    private TimePeriodView timePeriod;
    /**
     * Both bounds start empty and are sent as they are with every record request, so the first
     * load sends empty bounds until a period is confirmed.
     */
    private String start_time = "";
    private String end_time = "";
    private MWalletApi mWalletApi;

    @Override
    public void onInitViews() {
        timePeriod = findViewById(R.id.time_period);
        setSwipeRefreshLoading(R.id.refresh_loading);
        timePeriod.setOnTimePeriodConfirmListener(this);
        mWalletApi = new MWalletApi();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_receipt_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("收款记录");
        initRecord();
        onRefresh();
    }

    private void initRecord() {
        // Pairs with the unregister in onDestroy; without that call the listener would stay
        // registered after the screen is gone.
        GlobalMessage.register(this, this);
        adapter = new RecordAdapter(getContext());
        adapter.setItemType(RecordAdapter.ITEM_RECEIPT_RECORD_CHILD);
        // Tapping a row opens the transaction detail for that record's id.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            String id = adapter.getItem(position).getId();
            TransactionDetailAty.start(getContext(), id);
        });
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(adapter);
    }

    @Override
    public void onGlobalMessageReceive(Context context, Intent intent, int msgType) {
        if (msgType == 7) {
            // Message type 7 triggers a reload. When the item count is not a multiple of 20, the
            // current page is requested again: 35 items gives 35 % 20 = 15, so request() runs. At
            // 40 items the remainder is 0 and onLoading() runs instead. An empty list also gives 0
            // % 20 = 0 and takes onLoading().
            if (adapter.getItemCount() % 20 != 0) {
                request();
            } else {
                onLoading();
            }
            // The toast shows for every type 7 message, whichever branch ran.
            showToast("已更新记录");
        }
    }

    @Override
    protected void request() {
        // page and limit are read from the base list screen at call time, so this requests
        // whatever page the base class last set.
        mWalletApi.scanMoneyRecord(getContext(), page, limit, start_time, end_time, this);
    }

    @Override
    public void onTimePeriodConfirm(String startTime, String endTime) {
        start_time = startTime;
        end_time = endTime;
        // The bounds are stored before the refresh starts so the next request() sends the new
        // period.
        setSwipeRefreshStart();
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody response) {
        super.onRequestSucceed(request, url, response);
        // The URL check keeps responses from other calls from being parsed as records, while the
        // loading indicator is finished in either case.
        if (url.contains("scanMoneyRecord")) {
            NestData nestData = JSON.toObject(response.getData(), NestData.class);
            List<Record> objects = JSON.toCollection(nestData.getListData(), Record.class);
            // The parsed records fill the adapter at the page value current when the response
            // arrives.
            adapter.setPageItems(page, objects);
        }
        setSwipeRefreshLoadingFinish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels wallet requests made with this screen as owner, so their callbacks do not run
        // against a destroyed screen.
        mWalletApi.cancel(this);
        GlobalMessage.unregister(this);
    }
}
