/*
 * Shows the merchant block of a commodity detail page and turns taps on it into navigation.
 * notifyDetailChanged fills the logo, name, address and phone from the detail's merchant. onClick
 * then uses the inherited detail, bid and commodityType to open the merchant page, start map
 * navigation, or pass the phone number to the inherited telephone listener. Both methods use the
 * views bound in initAttributeSet.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.ui.core.app.AppToast;
import androidx.ui.core.widget.CardImage;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.index.MapNaviAty;
import com.tallarix.eepcshopmang.index.MerchantAty;
import com.tallarix.eepcshopmang.model.CommodityDetail;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.type.MerchantType;
import com.tallarix.eepcshopmang.utils.Device;
import com.tallarix.eepcshopmang.utils.ImageLoader;

public class CommodityMerchantInfoView extends CommodityDetailView implements View.OnClickListener {

    private CardImage cardImageMerchant;
    private TextView tvMerchantName;
    private TextView tvMerchantAddress;
    private TextView tvMerchantTel;
    private RelativeLayout rlInfo;

    /**
     * Customer number of the last merchant shown. It stays null until notifyDetailChanged sees a
     * merchant, and it is the value the tel tap forwards.
     */
    private String phone;

    public CommodityMerchantInfoView(Context context) {
        super(context);
    }

    public CommodityMerchantInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommodityMerchantInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        super.initAttributeSet(context, attrs);
        rlInfo = findViewById(R.id.rl_info);
        cardImageMerchant = findViewById(R.id.card_image_merchant);
        tvMerchantName = findViewById(R.id.tv_merchant_name);
        tvMerchantAddress = findViewById(R.id.tv_merchant_address);
        tvMerchantTel = findViewById(R.id.tv_merchant_tel);
        tvMerchantTel.setOnClickListener(this);
        tvMerchantAddress.setOnClickListener(this);
        cardImageMerchant.setOnClickListener(this);
        tvMerchantName.setOnClickListener(this);
    }

    @Override
    public void notifyDetailChanged(CommodityDetail detail) {
        super.notifyDetailChanged(detail);

        Merchant merchant = detail.getbInfo();
        // Without a merchant the method returns before touching the views, so values from an
        // earlier detail stay on screen.
        if (merchant == null) {
            return;
        }
        ImageLoader.show(getContext(), merchant.getDoorheader(), cardImageMerchant, R.mipmap.ic_logo_round_gray);

        tvMerchantName.setText(merchant.getName());
        tvMerchantAddress.setText(merchant.getAddress());
        phone = merchant.getCustomer();
        tvMerchantTel.setTag(merchant.getCustomer());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The logo and the name share one target, the merchant page for the inherited bid. It
            // is always opened with MerchantType.DELICACY, whatever commodityType is.
            case R.id.card_image_merchant:
            case R.id.tv_merchant_name:
                MerchantAty.start(getContext(), bid, MerchantType.DELICACY, commodityType);
                break;
            case R.id.tv_merchant_address:
                // The emulator check runs before the null checks, so on an emulator the toast
                // appears even when no detail has been loaded.
                if (Device.isEmulator()) {
                    AppToast.show(getContext(), "模拟器不支持");
                    return;
                }
                if (detail == null) {
                    return;
                }
                Merchant merchant = detail.getbInfo();
                if (merchant == null) {
                    return;
                }
                String name = merchant.getName();
                String address = merchant.getAddress();
                String longitude = merchant.getGis_long();
                String latitude = merchant.getGis_lat();
                // MapNaviAty.start takes latitude before longitude, the reverse of the order the
                // getters are read above.
                MapNaviAty.start(getContext(), name, address, latitude, longitude);
                break;
            case R.id.tv_merchant_tel:
                if (onTelNumberClickListener != null) {
                    // Passes the name as it is currently displayed together with the stored phone.
                    // With no listener set, the tap does nothing.
                    onTelNumberClickListener.onTelNumberClick(tvMerchantName.getText().toString(), phone);
                }
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_commodity_merchant_info;
    }
}
