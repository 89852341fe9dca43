/*
 * Shows a group-buy page for one category: a banner carousel, a grid of sub-category icons, a
 * filter bar and a paged two-column list of goods. Loading runs as a chain driven by
 * onRequestSucceed and onRequestFailed. The banner comes first. Then come either the home index
 * icons (when there is no category id) or the sub-category icons. The goods page comes last. Each
 * step is started by the previous step's response, whether it succeeded or failed. Search, filter
 * selection and pull-to-refresh reset page to 1, while load-more only raises page and refetches
 * goods. As the page scrolls, the filter bar is moved between two containers so it can stay pinned
 * at the top.
 */
package com.tallarix.eepcshopmang.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;
import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.carousel.CarouselPager;
import androidx.ui.core.recycler.SwipeLoadingLayout;
import androidx.ui.core.refrsh.SwipeRefreshLayout;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.Placeholder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CarouselImageAdapter;
import com.tallarix.eepcshopmang.adapter.CommodityAdapter;
import com.tallarix.eepcshopmang.adapter.IconAdapter;
import com.tallarix.eepcshopmang.adapter.MerchantAdapter;
import com.tallarix.eepcshopmang.api.CategoryApi;
import com.tallarix.eepcshopmang.api.CommonApi;
import com.tallarix.eepcshopmang.api.GroupBuyApi;
import com.tallarix.eepcshopmang.api.IndexApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.model.Icon;
import com.tallarix.eepcshopmang.model.Image;
import com.tallarix.eepcshopmang.model.Index;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.CommodityType;
import com.tallarix.eepcshopmang.type.FilterType;
import com.tallarix.eepcshopmang.type.MerchantType;
import com.tallarix.eepcshopmang.type.MoreType;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.widget.EditSearchView;
import com.tallarix.eepcshopmang.widget.MerchantFilterView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for search, filter, refresh, load-more, scroll, draw and network
 * callbacks, so every response arrives in onRequestSucceed or onRequestFailed and is told apart by
 * its URL.
 */
