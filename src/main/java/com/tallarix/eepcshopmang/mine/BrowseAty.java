package com.tallarix.eepcshopmang.mine;

import android.os.Bundle;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.MerchantAdapter;
import com.tallarix.eepcshopmang.api.MineApi;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.index.MerchantAty;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.CommodityType;
import com.tallarix.eepcshopmang.type.MerchantType;
import com.tallarix.eepcshopmang.utils.Cache;

import java.util.List;

/**
 * 足迹: the merchants the user has viewed, in the rows of the favourites list.
 */
public class BrowseAty extends ListActivity {

    private MineApi mineApi;
    private MerchantAdapter adapter;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_browse;
    }

    @Override
    public void onInitViews() {
        setSwipeRefreshLoading(R.id.refresh_loading);
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MerchantAdapter(getContext());
        adapter.setViewType(MerchantAdapter.ITEM_COLLECT_MERCHANT);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            String id = adapter.getItem(position).getId();
            MerchantAty.start(getContext(), id, MerchantType.DELICACY, CommodityType.DELICACY);
        });
        setAdapter(adapter);
        mineApi = new MineApi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("足迹");
        setSwipeRefreshStart();
    }

    @Override
    protected void request() {
        mineApi.footprintList(getContext(), page, limit, Cache.getLng(getContext()), Cache.getLat(getContext()), this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        if (url.contains("footprintList")) {
            NestData nestData = JSON.toObject(body.getData(), NestData.class);
            List<Merchant> list = JSON.toCollection(nestData.getListData(), Merchant.class);
            adapter.setPageItems(page, list);
        }
        setSwipeRefreshLoadingFinish();
    }

}
