/*
 * Runs the discount area screen, a paged list of merchants that three filter tabs narrow by
 * category, distance and sort order. onCreate and onRefresh request page 1, onLoading requests the
 * next page, and each filter callback resets page to 1 before requesting again. onRequestSucceed
 * and onRequestFailed keep the adapter, the paging state and the load-more footer in step. A cover
 * view and an empty placeholder are sized to fill the space below the filter bar, recomputed on
 * clicks, scrolls and every draw. The filter bar moves between an in-page container and a pinned
 * container as the user scrolls.
 */
package com.tallarix.eepcshopmang.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.recycler.SwipeLoadingLayout;
import androidx.ui.core.refrsh.SwipeRefreshLayout;
import androidx.ui.core.widget.Placeholder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CommodityAdapter;
import com.tallarix.eepcshopmang.adapter.MerchantAdapter;
import com.tallarix.eepcshopmang.api.CommonApi;
import com.tallarix.eepcshopmang.api.GroupBuyApi;
import com.tallarix.eepcshopmang.api.IndexApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.window.FilterWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠专区
 */
public class DiscountAreaAty extends BaseActivity implements NestedScrollView.OnScrollChangeListener, SwipeRefreshLayout.OnRefreshListener, SwipeLoadingLayout.OnLoadingListener, ViewTreeObserver.OnDrawListener {
    private SwipeRefreshLayout refresh;
    private FrameLayout groupFrame;
    private NestedScrollView scrollView;
    private FrameLayout container0;
    private LinearLayout llFilter;
    private TextView tvCategory;
    private TextView tvNearby;
    private TextView tvSort;
    private RecyclerView rvMerchant;
    private View vCover;
    private FrameLayout container1;
    private SwipeLoadingLayout loading;
    private Placeholder placeholder;

    private MerchantAdapter merchantAdapter;
    private CommodityAdapter commodityAdapter;

    private GroupBuyApi groupBuyApi;
    private CommonApi commonApi;
    private IndexApi indexApi;

    /**
     * Page is 1-based and shared by all list requests; limit asks for 10 merchants per page.
     */
    private int page = 1;
    private int limit = 10;

    private String keywords = "";       //标题关键字
    private String catId = "";          //商家分类id
    private String distance = "";       //距离
    private String sort = "";           //智能排序
    private String filter = "";         //筛选
    /**
     * These coordinate defaults are overwritten from Cache before each list request.
     */
    private String lng = "106.523727";  //经度
    private String lat = "29.62333";    //纬度
    private String bid;

    private View[] views;

    /**
     * 打开优惠专区页面
     *
     * @param context context
     */
    public static void start(Context context, String bid) {
        Intent intent = new Intent(context, DiscountAreaAty.class);
        intent.putExtra("bid", bid);
        context.startActivity(intent);
    }


    @Override
    public void onInitViews() {
        refresh = findViewById(R.id.refresh);
        groupFrame = findViewById(R.id.group_frame);
        scrollView = findViewById(R.id.scroll_view);
        container0 = findViewById(R.id.container_0);
        llFilter = findViewById(R.id.ll_filter);
        tvCategory = findViewById(R.id.tv_category);
        tvNearby = findViewById(R.id.tv_nearby);
        tvSort = findViewById(R.id.tv_sort);
        rvMerchant = findViewById(R.id.rv_merchant);
        vCover = findViewById(R.id.v_cover);
        container1 = findViewById(R.id.container_1);
        loading = findViewById(R.id.loading);
        placeholder = findViewById(R.id.placeholder);
        // The three tab views go to every FilterWindow call together with the tapped tab.
        views = new View[]{tvCategory, tvNearby, tvSort};
        addClick(tvCategory, tvNearby, tvSort);
        refresh.setColorSchemeColors(getResources().getColor(R.color.theme));
        refresh.setOnRefreshListener(this);
        loading.attachNestedScrollView(scrollView);
        loading.setOnLoadingListener(this);
        scrollView.setOnScrollChangeListener(this);

        indexApi = new IndexApi();
        commonApi = new CommonApi();
        groupBuyApi = new GroupBuyApi();
        // The listener is added to refresh's view tree, so onDraw below runs on every draw pass of
        // the screen.
        refresh.getViewTreeObserver().addOnDrawListener(this);

        bid = getIntent().getStringExtra("bid");
    }

