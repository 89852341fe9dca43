/*
 * Lists an order's discounts as label and amount rows with black labels and red values: one row
 * for the summed coupons and one for the summed shop discounts, each shown only when above zero.
 * The constructor hook inflates the layout, sets up the list and renders an empty state.
 * notifyOrderChanged then re-renders with the new order under the discount type remembered from
 * the last setOrderDiscountType call.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Numeric;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.LabelValueAdapter;
import com.tallarix.eepcshopmang.model.LabelValue;
import com.tallarix.eepcshopmang.model.Order;
import com.tallarix.eepcshopmang.type.OrderDiscountType;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单折扣相关信息
 */
public class OrderDiscountInfo extends OrderView {

    private RecyclerView rvDiscount;
    private LabelValueAdapter adapter;

    /**
     * Remembered so notifyOrderChanged can re-render under the same type.
     */
    private OrderDiscountType discountType;

    private int labelColor;
    private int valueColor;

    public OrderDiscountInfo(@NonNull Context context) {
        super(context);
    }

    public OrderDiscountInfo(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderDiscountInfo(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        super.initAttributeSet(context, attrs);
        labelColor = getResources().getColor(R.color.black_33);
        valueColor = getResources().getColor(R.color.red_34);
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_discount_info, this, true);

        rvDiscount = findViewById(R.id.rv_discount);
        rvDiscount.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LabelValueAdapter(getContext());
        adapter.setShowDivider(true);
        rvDiscount.setAdapter(adapter);

        // With a null order every amount stays "0.00", so both sums are zero and the list starts
        // empty.
        setOrderDiscountType(OrderDiscountType.MERCHANT_ORDER, null);
    }

    @Override
    public void notifyOrderChanged(Order order) {
        super.notifyOrderChanged(order);
        setOrderDiscountType(discountType, order);
    }

    public void setOrderDiscountType(OrderDiscountType orderDiscountType, Order order) {
        discountType = orderDiscountType;
        List<LabelValue> items = new ArrayList<>();

        // Any other type yields an empty list.
        if (orderDiscountType == OrderDiscountType.MERCHANT_ORDER || orderDiscountType == OrderDiscountType.USER_ORDER) {

            String mjqTop = "0.00";
            String jtqTop = "0.00";
            String xrljTop = "0.00";
            String plTop = "0.00";
            String merchantTop = "0.00";

            if (order != null) {

                mjqTop = order.getCoupon_mjq_to_money();
                jtqTop = order.getCoupon_mjhd_to_money();
                xrljTop = order.getCoupon_xrlj_to_money();
                plTop = order.getPlatform_discount_to_money();
                merchantTop = order.getBusiness_discount_to_money();

            }

            // Example: coupon amounts "5.00", "2.50" and "0" sum to 7.5, giving a coupon row of
            // "-￥" plus Decimal.format("7.5"); if both shop amounts are "0.00", no shop-discount
            // row appears.
            double coupon = Numeric.parseDouble(mjqTop) + Numeric.parseDouble(jtqTop) + Numeric.parseDouble(xrljTop);
            double yhPrice = Numeric.parseDouble(plTop) + Numeric.parseDouble(merchantTop);

            if (coupon > 0) {
                items.add(new LabelValue("抵用券", labelColor, "-￥" + Decimal.format("" + coupon), valueColor));
            }

            if (yhPrice > 0) {
                items.add(new LabelValue("店铺优惠", labelColor, "-￥" + Decimal.format("" + yhPrice), valueColor));
            }

        }

        adapter.setItems(items);
    }
}
