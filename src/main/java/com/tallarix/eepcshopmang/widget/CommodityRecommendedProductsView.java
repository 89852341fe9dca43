/*
 * Shows a horizontal, scrollable row of recommended commodities inside a commodity detail screen
 * and opens the detail page of whichever one is tapped. The base initialisation runs first, then
 * the list and its adapter are built once. Each notifyRecommendedProducts call replaces the
 * adapter's items wholesale.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CommodityAdapter;
import com.tallarix.eepcshopmang.index.CommodityDetailAty;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.type.CommodityType;

import java.util.List;

/**
 * 推荐商品
 */

public class CommodityRecommendedProductsView extends CommodityDetailView {

    private RecyclerView rvOther;
    private CommodityAdapter recommendAdapter;

    public CommodityRecommendedProductsView(Context context) {
        super(context);
    }

    public CommodityRecommendedProductsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommodityRecommendedProductsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        super.initAttributeSet(context, attrs);

        // Looked up only after the base initialisation, since the lookup depends on the base view
        // having set up its content first.
        rvOther = findViewById(R.id.rv_other);

        initRecommended();
    }

    private void initRecommended() {
        // Horizontal and not reversed, so recommendations scroll sideways from the start.
        rvOther.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        recommendAdapter = new CommodityAdapter(getContext());
        recommendAdapter.setViewType(CommodityAdapter.ITEM_INDEX);
        // Opens the tapped item's detail page with the same bid and buid as the current page, and
        // with the type fixed at DELICACY whatever the shown item is.
        recommendAdapter.setOnItemClickListener((adapter, v, position) -> {
            String commodityId = adapter.getItem(position).getId();
            CommodityDetailAty.start(getContext(), "商品详情", bid, buid,
                    commodityId, CommodityType.DELICACY);
        });
        rvOther.setAdapter(recommendAdapter);
    }

    @Override
    public void notifyRecommendedProducts(List<Commodity> recommendedProducts) {
        super.notifyRecommendedProducts(recommendedProducts);

        // recommendAdapter is created during initialisation, so this must not be reached before
        // initAttributeSet has run.
        recommendAdapter.setItems(recommendedProducts);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_commodity_recommended_products;
    }
}
