/*
 * Shows a paged list of merchants, with an optional search box and filter bar that the launch flag
 * switches on. The query state is kept in fields: search text, category, distance, sort,
 * coordinates and page. Every change to them (search, filter choice, refresh) calls
 * requestMerchant(true), which restarts at page 1, while load-more calls requestMerchant(false) to
 * fetch the next page. A successful response hands that page to the adapter, and a failed
 * load-more rolls the page counter back. Tapping an item opens a merchant screen chosen by the
 * category type passed in at launch.
 */
package com.tallarix.eepcshopmang.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.SwipeLoadingLayout;
import androidx.ui.core.recycler.SwipeRefreshLoading;
import androidx.ui.core.refrsh.SwipeRefreshLayout;
import androidx.ui.core.text.Text;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.MerchantAdapter;
import com.tallarix.eepcshopmang.api.CategoryApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.takeout.TakeoutMerchantAty;
import com.tallarix.eepcshopmang.type.CategoryType;
import com.tallarix.eepcshopmang.type.CommodityType;
import com.tallarix.eepcshopmang.type.FilterType;
import com.tallarix.eepcshopmang.type.MerchantType;
import com.tallarix.eepcshopmang.widget.MerchantFilterView;

import java.util.List;

public class MoreMerchantAty extends BaseActivity implements RecyclerAdapter.OnItemClickListener<Merchant>, SwipeRefreshLayout.OnRefreshListener, SwipeLoadingLayout.OnLoadingListener, MerchantFilterView.OnMerchantFilterSelectListener {
    private String id;
    /**
     * Starts as the launch id (set in onInitViews) and is replaced when a category filter is
     * chosen.
     */
    private String catID = "";
    private String distance = "";
    private String sort = "";
    private String search = "";
    /**
     * Fixed coordinate strings sent with every businessList request; nothing in this class changes
     * them.
     */
    private String lng = "106.523727";
    private String lat = "29.62333";
    /**
     * Pages are 1-based and request 10 merchants each.
     */
    private int page = 1, limit = 10;
    /**
     * True while a load-more request is in flight, so a failure knows to undo its page increment.
     */
    private boolean loadingMore;

    private View[] views;
    private View vCover;
    private MerchantAdapter adapter;
    private CategoryType categoryType;
    private ImageView ivBack;
    private EditText etSearch;
    private TextView tvSearch;
    private LinearLayout llSearch;
    private MerchantFilterView merchantFilter;
    private SwipeRefreshLoading refreshLoading;

    private CategoryApi categoryApi;

    // 启动当前 Activity
    public static void start(Context context, String title, boolean filter, String id, CategoryType categoryType) {
        Intent intent = new Intent(context, MoreMerchantAty.class);
        intent.putExtra("title", title);
        intent.putExtra("filter", filter);
        intent.putExtra("id", id);
        intent.putExtra("categoryType", categoryType);
        context.startActivity(intent);
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        refreshLoading = findViewById(R.id.refresh_loading);
        llSearch = findViewById(R.id.ll_search);
        ivBack = findViewById(R.id.iv_back);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        merchantFilter = findViewById(R.id.merchant_filter);
        vCover = findViewById(R.id.v_cover);
        boolean filter = getIntent().getBooleanExtra("filter", false);
        // Without the filter flag, both the search row and the filter bar are hidden.
        llSearch.setVisibility(filter ? View.VISIBLE : View.GONE);
        merchantFilter.setOnMerchantFilterSelectListener(this);
        merchantFilter.setCover(vCover, refreshLoading.getRecyclerView());
        merchantFilter.setVisibility(filter ? View.VISIBLE : View.GONE);
        // id and catID both start from the same extra; only catID changes later.
        catID = id = getIntent().getStringExtra("id");
        merchantFilter.setCategoryId(id);
        categoryType = (CategoryType) getIntent().getSerializableExtra("categoryType");
        // With the filter on, the action bar is hidden and iv_back in the search row handles going
        // back.
        if (filter) getAppActionBar().hide();
        addClick(ivBack, tvSearch);
        categoryApi = new CategoryApi();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                // An empty box shows its hint as a toast and keeps the previous search term.
                if (Text.isEmpty(etSearch)) {
                    showToast(etSearch.getHint().toString());
                    return;
                }
                // The term stays in effect for later filter changes and refreshes.
                search = Text.from(etSearch);
                requestMerchant(true);
                break;
        }
    }

    @Override
    public void onMerchantFilterSelected(FilterType filterType, String data) {
        // Each filter type updates only its own field, so earlier choices are kept; any other type
        // still triggers a fresh request.
        if (filterType == FilterType.CATEGORY) catID = data;
        if (filterType == FilterType.NEARBY) distance = data;
        if (filterType == FilterType.SMART) sort = data;
        requestMerchant(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        // Listeners are set here because refreshLoading is only assigned in onInitViews.
        refreshLoading.setOnRefreshListener(this);
        refreshLoading.setOnLoadingListener(this);
        initMerchant();
        requestMerchant(true);
    }

    @Override
    public void onRefresh() {
        requestMerchant(true);
    }

    @Override
    public void onLoading() {
        requestMerchant(false);
    }

    private void requestMerchant(boolean refresh) {
        // For example, load-more on page 2 asks for page 3, while refresh always asks for page 1.
        page = refresh ? 1 : page + 1;
        loadingMore = !refresh;
        // The same call serves search, filter, refresh and paging; only the field values and page
        // differ.
        categoryApi.businessList(getContext(), search, catID, distance, sort, lng, lat, page, limit, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // Only the merchant list response is parsed, but the refresh indicator is cleared after
        // any success.
        if (url.contains("businessList")) {
            NestData nestData = JSON.toObject(body.getData(), NestData.class);
            List<Merchant> list = JSON.toCollection(nestData.getListData(), Merchant.class);
            // The current page number tells the adapter which page these items belong to.
            adapter.setPageItems(page, list);
            loadingMore = false;
            refreshLoading.setLoading(false);
        }
        refreshLoading.setRefreshing(false);
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {
        super.onRequestFailed(request, e);
        if (loadingMore) {
            // For example, if page 3 fails, page goes back to 2 so the next load-more asks for
            // page 3 again; a failed refresh leaves page at 1.
            page--;
            loadingMore = false;
        }
        refreshLoading.setLoading(false);
        refreshLoading.setRefreshing(false);
    }

    private void initMerchant() {

        refreshLoading.getRecyclerView().setBackgroundColor(Color.WHITE);
        refreshLoading.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MerchantAdapter(getContext());
        adapter.setViewType(MerchantAdapter.ITEM_PREFERRED);
        adapter.setOnItemClickListener(this);
        refreshLoading.setAdapter(adapter);

    }

    @Override
    public void onItemClick(RecyclerAdapter<Merchant> adapter, View view, int position) {
        // DELICACY and OTHER both open MerchantAty as a delicacy merchant, TAKEOUT opens the
        // takeout screen, and any other type (or none) does nothing.
        if (categoryType == CategoryType.DELICACY || categoryType == CategoryType.OTHER)
            MerchantAty.start(this, adapter.getItem(position).getId(), MerchantType.DELICACY, CommodityType.DELICACY);
        if (categoryType == CategoryType.TAKEOUT)
            TakeoutMerchantAty.start(getContext(),adapter.getItem(position).getId());
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_more_merchant;
    }
}
