package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 娱乐商品详情信息. Entertainment goods come from the same goodsDetails answer as set meals, so
 * the panel is the set-meal one.
 */
public class CommodityEntertainmentView extends CommodityDelicacyView {

    public CommodityEntertainmentView(Context context) {
        super(context);
    }

    public CommodityEntertainmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommodityEntertainmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
