/*
 * Shows the exchange mall screen: a banner carousel on top, then a merchant list that can be
 * searched, filtered, pulled to refresh and paged by scrolling to the bottom. On first load and on
 * every refresh the banner is requested, and the merchant list request follows only after the
 * banner succeeds. Search, filter and load-more go straight to the list request, which always
 * sends the shared page and query fields. Success and failure callbacks route results by a
 * substring of the request URL. Scroll and draw listeners move the filter bar between two
 * containers and size the cover and placeholder views to the space left below the top area.
 */
package com.tallarix.eepcshopmang.index;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.carousel.CarouselPager;
import androidx.ui.core.recycler.SwipeLoadingLayout;
import androidx.ui.core.refrsh.SwipeRefreshLayout;
import androidx.ui.core.widget.Placeholder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CarouselImageAdapter;
import com.tallarix.eepcshopmang.adapter.CommodityAdapter;
import com.tallarix.eepcshopmang.adapter.MerchantAdapter;
import com.tallarix.eepcshopmang.api.CommonApi;
import com.tallarix.eepcshopmang.api.GroupBuyApi;
import com.tallarix.eepcshopmang.api.IndexApi;
import com.tallarix.eepcshopmang.app.BaseFragment;
import com.tallarix.eepcshopmang.dialog.LogInterceptorDialog;
import com.tallarix.eepcshopmang.main.WebAty;
import com.tallarix.eepcshopmang.model.Image;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.CommodityType;
import com.tallarix.eepcshopmang.type.FilterType;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.widget.EditSearchView;
import com.tallarix.eepcshopmang.widget.MerchantFilterView;

import java.util.ArrayList;
import java.util.List;

/*
 * 兑换商城
 * */
