/*
 * Runs the food category screen, which shows sub-category icons, a banner carousel and a paged
 * merchant list narrowed by category, distance, sort order and search keywords. onRefresh fires
 * the category, banner and first-page merchant requests, with this activity as the callback, and
 * onRequestSucceed routes each response to its adapter by a substring of the request URL. The
 * query state in catID, distance, sort, search and page is shared by every merchant request.
 * Filter picks and searches reset page to 1, load-more increments it, and a failed load-more steps
 * it back. While the user scrolls, the merchant filter bar is moved between an in-page container
 * and a pinned container.
 */
package com.tallarix.eepcshopmang.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CarouselImageAdapter;
import com.tallarix.eepcshopmang.adapter.CommodityAdapter;
import com.tallarix.eepcshopmang.adapter.IconAdapter;
import com.tallarix.eepcshopmang.adapter.MerchantAdapter;
import com.tallarix.eepcshopmang.api.CategoryApi;
import com.tallarix.eepcshopmang.api.CommonApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.model.Icon;
import com.tallarix.eepcshopmang.model.Image;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.CategoryType;
import com.tallarix.eepcshopmang.type.CommodityType;
import com.tallarix.eepcshopmang.type.FilterType;
import com.tallarix.eepcshopmang.type.MerchantType;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.widget.EditSearchView;
import com.tallarix.eepcshopmang.widget.MerchantFilterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 美食
 */
public class DelicacyAty extends BaseActivity implements NestedScrollView.OnScrollChangeListener, SwipeRefreshLayout.OnRefreshListener, SwipeLoadingLayout.OnLoadingListener, MerchantFilterView.OnMerchantFilterSelectListener, EditSearchView.OnEditSearchButtonConfirmListener {
    private LinearLayout groupRoot;
    private SwipeRefreshLayout refresh;
    private SwipeLoadingLayout loading;
    private NestedScrollView nsv;
    private EditSearchView editSearch;
    private RecyclerView rvTopIcon;
    private CarouselPager carousel;
    private LinearLayout llHour;
    private TextView tvHour;
    private TextView tvMinutes;
    private TextView tvSeconds;
    private RecyclerView rvLimit;
    private FrameLayout filterContainer1;
    private RecyclerView rvMerchant;
    private FrameLayout filterContainer0;
    private MerchantFilterView merchantFilter;
    private View vCover;

    private IconAdapter iconAdapter;
    private CarouselImageAdapter carouselAdapter;
    private CommodityAdapter limitAdapter;
    private MerchantAdapter merchantAdapter;

    private CategoryApi categoryApi;
    private CommonApi commonApi;

    /**
     * Category id taken from the launching intent; the category and "more" requests are keyed by
     * it, while catID can later diverge through the filter.
     */
    private String id;
    private String catID = "";   //分类id
    private String distance = "";     //距离
    private String sort = "";         //智能排序
    private String search = "";       //搜索关键词
    /**
     * These starting coordinates are replaced from Cache at the start of every merchant request,
     * so they only matter as declared defaults.
     */
    private String lng = "106.523727";    //当前经度
    private String lat = "29.62333";   //当前纬度
    /**
     * Page is 1-based; limit is the number of merchants asked for per page, which is 10 here.
     */
    private int page = 1;
    private int limit = 10;

    private View[] views;

