/*
 * Shows a commodity's detail items as a vertical list under a fixed "商品详情" heading. On each detail
 * change it hides itself when the detail's type is 1 and passes the inherited commodityType to the
 * adapter. It then picks the list source from that type: set-meal entries for DELICACY, product
 * infos for GROUP_BUY and EXCHANGE.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CommodityAdapter;
import com.tallarix.eepcshopmang.model.CommodityDetail;
import com.tallarix.eepcshopmang.type.CommodityType;

/**
 * 商品详情View
 */

public class CommoditySpecView extends CommodityDetailView {

    private LinearLayout groupCommodity;
    private TextView tvTypeName;
    private RecyclerView rvDetail;

    private CommodityAdapter commodityAdapter;

    public CommoditySpecView(Context context) {
        super(context);
    }

    public CommoditySpecView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommoditySpecView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        super.initAttributeSet(context, attrs);

        groupCommodity = findViewById(R.id.group_commodity);
        tvTypeName = findViewById(R.id.tv_type_name);
        rvDetail = findViewById(R.id.rv_detail);

        initCommodityDetail();
    }

    private void initCommodityDetail() {
        commodityAdapter = new CommodityAdapter(getContext());
        commodityAdapter.setViewType(CommodityAdapter.ITEM_DETAIL);
        rvDetail.setLayoutManager(new LinearLayoutManager(getContext()));
        rvDetail.setAdapter(commodityAdapter);
    }

    @Override
    public void notifyDetailChanged(CommodityDetail detail) {
        super.notifyDetailChanged(detail);

        // Re-evaluated on every update, so a later detail of another type shows the view again;
        // the list is still filled while the view is hidden.
        setVisibility(detail.getType() == 1 ? View.GONE : View.VISIBLE);

        tvTypeName.setText("商品详情");

        // The adapter receives the type on every update, before its items are replaced.
        commodityAdapter.setCommodityType(commodityType);

        // 美味菜品、商品详情
        if (commodityType == CommodityType.DELICACY) {
            commodityAdapter.setItems(detail.getSetmeal());
        }

        // For any other type neither branch runs, so the adapter keeps the items from the previous
        // update.
        if (commodityType == CommodityType.GROUP_BUY || commodityType == CommodityType.EXCHANGE) {
            commodityAdapter.setItems(detail.getProduct_infos());
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.include_merchant_detail;
    }

}
