/*
 * Lists one kind of earnings record, chosen by the ProfitType extra, in a paged, pull-to-refresh
 * list filtered by a period. The filter is kept in time_type and time, and the page number in
 * page. Refreshes and date changes reset page to 1, load-more adds one, and a failed load-more
 * hands its page back. Every request goes through requestList to walletApi.moneyRecord, and the
 * moneyRecord response fills the summed amount, the period total and the current page of items.
 */
package com.tallarix.eepcshopmang.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.ui.core.recycler.SwipeLoadingLayout;
import androidx.ui.core.recycler.SwipeRefreshLoading;
import androidx.ui.core.refrsh.SwipeRefreshLayout;
import androidx.ui.core.text.Decimal;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.api.WalletApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.Record;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.ProfitType;
import com.tallarix.eepcshopmang.utils.DatePickHelper;

import java.util.Calendar;
import java.util.List;

/**
 * 收益
 */
public class ProfitAty extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        SwipeLoadingLayout.OnLoadingListener {

    /**
     * The title is stored as its own extra and read back in onInitViews for setTitle.
     */
    public static void start(Context context, ProfitType profitType) {
        Intent intent = new Intent(context, ProfitAty.class);
        intent.putExtra("profitType", profitType);
        intent.putExtra("title", profitType.getTitle());
        context.startActivity(intent);
    }

    private TextView tvSumDesc;
    private TextView tvSum;
    private TextView tvDate;
    private TextView tvTotal;
    private SwipeRefreshLoading refreshLoading;
    private RecordAdapter adapter;
    private String title;
    private ProfitType profitType;
    private WalletApi walletApi;
    private DatePickHelper datePickHelper;
    private int page = 1;
    /**
     * Ten records are requested per page.
     */
    private int limit = 10;
    private String time_type = "year";
    /**
     * Replaced with the current year in onCreate before the first request.
     */
    private String time = "2022";

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_profit;
    }

    @Override
    public void onInitViews() {
        tvSumDesc = findViewById(R.id.tv_sum_desc);
        tvSum = findViewById(R.id.tv_sum);
        tvDate = findViewById(R.id.tv_date);
        tvTotal = findViewById(R.id.tv_total);
        refreshLoading = findViewById(R.id.refresh_loading);
        addClick(tvDate);

        walletApi = new WalletApi();

        profitType = (ProfitType) getIntent().getSerializableExtra("profitType");
        title = getIntent().getStringExtra("title");

        tvSumDesc.setText(profitType.getName());
        refreshLoading.setOnRefreshListener(this);
        refreshLoading.setOnLoadingListener(this);
        datePickHelper = new DatePickHelper();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_date) {
            showDatePick((TextView) view);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(title);
        initProfit();
        // The first request asks for the current calendar year, which matches the default "year"
        // time_type.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        time = year + "";
        tvDate.setText(time + "年");
        requestList();
    }

    private void initProfit() {
        refreshLoading.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordAdapter(getContext());
        adapter.setItemType(RecordAdapter.ITEM_PROFIT);
        refreshLoading.setAdapter(adapter);
    }

    private void showDatePick(TextView view) {
        // The callback's parameters shadow the fields, hence the this. prefixes; a new period
        // restarts at page 1.
        datePickHelper.showDatePick(view, (time_type, time) -> {
            this.time_type = time_type;
            this.time = time;
            page = 1;
            requestList();
        });
    }

    private void requestList() {
        // Sends the profit type's code with the paging and period values, so each request reflects
        // the latest filter state.
        walletApi.moneyRecord(getContext(), profitType.getCode(), page, limit, time_type, time, this);
    }

    @Override
    public void onLoading() {
        // Incremented before the request so the response is stored as the page it asked for;
        // onRequestFailed undoes this step.
        page = page + 1;
        requestList();
    }

    @Override
    public void onRefresh() {
        page = 1;
        requestList();
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        if (url.contains("moneyRecord")) {
            NestData data = JSON.toObject(body.getData(), NestData.class);
            // Amounts are shown to two decimal places; the header sum and the filtered total come
            // from separate fields.
            tvSum.setText(Decimal.format(data.getAmount(), 2));
            tvTotal.setText("合计：" + Decimal.format(data.getCondition_amount(), 2));

            List<Record> list = JSON.toCollection(data.getListData(), Record.class);
            // The page number tells the adapter which page these items belong to.
            adapter.setPageItems(page, list);
            // Both indicators are cleared because this same handler serves both refresh and
            // load-more.
            refreshLoading.setRefreshing(false);
            refreshLoading.setLoading(false);
        }
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {
        super.onRequestFailed(request, e);
        // A failed load-more gives its page back so the next attempt asks for the same page.
        if (page > 1) {
            page = page - 1;
        }
        // Stopped on failure as well, otherwise the indicator would keep running after the error.
        refreshLoading.setRefreshing(false);
        refreshLoading.setLoading(false);
    }
}