    /**
     * 打开美食页面
     *
     * @param context context
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, DelicacyAty.class);
        // Stored under the key "id", which onInitViews reads back with getStringExtra.
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        groupRoot = findViewById(R.id.group_root);
        refresh = findViewById(R.id.refresh);
        loading = findViewById(R.id.loading);
        nsv = findViewById(R.id.nsv);
        editSearch = findViewById(R.id.edit_search);
        rvTopIcon = findViewById(R.id.rv_top_icon);
        carousel = findViewById(R.id.carousel);
        llHour = findViewById(R.id.ll_hour);
        tvHour = findViewById(R.id.tv_hour);
        tvMinutes = findViewById(R.id.tv_minutes);
        tvSeconds = findViewById(R.id.tv_seconds);
        rvLimit = findViewById(R.id.rv_limit);
        filterContainer1 = findViewById(R.id.filter_container_1);
        rvMerchant = findViewById(R.id.rv_merchant);
        filterContainer0 = findViewById(R.id.filter_container_0);
        merchantFilter = findViewById(R.id.merchant_filter);
        vCover = findViewById(R.id.v_cover);
        editSearch.setHint("请输入商家、商品名称");
        editSearch.setOnEditSearchButtonConfirmListener(this);
        addClick(llHour);
        refresh.setColorSchemeColors(getResources().getColor(R.color.theme));
        refresh.setOnRefreshListener(this);
        loading.attachNestedScrollView(nsv);
        loading.setOnLoadingListener(this);
        nsv.setOnScrollChangeListener(this);
        merchantFilter.setOnMerchantFilterSelectListener(this);
        merchantFilter.setCover(vCover, rvMerchant);

        id = getIntent().getStringExtra("id");
        // The merchant list starts filtered by the screen's own category until a CATEGORY pick in
        // the filter replaces catID.
        catID = id;
        merchantFilter.setCategoryId(id);

        categoryApi = new CategoryApi();
        commonApi = new CommonApi();

        // The time-limited header and its horizontal list start hidden; nothing else in this class
        // makes them visible.
        llHour.setVisibility(View.GONE);
        rvLimit.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_hour:
                MoreMerchantAty.start(this, "", true, id, CategoryType.DELICACY);
                break;
        }
    }

    @Override
    public void onEditSearchButtonConfirm(String keywords) {
        // A new search keeps the current category, distance and sort values and only restarts
        // paging from the first page.
        search = keywords;
        page = 1;
        requestMerchant();
    }

    @Override
    public void onMerchantFilterSelected(FilterType type, String key) {
        // Only the field matching the picked filter type changes, so the three filters add up; for
        // example, picking a distance keeps an earlier sort choice.
        if (type == FilterType.CATEGORY) {
            catID = key;
        }
        if (type == FilterType.NEARBY) {
            distance = key;
        }
        if (type == FilterType.SMART) {
            sort = key;
        }
        refreshMerchant();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_delicacy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The init steps create the adapters that onRequestSucceed writes into, so they must run
        // before onRefresh sends any request.
        super.onCreate(savedInstanceState);
        setTitle("美食");
        initFunctionIcon();
        initCarousel();
        initTimeLimit();
        initMerchant();
        //请求数据
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads all three sections; the merchant list goes back to page 1
        // through refreshMerchant.
        requestCategory();
        requestCarousel();
        refreshMerchant();
    }

    private void refreshMerchant() {
        page = 1;
        requestMerchant();
    }

    @Override
    public void onLoading() {
        // The page is advanced before the request so the response is stored as that page;
        // onRequestFailed undoes the step if the request fails.
        page++;
        requestMerchant();
    }

    /**
     * 请求商品分类
     */
    private void requestCategory() {
        categoryApi.subordinateCategory(this, id, this);
    }

    /**
     * 请求轮播图
     */
    private void requestCarousel() {
        // The banner result comes back through onRequestSucceed under a URL containing
        // "getBanner".
        commonApi.getBanner(this, "3", "meishi", this);
    }

