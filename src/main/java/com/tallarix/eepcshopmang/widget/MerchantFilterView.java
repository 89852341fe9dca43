/*
 * Shows a row of four filter tabs: category, nearby, sort and filter. Each tab opens a
 * FilterWindow dropdown, and the chosen value goes to one registered listener, tagged with its
 * FilterType. setCover supplies a cover view and a RecyclerView, and the cover's height is
 * recomputed on every tab click so it spans at least the screen. The category id stored by
 * setCategoryId is passed to the category window. An XML attribute can hide the last tab together
 * with its spacer.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.text.Text;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.type.FilterType;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.utils.Screen;
import com.tallarix.eepcshopmang.window.FilterWindow;

public class MerchantFilterView extends GroupView {
    private LinearLayout llFilter;
    private TextView tvCategory;
    private TextView tvNearby;
    private TextView tvSmart;
    private TextView tvFilter;
    private Space space3;

    /**
     * Supplied through setCover. While it is null, measuring skips it and the windows receive
     * null.
     */
    private View cover;
    /**
     * Every window receives all four tabs alongside the one that was tapped.
     */
    private View[] views;
    private String categoryId = "";
    private OnMerchantFilterSelectListener onMerchantFilterSelectListener;
    private RecyclerView recyclerView;

    public MerchantFilterView(Context context) {
        super(context);
    }

    public MerchantFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MerchantFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, @Nullable AttributeSet attrs) {
        super.initAttributeSet(context, attrs);
        llFilter = findViewById(R.id.ll_filter);
        tvCategory = findViewById(R.id.tv_category);
        tvNearby = findViewById(R.id.tv_nearby);
        tvSmart = findViewById(R.id.tv_smart);
        space3 = findViewById(R.id.space_3);
        tvFilter = findViewById(R.id.tv_filter);
        // This array must be built after the lookups above, or it would hold nulls. Its order is
        // the order the windows receive.
        views = new View[]{tvCategory, tvNearby, tvSmart, tvFilter};
        addClick(tvCategory, tvNearby, tvSmart, tvFilter);
        // Without attributes, the filter tab keeps the visibility set in the layout. Otherwise
        // index 0 of the MerchantFilterView styleable, defaulting to true, chooses between VISIBLE
        // and GONE.
        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.MerchantFilterView);
            boolean showFilter = arr.getBoolean(0, true);
            setFilterVisibility(showFilter ? View.VISIBLE : View.GONE);
            // The TypedArray is recycled only after its value has been read.
            arr.recycle();
        }
    }

    @Override
    public void onClick(View v) {
        // Measuring before each window lets the cover follow the RecyclerView's current measured
        // height.
        measureCoverHeight();
        switch (v.getId()) {
            case R.id.tv_category:
                FilterWindow.showCategory(categoryId, views, (TextView) v, cover, (window, left, right) -> {
                    // For a category, the listener receives the chosen right-hand item's numeric
                    // id, converted to a string by concatenation.
                    String id = right.getId() + "";
                    setListenerValue(FilterType.CATEGORY, id);
                });
                break;
            case R.id.tv_nearby:
                FilterWindow.showNearby(views, (TextView) v, cover, (label, value) -> {
                    setListenerValue(FilterType.NEARBY, value);
                });
                break;
            case R.id.tv_smart:
                FilterWindow.showSort(views, (TextView) v, cover, (label, value) -> {
                    setListenerValue(FilterType.SMART, value);
                });
                break;
            case R.id.tv_filter:
                FilterWindow.showFilter(views, (TextView) v, cover, (label, value) -> {
                    setListenerValue(FilterType.FILTER, value);
                });
                break;
        }
    }

    public void setCover(View cover, RecyclerView recyclerView) {
        this.cover = cover;
        this.recyclerView = recyclerView;
        measureCoverHeight();
    }

    private void measureCoverHeight() {
        if (cover != null) {
            // The baseline is the full screen height, and it applies even when no RecyclerView was
            // given.
            cover.getLayoutParams().height = Screen.height();
        }
        if (recyclerView != null && cover != null) {
            int screenHeight = Screen.height();
            int centerBar = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_40);
            int categoryHeight = recyclerView.getMeasuredHeight() + centerBar;
            // This takes the larger of the two values. For example, a 1920 px screen and a list
            // measuring 2000 px plus a 120 px bar gives 2120 px, while a 1500 px list leaves 1920
            // px.
            int height = screenHeight <= categoryHeight ? categoryHeight : screenHeight;
            cover.getLayoutParams().height = height;
        }
    }

    public void setCategoryId(String categoryId) {
        // The new id's cached subcategories are reset to an empty JSON array before it is stored.
        Cache.setCategory(getContext(), Text.from(categoryId), "[]");
        // The same Text.from value serves as the cache key above and as the stored id, so the two
        // always match.
        this.categoryId = Text.from(categoryId);
    }

    /**
     * 设置是否显示筛选
     */
    public void setFilterVisibility(int v) {
        // The spacer space3 shares the filter tab's visibility.
        space3.setVisibility(v);
        tvFilter.setVisibility(v);
    }

    private void setListenerValue(FilterType type, String value) {
        // With no listener registered, a selection is dropped.
        if (onMerchantFilterSelectListener != null) {
            onMerchantFilterSelectListener.onMerchantFilterSelected(type, value);
        }
    }

    public void setOnMerchantFilterSelectListener(OnMerchantFilterSelectListener listener) {
        // Only one listener is held, so registering again replaces it, and passing null stops
        // reporting.
        this.onMerchantFilterSelectListener = listener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_merchant_filter;
    }

    public interface OnMerchantFilterSelectListener {
        void onMerchantFilterSelected(FilterType type, String value);
    }
}
