/*
 * Registers a new account by phone. The user fills in the number, an SMS code and the password
 * twice, and must tick the agreement box. sendSMS and register check the fields locally in order
 * and show a toast at the first failure, before calling the API. Replies come to onRequestSucceed:
 * the SMS reply starts the countdown on the code button, and the register reply stores the token
 * and user info, opens MainAty and takes LoginAty off the stack. Link clicks in the agreement text
 * open the matching web page.
 */
package com.tallarix.eepcshopmang.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.ui.core.app.AppActivityManager;
import androidx.ui.core.text.Text;
import androidx.ui.core.type.Position;
import androidx.ui.core.util.SMSTimer;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.MainApi;
import com.tallarix.eepcshopmang.api.SMSApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.dialog.AgreementDialog;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.push.Push;
import com.tallarix.eepcshopmang.type.WebType;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.utils.HtmlLink;

import java.util.Map;

import org.json.JSONObject;

public class RegisterAty extends BaseActivity implements HtmlLink.OnHtmlLinkClickListener, CompoundButton.OnCheckedChangeListener {
    private EditText etAccount, etCode, etPwd, etPwdConfirm;
    private ShapeButton btnCode, btnRegister;
    private CheckedTextView ctvPwd, ctvConfirm;
    private CheckBox cbCircle;
    private SMSApi smsApi;
    private SMSTimer timer;
    private MainApi mainApi;
    private AgreementDialog agreementDialog;
    private ImageView ivMsg;
    private TextView tvMsg;
    private LinearLayout llSms;
    private View vSmsDivider, vPwdDivider;

