/*
 * Loads the store's current ad code into a text field and saves an edited value. onCreate calls
 * store(), and its response fills etContent from the MerchantUser adv_code. The OK button rejects
 * empty input and sends editStoreAdCode. Both responses reach onRequestSucceed and are told apart
 * by a URL substring; after a save the server message is shown and the screen closes.
 */
package com.tallarix.eepcshopmang.merchant;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.ui.core.text.Text;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.MerchantApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.MerchantUser;
import com.tallarix.eepcshopmang.model.ResponseBody;

/**
 * Desc     抖音推广
 */
public class DouYinPromotionAty extends BaseActivity {

    private EditText etContent;
    private ShapeButton btnOk;
    private MerchantApi merchantApi;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_dou_yin_promotion;
    }

    @Override
    public void onInitViews() {
        etContent = findViewById(R.id.et_content);
        btnOk = findViewById(R.id.btn_ok);
        addClick(btnOk);
        merchantApi = new MerchantApi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("抖音推广");
        // The store request uses merchantApi, which onInitViews creates.
        request();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok) {
            String adv_code = Text.from(etContent);
            if (TextUtils.isEmpty(adv_code)) {
                // The field's hint text doubles as the message for empty input.
                showToast(etContent.getHint().toString());
                return;
            }
            update(adv_code);
        }
    }

    private void request() {
        merchantApi.store(getContext(), this);
    }

    private void update(String adv_code) {
        merchantApi.editStoreAdCode(getContext(), adv_code, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // The substring "/business/store" does not occur in "/business/editStore" because "store"
        // and "Store" differ in case, so a save response does not refill the field.
        if (url.contains("/business/store")) {
            MerchantUser merchant = JSON.toObject(body.getData(), MerchantUser.class);
            etContent.setText(merchant.getAdv_code());
        }
        // These are two separate if checks, not else-if, so a URL containing both substrings would
        // run both branches.
        if (url.contains("/business/editStore")) {
            showToast(body.getMsg());
            finish();
        }
    }

}
