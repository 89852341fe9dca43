/*
 * Runs an SMS code check: the user enters a phone number, requests a code, types it in, and the
 * server verifies it. onInitViews binds the views, creates the countdown timer on the code button
 * and, for the forgot-password flow, pre-fills the phone. Both button taps send requests with this
 * activity as listener. onRequestSucceed reacts by url: a sent code starts the countdown, and a
 * passed verification opens the password reset screen, but only in the forgot-password flow.
 */
package com.tallarix.eepcshopmang.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.ok.api.Request;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.SMSTimer;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.MainApi;
import com.tallarix.eepcshopmang.api.SMSApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.SMSType;

public class SMSVerificationAty extends BaseActivity {
    private EditText etPhone;
    private LinearLayout llSms;
    private EditText etCode;
    private ShapeButton btnCode;
    private ShapeButton btnOk;
    /**
     * Flow passed in the "type" extra; only FORGOT_PASSWORD changes the hint, the pre-fill and the
     * step after verification.
     */
    private SMSType type;

    private SMSTimer timer;
    private MainApi mainApi;
    private SMSApi smsApi;

    public static void start(BaseActivity activity, SMSType type, String phone) {
        Intent intent = new Intent(activity, SMSVerificationAty.class);
        intent.putExtra("type", type);
        intent.putExtra("phone", phone);
        activity.startActivity(intent);
    }

    @Override
    public void onInitViews() {
        etPhone = findViewById(R.id.et_phone);
        llSms = findViewById(R.id.ll_sms);
        etCode = findViewById(R.id.et_code);
        btnCode = findViewById(R.id.btn_code);
        btnOk = findViewById(R.id.btn_ok);

        addClick(btnCode, btnOk);

        // The timer is bound to btnCode and is started only after the server confirms the code was
        // sent, not when the button is tapped.
        timer = new SMSTimer(btnCode);
        mainApi = new MainApi();
        smsApi = new SMSApi();
        type = (SMSType) getIntent().getSerializableExtra("type");
        String phone = getIntent().getStringExtra("phone");
        if (type == SMSType.FORGOT_PASSWORD) {
            etPhone.setHint("请输入手机号");
            etPhone.setText(Text.from(phone));
            // When Text.isAssign accepts the passed phone, the field is locked so the code goes to
            // that number; otherwise it stays editable.
            if (Text.isAssign(phone)) {
                etPhone.setEnabled(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("短信验证");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_code:
                sendSMS();
                break;
            case R.id.btn_ok:
                verifyCode();
                break;
            default:
                break;
        }
    }

    private void sendSMS() {
        String phone = Text.from(etPhone);
        if (TextUtils.isEmpty(phone)) {
            // The field's hint doubles as the error message, so changing the hint also changes
            // this toast.
            showToast(etPhone.getHint().toString());
            return;
        }
        // "App" is sent as a fixed argument to registeredGetSms.
        smsApi.registeredGetSms(this, phone, "App", this);
    }

    private void verifyCode() {
        String phone = Text.from(etPhone);
        if (TextUtils.isEmpty(phone)) {
            showToast(etPhone.getHint().toString());
            return;
        }
        String code = Text.from(etCode);
        // Both fields are required; the first empty one is reported and nothing is sent.
        if (TextUtils.isEmpty(code)) {
            showToast(etCode.getHint().toString());
            return;
        }
        smsApi.phoneCodeVerification(this, phone, code, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // Matched by url suffix, so the two requests cannot be confused with each other.
        if (url.endsWith("registeredGetSms")) {
            timer.start();
            showToast(body.getMsg());
        }
        // For other flow types, a passed verification does nothing in this activity.
        if (url.endsWith("phoneCodeVerification") && type == SMSType.FORGOT_PASSWORD) {
            LoginPwdForgetAty.start(this, Text.from(etPhone));
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_sms_verification;
    }
}
