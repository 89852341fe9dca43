/*
 * Looks up the order behind a coupon code and redeems it after confirmation. start() passes the
 * code as "tickerTape", and request() sends it to getWriteOffOrder. The lookup response is parsed
 * twice: as a Record for the single list row, and as an Order kept for later, both stamped with
 * the code. Tapping the row's write-off button stores that row's id and code, asks for
 * confirmation, then calls writeOffOrder. On success the kept Order goes as JSON to
 * WriteOffSuccessfulAty and this screen finishes.
 */
package com.tallarix.eepcshopmang.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.ui.core.dialog.MessageDialog;
import androidx.ui.core.dialog.MessageDialogCallback;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.api.MOrderApi;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.model.Order;
import com.tallarix.eepcshopmang.model.Record;
import com.tallarix.eepcshopmang.model.ResponseBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 券码核销
 */
public class WriteOffCouponCodeAty extends ListActivity {
    private RecordAdapter adapter;
    private MOrderApi mOrderApi;
    /**
     * Sent to getWriteOffOrder. An item click replaces it with the tapped row's code.
     */
    private String tickerTape = "";
    /**
     * Filled from the tapped row and sent to writeOffOrder after confirmation.
     */
    private String orderId = "";
    /**
     * Stays null until a lookup succeeds; its JSON form is handed to the success screen.
     */
    private Order order;

    public static void start(Context context, String tickerTape) {
        Intent intent = new Intent(context, WriteOffCouponCodeAty.class);
        intent.putExtra("tickerTape", tickerTape);
        context.startActivity(intent);
    }

    @Override
    public void onInitViews() {
        setSwipeRefreshLoading(R.id.refresh_loading);
        mOrderApi = new MOrderApi();
        tickerTape = getIntent().getStringExtra("tickerTape");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("券码核销");
        initRecord();
        request();
    }

    private void initRecord() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordAdapter(getContext());
        adapter.setItemType(RecordAdapter.ITEM_COUPON_CODE_WRITE_OFF);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The id and code are stored for a click on any view in the row, but only
            // sbt_write_off opens the dialog.
            orderId = adapter.getItem(position).getId();
            tickerTape = adapter.getItem(position).getTickertape();
            if (view.getId() == R.id.sbt_write_off) {
                showConfirmDialog();
            }
        });
        setAdapter(adapter);
    }

    private void showConfirmDialog() {
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setTitleVisibility(View.GONE);
        dialog.setContent("是否确认核销？");
        dialog.setOnMessageDialogListener(new MessageDialogCallback() {
            @Override
            public void onMessageDialogConfirm(MessageDialog dialog) {
                super.onMessageDialogConfirm(dialog);
                // The dialog closes before the request. The activity itself is passed as callback,
                // so the result comes back through onRequestSucceed.
                dialog.dismiss();
                mOrderApi.writeOffOrder(WriteOffCouponCodeAty.this.getContext(), orderId, WriteOffCouponCodeAty.this);
            }
        });
        dialog.show();
    }

    @Override
    protected void request() {
        mOrderApi.getWriteOffOrder(getContext(), tickerTape, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        if (url.contains("/business/getWriteOffOrder")) {
            Record record = JSON.toObject(body.getData(), Record.class);
            // The launch code is copied onto both parsed objects, so the row and the later success
            // screen carry it.
            record.setTickertape(tickerTape);
            order = JSON.toObject(body.getData(), Order.class);
            order.setTickertape(tickerTape);
            // The list always holds exactly one row, the looked-up order.
            List<Record> list = new ArrayList<>();
            list.add(record);
            adapter.setItems(list);
        }
        if (url.contains("/business/writeOffOrder")) {
            WriteOffSuccessfulAty.start(getContext(), JSON.toJson(order));
            finish();
        }
        // Ends the refresh indicator after either response; onRequestFailed ends it on errors too.
        setSwipeRefreshLoadingFinish();
    }

    @Override
    public void onRequestFailed(Request request, Exception error) {
        super.onRequestFailed(request, error);
        setSwipeRefreshLoadingFinish();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_write_off_coupon_code;
    }


}
