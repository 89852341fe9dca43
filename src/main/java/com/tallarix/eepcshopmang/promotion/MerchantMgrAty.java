/*
 * Lists merchants from the promotion API's settled-success list, filtered by the text typed into a
 * search box, in pages of 20. onInitViews wires the search field and creates the API client,
 * onCreate builds the adapter and sends the first request, and every text change stores the new
 * filter and refreshes. Each successful reply is parsed from NestData into Record rows for the
 * current page, and tapping a row's operate button opens CommodityMgrAty for that row's id.
 */
package com.tallarix.eepcshopmang.promotion;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.ui.core.widget.ClearEditText;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.api.PromoteApi;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.merchant.CommodityMgrAty;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.Record;
import com.tallarix.eepcshopmang.model.ResponseBody;

import java.util.List;

public class MerchantMgrAty extends ListActivity implements TextWatcher {

    private ClearEditText etSearch;
    private PromoteApi promoteApi;
    private String search = "";
    private RecordAdapter adapter;

    @Override
    public void onInitViews() {
        // Page size sent with every request, together with page and search.
        limit = 20;
        etSearch = findViewById(R.id.et_search);
        setSwipeRefreshLoading(R.id.refresh_loading);
        etSearch.addTextChangedListener(this);
        promoteApi = new PromoteApi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("商户管理");
        // request dereferences promoteApi, which only onInitViews assigns, so the views and client
        // must already be set up here.
        initAdapter();
        request();
    }

    private void initAdapter() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordAdapter(getContext());
        adapter.setItemType(RecordAdapter.ITEM_MERCHANT_MGR);
        // The lambda's adapter parameter shadows the field; only taps on tv_operate act, and other
        // views in the row are ignored.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_operate) {
                String id = adapter.getItem(position).getId();
                CommodityMgrAty.start(getContext(), id);
            }
        });
        setAdapter(adapter);
    }

    @Override
    protected void request() {
        promoteApi.businessSettledSuccessList(getContext(), search, page, limit, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        if (url.contains("businessSettledSuccessList")) {
            NestData data = JSON.toObject(body.getData(), NestData.class);
            List<Record> list = JSON.toCollection(data.getListData(), Record.class);
            adapter.setPageItems(page, list);
        }
        // Runs for every successful reply, whatever its URL, so the refresh indicator stops either
        // way.
        setSwipeRefreshLoadingFinish();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each keystroke replaces the filter and calls onRefresh, so one request goes out per
        // change; a cleared field sends the empty string.
        search = s.toString();
        onRefresh();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_merchant_mgr;
    }
}
