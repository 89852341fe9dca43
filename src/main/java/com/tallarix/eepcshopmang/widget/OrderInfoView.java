/*
 * Shows an order's number, payment method and order time as left-aligned label and value rows. The
 * constructor hook inflates the layout and fills the rows with empty values; notifyOrderChanged
 * replaces them with the order's data.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.LabelValueAdapter;
import com.tallarix.eepcshopmang.model.LabelValue;
import com.tallarix.eepcshopmang.model.Order;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单信息
 */
public class OrderInfoView extends OrderView {

    private RecyclerView rvOrderInfo;
    private LabelValueAdapter labelValueAdapter;

    public OrderInfoView(@NonNull Context context) {
        super(context);
    }

    public OrderInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        super.initAttributeSet(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.include_order_info, this, true);

        // The list is only findable after the inflate above, so these lines must keep this order.
        rvOrderInfo = findViewById(R.id.rv_order_info);
        initOrderInfo();
    }

    private void initOrderInfo() {
        rvOrderInfo.setLayoutManager(new LinearLayoutManager(getContext()));
        labelValueAdapter = new LabelValueAdapter(getContext());
        labelValueAdapter.setItemType(LabelValueAdapter.ITEM_ALIGN_LEFT);
        rvOrderInfo.setAdapter(labelValueAdapter);

        List<LabelValue> items = new ArrayList<>();
        // Placeholder rows with empty values until notifyOrderChanged supplies an order.
        items.add(new LabelValue("订单号", "", true));
        items.add(new LabelValue("支付方式", ""));
        items.add(new LabelValue("下单时间", ""));

        labelValueAdapter.setItems(items);
    }

    @Override
    public void notifyOrderChanged(Order order) {
        super.notifyOrderChanged(order);
        showInfo(order);
    }

    /**
     * order must be non-null, since its getters are called directly.
     */
    private void showInfo(Order order) {
        List<LabelValue> items = new ArrayList<>();
        items.add(new LabelValue("订单号", order.getOrder_no(), true));

        // The payment method appears only for status 2 and above, so the list has two rows below
        // status 2 and three otherwise.
        if (order.getStatus() >= 2) {
            items.add(new LabelValue("支付方式", order.getPay_method()));
        }

        items.add(new LabelValue("下单时间", order.getIntimeName()));

        labelValueAdapter.setItems(items);
    }
}
