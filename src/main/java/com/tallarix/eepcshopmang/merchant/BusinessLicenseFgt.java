/*
 * Fetches the merchant's business licence info once the host activity is created and loads the
 * licence image into a card view, with a grey round logo as the fallback image.
 */
package com.tallarix.eepcshopmang.merchant;

import android.os.Bundle;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.ui.core.widget.CardImage;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.MerchantApi;
import com.tallarix.eepcshopmang.app.BaseFragment;
import com.tallarix.eepcshopmang.model.BusinessLicense;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.utils.ImageLoader;

/**
 * 营业执照
 */
public class BusinessLicenseFgt extends BaseFragment {
    private TextView tvLabel;
    private CardImage cardImage;

    private MerchantApi merchantApi;

    @Override
    public void onInitViews() {
        tvLabel = findViewById(R.id.tv_label);
        cardImage = findViewById(R.id.card_image);

        merchantApi = new MerchantApi();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestInfo();
    }

    /**
     * Called only from onActivityCreated; nothing in this fragment asks for the info again.
     */
    private void requestInfo() {
        merchantApi.licenseInfo(getContext(), this);
    }

    @Override
    public void onRequestSucceed(Request request, String action, ResponseBody result) {
        super.onRequestSucceed(request, action, result);
        // Handles every successful reply without checking the action; licenseInfo is the only
        // request this fragment sends.
        BusinessLicense businessLicense = JSON.toObject(result.getData(), BusinessLicense.class);
        ImageLoader.show(getContext(), businessLicense.getLicense(), cardImage, R.mipmap.ic_logo_round_gray);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.fgt_business_license;
    }
}