public class GroupBuyAty extends BaseActivity implements NestedScrollView.OnScrollChangeListener,
        SwipeRefreshLayout.OnRefreshListener, SwipeLoadingLayout.OnLoadingListener,
        MerchantFilterView.OnMerchantFilterSelectListener, ViewTreeObserver.OnDrawListener,
        EditSearchView.OnEditSearchButtonConfirmListener {
    private CarouselImageAdapter carouselAdapter;
    private MerchantAdapter merchantAdapter;

    private RecyclerView rvMerchant;
    private RecyclerView rvIcon;
    private IconAdapter iconAdapter;
    private GroupBuyApi groupBuyApi;
    private SwipeRefreshLayout refresh;
    private NestedScrollView scrollView;
    private CarouselPager carousel;
    private boolean isTopFilter;
    /**
     * Inline slot that holds the filter bar while the page is above it; its Y is the pin threshold
     * in onScrollChange and its bottom sets the cover height in onDraw.
     */
    private FrameLayout container0;
    private MerchantFilterView merchantFilter;
    /**
     * Top slot that takes the filter bar once the page is scrolled past container0; while it is
     * empty the bar is inline.
     */
    private FrameLayout container1;
    private SwipeLoadingLayout loading;
    private Placeholder placeholder;
    private CategoryApi categoryApi;
    private CommodityAdapter commodityAdapter;
    private CommonApi commonApi;
    private IndexApi indexApi;

    private View vCover;
    private EditSearchView editSearch;

    /**
     * Page number of the goods list, starting at 1; every new query resets it to 1 and only
     * onLoading increments it.
     */
    private int page = 1;
    private int limit = 10;
    private String keywords = "";
    private String catId = "";
    /**
     * Category picked in the filter bar; when non-empty it overrides catId from the intent in
     * requestGroupBuy.
     */
    private String selectedCatId = "";
    private String distance = "";
    private String sort = "";
    private String filter = "";
    /**
     * Initial coordinates; requestGroupBuy replaces both with the cached values right before each
     * goods request, so these values are not the ones sent.
     */
    private String lng = "106.523727";
    private String lat = "29.62333";

    /**
     * Opens the page for a category: title becomes the screen title and id the base category for
     * icons and goods. Icon taps call this to open another instance of this page for a
     * sub-category.
     */
    public static void start(Context context, String title, String id) {
        Intent intent = new Intent(context, GroupBuyAty.class);
        intent.putExtra("title", title);
        intent.putExtra("catId", id);
        context.startActivity(intent);
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        editSearch = findViewById(R.id.edit_search);
        refresh = findViewById(R.id.refresh);
        scrollView = findViewById(R.id.scroll_view);
        carousel = findViewById(R.id.carousel);
        container0 = findViewById(R.id.container_0);
        merchantFilter = findViewById(R.id.merchant_filter);
        rvMerchant = findViewById(R.id.rv_merchant);
        rvIcon = findViewById(R.id.rv_icon);
        vCover = findViewById(R.id.v_cover);
        container1 = findViewById(R.id.container_1);
        loading = findViewById(R.id.loading);
        placeholder = findViewById(R.id.placeholder);

        editSearch.setHint("请输入商品名称");
        editSearch.setOnEditSearchButtonConfirmListener(this);
        refresh.setColorSchemeColors(getResources().getColor(R.color.theme));
        refresh.setOnRefreshListener(this);

        // Ties the load-more layout to the scroll view's scrolling; onLoading is its callback.
        loading.attachNestedScrollView(scrollView);
        loading.setOnLoadingListener(this);

        scrollView.setOnScrollChangeListener(this);
        merchantFilter.setOnMerchantFilterSelectListener(this);
        merchantFilter.setCover(vCover, rvMerchant);

        commonApi = new CommonApi();
        groupBuyApi = new GroupBuyApi();
        categoryApi = new CategoryApi();
        indexApi = new IndexApi();

        // Recomputes the cover and placeholder heights on every draw of the refresh layout,
        // because container0's bottom moves as the banner and icons fill in.
        refresh.getViewTreeObserver().addOnDrawListener(this);

        // The extra may be absent and give null; TextUtils.isEmpty treats null as empty, so
        // requestCategory then falls back to the home index.
        catId = getIntent().getStringExtra("catId");
        merchantFilter.setCategoryId(catId);
    }

    @Override
    public void onEditSearchButtonConfirm(String value) {
        // Search replaces keywords and restarts at page 1 with the current filters kept; the
        // banner and icons are not reloaded.
        keywords = value;
        page = 1;
        requestGroupBuy();
    }

    @Override
    public void onMerchantFilterSelected(FilterType type, String value) {
        // Each filter type updates only its own field, so choices accumulate; any other type
        // changes no field but still reloads page 1.
        if (type == FilterType.CATEGORY) {
            selectedCatId = value;
        }

        if (type == FilterType.NEARBY) {
            distance = value;
        }

        if (type == FilterType.SMART) {
            sort = value;
        }

        page = 1;
        requestGroupBuy();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        // The adapters must exist before requestCarousel, because the response handlers write
        // straight into them.
        initCarousel();
        initIcon();
        initCommodity();

        requestCarousel();
        // Every response handled below, including the one from businessUserAdd, ends by stopping
        // this spinner.
        refresh.setRefreshing(true);
        indexApi.businessUserAdd(getContext(), "0", 410, this);
    }

    private void initIcon() {
        // Five columns fit the cap of nine icons plus a more icon, which fills exactly two rows.
        rvIcon.setLayoutManager(new GridLayoutManager(getContext(), 5));
        iconAdapter = new IconAdapter(getContext());
        iconAdapter.setSize(getResources().getDimensionPixelSize(R.dimen.dp_30));
        iconAdapter.setOnItemClickListener((adapter, view, position) -> {
            String title = adapter.getItem(position).getName();
            String catId = adapter.getItem(position).getId() + "";
            // The more icon appended in the index response is recognised by its label; any other
            // icon opens this page again for that category.
            if (title.contains("更多")) {
                IndexMoreAty.start(getContext(), MoreType.GROUP_BUY);
            } else {
                start(getContext(), title, catId);
            }
        });
        rvIcon.setAdapter(iconAdapter);
    }

    private void initCarousel() {
        carouselAdapter = new CarouselImageAdapter(getContext());
        carousel.setAdapter(carouselAdapter);
    }

    private void initMerchant() {
        rvMerchant.setLayoutManager(new LinearLayoutManager(getContext()));
        merchantAdapter = new MerchantAdapter(getContext());
        merchantAdapter.setPlaceholder(placeholder);
        merchantAdapter.setViewType(MerchantAdapter.ITEM_GROUP_BUY_V2);
        merchantAdapter.setOnItemClickListener((adapter, view, position) -> {
            String bid = merchantAdapter.getItem(position).getId();
            MerchantAty.start(getContext(), bid, MerchantType.DELICACY, CommodityType.GROUP_BUY);
        });
        merchantAdapter.setPlaceholder(placeholder);
        rvMerchant.setAdapter(merchantAdapter);
    }

    private void initCommodity() {
        // Goods are shown in rvMerchant as a two-column grid.
        rvMerchant.setLayoutManager(new GridLayoutManager(getContext(), 2));
        commodityAdapter = new CommodityAdapter(getContext());
        commodityAdapter.setViewType(CommodityAdapter.ITEM_GROUP_BUY_V2);
        commodityAdapter.setPlaceholder(placeholder);
        commodityAdapter.setOnItemClickListener((adapter, view, position) -> {
            String userId = commodityAdapter.getItem(position).getUserid();
            String bid = commodityAdapter.getItem(position).getBid();
            String cid = commodityAdapter.getItem(position).getId();
            // A tap on the merchant area opens the merchant page; a tap anywhere else on the item
            // opens the goods detail.
            switch (view.getId()) {
                case R.id.group_merchant:
                    MerchantAty.start(getContext(), bid, MerchantType.DELICACY, CommodityType.GROUP_BUY);
                    break;
                default:
                    CommodityDetailAty.start(getContext(), "商品详情", bid, userId, cid, CommodityType.GROUP_BUY);
                    break;
            }
        });
        rvMerchant.setAdapter(commodityAdapter);
    }

    @Override
    public void onRefresh() {
        // Refresh restarts the whole chain from the banner, so the icons and page 1 of the goods
        // are reloaded too.
        page = 1;
        requestCarousel();
    }

    @Override
    public void onLoading() {
        // Only the goods are refetched; the response passes this page number to setPageItems.
        page++;
        requestGroupBuy();
    }

    private void requestCarousel() {
        commonApi.getBanner(this, "3", "group", this);
    }

    private void requestCategory(String categoryId) {
        // With no category, the icons come from the home index; otherwise the category's children
        // become the icons.
        if (TextUtils.isEmpty(categoryId)) {
            indexApi.index(getContext(), "3", "home", this);
        } else {
            categoryApi.subordinateCategory(this, categoryId, this);
        }
    }

    private void requestGroupBuy() {
        this.lat = Cache.getLat(getContext());
        this.lng = Cache.getLng(getContext());
        // The filter choice wins over the intent's category. For example, intent catId 12 with
        // filter choice 34 requests 34, and an empty filter choice falls back to 12.
        String requestCatId = TextUtils.isEmpty(selectedCatId) ? catId : selectedCatId;
        groupBuyApi.groupBuyListByGoods(this, page, limit, keywords, requestCatId, distance, sort, filter, lng, lat, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody responseBody) {
        super.onRequestSucceed(request, url, responseBody);
        // Branches match by URL substring and are independent; each of the first three starts the
        // next request in the chain.
        if (url.contains("getBanner")) {
            List<Image> images = JSON.toCollection(responseBody.getData(), Image.class);
            carouselAdapter.setItems(images);
            requestCategory(catId);
        }

        if (url.contains("/index.php/client/index")) {
            Index index = JSON.toObject(responseBody.getData(), Index.class);
            if (index != null && index.getBc() != null) {
                List<Icon> icon = index.getBc();
                // Caps the grid at ten cells. For example, 14 icons become the first 9 plus a more
                // icon; 9 or fewer are shown unchanged.
                if (Size.of(icon) > 9) {
                    icon = icon.subList(0, 9);
                    icon.add(new Icon(R.mipmap.ic_more_category_circle, "更多"));
                }
                iconAdapter.setItems(icon);
            }
            requestGroupBuy();
        }

        if (url.contains("subordinateCategory")) {
            List<Icon> icon = JSON.toCollection(responseBody.getData(), Icon.class);
            iconAdapter.setItems(icon);
            requestGroupBuy();
        }

        if (url.contains("groupBuyListByGoods")) {
            NestData nestData = JSON.toObject(responseBody.getData(), NestData.class);
            List<Commodity> commodities = JSON.toCollection(nestData.getData(), Commodity.class);
            // Uses the page field as it stands when the response arrives.
            commodityAdapter.setPageItems(page, commodities);
            // Hides the load-more footer when there are no goods at all, then resizes the cover
            // and placeholder for the new content.
            loading.setVisibility(commodityAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
            onDraw();
        }

        // Reached for every response, matched or not, so any completed request stops both
        // indicators.
        refresh.setRefreshing(false);
        loading.setLoading(false);
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {
        super.onRequestFailed(request, e);
        if (request.url().url().toString().contains("groupBuyListByGoods")) {
            // A failed goods request clears the list whatever page was asked for.
            commodityAdapter.setItems(new ArrayList<>());
            loading.setVisibility(View.GONE);
            onDraw();
        }
        // The footer is hidden on every failure, not only on goods failures.
        loading.setVisibility(View.GONE);

        // A failed banner or category step still moves the chain on to the next request.
        String failedUrl = request.url().url().toString();
        // Runs the same next steps as the success path, so the icons and goods still load when the
        // banner fails.
        if (failedUrl.contains("getBanner")) {
            requestCategory(catId);
        }
        if (failedUrl.contains("/index.php/client/index") || failedUrl.contains("subordinateCategory")) {
            requestGroupBuy();
        }

        refresh.setRefreshing(false);
        loading.setLoading(false);
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // container0's Y in the scroll content is the threshold; moveY gives the direction and is
        // positive when scrolling down.
        float topY = container0.getY();
        float moveY = scrollY - oldScrollY;
        // Pin the filter bar to the top container when scrolled past it, restore it when scrolling back
        if (scrollY > topY && moveY > 0 && (container1.getChildCount() == 0)) {
            isTopFilter = true;
            ((ViewGroup) merchantFilter.getParent()).removeAllViews();
            container1.addView(merchantFilter);
        }

        if (scrollY < topY && moveY < 0 && (container0.getChildCount() == 0)) {
            isTopFilter = false;
            ((ViewGroup) merchantFilter.getParent()).removeAllViews();
            container0.addView(merchantFilter);
        }
    }

    @Override
    public void onDraw() {
        // Fills the space below container0. For example, a refresh height of 1800 px and a
        // container0 bottom of 600 px give 1200 px for both the cover and the empty-state
        // placeholder.
        int height = refresh.getMeasuredHeight() - container0.getBottom();
        vCover.getLayoutParams().height = height;
        placeholder.getLayoutParams().height = height;
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_group_buy;
    }
}
