/*
 * Fetches the merchant's business license once the host activity is created and shows its image.
 * requestInfo sends the request with the fragment as callback. onRequestSucceed parses the body
 * data as a BusinessLicense and passes its image address to ImageLoader for the CardImage view.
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
public class LicenseFgt extends BaseFragment {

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

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.fgt_license;
    }

    private void requestInfo() {
        // The fragment is the callback, so the result lands in onRequestSucceed below.
        merchantApi.businessLicenseInfo(getContext(), this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);

        // Every successful reply is parsed as a license, since this is the only request this class
        // sends.
        BusinessLicense businessLicense = JSON.toObject(body.getData(), BusinessLicense.class);

        // The gray round logo resource is passed as the third argument to ImageLoader.
        ImageLoader.show(getContext(), businessLicense.getBusiness_license(), cardImage, R.mipmap
                .ic_logo_round_gray);
    }
}
