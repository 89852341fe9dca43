/*
 * Shows merchants that match a search string, one page of ten at a time, with pull-to-refresh and
 * load-more on a single SwipeRefreshLoading. The query arrives through the "search" extra that
 * start puts on the intent. Refreshing resets page to 1, loading more raises it, and a failed
 * request steps it back. Replies arrive in onRequestSucceed or onRequestFailed, and both stop the
 * refresh and loading indicators. Clearing the text field reloads the list with an empty query.
 */
package com.tallarix.eepcshopmang.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.ui.core.recycler.SwipeLoadingLayout;
import androidx.ui.core.recycler.SwipeRefreshLoading;
import androidx.ui.core.refrsh.SwipeRefreshLayout;
import androidx.ui.core.text.Text;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.MerchantAdapter;
import com.tallarix.eepcshopmang.api.IndexApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.CommodityType;
import com.tallarix.eepcshopmang.type.MerchantType;
import com.tallarix.eepcshopmang.utils.Cache;

import java.util.List;

/**
 * @des 搜索结果
 */
public class SearchMerchantAty extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeLoadingLayout.OnLoadingListener, TextWatcher {

    private ImageView ivBack;
    private EditText etSearch;
    private TextView tvSearch;

    private SwipeRefreshLoading refreshLoading;
    private IndexApi indexApi;
    private MerchantAdapter adapter;

    /**
     * Filled from the intent and later from the field; distance and sort below are sent unchanged
     * on every request.
     */
    private String search = "";
    private String distance = "5";
    private String sort = "0";
    /**
     * These starting coordinates are replaced from Cache at the start of every requestMerchant
     * call.
     */
    private String lng = "106.523727";
    private String lat = "29.62333";
    /**
     * Page numbers start at 1. setPageItems receives the current value with each result.
     */
    private int page = 1;
    private int limit = 10;

    /**
     * The query travels under the "search" key, which onInitViews reads back.
     */
    public static void start(Context context, String search) {
        Intent starter = new Intent(context, SearchMerchantAty.class);
        starter.putExtra("search", search);
        context.startActivity(starter);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_search_merchant;
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        ivBack = findViewById(R.id.iv_back);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        refreshLoading = findViewById(R.id.refresh_loading);
        addClick(new View[]{ivBack, tvSearch});
        indexApi = new IndexApi();
        refreshLoading.setOnRefreshListener(this);
        refreshLoading.setOnLoadingListener(this);
        search = getIntent().getStringExtra("search");
        // The text is set before the watcher is attached, so filling the field with the starting
        // query does not run onTextChanged.
        etSearch.setText(search);
        etSearch.addTextChangedListener(this);
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_search) {
            // Unlike SearchAty, an empty field is not rejected here; the current text, even empty,
            // is searched from page 1.
            search = Text.from(etSearch);
            onRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppActionBar().hide();
        initMerchant();
        requestMerchant();
    }

    private void initMerchant() {
        refreshLoading.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MerchantAdapter(this);
        adapter.setViewType(MerchantAdapter.ITEM_INDEX_SEARCH);
        adapter.setOnItemClickListener((adapter, view, i) -> {
            String id = adapter.getItem(i).getId();
            MerchantAty.start(getContext(), id, MerchantType.DELICACY, CommodityType.DELICACY);
        });
        refreshLoading.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        page = 1;
        requestMerchant();
    }

    @Override
    public void onLoading() {
        // onRequestFailed undoes this step when the page fails to load.
        page++;
        requestMerchant();
    }

    private void requestMerchant() {
        // Location is read fresh from Cache for each request, so a newer position applies to the
        // next page too.
        lat = Cache.getLat(getContext());
        lng = Cache.getLng(getContext());
        indexApi.search(getContext(), search, distance, sort, page, limit, lng, lat, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // Only replies whose URL contains "search" are parsed: the list sits inside a NestData
        // wrapper, and its list data is turned into Merchant objects.
        if (url.contains("search")) {
            NestData data = JSON.toObject(body.getData(), NestData.class);
            List<Merchant> merchants = JSON.toCollection(data.getListData(), Merchant.class);
            adapter.setPageItems(page, merchants);
        }
        // Both indicators are cleared after every successful reply, whatever its URL.
        refreshLoading.setRefreshing(false);
        refreshLoading.setLoading(false);
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {
        super.onRequestFailed(request, e);
        // Rolling back lets the next load-more ask for the same page again. For example, if page 3
        // fails, page returns to 2 and the next onLoading asks for 3. Page 1 is never lowered.
        if (page > 1) {
            page--;
        }
        refreshLoading.setRefreshing(false);
        refreshLoading.setLoading(false);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Only a field that becomes empty triggers a reload here. Non-empty edits wait for the
        // search button.
        if (charSequence.length() == 0) {
            search = "";
            onRefresh();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
