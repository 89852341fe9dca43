/*
 * Shows the user's collected merchants and collected goods in one list screen, switching between
 * them with two tabs. The selected tab sets collectionType, and request uses it to pick the
 * matching MineApi call, sending the cached latitude and longitude with ListActivity's page and
 * limit. Both adapters are built once in onCreate. The response handler attaches the adapter for
 * the current type and fills the page. Tab changes and coming back to the screen both call
 * onRefresh.
 */
package com.tallarix.eepcshopmang.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.tabs.TabLayout;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CommodityAdapter;
import com.tallarix.eepcshopmang.adapter.MerchantAdapter;
import com.tallarix.eepcshopmang.api.MineApi;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.index.CommodityDetailAty;
import com.tallarix.eepcshopmang.index.MerchantAty;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.CollectionType;
import com.tallarix.eepcshopmang.type.CommodityType;
import com.tallarix.eepcshopmang.type.MerchantType;
import com.tallarix.eepcshopmang.utils.Cache;

import java.util.ArrayList;
import java.util.List;

public class CollectAty extends ListActivity implements TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;
    /**
     * Starts on merchants, which matches the merchant adapter that onCreate attaches first; tab
     * position 0 maps to this value.
     */
    private CollectionType collectionType = CollectionType.MERCHANT;
    private MineApi     mineApi;
    private MerchantAdapter merchantAdapter;
    private CommodityAdapter commodityAdapter;
    /**
     * Read again from Cache before every request, so a changed location is sent on the next load.
     */
    private String lat, lng;

    public static void start(Context context) {
        Intent intent = new Intent(context, CollectAty.class);
        context.startActivity(intent);
    }

    @Override
    public void onInitViews() {
        tabLayout = findViewById(R.id.tab_layout);
        setSwipeRefreshLoading(R.id.refresh_loading);
        tabLayout.addOnTabSelectedListener(this);
        mineApi = new MineApi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("收藏");
        // Order matters: initMerchant attaches the merchant adapter, while initCommodityAdapter
        // only builds its adapter, so the merchant list is the one shown until a goods response
        // arrives.
        initMerchant();
        initCommodityAdapter();
        onRefresh();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_collect;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Position 0 selects merchants and 1 selects goods; any other position keeps the current
        // type but still refreshes.
        switch (tab.getPosition()) {
            case 0:
                collectionType = CollectionType.MERCHANT;
                break;
            case 1:
                collectionType = CollectionType.COMMODITY;
                break;
        }
        onRefresh();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    private void initMerchant() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        merchantAdapter = new MerchantAdapter(getContext());
        merchantAdapter.setViewType(MerchantAdapter.ITEM_COLLECT_MERCHANT);
        merchantAdapter.setOnItemClickListener((recyclerAdapter, view, i) -> {
            String id = recyclerAdapter.getItem(i).getId();
            // Every collected merchant opens with the DELICACY merchant and commodity types,
            // whatever the merchant's own category.
            MerchantAty.start(getContext(), id, MerchantType.DELICACY, CommodityType.DELICACY);
        });
        setAdapter(merchantAdapter);
    }

    private void initCommodityAdapter() {
        // The goods adapter is not attached here; onRequestSucceed attaches it when a goods
        // response arrives while the goods tab is selected.
        setLayoutManager(new LinearLayoutManager(getContext()));
        commodityAdapter = new CommodityAdapter(getContext());
        commodityAdapter.setViewType(CommodityAdapter.ITEM_COLLECTION_COMMODITY);
        commodityAdapter.setOnItemClickListener((recyclerAdapter, view, i) -> {
            String name = recyclerAdapter.getItem(i).getName();
            String bid = recyclerAdapter.getItem(i).getBid();
            String userid = recyclerAdapter.getItem(i).getUserid();
            String id = recyclerAdapter.getItem(i).getId();
            // The item fields go to the detail screen in the order name, bid, userid, id.
            CommodityDetailAty.start(getContext(), name, bid, userid, id, CommodityType.DELICACY);
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads each time the user comes back to this screen, so the list reflects changes made
        // on screens opened from it.
        onRefresh();
    }

    @Override
    protected void request() {
        // At most one branch runs; a collectionType other than these two sends no request.
        if (collectionType == CollectionType.MERCHANT) requestMerchant();
        if (collectionType == CollectionType.COMMODITY) requestCommodity();
    }

    private void requestMerchant() {
        lat = Cache.getLat(getContext());
        lng = Cache.getLng(getContext());
        // Longitude is passed before latitude in this call.
        mineApi.collectionList(getContext(), page, limit, lng, lat, this);
    }

    private void requestCommodity() {
        lat = Cache.getLat(getContext());
        lng = Cache.getLng(getContext());
        mineApi.collectGoodsList(getContext(), page, limit, lng, lat, this);
    }

    @Override
    public void onRequestSucceed(Request request, String action, ResponseBody responseBody) {
        super.onRequestSucceed(request, action, responseBody);
        // Each branch checks both the action and the current type, so a response that comes back
        // after the user switched tabs is dropped instead of filling the wrong list.
        if (action.contains("collectionList") && collectionType == CollectionType.MERCHANT) {
            NestData nestData = JSON.toObject(responseBody.getData(), NestData.class);
            List<Merchant> merchantList = JSON.toCollection(nestData.getListData(), Merchant.class);
            // Attaching the adapter again here is what switches the list back to merchants after
            // the goods tab was shown.
            setAdapter(merchantAdapter);
            merchantAdapter.setPageItems(page, merchantList);
        }
        if (action.contains("collectGoodsList") && collectionType == CollectionType.COMMODITY) {
            setAdapter(commodityAdapter);
            // When there are no collected goods the server sends a bare empty array instead of a
            // nested object, so that case is fed in as an empty page rather than parsed as
            // NestData.
            if (responseBody.getData().equals("[]")) {
                commodityAdapter.setPageItems(page, new ArrayList<Commodity>());
            } else {
                NestData nestData = JSON.toObject(responseBody.getData(), NestData.class);
                List<Commodity> commodityList = JSON.toCollection(nestData.getListData(), Commodity.class);
                commodityAdapter.setPageItems(page, commodityList);
            }
        }
        // Runs for every successful response, including ones neither branch handled, so the
        // refresh indicator always stops.
        setSwipeRefreshLoadingFinish();
    }
}
