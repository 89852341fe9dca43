/*
 * Shows a regional agent's revenue: a grand total, a period total and a paged list of monthly
 * profit records, all loaded from the agentProfit endpoint. onCreate triggers the first load
 * through onRefresh, and the inherited list paging calls request with the current page and limit.
 * Picking a period in the date dialog or confirming a search stores the new filter in fields and
 * then reloads, so each request reads the latest keywords and time. Each successful agentProfit
 * reply fills the two summary TextViews and hands that page's records to the adapter.
 */
package com.tallarix.eepcshopmang.promotion;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.ui.core.text.Decimal;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.api.PromoteApi;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.Record;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.utils.DatePickHelper;
import com.tallarix.eepcshopmang.widget.EditSearchView;

import java.util.List;

/**
 * 区域代理-代理收益
 */
public class AgencyRevenueAty extends ListActivity implements EditSearchView.OnEditSearchButtonConfirmListener {

    private TextView tvMoney;
    private LinearLayout groupDateValue;
    private TextView tvDate;
    private TextView tvIncome;

    private PromoteApi api;
    private DatePickHelper datePickHelper;
    /**
     * Set together with time by the date dialog callback; request sends only time, not this value.
     */
    private String time_type;
    private String time;
    private RecordAdapter adapter;
    /**
     * Starts as an empty string so request has a keyword argument before any search is confirmed.
     */
    private String keywords = "";


    @Override
    public void onInitViews() {
        super.onInitViews();
        tvMoney = findViewById(R.id.tv_money);
        groupDateValue = findViewById(R.id.group_date_value);
        tvDate = findViewById(R.id.tv_date);
        tvIncome = findViewById(R.id.tv_income);
        setSwipeRefreshLoading(R.id.refresh_loading);
        addClick(tvDate);
        datePickHelper = new DatePickHelper();
        api = new PromoteApi();
        initAdapter();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_date) {
            showDatePick((TextView) v);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("代理收益");
        // Loads the first page; relies on onInitViews having already created api and the adapter.
        onRefresh();
    }

    /**
     * 显示时间段选择对话框
     *
     * @param tv 显示对话框后，返回选择的时间文本显示到TextView中
     */
    private void showDatePick(final TextView tv) {
        // The helper writes the chosen period text into tv; the callback copies the period into
        // the fields before reloading, because request reads them from there.
        datePickHelper.showDatePick(tv, (time_type, time) -> {
            this.time_type = time_type;
            this.time = time;
            onRefresh();
        });
    }


    private void initAdapter() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordAdapter(getContext());
        adapter.setItemType(RecordAdapter.ITEM_AGENCY_REVENUE);
        setAdapter(adapter);
    }


    @Override
    public void onEditSearchButtonConfirm(String value) {
        // A new keyword starts a new result set, so paging restarts at page 1 before the request
        // is sent.
        page = 1;
        keywords = value;
        request();
    }

    @Override
    protected void request() {
        api.agentProfit(getContext(), keywords, time, page, limit, this);
    }


    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // This callback can receive replies from other URLs, so only agentProfit updates the
        // screen; the loading indicator is stopped after any successful reply.
        if (url.contains("agentProfit")) {
            NestData data = JSON.toObject(body.getData(), NestData.class);
            tvMoney.setText("￥" + Decimal.format(data.getTotal_profit()));
            tvIncome.setText("合计 ¥" + Decimal.format(data.getProfit()));
            // The monthly records come from total_month_profit and are handed to the adapter
            // together with the current page number.
            List<Record> list = JSON.toCollection(data.getTotal_month_profit(), Record.class);
            adapter.setPageItems(page, list);
        }
        setSwipeRefreshLoadingFinish();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_agency_revenue;
    }
}
