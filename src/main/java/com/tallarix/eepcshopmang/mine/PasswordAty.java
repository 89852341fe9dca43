/*
 * Screen for setting or changing the login or payment password of the phone number passed to
 * start. The PasswordType extra picks the titles, labels, hints and input limits in
 * initPasswordViews, and the submit path in confirm. Submission is a chain of requests answered in
 * onRequestSucceed and matched by URL. To change the login password, the SMS code is verified
 * first, and only then does passReset send the new password. Payment set and change each send one
 * wallet request and close the screen on success.
 */
package com.tallarix.eepcshopmang.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ok.api.Request;
import androidx.ui.core.app.AppActivityManager;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.SMSTimer;
import androidx.ui.core.util.Validator;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.MainApi;
import com.tallarix.eepcshopmang.api.SMSApi;
import com.tallarix.eepcshopmang.api.WalletApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.PasswordType;

public class PasswordAty extends BaseActivity {


    private TextView tvLabel;
    private LinearLayout groupSms;
    private EditText etCode;
    private ShapeButton btnCode;
    private LinearLayout groupOld;
    private TextView tvOldPwd;
    private EditText etOldPwd;
    private TextView tvPwd;
    private EditText etPwd;
    private TextView tvConfirmPwd;
    private EditText etPwdConfirm;
    private TextView tvHint;
    private ShapeButton btnOk;

    private String phone;
    private PasswordType type;
    private MainApi mainApi;
    private WalletApi walletApi;
    private SMSApi smsApi;
    private SMSTimer timer;

