/*
 * Hub for account settings: each row opens a screen for phone, login password, payment password,
 * account binding or account cancellation, and one row toggles targeted push. The user's phone
 * comes from userInfo, parsed once in onInitViews from getUserInfo(), and is passed to the
 * password and cancellation screens. The push toggle's state is loaded from Cache at setup and
 * written back on each tap.
 */
package com.tallarix.eepcshopmang.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.ok.api.JSON;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.main.AccountBindAty;
import com.tallarix.eepcshopmang.model.UserInfo;
import com.tallarix.eepcshopmang.type.BindType;
import com.tallarix.eepcshopmang.type.UserType;
import com.tallarix.eepcshopmang.utils.Cache;

/**
 * 账户与安全
 */
public class SafetyAty extends BaseActivity {

    private TextView tvPhone;
    private TextView tvPwd;
    private TextView tvPay;
    private TextView tvBind;
    private CheckedTextView tvPush;
    private RelativeLayout groupLogout;
    /**
     * Parsed once when the views are set up, so changes made on the opened screens are not
     * reflected here until this activity is recreated.
     */
    private UserInfo userInfo;

    @Override
    public void onInitViews() {
        tvPhone = findViewById(R.id.tv_phone);
        tvPwd = findViewById(R.id.tv_pwd);
        tvPay = findViewById(R.id.tv_pay);
        tvBind = findViewById(R.id.tv_bind);
        groupLogout = findViewById(R.id.group_logout);
        tvPush = findViewById(R.id.tv_push);
        addClick(tvPhone, tvPwd, tvPay, tvBind, groupLogout, tvPush);
        userInfo = JSON.toObject(getUserInfo(), UserInfo.class);
        // The checkbox starts from the saved push preference, not from the layout.
        tvPush.setChecked(Cache.isTargetedPush(getContext()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone:
                startActivity(PhoneAty.class);
                break;
            case R.id.tv_pwd:
                LoginPwdSettingAty.start(this, userInfo.getPhone());
                break;
            case R.id.tv_pay:
                // The payment password screen is opened for UserType.USER with the same phone used
                // for the login password.
                PayPwdSettingAty.start(this, UserType.USER, userInfo.getPhone());
                break;
            case R.id.tv_bind:
                AccountBindAty.start(this, BindType.SMS);
                break;
            case R.id.tv_push:
                // The view is flipped by hand and then the new state is saved, which keeps the
                // checkbox and Cache in step.
                tvPush.setChecked(!tvPush.isChecked());
                Cache.setTargetedPush(getContext(), tvPush.isChecked());
                break;
            case R.id.group_logout:
                LogoutAccountAty.start(this, userInfo.getPhone());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("账户与安全");
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_safety;
    }
}
