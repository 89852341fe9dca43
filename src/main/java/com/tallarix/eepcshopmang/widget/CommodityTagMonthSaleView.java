/*
 * Shows the refund tag and a sales count in the commodity detail header. Which refund flag drives
 * tag 0 depends on commodityType: quick_refund for DELICACY, and refund for group buy, exchange,
 * discount area and voucher. Tag 2 is made visible on every update, and the count prefers sale
 * over sales.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.ui.core.text.Numeric;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.CommodityDetail;
import com.tallarix.eepcshopmang.type.CommodityType;

/**
 * 商品标签、月售
 */

public class CommodityTagMonthSaleView extends CommodityDetailView {

    private TextView tvTag0;
    private TextView tvTag1;
    private TextView tvTag2;
    private TextView tvSale;

    public CommodityTagMonthSaleView(Context context) {
        super(context);
    }

    public CommodityTagMonthSaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommodityTagMonthSaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        super.initAttributeSet(context, attrs);

        tvTag0 = findViewById(R.id.tv_tag_0);
        tvTag1 = findViewById(R.id.tv_tag_1);
        tvTag2 = findViewById(R.id.tv_tag_2);
        tvSale = findViewById(R.id.tv_sale);
    }

    @Override
    public void notifyDetailChanged(CommodityDetail detail) {
        super.notifyDetailChanged(detail);

        // A flag of "1" shows the tag and any other value hides it; for types outside both
        // branches tag 0 keeps its current visibility.
        if (commodityType == CommodityType.DELICACY) {
            tvTag0.setVisibility(detail.getQuick_refund().equals("1")
                    ? View.VISIBLE
                    : View.GONE);
        }

        if (commodityType == CommodityType.GROUP_BUY || commodityType == CommodityType.EXCHANGE
                || commodityType == CommodityType.DISCOUNT_AREA
                || commodityType == CommodityType.VOUCHER) {
            tvTag0.setVisibility(detail.getRefund().equals("1") ? View.VISIBLE : View.GONE);
        }

        tvTag2.setVisibility(View.VISIBLE);

        // Example: sale "0" with sales "37" parses to 0, the fallback then gives 37, and the text
        // reads "销量 37".
        int sale = Numeric.parseInt(detail.getSale());

        // Fall back to the "sales" field when "sale" is empty or zero
        if (sale == 0) {
            sale = Numeric.parseInt(detail.getSales());
        }

        tvSale.setText("销量 " + sale);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_commodity_tag_sale;
    }
}