public class ExchangeFgt extends BaseFragment implements
        NestedScrollView.OnScrollChangeListener, SwipeRefreshLayout.OnRefreshListener,
        SwipeLoadingLayout.OnLoadingListener, MerchantFilterView.OnMerchantFilterSelectListener,
        ViewTreeObserver.OnDrawListener, EditSearchView.OnEditSearchButtonConfirmListener {

    /**
     * One-based page number: search, filter and refresh reset it to 1, load-more increments it,
     * and a failed load-more steps it back.
     */
    private int page = 1;
    private int limit = 10;

    /**
     * Query values start empty and keep their last value across requests, so a new keyword search
     * still carries the chosen category, distance, sort and filter, and the reverse.
     */
    private String keywords = "";
    private String catId = "";
    private String distance = "";
    private String sort = "";
    private String filter = "";

    /**
     * These starting values are never sent, because requestExchange overwrites both from Cache
     * before every list request.
     */
    private String lng = "106.523727";
    private String lat = "29.62333";

    private TextView tvTitle;
    private SwipeRefreshLayout refresh;
    private SwipeLoadingLayout loading;

    private NestedScrollView scrollView;
    /**
     * The filter bar sits in container0 while the page is above it; onScrollChange moves it into
     * container1 once the scroll passes container0.
     */
    private FrameLayout container0;
    private RecyclerView rvMerchant;

    private FrameLayout container1;

    private EditSearchView editSearch;
    private CarouselPager carousel;
    private MerchantFilterView merchantFilter;
    private View vCover;
    private Placeholder placeholder;

    private IndexApi indexApi;
    private CommonApi commonApi;
    private GroupBuyApi groupBuyApi;

    private CarouselImageAdapter carouselAdapter;
    private MerchantAdapter merchantAdapter;
    private CommodityAdapter commodityAdapter;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_exchange;
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        tvTitle = findViewById(R.id.tv_title);
        refresh = findViewById(R.id.refresh);
        loading = findViewById(R.id.loading);
        scrollView = findViewById(R.id.scroll_view);
        container0 = findViewById(R.id.container_0);

        rvMerchant = findViewById(R.id.rv_merchant);
        container1 = findViewById(R.id.container_1);

        editSearch = findViewById(R.id.edit_search);
        scrollView = findViewById(R.id.scroll_view);
        carousel = findViewById(R.id.carousel);
        container0 = findViewById(R.id.container_0);
        merchantFilter = findViewById(R.id.merchant_filter);
        rvMerchant = findViewById(R.id.rv_merchant);
        vCover = findViewById(R.id.v_cover);
        container1 = findViewById(R.id.container_1);
        placeholder = findViewById(R.id.placeholder);

        editSearch.setHint("请输入商品名称");
        editSearch.setOnEditSearchButtonConfirmListener(this);
        addClick(tvTitle);
        addClick(R.id.iv_mall);

        refresh.setColorSchemeColors(getResources().getColor(R.color.theme));
        refresh.setOnRefreshListener(this);
        loading.attachNestedScrollView(scrollView);
        loading.setOnLoadingListener(this);
        scrollView.setOnScrollChangeListener(this);
        merchantFilter.setCover(vCover, rvMerchant);
        merchantFilter.setOnMerchantFilterSelectListener(this);
        indexApi = new IndexApi();
        commonApi = new CommonApi();
        groupBuyApi = new GroupBuyApi();
        // Every drawn frame recomputes the cover and placeholder heights in onDraw, so they follow
        // layout changes without a separate resize hook.
        refresh.getViewTreeObserver().addOnDrawListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                LogInterceptorDialog.showLog(getContext());
                break;
            case R.id.iv_mall:
                WebAty.start(getContext(), "积分商城", "https://shop.example");
                break;
        }
    }

    @Override
    public void onEditSearchButtonConfirm(String value) {
        // Going back to page 1 asks for the first page of results for the new keyword, with the
        // current filters kept.
        keywords = value;
        page = 1;
        requestExchange();
    }

    @Override
    public void onMerchantFilterSelected(FilterType type, String value) {
        // Only the field for the given type changes and the others keep their values; a type
        // matching none of the four still resets the page and reloads.
        if (type == FilterType.CATEGORY) {
            catId = value;
        }
        if (type == FilterType.NEARBY) {
            distance = value;
        }
        if (type == FilterType.SMART) {
            sort = value;
        }
        if (type == FilterType.FILTER) {
            filter = value;
        }
        page = 1;
        requestExchange();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapters must exist before any request, because onRequestSucceed writes into
        // carouselAdapter and merchantAdapter.
        initCarousel();
        initMerchant();
        requestCarousel();
        refresh.setRefreshing(true);
        // Any succeeded response, this one included, clears the refresh and loading indicators in
        // onRequestSucceed.
        indexApi.businessUserAdd(getContext(), "0", 409, this);
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Only the banner is requested here; the list reload comes from the banner success branch,
        // so a failed banner leaves the list unrequested.
        requestCarousel();
    }

    @Override
    public void onLoading() {
        page++;
        requestExchange();
    }

    private void requestCarousel() {
        commonApi.getBanner(getContext(), "3", "exchange", this);
    }

    private void requestExchange() {
        // A late call with no attached context is dropped, because Cache and the API both need a
        // context.
        if (getContext() == null) {
            return;
        }
        lat = Cache.getLat(getContext());
        lng = Cache.getLng(getContext());
        groupBuyApi.exchangeList(
                getContext(), page, limit, keywords, catId, distance, sort, filter, lng, lat, this
        );
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // Banner success chains into the list request, which gives the banner-then-list order on
        // first load and on refresh.
        if (url.contains("getBanner")) {
            List<Image> images = JSON.toCollection(body.getData(), Image.class);
            carouselAdapter.setItems(images);
            requestExchange();
        }
        if (url.contains("exchangeList")) {
            NestData entity = JSON.toObject(body.getData(), NestData.class);
            // The list payload is nested: the response data parses into NestData, and that
            // object's own data holds the merchant array.
            List<Merchant> merchants = JSON.toCollection(entity.getData(), Merchant.class);
            merchantAdapter.setPageItems(page, merchants);
            // The load-more footer is hidden while the adapter holds no items and shown as soon as
            // it holds any.
            loading.setVisibility(merchantAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        }
        // Both indicators clear on every successful response, whichever URL matched.
        refresh.setRefreshing(false);
        loading.setLoading(false);
    }

    @Override
    public void onRequestFailed(Request request, Exception exception) {
        super.onRequestFailed(request, exception);
        // A failed first-page request empties the list; a failed load-more keeps it and steps page
        // back. Any failure hides the loading footer.
        if (request.url().url().toString().contains("exchangeList")) {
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

    private void initCarousel() {
        carouselAdapter = new CarouselImageAdapter(getContext());
        carousel.setAdapter(carouselAdapter);
    }

    private void initMerchant() {
        rvMerchant.setLayoutManager(new LinearLayoutManager(getContext()));
        merchantAdapter = new MerchantAdapter(getContext());
        merchantAdapter.setPlaceholder(placeholder);
        merchantAdapter.setViewType(MerchantAdapter.ITEM_EXCHANGE);
        merchantAdapter.setOnItemClickListener((adapter, view, i) -> adapter.getItem(i).getId());
        merchantAdapter.setPlaceholder(placeholder);
        rvMerchant.setAdapter(merchantAdapter);
    }

    private void initCommodity() {
        rvMerchant.setLayoutManager(new LinearLayoutManager(getContext()));
        commodityAdapter = new CommodityAdapter(getContext());
        commodityAdapter.setViewType(CommodityAdapter.ITEM_GROUP_BUY);
        commodityAdapter.setPlaceholder(placeholder);
        commodityAdapter.setOnItemClickListener((adapter, view, i) -> {
            String id = adapter.getItem(i).getId();
            String userid = adapter.getItem(i).getUserid();
            String commodityId = adapter.getItem(i).getId();
            CommodityDetailAty.start(getContext(), "商品详情", id, userid, commodityId, CommodityType.EXCHANGE);
        });
        rvMerchant.setAdapter(commodityAdapter);
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // For example, a refresh layout measured at 1800 px with container0 ending at 700 px gives
        // the placeholder 1100 px, the height below the top area.
        int height = refresh.getMeasuredHeight() - container0.getBottom();
        placeholder.getLayoutParams().height = height;
        float localY = container0.getY();
        float direction = scrollY - oldScrollY;
        // For example, with container0 at y = 400, a scroll from 390 to 410 (direction +20) pins
        // the filter into an empty container1, and a scroll back from 410 to 390 returns it to an
        // empty container0. The empty-container checks stop a second move while the filter is
        // already in place.
        if (scrollY > localY && direction > 0 && container1.getChildCount() == 0) {
            ((ViewGroup) merchantFilter.getParent()).removeAllViews();
            container1.addView(merchantFilter);
        }
        if (scrollY < localY && direction < 0 && container0.getChildCount() == 0) {
            ((ViewGroup) merchantFilter.getParent()).removeAllViews();
            container0.addView(merchantFilter);
        }
    }

    @Override
    public void onDraw() {
        // Cover and placeholder get the same height, the refresh layout's measured height minus
        // container0's bottom edge.
        int height = refresh.getMeasuredHeight() - container0.getBottom();
        vCover.getLayoutParams().height = height;
        placeholder.getLayoutParams().height = height;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending banner and list requests started with this context are cancelled.
        commonApi.cancel(getContext());
        groupBuyApi.cancel(getContext());
    }
}
