/*
 * Shows the merchant block of an order (name, address, phone and door image) and turns taps on
 * them into navigation. notifyOrderChanged passes each new order to showMerchant, which caches the
 * order and its merchant in fields. onClick later reads those fields, so taps act on the most
 * recently notified order. Inflation and listener wiring happen in initAttributeSet, which has to
 * run before any order arrives because showMerchant writes into the looked-up views. Phone taps
 * are not handled here; they go to an OnTelNumberClickListener set by the owner.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.ui.core.widget.CardImage;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.index.MapNaviAty;
import com.tallarix.eepcshopmang.index.MerchantAty;
import com.tallarix.eepcshopmang.listener.OnTelNumberClickListener;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.model.Order;
import com.tallarix.eepcshopmang.type.MerchantType;
import com.tallarix.eepcshopmang.utils.ImageLoader;

public class MerchantInfoView extends OrderView implements View.OnClickListener {

    private RelativeLayout rlInfo;
    private CardImage cardImageMerchant;
    private TextView tvMerchantName;
    private TextView tvMerchantAddress;
    private TextView tvMerchantTel;

    private Order order;
    private Merchant merchant;

    /**
     * Phone number of the last bound merchant. It stays null until a merchant has been shown, and
     * the tel click passes it on as it is.
     */
    private String phone;

    /**
     * Optional receiver for tel taps. When none is set, tapping the number does nothing.
     */
    private OnTelNumberClickListener onTelNumberClickListener;

    public MerchantInfoView(Context context) {
        super(context);
    }

    public MerchantInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MerchantInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        super.initAttributeSet(context, attrs);
        // Attaches the layout to this view (attachToRoot true), so the findViewById calls below
        // search this view's own children.
        LayoutInflater.from(context).inflate(R.layout.view_merchant_info, this, true);

        rlInfo = findViewById(R.id.rl_info);
        cardImageMerchant = findViewById(R.id.card_image_merchant);
        tvMerchantName = findViewById(R.id.tv_merchant_name);
        tvMerchantAddress = findViewById(R.id.tv_merchant_address);
        tvMerchantTel = findViewById(R.id.tv_merchant_tel);

        // All four views route to this class's onClick, which switches on the view id.
        tvMerchantTel.setOnClickListener(this);
        cardImageMerchant.setOnClickListener(this);
        tvMerchantName.setOnClickListener(this);
        tvMerchantAddress.setOnClickListener(this);
    }

    @Override
    public void notifyOrderChanged(Order order) {
        super.notifyOrderChanged(order);
        // The base class is updated first, then the merchant fields are rebound.
        showMerchant(order);
    }

    private void showMerchant(Order order) {
        // The order is stored before the merchant null check, so taps use this order even when it
        // carries no merchant. getbInfo is called on order directly, so a null order fails here.
        this.order = order;
        this.merchant = order.getbInfo();
        if (merchant == null) {
            // With no merchant, the views keep whatever the previous order showed, and rlInfo
            // visibility is left unchanged.
            return;
        }
        int order_type = order.getOrder_type();
        // Order type 1 hides the whole merchant block and skips binding. Any other type shows it;
        // for example, type 2 sets VISIBLE and fills in the fields below.
        rlInfo.setVisibility(order_type == 1 ? GONE : VISIBLE);
        if (order_type == 1) {
            return;
        }

        String gis_lat = merchant.getGis_lat();
        String gis_long = merchant.getGis_long();

        ImageLoader.show(getContext(), merchant.getDoorheader(), cardImageMerchant, R.mipmap.ic_logo_round_gray);
        tvMerchantName.setText(merchant.getName());
        tvMerchantAddress.setText(merchant.getAddress());

        phone = merchant.getLsphone();
        // The number is also kept as the tel view's tag, alongside the phone field that onClick
        // reads.
        tvMerchantTel.setTag(phone);

    }

    public void setOnTelNumberClickListener(OnTelNumberClickListener onTelNumberClickListener) {
        this.onTelNumberClickListener = onTelNumberClickListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.card_image_merchant:
            case R.id.tv_merchant_name:
                // Both cached values are checked, since a tap can arrive before any order has been
                // notified.
                if (order == null) {
                    return;
                }
                if (merchant == null) {
                    return;
                }
                // The merchant page is opened by the order's product bid and commodity type, not
                // by the merchant object, with the type fixed as DELICACY.
                MerchantAty.start(getContext(), order.getProduct_bid(), MerchantType.DELICACY, order.getCommodityType());
                break;
            case R.id.tv_merchant_address:
                if (merchant == null) {
                    return;
                }
                String name = merchant.getName();
                String address = merchant.getAddress();
                String latitude = merchant.getGis_lat();
                String longitude = merchant.getGis_long();
                // Navigation takes the coordinates as strings straight from the merchant; nothing
                // is parsed here.
                MapNaviAty.start(getContext(), name, address, latitude, longitude);
                break;
            case R.id.tv_merchant_tel:
                if (onTelNumberClickListener != null) {
                    // The name comes from the displayed text rather than the merchant object, so
                    // it matches what is on screen.
                    onTelNumberClickListener.onTelNumberClick(tvMerchantName.getText().toString(), phone);
                }
                break;
        }
    }
}
