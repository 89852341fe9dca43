/*
 * Confirms and carries out account deregistration on the device. The user must tick the agreement
 * and then confirm a dialog, after which local login state is cleared and the app returns to the
 * login screen. The phone extra feeds a masked account line built as HTML, and the agreement text
 * carries a link that opens the agreement page in a web view. The isCheck flag, toggled by the
 * agreement row, gates the confirm button.
 */
package com.tallarix.eepcshopmang.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ok.api.OkCookieJar;
import androidx.ui.core.app.AppActivityManager;
import androidx.ui.core.dialog.MessageDialog;
import androidx.ui.core.dialog.MessageDialogCallback;
import androidx.ui.core.util.Phone;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.main.LoginAty;
import com.tallarix.eepcshopmang.main.MainAty;
import com.tallarix.eepcshopmang.main.WebAty;
import com.tallarix.eepcshopmang.push.Push;
import com.tallarix.eepcshopmang.service.ReceiptVoiceService;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.utils.HtmlLink;

public class LogoutAccountAty extends BaseActivity {

    public static void start(Context context, String phone) {
        Intent intent = new Intent(context, LogoutAccountAty.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    private TextView tvAccount;

    private LinearLayout groupAgreement;

    private ImageView ivAgreement;

    private TextView tvAgreement;

    private ShapeButton btnOk;

    {
        // This instance initializer runs during construction, before onInitViews. onInitViews then
        // replaces the value with the "phone" extra, which is null if the extra is absent.
        phone = "13000000000";
    }

    @Override
    public void onInitViews() {
        tvAccount = findViewById(R.id.tv_account);

        groupAgreement = findViewById(R.id.group_agreement);

        ivAgreement = findViewById(R.id.iv_agreement);

        tvAgreement = findViewById(R.id.tv_agreement);

        btnOk = findViewById(R.id.btn_ok);

        addClick(groupAgreement, btnOk);

        phone = getIntent().getStringExtra("phone");
    }

    private String phone;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.group_agreement:
                // Flips the agreement flag and swaps the radio icon to match. isCheck starts
                // false, so the button is blocked until the row is tapped once.
                isCheck = !isCheck;
                ivAgreement.setImageResource(isCheck ? R.mipmap.ic_radio_check : R.mipmap.ic_radio_uncheck);
                break;
            case R.id.btn_ok:
                if (!isCheck) {
                    showToast("请阅读并同意《用户注销协议》");
                    return;
                }
                showLogoutConfirm();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("注销账号");

        showAgreementHtml();

        // Relies on onInitViews having bound tvAccount and read phone before this point.
        showAccount(phone);
    }

    private boolean isCheck;

    private void showAccount(String phone) {
        StringBuffer account = new StringBuffer();

        // Only the phone part gets a different colour; it is inserted as returned by Phone.secure,
        // and the whole string is parsed with Html.fromHtml.
        account.append("<font color='#333333'>将<font/>");

        account.append("<font color='#0347FE'>");
        account.append(Phone.secure(phone));
        account.append("<font/>");

        account.append("<font color='#333333'>所绑定的账号注销<font/>");

        tvAccount.setText(Html.fromHtml(account.toString()));
    }

    private void showAgreementHtml() {
        StringBuffer html = new StringBuffer();

        html.append("<font color='#999999'>申请注销即代表您自愿放弃账号内所有虚拟资产并同意<font/>");

        html.append("<a href='USER'><font color='#0347FE'>《用户注销协议》<font/></a>");

        // The click handler ignores the clicked href and always opens the same agreement page with
        // a fixed title.
        HtmlLink.setHtmlText(tvAgreement, html.toString(), (widget, url) -> WebAty.start(getContext(), "用户注销协议", "https://app.example/agreement/yhzxxy.html"));
    }

    private void showLogoutConfirm() {
        MessageDialog dialog = new MessageDialog(getContext());

        dialog.setContent("确认放弃账号内所有虚拟资产注销用户？");

        dialog.setOnMessageDialogListener(new MessageDialogCallback() {
            @Override
            public void onMessageDialogConfirm(MessageDialog dialog) {
                super.onMessageDialogConfirm(dialog);
                // On confirm, the login flag and token are reset, the push alias and stored
                // cookies are removed, and the cached login flag is set false.
                // Cache.setButtonLoginOut is set true and the receipt voice service is stopped.
                // Then LoginAty is started, the settings, safety and main screens are removed from
                // the activity manager, and this screen finishes.
                setLogin(false);
                Cache.setToken(getContext(), "");
                Push.deleteAlias(getContext());
                OkCookieJar.clear(getContext());
                Cache.setLogin(getContext(), false);
                Cache.setButtonLoginOut(getContext(), true);
                ReceiptVoiceService.stopService(getContext());
                startActivity(LoginAty.class);
                AppActivityManager.getInstance().remove(SettingAty.class);
                AppActivityManager.getInstance().remove(SafetyAty.class);
                AppActivityManager.getInstance().remove(MainAty.class);
                finish();
            }
        });

        dialog.show();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_logout_account;
    }
}
