/*
 * Builds a category screen from three requests: child-category icons, banner images and a paged
 * merchant list. The icons fill a five-column grid and a carousel split into pages of 15. The
 * merchant list can be narrowed by filter, distance, sort and search text. onRequestSucceed and
 * onRequestFailed choose the affected views by matching substrings of the request URL.
 * Pull-to-refresh repeats all three requests, while load-more fetches only the next merchant page.
 * While scrolling, the filter bar is moved between an inline container and a top container.
 */
package com.tallarix.eepcshopmang.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.carousel.CarouselPager;
import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.SwipeLoadingLayout;
import androidx.ui.core.refrsh.SwipeRefreshLayout;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.Placeholder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CarouselIconAdapter;
import com.tallarix.eepcshopmang.adapter.CarouselImageAdapter;
import com.tallarix.eepcshopmang.adapter.IconAdapter;
import com.tallarix.eepcshopmang.adapter.MerchantAdapter;
import com.tallarix.eepcshopmang.api.CategoryApi;
import com.tallarix.eepcshopmang.api.CommonApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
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
 * @des 二级分类
 */
public class SecondaryAty extends BaseActivity implements NestedScrollView.OnScrollChangeListener, SwipeRefreshLayout.OnRefreshListener, SwipeLoadingLayout.OnLoadingListener, MerchantFilterView.OnMerchantFilterSelectListener, EditSearchView.OnEditSearchButtonConfirmListener {

    private LinearLayout groupRoot;
    private SwipeRefreshLayout refresh;
    private SwipeLoadingLayout loading;
    private EditSearchView editSearch;
    private NestedScrollView scrollView;
    private RecyclerView rvFunction;
    private CarouselPager carousel;
    private CarouselPager carouselIcon;
    private FrameLayout container0;
    private RecyclerView rvMerchant;
    private FrameLayout container1;
    private Placeholder placeholder;
    private MerchantFilterView merchantFilter;
    private View vCover;

    private boolean isFilterTop;

    /**
     * The id from the intent stays the parent category for subordinateCategory. catID starts with
     * the same value but may be changed by the filter.
     */
    private String title;
    private String id;

    /**
     * Empty filter values are sent as they are until the user picks a filter or confirms a search.
     */
    private String catID = "";
    private String distance = "";
    private String sort = "";
    private String search = "";
    /**
     * Overwritten from Cache before every merchant request.
     */
    private String lng = "106.523727";
    private String lat = "29.62333";
    private int page = 1;
    private int limit = 10;

    private MerchantAdapter adapter;
    private IconAdapter functionAdapter;
    private CarouselImageAdapter carouselAdapter;
    private CarouselIconAdapter carouselIconAdapter;

    private CategoryApi categoryApi;
    private CommonApi commonApi;
    private CategoryType categoryType;

