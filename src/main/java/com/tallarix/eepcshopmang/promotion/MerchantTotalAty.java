/*
 * Shows the merchants under one agent uid, with their total count, filtered by a keyword confirmed
 * in the search view, in pages of 20. start passes the uid as an extra; initView reads it once,
 * and it is then sent with every agentBussinesslist request and appended to the settlement page
 * link. A confirmed search resets page to 1 before requesting, and each reply updates the total
 * label and the rows for the current page. Row buttons either show a payment authorisation code
 * dialog or open web pages in WebAty.
 */
package com.tallarix.eepcshopmang.promotion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.api.PromoteApi;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.dialog.ScanCodeAuthDialog;
import com.tallarix.eepcshopmang.main.WebAty;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.Record;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.CodeType;
import com.tallarix.eepcshopmang.widget.EditSearchView;

import java.util.List;

public class MerchantTotalAty extends ListActivity implements EditSearchView.OnEditSearchButtonConfirmListener {

    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, MerchantTotalAty.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    private TextView tvTotal;
    private PromoteApi promoteApi;
    private RecordAdapter adapter;
    private int position = 0;
    private LinearLayout groupLabel;
    private EditSearchView search;
    private String uid;
    private String keywords = "";

    @Override
    public void onInitViews() {
        super.onInitViews();
        initView();
    }

    private void initView() {
        search = findViewById(R.id.search);
        tvTotal = findViewById(R.id.tv_total);
        groupLabel = findViewById(R.id.group_label);

        setSwipeRefreshLoading(R.id.refresh_loading);
        search.setOnEditSearchButtonConfirmListener(this);
        limit = 20;
        // Null when the activity was not opened through start; string concatenation in the
        // settlement link then produces the text null.
        uid = getIntent().getStringExtra("uid");
        promoteApi = new PromoteApi();
        initAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("商家总数（家）");
        onRefresh();
    }

    private void initAdapter() {
        adapter = new RecordAdapter(getContext());
        adapter.setItemType(RecordAdapter.ITEM_SETTLED_MERCHANT);
        // adapter and position here are the lambda's parameters, shadowing the fields of the same
        // names, so the tapped row's index is used.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_code:
                    showAuthCode(adapter.getItem(position).getName(), adapter.getItem(position).getPay_channel());
                    break;
                case R.id.tv_sms:
                    WebAty.start(getContext(), "短信验证", "https://h5.merchant.example/pagesOther/pages/sharingAgreement/login");
                    break;
                case R.id.tv_apply: {
                    WebAty.start(getContext(), "商家入住", "https://h5.merchant.example/pagesOther/pages/merchantSettlement/index?type=1&uid=" + uid);
                    break;
                }
            }
        });
        setAdapter(adapter);
    }

    private void showAuthCode(String name, int pay_channel) {
        //80是官方微信通道，81是官方支付宝通道，82是汇付，83是富友
        if (pay_channel == 80) {
            showToast("暂不支持官方微信通道");
            return;
        }
        if (pay_channel == 81) {
            showToast("暂不支持官方支付宝通道");
            return;

        }
        // Reached only for channels other than 80 and 81. 82 and 83 each pick a CodeType; any
        // other value still opens the dialog with the name set but no code type chosen. Example:
        // 83 passes both early returns, skips the 82 check and shows the dialog with
        // CodeType.FU_YOU.
        ScanCodeAuthDialog authDialog = new ScanCodeAuthDialog(getContext());
        authDialog.setMerchantName(name);
        if (pay_channel == 82) {
            authDialog.setCodeType(CodeType.HUI_FU);
        }
        if (pay_channel == 83) {
            authDialog.setCodeType(CodeType.FU_YOU);
        }
        authDialog.show();
    }

    @Override
    public void onEditSearchButtonConfirm(String value) {
        // Reset so the new keyword is fetched from its first page rather than from the page last
        // loaded.
        page = 1;
        keywords = value;
        request();
    }

    @Override
    protected void request() {
        promoteApi.agentBussinesslist(getContext(), keywords, uid, page, limit, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        if (url.contains("agentBussinesslist")) {
            NestData data = JSON.toObject(body.getData(), NestData.class);
            // The total comes from the reply's total field, not from the number of rows received;
            // concatenating with the empty string turns the number into text.
            tvTotal.setText(data.getTotal() + "");
            // This endpoint's rows sit under list, unlike the listData read by the other two lists
            // in this package.
            List<Record> list = JSON.toCollection(data.getList(), Record.class);
            adapter.setPageItems(page, list);
        }
        setSwipeRefreshLoadingFinish();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_merchant_total;
    }
}
