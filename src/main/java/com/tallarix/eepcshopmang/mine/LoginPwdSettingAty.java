/*
 * Changes the login password for a phone number in two requests: the old password is verified
 * first, and only after that succeeds is the reset sent with the new one. submit validates the
 * three inputs locally and starts the chain. onRequestSucceed dispatches on the URL to move from
 * verification to reset; after the reset it shows the server message and closes. A forgot-password
 * link hands off to SMS verification for the same phone instead.
 */
package com.tallarix.eepcshopmang.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ok.api.Request;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.Validator;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.MainApi;
import com.tallarix.eepcshopmang.api.SMSApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.SMSType;

public class LoginPwdSettingAty extends BaseActivity {

    public static void start(Context context, String phone) {
        Intent intent = new Intent(context, LoginPwdSettingAty.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    private TextView tvLabel;

    private LinearLayout groupOld;

    private TextView tvOldPwd;

    private EditText etOldPwd;

    private TextView tvPwd;

    private EditText etPwd;

    private TextView tvConfirmPwd;

    private EditText etPwdConfirm;

    private TextView tvHint;

    private TextView tvForget;

    private ShapeButton btnOk;

    private MainApi mainApi;

    private SMSApi smsApi;

    private String phone;

    /**
     * These are fields rather than locals because confirm_pwd is still needed in onRequestSucceed,
     * after the verification request returns.
     */
    private String old_pwd;

    private String new_pwd;

    private String confirm_pwd;

    @Override
    public void onInitViews() {
        tvLabel = findViewById(R.id.tv_label);

        groupOld = findViewById(R.id.group_old);

        tvOldPwd = findViewById(R.id.tv_old_pwd);

        etOldPwd = findViewById(R.id.et_old_pwd);

        tvPwd = findViewById(R.id.tv_pwd);

        etPwd = findViewById(R.id.et_pwd);

        tvConfirmPwd = findViewById(R.id.tv_confirm_pwd);

        tvForget = findViewById(R.id.tv_forget);

        etPwdConfirm = findViewById(R.id.et_pwd_confirm);

        tvHint = findViewById(R.id.tv_hint);

        btnOk = findViewById(R.id.btn_ok);

        mainApi = new MainApi();

        smsApi = new SMSApi();

        addClick(btnOk, tvForget);

        phone = getIntent().getStringExtra("phone");

        tvLabel.setText("请为" + phone + "设置登录密码");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                submit();
                break;

            case R.id.tv_forget:
                // Starts the SMS flow with FORGOT_PASSWORD for the same phone, without finishing
                // this screen.
                SMSVerificationAty.start(LoginPwdSettingAty.this, SMSType.FORGOT_PASSWORD, phone);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("登录密码设置");
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_login_pwd_setting;
    }

    /**
     * Validation stops at the first failure with a toast, in this order: old password empty, new
     * password empty or invalid, confirmation empty or invalid, then a mismatch. The old password
     * is only checked for being non-empty; its correctness is decided by the verification request.
     */
    private void submit() {
        old_pwd = Text.from(etOldPwd);

        if (TextUtils.isEmpty(old_pwd)) {
            showToast(etOldPwd.getHint().toString());
            return;
        }

        new_pwd = Text.from(etPwd);

        if (TextUtils.isEmpty(new_pwd)) {
            showToast(etPwd.getHint().toString());
            return;
        }

        if (!Validator.isPassword(new_pwd)) {
            showToast("新密码格式错误");
            return;
        }

        confirm_pwd = Text.from(etPwdConfirm);

        if (TextUtils.isEmpty(confirm_pwd)) {
            showToast(etPwdConfirm.getHint().toString());
            return;
        }

        if (!Validator.isPassword(confirm_pwd)) {
            showToast("确认密码格式错误");
            return;
        }

        if (!TextUtils.equals(new_pwd, confirm_pwd)) {
            showToast("两次密码不一致");
            return;
        }

        // Sends only the old password; the new one waits in confirm_pwd until this check succeeds.
        mainApi.phonePassVerification(getContext(), phone, old_pwd, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        if (url.contains("phonePassVerification")) {
            // confirm_pwd equals new_pwd here, because submit refused to send otherwise.
            mainApi.passReset(getContext(), phone, confirm_pwd, this);
        }

        if (url.contains("passReset")) {
            showToast(body.getMsg());

            finish();
        }
    }
}