    @Override
    public void onClick(View v) {
        //设置整个覆盖层和空占位符的高度
        int coverHeight = refresh.getMeasuredHeight() - container0.getBottom();
        // The height is recomputed on each tab click so the window opens over the current free
        // area; for example, a refresh height of 1800 px with container0 ending at 400 px gives
        // 1400 px.
        vCover.getLayoutParams().height = coverHeight;
        placeholder.getLayoutParams().height = coverHeight;
        switch (v.getId()) {
            case R.id.tv_category:
                FilterWindow.showCategory("",views, (TextView) v, vCover, (window, group, item) -> {
                    // The picked category id is turned into a String by concatenating it with an
                    // empty string.
                    catId = item.getId() + "";
                    page = 1;
                    requestList();
                });
                break;
            case R.id.tv_nearby:
                FilterWindow.showNearby(views, (TextView) v, vCover, (tab, key) -> {
                    distance = key;
                    page = 1;
                    requestList();
                });
                break;
            case R.id.tv_sort:
                FilterWindow.showSort(views, (TextView) v, vCover, (tab, key) -> {
                    sort = key;
                    page = 1;
                    requestList();
                });
                break;
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_discount_area;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initMerchant must run before any request, because onRequestSucceed and onRequestFailed
        // use merchantAdapter.
        super.onCreate(savedInstanceState);
        setTitle("优惠专区");
        initMerchant();
        //请求数据
        requestList();
        onRefresh();
        // This call passes a null listener, so nothing in this class receives its result.
        indexApi.businessUserAdd(getContext(), "0", 403, null);
    }

    @Override
    public void onRefresh() {
        // Refresh always goes back to the first page; setPageItems then receives page 1 for the
        // response.
        page = 1;
        requestList();
    }

    @Override
    public void onLoading() {
        // Incremented before the request; onRequestFailed steps it back if this page fails.
        page++;
        requestList();
    }


    /**
     * 请求轮播图
     */
    private void requestCarousel() {
        commonApi.getBanner(this, "3", "group", this);
    }


    /**
     * 请求优惠专区商家
     */
    private void requestList() {
        // Location is read from Cache on each request so every page uses the latest stored
        // coordinates.
        lat = Cache.getLat(getContext());
        lng = Cache.getLng(getContext());
        groupBuyApi.preferentialList(this, page, limit, keywords, catId, distance, sort, filter, lng, lat, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody result) {
        super.onRequestSucceed(request, url, result);
        // Only list responses touch the adapter; the refresh and load-more indicators below stop
        // after any success.
        if (url.contains("preferentialList")) {
            // Rows are nested: the data is parsed as NestData first, then its data part as
            // Merchant items.
            List<Merchant> items = JSON.toCollection(JSON.toObject(result.getData(), NestData.class).getData(), Merchant.class);
            merchantAdapter.setPageItems(page, items);
            // The load-more footer is hidden while the list is empty, for example when page 1
            // returns no merchants.
            loading.setVisibility(merchantAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        }
        refresh.setRefreshing(false);
        loading.setLoading(false);
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {
        super.onRequestFailed(request, e);
        // A failed first-page request clears the rows, so the empty placeholder replaces stale
        // items; a failed load-more keeps them and steps page back.
        if (request.url().url().toString().contains("preferentialList")) {
            if (page > 1) {
                page--;
            } else {
                merchantAdapter.setItems(new ArrayList<>());
            }
            loading.setVisibility(View.GONE);
        }
        loading.setVisibility(View.GONE);
        refresh.setRefreshing(false);
        loading.setLoading(false);
    }

    private void initMerchant() {
        rvMerchant.setLayoutManager(new LinearLayoutManager(getContext()));
        merchantAdapter = new MerchantAdapter(getContext());
        //设置空占位布局
        merchantAdapter.setPlaceholder(placeholder);
        merchantAdapter.setViewType(MerchantAdapter.ITEM_DISCOUNT_AREA);
        merchantAdapter.setOnItemClickListener((adapter, view, position) -> adapter.getItem(position).getId());
        merchantAdapter.setPlaceholder(placeholder);
        rvMerchant.setAdapter(merchantAdapter);
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        //设置整个覆盖层和空占位符的高度
        int coverHeight = refresh.getMeasuredHeight() - container0.getBottom();
        vCover.getLayoutParams().height = coverHeight;
        placeholder.getLayoutParams().height = coverHeight;
        //修改过滤按钮的位置
        float topY = container0.getY();
        float upSlide = scrollY - oldScrollY;
        // Example: with topY = 300, scrolling from 290 to 310 moves the bar into the pinned
        // container1, and scrolling back up past 300 returns it. Checking that the target is empty
        // keeps the bar from being re-added on every scroll event.
        if (scrollY > topY && upSlide > 0 && container1.getChildCount() == 0) {
            ((ViewGroup) llFilter.getParent()).removeAllViews();
            container1.addView(llFilter);
        }
        if (scrollY < topY && upSlide < 0 && container0.getChildCount() == 0) {
            ((ViewGroup) llFilter.getParent()).removeAllViews();
            container0.addView(llFilter);
        }
    }

    /**
     * Recomputing on every draw keeps the cover and placeholder sized to the free space even when
     * layout changes without a click or scroll.
     */
    @Override
    public void onDraw() {
        //设置整个覆盖层和空占位符的高度
        int coverHeight = refresh.getMeasuredHeight() - container0.getBottom();
        vCover.getLayoutParams().height = coverHeight;
        placeholder.getLayoutParams().height = coverHeight;
    }
}
