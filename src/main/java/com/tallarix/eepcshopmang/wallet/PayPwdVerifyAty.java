/*
 * Collects a six-digit payment password through an on-screen numeric keyboard and sends it to the
 * wallet API that matches the caller's user type. Keys build a StringBuffer capped at six
 * characters, and that buffer is mirrored into the password view. The view's change callback
 * submits the value once it is six characters long. Adding a bank card validates the password,
 * while unbinding deletes the card named by the "id" extra. On success the screen either opens the
 * card-add screen or shows the server message, and it closes in both cases.
 */
package com.tallarix.eepcshopmang.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.ok.api.Request;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.MWalletApi;
import com.tallarix.eepcshopmang.api.WalletApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.PwdVerifyType;
import com.tallarix.eepcshopmang.type.UserType;
import com.tallarix.eepcshopmang.widget.NumericKeyboardView;
import com.tallarix.eepcshopmang.widget.PasswordTextView;

/**
 * 支付密码 验证
 */
public class PayPwdVerifyAty extends BaseActivity implements NumericKeyboardView.OnKeyClickListener,
        PasswordTextView.OnPasswordEditTextChangeListener {

    public static void start(Context context, UserType type, PwdVerifyType verifyType) {
        Intent intent = new Intent(context, PayPwdVerifyAty.class);
        intent.putExtra("userType", type);
        intent.putExtra("verifyType", verifyType);
        context.startActivity(intent);
    }

    /**
     * Overload for flows that act on one card; the id extra is read only when verifyType is
     * BANK_CARD_UNBIND.
     */
    public static void start(Context context, UserType type, PwdVerifyType verifyType, String id) {
        Intent intent = new Intent(context, PayPwdVerifyAty.class);
        intent.putExtra("userType", type);
        intent.putExtra("verifyType", verifyType);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    private ImageView ivBack;
    private TextView tvName;
    private TextView tvDesc;
    private PasswordTextView password;
    private NumericKeyboardView keyboard;
    private UserType userType;
    private PwdVerifyType verifyType;
    private WalletApi walletApi;
    private MWalletApi mWalletApi;
    private String id;
    private StringBuffer buffer;
    /**
     * Time in milliseconds of the last submission; because it starts at 0, the first complete
     * password always gets through.
     */
    private long time = 0;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_pay_pwd_verify;
    }

    @Override
    public void onInitViews() {
        ivBack = findViewById(R.id.iv_back);
        tvName = findViewById(R.id.tv_name);
        tvDesc = findViewById(R.id.tv_desc);
        password = findViewById(R.id.password);
        keyboard = findViewById(R.id.keyboard);
        keyboard.setOnKeyClickListener(this);
        password.setOnPasswordEditTextChangeListener(this);
        // The input view is disabled, so characters reach it only through onKeyClick.
        password.getInputView().setEnabled(false);

        addClick(ivBack);

        buffer = new StringBuffer();
        walletApi = new WalletApi();
        mWalletApi = new MWalletApi();
        userType = (UserType) getIntent().getSerializableExtra("userType");
        verifyType = (PwdVerifyType) getIntent().getSerializableExtra("verifyType");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppActionBar().hide();
        tvName.setText(verifyType.getName());
        tvDesc.setText(verifyType.getDesc());
    }

    @Override
    public void onPasswordEditText(String value) {
        // An emptied view also clears the keyboard buffer, so the next key starts a fresh
        // password.
        if (TextUtils.isEmpty(value)) {
            buffer = new StringBuffer();
        }
        // Submits at most once per 2000 ms. If a password is sent at t=10000 and the sixth digit
        // is deleted and retyped at t=11500, the second value is ignored; retyped at t=12500, it
        // is sent.
        if (value.length() == 6 && (System.currentTimeMillis() - time) > 2000) {
            onPasswordInputFinish(value);
            time = System.currentTimeMillis();
        }
    }

    /**
     * Only the two verify types handled here send a request, and only for USER or MERCHANT; any
     * other combination sends nothing.
     */
    private void onPasswordInputFinish(String value) {

        //绑定银行卡
        if (verifyType == PwdVerifyType.BANK_CARD_ADD) {
            if (userType == UserType.USER) {
                walletApi.validatePaypass(getContext(), value, this);
            }
            if (userType == UserType.MERCHANT) {
                mWalletApi.validatePaypass(getContext(), value, this);
            }
        }

        //解绑银行卡
        if (verifyType == PwdVerifyType.BANK_CARD_UNBIND) {
            // Read at submit time; getStringExtra gives null when the activity was started without
            // the id overload.
            id = getIntent().getStringExtra("id");
            if (userType == UserType.USER) {
                walletApi.bankCardDel(getContext(), id, value, this);
            }
            if (userType == UserType.MERCHANT) {
                mWalletApi.bankCardDel(getContext(), id, value, this);
            }
        }

    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // Responses are told apart by the request URL. A validated password on the add flow leads
        // straight to the card-add screen, and this screen closes.
        if (url.contains("validatePaypass")) {
            if (verifyType == PwdVerifyType.BANK_CARD_ADD) {
                BankCardAddAty.add(getContext(), userType);
                finish();
            }

        }
        if (url.contains("bankCardDel")) {
            showToast(body.getMsg());
            finish();
        }

    }

    @Override
    public void onKeyClick(View view, String value) {
        if (!value.equals(NumericKeyboardView.KEY_CLEAR)) {
            if (buffer.length() < 6) {
                //输入不能超过6个密码
                buffer.append(value);
            }
        } else {
            //删除最后一个密码 
            if (buffer.length() > 0) {
                buffer.deleteCharAt(buffer.length() - 1);
            }
        }
        // The whole buffer is written back after every key, so the view and the buffer hold the
        // same text.
        password.getInputView().setText(buffer);
    }

}
