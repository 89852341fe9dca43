/*
 * Lists area merchants for the regional agent, filtered by the city, area and industry chosen in a
 * CityAreaIndustryView. Confirming the filter copies the view's selected ids into fields and
 * reloads through onRefresh. The inherited paging then calls request with the current page, a
 * limit of 20 and those ids. Tapping a row opens AreaDetailAty with the whole Record, whose ids
 * scope that screen.
 */
package com.tallarix.eepcshopmang.promotion;

import android.os.Bundle;

import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.pay.net.JSON;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.api.PromoteApi;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.Record;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.widget.CityAreaIndustryView;

import java.util.List;

/**
 * 区域商家
 */
public class AreaMerchantAty extends ListActivity implements CityAreaIndustryView.OnCityAreaIndustryConfirmListener {

    private CityAreaIndustryView cityAreaIndustry;


    private PromoteApi promoteApi;
    private RecordAdapter adapter;
    /**
     * These stay empty until the filter is confirmed, so the first load sends empty ids.
     */
    private String city_id = "";
    private String area_id = "";
    private String trade_id = "";

    @Override
    public void onInitViews() {
        // Page size sent with every areaBusiness request.
        limit = 20;
        cityAreaIndustry = findViewById(R.id.city_area_industry);
        setSwipeRefreshLoading(R.id.refresh_loading);
        initAdapter();
        cityAreaIndustry.setOnCityAreaIndustryConfirmListener(this);
        promoteApi = new PromoteApi();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("区域商家");
        onRefresh();
    }

    private void initAdapter() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordAdapter(getContext());
        adapter.setItemType(RecordAdapter.ITEM_AREA_MERCHANT);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The full Record is passed on because AreaDetailAty needs its province, city, area
            // and trade ids.
            Record record = adapter.getItem(position);
            AreaDetailAty.start(getContext(), record);
        });

        setAdapter(adapter);
    }


    @Override
    public void onCityAreaIndustryConfirm(String city, String area, String industry) {
        // The ids come from the view's getters; this callback's string arguments are not used.
        this.city_id = cityAreaIndustry.getCityId();
        this.area_id = cityAreaIndustry.getAreaId();
        this.trade_id = cityAreaIndustry.getIndustryId();
        onRefresh();
    }

    @Override
    protected void request() {
        promoteApi.areaBusiness(getContext(), page, limit, city_id, area_id, trade_id, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // Only areaBusiness replies update the list; the loading indicator stops after any
        // successful reply.
        if (url.contains("areaBusiness")) {
            NestData data = JSON.toObject(body.getData(), NestData.class);
            List<Record> list = JSON.toCollection(data.getList(), Record.class);
            adapter.setPageItems(page, list);

        }
        setSwipeRefreshLoadingFinish();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_area_merchant;
    }
}
