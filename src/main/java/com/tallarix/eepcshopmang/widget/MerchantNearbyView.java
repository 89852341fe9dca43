/*
 * Shows nearby merchants from a merchant detail in a carousel and opens a merchant page when one
 * is tapped. The adapter is built once during initAttributeSet, and each notifyMerchantDetail
 * replaces its items with the detail's near_business list.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.ui.core.carousel.CarouselPager;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CarouselMerchantAdapter;
import com.tallarix.eepcshopmang.index.MerchantAty;
import com.tallarix.eepcshopmang.model.MerchantDetail;
import com.tallarix.eepcshopmang.type.CommodityType;
import com.tallarix.eepcshopmang.type.MerchantType;

public class MerchantNearbyView extends MerchantDetailView {

    private CarouselPager carouselNearby;
    private CarouselMerchantAdapter adapter;

    public MerchantNearbyView(Context context) {
        super(context);
    }

    public MerchantNearbyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MerchantNearbyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        super.initAttributeSet(context, attrs);
        // Looked up after super.initAttributeSet, so the carousel id must exist in the layout
        // returned by getLayoutResId.
        carouselNearby = findViewById(R.id.carousel_nearby);
        initAdapter();
    }


    private void initAdapter() {
        adapter = new CarouselMerchantAdapter(getContext());
        adapter.setViewType(CarouselMerchantAdapter.ITEM_NEARBY_BUSINESS);
        adapter.setOnItemClickListener((adapter, v, position) -> {
            // The lambda's own parameter is also named adapter, so this.adapter is used to reach
            // the field. The tapped item's id opens its page as a DELICACY merchant on the VOUCHER
            // commodity type.
            String merchantId = this.adapter.getItem(position).getId();
            MerchantAty.start(getContext(), merchantId, MerchantType.DELICACY, CommodityType.VOUCHER);
        });
        carouselNearby.setAdapter(adapter);
    }

    @Override
    public void notifyMerchantDetail(MerchantDetail merchantDetail) {
        super.notifyMerchantDetail(merchantDetail);
        if (merchantDetail == null) {
            // A null detail leaves the current carousel items in place.
            return;
        }
        adapter.setItems(merchantDetail.getNear_business());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_nearby_busineses;
    }
}
