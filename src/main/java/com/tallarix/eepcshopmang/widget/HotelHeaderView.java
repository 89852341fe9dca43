/*
 * Builds the hotel header section of a merchant detail page on top of MerchantDetailView, with
 * getLayoutResId naming view_hotel_header. After the superclass setup, initAttributeSet looks up
 * the name, tag, policy, address, contact and coupon views. Clicks on the policy text reach
 * onClick through addClick and open the policy and facilities screen. The coupon strip scrolls
 * horizontally and uses merchant-style items.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CouponAdapter;
import com.tallarix.eepcshopmang.hotel.PolicyFacilitiesAty;

public class HotelHeaderView extends MerchantDetailView {
    private TextView tvName;
    private TextView tvQuick;
    private TextView tvFreeParking;
    private TextView tvPolicy;
    private TextView tvAddress;
    private TextView tvContact;
    private RecyclerView rvCashCoupons;
    private CouponAdapter couponAdapter;

    public HotelHeaderView(Context context) {
        super(context);
    }

    public HotelHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotelHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        // initView runs after the superclass step, the same order the other MerchantDetailView
        // subclasses here follow.
        super.initAttributeSet(context, attrs);
        initView();
    }

    private void initView() {
        tvName = findViewById(R.id.tv_name);
        tvQuick = findViewById(R.id.tv_quick);
        tvFreeParking = findViewById(R.id.tv_free_parking);

        tvPolicy = findViewById(R.id.tv_policy);
        tvAddress = findViewById(R.id.tv_address);
        tvContact = findViewById(R.id.tv_contact);
        rvCashCoupons = findViewById(R.id.rv_cash_coupons);
        addClick(tvPolicy);
        initCoupons();
    }

    @Override
    public void onClick(View v) {
        // Only tv_policy is handled; any other id falls through the switch with no action.
        switch (v.getId()) {
            case R.id.tv_policy:
                PolicyFacilitiesAty.start(getContext());
                break;
        }
    }

    private void initCoupons() {
        // The strip is horizontal and not reversed, so coupons read left to right. No items are
        // set on couponAdapter here, so the strip starts empty.
        rvCashCoupons.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        couponAdapter = new CouponAdapter(getContext());
        couponAdapter.setItemType(CouponAdapter.ITEM_MERCHANT);
        couponAdapter.setOnItemClickListener((adapter, view, position) -> {
            adapter.getItem(position).getId();
            view.getId();
        });
        rvCashCoupons.setAdapter(couponAdapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_hotel_header;
    }
}
