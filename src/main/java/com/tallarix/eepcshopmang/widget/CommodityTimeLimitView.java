package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.ui.core.text.Text;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.CommodityDetail;

/**
 * 限时抢购详情信息: the set-meal panel plus the daily sale time.
 */
public class CommodityTimeLimitView extends CommodityDelicacyView {

    private TextView tvSaleTime;

    public CommodityTimeLimitView(Context context) {
        super(context);
    }

    public CommodityTimeLimitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommodityTimeLimitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        super.initAttributeSet(context, attrs);
        tvSaleTime = findViewById(R.id.tv_sale_time);
    }

    @Override
    public void notifyDetailChanged(CommodityDetail commodityDetail) {
        super.notifyDetailChanged(commodityDetail);
        tvSaleTime.setText("抢购时间：" + Text.from(commodityDetail.getDay_sale_time_start())
                + "-" + Text.from(commodityDetail.getDay_sale_time_end()));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.include_merchant_time_limit;
    }
}
