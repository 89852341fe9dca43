/*
 * Shows a searchable, filterable list of voucher merchants under a banner carousel, with
 * pull-to-refresh and load-more paging. Search text, filter choices and the page counter are
 * shared fields; any change to search or filter resets the page to 1 before calling
 * requestVoucher. Both requests pass this activity as listener, and the replies come back to
 * onRequestSucceed or onRequestFailed, which tell them apart by URL text and stop both indicators.
 * While the page scrolls, the filter view is moved between two containers so it stays in reach
 * once the list scrolls past it.
 */
package com.tallarix.eepcshopmang.index;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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
import com.tallarix.eepcshopmang.adapter.MerchantAdapter;
import com.tallarix.eepcshopmang.api.CategoryApi;
import com.tallarix.eepcshopmang.api.CommonApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.Image;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.CommodityType;
import com.tallarix.eepcshopmang.type.FilterType;
import com.tallarix.eepcshopmang.type.MerchantType;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.utils.Screen;
import com.tallarix.eepcshopmang.widget.EditSearchView;
import com.tallarix.eepcshopmang.widget.MerchantFilterView;

import java.util.ArrayList;
import java.util.List;

public class VoucherAty extends BaseActivity
        implements
        SwipeRefreshLayout.OnRefreshListener,
        SwipeLoadingLayout.OnLoadingListener,
        SwipeLoadingLayout.OnNestedScrollChangeListener,
        EditSearchView.OnEditSearchButtonConfirmListener,
        MerchantFilterView.OnMerchantFilterSelectListener {

    private CategoryApi categoryApi;
    private CommonApi commonApi;

    private SwipeRefreshLayout refresh;
    private SwipeLoadingLayout loading;
    private EditSearchView editSearch;
    private MerchantFilterView merchantFilter;
    private View vCover;
    private RecyclerView rvContent;
    private NestedScrollView scrollView;
    private Placeholder placeholder;
    private CarouselPager carousel;
    private FrameLayout container0, container1;

    private MerchantAdapter adapter;
    private CarouselImageAdapter carouselAdapter;


    /**
     * page is 1-based and limit is the page size sent on every voucher request.
     */
    private int page = 1, limit = 10;
    /**
     * All filters start empty. lat and lng hold defaults only until the first requestVoucher,
     * which replaces them from Cache.
     */
    private String keywords = "", catId = "", distance = "", sort = "", filter = "", lng = "106.523727", lat = "29.62333";

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_voucher;
    }

    /**
     * Views must be found before listeners are attached and before initCarousel, which uses
     * carousel.
     */
    @Override
    public void onInitViews() {
        super.onInitViews();
        refresh = findViewById(R.id.refresh);
        loading = findViewById(R.id.loading);
        editSearch = findViewById(R.id.edit_search);
        merchantFilter = findViewById(R.id.merchant_filter);
        vCover = findViewById(R.id.v_cover);
        rvContent = findViewById(R.id.rv_content);
        scrollView = findViewById(R.id.scroll_view);
        placeholder = findViewById(R.id.placeholder);
        carousel = findViewById(R.id.carousel);
        container0 = findViewById(R.id.container_0);
        container1 = findViewById(R.id.container_1);

        editSearch.setHint("请输入商家、商品名称或服务");
        editSearch.setOnEditSearchButtonConfirmListener(this);
        merchantFilter.setCover(vCover, rvContent);
        merchantFilter.setOnMerchantFilterSelectListener(this);

        categoryApi = new CategoryApi();
        commonApi = new CommonApi();

        // Attaching the scroll view is what lets loading report scroll changes to
        // onNestedScrollChange below.
        loading.attachNestedScrollView(scrollView);
        loading.setOnNestedScrollChangeListener(this);
        refresh.setOnRefreshListener(this);
        loading.setOnLoadingListener(this);

        initCarousel();
    }

    /**
     * Any click only recomputes the cover and placeholder heights; the clicked view is ignored.
     */
    @Override
    public void onClick(final View v) {
        measureFilterHeight();
    }

    @Override
    public void onEditSearchButtonConfirm(String text) {
        keywords = text;
        page = 1;
        requestVoucher();
    }

    /**
     * Only the field for the given type changes and the others keep their values. For example,
     * CATEGORY with "5" sets catId to "5" but leaves distance and sort as they were, then reloads
     * from page 1.
     */
    @Override
    public void onMerchantFilterSelected(FilterType type, String value) {
        if (type == FilterType.CATEGORY) {
            catId = value;
        }
        if (type == FilterType.NEARBY) {
            distance = value;
        }
        if (type == FilterType.SMART) {
            sort = value;
        }
        page = 1;
        requestVoucher();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        // initAdapter uses rvContent and placeholder, so onInitViews must have assigned them by
        // this point.
        initAdapter();
        // Loads the first voucher page and the banner as soon as the screen opens.
        onRefresh();
    }

    private void initAdapter() {
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MerchantAdapter(getContext());
        adapter.setViewType(MerchantAdapter.ITEM_VOUCHER_V2);
        adapter.setPlaceholder(placeholder);
        // A tapped row opens the merchant screen for that item's id, always as DELICACY with
        // VOUCHER commodities.
        adapter.setOnItemClickListener((adapter, view, i) ->
                MerchantAty.start(getContext(), adapter.getItem(i).getId(),
                        MerchantType.DELICACY, CommodityType.VOUCHER));
        rvContent.setAdapter(adapter);
    }

    private void initCarousel() {
        carouselAdapter = new CarouselImageAdapter(getContext());
        carousel.setAdapter(carouselAdapter);
    }

    @Override
    public void onRefresh() {
        page = 1;
        requestVoucher();
        requestCarousel();
    }

    @Override
    public void onLoading() {
        // page is raised before the request. If the request fails, onRequestFailed lowers it again
        // so the next load-more asks for the same page.
        page++;
        requestVoucher();
    }

    private void requestVoucher() {
        // Location is read from Cache on each call, so every page uses the latest stored position.
        lat = Cache.getLat(getContext());
        lng = Cache.getLng(getContext());
        categoryApi.voucherList(getContext(), keywords, catId, distance, sort, lng, lat, page, limit, this);
    }

    private void requestCarousel() {
        commonApi.getBanner(this, "3", "group", this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        if (url.contains("getBanner")) {
            List<Image> list = JSON.toCollection(body.getData(), Image.class);
            carouselAdapter.setItems(list);
        }
        if (url.contains("voucherList")) {
            // The voucher data is nested: the outer object is parsed as NestData and its inner
            // data as the Merchant list. setPageItems receives the current page, so page 1 and
            // later pages can be handled differently.
            List<Merchant> list = JSON.toCollection(
                    JSON.toObject(body.getData(), NestData.class).getData(), Merchant.class);
            adapter.setPageItems(page, list);
        }
        // Both indicators are stopped on every reply. During a refresh, the first of the two
        // replies to arrive stops them.
        refresh.setRefreshing(false);
        loading.setLoading(false);
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {
        super.onRequestFailed(request, e);
        if (request.url().url().toString().contains("voucherList")) {
            // A failed first-page request leaves the list empty. A failed load-more keeps the
            // loaded items and steps page back. The indicators are still stopped below.
            if (page > 1) {
                page--;
            } else {
                adapter.setItems(new ArrayList<>());
            }
        }
        refresh.setRefreshing(false);
        loading.setLoading(false);
    }


    /**
     * The cover and placeholder get the same height: screen height plus the measured refresh
     * height minus the bottom of container1. For example, 1920 + 1700 - 300 = 3320.
     */
    private void measureFilterHeight() {
        int height = Screen.height() + refresh.getMeasuredHeight() - container1.getBottom();
        vCover.getLayoutParams().height = height;
        placeholder.getLayoutParams().height = height;
    }

    @Override
    public void onNestedScrollChange(NestedScrollView v, int scrollX, int scrollY,
                                     int oldScrollX, int oldScrollY) {
        measureFilterHeight();

        // container0's Y marks the scroll position where the filter reaches the top of the visible
        // area.
        float top = container0.getY();

        // Scrolling down past that point moves the filter into container1. The child-count check
        // stops it from being moved again on every later event.
        if (scrollY - oldScrollY > 0 && scrollY > top) {
            if (container1.getChildCount() == 0) {
                ((ViewGroup) merchantFilter.getParent()).removeAllViews();
                container1.addView(merchantFilter);
            }
        }

        // Scrolling up above the point moves the filter back. If scrollY equals top exactly,
        // neither branch runs, so the filter stays where it is.
        if (scrollY - oldScrollY < 0 && scrollY < top) {
            if (container0.getChildCount() == 0) {
                ((ViewGroup) merchantFilter.getParent()).removeAllViews();
                container0.addView(merchantFilter);
            }
        }
    }

}
