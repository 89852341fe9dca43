/*
 * Shows a preferred-merchant page: a banner carousel, a horizontal hot-sale list, category tabs
 * and a paged merchant list inside a scroll view with pull-to-refresh and load-more. onCreate sets
 * up the views and sends the banner, category and merchant requests. onRequestSucceed routes each
 * reply by URL, and the banner reply also sends the hot-sale request. The search button, the
 * category filter window and the tabs all change keyword or catId, reset page to 1 and reload the
 * merchant list, because every PreBusinessList request reads this shared query state. While the
 * page scrolls, the tab bar moves between two containers so that it stays at the top.
 */
package com.tallarix.eepcshopmang.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.carousel.CarouselPager;
import androidx.ui.core.recycler.SwipeLoadingLayout;
import androidx.ui.core.refrsh.SwipeRefreshLayout;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.Placeholder;

import com.google.android.material.tabs.TabLayout;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CarouselImageAdapter;
import com.tallarix.eepcshopmang.adapter.MerchantAdapter;
import com.tallarix.eepcshopmang.api.CategoryApi;
import com.tallarix.eepcshopmang.api.CommonApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.Image;
import com.tallarix.eepcshopmang.model.Item;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.CategoryType;
import com.tallarix.eepcshopmang.type.CommodityType;
import com.tallarix.eepcshopmang.type.MerchantType;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.window.FilterWindow;

import java.util.ArrayList;
import java.util.List;

public class PreferredMerchantAty extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeLoadingLayout.OnLoadingListener, NestedScrollView.OnScrollChangeListener {

    /**
     * Shared by the hot-sale and merchant requests. It is reset to 1 by search, filter, tab change
     * and refresh, raised by onLoading, and lowered again when a later merchant page fails.
     */
    private int page = 1;
    private int limit = 10;
    /**
     * Both are replaced from Cache before every merchant and hot-sale request, so these literals
     * are only starting values.
     */
    private String lng = "106.523727";
    private String lat = "29.62333";
    /**
     * Starts as "-1"; the filter and tab handlers replace it, turning "-1" or an empty id into "".
     */
    private String catId = "-1";
    private String keyword = "";
    /**
     * True while the filter callback selects a tab in code, so onTabSelected returns early instead
     * of overwriting catId and sending a second request.
     */
    private boolean selectingTab;

    private View vCover;
    private NestedScrollView scrollView;
    private FrameLayout groupSearch;
    private EditText etSearch;
    private TextView tvSearch;
    private LinearLayout groupRoot;
    private SwipeRefreshLayout refresh;
    private SwipeLoadingLayout loading;
    private Placeholder placeholder;
    private CarouselPager carousel;
    private TextView tvMore;

    private FrameLayout container0;
    private FrameLayout container1;
    private LinearLayout tabGroup;
    private TabLayout tabLayout;
    private TextView ivCategory;

    private RecyclerView rvHotSale;
    private MerchantAdapter merchantAdapter;
    private CarouselImageAdapter carouselImageAdapter;
    private RecyclerView rvMerchant;

    private MerchantAdapter preferredAdapter;
    //数据
    private List<Item> items;
    private FrameLayout groupRefresh;
    private TextView tvDivider;

    private CommonApi commonApi;
    private CategoryApi categoryApi;

    private String title;

