/*
 * Screen for binding an account, either by SMS verification code or by password, chosen from the
 * BindType passed in the launch bundle. onCreate reads that type, renders the agreement text with
 * tappable links, and calls showBindMode, which stores the current mode in the bind field and
 * swaps the visible inputs. Taps on the switch text toggle the mode through the same method, and
 * the bind button runs bindAccount, whose checks depend on that stored mode. Links in the
 * agreement text come back through onHtmlLinkClickListener and open the matching web page.
 */
package com.tallarix.eepcshopmang.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ui.core.text.Text;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.type.BindType;
import com.tallarix.eepcshopmang.type.WebType;
import com.tallarix.eepcshopmang.utils.HtmlLink;

public class AccountBindAty extends BaseActivity implements HtmlLink.OnHtmlLinkClickListener {

    /**
     * 打开绑定账号页面
     *
     * @param activity
     */
    public static void start(BaseActivity activity, BindType bind) {
        Bundle bundle = new Bundle();
        // The key "bind" must match the one read back in onCreate; the BindType travels as a
        // Serializable extra.
        bundle.putSerializable("bind", bind);
        activity.startActivity(AccountBindAty.class, bundle);
    }

    private TextView tvHi;
    private EditText etAccount;
    private LinearLayout llSms;
    private EditText etCode;
    private ShapeButton btnCode;
    private View vSmsDivider;
    private EditText etPwd;
    private View vPwdDivider;
    private ShapeButton btnBind;
    private TextView tvSwitch;
    private TextView tvForget;
    private ImageView ivMsg;
    private CheckBox cbCircle;
    private TextView tvMsg;

    /**
     * Current bind mode; set only by showBindMode and read by the click toggle and by
     * bindAccount's validation.
     */
    private BindType bind;

    @Override
    public void onInitViews() {
        super.onInitViews();
        tvHi = findViewById(R.id.tv_hi);
        etAccount = findViewById(R.id.et_account);
        llSms = findViewById(R.id.ll_sms);
        etCode = findViewById(R.id.et_code);
        btnCode = findViewById(R.id.btn_code);
        vSmsDivider = findViewById(R.id.v_sms_divider);
        etPwd = findViewById(R.id.et_pwd);
        vPwdDivider = findViewById(R.id.v_pwd_divider);
        btnBind = findViewById(R.id.btn_bind);
        tvSwitch = findViewById(R.id.tv_switch);
        tvForget = findViewById(R.id.tv_forget);
        ivMsg = findViewById(R.id.iv_msg);
        cbCircle = findViewById(R.id.cb_circle);
        tvMsg = findViewById(R.id.tv_msg);

        // Registers these views so their taps reach onClick below.
        addClick(R.id.tv_switch);
        addClick(R.id.btn_bind);
        addClick(R.id.btn_code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Null if the activity was started without the extra; then showBindMode changes no
        // visibility and the first switch tap selects SMS.
        bind = (BindType) getIntent().getSerializableExtra("bind");
        showAgreementHtml();
        showBindMode(bind);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_switch:
                // Toggle: SMS goes to PWD, and PWD or a null mode goes to SMS.
                showBindMode(bind == BindType.SMS ? BindType.PWD : BindType.SMS);
                break;
            case R.id.btn_bind:
                bindAccount();
                break;
            default:
                break;
        }
    }

    /**
     * 切换绑定模式
     */
    private void showBindMode(BindType bind) {
        // Stored before the checks, so a null mode is still recorded while the layout's default
        // visibility stays in place.
        this.bind = bind;
        if (bind == BindType.SMS) {
            llSms.setVisibility(View.VISIBLE);
            etPwd.setVisibility(View.GONE);
            tvSwitch.setText("账号密码绑定");
            tvForget.setVisibility(View.GONE);
        }
        if (bind == BindType.PWD) {
            llSms.setVisibility(View.GONE);
            etPwd.setVisibility(View.VISIBLE);
            tvSwitch.setText("验证码绑定");
            tvForget.setVisibility(View.GONE);
        }
    }

    private void bindAccount() {
        // Checks run in order: account, then the current mode's own field, then the agreement
        // checkbox; the first failure shows a toast with that field's hint text and stops. For
        // example, in PWD mode with an account but an empty password, the password hint is shown
        // and the checkbox is not looked at.
        if (TextUtils.isEmpty(Text.from(etAccount))) {
            showToast(etAccount.getHint().toString());
            return;
        }
        if (bind == BindType.SMS) {
            if (TextUtils.isEmpty(Text.from(etCode))) {
                showToast(etCode.getHint().toString());
                return;
            }
            if (!cbCircle.isChecked()) {
                showToast("请先阅读并同意协议");
                return;
            }
        }
        if (bind == BindType.PWD) {
            if (TextUtils.isEmpty(Text.from(etPwd))) {
                showToast(etPwd.getHint().toString());
                return;
            }
            if (!cbCircle.isChecked()) {
                showToast("请先阅读并同意协议");
                return;
            }
        }
    }


    /**
     * 显示协议HTML文本
     */
    private void showAgreementHtml() {
        // The href values USER and PRIVACY are plain tokens, not addresses;
        // onHtmlLinkClickListener compares against these exact strings.
        StringBuffer buffer = new StringBuffer()
                .append("<font color='#333333'>" + "登录即代表同意" + "<font/>")
                .append("<a href='USER'><font color='#0347FE'>" + "《用户协议》" + "<font/></a>")
                .append("<font color='#333333'>" + "、" + "<font/>")
                .append("<a href='PRIVACY'><font color='#0347FE'>" + "《隐私政策》" + "<font/></a>")
                .append("<font color='#333333'>" + "，并授权使用您的示例优选账号信息（如昵称、头像、收货地址）以便您统一管理" + "<font/>");
        HtmlLink.setHtmlText(find(TextView.class, R.id.tv_msg), buffer.toString(), this);
    }

    @Override
    public void onHtmlLinkClickListener(TextView view, String url) {
        TextView tvHtmlMsg = find(TextView.class, R.id.tv_msg);
        tvHtmlMsg.invalidate();
        // Any other url value opens nothing.
        if (url.equals("USER")) {
            WebAty.start(this, WebType.USER_AGREEMENT);
        }
        if (url.equals("PRIVACY")) {
            WebAty.start(this, WebType.PRIVACY_AGREEMENT);
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_account_bind;
    }
}
