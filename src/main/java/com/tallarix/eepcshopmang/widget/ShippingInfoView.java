/*
 * Shows the delivery block of an order: delivery time, receiver, phone, address, delivery method,
 * courier, note and tableware count. The parent OrderView calls initAttributeSet, which inflates
 * view_shipping_info and binds the text views. notifyOrderChanged then fills them from an Order
 * and caches the receiver's name, address and coordinates, plus the courier's name and phone. Taps
 * on the courier phone and on the address go to onClick, which either passes the cached phone to
 * an outside OnTelNumberClickListener or starts map navigation with the cached coordinates. The
 * view hides itself unless the order type is 1.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.ui.core.app.AppToast;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.index.MapNaviAty;
import com.tallarix.eepcshopmang.listener.OnTelNumberClickListener;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.model.Order;
import com.tallarix.eepcshopmang.utils.Device;

/**
 * 送单信息
 */
public class ShippingInfoView extends OrderView implements View.OnClickListener {
    private TextView tvDeliveryTime;
    private TextView tvName;
    private TextView tvTel;
    private TextView tvAddress;
    private TextView tvDeliveryMethod;
    private TextView tvDeliveryMan;
    private TextView tvDeliveryPhone;
    private TextView tvNote;
    private TextView tvCutlery;

    /**
     * Set from outside through setOnTelNumberClickListener; while it is null, taps on the courier
     * phone do nothing.
     */
    private OnTelNumberClickListener onTelNumberClickListener;

    /**
     * Courier phone and name are cached by notifyOrderChanged so that onClick can pass them on
     * without keeping the Order.
     */
    private String distribution_phone;
    private String distribution_name;

    private String receiving_name; // 用户名字
    private String receiving_address; // 用户地址
    private String receiving_lat; // 用户纬度
    private String receiving_long; // 用户经度

    public ShippingInfoView(Context context) {
        super(context);
    }

    public ShippingInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShippingInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        super.initAttributeSet(context, attrs);
        // 加载视图
        LayoutInflater.from(getContext()).inflate(
                R.layout.view_shipping_info, this, true);
        // Must run after the inflate above, because findViewById only finds views already attached
        // to this layout.
        initView();
    }

    private void initView() {
        tvDeliveryTime = findViewById(R.id.tv_delivery_time);
        tvName = findViewById(R.id.tv_name);
        tvTel = findViewById(R.id.tv_tel);
        tvAddress = findViewById(R.id.tv_address);
        tvDeliveryMethod = findViewById(R.id.tv_delivery_method);
        tvDeliveryMan = findViewById(R.id.tv_delivery_man);
        tvDeliveryPhone = findViewById(R.id.tv_delivery_phone);
        // Both click listeners point at this view, and onClick tells the two apart by view id.
        tvDeliveryPhone.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        tvNote = findViewById(R.id.tv_note);
        tvCutlery = findViewById(R.id.tv_cutlery);
    }

    @Override
    public void notifyOrderChanged(Order order) {
        super.notifyOrderChanged(order);
        receiving_name = order.getReceiving_name();
        receiving_address = order.getReceiving_address();
        receiving_lat = order.getReceiving_lat();
        receiving_long = order.getReceiving_long();
        // Only order type 1 is shown; any other type sets the view to GONE, though the fields
        // below are still filled.
        setVisibility(order.getOrder_type() == 1 ? View.VISIBLE : View.GONE);
        tvDeliveryTime.setText(order.getDelivery_time());
        tvName.setText(order.getReceiving_name());
        tvTel.setText(order.getReceiving_phone());
        tvAddress.setText(order.getReceiving_address());
        // 商家自己配送
        tvDeliveryMethod.setText("商家自配送");
        // When merchant info is present, its name and phone overwrite the courier fields on the
        // passed Order itself, so the caller's Order changes too. The reads below must come after
        // this block to see those values.
        if (order.getbInfo() != null) {
            Merchant merchant = order.getbInfo();
            order.setDistribution_name(merchant.getName());
            order.setDistribution_phone(merchant.getLsphone());
        }
        tvDeliveryMan.setText(order.getDistribution_name());
        distribution_phone = order.getDistribution_phone();
        distribution_name = order.getDistribution_name();
        tvNote.setText(order.getNote());
        tvCutlery.setText(order.getTableware_num());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delivery_phone:
                // 配送电话
                if (onTelNumberClickListener != null) {
                    onTelNumberClickListener.onTelNumberClick(distribution_name, distribution_phone);
                }
                break;
            case R.id.tv_address:
                // 导航
                if (Device.isEmulator()) {
                    // 模拟器不支持
                    AppToast.show(getContext(), "模拟器不支持");
                    // Returns before the coordinate check, so on an emulator only the toast
                    // appears.
                    return;
                }
                // Navigation starts only when both latitude and longitude are non-empty; otherwise
                // the tap is silently ignored.
                if (!TextUtils.isEmpty(receiving_lat)
                        && !TextUtils.isEmpty(receiving_long)) {
                    // 开始导航
                    MapNaviAty.start(getContext(),
                            receiving_name, receiving_address, receiving_lat, receiving_long);
                }
                break;
        }
    }

    public void setOnTelNumberClickListener(OnTelNumberClickListener onTelNumberClickListener) {
        this.onTelNumberClickListener = onTelNumberClickListener;
    }
}