    /**
     * Opens this screen with the "phone" and "type" extras that onInitViews reads; without a type,
     * none of the per-type branches match.
     */
    public static void start(BaseActivity activity, String phone, PasswordType type) {
        Intent intent = new Intent(activity, PasswordAty.class);
        intent.putExtra("phone", phone);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    public void onInitViews() {
        tvLabel = findViewById(R.id.tv_label);
        groupSms = findViewById(R.id.group_sms);
        etCode = findViewById(R.id.et_code);
        btnCode = findViewById(R.id.btn_code);
        groupOld = findViewById(R.id.group_old);
        tvOldPwd = findViewById(R.id.tv_old_pwd);
        etOldPwd = findViewById(R.id.et_old_pwd);
        tvPwd = findViewById(R.id.tv_pwd);
        etPwd = findViewById(R.id.et_pwd);
        tvConfirmPwd = findViewById(R.id.tv_confirm_pwd);
        etPwdConfirm = findViewById(R.id.et_pwd_confirm);
        tvHint = findViewById(R.id.tv_hint);
        btnOk = findViewById(R.id.btn_ok);

        addClick(btnOk, btnCode);

        // Is null when the extra is missing, which leaves every type comparison false.
        type = (PasswordType) getIntent().getSerializableExtra("type");
        phone = getIntent().getStringExtra("phone");

        mainApi = new MainApi();
        walletApi = new WalletApi();
        smsApi = new SMSApi();
        // Countdown bound to the code button; it is started only after registeredGetSms succeeds.
        timer = new SMSTimer(btnCode);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_code:
                // Requests an SMS for the phone extra with the "App" argument; the countdown
                // starts in onRequestSucceed, not here.
                smsApi.registeredGetSms(getContext(), phone, "App", this);
                break;
            case R.id.btn_ok:
                confirm();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because it reads type, phone and the view fields, which must
        // already be assigned.
        initPasswordViews();
    }

    private void initPasswordViews() {
        // Each type has its own if; since type holds one value, at most one block applies.
        if (type == PasswordType.LOGIN_PWD_SETTING) {
            setTitle("设置登录密码");
            tvLabel.setText("请为" + phone + "设置登陆密码");

            tvPwd.setText("旧密码");
            etPwd.setHint("请输入旧登陆密码");

            tvConfirmPwd.setText("新密码");
            etPwdConfirm.setHint("请输入新登陆密码");

            tvHint.setVisibility(View.VISIBLE);

            groupSms.setVisibility(View.VISIBLE);
        }

        if (type == PasswordType.LOGIN_PWD_MODIFY) {
            setTitle("修改登录密码");
            tvLabel.setText("请为" + phone + "设置登陆密码");

            tvPwd.setText("新密码");
            etPwd.setHint("请输入新登陆密码");

            tvConfirmPwd.setText("确认密码");
            etPwdConfirm.setHint("请输入确认新登陆密码");

            // Hides the old-password group for this type.
            groupOld.setVisibility(View.GONE);

            tvHint.setVisibility(View.VISIBLE);

            groupSms.setVisibility(View.VISIBLE);
        }
        if (type == PasswordType.PAY_PWD_SETTING) {
            setTitle("设置支付密码");
            tvLabel.setText("请为" + phone + "设置支付密码");

            etPwd.setHint("请输入支付密码");
            // Payment passwords are numeric and capped at 6 characters; together with the under-6
            // check in isPassPayPwd, only exactly 6 digits pass.
            etPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
            etPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

            etPwdConfirm.setHint("请确认支付密码");
            etPwdConfirm.setInputType(InputType.TYPE_CLASS_NUMBER);
            etPwdConfirm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

            tvHint.setVisibility(View.GONE);

            groupOld.setVisibility(View.GONE);

            groupSms.setVisibility(View.VISIBLE);
        }
        if (type == PasswordType.PAY_PWD_MODIFY) {
            setTitle("修改支付密码");
            tvLabel.setText("请为" + phone + "设置支付密码");

            etPwd.setHint("请输入旧支付密码");
            etPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
            etPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

            etPwdConfirm.setHint("请确认新支付密码");
            etPwdConfirm.setInputType(InputType.TYPE_CLASS_NUMBER);
            etPwdConfirm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

            tvHint.setVisibility(View.GONE);

            groupSms.setVisibility(View.VISIBLE);
        }
    }

    private boolean isLoginPwd() {
        // True for both login types; the login-only rules in isPassLoginPwd depend on it.
        return type == PasswordType.LOGIN_PWD_MODIFY || type == PasswordType.LOGIN_PWD_SETTING;
    }

    /**
     * The length and format rules apply only to login types, but the match check applies to every
     * type. Example: "12345" gives "密码至少6位"; "abc123" against "abc124" passes the length rule but
     * fails the match.
     */
    private boolean isPassLoginPwd(String pwd, String pwdConfirm) {
        if (pwd.length() < 6 && isLoginPwd()) {
            showToast("密码至少6位");
            return false;
        }
        if (!Validator.isPassword(pwd) && isLoginPwd()) {
            showToast("密码格式错误");
            return false;
        }
        if (pwdConfirm.length() < 6 && isLoginPwd()) {
            showToast("确认密码至少6位");
            return false;
        }
        if (!TextUtils.equals(pwdConfirm, pwd)) {
            showToast("两次密码不一致");
            return false;
        }
        return true;
    }

    private boolean isPayPwd() {
        return type == PasswordType.PAY_PWD_SETTING || type == PasswordType.PAY_PWD_MODIFY;
    }

    /**
     * Example: "12345" is rejected for length; "123456" against "123457" is rejected as a
     * mismatch.
     */
    private boolean isPassPayPwd(String pwd, String pwdConfirm) {
        if (pwd.length() < 6 && isPayPwd()) {
            showToast("支付密码为6位");
            return false;
        }
        if (pwdConfirm.length() < 6 && isPayPwd()) {
            showToast("确认支付密码为6位");
            return false;
        }
        if (!TextUtils.equals(pwdConfirm, pwd)) {
            showToast("两次密码不一致");
            return false;
        }
        return true;
    }

    private void confirm() {
        String pwd;
        String pwdConfirm;
        // Each empty field is reported by showing its own hint text as the toast.
        pwd = Text.from(etPwd);
        if (TextUtils.isEmpty(pwd)) {
            showToast(etPwd.getHint().toString());
            return;
        }
        pwdConfirm = Text.from(etPwdConfirm);
        if (TextUtils.isEmpty(pwdConfirm)) {
            showToast(etPwdConfirm.getHint().toString());
            return;
        }
        // Login change validates both fields, then moves on to SMS verification; the password is
        // sent only after the code is verified.
        if (type == PasswordType.LOGIN_PWD_MODIFY) {
            if (!isPassLoginPwd(pwd, pwdConfirm)) {
                return;
            }
            validatorSMSCode();
        }
        if (type == PasswordType.PAY_PWD_SETTING) {
            if (!isPassPayPwd(pwd, pwdConfirm)) {
                return;
            }
            String code = Text.from(etCode);
            if (TextUtils.isEmpty(code)) {
                showToast(etCode.getHint().toString());
                return;
            }
            // Sends the phone, the SMS code and the confirmed password in one request; success is
            // handled in the smsSetPaypass branch.
            walletApi.smsSetPaypass(getContext(),phone, code, pwdConfirm, this);
        }
        if (type == PasswordType.PAY_PWD_MODIFY) {
            // Only the second field is length-checked here; the first field, hinted as the old
            // payment password, is sent as entered.
            if (pwdConfirm.length() < 6) {
                showToast("支付密码为6位");
                return;
            }
            walletApi.updatePaypass(getContext(), pwd, pwdConfirm, this);
        }

    }

    private void validatorSMSCode() {
        String code = Text.from(etCode);
        if (TextUtils.isEmpty(code)) {
            showToast(etCode.getHint().toString());
            return;
        }
        // Its success triggers passReset in onRequestSucceed.
        smsApi.phoneCodeVerification(getContext(), phone, code, this);
    }

    @Override
    public void onRequestSucceed(Request request,
                                 String url,
                                 ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        if (url.contains("phoneCodeVerification")) { //验证短信成功后重置密码
            // The password is read from the field when the response arrives, so it is the field's
            // current text that gets reset.
            String pwd = Text.from(etPwd);
            mainApi.passReset(this, phone, pwd, this);
        }
        // Matched by URL suffix, unlike the other branches; on success it removes
        // SMSVerificationAty through AppActivityManager and then closes this screen.
        if (url.endsWith("passReset")) { //重置密码成功后退出当前界面
            showToast(body.getMsg());
            AppActivityManager.getInstance().remove(SMSVerificationAty.class);
            finish();
        }
        if (url.contains("registeredGetSms")) { //获取验证码
            showToast(body.getMsg());
            // The countdown starts only after the server confirms the SMS was sent.
            timer.start();
        }
        if (url.contains("updatePaypass")) { //修改钱包支付密码
            showToast(body.getMsg());
            finish();
        }
        if (url.contains("smsSetPaypass")) { //设置钱包支付密码
            showToast(body.getMsg());
            finish();
        }
    }

    public int getContentViewLayoutResId() {
        return R.layout.aty_password;
    }
}
