/*
 * Settings page: rows open the homepage, real-name verification, account security, feedback and
 * about screens, and the exit button logs out after a confirm dialog. The user-center request is
 * sent on create and again on every restart, so returning from another screen refreshes the
 * verification status shown in tvStatus. Logging out clears the login flags, push alias, token,
 * cookies and receipt voice service, then opens the login screen and drops the main screen from
 * the activity manager.
 */
package com.tallarix.eepcshopmang.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.OkCookieJar;
import androidx.ok.api.Request;
import androidx.ui.core.app.AppActivityManager;
import androidx.ui.core.dialog.MessageDialog;
import androidx.ui.core.dialog.MessageDialogCallback;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.MineApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.main.LoginAty;
import com.tallarix.eepcshopmang.main.MainAty;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.model.UserInfo;
import com.tallarix.eepcshopmang.push.Push;
import com.tallarix.eepcshopmang.service.ReceiptVoiceService;
import com.tallarix.eepcshopmang.utils.Cache;

/**
 * 设置
 */

public class SettingAty extends BaseActivity {
    private RelativeLayout rlPage;
    private TextView tvPage;
    private LinearLayout llVerified;
    private TextView tvStatus;
    private RelativeLayout llSecurity;
    private TextView tvSecurity;
    private TextView tvUniversal;
    private TextView tvFeedback;
    private TextView tvAbout;
    private ShapeButton exitBtn;
    /**
     * Bound and registered for clicks, but hidden in onInitViews and not matched in onClick.
     */
    private ShapeButton switchBtn;

    private MineApi mineApi;

    @Override
    public void onInitViews() {
        rlPage = findViewById(R.id.rl_page);
        tvPage = findViewById(R.id.tv_page);
        llVerified = findViewById(R.id.ll_verified);
        tvStatus = findViewById(R.id.tv_status);
        llSecurity = findViewById(R.id.ll_security);
        tvSecurity = findViewById(R.id.tv_security);
        tvUniversal = findViewById(R.id.tv_universal);
        tvFeedback = findViewById(R.id.tv_feedback);
        tvAbout = findViewById(R.id.tv_about);
        exitBtn = findViewById(R.id.exit_btn);
        switchBtn = findViewById(R.id.btn_switch);
        // switchBtn is registered here but has no case in onClick, so its taps fall through to
        // default.
        addClick(rlPage, llVerified, llSecurity, tvUniversal, tvFeedback, tvAbout, exitBtn, switchBtn);

        // These rows are hidden, so their click cases cannot be reached by tapping. tvFeedback is
        // forced visible whatever the layout sets.
        tvUniversal.setVisibility(View.GONE);
        switchBtn.setVisibility(View.GONE);
        tvFeedback.setVisibility(View.VISIBLE);

        mineApi = new MineApi();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_page:
                startActivity(HomepageAty.class);
                break;
            case R.id.ll_verified:
                startActivity(VerifiedAty.class);
                break;
            case R.id.ll_security:
                startActivity(SafetyAty.class);
                break;
            case R.id.tv_universal:
                startActivity(UniversalAty.class);
                break;
            case R.id.tv_feedback:
                startActivity(FeedbackAty.class);
                break;
            case R.id.tv_about:
                startActivity(AboutAty.class);
                break;
            case R.id.exit_btn:
                exitConfirm();
                break;
            default:
                break;
        }
    }

    private void exitConfirm() {
        // The dialog only acts on confirm; dismissing it leaves the login state untouched.
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setTitleVisibility(View.GONE);
        dialog.setContent("是否退出登录？");
        dialog.setOnMessageDialogListener(new MessageDialogCallback() {
            @Override
            public void onMessageDialogConfirm(MessageDialog d) {
                super.onMessageDialogConfirm(d);
                // All login state is cleared before navigating, so the login screen opens with no
                // stored token or cookies and with the voice service stopped.
                setLogin(false);
                Push.deleteAlias(getContext());
                Cache.setLogin(getContext(), false);
                // Sets the button-logout flag alongside clearing the login flag.
                Cache.setButtonLoginOut(getContext(), true);
                Cache.setToken(getContext(), "");
                OkCookieJar.clear(getContext());
                ReceiptVoiceService.stopService(getContext());

                // 跳转登录页，销毁首页
                startActivity(LoginAty.class);
                // Removing MainAty through the app's activity manager and finishing this screen
                // keep the logged-in pages from staying behind the login screen.
                AppActivityManager.getInstance().remove(MainAty.class);
                finish();
            }
        });
        dialog.show();
    }


    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("设置");
        requestUserInfo();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when coming back from a screen this one started, such as VerifiedAty, so a status
        // changed there shows up here.
        requestUserInfo();
    }

    private void requestUserInfo() {
        // Sent with this activity as listener; the result is handled in onRequestSucceed.
        mineApi.userCenter(getContext(), this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        if (url.contains("userCenter")) {
            UserInfo info = JSON.toObject(body.getData(), UserInfo.class);
            // Only the verification status name is used from the user-center payload.
            tvStatus.setText(info.getRealAuthStatusName());
        }
    }
}
