/*
 * Recommendation area for a voucher's detail page: a vertical list of other vouchers from the same
 * business and a carousel of nearby voucher businesses. Both adapters are built once in
 * initAttributeSet after the base initialisation. Each notifyDetailChanged replaces their items
 * from the detail's businessVoucher and otherVoucher lists. Tapping a voucher opens another
 * commodity detail page as VOUCHER, and tapping a business opens that merchant's page.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.carousel.CarouselPager;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CarouselMerchantAdapter;
import com.tallarix.eepcshopmang.adapter.CommodityAdapter;
import com.tallarix.eepcshopmang.index.CommodityDetailAty;
import com.tallarix.eepcshopmang.index.MerchantAty;
import com.tallarix.eepcshopmang.model.CommodityDetail;
import com.tallarix.eepcshopmang.type.CommodityType;
import com.tallarix.eepcshopmang.type.MerchantType;

/**
 * 提货券详情推荐View
 */

public class CommodityVoucherRecommendView extends CommodityDetailView {

    private RecyclerView rvOtherVoucher;
    private CarouselPager carouselNearbyVoucher;

    private CommodityAdapter commodityAdapter;
    private CarouselMerchantAdapter nearbyAdapter;

    public CommodityVoucherRecommendView(Context context) {
        super(context);
    }

    public CommodityVoucherRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommodityVoucherRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        super.initAttributeSet(context, attrs);

        rvOtherVoucher = findViewById(R.id.rv_other_voucher);
        carouselNearbyVoucher = findViewById(R.id.carousel_nearby_voucher);

        // Both adapters must exist before the first notifyDetailChanged, which writes to them
        // without checks.
        initOtherVoucher();
        initCarouselNearbyVoucher();
    }

    private void initOtherVoucher() {
        rvOtherVoucher.setLayoutManager(new LinearLayoutManager(getContext()));
        commodityAdapter = new CommodityAdapter(getContext());
        // The merchant-voucher row style, laid out vertically, unlike the carousel below.
        commodityAdapter.setViewType(CommodityAdapter.ITEM_MERCHANT_VOUCHER);
        commodityAdapter.setOnItemClickListener((adapter, v, position) -> {
            String commodityId = adapter.getItem(position).getId();
            // bid and buid are the base view's fields, so the opened voucher page keeps the
            // current merchant context; only the commodity id comes from the tapped row.
            CommodityDetailAty.start(getContext(), "商品详情", bid, buid,
                    commodityId, CommodityType.VOUCHER);
        });
        rvOtherVoucher.setAdapter(commodityAdapter);
    }

    private void initCarouselNearbyVoucher() {
        nearbyAdapter = new CarouselMerchantAdapter(getContext());
        nearbyAdapter.setViewType(CarouselMerchantAdapter.ITEM_NEARBY_VOUCHER_BUSINESS);
        nearbyAdapter.setOnItemClickListener((adapter, v, position) -> {
            // This local bid shadows the inherited field and holds the tapped business's id, so
            // the merchant page opens for that business, not the current one.
            String bid = adapter.getItem(position).getId();
            // Opened with merchant type DELICACY and commodity type VOUCHER, whichever business
            // was tapped.
            MerchantAty.start(getContext(), bid, MerchantType.DELICACY, CommodityType.VOUCHER);
        });
        carouselNearbyVoucher.setAdapter(nearbyAdapter);
    }

    @Override
    public void notifyDetailChanged(CommodityDetail detail) {
        super.notifyDetailChanged(detail);

        // Both lists are replaced together on every detail change: the business's own vouchers
        // feed the list and the other vouchers feed the carousel.
        commodityAdapter.setItems(detail.getBusinessVoucher());
        nearbyAdapter.setItems(detail.getOtherVoucher());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_commodity_voucher_recommend;
    }

}