    /**
     * 请求商家列表
     */
    private void requestMerchant() {
        // Coordinates are re-read from Cache on every request so each page uses the latest stored
        // location.
        lat = Cache.getLat(getContext());
        lng = Cache.getLng(getContext());
        categoryApi.businessList(this, search, catID, distance, sort, lng, lat, page, limit, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody result) {
        super.onRequestSucceed(request, url, result);
        // Responses are told apart by URL substring, so one success callback serves the category,
        // banner and merchant requests.
        if (url.contains("subordinateCategory")) {
            List<Icon> icon = JSON.toCollection(result.getData(), Icon.class);
            // The list is capped at nine categories plus the "more" cell; for example, 12
            // categories give 9 + 1 = 10 cells, two full rows in the 5-column grid.
            if (Size.of(icon) > 9) {
                icon = icon.subList(0, 9);
            }
            // The "more" cell is always appended last, which the icon click handler relies on to
            // tell it from a real category.
            icon.add(new Icon(R.mipmap.ic_more_category_circle, "更多"));
            iconAdapter.setItems(icon);
        }
        if (url.contains("getBanner")) {
            List<Image> images = JSON.toCollection(result.getData(), Image.class);
            carouselAdapter.setItems(images);
            // The carousel collapses when the response holds no images.
            carousel.setVisibility(carouselAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
        }
        if (url.contains("businessList")) {
            // The merchant rows sit inside a nested wrapper, so the data is parsed first as
            // NestData and then its list part as Merchant items.
            List<Merchant> item = JSON.toCollection(JSON.toObject(result.getData(), NestData.class).getListData(), Merchant.class);
            // The current page number goes in with the rows; the load-more spinner stops only for
            // merchant responses.
            merchantAdapter.setPageItems(page, item);
            loading.setLoading(false);
        }
        // The pull-to-refresh indicator stops after any successful response, whichever arrives
        // first.
        refresh.setRefreshing(false);
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {
        super.onRequestFailed(request, e);
        refresh.setRefreshing(false);
        loading.setLoading(false);
        // Only load-more requests run with a page above 1, so step back to the page that failed.
        if (page > 1 && request.url().url().toString().contains("businessList")) {
            page--;
        }
    }

    private void initFunctionIcon() {
        iconAdapter = new IconAdapter(getContext());
        iconAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The last position is the appended "more" cell, which opens the full category screen
            // instead of a subcategory.
            if (position == adapter.getItemCount() - 1) {
                MoreCategoryAty.start(this, id);
            } else {
                // The numeric id is turned into a String by concatenating it with an empty string.
                SecondaryAty.start(this, adapter.getItem(position).getName(), adapter.getItem(position).getId() + "", CategoryType.DELICACY);
            }
        });
        iconAdapter.setSize(getContext().getResources().getDimensionPixelSize(R.dimen.dp_34));
        // Five columns match the cap of ten icons set in onRequestSucceed.
        rvTopIcon.setLayoutManager(new GridLayoutManager(getContext(), 5));
        rvTopIcon.setAdapter(iconAdapter);
    }

    private void initCarousel() {
        carouselAdapter = new CarouselImageAdapter(getContext());
        carousel.setAdapter(carouselAdapter);
    }

    private void initTimeLimit() {
        limitAdapter = new CommodityAdapter(getContext());
        limitAdapter.setViewType(CommodityAdapter.ITEM_INDEX);
        rvLimit.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false));
        rvLimit.setAdapter(limitAdapter);

        // Ten empty Commodity objects fill the horizontal list locally; no request fills this
        // adapter.
        List<Commodity> items = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            items.add(new Commodity());
        }
        limitAdapter.setItems(items);
    }

    private void initMerchant() {
        rvMerchant.setLayoutManager(new LinearLayoutManager(getContext()));
        merchantAdapter = new MerchantAdapter(getContext());
        merchantAdapter.setViewType(MerchantAdapter.ITEM_DELICACY);
        merchantAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Opens the tapped merchant, passing its id together with the food merchant and
            // commodity types.
            MerchantAty.start(getContext(), adapter.getItem(position).getId(), MerchantType.DELICACY, CommodityType.DELICACY);
        });
        rvMerchant.setAdapter(merchantAdapter);
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        //此时v是nestedScrollView
        float filter1Y = filterContainer1.getY();
        // A positive value means the content moved up, that is, the user scrolled down.
        float upSlide = scrollY - oldScrollY;
        // Example: with filter1Y = 600, a scroll from 590 to 610 gives upSlide = 20, so the bar
        // moves to the pinned container; scrolling back from 610 to 590 returns it. The
        // child-count checks stop repeat moves, and removeAllViews on the current parent comes
        // first because a View can have only one parent.
        if (scrollY > filter1Y && upSlide > 0 && filterContainer0.getChildCount() == 0) {
            ((ViewGroup) merchantFilter.getParent()).removeAllViews();
            filterContainer0.addView(merchantFilter);
        }
        if (scrollY < filter1Y && upSlide < 0 && filterContainer1.getChildCount() == 0) {
            ((ViewGroup) merchantFilter.getParent()).removeAllViews();
            filterContainer1.addView(merchantFilter);
        }
    }
}
