/*
 * Base-info section of an activity editing form, built on ActivityView. initAttributeSet binds the
 * product-type radio buttons and the commodity button. Tapping the button opens
 * ActivityCommodityAty from the hosting activity. When that screen comes back with RESULT_OK and
 * its request code, the commodity JSON in the result is parsed and handed to the host's
 * notifyDetail instead of being shown in this view.
 */
package com.tallarix.eepcshopmang.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.ok.api.JSON;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.merchant.ActivityCommodityAty;
import com.tallarix.eepcshopmang.model.Commodity;

public class ActivityBaseInfoView extends ActivityView {

    private ShapeButton btnCommodity;
    private RadioButton rbExchange;
    private RadioButton rbDiscount;
    private RadioButton rbGroup;
    private RadioGroup rgProductTypes;
    private TextView tvCommodityLabel;

    public ActivityBaseInfoView(@NonNull Context context) {
        super(context);
    }

    public ActivityBaseInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivityBaseInfoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(@NonNull Context context, @Nullable AttributeSet set) {
        super.initAttributeSet(context, set);
        // initView runs only after super.initAttributeSet returns, so the parent's setup is
        // finished before the views are looked up here.
        initView();
    }

    private void initView() {
        rgProductTypes = findViewById(R.id.rg_product_types);
        rbGroup = findViewById(R.id.rb_group);
        rbExchange = findViewById(R.id.rb_exchange);
        rbDiscount = findViewById(R.id.rb_discount);
        tvCommodityLabel = findViewById(R.id.tv_commodity_label);
        btnCommodity = findViewById(R.id.btn_commodity);

        //商品配置
        addClick(btnCommodity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commodity://商品配置
                // The result of this screen is handled in onActivityResult below, which picks it
                // out by ActivityCommodityAty.REQUEST_CODE.
                ActivityCommodityAty.start(getActivity());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, because only RESULT_OK is examined.
        if (resultCode == Activity.RESULT_OK) {
            // ActivityCommodityAty.REQUEST_CODE carries a commodity as JSON in the "json" extra.
            // ActivityCommodityInfoView reads the same code and key.
            if (requestCode == ActivityCommodityAty.REQUEST_CODE) {
                Commodity detail = JSON.toObject(data.getStringExtra("json"), Commodity.class);
                // activity is the inherited host field. The parsed commodity goes to it and does
                // not change this view's own widgets.
                activity.notifyDetail(detail);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_activity_base_info;
    }
}
