/*
 * Shows an order's customer name, phone and note as a section of an order screen, refreshed
 * through the notifyOrderChanged hook it overrides from OrderView. setOrderType hides the whole
 * section for takeout orders. A missing note is shown as a fixed placeholder text.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.ui.core.text.Text;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Order;
import com.tallarix.eepcshopmang.type.MerchantOrderType;

public class UserInfoView extends OrderView implements View.OnClickListener {

    private TextView tvName, tvTel, tvRemark;

    private MerchantOrderType orderType;

    public UserInfoView(@NonNull Context context) {
        super(context);
    }

    public UserInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UserInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, @Nullable AttributeSet attrs) {
        super.initAttributeSet(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_user_info, this, true);
        initView();
    }

    private void initView() {
        tvName = findViewById(R.id.tv_name);
        tvTel = findViewById(R.id.tv_tel);
        tvRemark = findViewById(R.id.tv_remark);
        tvTel.setOnClickListener(this);
    }

    public void setOrderType(MerchantOrderType orderType) {
        this.orderType = orderType;
        // Only the takeout type hides the view; every other type, including null, makes it
        // visible.
        if (orderType == MerchantOrderType.TAKEOUT) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void notifyOrderChanged(Order order) {
        super.notifyOrderChanged(order);
        tvName.setText(order.getUsername());
        tvTel.setText(order.getPhone());
        // The phone number is also kept as the tag, so it can be read later without parsing the
        // displayed text.
        tvTel.setTag(order.getPhone());
        tvRemark.setText(Text.isEmpty(order.getNote()) ? "无备注信息" : order.getNote());
    }

    @Override
    public void onClick(View v) {
    }
}
