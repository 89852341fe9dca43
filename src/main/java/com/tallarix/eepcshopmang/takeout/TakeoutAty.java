/*
 * Shows the takeout home screen: a grid of category icons and a paged merchant list that can be
 * narrowed by search text, category, distance and sort order. Pull-to-refresh reloads the
 * categories, the banner and the first merchant page, and scrolling to the end loads the next
 * page. Every response comes back through onRequestSucceed or onRequestFailed, which tell requests
 * apart by their URL text. The fields catID, distance, sort, search and page hold the current
 * query, and requestMerchant reads them on each call. While the page scrolls, the filter bar moves
 * between an in-page slot and a pinned slot, and isFilterTop records which slot holds it.
 */
package com.tallarix.eepcshopmang.takeout;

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
import androidx.ui.core.recycler.SwipeLoadingLayout;
import androidx.ui.core.refrsh.SwipeRefreshLayout;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.ClearEditText;
import androidx.ui.core.widget.Placeholder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.IconAdapter;
import com.tallarix.eepcshopmang.adapter.MerchantAdapter;
import com.tallarix.eepcshopmang.api.CategoryApi;
import com.tallarix.eepcshopmang.api.CommonApi;
import com.tallarix.eepcshopmang.api.TakeoutApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.index.MoreCategoryAty;
import com.tallarix.eepcshopmang.index.MoreMerchantAty;
import com.tallarix.eepcshopmang.index.SecondaryAty;
import com.tallarix.eepcshopmang.main.LoginAty;
import com.tallarix.eepcshopmang.model.Icon;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.CategoryType;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.window.FilterWindow;

import java.util.List;

/**
 * 外卖首页
 */
@SuppressWarnings("rawtypes")
public class TakeoutAty extends BaseActivity implements NestedScrollView.OnScrollChangeListener, SwipeRefreshLayout.OnRefreshListener, SwipeLoadingLayout.OnLoadingListener {

    /**
     * Category ID from the launching intent. It seeds catID and is passed to the category filter
     * and to the more-category and more-merchant screens.
     */
    private String id;
    /**商品分类ID*/
    private String catID = "";
    /**
     * Filter values sent with every merchant request. They stay empty until the matching popup or
     * the search button sets them.
     */
    private String distance = "";
    private String sort = "";
    private String search = "";

    /**经纬度参数*/
    private String lng = "106.523727";
    /**
     * Default coordinates. requestMerchant overwrites both from Cache before each merchant
     * request.
     */
    private String lat = "29.62333";
    /**当前页数*/
    private int page = 1;
    /**请求条数*/
    private int limit = 10;

