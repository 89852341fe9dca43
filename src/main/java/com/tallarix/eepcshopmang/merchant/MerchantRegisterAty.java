/*
 * Merchant registration screen that runs the base onCreate and supplies the aty_merchant_register
 * layout; it adds no views, listeners or requests of its own.
 */
package com.tallarix.eepcshopmang.merchant;

import android.os.Bundle;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.app.BaseActivity;

/**
 * 商家注册
 */
public class MerchantRegisterAty extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_merchant_register;
    }
}