    @Override
    public void onInitViews() {
        // onCreate uses cbCircle and btnCode right after super.onCreate, so these lookups must
        // have run by then.
        super.onInitViews();
        etAccount = findViewById(R.id.et_account);
        etCode = findViewById(R.id.et_code);
        btnCode = findViewById(R.id.btn_code);
        etPwd = findViewById(R.id.et_pwd);
        etPwdConfirm = findViewById(R.id.et_pwd_confirm);
        btnRegister = findViewById(R.id.btn_register);
        ivMsg = findViewById(R.id.iv_msg);
        cbCircle = findViewById(R.id.cb_circle);
        tvMsg = findViewById(R.id.tv_msg);
        llSms = findViewById(R.id.ll_sms);
        vSmsDivider = findViewById(R.id.v_sms_divider);
        ctvPwd = findViewById(R.id.ctv_pwd);
        vPwdDivider = findViewById(R.id.v_pwd_divider);
        ctvConfirm = findViewById(R.id.ctv_confirm);

        smsApi = new SMSApi();

        addClick(new int[]{R.id.btn_code, R.id.btn_register});
        // Both eye toggles go through onClick, which flips the checked state and the password
        // masking together.
        addClick(new View[]{ctvPwd, ctvConfirm});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setBackIconResource(R.mipmap.ic_back_login);
        setBackIconPadding(Position.LEFT, R.dimen.dp_20);
        // The link listener is attached here, and showAgreementDialog may tick cbCircle on
        // confirm.
        showAgreementHtml();
        cbCircle.setOnCheckedChangeListener(this);
        // The timer is bound to btnCode and started only after a successful SMS request.
        timer = new SMSTimer(btnCode);
        mainApi = new MainApi();
        showAgreementDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_code:
                sendSMS();
                break;
            case R.id.btn_register:
                register();
                break;
            case R.id.ctv_pwd:
                ctvPwd.setChecked(!ctvPwd.isChecked());
                // The state is flipped first and then read: checked masks the password, unchecked
                // shows it in plain text.
                etPwd.setTransformationMethod(!ctvPwd.isChecked() ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                break;
            case R.id.ctv_confirm:
                ctvConfirm.setChecked(!ctvConfirm.isChecked());
                etPwdConfirm.setTransformationMethod(!ctvConfirm.isChecked() ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                break;
        }
    }

    private void showAgreementDialog() {
        // The dialog is skipped once the agreement is stored as accepted.
        if (Cache.isAgreeRegisterAgreement(getContext()))
            return;
        if (agreementDialog == null) agreementDialog = new AgreementDialog(getContext());
        // Confirming ticks the box and saves acceptance, so the dialog isn't shown again and
        // register's agreement check passes.
        agreementDialog.setOnAgreementDialogConfirmListener(() -> {
            cbCircle.setChecked(true);
            Cache.setAgreeRegisterAgreement(getContext(), true);
        });
        agreementDialog.show();
    }

    /**
     * 发送短信
     */
    private void sendSMS() {
        String etAccountText = Text.from(etAccount);
        if (TextUtils.isEmpty(etAccountText)) {
            // The field's hint text is used as the error message.
            showToast(etAccount.getHint().toString());
            return;
        }
        // The phone number is sent without any format check; only an empty field is rejected.
        smsApi.unregisteredGetSms(this, Text.from(etAccount), "App", this);
    }

    /**
     * 注册
     */
    private void register() {
        // The checks run in order and stop at the first failure: phone, code, password present and
        // at least 6 characters, confirmation present and at least 6 characters, the two passwords
        // equal, then the agreement box.
        String etAccountText = Text.from(etAccount);
        if (TextUtils.isEmpty(etAccountText)) {
            showToast(etAccount.getHint().toString());
            return;
        }
        String etCodeText = Text.from(etCode);
        if (TextUtils.isEmpty(etCodeText)) {
            showToast(etCode.getHint().toString());
            return;
        }
        String etPwText = Text.from(etPwd);
        if (TextUtils.isEmpty(etPwText)) {
            showToast(etPwd.getHint().toString());
            return;
        }
        if (etPwText.length() < 6) {
            showToast("密码至少6位");
            return;
        }
        String etPwdConfirmText = Text.from(etPwdConfirm);
        if (TextUtils.isEmpty(etPwdConfirmText)) {
            showToast(etPwdConfirm.getHint().toString());
            return;
        }
        if (etPwdConfirmText.length() < 6) {
            showToast("确认密码至少6位");
            return;
        }
        if (!etPwText.equals(etPwdConfirmText)) {
            showToast("两次密码不一致");
            return;
        }

        // Looks up the same R.id.cb_circle view that cbCircle holds.
        CheckBox checkBox = find(CheckBox.class, R.id.cb_circle);
        if (!checkBox.isChecked()) {
            showToast("请先阅读并同意协议");
            return;
        }
        mainApi.registerPhone(this, etAccountText, etCodeText, etPwText, "App", null, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // The URL is matched with endsWith, so each branch handles only the request whose URL ends
        // in that name.
        if (url.endsWith("unregisteredGetSms")) {
            // The countdown starts only after the server accepts the SMS request.
            timer.start();
            showToast(body.getMsg());
        }
        if (url.endsWith("registerPhone")) {
            showToast(body.getMsg());
            Push.setPushAlias(getContext(), null);
            // The data must hold a "token" string and a "userInfo" value that is a JSONObject; a
            // different type would fail the cast.
            Map<String, Object> map = JSON.toMap(body.getData());
            String token = (String) map.get("token");
            JSONObject jsonObject = (JSONObject) map.get("userInfo");
            // The token goes into both the in-memory session and Cache, along with the login flag.
            setToken(token);
            Cache.setToken(getContext(), token);
            Cache.setLogin(getContext(), true);
            setLogin(true);
            setUserInfo(jsonObject.toString());
            startActivity(MainAty.class);
            // Removes LoginAty from the activity stack, so going back from MainAty doesn't return
            // to the login page.
            AppActivityManager.getInstance().remove(LoginAty.class);
            finish();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // INVISIBLE rather than GONE keeps the layout from shifting when the box is ticked.
        ivMsg.setVisibility(isChecked ? View.INVISIBLE : View.VISIBLE);
    }

    private void showAgreementHtml() {
        // The href values USER and PRIVACY are plain tokens that onHtmlLinkClickListener matches
        // exactly.
        StringBuffer stringBuffer = new StringBuffer()
                .append("<font color='#333333'>登录即代表同意<font/>")
                .append("<a href='" + "USER" + "'><font color='#0347FE'>《用户协议》<font/></a>")
                .append("<font color='#333333'>、<font/>")
                .append("<a href='" + "PRIVACY" + "'><font color='#0347FE'>《隐私政策》<font/></a>")
                .append("<font color='#333333'>，并授权使用您的示例应用账号信息（如昵称、头像、收货地址）以便您统一管理<font/>");
        HtmlLink.setHtmlText(tvMsg, stringBuffer.toString(), this);
    }


    @Override
    public void onHtmlLinkClickListener(TextView view, String linkText) {
        tvMsg.invalidate();
        // Any other link text does nothing.
        if (linkText.equals("USER")) WebAty.start(this, WebType.USER_AGREEMENT);
        if (linkText.equals("PRIVACY")) WebAty.start(this, WebType.PRIVACY_AGREEMENT);
    }

    @Override
    protected void onDestroy() {
        // Cancelled before teardown so the countdown stops updating btnCode after the activity is
        // gone.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_register;
    }
}