    /**
     * Puts the category ID under the "id" extra, which onInitViews reads back.
     */
    public static void start(Context context,String id){
        Intent intent = new Intent(context,TakeoutAty.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    private LinearLayout groupRoot;
    private ClearEditText etSearch;
    private TextView tvSearch;
    private SwipeRefreshLayout refresh;
    private NestedScrollView nsv;
    private RecyclerView rvTopIcon;
    private FrameLayout filterContainer1;
    private LinearLayout llFilter;
    private TextView tvCategory;
    private TextView tvNearby;
    private TextView tvSort;
    private RecyclerView rvMerchant;
    private View vCover;
    private FrameLayout filterContainer0;
    private Placeholder placeholder;
    private SwipeLoadingLayout loading;

    private TakeoutApi takeoutApi;
    private CommonApi commonApi;
    private CategoryApi categoryApi;

    private IconAdapter iconAdapter;
    private MerchantAdapter merchantAdapter;
    /**
     * The three filter tabs, passed to each FilterWindow call together with the tab that was
     * tapped.
     */
    private View[] views;

    /**
     * 筛选栏是否置顶
     */
    private boolean isFilterTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The adapters are created before onRefresh because its responses are written into
        // iconAdapter and merchantAdapter.
        super.onCreate(savedInstanceState);
        setTitle("外卖");
        initFunctionIcon();
        initMerchant();
        onRefresh();
    }

    @Override
    public void onInitViews() {
        super.onInitViews();

        groupRoot = findViewById(R.id.group_root);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        refresh = findViewById(R.id.refresh);
        nsv = findViewById(R.id.nsv);
        rvTopIcon = findViewById(R.id.rv_top_icon);
        filterContainer1 = findViewById(R.id.filter_container_1);
        llFilter = findViewById(R.id.ll_filter);
        tvCategory = findViewById(R.id.tv_category);
        tvNearby = findViewById(R.id.tv_nearby);
        tvSort = findViewById(R.id.tv_sort);
        rvMerchant = findViewById(R.id.rv_merchant);
        vCover = findViewById(R.id.v_cover);
        filterContainer0 = findViewById(R.id.filter_container_0);
        placeholder = findViewById(R.id.placeholder);
        loading = findViewById(R.id.loading);

        etSearch.setHint("请输入商家、商品名称或服务");

        // ll_hour is bound here only for clicks, and onClick opens the full merchant list for it.
        addClick(tvSearch,tvCategory,tvNearby,tvSort,findViewById(R.id.ll_hour));

        views = new View[]{tvCategory,tvNearby,tvSort};

        refresh.setColorSchemeColors(getResources().getColor(R.color.theme));
        refresh.setOnRefreshListener(this);

        // The loader follows the scroll view, so reaching its end triggers onLoading.
        loading.attachNestedScrollView(nsv);
        loading.setOnLoadingListener(this);

        nsv.setOnScrollChangeListener(this);

        id = getIntent().getStringExtra("id");
        // The merchant list starts filtered by the category this screen was opened with, until the
        // category popup replaces catID.
        catID = id;
        takeoutApi = new TakeoutApi();
        categoryApi = new CategoryApi();
        commonApi = new CommonApi();
    }

    @Override
    public void onRefresh() {
        // Reloads all three sources at once, and the merchant list goes back to page 1.
        requestCategory();
        requestCarousel();
        refreshMerchant();
    }

    private void refreshMerchant(){
        page = 1;
        requestMerchant();
    }

    @Override
    public void onLoading() {
        // The page is advanced before the request. If that page fails, onRequestFailed steps it
        // back so the next attempt asks for the same page.
        page ++;
        requestMerchant();
    }

    private void requestCategory(){
        // An empty parent ID is always sent here.
        String pid = "";
        categoryApi.subordinateCategory(this,pid,this);
    }

    private void requestCarousel(){
        commonApi.getBanner(this,"3","meishi",this);
    }

    private void requestMerchant(){
        // The location is read from Cache on every call, so each page and each refresh uses the
        // latest stored coordinates along with all filter fields, the page and the limit of 10.
        lat = Cache.getLat(getContext());
        lng = Cache.getLng(getContext());
        takeoutApi.takeawayBusinessList(this,search, catID, distance, sort, lng, lat, page, limit, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // Responses are routed by the URL text they carry. A response that matches neither branch
        // still stops the refresh spinner below.
        if (url.contains("subordinateCategory")){
            List<Icon> icons = JSON.toCollection(body.getData(),Icon.class);
            // At most nine categories are kept, and a "more" icon is appended as the tenth, which
            // fills two rows of the five-column grid. The icon click handler relies on that icon
            // being last.
            if(Size.of(icons) > 9){
                icons = icons.subList(0,9);
            }
            icons.add(new Icon(R.mipmap.ic_more_category_circle,"更多"));
            iconAdapter.setItems(icons);
        }
        if (url.contains("takeawayBusinessList")){
            NestData nestData = JSON.toObject(body.getData(),NestData.class);
            List<Merchant> merchants = JSON.toCollection(nestData.getListData(),Merchant.class);
            // setPageItems receives the page this request was made for, because the page field
            // keeps that value until the next load or refresh.
            merchantAdapter.setPageItems(page,merchants);
            loading.setLoading(false);
            // The load-more footer is hidden while the list is empty.
            loading.setVisibility(merchantAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        }
        refresh.setRefreshing(false);
    }

    @Override
    public void onRequestFailed(Request request, Exception exception) {
        super.onRequestFailed(request, exception);
        refresh.setRefreshing(false);
        loading.setLoading(false);
        // Only a failed merchant page is rolled back, and never below page 1. Category or banner
        // failures leave page alone. For example, if loading page 3 fails, page returns to 2.
        if (page > 1 && request.url().url().toString().contains("takeawayBusinessList")) {
            page--;
        }
    }

    @Override
    public void onClick(View v) {
        // The cover size is recomputed on every click because the filter bar may have moved, or
        // the list may have changed, since the last popup.
        int measureCoverHeight = measureCoverHeight();
        vCover.getLayoutParams().height = measureCoverHeight;

        switch (v.getId()){
            case R.id.tv_search:
                // Empty search text shows the hint as a toast and sends nothing. Otherwise the
                // list restarts at page 1 with the new text.
                if(Text.isEmpty(etSearch)){
                    showToast(etSearch.getHint().toString());
                    return;
                }
                search = Text.from(etSearch);
                page = 1;
                requestMerchant();
                break;
            case R.id.ll_hour:
                MoreMerchantAty.start(this,"",true, id, CategoryType.TAKEOUT);
                break;
            case R.id.tv_category:
                FilterWindow.showCategory(id, views, (TextView) v, vCover, (window, left, right) -> {
                    // The chosen right-hand item's ID becomes the category filter, and the list
                    // reloads from page 1.
                    catID = right.getId()+"";
                    refreshMerchant();
                });
                break;
            case R.id.tv_nearby:
                FilterWindow.showNearby(views, (TextView) v, vCover, (label, distance) -> {
                    this.distance = distance;
                    refreshMerchant();
                });
                break;
            case R.id.tv_sort:
                FilterWindow.showSort(views, (TextView) v, vCover, (label, sort) -> {
                    this.sort = sort;
                    refreshMerchant();
                });
                break;
        }
    }

    /**
     * 测量遮罩高度
     * @return 高度
     */
    private int measureCoverHeight() {
        // The cover spans from the bottom of whichever container holds the filter bar to the
        // bottom of the root, and while merchants are shown it is at least the list's height.
        // Example: a 1800 px root with the pinned container's bottom at 200 px gives 1600; a 2400
        // px list raises that to 2400, while an empty list keeps 1600.
        int groupRootHeight = groupRoot.getHeight();
        int rvHeight = rvMerchant.getHeight();
        int merchantSize = merchantAdapter.getItemCount();
        if (isFilterTop) {
            int coverHeight = groupRootHeight - filterContainer1.getBottom();
            return merchantSize == 0 ? coverHeight : coverHeight < rvHeight ? rvHeight : coverHeight;
        } else {
            int coverHeight = groupRootHeight - filterContainer0.getBottom();
            return merchantSize == 0 ? coverHeight : coverHeight < rvHeight ? rvHeight : coverHeight;
        }
    }

    private void initFunctionIcon(){
        iconAdapter = new IconAdapter(getContext());
        iconAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping the last icon opens all categories for this screen's id. Any other icon
            // opens its secondary page by name and ID.
            if(position == adapter.getItemCount()-1){
                MoreCategoryAty.start(this,id);
            }else {
                SecondaryAty.start(this, adapter.getItem(position).getName(), adapter.getItem(position).getId()+"", CategoryType.TAKEOUT);
            }
        });
        int iconSize = getContext().getResources().getDimensionPixelSize(R.dimen.dp_34);
        iconAdapter.setSize(iconSize);
        // A radius of half the icon size draws the icons as circles.
        iconAdapter.setRadius(iconSize / 2);
        rvTopIcon.setLayoutManager(new GridLayoutManager(getContext(), 5));
        rvTopIcon.setAdapter(iconAdapter);
    }

    private void initMerchant(){
        rvMerchant.setLayoutManager(new LinearLayoutManager(getContext()));
        merchantAdapter = new MerchantAdapter(getContext());
        merchantAdapter.setPlaceholder(placeholder);
        merchantAdapter.setViewType(MerchantAdapter.ITEM_DELICACY);
        merchantAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Opening a merchant requires a login. Without one, the login screen opens instead.
            if(!isLogin()){
                startActivity(LoginAty.class);
                return;
            }
            TakeoutMerchantAty.start(getContext(), adapter.getItem(position).getId());
        });
        rvMerchant.setAdapter(merchantAdapter);
    }

    @Override
    public void onScrollChange(NestedScrollView nsv, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The in-page slot's Y position is the threshold. Scrolling down past it moves the bar
        // into the pinned slot, and scrolling back above it returns the bar. The child-count
        // checks make each move happen once per crossing, because the target slot is empty only
        // while the bar sits in the other slot.
        float filterTotalTop = filterContainer1.getY();
        float dy = scrollY - oldScrollY;
        if(scrollY > filterTotalTop && dy > 0 && filterContainer0.getChildCount() == 0){
            ((ViewGroup)llFilter.getParent()).removeAllViews();
            filterContainer0.addView(llFilter);
            isFilterTop = true;
        }
        if(scrollY < filterTotalTop && dy < 0 && filterContainer1.getChildCount() == 0){
            ((ViewGroup)llFilter.getParent()).removeAllViews();
            filterContainer1.addView(llFilter);
            isFilterTop = false;
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_take_out;
    }
}
