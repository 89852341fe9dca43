/*
 * Shows the merchant's turnover for one day as a paged list. The "time" extra fills the header and
 * is sent to moneyRecord with "day", page and limit. Each response is a NestData. Its total count
 * and amount fill the income line, and its list data becomes one page of records. setPageItems
 * merges that page into the adapter by page number.
 */
package com.tallarix.eepcshopmang.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.ui.core.text.Decimal;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.api.MerchantApi;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.Record;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.AssetsType;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家端：营业额详情
 */
public class TurnoverDetailAty extends ListActivity {

    private TextView tvDate, tvIncome;
    private String time;
    private RecordAdapter adapter;
    private MerchantApi merchantApi;

    public static void start(Context context, String time) {
        Intent intent = new Intent(context, TurnoverDetailAty.class);
        intent.putExtra("time", time);
        context.startActivity(intent);
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        // Page size sent to moneyRecord.
        limit = 20;
        tvDate = findViewById(R.id.tv_date);
        tvIncome = findViewById(R.id.tv_income);
        setSwipeRefreshLoading(R.id.refresh_loading);
        merchantApi = new MerchantApi();
        time = getIntent().getStringExtra("time");

        // 传入的时间可能是 年-月-日 格式
        if (time.contains("-")) {
            String[] split = time.split("-");
            String mTime = split[0] + "年" + split[1] + "月" + split[2] + "日";
            tvDate.setText(mTime);
        } else {
            tvDate.setText(time);
        }

        initAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("营业额");
        request();
    }

    @Override
    protected void request() {
        merchantApi.moneyRecord(getContext(), page, limit, "day", time, this);
    }

    private void initAdapter() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordAdapter(getContext());
        adapter.setAssetsType(AssetsType.TURNOVER);
        adapter.setItemType(RecordAdapter.ITEM_PROFIT);
        setAdapter(adapter);
        // Starts with an empty item list before the first page arrives.
        adapter.setItems(new ArrayList<>());
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        NestData data = JSON.toObject(body.getData(), NestData.class);
        // The header reads as transaction count, then total income, formatted by Decimal.format.
        tvIncome.setText("交易笔数 " + data.getTotal() + " | 收入总额 ¥" + Decimal.format(data.getAmount()));
        List<Record> list = JSON.toCollection(data.getListData(), Record.class);
        // Passes the current page so the adapter can tell a first page from a later one.
        adapter.setPageItems(page, list);
        setSwipeRefreshLoadingFinish();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_turnover_detail;
    }
}
