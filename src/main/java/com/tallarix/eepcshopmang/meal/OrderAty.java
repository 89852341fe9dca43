package com.tallarix.eepcshopmang.meal;

import android.os.Bundle;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.ui.core.widget.ShapeText;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.OrderAdapter;
import com.tallarix.eepcshopmang.api.MOrderApi;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.logic.OrderScanMealButton;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.Order;
import com.tallarix.eepcshopmang.model.ResponseBody;

import java.util.List;

/**
 * 扫码点餐订单: the merchant's table orders, all statuses; 出餐 and 完成 act on a row.
 */
public class OrderAty extends ListActivity {

    private MOrderApi orderApi;
    private OrderAdapter adapter;
    private OrderScanMealButton scanMealButton;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_meal_order;
    }

    @Override
    public void onInitViews() {
        setSwipeRefreshLoading(R.id.refresh_loading);
        orderApi = new MOrderApi();
        scanMealButton = new OrderScanMealButton(getContext(), this);
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OrderAdapter(getContext());
        adapter.setViewType(OrderAdapter.ITEM_SCAN_ORDER);
        adapter.initMerchantScanMealOrderButton(this);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.sbt_0 || view.getId() == R.id.sbt_1) {
                scanMealButton.handle(false, (ShapeText) view, adapter.getItem(position));
            }
        });
        setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("订单管理");
        setSwipeRefreshStart();
    }

    @Override
    protected void request() {
        // scan_order_status 1 is all orders.
        orderApi.scanMealOrderList(getContext(), page, limit, 1, "", "", "", this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        if (url.contains("scanMealOrderList")) {
            NestData data = JSON.toObject(body.getData(), NestData.class);
            List<Order> list = JSON.toCollection(data.getListData(), Order.class);
            adapter.setPageItems(page, list);
            setSwipeRefreshLoadingFinish();
        }
        if (url.contains("scanMealOrderEatOut") || url.contains("scanMealOrderEnd")) {
            showToast(body.getMsg());
            onRefresh();
        }
    }

}
