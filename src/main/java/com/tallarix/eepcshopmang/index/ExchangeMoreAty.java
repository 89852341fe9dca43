/*
 * Shows one merchant's commodities as a paged list with pull-to-refresh and load-more. The
 * merchant id and the title come from the intent extras that start writes. onRefresh resets the
 * page and onLoading advances it, both through a single list request. Every response is treated as
 * that list, and a failure rolls back a load-more's page bump.
 */
package com.tallarix.eepcshopmang.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.ui.core.recycler.SwipeLoadingLayout;
import androidx.ui.core.recycler.SwipeRefreshLoading;
import androidx.ui.core.refrsh.SwipeRefreshLayout;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CommodityAdapter;
import com.tallarix.eepcshopmang.api.GroupBuyApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.CommodityType;

import java.util.List;

/*
 * 兑换更多
 * */
public class ExchangeMoreAty extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, SwipeLoadingLayout.OnLoadingListener {

    /**
     * One-based page number with ten items per request; refresh resets it, load-more increments
     * it, and a failed load-more decrements it.
     */
    private int page = 1;
    private int limit = 10;

    private String merchantId;

    private SwipeRefreshLoading refreshLoading;

    private GroupBuyApi groupBuyApi;

    private CommodityAdapter adapter;

    /**
     * The extra keys written here are the ones onInitViews and onCreate read back.
     */
    public static void start(Context context, String title, String merchantId) {
        Intent starter = new Intent(context, ExchangeMoreAty.class);
        starter.putExtra("title", title);
        starter.putExtra("merchantId", merchantId);
        context.startActivity(starter);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_group_buy_more;
    }

    @Override
    public void onInitViews() {
        refreshLoading = findViewById(R.id.refresh_loading);
        refreshLoading.getSwipeRefreshLayout()
                .setColorSchemeColors(getResources().getColor(R.color.theme));
        refreshLoading.setOnRefreshListener(this);
        refreshLoading.setOnLoadingListener(this);
        // getStringExtra returns null when the extra is absent, and that null is passed as-is into
        // every list request.
        merchantId = getIntent().getStringExtra("merchantId");

        groupBuyApi = new GroupBuyApi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        // initCommodity relies on onInitViews having already assigned refreshLoading, and
        // onRefresh must follow it so the first response finds the adapter set.
        initCommodity();
        onRefresh();
    }

    private void initCommodity() {
        refreshLoading.getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLoading.setOnRefreshListener(this);
        adapter = new CommodityAdapter(getContext());
        adapter.setViewType(CommodityAdapter.ITEM_GROUP_BUY);
        // The lambda's own adapter parameter shadows the field, so the field is reached through
        // this.adapter; the first two detail arguments go out as empty strings.
        adapter.setOnItemClickListener((adapter, view, i) -> {
            String commodityId = this.adapter.getItem(i).getId();
            CommodityDetailAty.start(getContext(), "商品详情", "", "", commodityId, CommodityType.EXCHANGE);
        });
        refreshLoading.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        page = 1;
        requestCommodity();
    }

    @Override
    public void onLoading() {
        page++;
        requestCommodity();
    }

    private void requestCommodity() {
        groupBuyApi.businessGroupBuyList(getContext(), page, limit, merchantId, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // No URL check is needed, because this screen issues only the commodity list request.
        List<Commodity> commodities = JSON.toCollection(body.getData(), Commodity.class);
        adapter.setPageItems(page, commodities);
        refreshLoading.setRefreshing(false);
        refreshLoading.setLoading(false);
    }

    @Override
    public void onRequestFailed(Request request, Exception exception) {
        super.onRequestFailed(request, exception);
        // For example, a failed page 3 sets the page back to 2, so the next load-more asks for
        // page 3 again; a failed page 1 leaves the shown items as they were.
        if (page > 1) {
            page--;
        }
        refreshLoading.setRefreshing(false);
        refreshLoading.setLoading(false);
    }
}
