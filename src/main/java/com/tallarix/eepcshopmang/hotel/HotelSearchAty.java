/*
 * Shows a hotel search list under a row of four filter tabs. onInitViews binds the views,
 * registers the back button and tabs for clicks, and groups the tabs into views. onCreate hides
 * the shared action bar and fills the list with ten blank merchants. Each tab click opens its own
 * FilterWindow popup, passing all four tabs, the clicked tab and the cover view. Only the nearby
 * and sort choices are kept, in distance and sort.
 */
package com.tallarix.eepcshopmang.hotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.ui.core.recycler.SwipeLoadingLayout;
import androidx.ui.core.recycler.SwipeRefreshLoading;
import androidx.ui.core.refrsh.SwipeRefreshLayout;
import androidx.ui.core.widget.ClearEditText;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.MerchantAdapter;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.index.MerchantAty;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.type.CommodityType;
import com.tallarix.eepcshopmang.type.MerchantType;
import com.tallarix.eepcshopmang.window.FilterWindow;

import java.util.ArrayList;
import java.util.List;

public class HotelSearchAty extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeLoadingLayout.OnLoadingListener {

    public static void start(Context context) {
        context.startActivity(new Intent(context, HotelSearchAty.class));
    }

    private ImageView ivBack;
    private LinearLayout groupTop;
    private LinearLayout groupBelow;
    private View vLine;
    private View vCover;
    private ClearEditText etClear;

    private TextView tvArea;
    private TextView tvPrice;
    private TextView tvSort;
    private TextView tvFilter;
    /**
     * Holds the four filter tabs in display order and is handed to every FilterWindow call
     * together with the tab that was clicked.
     */
    private View[] views;

    private SwipeRefreshLoading refreshLoading;

    @Override
    public void onInitViews() {
        ivBack = findViewById(R.id.iv_back);

        groupTop = findViewById(R.id.group_top);
        groupBelow = findViewById(R.id.group_below);
        vLine = findViewById(R.id.v_line);
        vCover = findViewById(R.id.v_cover);
        etClear = findViewById(R.id.et_clear);

        tvArea = findViewById(R.id.tv_area);
        tvPrice = findViewById(R.id.tv_price);
        tvSort = findViewById(R.id.tv_sort);
        tvFilter = findViewById(R.id.tv_filter);

        refreshLoading = findViewById(R.id.refresh_loading);

        addClick(ivBack, tvArea, tvPrice, tvSort, tvFilter);
        // Built after the tabs are found, so it holds the bound views rather than nulls; onClick
        // relies on it being set.
        views = new View[]{tvArea, tvPrice, tvSort, tvFilter};
    }

    @Override
    public void onClick(View v) {
        // The TextView casts hold because the only registered views besides ivBack are the four
        // tab TextViews, and the back case does no cast.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_area:
                // Only the value of the nearby choice is stored, in distance; its label is
                // ignored.
                FilterWindow.showNearby(views, (TextView) v, vCover, (label, value) -> distance = value);
                break;
            case R.id.tv_price:
                FilterWindow.showPriceStar(views, (TextView) v, vCover, (label, value) -> {
                });
                break;
            case R.id.tv_sort:
                // Only the value of the sort choice is stored, in sort.
                FilterWindow.showSort(views, (TextView) v, vCover, (label, value) -> sort = value);
                break;
            case R.id.tv_filter:
                FilterWindow.showHotelFilter(views, (TextView) v, vCover, list -> {
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared action bar is hidden, and back navigation goes through ivBack instead.
        getAppActionBar().hide();
        initHotel();
    }

    private MerchantAdapter adapter;
    /**
     * These defaults apply until a nearby or sort choice is made: distance starts at "0" and sort
     * starts empty.
     */
    private String distance = "0";
    private String sort = "";

    /**
     * Ten default-constructed merchants are shown in a vertical list with the search item layout.
     * The lambda's adapter parameter shadows the field. Every tap opens the merchant screen with
     * an empty id and the hotel types.
     */
    private void initHotel() {
        refreshLoading.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MerchantAdapter(getContext());
        adapter.setViewType(MerchantAdapter.ITEM_HOTEL_SEARCH);
        adapter.setOnItemClickListener((adapter, view, position) ->
                MerchantAty.start(getContext(), "", MerchantType.HOTEL, CommodityType.HOTEL));
        refreshLoading.setAdapter(adapter);
        List<Merchant> merchants = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Merchant merchant = new Merchant();
            merchants.add(merchant);
        }
        adapter.setItems(merchants);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_hotel_search;
    }

    /**
     * Refresh and load-more callbacks from the two listener interfaces; neither does anything
     * here.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoading() {

    }
}
