/*
 * Shows the merchant settings screen titled "设置", with a pay entry view registered for clicks.
 */
package com.tallarix.eepcshopmang.merchant;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.UserInfo;

/**
 * 设置
 */
public class SettingAty extends BaseActivity {

    private TextView tvPay;
    private UserInfo userInfo;

    @Override
    public void onInitViews() {
        tvPay = findViewById(R.id.tv_pay);
        // Clicks on tvPay are routed to onClick, which switches on the view id.
        addClick(tvPay);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_merchant_setting;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("设置");
    }

}