    /**
     * categoryType travels as a Serializable extra and is cast back in onInitViews.
     */
    public static void start(Context context, String title, String id, CategoryType type) {
        Intent intent = new Intent(context, SecondaryAty.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        intent.putExtra("categoryType", type);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_secondary;
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        groupRoot = findViewById(R.id.group_root);
        refresh = findViewById(R.id.refresh);
        loading = findViewById(R.id.loading);
        editSearch = findViewById(R.id.edit_search);
        scrollView = findViewById(R.id.scroll_view);
        rvFunction = findViewById(R.id.rv_function);
        carousel = findViewById(R.id.carousel);
        carouselIcon = findViewById(R.id.carousel_icon);
        container0 = findViewById(R.id.container_0);
        rvMerchant = findViewById(R.id.rv_merchant);
        container1 = findViewById(R.id.container_1);
        merchantFilter = findViewById(R.id.merchant_filter);
        vCover = findViewById(R.id.v_cover);
        placeholder = findViewById(R.id.placeholder);
        editSearch.setHint("请输入商家、商品名称或服务");
        editSearch.setOnEditSearchButtonConfirmListener(this);
        refresh.setColorSchemeColors(getResources().getColor(R.color.theme));
        refresh.setOnRefreshListener(this);
        loading.setOnLoadingListener(this);
        loading.attachNestedScrollView(scrollView);
        scrollView.setOnScrollChangeListener(this);
        merchantFilter.setOnMerchantFilterSelectListener(this);
        merchantFilter.setCover(vCover, rvMerchant);
        // The chained assignment gives catID and id the same starting value.
        catID = id = getIntent().getStringExtra("id");
        merchantFilter.setCategoryId(id);
        categoryType = (CategoryType) getIntent().getSerializableExtra("categoryType");
        categoryApi = new CategoryApi();
        commonApi = new CommonApi();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onEditSearchButtonConfirm(String search) {
        // A confirmed search restarts the merchant list at page 1. Category icons and banners are
        // not requested again.
        this.search = Text.from(search);
        page = 1;
        requestMerchant();
    }

    /**
     * Each filter type updates one request value, and other values keep their earlier choices, so
     * filters add up. Any type, even one not matched here, restarts the list at page 1.
     */
    @Override
    public void onMerchantFilterSelected(FilterType type, String value) {
        if (type == FilterType.CATEGORY) {
            catID = value;
        }
        if (type == FilterType.NEARBY) {
            distance = value;
        }
        if (type == FilterType.SMART) {
            sort = value;
        }
        refreshMerchant();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("title");
        setTitle(title);
        initFunction();
        initCarousel();
        initCarouselIcon();
        initMerchant();
        id = getIntent().getStringExtra("id");
        requestCategory();
        requestCarousel();
        // The icon carousel is filled by showCarouselIcon for every category but is shown only for
        // ENTERTAINMENT.
        carouselIcon.setVisibility(categoryType == CategoryType.ENTERTAINMENT ? View.VISIBLE : View.GONE);
        refreshMerchant();
    }

    @Override
    public void onRefresh() {
        // A pull reloads icons, banners and the first merchant page together.
        requestCategory();
        requestCarousel();
        refreshMerchant();
    }

    @Override
    public void onLoading() {
        page++;
        requestMerchant();
    }

    private void refreshMerchant() {
        page = 1;
        requestMerchant();
    }

    private void requestCategory() {
        // Uses the parent id, not catID, so picking a category filter does not change the icon
        // grid.
        categoryApi.subordinateCategory(this, id, this);
    }

    private void requestCarousel() {
        // The banner request uses fixed arguments that do not depend on the category.
        commonApi.getBanner(getContext(), "3", "group", this);
    }

    private void requestMerchant() {
        lat = Cache.getLat(getContext());
        lng = Cache.getLng(getContext());
        // Sends search, filters, location and paging together, so any change to these fields
        // applies to the next page as well.
        categoryApi.businessList(this, search, catID, distance, sort, lng, lat, page, limit, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // The three checks are separate ifs, so each reply updates only the views whose URL
        // substring it matches.
        if (url.contains("subordinateCategory")) {
            List<Icon> icons = JSON.toCollection(body.getData(), Icon.class);
            functionAdapter.setItems(icons);
            // The same icon list feeds both the grid and the paged carousel.
            showCarouselIcon(icons);
        }
        if (url.contains("getBanner")) {
            List<Image> images = JSON.toCollection(body.getData(), Image.class);
            carouselAdapter.setItems(images);
        }
        if (url.contains("businessList")) {
            NestData data = JSON.toObject(body.getData(), NestData.class);
            List<Merchant> merchants = JSON.toCollection(data.getListData(), Merchant.class);
            adapter.setPageItems(page, merchants);
            loading.setLoading(false);
            // The load-more layout is hidden while the adapter has no items and shown again once
            // results arrive.
            loading.setVisibility(adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        }
        // The pull indicator is cleared after any successful reply, not only the merchant one.
        refresh.setRefreshing(false);
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {
        super.onRequestFailed(request, e);
        refresh.setRefreshing(false);
        loading.setLoading(false);
        // Only a failed merchant page rolls back the counter, because icon and banner failures do
        // not change paging. For example, a failed page 2 sets page back to 1.
        if (page > 1 && request.url().url().toString().contains("businessList")) {
            page--;
        }
    }

    private void initFunction() {
        rvFunction.setLayoutManager(new GridLayoutManager(getContext(), 5));
        functionAdapter = new IconAdapter(getContext());
        functionAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<Icon>() {
            @Override
            public void onItemClick(RecyclerAdapter<Icon> adapter, View v, int position) {
                // The id is turned into a String by concatenation with "" before it is passed on.
                MoreMerchantAty.start(getContext(), "", true, "" + adapter.getItem(position).getId(), categoryType);
            }
        });
        int size = getResources().getDimensionPixelSize(R.dimen.dp_25);
        functionAdapter.setSize(size);
        // The radius is half the icon size, so a 50 px icon gets a 25 px radius.
        functionAdapter.setRadius(size / 2);
        rvFunction.setAdapter(functionAdapter);
    }

    private void initCarousel() {
        carouselAdapter = new CarouselImageAdapter(getContext());
        carousel.setAdapter(carouselAdapter);
    }

    private void initCarouselIcon() {
        carouselIconAdapter = new CarouselIconAdapter(getContext());
        carouselIcon.setAdapter(carouselIconAdapter);
    }

    private void showCarouselIcon(List<Icon> icons) {
        // Each carousel page holds at most 15 icons; setItems receives the list of pages.
        int count = Size.of(icons);
        List<List<Icon>> totals = new ArrayList<>();
        if (count <= 15) {
            // Fifteen icons or fewer, including none, make a single page that holds the given list
            // itself.
            totals.add(icons);
        } else {
            // fullPages counts the full groups of 15 and remainder counts the icons left over. For
            // example, 37 icons give 2 full groups and a remainder of 7.
            int fullPages = count / 15;
            for (int i = 0; i < fullPages; i++) {
                List<Icon> pages = new ArrayList<>();
                // Page i copies icons from i*15 up to (i+1)*15, so the second page holds indexes
                // 15 to 29.
                pages.addAll(icons.subList(i * 15, (i + 1) * 15));
                totals.add(pages);
            }
            List<Icon> rest = new ArrayList<>();
            int remainder = count % 15;
            // The tail page starts at count - remainder. For 37 icons it holds indexes 30 to 36,
            // and 30 icons give exactly two pages with no empty third.
            if (remainder != 0) {
                rest.addAll(icons.subList(count - remainder, count));
                totals.add(rest);
            }
        }
        carouselIconAdapter.setItems(totals);
    }

    private void initMerchant() {
        rvMerchant.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MerchantAdapter(getContext());
        adapter.setViewType(MerchantAdapter.ITEM_INDEX_SECONDARY);
        // The placeholder is handed to the adapter along with the list it serves.
        adapter.setPlaceholder(placeholder);
        adapter.setOnItemClickListener((adapter, view, i) -> {
            String id = adapter.getItem(i).getId();
            // Every merchant opens with DELICACY types, whatever categoryType this screen has.
            MerchantAty.start(this, id, MerchantType.DELICACY, CommodityType.DELICACY);
        });
        rvMerchant.setAdapter(adapter);
    }

    @Override
    public void onScrollChange(NestedScrollView nsv, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // container0's Y position is the scroll offset at which the inline filter reaches the top.
        float marginTop = container0.getY();
        float diff = scrollY - oldScrollY;
        // Pins the filter when scrolling down past container0, for example from 590 to 610 with
        // container0 at 600. The empty-container check moves it only once per crossing.
        if (scrollY > marginTop && diff > 0 && container1.getChildCount() == 0) {
            ((ViewGroup) merchantFilter.getParent()).removeAllViews();
            container1.addView(merchantFilter);
            isFilterTop = true;
        }
        // The reverse move: scrolling up above container0 puts the filter back inline when
        // container0 is empty.
        if (scrollY < marginTop && diff < 0 && container0.getChildCount() == 0) {
            ((ViewGroup) merchantFilter.getParent()).removeAllViews();
            container0.addView(merchantFilter);
            isFilterTop = true;
        }
    }
}
