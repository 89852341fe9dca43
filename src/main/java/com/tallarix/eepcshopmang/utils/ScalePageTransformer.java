/*
 * Shrinks ViewPager pages toward MIN_SCALE as their distance from the pager's centre grows, so the
 * centred page is shown at full size and its neighbours appear smaller.
 */
package com.tallarix.eepcshopmang.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    public static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        ViewPager viewPager = (ViewPager) view.getParent();
        int scrollX = viewPager.getScrollX();
        int viewPagerWidth = viewPager.getMeasuredWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight();
        // Offset of the page from the centred slot, in units of the padded content width: 0 when
        // the page is centred and ±1 when it is one width away.
        float percentage = ((view.getLeft() - scrollX) - ((viewPager.getMeasuredWidth() - view.getWidth()) / 2f)) / viewPagerWidth;
        if (percentage < -1) {
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        } else if (percentage <= 1) {
            // Linear ramp between the two sizes: an offset of 0 gives 1.0, ±0.5 gives 0.875 and ±1
            // gives 0.75.
            float scale = (1 - Math.abs(percentage)) * 0.25f + MIN_SCALE;
            view.setScaleX(scale);
            view.setScaleY(scale);
        } else {
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        }
    }
}
