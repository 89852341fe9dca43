/*
 * Runs the login screen, which offers a password mode and an SMS-code mode and logs in through
 * MainApi. onCreate sets up the screen: the selected mode, the remembered account from ShareData,
 * the agreement text and, on first use, the agreement dialog. If already logged in, it jumps
 * straight to MainAty. Clicks go through onClick to sendSMS, login, mode switching or developer
 * shortcuts. Server replies arrive in onRequestSucceed, matched by URL fragment: an SMS reply
 * starts the countdown, and a login reply stores the token and user info in Cache before
 * finishing.
 */
package com.tallarix.eepcshopmang.main;

import android.content.Context;
import android.content.Intent;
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
import androidx.ui.core.content.ShareData;
import androidx.ui.core.text.Text;
import androidx.ui.core.type.Position;
import androidx.ui.core.util.SMSTimer;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.MainApi;
import com.tallarix.eepcshopmang.api.SMSApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.app.BaseApplication;
import com.tallarix.eepcshopmang.app.GlobalMessage;
import com.tallarix.eepcshopmang.dialog.AgreementDialog;
import com.tallarix.eepcshopmang.mine.SMSVerificationAty;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.model.User;
import com.tallarix.eepcshopmang.push.Push;
import com.tallarix.eepcshopmang.type.LoginType;
import com.tallarix.eepcshopmang.type.SMSType;
import com.tallarix.eepcshopmang.type.WebType;
import com.tallarix.eepcshopmang.utils.ApiSwitcher;
import com.tallarix.eepcshopmang.utils.BetaUser;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.utils.HtmlLink;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginAty extends BaseActivity implements HtmlLink.OnHtmlLinkClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Opens this screen from any context with the loginExpired extra set to true.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginAty.class);
        intent.putExtra("loginExpired", true);
        context.startActivity(intent);
    }

    private View vSpace;
    private TextView tvDeveloper;
    private TextView tvHi;
    private EditText etAccount;
    private LinearLayout llSms;
    private EditText etCode;
    private ShapeButton btnCode;
    private View vSmsDivider;
    private EditText etPwd;
    private View vPwdDivider;
    private LinearLayout llRemember;
    private CheckBox cbRemember;
    private TextView tvForget;
    private ShapeButton btnLogin;
    private TextView tvRegister;
    private TextView tvCodeLogin;
    private ImageView ivMsg;
    private TextView tvMsg;
    /**
     * Developer test accounts from BetaUser; tapping the greeting in developer mode cycles through
     * them.
     */
    private List<User> users;
    private SMSTimer timer;
    private SMSApi smsApi;
    private MainApi mainApi;
    /**
     * Starts in password mode; onCreate applies it through showLoginMode, and each toggle
     * overwrites it there.
     */
    private LoginType mode = LoginType.PWD;
    private CheckBox cbCircle;
    private CheckedTextView ctvPwd;
    private AgreementDialog agreementDialog;


    /**
     * Only ever increases; onClick takes it modulo the list size, so with three test accounts taps
     * pick index 0, 1, 2, 0 and so on.
     */
    private int userPosition = 0;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_login;
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        vSpace = findViewById(R.id.v_space);
        tvDeveloper = findViewById(R.id.tv_developer);
        tvHi = findViewById(R.id.tv_hi);
        etAccount = findViewById(R.id.et_account);
        llSms = findViewById(R.id.ll_sms);
        etCode = findViewById(R.id.et_code);
        btnCode = findViewById(R.id.btn_code);
        vSmsDivider = findViewById(R.id.v_sms_divider);
        etPwd = findViewById(R.id.et_pwd);
        vPwdDivider = findViewById(R.id.v_pwd_divider);
        llRemember = findViewById(R.id.ll_remember);
        cbRemember = findViewById(R.id.cb_remember);
        tvForget = findViewById(R.id.tv_forget);
        btnLogin = findViewById(R.id.btn_login);
        tvRegister = findViewById(R.id.tv_register);
        tvCodeLogin = findViewById(R.id.tv_code_login);
        ivMsg = findViewById(R.id.iv_msg);
        cbCircle = findViewById(R.id.cb_circle);
        ctvPwd = findViewById(R.id.ctv_pwd);
        // Shows the agreement message icon only while the agreement checkbox is unchecked, so
        // confirming hides it.
        cbCircle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ivMsg.setVisibility(isChecked ? View.INVISIBLE : View.VISIBLE);
        });
        tvDeveloper.setVisibility(Cache.isDeveloperMode(getContext()) ? View.VISIBLE : View.INVISIBLE);
        tvDeveloper.setText("开发者模式 - " + BaseApplication.baseUrlName());
        tvMsg = findViewById(R.id.tv_msg);
        // Registers these views with the base click handling so taps reach onClick; the remaining
        // buttons are registered by id in onCreate.
        addClick(vSpace, tvHi, ctvPwd);
        smsApi = new SMSApi();
        users = BetaUser.create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setBackIconResource(R.mipmap.ic_back_login);
        setBackIconPadding(Position.LEFT, R.dimen.dp_20);
        showAgreementHtml();
        showLoginMode(this.mode);
        // The agreement checkbox starts in the same state as the remember-password flag, so a
        // returning user who chose to remember is treated as having agreed.
        boolean remember = ShareData.getBoolean(this, "REMEMBER_PWD", false);
        cbRemember.setChecked(remember);
        cbCircle.setChecked(remember);
        // The listener is attached after the initial setChecked, so restoring the saved state does
        // not write it back or overwrite the stored credentials.
        cbRemember.setOnCheckedChangeListener(this);
        showAccountPwd(remember);
        addClick(R.id.btn_code, R.id.tv_forget, R.id.tv_register, R.id.tv_code_login, R.id.btn_login);
        mainApi = new MainApi();
        timer = new SMSTimer(btnCode);
        showAgreementDialog();
        // This check runs after the full setup, including the agreement dialog; a logged-in user
        // is sent to MainAty and this screen is closed.
        if (isLogin()) {
            startActivity(MainAty.class);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.v_space:
                // The blank area is a hidden developer shortcut that switches the API base and
                // updates the developer label.
                if (!Cache.isDeveloperMode(getContext())) return;
                ApiSwitcher.switchApi(getContext(), tvDeveloper);
                break;
            case R.id.tv_hi:
                if (!Cache.isDeveloperMode(getContext())) return;
                // Fills the account and password fields with the next test account and shows its
                // tag in the greeting.
                int index = userPosition % Size.of(users);
                User user = users.get(index);
                tvHi.setText("欢迎登录筋斗云链商 - " + user.getTag());
                etAccount.setText(user.getAccount());
                etPwd.setText(user.getPwd());
                userPosition++;
                break;
            case R.id.btn_code:
                sendSMS();
                break;
            case R.id.tv_forget:
                SMSVerificationAty.start(this, SMSType.FORGOT_PASSWORD, "");
                break;
            case R.id.tv_register:
                startActivity(RegisterAty.class);
                break;
            case R.id.tv_code_login:
                // Toggles between the two modes; showLoginMode swaps which fields are visible and
                // relabels this link.
                showLoginMode(this.mode == LoginType.PWD ? LoginType.SMS : LoginType.PWD);
                break;
            case R.id.btn_login:
                login(this.mode);
                break;
            case R.id.ctv_pwd:
                // Checked means masked: after the flip, a checked state applies the password
                // transformation and an unchecked state shows plain text.
                ctvPwd.setChecked(!ctvPwd.isChecked());
                etPwd.setTransformationMethod(!ctvPwd.isChecked() ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                break;
            default:
                break;
        }
    }

    /**
     * 发送短信验证码
     */
    private void sendSMS() {
        String account = Text.from(etAccount);
        // Only emptiness is checked here, unlike login, which also requires at least 11
        // characters; the countdown starts later, in onRequestSucceed, on a successful reply.
        if (TextUtils.isEmpty(account)) {
            showToast(etAccount.getHint().toString());
            return;
        }
        smsApi.registeredGetSms(this, account, "App", this);
    }

    /**
     * 显示协议
     */
    private void showAgreementHtml() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<font color='#333333'>登录即代表同意<font/>")
                .append("<a href='USER'><font color='#0347FE'>《用户协议》<font/></a>")
                .append("<font color='#333333'>、<font/>")
                .append("<a href='PRIVACY'><font color='#0347FE'>《隐私政策》<font/></a>")
                .append("<font color='#333333'>，并授权使用您的筋斗云链商账号信息（如昵称、头像、收货地址）以便您统一管理<font/>");
        // The href values USER and PRIVACY are the keys that onHtmlLinkClickListener compares
        // against.
        HtmlLink.setHtmlText(tvMsg, buffer.toString(), this);
    }

    @Override
    public void onHtmlLinkClickListener(TextView tv, String link) {
        // Redraws the agreement text, then opens the matching web page; any link other than the
        // two keys does nothing.
        find(TextView.class, R.id.tv_msg).invalidate();
        if (link.equals("USER")) {
            WebAty.start(this, WebType.USER_AGREEMENT);
        }

        if (link.equals("PRIVACY")) {
            WebAty.start(this, WebType.PRIVACY_AGREEMENT);
        }
    }

    /**
     * 显示登录方式
     *
     * @param mode 模式
     */
    private void showLoginMode(LoginType mode) {
        // The stored mode decides which branch login validates, so it must be updated together
        // with the visible fields.
        this.mode = mode;
        if (mode == LoginType.PWD) {
            llSms.setVisibility(View.GONE);
            vSmsDivider.setVisibility(View.GONE);
            llRemember.setVisibility(View.VISIBLE);
            tvCodeLogin.setText("验证码登录");
            etPwd.setVisibility(View.VISIBLE);
            ctvPwd.setVisibility(View.VISIBLE);
            vPwdDivider.setVisibility(View.VISIBLE);
        }
        if (mode == LoginType.SMS) {
            llSms.setVisibility(View.VISIBLE);
            vSmsDivider.setVisibility(View.VISIBLE);
            llRemember.setVisibility(View.GONE);
            tvCodeLogin.setText("账号密码登录");
            etPwd.setVisibility(View.GONE);
            ctvPwd.setVisibility(View.GONE);
            vPwdDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Saves the remember flag and either stores the current field contents or clears both
        // stored values.
        if (buttonView.getId() == R.id.cb_remember) {
            ShareData.put(this, "REMEMBER_PWD", isChecked);
            if (isChecked) rememberAccountPwd(Text.from(etAccount), Text.from(etPwd));
            else rememberAccountPwd("", "");
        }
    }

    /**
     * 记住密码
     *
     * @param account 帐户
     * @param pwd     PWD
     */
    private void rememberAccountPwd(String account, String pwd) {
        ShareData.put(this, "RM_ACCOUNT", account);
        ShareData.put(this, "RM_PW", pwd);
    }

    /**
     * 显示账号密码
     *
     * @param isRemember 记住
     */
    private void showAccountPwd(boolean isRemember) {
        // With remember off, the fields are left as laid out and nothing is read from storage.
        if (!isRemember) return;
        String account = ShareData.getString(this, "RM_ACCOUNT", "");
        String pwd = ShareData.getString(this, "RM_PW", "");
        etAccount.setText(account);
        etPwd.setText(pwd);
    }

    private void showAgreementDialog() {
        // The dialog appears only until the user has confirmed it once; confirming also ticks the
        // agreement checkbox.
        if (Cache.isAgreeLoginAgreement(getContext())) return;
        if (agreementDialog == null) agreementDialog = new AgreementDialog(getContext());
        agreementDialog.setOnAgreementDialogConfirmListener(() -> {
            cbCircle.setChecked(true);
            Cache.setAgreeLoginAgreement(getContext(), true);
        });
        agreementDialog.show();
    }

    private void login(LoginType mode) {
        // The credentials are stored before any validation, so even rejected input is persisted
        // while remember is checked.
        if (cbRemember.isChecked()) rememberAccountPwd(Text.from(etAccount), Text.from(etPwd));
        String account = Text.from(etAccount);
        if (TextUtils.isEmpty(account)) {
            showToast(etAccount.getHint().toString());
            return;
        }
        // Only a minimum length is enforced: a 10-character account is rejected, while 11 or more
        // characters pass.
        if (account.length() < 11) {
            showToast("请输入11位手机号");
            return;
        }
        if (mode == LoginType.PWD) {
            String pwd = Text.from(etPwd);
            if (TextUtils.isEmpty(pwd)) {
                showToast(etPwd.getHint().toString());
                return;
            }
            if (pwd.length() < 6) {
                showToast("确认密码至少6位");
                return;
            }
            // The agreement check comes last, so field errors are reported before the agreement
            // prompt.
            if (!cbCircle.isChecked()) {
                showToast("请先阅读并同意协议");
                return;
            }
            mainApi.passLogin(this, account, pwd, "App", this);
        }
        if (mode == LoginType.SMS) {
            String code = Text.from(etCode);
            if (TextUtils.isEmpty(code)) {
                showToast(etCode.getHint().toString());
                return;
            }
            if (!cbCircle.isChecked()) {
                showToast("请先阅读并同意协议");
                return;
            }
            mainApi.codeLogin(this, account, code, "App", this);
        }
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // Replies are told apart by substrings of the request URL; a successful SMS request starts
        // the resend countdown on the code button.
        if (url.contains("registeredGetSms")) {
            timer.start();
            showToast(body.getMsg());
        }
        if (url.contains("passLogin") || url.contains("codeLogin")) {
            // The login state is recorded both on the activity and in Cache, and the push alias is
            // set to null.
            setLogin(true);
            Push.setPushAlias(getContext(), null);
            Cache.setLogin(getContext(), true);
            showToast(body.getMsg());
            GlobalMessage.updateUser(getContext());
            // The code expects the response data to hold a string token and a JSONObject userInfo
            // whose id becomes the cached user id.
            Map<String, Object> map = JSON.toMap(body.getData());
            String token = (String) map.get("token");
            Cache.setToken(getContext(), token);
            JSONObject object = (JSONObject) map.get("userInfo");
            try {
                String userId = object.getString("id");
                Cache.setUserId(getContext(), userId);
            } catch (JSONException e) {
                // A missing id only skips caching the user id; the token and user info are still
                // saved, and login completes.
                e.printStackTrace();
            }
            setToken(token);
            setUserInfo(object.toString());
            Cache.setUserInfo(getContext(), object.toString());
            // MainAty is started only after an account switch or an explicit logout; otherwise the
            // screen simply finishes, returning to whatever started it.
            if (Cache.isAccountSwitch(getContext()) || Cache.isButtonLoginOut(getContext())) {
                startActivity(MainAty.class);
            }
            // Clears the logout flag so the next login from elsewhere does not start MainAty
            // again.
            Cache.setButtonLoginOut(getContext(), false);
            finish();
        }
    }
}
