package com.tallarix.eepcshopmang.model;

import android.graphics.drawable.Drawable;

/**
 * @description: 下拉菜单项:图标和文字
 */
public class ActionItem {
    private Drawable mDrawable;
    private String mTitle;

    public ActionItem(Drawable mDrawable, String mTitle) {
        this.mDrawable = mDrawable;
        this.mTitle = mTitle;
    }

    public Drawable getmDrawable() {
        return mDrawable;
    }

    public String getmTitle() {
        return mTitle;
    }
}
