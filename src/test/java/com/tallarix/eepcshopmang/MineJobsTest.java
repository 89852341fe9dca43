package com.tallarix.eepcshopmang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallarix.eepcshopmang.index.CommodityDetailAty;
import com.tallarix.eepcshopmang.index.ExchangeFgt;
import com.tallarix.eepcshopmang.index.MerchantAty;
import com.tallarix.eepcshopmang.main.LoginAty;
import com.tallarix.eepcshopmang.main.MainAty;
import com.tallarix.eepcshopmang.message.MessageDetailAty;
import com.tallarix.eepcshopmang.mine.AboutAty;
import com.tallarix.eepcshopmang.mine.AddressAty;
import com.tallarix.eepcshopmang.mine.AddressEditAty;
import com.tallarix.eepcshopmang.mine.AddressMapAty;
import com.tallarix.eepcshopmang.mine.BrowseAty;
import com.tallarix.eepcshopmang.mine.CollectAty;
import com.tallarix.eepcshopmang.mine.FeedbackAty;
import com.tallarix.eepcshopmang.mine.HomepageAty;
import com.tallarix.eepcshopmang.mine.InviteAty;
import com.tallarix.eepcshopmang.mine.InviteRecordAty;
import com.tallarix.eepcshopmang.mine.LoginPwdSettingAty;
import com.tallarix.eepcshopmang.mine.LogoutAccountAty;
import com.tallarix.eepcshopmang.mine.MineFgt;
import com.tallarix.eepcshopmang.mine.PayPwdForgetAty;
import com.tallarix.eepcshopmang.mine.PayPwdSettingAty;
import com.tallarix.eepcshopmang.mine.RedPacketCardAty;
import com.tallarix.eepcshopmang.mine.RuleAty;
import com.tallarix.eepcshopmang.mine.RuleDetailAty;
import com.tallarix.eepcshopmang.mine.SafetyAty;
import com.tallarix.eepcshopmang.mine.SettingAty;
import com.tallarix.eepcshopmang.mine.VerifiedAty;
import com.tallarix.eepcshopmang.mine.WriteOffRecordAty;
import com.tallarix.eepcshopmang.server.StandInServer;
import com.tallarix.eepcshopmang.type.CommodityType;
import com.tallarix.eepcshopmang.type.MerchantType;
import com.tallarix.eepcshopmang.type.RuleType;
import com.tallarix.eepcshopmang.type.UserType;
import com.tallarix.eepcshopmang.utils.Cache;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The mine jobs through the screens from the main tabs against the backend
 * stand-in, logged in as its user 13800000300; then the validation branches they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    private static final String PHONE = "13800000300";
    private StandInServer server;
    private JSONObject user;

    @Before
    public void login() throws Exception {
        server = AppRun.server();
        user = server.user(PHONE);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION");
        String token = server.token(PHONE);
        Cache.setAgreeAgreement(app, true);
        Cache.setFirstUse(app, false);
        Cache.setToken(app, token);
        Cache.setLogin(app, true);
        Cache.setUserId(app, user.getString("id"));
        Cache.setUserInfo(app, user.toString());
        app.getSharedPreferences("ui_core_app", Context.MODE_PRIVATE).edit().putBoolean("login", true)
                .putString("token", token).putString("user_info", user.toString()).commit();
    }

    @Test
    public void messagesAreReadDeletedAndAllMarkedRead() throws Exception {
        MainAty main = AppRun.launch(MainAty.class);
        AppRun.send("/index.php/client/msgList", () -> AppRun.tap(main, "消息"));
        AppRun.shows(main, "订单支付成功", "订单已核销");

        AppRun.tap(main, "订单支付成功");
        MessageDetailAty detail = AppRun.nextOf(main, MessageDetailAty.class);
        AppRun.awaitRequest("/index.php/client/msgDetail");
        AppRun.shows(detail, "您在林记小馆的订单已支付成功，金额36.00元", "2024-05-01 12:00");
        assertEquals(1, message(301).getInt("is_read"));

        AppRun.send("/index.php/client/delMsg", () -> AppRun.tap(main, "删除"));
        assertEquals("删除成功", AppRun.toast());
        assertEquals(null, message(301));
        assertFalse(AppRun.texts(main).contains("订单支付成功"));

        AppRun.tap(main, "全部已读");
        AppRun.send("/index.php/client/allMsgRead", AppRun::confirm);
        assertEquals("全部已读成功", AppRun.toast());
        assertEquals(1, message(302).getInt("is_read"));
        assertEquals(1, message(303).getInt("is_read"));
    }

    // The mine tab, and the exchange button switching to the exchange tab
    @Test
    public void mineTabShowsProfileAssetsAndRoleTools() throws Exception {
        MainAty main = mineTab();
        AppRun.shows(main, user.getString("nick"), "云金币 88", "云豆 66", "50", "12.5", "商家入住", "邀请好友", "邀请商家", "收货地址");
        assertFalse(AppRun.texts(main).contains("员工中心"));

        AppRun.click(main.findViewById(R.id.iv_exchange));
        AppRun.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(ExchangeFgt.class.getName()).isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag(MineFgt.class.getName()).isVisible());

        user.put("is_staff", 1);
        AppRun.shows(mineTab(), "员工中心");
    }

    // 足迹, the merchants whose page the user opened
    @Test
    public void footprintsListTheMerchantsVisited() throws Exception {
        MainAty main = mineTab();
        MerchantAty.start(main, "141", MerchantType.DELICACY, CommodityType.DELICACY);
        AppRun.nextOf(main, MerchantAty.class);
        AppRun.awaitRequest("/index.php/client/businessUserAdd");
        BrowseAty browse = open(main, "足迹", "/index.php/client/footprintList", BrowseAty.class, 0);
        AppRun.shows(browse, "老码头火锅");
    }

    @Test
    public void profileAvatarNicknameAndSexAreSaved() throws Exception {
        MainAty main = mineTab();
        HomepageAty page = open(main, null, null, HomepageAty.class, R.id.tv_nickname);
        AppRun.awaitRequest("/index.php/client/userCenter");
        pickImage(page, R.id.ll_head, "/index.php/client/updateUserInfo");
        assertTrue(user.getString("head").startsWith("/upload/1/"));

        AppRun.type(page.findViewById(R.id.et_nick_name), "小美同学");
        AppRun.send("/index.php/client/updateUserInfo", () -> AppRun.click(page.getAppActionBar().getMenuTextView()));
        assertEquals("修改成功", AppRun.toast());
        assertEquals("小美同学", user.getString("nick"));
        assertTrue(page.isFinishing());

        HomepageAty again = open(main, null, null, HomepageAty.class, R.id.card_head);
        AppRun.awaitRequest("/index.php/client/userCenter");
        assertEquals("小美同学", AppRun.text(again, R.id.et_nick_name));
        AppRun.click(again.findViewById(R.id.ll_sex));
        AppRun.tap(AppRun.dialog().getWindow().getDecorView(), "男");
        AppRun.send("/index.php/client/updateUserInfo", () -> AppRun.click(AppRun.dialog().findViewById(R.id.btn_confirm)));
        assertEquals(1, user.getInt("sex"));
        assertEquals("男", AppRun.text(again, R.id.tv_sex));
    }

    @Test
    public void addressIsAddedAsDefaultEditedAndDeleted() throws Exception {
        MainAty main = mineTab();
        AddressAty list = open(main, "收货地址", "/index.php/client/shippingAddressList", AddressAty.class, 0);
        AddressEditAty edit = open(list, null, null, AddressEditAty.class, R.id.btn_add);
        chooseOnMap(edit);
        AppRun.type(edit.findViewById(R.id.et_door), "1层101室");
        AppRun.type(edit.findViewById(R.id.et_name), "李雷");
        AppRun.type(edit.findViewById(R.id.et_tel), "13900000001");
        AppRun.click(edit.findViewById(R.id.rb_company));
        AppRun.click(edit.findViewById(R.id.ctv_def));
        AppRun.send("/index.php/client/shippingAddressAdd", () -> AppRun.click(edit.findViewById(R.id.btn_ok)));
        assertEquals("添加成功", AppRun.toast());
        assertTrue(edit.isFinishing());

        list = open(main, "收货地址", "/index.php/client/shippingAddressList", AddressAty.class, 0);
        AppRun.shows(list, "李雷", "13900000001", "默认", "公司", "重庆市渝北区");
        AddressEditAty change = open(list, "李雷", null, AddressEditAty.class, 0);
        assertEquals("1层101室", AppRun.text(change, R.id.et_door));
        AppRun.type(change.findViewById(R.id.et_door), "2层202室");
        AppRun.send("/index.php/client/shippingAddressEdit", () -> AppRun.click(change.findViewById(R.id.btn_ok)));
        assertEquals("修改成功", AppRun.toast());
        List<JSONObject> rows = rows("address");
        assertEquals(1, rows.size());
        assertEquals("2层202室", rows.get(0).getString("houseno"));
        assertEquals(1, rows.get(0).getInt("def"));

        list = open(main, "收货地址", "/index.php/client/shippingAddressList", AddressAty.class, 0);
        AddressEditAty remove = open(list, "李雷", null, AddressEditAty.class, 0);
        AppRun.click(remove.getAppActionBar().getMenuTextView());
        AppRun.send("/index.php/client/shippingAddressDel", AppRun::confirm);
        assertEquals("删除成功", AppRun.toast());
        assertTrue(rows("address").isEmpty());
    }

    @Test
    public void favouritesListMerchantsAndGoods() throws Exception {
        MainAty main = mineTab();
        CollectAty collect = open(main, "收藏", "/index.php/client/collectionList", CollectAty.class, 0);
        AppRun.shows(collect, "老码头火锅", "4.8分", "月售 320");
        AppRun.shows(open(collect, "老码头火锅", "/index.php/client/businessIndex", MerchantAty.class, 0), "老码头火锅");
        AppRun.send("/index.php/client/collectGoodsList", () -> AppRun.tap(collect, "商品"));
        AppRun.shows(collect, "鲜毛肚", "¥38", "销量 180");
        AppRun.shows(open(collect, "鲜毛肚", "/index.php/client/goodsDetails", CommodityDetailAty.class, 0), "鲜毛肚", "￥38.00");
    }

    @Test
    public void couponsCitywideVouchersAndWriteOffRecords() throws Exception {
        MainAty main = mineTab();
        RedPacketCardAty cards = open(main, "红包卡券", "/index.php/client/getUserCityCoupon", RedPacketCardAty.class, 0);
        AppRun.shows(cards, "全城通兑券", "使用次数：1/5次", "正常");
        WriteOffRecordAty records = open(cards, "核销记录", "/index.php/client/couponWriteoffRecord", WriteOffRecordAty.class, 0);
        assertEquals("320", server.last("/index.php/client/couponWriteoffRecord").params.get("coupon_user_id"));
        AppRun.shows(records, "林记小馆", "2024-05-03 18:20");

        AppRun.send("/index.php/client/userCouponList", () -> AppRun.tap(cards, "卡券"));
        AppRun.shows(cards, "林记小馆", "满50元可用");
        assertFalse(AppRun.texts(cards).contains("老街面馆"));
        AppRun.send("/index.php/client/userCouponList", () -> AppRun.tap(cards, "查看失效卡券>>"));
        AppRun.shows(cards, "老街面馆");
        assertFalse(AppRun.texts(cards).contains("林记小馆"));
    }

    @Test
    public void settingsShowVerificationAboutChecksVersionAndLogoutEndsSession() throws Exception {
        user.put("realname_auth", 2);
        MainAty main = mineTab();
        SettingAty setting = open(main, null, "/index.php/client/userCenter", SettingAty.class, R.id.iv_setting);
        assertEquals("已审核", AppRun.text(setting, R.id.tv_status));

        AboutAty about = open(setting, "关于我们", null, AboutAty.class, 0);
        AppRun.send("/index.php/client/getVersion", () -> AppRun.click(about.findViewById(R.id.tv_version)));
        assertEquals("已是最新版本", AppRun.toast());

        AppRun.tap(setting, "退出登录");
        AppRun.confirm();
        AppRun.nextOf(setting, LoginAty.class);
        assertEquals("", Cache.getToken(setting));
        assertFalse(Cache.isLogin(setting));
        assertTrue(setting.isFinishing());
    }

    // rules, opened with the merchant rule type as the merchant 我的 page opens them
    @Test
    public void rulesListAndShowTheirDetail() throws Exception {
        RuleAty rules = AppRun.launch(RuleAty.class,
                new Intent(RuntimeEnvironment.getApplication(), RuleAty.class).putExtra("ruleType", RuleType.MERCHANT));
        AppRun.awaitRequest("/index.php/business/agreementList");
        AppRun.shows(rules, "商家规则", "商家入驻协议", "商家结算规则");
        RuleDetailAty detail = open(rules, "商家结算规则", "/index.php/business/agreementDetail", RuleDetailAty.class, 0);
        AppRun.shows(detail, "商家结算规则", "平台结算说明，生效日期【2024-01-01】", "订单完成后T+1日结算至商家钱包。");
    }

    // login password
    @Test
    public void loginPasswordIsChangedAndUsableForLogin() throws Exception {
        String old = user.getString("pass");
        SafetyAty safety = safety();
        LoginPwdSettingAty pwd = open(safety, "登录密码", null, LoginPwdSettingAty.class, 0);
        AppRun.type(pwd.findViewById(R.id.et_old_pwd), old);
        AppRun.type(pwd.findViewById(R.id.et_pwd), "new2024a");
        AppRun.type(pwd.findViewById(R.id.et_pwd_confirm), "new2024a");
        AppRun.send("/share/passReset", () -> AppRun.click(pwd.findViewById(R.id.btn_ok)));
        assertEquals(old, server.last("/share/phonePassVerification").params.get("pass"));
        assertEquals("new2024a", user.getString("pass"));
        assertTrue(pwd.isFinishing());

        RuntimeEnvironment.getApplication().getSharedPreferences("ui_core_app", Context.MODE_PRIVATE).edit()
                .putBoolean("login", false).commit();
        LoginAty login = AppRun.launch(LoginAty.class);
        AppRun.type(login.findViewById(R.id.et_account), PHONE);
        AppRun.type(login.findViewById(R.id.et_pwd), "new2024a");
        AppRun.click(login.findViewById(R.id.cb_circle));
        AppRun.send("/share/passLogin", () -> AppRun.click(login.findViewById(R.id.btn_login)));
        assertEquals("登录成功", AppRun.toast());
        assertTrue(login.isFinishing());
    }

    // pay password, changed with the old one and reset by SMS
    @Test
    public void payPasswordIsChangedAndResetBySms() throws Exception {
        String old = user.getString("paypass");
        SafetyAty safety = safety();
        PayPwdSettingAty pay = open(safety, "支付密码", null, PayPwdSettingAty.class, 0);
        AppRun.type(pay.findViewById(R.id.et_old_pwd), old);
        AppRun.type(pay.findViewById(R.id.et_pwd), "246810");
        AppRun.type(pay.findViewById(R.id.et_pwd_confirm), "246810");
        AppRun.send("/index.php/client/updatePaypass", () -> AppRun.click(pay.findViewById(R.id.btn_ok)));
        assertEquals("支付密码修改成功", AppRun.toast());
        assertEquals("246810", user.getString("paypass"));

        PayPwdSettingAty again = open(safety, "支付密码", null, PayPwdSettingAty.class, 0);
        PayPwdForgetAty forget = open(again, "忘记支付密码？", null, PayPwdForgetAty.class, 0);
        AppRun.send("/share/registeredGetSms", () -> AppRun.click(forget.findViewById(R.id.btn_code)));
        AppRun.type(forget.findViewById(R.id.et_code), server.smsCode(PHONE));
        AppRun.type(forget.findViewById(R.id.et_pwd), "135790");
        AppRun.type(forget.findViewById(R.id.et_pwd_confirm), "135790");
        AppRun.send("/index.php/client/smsSetPaypass", () -> AppRun.click(forget.findViewById(R.id.btn_ok)));
        assertEquals("支付密码设置成功", AppRun.toast());
        assertEquals("135790", user.getString("paypass"));
        assertTrue(forget.isFinishing());
    }

    // account cancellation
    @Test
    public void accountCancellationNeedsTheAgreementAndEndsTheSession() throws Exception {
        SafetyAty safety = safety();
        LogoutAccountAty cancel = open(safety, "注销账号", null, LogoutAccountAty.class, 0);
        AppRun.click(cancel.findViewById(R.id.btn_ok));
        assertEquals("请阅读并同意《用户注销协议》", AppRun.toast());
        AppRun.click(cancel.findViewById(R.id.group_agreement));
        AppRun.click(cancel.findViewById(R.id.btn_ok));
        AppRun.confirm();
        AppRun.nextOf(cancel, LoginAty.class);
        assertEquals("", Cache.getToken(cancel));
        assertTrue(cancel.isFinishing());
    }

    // Real-name verification, with the ID photos decoded by the native graphics as on a device
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void realNameVerificationSendsIdAndPhotos() throws Exception {
        server.table("real_name").removeIf(row -> row.optInt("user_id") == 300);
        VerifiedAty verify = open(setting(), "实名认证", "/index.php/client/getRealData", VerifiedAty.class, 0);
        AppRun.type(verify.findViewById(R.id.et_name), "韩梅梅");
        AppRun.type(verify.findViewById(R.id.et_id), "11010119900307123X");
        AppRun.click(verify.findViewById(R.id.rb_women));
        pickDate(verify, R.id.tv_start_date);
        pickDate(verify, R.id.tv_end_date);
        // the back is picked while the front's upload is still unanswered
        int uploads = AppRun.count("/index.php/share/uploadImage");
        synchronized (server) {
            choosePhoto(verify, verify.findViewById(R.id.ll_left)).run();
            choosePhoto(verify, verify.findViewById(R.id.ll_right)).run();
        }
        AppRun.await("/index.php/share/uploadImage", uploads + 1);
        AppRun.send("/index.php/client/realValidate", () -> AppRun.click(verify.findViewById(R.id.btn_ok)));
        assertEquals("提交成功", AppRun.toast());
        JSONObject row = rows("real_name").get(0);
        assertEquals("韩梅梅", row.getString("name"));
        assertEquals("2", row.getString("sex"));
        assertEquals("11010119900307123X", row.getString("idno"));
        assertTrue(row.getString("front").startsWith("/upload/5/"));
        assertTrue(row.getString("back").startsWith("/upload/5/"));
        assertFalse(row.getString("front").equals(row.getString("back")));
        assertEquals(1, user.getInt("realname_auth"));

        VerifiedAty shown = AppRun.launch(VerifiedAty.class);
        AppRun.awaitRequest("/index.php/client/getRealData");
        assertEquals("韩梅梅", AppRun.text(shown, R.id.et_name));
        assertFalse(shown.findViewById(R.id.et_name).isEnabled());
        assertEquals("女", AppRun.text(shown, R.id.tv_sex));
    }

    @Test
    public void feedbackIsStoredWithItsImage() throws Exception {
        FeedbackAty feedback = open(setting(), "问题反馈", null, FeedbackAty.class, 0);
        RecyclerView images = feedback.findViewById(R.id.rv_image);
        pickImage(feedback, images.getChildAt(0), "/index.php/share/uploadImage");
        AppRun.type(feedback.findViewById(R.id.et_content), "付款后订单状态没有更新");
        AppRun.send("/index.php/client/feedback", () -> AppRun.click(feedback.findViewById(R.id.btn_ok)));
        assertEquals("反馈成功", AppRun.toast());
        List<JSONObject> rows = rows("feedback");
        JSONObject row = rows.get(rows.size() - 1);
        assertEquals("付款后订单状态没有更新", row.getString("content"));
        assertTrue(row.getString("images").startsWith("/upload/3/"));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void inviteFriendsAndMerchantsShowRecordsAndSavePoster() throws Exception {
        MainAty main = mineTab();
        InviteAty friends = open(main, "邀请好友", "/index.php/client/inviteUserList", InviteAty.class, 0);
        AppRun.shows(friends, "2人", "小王", "2024-04-02");
        AppRun.click(friends.findViewById(R.id.sbt_save));
        assertEquals("图片保存成功", AppRun.toast());
        InviteRecordAty records = open(friends, null, "/index.php/client/inviteUserList", InviteRecordAty.class, R.id.group_more);
        AppRun.shows(records, "用户账号", "小王", "小张", "2024-04-05");

        InviteAty merchants = open(main, "邀请商家", "/index.php/client/inviteBusinessList", InviteAty.class, 0);
        AppRun.shows(merchants, "1人", "川味小厨", "已通过", "2024-04-10");
    }

    /** The mine header keeps the cached profile's coin and bean when the userCenter reply fails. */
    @Test
    public void mineHeaderShowsTheCachedProfileWhenTheReplyFails() throws Exception {
        MainAty main = AppRun.launch(MainAty.class);
        AppRun.awaitRequest("/index.php/client/userCenter");
        server.expireSessions();
        AppRun.send("/index.php/client/userCenter", () -> AppRun.tap(main, "我的"));
        AppRun.shows(main, "云金币88", "云豆66");
    }

    /** Empty address, profile and feedback fields are refused with their hints, sending nothing. */
    @Test
    public void emptyFieldsShowTheirHints() throws Exception {
        int sent = server.received().size();
        AddressEditAty edit = AppRun.launch(AddressEditAty.class);
        assertEquals("请选择收货地址", toastOf(edit, R.id.btn_ok));
        chooseOnMap(edit);
        assertEquals("请输入详细地址，例：1层101室", toastOf(edit, R.id.btn_ok));
        AppRun.type(edit.findViewById(R.id.et_door), "1层101室");
        assertEquals("请输入收货人姓名", toastOf(edit, R.id.btn_ok));
        AppRun.type(edit.findViewById(R.id.et_name), "李雷");
        assertEquals("请输入收货人手机号", toastOf(edit, R.id.btn_ok));

        HomepageAty page = AppRun.launch(HomepageAty.class);
        AppRun.awaitRequest("/index.php/client/userCenter");
        AppRun.type(page.findViewById(R.id.et_nick_name), "");
        AppRun.click(page.getAppActionBar().getMenuTextView());
        assertEquals("请输入昵称", AppRun.toast());

        FeedbackAty feedback = AppRun.launch(FeedbackAty.class);
        assertEquals("请输入您要反馈的问题", toastOf(feedback, R.id.btn_ok));
        for (StandInServer.Received r : server.received().subList(sent, server.received().size())) {
            assertFalse(r.path, r.path.matches(".*(shippingAddressAdd|updateUserInfo|feedback)"));
        }
    }

    /** Login password: empty fields, the letters-and-digits format, a mismatch, then a wrong old password. */
    @Test
    public void loginPasswordRules() throws Exception {
        String pass = user.getString("pass");
        LoginPwdSettingAty pwd = AppRun.launch(LoginPwdSettingAty.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginPwdSettingAty.class).putExtra("phone", PHONE));
        assertEquals("请输入旧密码", toastOf(pwd, R.id.btn_ok));
        AppRun.type(pwd.findViewById(R.id.et_old_pwd), "wrong000");
        assertEquals("请输入新密码", toastOf(pwd, R.id.btn_ok));
        AppRun.type(pwd.findViewById(R.id.et_pwd), "12345678");
        assertEquals("新密码格式错误", toastOf(pwd, R.id.btn_ok));
        AppRun.type(pwd.findViewById(R.id.et_pwd), "abc45678");
        assertEquals("请再次输入新密码", toastOf(pwd, R.id.btn_ok));
        AppRun.type(pwd.findViewById(R.id.et_pwd_confirm), "abc");
        assertEquals("确认密码格式错误", toastOf(pwd, R.id.btn_ok));
        AppRun.type(pwd.findViewById(R.id.et_pwd_confirm), "abc45679");
        assertEquals("两次密码不一致", toastOf(pwd, R.id.btn_ok));
        AppRun.type(pwd.findViewById(R.id.et_pwd_confirm), "abc45678");
        AppRun.send("/share/phonePassVerification", () -> AppRun.click(pwd.findViewById(R.id.btn_ok)));
        assertEquals("账号或密码错误", AppRun.toast());
        assertEquals(pass, user.getString("pass"));
        assertFalse(pwd.isFinishing());
    }

    /** Pay password: six characters each, a mismatch, a wrong old password and a wrong SMS code. */
    @Test
    public void payPasswordRules() throws Exception {
        String paypass = user.getString("paypass");
        PayPwdSettingAty pay = AppRun.launch(PayPwdSettingAty.class, payIntent());
        AppRun.type(pay.findViewById(R.id.et_old_pwd), "12345");
        assertEquals("旧支付密码少于6位", toastOf(pay, R.id.btn_ok));
        AppRun.type(pay.findViewById(R.id.et_old_pwd), "000000");
        AppRun.type(pay.findViewById(R.id.et_pwd), "12345");
        assertEquals("新支付密码少于6位", toastOf(pay, R.id.btn_ok));
        AppRun.type(pay.findViewById(R.id.et_pwd), "123456");
        AppRun.type(pay.findViewById(R.id.et_pwd_confirm), "12345");
        assertEquals("确认新支付密码少于6位", toastOf(pay, R.id.btn_ok));
        AppRun.type(pay.findViewById(R.id.et_pwd_confirm), "123457");
        assertEquals("两次密码不一致", toastOf(pay, R.id.btn_ok));
        AppRun.type(pay.findViewById(R.id.et_pwd_confirm), "123456");
        AppRun.send("/index.php/client/updatePaypass", () -> AppRun.click(pay.findViewById(R.id.btn_ok)));
        assertEquals("原支付密码错误", AppRun.toast());

        PayPwdForgetAty forget = AppRun.launch(PayPwdForgetAty.class, payIntent().setClass(pay, PayPwdForgetAty.class));
        assertEquals("请输入验证码", toastOf(forget, R.id.btn_ok));
        AppRun.type(forget.findViewById(R.id.et_code), "000000");
        AppRun.type(forget.findViewById(R.id.et_pwd), "135790");
        AppRun.type(forget.findViewById(R.id.et_pwd_confirm), "135790");
        AppRun.send("/index.php/client/smsSetPaypass", () -> AppRun.click(forget.findViewById(R.id.btn_ok)));
        assertEquals("验证码错误", AppRun.toast());
        assertEquals(paypass, user.getString("paypass"));
    }

    /** Real name: name and ID number required, the ID number format, the dates and both photos. */
    @Test
    public void realNameRules() throws Exception {
        server.table("real_name").removeIf(row -> row.optInt("user_id") == 300);
        int sent = server.received().size();
        VerifiedAty verify = AppRun.launch(VerifiedAty.class);
        AppRun.awaitRequest("/index.php/client/getRealData");
        assertEquals("请输入真实姓名", toastOf(verify, R.id.btn_ok));
        AppRun.type(verify.findViewById(R.id.et_name), "韩梅梅");
        assertEquals("请输入证件号码", toastOf(verify, R.id.btn_ok));
        AppRun.type(verify.findViewById(R.id.et_id), "1101011990030712");
        assertEquals("身份证格式错误", toastOf(verify, R.id.btn_ok));
        AppRun.type(verify.findViewById(R.id.et_id), "110101199013071234");
        assertEquals("身份证格式错误", toastOf(verify, R.id.btn_ok));
        AppRun.type(verify.findViewById(R.id.et_id), "110101199003071234");
        assertEquals("开始日期", toastOf(verify, R.id.btn_ok));
        pickDate(verify, R.id.tv_start_date);
        assertEquals("结束日期", toastOf(verify, R.id.btn_ok));
        pickDate(verify, R.id.tv_end_date);
        assertEquals("请选择身份证正面", toastOf(verify, R.id.btn_ok));
        pickImage(verify, R.id.ll_left, "/index.php/share/uploadImage");
        assertEquals("请选择身份证反面", toastOf(verify, R.id.btn_ok));
        for (StandInServer.Received r : server.received().subList(sent, server.received().size())) {
            assertFalse(r.path, r.path.endsWith("realValidate"));
        }
    }

    // ---- driving the screens

    private MainAty mineTab() throws Exception {
        MainAty main = AppRun.launch(MainAty.class);
        AppRun.send("/index.php/client/userCenter", () -> AppRun.tap(main, "我的"));
        return main;
    }

    private SettingAty setting() throws Exception {
        return open(mineTab(), null, "/index.php/client/userCenter", SettingAty.class, R.id.iv_setting);
    }

    private SafetyAty safety() throws Exception {
        return open(setting(), "账户与安全", null, SafetyAty.class, 0);
    }

    private Intent payIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), PayPwdSettingAty.class)
                .putExtra("userType", UserType.USER).putExtra("phone", PHONE);
    }

    /**
     * Taps the view showing the text (or with the id, when text is null) and follows the screen it
     * opens, waiting for its request to path when path is given.
     */
    private <T extends Activity> T open(Activity from, String text, String path, Class<T> type, int id) throws Exception {
        int before = AppRun.count(path);
        if (text != null) AppRun.tap(from, text);
        else AppRun.click(from.findViewById(id));
        T next = AppRun.nextOf(from, type);
        if (path != null) AppRun.await(path, before);
        return next;
    }

    /** The stand-in's rows of a table that belong to the test user. */
    private List<JSONObject> rows(String table) {
        List<JSONObject> rows = new java.util.ArrayList<>();
        for (JSONObject row : server.table(table)) {
            if (row.optInt("user_id") == 300) rows.add(row);
        }
        return rows;
    }

    private JSONObject message(int id) {
        for (JSONObject row : server.table("message")) {
            if (row.optInt("id") == id) return row;
        }
        return null;
    }

    private String toastOf(Activity activity, int button) {
        AppRun.click(activity.findViewById(button));
        return AppRun.toast();
    }

    /** Picks the current date in the date picker the field opens. */
    private void pickDate(Activity activity, int field) {
        AppRun.click(activity.findViewById(field));
        AppRun.click(AppRun.dialog().findViewById(R.id.ui_core_confirm));
    }

    /** Opens the map picker from the address field and picks the nearest place it lists. */
    private void chooseOnMap(AddressEditAty edit) throws Exception {
        AppRun.click(edit.findViewById(R.id.tv_address));
        AddressMapAty map = AppRun.nextOf(edit, AddressMapAty.class);
        AppRun.idleFor(100);
        View place = ((RecyclerView) map.findViewById(R.id.rv_address)).getChildAt(0);
        String address = ((TextView) place.findViewById(R.id.tv_desc)).getText().toString();
        AppRun.click(place);
        assertTrue(map.isFinishing());
        shadowOf(edit).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        AppRun.idle();
        assertEquals(address, AppRun.text(edit, R.id.tv_address));
    }

    private void pickImage(Activity activity, int view, String path) throws Exception {
        pickImage(activity, activity.findViewById(view), path);
    }

    /** Taps the view, chooses 相册 in the picker and hands back a photo, waiting for the request to path. */
    private void pickImage(Activity activity, View view, String path) throws Exception {
        AppRun.send(path, choosePhoto(activity, view));
    }

    /** Taps the view and chooses 相册 in the picker; running the result hands back a photo. */
    private Runnable choosePhoto(Activity activity, View view) throws Exception {
        AppRun.click(view);
        AppRun.tap(AppRun.dialog().getWindow().getDecorView(), "相册");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return () -> shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }
}
