/*
 * Shows the merchants of one region and industry with their profit. The screen is opened from the
 * area merchant list with the tapped Record. start serializes that Record to JSON in the item
 * extra and onInitViews parses it back, so its province, city, area and trade ids drive every
 * paged areaBussinessProfit request. Each reply sets the title and the area and industry labels
 * from names in the response, then adds that page's records. Tapping a row opens that merchant's
 * flow screen.
 */
package com.tallarix.eepcshopmang.promotion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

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

import java.util.List;

/**
 * 区域商家-区域详情
 */
public class AreaDetailAty extends ListActivity {

    private TextView tvArea;
    private TextView tvIndustry;


    private PromoteApi promoteApi;
    private RecordAdapter adapter;
    private Record item;

    public static void start(Context context, Record item) {
        Intent intent = new Intent(context, AreaDetailAty.class);
        // The Record travels as a JSON string under the key item, which onInitViews reads back.
        intent.putExtra("item", JSON.toJson(item));
        context.startActivity(intent);
    }

    @Override
    public void onInitViews() {
        limit = 20;
        tvArea = findViewById(R.id.tv_area);
        tvIndustry = findViewById(R.id.tv_industry);
        setSwipeRefreshLoading(R.id.refresh_loading);
        // Must be parsed before onCreate calls onRefresh, because request reads the ids from this
        // object.
        item = JSON.toObject(getIntent().getStringExtra("item"), Record.class);
        initAdapter();
        promoteApi = new PromoteApi();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No fixed title is set here; showAreaIndustry sets it from the first reply.
        onRefresh();

    }

    private void initAdapter() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordAdapter(getContext());
        adapter.setItemType(RecordAdapter.ITEM_AREA_MERCHANT_DETAIL);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            String name = adapter.getItem(position).getName();
            String id = adapter.getItem(position).getId();
            MerchantFlowAty.start(getContext(), name, id);
        });
        setAdapter(adapter);
    }


    @Override
    protected void request() {
        // Filters by all four ids of the Record that was passed in.
        promoteApi.areaBussinessProfit(getContext(), page, limit, item.getCity_id(), item.getArea_id(), item.getTrade_id(), item.getProvince_id(), this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        if (url.contains("areaBussinessProfit")) {
            NestData data = JSON.toObject(body.getData(), NestData.class);
            showAreaIndustry(data);

            List<Record> list = JSON.toCollection(data.getList(), Record.class);
            adapter.setPageItems(page, list);
            // The loading indicator is stopped only when an areaBussinessProfit reply arrives.
            setSwipeRefreshLoadingFinish();
        }
    }

    /**
     * Builds the area label from whichever province, city and area names are present, joined by 、,
     * and sets the title to the province if there is one, otherwise to the city. With province A,
     * city B and area C the label is 当前区域：A、B、C and the title is A. With no province, city B and
     * area C, the label is B、C and the title is B.
     */
    private void showAreaIndustry(NestData data) {
        String province_name = data.getProvince_name();
        String city_name = data.getCity_name();
        String area_name = data.getArea_name();
        StringBuffer area = new StringBuffer();
        if (!TextUtils.isEmpty(province_name)) {
            setTitle(province_name);
            area.append(province_name).append("、");
        }
        if (!TextUtils.isEmpty(city_name)) {
            area.append(city_name).append("、");
        }
        if (TextUtils.isEmpty(province_name)) {
            setTitle(city_name);
        }
        if (!TextUtils.isEmpty(area_name)) {
            area.append(area_name);
        }
        tvArea.setText("当前区域：" + area);
        tvIndustry.setText("当前行业：" + data.getTrade_name());
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_area_detail;
    }


}
