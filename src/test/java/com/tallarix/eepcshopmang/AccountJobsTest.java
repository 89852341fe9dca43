package com.tallarix.eepcshopmang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tallarix.eepcshopmang.api.MineApi;
import com.tallarix.eepcshopmang.app.BaseRequestResult;
import com.tallarix.eepcshopmang.dialog.AgreementDialog;
import com.tallarix.eepcshopmang.index.ExchangeFgt;
import com.tallarix.eepcshopmang.main.LoginAty;
import com.tallarix.eepcshopmang.main.MainAty;
import com.tallarix.eepcshopmang.main.RegisterAty;
import com.tallarix.eepcshopmang.mine.LoginPwdForgetAty;
import com.tallarix.eepcshopmang.mine.SMSVerificationAty;
import com.tallarix.eepcshopmang.mine.SettingAty;
import com.tallarix.eepcshopmang.server.StandInServer;
import com.tallarix.eepcshopmang.utils.Cache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The account jobs through the screens against the backend stand-in: log in by password
 * and by SMS code, register, reset a forgotten password, the tab host with its login gate, unread
 * badge and login expiry; then the input checks they rest on and the login-expired reply (the other
 * reply rules are in HttpRulesTest).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
        // past the first-run guide
        Cache.setFirstUse(app, false);
        Cache.setAgreeAgreement(app, true);
    }

    @Test
    public void passwordLoginOpensMineTabWithUserData() throws Exception {
        MainAty main = AppRun.launch(MainAty.class);
        tab(main, 4);
        LoginAty login = AppRun.nextOf(main, LoginAty.class);
        agree();
        logIn(login, "13800000001", "abc123");

        assertEquals("abc123", server.last("/share/passLogin").params.get("pass"));
        assertEquals("登录成功", AppRun.toast());
        assertTrue(login.isFinishing());
        assertTrue(Cache.isLogin(app));
        assertEquals("1", Cache.getUserId(app));
        tab(main, 4);
        AppRun.await(() -> AppRun.texts(main).contains("云金币 300"));
        assertTrue(AppRun.texts(main).contains("小林"));
        assertEquals(Cache.getToken(app), server.last("/index.php/client/userCenter").token);
    }

    @Test
    public void codeLoginAfterAgreeingOnce() throws Exception {
        MainAty main = AppRun.launch(MainAty.class);
        tab(main, 2);
        LoginAty first = AppRun.nextOf(main, LoginAty.class);
        agree();
        first.finish();
        tab(main, 2);
        LoginAty login = AppRun.nextOf(main, LoginAty.class);
        assertFalse("agreement asked again", agreementShowing());
        AppRun.click(login.findViewById(R.id.cb_circle));

        AppRun.click(login.findViewById(R.id.tv_code_login));
        AppRun.type(login.findViewById(R.id.et_account), "13800000001");
        send(login.findViewById(R.id.btn_code), "/share/registeredGetSms");
        assertEquals("验证码已发送", AppRun.toast());
        AppRun.type(login.findViewById(R.id.et_code), server.smsCode("13800000001"));
        send(login.findViewById(R.id.btn_login), "/share/codeLogin");
        assertTrue(login.isFinishing());
        assertTrue(Cache.isLogin(app));
        assertEquals("小林", Cache.getUserInfo(app).getNick());
    }

    @Test
    public void registerThenLogIn() throws Exception {
        MainAty main = AppRun.launch(MainAty.class);
        tab(main, 3);
        LoginAty login = AppRun.nextOf(main, LoginAty.class);
        agree();
        AppRun.click(login.findViewById(R.id.tv_register));
        RegisterAty register = AppRun.nextOf(login, RegisterAty.class);
        agree();
        AppRun.type(register.findViewById(R.id.et_account), "13800000077");
        send(register.findViewById(R.id.btn_code), "/share/unregisteredGetSms");
        AppRun.type(register.findViewById(R.id.et_code), server.smsCode("13800000077"));
        AppRun.type(register.findViewById(R.id.et_pwd), "new888");
        AppRun.type(register.findViewById(R.id.et_pwd_confirm), "new888");
        send(register.findViewById(R.id.btn_register), "/share/registerPhone");
        assertEquals("注册成功", AppRun.toast());
        assertEquals("new888", server.user("13800000077").optString("pass"));
        assertTrue(register.isFinishing());
        assertTrue(login.isFinishing());
        MainAty home = AppRun.nextOf(register, MainAty.class);
        tab(home, 4);
        AppRun.await(() -> AppRun.texts(home).contains("用户0077"));

        // log out (设置 → 退出登录), then log in with the new account
        AppRun.click(home.findViewById(R.id.iv_setting));
        SettingAty setting = AppRun.nextOf(home, SettingAty.class);
        AppRun.click(setting.findViewById(R.id.exit_btn));
        AppRun.click(AppRun.dialog().findViewById(R.id.ui_core_confirm));
        assertFalse(Cache.isLogin(app));
        LoginAty again = AppRun.nextOf(setting, LoginAty.class);
        AppRun.click(again.findViewById(R.id.cb_circle));
        logIn(again, "13800000077", "new888");
        assertEquals("登录成功", AppRun.toast());
        assertEquals(server.user("13800000077").getString("id"), Cache.getUserId(app));
        AppRun.nextOf(again, MainAty.class);
    }

    @Test
    public void forgottenPasswordResetThenLogIn() throws Exception {
        MainAty main = AppRun.launch(MainAty.class);
        tab(main, 4);
        LoginAty login = AppRun.nextOf(main, LoginAty.class);
        agree();
        AppRun.click(login.findViewById(R.id.tv_forget));
        SMSVerificationAty sms = AppRun.nextOf(login, SMSVerificationAty.class);
        AppRun.type(sms.findViewById(R.id.et_phone), "13800000003");
        send(sms.findViewById(R.id.btn_code), "/share/registeredGetSms");
        AppRun.type(sms.findViewById(R.id.et_code), server.smsCode("13800000003"));
        send(sms.findViewById(R.id.btn_ok), "/share/phoneCodeVerification");
        LoginPwdForgetAty reset = AppRun.nextOf(sms, LoginPwdForgetAty.class);
        assertTrue(AppRun.texts(reset).contains("请为13800000003设置支付密码"));
        AppRun.type(reset.findViewById(R.id.et_pwd), "xyz789");
        AppRun.type(reset.findViewById(R.id.et_pwd_confirm), "xyz789");
        send(reset.findViewById(R.id.btn_ok), "/share/passReset");
        assertEquals("密码重置成功", AppRun.toast());
        assertEquals("xyz789", server.user("13800000003").optString("pass"));
        assertTrue(reset.isFinishing());
        assertTrue(sms.isFinishing());
        logIn(login, "13800000003", "abc123");
        assertEquals("账号或密码错误", AppRun.toast());
        assertFalse(Cache.isLogin(app));
        logIn(login, "13800000003", "xyz789");
        assertEquals("登录成功", AppRun.toast());
        assertEquals("3", Cache.getUserId(app));
    }

    @Test
    public void tabsOpenWithoutLoginOnlyHomeAndExchange() throws Exception {
        MainAty main = AppRun.launch(MainAty.class);
        assertTrue(AppRun.texts(main).containsAll(java.util.Arrays.asList("首页", "兑换", "消息", "订单", "我的")));
        tab(main, 1);
        assertTrue(fragment(main, ExchangeFgt.class).isVisible());
        for (int i = 2; i <= 4; i++) {
            tab(main, i);
            AppRun.nextOf(main, LoginAty.class);
            assertTrue("tab switched", checked(main, 1));
        }
        tab(main, 0);
        // a link into the exchange page, handed to the running tab host
        main.startActivity(new Intent(app, MainAty.class).setData(Uri.parse("https://app.example/exchange")));
        AppRun.newIntent(main, main);
        assertTrue(checked(main, 1));
    }

    @Test
    public void loggedInTabHostShowsUnreadBadgeAndKeepsPayChannels() throws Exception {
        AppRun.login("13800000003");
        int since = server.received().size();
        MainAty main = AppRun.launch(MainAty.class);
        AppRun.awaitRequest("/index.php/client/getNoReadCount", since);
        AppRun.awaitRequest("/index.php/client/getPayChannel", since);
        AppRun.awaitRequest("/index.php/client/userCenter", since);
        TextView badge = tabView(main, 2).findViewById(R.id.tv_num);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        assertEquals("余额支付", Cache.getPayChannel(app).get(0).getPay_title());
        assertEquals("13800000003", Cache.getUserPhone(app));
    }

    @Test
    public void expiredLoginLogsOutAndOpensLogin() throws Exception {
        AppRun.login("13800000001");
        server.expireSessions();
        int since = server.received().size();
        MainAty main = AppRun.launch(MainAty.class);
        AppRun.awaitRequest("/index.php/client/userCenter", since);
        Intent expired = AppRun.newIntent(main, main);

        assertTrue(expired.getBooleanExtra("isLoginExpired", false));
        assertEquals("登录已过期，请重新登录", AppRun.toast());
        assertFalse(Cache.isLogin(app));
        assertEquals("", Cache.getToken(app));
        assertTrue(checked(main, 0));
        assertNotNull(started(LoginAty.class));
    }

    @Test
    public void loginChecksPhonePasswordCodeAndAgreement() throws Exception {
        LoginAty login = AppRun.launch(LoginAty.class);
        int before = server.received().size();
        AppRun.click(login.findViewById(R.id.btn_login));
        assertEquals("请输入手机号", AppRun.toast());
        AppRun.type(login.findViewById(R.id.et_account), "1380000");
        AppRun.click(login.findViewById(R.id.btn_login));
        assertEquals("请输入11位手机号", AppRun.toast());
        AppRun.type(login.findViewById(R.id.et_account), "13800000001");
        AppRun.type(login.findViewById(R.id.et_pwd), "abc12");
        AppRun.click(login.findViewById(R.id.btn_login));
        assertEquals("确认密码至少6位", AppRun.toast());
        AppRun.type(login.findViewById(R.id.et_pwd), "abc123");
        AppRun.click(login.findViewById(R.id.btn_login));
        assertEquals("请先阅读并同意协议", AppRun.toast());
        AppRun.click(login.findViewById(R.id.tv_code_login));
        AppRun.click(login.findViewById(R.id.btn_login));
        assertEquals("请输入验证码", AppRun.toast());
        AppRun.idleFor(500);
        assertEquals(before, server.received().size());
    }

    @Test
    public void registerAndResetCheckTheConfirmation() throws Exception {
        RegisterAty register = AppRun.launch(RegisterAty.class);
        int before = server.received().size();
        AppRun.type(register.findViewById(R.id.et_account), "13900000008");
        AppRun.type(register.findViewById(R.id.et_code), "123456");
        AppRun.type(register.findViewById(R.id.et_pwd), "abc12");
        AppRun.click(register.findViewById(R.id.btn_register));
        assertEquals("密码至少6位", AppRun.toast());
        AppRun.type(register.findViewById(R.id.et_pwd), "abc123");
        AppRun.type(register.findViewById(R.id.et_pwd_confirm), "abc124");
        AppRun.click(register.findViewById(R.id.btn_register));
        assertEquals("两次密码不一致", AppRun.toast());
        AppRun.type(register.findViewById(R.id.et_pwd_confirm), "abc123");
        AppRun.click(register.findViewById(R.id.btn_register));
        assertEquals("请先阅读并同意协议", AppRun.toast());

        LoginPwdForgetAty reset = AppRun.launch(LoginPwdForgetAty.class,
                new Intent(app, LoginPwdForgetAty.class).putExtra("phone", "13800000001"));
        AppRun.type(reset.findViewById(R.id.et_pwd), "abcdef");
        AppRun.type(reset.findViewById(R.id.et_pwd_confirm), "abcdef");
        AppRun.click(reset.findViewById(R.id.btn_ok));
        assertEquals("确认密码格式错误", AppRun.toast());
        AppRun.type(reset.findViewById(R.id.et_pwd_confirm), "abc123");
        AppRun.click(reset.findViewById(R.id.btn_ok));
        assertEquals("两次密码不一致", AppRun.toast());
        AppRun.idleFor(500);
        assertEquals(before, server.received().size());
    }

    @Test
    public void loginExpiredReplyToARequestResultStartsTheLogout() throws Exception {
        // the path of the dialogs' requests (BaseRequestResult): no toast, the logout starts;
        // BaseActivity's path is expiredLoginLogsOutAndOpensLogin
        AppRun.login("13800000001");
        server.expireSessions();
        int since = server.received().size();
        new MineApi().userCenter(app, new BaseRequestResult(app, null));
        AppRun.awaitRequest("/index.php/client/userCenter", since);
        assertTrue(started(MainAty.class).getBooleanExtra("isLoginExpired", false));
        assertNull(AppRun.toast());
    }

    /** Types the phone and password on the login screen, taps 登录 and waits for the reply. */
    private void logIn(LoginAty login, String phone, String password) {
        AppRun.type(login.findViewById(R.id.et_account), phone);
        AppRun.type(login.findViewById(R.id.et_pwd), password);
        send(login.findViewById(R.id.btn_login), "/share/passLogin");
    }

    /** Taps the view and waits until the stand-in has answered the request it makes to the path. */
    private void send(View view, String path) {
        int since = server.received().size();
        AppRun.click(view);
        AppRun.awaitRequest(path, since);
    }

    private static void tab(Activity main, int position) {
        AppRun.click(tabView(main, position));
    }

    private static boolean checked(Activity main, int position) {
        return tabView(main, position).findViewById(R.id.tv_name).isSelected();
    }

    private static View tabView(Activity main, int position) {
        RecyclerView tabs = main.findViewById(R.id.rv_tab);
        return tabs.getLayoutManager().findViewByPosition(position);
    }

    private static Fragment fragment(Activity main, Class<? extends Fragment> type) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    /** The first intent started for a screen of this type, or null (draining what was started). */
    private Intent started(Class<? extends Activity> type) {
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return i;
        }
        return null;
    }

    /** Confirms the agreement dialog on screen. */
    private static void agree() {
        assertTrue("no agreement shown", agreementShowing());
        AppRun.click(AppRun.dialog().findViewById(R.id.tv_yes));
    }

    private static boolean agreementShowing() {
        Dialog dialog = AppRun.dialog();
        return dialog instanceof AgreementDialog && dialog.isShowing();
    }
}
