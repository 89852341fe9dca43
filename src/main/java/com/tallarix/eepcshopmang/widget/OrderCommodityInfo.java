/*
 * Hosts one child view specific to an order type, chosen by setOrderType; construction always
 * picks the delicacy view.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tallarix.eepcshopmang.type.OrderType;

/**
 * 订单商品相关信息
 */
public class OrderCommodityInfo extends OrderView {
    public OrderCommodityInfo(@NonNull Context context) {
        super(context);
    }

    public OrderCommodityInfo(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderCommodityInfo(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        super.initAttributeSet(context, attrs);
        // OrderView's hook does nothing, so this call is what fills the view, and it runs during
        // construction.
        setOrderType(OrderType.DELICACY);
    }

    private void setOrderType(OrderType orderType) {
        // Clearing first makes a type change replace the child rather than stack a second one.
        removeAllViews();

        OrderView orderView = null;

        // Each order type builds its own OrderView subclass. The new child takes default
        // layout params.
        if (orderType == OrderType.DELICACY) {
            orderView = new CommodityDetailPayPrice(getContext());
        }

        if (orderType == OrderType.HOTEL) {
            orderView = new HotelCheckInInfo(getContext());
        }

        if (orderType == OrderType.ENTERTAINMENT) {
            orderView = new EntertainmentCommodityInfo(getContext());
        }

        addView(orderView);
    }
}
