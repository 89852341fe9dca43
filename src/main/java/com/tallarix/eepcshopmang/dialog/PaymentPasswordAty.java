/*
 * Activity form of the payment-password screen. start() puts a price and a description into the
 * Intent extras "price" and "desc", and onInitViews reads them back into the two text views. The
 * container is sized to 0.85 of the screen width. The close icon finishes the activity, and the
 * forget link opens PayPwdForgetAty with the cached user's phone. When the password lattice
 * reports six characters, the time is recorded at most once per two seconds.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.ui.core.util.Screen;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.mine.PayPwdForgetAty;
import com.tallarix.eepcshopmang.model.UserInfo;
import com.tallarix.eepcshopmang.type.UserType;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.utils.SoftKeyboard;
import com.tallarix.eepcshopmang.widget.PasswordLattice;

/**
 * 支付密码
 */
public class PaymentPasswordAty extends BaseActivity implements PasswordLattice.OnPasswordEditTextChangeListener {
    private ImageView ivClose;
    private TextView tvDesc;
    private TextView tvPrice;
    private TextView tvForget;
    private PasswordLattice pwd;
    private SoftKeyboard softKeyboard;
    private FrameLayout groupContainer;

    /**
     * Time in milliseconds of the last recorded full entry. Starting at 0 lets the first
     * six-character entry pass the two-second check.
     */
    private long endTime = 0;

    private String price;
    private String desc;

    public static void start(Context context, String price, String desc) {
        Intent intent = new Intent(context, PaymentPasswordAty.class);
        intent.putExtra("price", price);
        intent.putExtra("desc", desc);
        context.startActivity(intent);
    }

    /*
     *
     * @return 设置布局文件
     */
    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_payment_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化View
     */
    @Override
    public void onInitViews() {

        groupContainer = findViewById(R.id.group_container);
        ivClose = findViewById(R.id.iv_close);
        tvDesc = findViewById(R.id.tv_desc);
        tvPrice = findViewById(R.id.tv_price);
        pwd = findViewById(R.id.pwd);
        tvForget = findViewById(R.id.tv_forget);
        // The keys must match the ones written in start(); a missing extra gives null here.
        price = getIntent().getStringExtra("price");
        desc = getIntent().getStringExtra("desc");
        tvPrice.setText(price);
        tvDesc.setText(desc);
        // Changes the width inside the container's current layout params, e.g. 0.85 of a 1080 px
        // screen gives 918 px.
        groupContainer.getLayoutParams().width = Screen.width(0.85F);
        pwd.setOnPasswordEditTextChangeListener(this);

        // Passing this as the click listener sends both taps to onClick below.
        ivClose.setOnClickListener(this);
        tvForget.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_forget:
                UserInfo userInfo = Cache.getUserInfo(getContext());
                // The phone of the cached UserInfo is passed with UserType.USER, so the reset flow
                // targets the user account.
                PayPwdForgetAty.start(getContext(), UserType.USER, userInfo.getPhone());
                break;
        }
    }

    @Override
    public void onPasswordEditText(String text) {
        if (text.length() == 6) {
            // Example: a full entry at t=10000 ms is recorded. Another at 11500 is ignored because
            // 1500 is not over 2000, and one at 12500 is recorded.
            if (System.currentTimeMillis() - endTime > 2000) {
                endTime = System.currentTimeMillis(); // 记录本次输满6位的时间戳
            }
        }
    }

    /**
     * These setters return quietly when called before onInitViews has found the views; setDescribe
     * does not check and needs tvDesc already set.
     */
    public void setPriceVisibility(int visibility) {
        if (tvPrice == null) return;
        tvPrice.setVisibility(visibility);
    }

    public void reset() {
        if (pwd != null) pwd.getInputView().setText("");
        // The keyboard is hidden only when softKeyboard has been assigned; clearing the text does
        // not depend on it.
        if (softKeyboard != null) softKeyboard.hide(pwd.getInputView());
    }

    public void setDescribe(String describe) {
        this.tvDesc.setText(describe);
    }

    public void setPrice(String price) {
        if (tvPrice == null) return;
        tvPrice.setText(price);
    }

    public void setDesc(String desc) {
        if (this.tvDesc == null) return;
        this.tvDesc.setText(desc);
    }
}
