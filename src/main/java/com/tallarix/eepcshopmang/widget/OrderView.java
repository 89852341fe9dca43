/*
 * Base FrameLayout for order panels: every constructor calls initAttributeSet, an empty hook that
 * subclasses override to inflate and find their views. notifyOrderChanged stores the order, and
 * subclasses extend it by calling super and then rendering.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tallarix.eepcshopmang.api.OrderApi;
import com.tallarix.eepcshopmang.model.Order;

/**
 * 订单视图父类
 */
public class OrderView extends FrameLayout {

    private Order order;
    private OrderApi orderApi;

    public OrderView(@NonNull Context context) {
        super(context);
        initAttributeSet(context, null);
    }

    public OrderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributeSet(context, attrs);
    }

    public OrderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributeSet(context, attrs);
    }

    /**
     * Runs inside the constructor before subclass field initializers, so subclass fields set here
     * must not have initializers.
     */
    protected void initAttributeSet(Context context, AttributeSet attrs) {
    }

    public void notifyOrderChanged(Order order) {
        this.order = order;
    }
}
