/*
 * Runs a time-limited deals screen with a merchant carousel, four category tabs and a list of ten
 * placeholder commodities, all filled in onCreate after the views are bound. A scroll listener
 * moves the tab bar between two containers: it stays in its original slot while that slot is
 * visible and moves into the second container once the user scrolls past it. The category icon
 * opens a filter popup built from fixed name lists. Tapping any commodity opens the detail screen
 * with fixed arguments.
 */
package com.tallarix.eepcshopmang.index;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.carousel.CarouselPager;

import com.google.android.material.tabs.TabLayout;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CarouselMerchantAdapter;
import com.tallarix.eepcshopmang.adapter.CommodityAdapter;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.model.Item;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.type.CommodityType;
import com.tallarix.eepcshopmang.window.FilterWindow;

import java.util.ArrayList;
import java.util.List;

public class TimeLimitAty extends BaseActivity implements NestedScrollView.OnScrollChangeListener {

    private NestedScrollView scrollView;
    private LinearLayout tabGroup;
    private EditText etSearch;
    private TextView tvSearch;
    private CarouselPager carousel;
    private FrameLayout container0;
    private TabLayout tabLayout;
    private ImageView ivCategory;
    private RecyclerView rvCommodity;
    private FrameLayout container1;
    private View vCover;

    private CarouselMerchantAdapter carouselAdapter;
    private CommodityAdapter commodityAdapter;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_time_limit;
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        scrollView = findViewById(R.id.scroll_view);
        tabGroup = findViewById(R.id.tab_group);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        carousel = findViewById(R.id.carousel);
        container0 = findViewById(R.id.container_0);
        tabLayout = findViewById(R.id.tab_layout);
        ivCategory = findViewById(R.id.iv_category);
        rvCommodity = findViewById(R.id.rv_commodity);
        container1 = findViewById(R.id.container_1);
        vCover = findViewById(R.id.v_cover);

        // Only the category icon has a branch in onClick, so a tap on the search text does nothing
        // here.
        addClick(tvSearch, ivCategory);
        // The activity itself is the listener; onScrollChange relocates the tab bar.
        scrollView.setOnScrollChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_category) {
            initCategory(view);
        }
    }

    private void initCategory(View view) {
        // The lists are rebuilt on each tap, so the popup always starts from the same three
        // categories and four sub-entries.
        List<Item> categoryList = new ArrayList<>();
        String[] categoryNames = {"美食", "酒店", "休闲娱乐"};
        for (int i = 0; i < 3; i++) {
            categoryList.add(new Item(categoryNames[i]));
        }

        List<Item> subscriptList = new ArrayList<>();
        String[] subscriptNames = {"特色小吃", "快餐简餐", "地方菜系", "汉堡薯条"};
        for (int i = 0; i < 4; i++) {
            subscriptList.add(new Item(subscriptNames[i]));
        }

        // An empty View array and null are passed as they stand, and vCover is handed over with
        // the anchor view.
        FilterWindow.showTimeLimitCategory(new View[]{}, view, vCover, categoryList, subscriptList, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The carousel, tabs and list are set up only after super.onCreate, so they rely on the
        // fields bound in onInitViews.
        setTitleImageResource(R.mipmap.ic_time_limit);
        initCarousel();
        initTabLayout();
        initCommodity();
    }

    private void initCarousel() {
        carouselAdapter = new CarouselMerchantAdapter(getContext());
        carouselAdapter.setViewType(CarouselMerchantAdapter.ITEM_TIME_LIMIT);
        carousel.setAdapter(carouselAdapter);
        List<Merchant> merchantList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            merchantList.add(new Merchant());
        }
        carouselAdapter.setItems(merchantList);
    }

    private void initTabLayout() {
        String[] names = {"全部", "美食", "休闲娱乐", "超市便利"};
        for (int i = 0; i < 4; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(names[i]);
            tabLayout.addTab(tab);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initCommodity() {
        rvCommodity.setLayoutManager(new LinearLayoutManager(getContext()));
        commodityAdapter = new CommodityAdapter(getContext());
        commodityAdapter.setViewType(CommodityAdapter.ITEM_TIME_LIMIT);
        commodityAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The tapped position is not used, so every row opens the same detail screen with the
            // TIME_LIMIT type and empty string arguments.
            CommodityDetailAty.start(this, "商品详情", "", "", "", CommodityType.TIME_LIMIT);
        });
        rvCommodity.setAdapter(commodityAdapter);

        List<Commodity> commodityList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            commodityList.add(new Commodity());
        }
        commodityAdapter.setItems(commodityList);
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // container0's y is the scroll offset at which the tab bar's original slot is compared.
        // distance is positive when scrolling down and negative when scrolling up.
        float topY = container0.getY();
        float distance = scrollY - oldScrollY;

        // Example: with container0 at y 600, a scroll from 580 to 620 gives scrollY 620, which is
        // above 600, and a distance of 40, so the bar moves into container1. The child-count check
        // stops it being moved again on later events in the same direction.
        if (scrollY > topY && distance > 0 && container1.getChildCount() == 0) {
            ((ViewGroup) tabGroup.getParent()).removeAllViews();
            container1.addView(tabGroup);
        }

        // When scrolling back up, for example from 620 to 580 with topY 600, the bar returns to
        // container0 if that slot is empty.
        if (scrollY < topY && distance < 0 && container0.getChildCount() == 0) {
            ((ViewGroup) tabGroup.getParent()).removeAllViews();
            container0.addView(tabGroup);
        }
    }
}
