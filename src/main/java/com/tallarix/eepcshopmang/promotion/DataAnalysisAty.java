/*
 * Shows statistics for a promotion role: a total amount, team and merchant counts, and a paged
 * record list. The PromotionType from the intent picks the endpoint in request: statistics for a
 * regional agent, teamStatistics for a team manager. Any other value sends nothing. The search
 * button sets the phone filter and the time period picker sets start_date and end_date. Clearing
 * the search box drops the phone filter. Each change calls onRefresh, and onRequestSucceed fills
 * the counters and the list and closes both loading indicators.
 */
package com.tallarix.eepcshopmang.promotion;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Text;
import androidx.ui.core.widget.ClearEditText;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.api.PromoteApi;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.Record;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.PromotionType;
import com.tallarix.eepcshopmang.widget.TimePeriodView;

import java.util.List;

/**
 * 数据分析
 */
public class DataAnalysisAty extends ListActivity
        implements TextWatcher, TimePeriodView.OnTimePeriodConfirmListener {

    private TextView tvTeamCount, tvMerchantCount, tvPrice, tvLabel;
    private TextView tvSearch;
    private ClearEditText etSearch;
    private PromotionType promotionType;
    private RecordAdapter adapter;
    private PromoteApi promoteApi;

    private TimePeriodView timePeriod;

    /**
     * Filters passed to both endpoints. They all start empty, so the first load is unfiltered.
     */
    private String phone = "", start_date = "", end_date = "";


    /**
     * Only binds views and reads the intent. promoteApi is created later, in onCreate.
     */
    @Override
    public void onInitViews() {
        tvLabel = findViewById(R.id.tv_label);
        tvPrice = findViewById(R.id.tv_price);
        tvTeamCount = findViewById(R.id.tv_team_count);
        tvMerchantCount = findViewById(R.id.tv_merchant_count);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        timePeriod = findViewById(R.id.time_period);
        setSwipeRefreshLoading(R.id.refresh_loading);

        timePeriod.setOnTimePeriodConfirmListener(this);
        addClick(tvSearch);
        // The hint text is also the toast shown when search is tapped with an empty box.
        etSearch.setHint("搜索推荐人电话");
        etSearch.addTextChangedListener(this);

        // Null when the extra is missing, and then request matches neither role.
        promotionType = (PromotionType) getIntent().getSerializableExtra("promotionType");

        initAdapter();
    }

    @Override
    public void onClick(View v) {
        // With an empty box this shows the hint as a toast and returns without reloading.
        // Otherwise the text becomes the phone filter, which is kept for later pages.
        if (v.getId() == R.id.tv_search) {
            phone = Text.from(etSearch);
            if (TextUtils.isEmpty(phone)) {
                showToast(etSearch.getHint().toString());
                return;
            }
            onRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackground("数据统计", Color.parseColor("#6386FA"));
        promoteApi = new PromoteApi();

        // The loading dialog is closed either in onRequestSucceed, for a statistics response, or
        // in onRequestFailed.
        showLoading("数据统计...");
        onRefresh();
    }

    @Override
    public void onTimePeriodConfirm(String start_date, String end_date) {
        this.start_date = start_date;
        this.end_date = end_date;
        onRefresh();
    }

    private void initAdapter() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordAdapter(getContext());
        // data analysis item layout
        adapter.setItemType(RecordAdapter.ITEM_DATA_ANALYSIS);
        setAdapter(adapter);
    }

    @Override
    protected void request() {
        // These are two separate ifs, but one enum value can match only one of them.
        if (promotionType == PromotionType.REGIONAL_AGENT) {
            promoteApi.statistics(getContext(), page, limit, phone, start_date, end_date, this);
        }
        if (promotionType == PromotionType.TEAM_MGR) {
            promoteApi.teamStatistics(getContext(), page, limit, phone, start_date, end_date, this);
        }
    }


    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // contains is case-sensitive. A teamStatistics url does not contain the lowercase
        // "statistics", so it needs the second test. Both responses are read into the same
        // NestData shape.
        if (url.contains("statistics") || url.contains("teamStatistics")) {
            NestData data = JSON.toObject(body.getData(), NestData.class);
            tvPrice.setText(Decimal.format(data.getTotal_money()));
            // The counts are turned into text by concatenating an empty string. setText with a
            // plain int would be treated as a string resource id.
            tvTeamCount.setText(data.getTeam_count() + "");
            tvMerchantCount.setText(data.getBusiness_count() + "");

            List<Record> list = JSON.toCollection(data.getList(), Record.class);

            // Page 1 replaces the rows and later pages are added after them.
            adapter.setPageItems(page, list);
            // Both indicators are closed here only for the two statistics responses. Failures
            // close the loading dialog in onRequestFailed.
            setSwipeRefreshLoadingFinish();
            dismissLoading();
        }
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {
        super.onRequestFailed(request, e);
        dismissLoading();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 0) {
            phone = "";
            onRefresh();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_data_analysis;
    }
}