    public static void start(Context context, String title) {
        Intent intent = new Intent(context, PreferredMerchantAty.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_preferred_merchant;
    }

    @Override
    public void onInitViews() {
        super.onInitViews();

        scrollView = findViewById(R.id.scroll_view);
        groupSearch = findViewById(R.id.group_search);
        tvDivider = findViewById(R.id.tv_divider);
        refresh = findViewById(R.id.refresh);
        loading = findViewById(R.id.loading);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        container0 = findViewById(R.id.container_0);
        container1 = findViewById(R.id.container_1);
        tabGroup = findViewById(R.id.tab_group);
        tabLayout = findViewById(R.id.tab_layout);
        ivCategory = findViewById(R.id.iv_category);
        rvMerchant = findViewById(R.id.rv_merchant);
        carousel = findViewById(R.id.carousel);
        tvMore = findViewById(R.id.tv_more);
        rvHotSale = findViewById(R.id.rv_hot_sale);
        vCover = findViewById(R.id.v_cover);
        groupRefresh = findViewById(R.id.group_refresh);
        placeholder = findViewById(R.id.placeholder);
        groupRoot = findViewById(R.id.group_root);
        addClick(tvSearch, ivCategory, tvMore);

        refresh.setColorSchemeColors(getResources().getColor(R.color.theme));
        scrollView.setOnScrollChangeListener(this);
        refresh.setOnRefreshListener(this);
        loading.setOnLoadingListener(this);

        commonApi = new CommonApi();
        categoryApi = new CategoryApi();

        // Read here and passed to setTitle in onCreate.
        title = getIntent().getStringExtra("title");
        // Clears the subcategories stored for this page's category when it opens.
        Cache.setCategory(getContext(), catId, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more:
                MoreMerchantAty.start(this, "更多好店", true, "", CategoryType.DELICACY);
                break;
            case R.id.tv_search:
                // Empty input shows the field's hint as a toast and sends nothing; otherwise the
                // keyword is kept in the field, so load-more pages use it too, and the list
                // restarts at page 1.
                String keyword = Text.from(etSearch);
                if (TextUtils.isEmpty(keyword)) {
                    showToast(etSearch.getHint().toString());
                    return;
                }
                this.keyword = keyword;
                page = 1;
                requestMerchant();
                break;
            case R.id.iv_category:
                FilterWindow.showCategory("-1",
                        new View[]{}, tvDivider, vCover, (window, item, subItem) -> {
                            // A subItem id of "-1" stands for no category filter and is sent as an
                            // empty catId.
                            catId = subItem.getId() + "";

                            if (catId.equals("-1")) {
                                catId = "";
                            }
                            page = 1;
                            selectingTab = true;
                            if (item.getName().equals("全部")) { // 筛选一级分类"全部"的处理
                                // Selecting a different tab here leaves catId and the tags as
                                // they are; the lines below set the tags and send the request.
                                checkTab(subItem.getName());
                            } else {
                                // For any other first-level choice, the tab named after that item
                                // is selected.
                                checkTab(item.getName());
                            }
                            // Cleared before the request so that later taps on tabs reach the
                            // listener again.
                            selectingTab = false;
                            setCategoryTags(item.getName(), subItem.getName());
                            requestMerchant();
                        });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(title);
        setTitleColor(Color.WHITE);
        setBackIcon(R.mipmap.ic_back_white);
        setAppActionBarColor(Color.parseColor("#FB826F"));
        // Views and adapters are ready before the three requests so that their replies have
        // something to fill; the tabs stay empty until the category reply rebuilds them.
        initCarousel();
        initHotSale();
        initTabLayout(null);
        initMerchant();

        requestCarousel();
        requestCategory();
        requestMerchant();
    }

    @Override
    public void onLoading() {
        // Asks for the next page; onRequestFailed steps it back if that merchant request fails.
        page++;
        requestMerchant();
    }

    @Override
    public void onRefresh() {
        page = 1;
        requestCarousel();
        requestCategory();
        requestMerchant();
    }

    //轮播设置
    private void initCarousel() {
        carouselImageAdapter = new CarouselImageAdapter(getContext());
        carouselImageAdapter.setRadius(getResources().getDimensionPixelOffset(R.dimen.dp_5));
        carousel.setAdapter(carouselImageAdapter);
    }

    //热销商家设置
    private void initHotSale() {
        merchantAdapter = new MerchantAdapter(getContext());
        merchantAdapter.setViewType(MerchantAdapter.ITEM_HOT_SALE);
        merchantAdapter.setOnItemClickListener((adapter, view, position) -> {
            String id = adapter.getItem(position).getId();
            MerchantAty.start(getContext(), id, MerchantType.DELICACY, CommodityType.DELICACY);

        });
        rvHotSale.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvHotSale.setAdapter(merchantAdapter);
    }

    //根据分类名选中标签
    private void checkTab(String tabName) {
        // Selects every tab whose text equals tabName, and leaves the selection unchanged when
        // none matches; getText() + "" turns a null text into "null".
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            String name = tabLayout.getTabAt(i).getText() + "";
            if (name.equals(tabName)) {
                Log.i("RRL", "->" + name + "," + i);
                tabLayout.getTabAt(i).select();
            }
        }
    }

    //分类设置
    private void initTabLayout(List<Item> items) {
        // Called with null from onCreate and again with the category list; each call clears the
        // tabs and rebuilds them in list order, so tab i matches items.get(i).
        tabLayout.removeAllTabs();
        for (int i = 0; i < Size.of(items); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(items.get(i).getName());
            tabLayout.addTab(tab);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (selectingTab) {
                    return;
                }
                String id = PreferredMerchantAty.this.items.get(tab.getPosition()).getId();
                String name = PreferredMerchantAty.this.items.get(tab.getPosition()).getName();

                // An empty or null id clears the category filter. For example, a tab whose item id
                // is "12" sets catId to "12", sets the tags to "全部" and the tab name, and requests
                // page 1.
                if (TextUtils.isEmpty(id) == false) {
                    catId = id;
                } else {
                    catId = "";
                }

                setCategoryTags("全部", name);
                page = 1;
                requestMerchant();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    //好店商家设置
    private void initMerchant() {
        preferredAdapter = new MerchantAdapter(getContext());
        preferredAdapter.setViewType(MerchantAdapter.ITEM_PREFERRED);
        preferredAdapter.setPlaceholder(placeholder);
        preferredAdapter.setOnItemClickListener((adapter, view, position) -> {
            String id = adapter.getItem(position).getId();
            MerchantAty.start(getContext(), id, MerchantType.DELICACY, CommodityType.DELICACY);
        });
        rvMerchant.setLayoutManager(new LinearLayoutManager(getContext()));
        rvMerchant.setAdapter(preferredAdapter);
    }

    private void requestCarousel() {
        commonApi.getBanner(this, "3", "group", this);
    }

    private void requestHotMerchant() {
        // Location is re-read from Cache on each call; the hot-sale list uses the same page and
        // limit as the merchant list.
        lat = Cache.getLat(getContext());
        lng = Cache.getLng(getContext());
        categoryApi.hotBusiness(getContext(), lng, lat, page, limit, this);
    }

    private void requestCategory() {
        categoryApi.businessCategoryAllRead(getContext(), this);
    }

    private void requestMerchant() {
        lat = Cache.getLat(getContext());
        lng = Cache.getLng(getContext());
        categoryApi.PreBusinessList(getContext(), keyword, catId, lng, lat, page, limit, this);
    }

    //二级 分类设置
    private void setCategoryTags(String itemName, String itemName2) {
        List<Item> tags = new ArrayList<>();
        tags.add(new Item(itemName));
        tags.add(new Item(itemName2));
        tvDivider.setTag(JSON.toJson(tags));
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody result) {
        super.onRequestSucceed(request, url, result);
        if (url.contains("getBanner")) {
            List<Image> images = JSON.toCollection(result.getData(), Image.class);
            carouselImageAdapter.setItems(images);
            // The hot-sale request is sent only after the banner reply, so if the banner request
            // fails, the hot-sale list is not requested either.
            requestHotMerchant();
        }
        if (url.contains("hotBusiness")) {
            NestData nestData = JSON.toObject(result.getData(), NestData.class);
            List<Merchant> merchants = JSON.toCollection(nestData.getListData(), Merchant.class);
            merchantAdapter.setPageItems(page, merchants);
        }

        if (url.contains("businessCategoryAllRead")) {
            // The raw category data is cached before parsing, and the prepended "全部" Item makes
            // tab 0 stand for no category.
            Cache.setAllMerchantCategory(getContext(), result.getData());
            items = JSON.toCollection(result.getData(), Item.class);
            items.add(0, new Item("全部", true));
            initTabLayout(items);
            setCategoryTags("全部", "全部");
        }
        if (url.contains("PreBusinessList")) {
            NestData nestData = JSON.toObject(result.getData(), NestData.class);
            List<Merchant> merchants = JSON.toCollection(nestData.getListData(), Merchant.class);
            // The list is filled with the page number current when the reply arrives; only this
            // reply turns off the refresh and load-more indicators.
            preferredAdapter.setPageItems(page, merchants);

            refresh.setRefreshing(false);
            loading.setLoading(false);
        }
    }

    @Override
    public void onRequestFailed(Request request, Exception error) {
        super.onRequestFailed(request, error);
        refresh.setRefreshing(false);
        loading.setLoading(false);
        // Only a failed merchant page beyond the first is stepped back: if page 3 fails, page
        // returns to 2, so the next onLoading asks for 3 again.
        if (page > 1 && request.url().url().toString().contains("PreBusinessList")) {
            page--;
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The placeholder height is the space in the refresh view below container0; for example,
        // 1800 - 700 = 1100 px.
        int height = refresh.getMeasuredHeight() - container0.getBottom();
        placeholder.getLayoutParams().height = height;

        float tagsY = container0.getY();
        float scrollDy = scrollY - oldScrollY;
        // Scrolling down past container0's top moves tabGroup into container1 so the tabs stay
        // pinned, and scrolling back up above it moves them back. The child-count checks stop the
        // move from repeating on every event. With container0 at y 600, scrolling from 590 to 610
        // pins the tabs, while a scrollY of exactly 600 triggers neither branch.
        if (scrollY > tagsY && scrollDy > 0) {
            if (container1.getChildCount() == 0) {
                ((ViewGroup) tabGroup.getParent()).removeAllViews();
                container1.addView(tabGroup);
            }
        }
        if (scrollY < tagsY && scrollDy < 0) {
            if (container0.getChildCount() == 0) {
                ((ViewGroup) tabGroup.getParent()).removeAllViews();
                container0.addView(tabGroup);
            }
        }
    }

}
