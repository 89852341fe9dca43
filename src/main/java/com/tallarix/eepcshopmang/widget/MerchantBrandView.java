/*
 * Shows a merchant brand block on top of the shared merchant detail state and opens the brand
 * screen when the brand row is tapped. The merchant fields, the loading helpers and the request
 * hooks all come from the superclass.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.ui.core.widget.CardImage;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.index.BrandAty;

/**
 * 表述商家品牌详情视图。
 */
public class MerchantBrandView extends MerchantDetailView {

    private RelativeLayout groupBrandChild;
    private CardImage cardImageBrand;
    private TextView tvBrandName;

    /**
     * 构造方法。
     *
     * @param context 上下文。
     * @param attrs   属性组。
     */
    public MerchantBrandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造方法。
     *
     * @param context  上下文。
     * @param attrs    属性组。
     * @param defStyle 默认风格。
     */
    public MerchantBrandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 构造方法。
     *
     * @param context 上下文。
     */
    public MerchantBrandView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_merchant_brand;
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        super.initAttributeSet(context, attrs);
        // Every constructor only delegates upward, so this hook is where the brand widgets are
        // looked up and the click is registered.
        initView();
    }

    /**
     * 初始化视图。
     */
    private void initView() {
        groupBrandChild = findViewById(R.id.group_brand_child);
        cardImageBrand = findViewById(R.id.card_image_brand);
        tvBrandName = findViewById(R.id.tv_brand_name);
        // Only groupBrandChild is registered in this class, while onClick handles clicks on either
        // brand id the same way.
        addClick(groupBrandChild);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_brand:
            case R.id.group_brand_child:
                // Only the context is passed; none of the merchant fields held by the superclass
                // go with it.
                BrandAty.start(getContext());
                break;
        }
    }
}
