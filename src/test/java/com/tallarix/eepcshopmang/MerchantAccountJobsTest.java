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
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.ui.core.picker.DatePicker;

import com.tallarix.eepcshopmang.main.MainAty;
import com.tallarix.eepcshopmang.meal.OrderSettingsAty;
import com.tallarix.eepcshopmang.meal.ScanOrderAty;
import com.tallarix.eepcshopmang.merchant.ActivityCenterAty;
import com.tallarix.eepcshopmang.merchant.ActivityCommodityAty;
import com.tallarix.eepcshopmang.merchant.ActivityListAty;
import com.tallarix.eepcshopmang.merchant.ActivityNewAty;
import com.tallarix.eepcshopmang.merchant.AssetsAty;
import com.tallarix.eepcshopmang.merchant.CustomerAty;
import com.tallarix.eepcshopmang.merchant.DouYinPromotionAty;
import com.tallarix.eepcshopmang.merchant.MerchantCenterAty;
import com.tallarix.eepcshopmang.merchant.MerchantProfileAty;
import com.tallarix.eepcshopmang.merchant.PublicAccountAty;
import com.tallarix.eepcshopmang.merchant.RedemptionCodeAty;
import com.tallarix.eepcshopmang.merchant.RedemptionRecordAty;
import com.tallarix.eepcshopmang.merchant.StaffMgrAty;
import com.tallarix.eepcshopmang.merchant.StaffNewAty;
import com.tallarix.eepcshopmang.merchant.StatisticsAty;
import com.tallarix.eepcshopmang.merchant.TakeoutAty;
import com.tallarix.eepcshopmang.merchant.TakeoutSettingAty;
import com.tallarix.eepcshopmang.merchant.TrafficMgrAty;
import com.tallarix.eepcshopmang.merchant.TurnoverDetailAty;
import com.tallarix.eepcshopmang.merchant.WithdrawalSettingAty;
import com.tallarix.eepcshopmang.message.MessageDetailAty;
import com.tallarix.eepcshopmang.server.StandInServer;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.wallet.BankAty;
import com.tallarix.eepcshopmang.wallet.BankCardAty;
import com.tallarix.eepcshopmang.wallet.PayPwdVerifyAty;
import com.tallarix.eepcshopmang.wallet.RecordAty;
import com.tallarix.eepcshopmang.wallet.VirtualCurrencyAty;
import com.tallarix.eepcshopmang.wallet.WithdrawAty;
import com.tallarix.eepcshopmang.wallet.WithdrawalSuccessAty;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The merchant jobs through the screens, logged in as the stand-in's approved merchant
 * (13800000002, store 10 林记小馆) and opened from 我的 → 商家中心; then the rules they rest on.
 * Each test starts from a fresh stand-in: seed-merchant.json holds the store's goods and orders,
 * seed-merchant-account.json its account, records, staff, activities, table codes and fans.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantAccountJobsTest {

    private static final String B = "/index.php/business/";
    private static final String W = "/business/";
    private StandInServer server;
    private Application app;

    @Before
    public void login() throws Exception {
        server = AppRun.freshServer();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        Cache.setAgreeAgreement(app, true);
        Cache.setFirstUse(app, false);
        AppRun.login("13800000002");
    }

    // 数据统计 totals over the orders, a chart tab by month and by today
    @Test
    public void statisticsShowTotalsAndTodaysOrders() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        server.table("order").add(order(690, now, "45.00", "1.50", "酸梅汤", 3));
        server.table("order").add(order(691, now - 40L * 24 * 3600, "20.00", "0", "红烧肉", 1));
        StatisticsAty stats = open(centre(), "数据统计", StatisticsAty.class, W + "dataCenter");
        // 290 in the seeded orders paid and not refunded, 7 orders by one buyer, 11 goods, 2.9 shared out
        AppRun.assertShows(AppRun.shown(stats), "355", "营业总额（元）", "9", "订单总数（单）", "2", "下单总人数（人）", "15",
                "商品总销量（单）", "4.4", "分润总额（元）");

        send(W + "staOrderList", () -> AppRun.tap(stats, "订单总数（单）"));
        assertEquals("month", server.last(W + "orderChart").params.get("type"));
        assertEquals("month", server.last(W + "staOrderList").params.get("timeType"));
        List<String> month = AppRun.shown(stats);
        AppRun.assertShows(month, "今日订单数", "1", "当月订单数", "订单总数", "9", "001", "酸梅汤", "45.00");
        assertFalse(month.contains("红烧肉"));

        send(W + "staOrderList", () -> AppRun.tap(stats, "今日订单数"));
        assertEquals("day", server.last(W + "orderChart").params.get("type"));
        assertEquals("day", server.last(W + "staOrderList").params.get("timeType"));
        AppRun.assertShows(AppRun.shown(stats), "酸梅汤", "45.00");
        send(W + "orderProfit", () -> AppRun.tap(stats, "营业额"));
        List<String> turnover = AppRun.shown(stats);
        assertEquals("45", turnover.get(turnover.indexOf("当月营业额") - 1));
    }

    // 我的 → 营业额 by day → that day's turnover; 推广收益 by kind
    @Test
    public void assetsShowTurnoverByDayAndPromotionByKind() throws Exception {
        server.table("order").add(order(690, System.currentTimeMillis() / 1000, "45.00", "0", "酸梅汤", 3));
        MerchantCenterAty centre = centre();
        mine(centre);
        AssetsAty turnover = open(centre.findViewById(R.id.group_business), centre, AssetsAty.class, B + "businessMoney");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String[] day = today.split("-");
        AppRun.assertShows(AppRun.shown(turnover), "1280", "已结算金额：300", "总营业额：335", day[0] + "年" + day[1] + "月" + day[2] + "日",
                "2024年05月03日");
        TurnoverDetailAty detail = open(AppRun.row(turnover, day[0] + "年" + day[1] + "月" + day[2] + "日"), turnover,
                TurnoverDetailAty.class, B + "moneyRecord");
        assertEquals(today, server.last(B + "moneyRecord").params.get("time"));
        AppRun.assertShows(AppRun.shown(detail), "交易笔数 1 | 收入总额 ¥45", "酸梅汤", "+45");

        AssetsAty promote = open(centre.findViewById(R.id.group_promote), centre, AssetsAty.class, B + "extensionRecord");
        AppRun.assertShows(AppRun.shown(promote), "86", "今日收益：86", "收入总额 ¥20", "锁客收益", "+20");
        send(B + "extensionRecord", () -> AppRun.click(promote.findViewById(R.id.group_promotional_code)));
        assertEquals("59", server.last(B + "extensionRecord").params.get("type"));
        List<String> code = AppRun.shown(promote);
        AppRun.assertShows(code, "推广码收益", "+66", "收入总额 ¥66");
        assertFalse(code.contains("锁客收益"));

        AssetsAty marketing = open(centre.findViewById(R.id.group_commodity), centre, AssetsAty.class, B + "marketingPayment");
        assertEquals("16", server.last(B + "marketingPayment").params.get("type"));
        AppRun.assertShows(AppRun.shown(marketing), "双人套餐团购");
    }

    // the merchant's 我的: wallet, withdraw with the merchant pay password, the merchant bill
    @Test
    public void merchantWithdrawsWithPayPasswordAndSeesItInBill() throws Exception {
        MerchantCenterAty centre = centre();
        mine(centre);
        AppRun.assertShows(AppRun.shown(centre), "林记小馆", "1280", "290.00", "86", "200", "150.00", "200.00", "60.00");

        AppRun.click(centre.findViewById(R.id.sbt_withdraw));
        WithdrawAty withdraw = AppRun.nextOf(centre, WithdrawAty.class);
        AppRun.awaitRequest(W + "bankCardList");
        AppRun.click(withdraw.findViewById(R.id.group_to));
        AppRun.click(AppRun.dialog().findViewById(R.id.sbt_confirm));
        assertEquals("建设银行 (2468)", AppRun.text(withdraw, R.id.tv_bank));
        AppRun.type(withdraw.findViewById(R.id.et_price), "100");
        AppRun.click(withdraw.findViewById(R.id.sbt_ok));
        send(W + "getBalance", () -> AppRun.payPassword(AppRun.dialog(), "654321"));
        assertEquals("654321", server.last(W + "validatePaypass").params.get("paypass"));
        StandInServer.Received sent = server.last(W + "withdraw");
        assertEquals("100", sent.params.get("money"));
        assertEquals("630", sent.params.get("bank_id"));
        WithdrawalSuccessAty success = AppRun.nextOf(withdraw, WithdrawalSuccessAty.class);
        assertEquals("￥100", AppRun.text(success, R.id.tv_price));
        assertEquals("1180.00", account().getString("free_amount"));
        assertEquals("400.00", account().getString("used_amount"));

        RecordAty bill = open(centre, "账单", RecordAty.class, B + "bill");
        assertNull(server.last("/index.php/client/bill"));
        AppRun.assertShows(AppRun.shown(bill), "收入总额：162.00", "提现", "-100", "营业收入", "+76", "推广码收益", "+66");
        AppRun.click(bill.findViewById(R.id.group_all));
        Dialog types = AppRun.dialog();
        AppRun.awaitRequest(B + "billType");
        AppRun.tap(types.findViewById(R.id.rv_below), "提现");
        assertEquals("611", send(B + "bill", () -> AppRun.click(types.findViewById(R.id.sbt_confirm))).params.get("type"));
        assertTrue(AppRun.shown(bill).contains("-100") && !AppRun.shown(bill).contains("营业收入"));
    }

    // the merchant's message tab, coin records, profile, and a card unbound through the merchant endpoint
    @Test
    public void merchantMessagesRecordsProfileAndCardUseMerchantEndpoints() throws Exception {
        MerchantCenterAty centre = centre();
        send(B + "msgList", () -> AppRun.click(centre.findViewById(R.id.rb_2)));
        assertNull(server.last("/index.php/client/msgList"));
        AppRun.assertShows(AppRun.shown(centre), "结算通知", "活动审核通过");
        MessageDetailAty message = open(centre, "结算通知", MessageDetailAty.class, B + "msgDetail");
        AppRun.assertShows(AppRun.shown(message), "5月营业款已结算至您的账户");

        mine(centre);
        VirtualCurrencyAty coin = open(centre.findViewById(R.id.group_coin), centre, VirtualCurrencyAty.class, B + "recordList");
        assertEquals("2", server.last(B + "recordList").params.get("money_type"));
        assertNull(server.last("/index.php/client/recordList"));
        AppRun.assertShows(AppRun.shown(coin), "150.00", "170.00", "20.00", "兑换收入", "+170", "云金币回收", "-20");

        MerchantProfileAty profile = open(centre, "商家资料", MerchantProfileAty.class, B + "seltInfo");
        AppRun.assertShows(AppRun.shown(profile), "法人结算", "T+1", "个人账户", "6217000000002468", "四川省 成都市 锦江区", "建设银行", "林小馆");
        send(B + "licenseInfo", () -> AppRun.tap(profile, "营业执照"));

        WithdrawalSettingAty setting = open(centre, "提现设置", WithdrawalSettingAty.class, null);
        BankCardAty cards = open(setting, "银行卡", BankCardAty.class, W + "bankCardList");
        AppRun.assertShows(AppRun.shown(cards), "建设银行", "6217  ****  2468");
        PayPwdVerifyAty verify = open(cards, "删除", PayPwdVerifyAty.class, null);
        send(W + "bankCardDel", () -> AppRun.keys(verify, "654321"));
        assertNull(server.last("/index.php/client/bankCardDel"));
        assertEquals("解绑成功", AppRun.toast());
        assertTrue(server.table("business_bank_card").isEmpty());
    }

    // 对公账户 is added, then shown and edited
    @Test
    public void publicAccountIsAddedThenEdited() throws Exception {
        MerchantCenterAty centre = centre();
        mine(centre);
        WithdrawalSettingAty setting = open(centre, "提现设置", WithdrawalSettingAty.class, null);
        PublicAccountAty account = open(setting, "对公账户", PublicAccountAty.class, W + "publicBankCardInfo");
        AppRun.type(account.findViewById(R.id.et_account), "成都林记餐饮有限公司");
        AppRun.type(account.findViewById(R.id.et_number), "51001234567890");
        AppRun.click(account.findViewById(R.id.sbt_ok));
        assertEquals("请选择开户银行", AppRun.toast());
        AppRun.click(account.findViewById(R.id.tv_bank));
        ShadowActivity.IntentForResult pick = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(BankAty.REQUEST_CODE, pick.requestCode);
        shadowOf(account).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("name", "招商银行"));
        AppRun.type(account.findViewById(R.id.et_branch), "天府支行");
        send(W + "publicBankCardAdd", () -> AppRun.click(account.findViewById(R.id.sbt_ok)));
        assertEquals("添加成功", AppRun.toast());
        assertTrue(account.isFinishing());

        PublicAccountAty again = open(setting, "对公账户", PublicAccountAty.class, W + "publicBankCardInfo");
        assertEquals("招商银行", AppRun.text(again, R.id.tv_bank));
        AppRun.type(again.findViewById(R.id.et_branch), "高新支行");
        send(W + "publicBankCardEdit", () -> AppRun.click(again.findViewById(R.id.sbt_ok)));
        JSONObject stored = server.table("business_public_card").get(0);
        assertEquals("高新支行", stored.getString("bank_sub_name"));
        assertEquals("51001234567890", stored.getString("bank_cardno"));
        assertEquals(1, server.table("business_public_card").size());
    }

    // Rule: a wrong merchant pay password moves no money and sends no withdrawal
    @Test
    public void wrongMerchantPayPasswordWithdrawsNothing() throws Exception {
        MerchantCenterAty centre = centre();
        mine(centre);
        AppRun.click(centre.findViewById(R.id.sbt_withdraw));
        WithdrawAty withdraw = AppRun.nextOf(centre, WithdrawAty.class);
        AppRun.awaitRequest(W + "bankCardList");
        AppRun.click(withdraw.findViewById(R.id.group_to));
        AppRun.click(AppRun.dialog().findViewById(R.id.sbt_confirm));
        AppRun.type(withdraw.findViewById(R.id.et_price), "1280.01");
        AppRun.click(withdraw.findViewById(R.id.sbt_ok));
        assertEquals("提现金额大于余额", AppRun.toast());
        AppRun.type(withdraw.findViewById(R.id.et_price), "50");
        AppRun.click(withdraw.findViewById(R.id.sbt_ok));
        send(W + "validatePaypass", () -> AppRun.payPassword(AppRun.dialog(), "111111"));
        assertEquals("支付密码错误", AppRun.toast());
        assertNull(server.last(W + "withdraw"));
        assertFalse(withdraw.isFinishing());
        assertEquals("1280.00", account().getString("free_amount"));
    }

    // staff list, a new account (default password, write-off right), an edit and a delete
    @Test
    public void staffAreAddedEditedAndDeleted() throws Exception {
        StaffMgrAty staff = open(centre(), "员工管理", StaffMgrAty.class, B + "manageList");
        AppRun.assertShows(AppRun.shown(staff), "王店长", "13800000650", "店长");

        StaffNewAty add = open(staff, "添加", StaffNewAty.class, null);
        AppRun.type(add.findViewById(R.id.et_name), "李收银");
        AppRun.type(add.findViewById(R.id.et_phone), "13800000651");
        AppRun.type(add.findViewById(R.id.et_role), "收银员");
        AppRun.click(add.findViewById(R.id.ctv_toggle));
        StandInServer.Received sent = send(B + "manageAdd", () -> AppRun.click(add.findViewById(R.id.sbt_ok)));
        assertEquals("jdy12345", sent.params.get("pass"));
        assertEquals("1", sent.params.get("is_verify_voucher"));
        assertEquals("添加成功", AppRun.toast());
        assertTrue(add.isFinishing());
        send(B + "manageList", () -> new android.app.Instrumentation().callActivityOnRestart(staff));
        AppRun.assertShows(AppRun.shown(staff), "李收银", "13800000651", "收银员");

        StaffNewAty edit = open(AppRun.row(staff, "王店长").findViewById(R.id.tv_edit), staff, StaffNewAty.class, B + "manageInfo");
        assertEquals("abc12345", AppRun.text(edit, R.id.et_pwd));
        assertTrue(((CheckedTextView) edit.findViewById(R.id.ctv_toggle)).isChecked());
        AppRun.type(edit.findViewById(R.id.et_role), "值班店长");
        send(B + "manageEdit", () -> AppRun.click(edit.findViewById(R.id.sbt_ok)));
        assertEquals("值班店长", staffRow("13800000650").getString("role_name"));

        StaffNewAty del = open(AppRun.row(staff, "李收银").findViewById(R.id.tv_edit), staff, StaffNewAty.class, B + "manageInfo");
        AppRun.tap(del, "删除");
        send(B + "manageDel", () -> AppRun.confirm());
        assertEquals("删除成功", AppRun.toast());
        assertNull(staffRow("13800000651"));
    }

    // Rules: name, phone and role are required; the phone must be a mobile number and the password 6 to 20 characters
    @Test
    public void staffNeedNamePhoneRoleAValidPhoneAndPassword() throws Exception {
        StaffMgrAty staff = open(centre(), "员工管理", StaffMgrAty.class, B + "manageList");
        StaffNewAty add = open(staff, "添加", StaffNewAty.class, null);
        AppRun.click(add.findViewById(R.id.sbt_ok));
        assertEquals("请输入员工姓名", AppRun.toast());
        AppRun.type(add.findViewById(R.id.et_name), "李收银");
        AppRun.click(add.findViewById(R.id.sbt_ok));
        assertEquals("请输入手机号", AppRun.toast());
        AppRun.type(add.findViewById(R.id.et_phone), "13800000651");
        AppRun.click(add.findViewById(R.id.sbt_ok));
        assertEquals("请输入员工角色", AppRun.toast());
        assertNull(server.last(B + "manageAdd"));

        AppRun.type(add.findViewById(R.id.et_role), "收银员");
        AppRun.type(add.findViewById(R.id.et_phone), "1380000");
        send(B + "manageAdd", () -> AppRun.click(add.findViewById(R.id.sbt_ok)));
        assertEquals("手机号格式错误", AppRun.toast());
        AppRun.type(add.findViewById(R.id.et_phone), "13800000650");
        send(B + "manageAdd", () -> AppRun.click(add.findViewById(R.id.sbt_ok)));
        assertEquals("该手机号已是员工", AppRun.toast());
        AppRun.type(add.findViewById(R.id.et_phone), "13800000651");
        AppRun.type(add.findViewById(R.id.et_pwd), "12345");
        send(B + "manageAdd", () -> AppRun.click(add.findViewById(R.id.sbt_ok)));
        assertEquals("登录密码为6-20位", AppRun.toast());
        assertFalse(add.isFinishing());
        assertEquals(1, server.table("staff").size());
    }

    // a campaign is taken off the shelf, and a new one is made from a commodity and sent to review
    @Test
    public void activityIsShelvedAndANewOneIsMadeFromACommodity() throws Exception {
        ActivityCenterAty activities = open(centre(), "营销中心", ActivityCenterAty.class, null);
        ActivityListAty list = open(activities, "引流团购", ActivityListAty.class, B + "groupBuyList");
        assertEquals("1", server.last(B + "groupBuyList").params.get("groupType"));
        send(B + "groupBuyList", () -> AppRun.tap(list, "进行中"));
        AppRun.assertShows(AppRun.shown(list), "双人套餐", "￥74.8", "库存 20", "活动时间：2024-05-01 至 2030-12-31", "下架");
        send(B + "groupBuyList", () -> AppRun.tap(list, "下架"));
        assertEquals("2", server.last(B + "groupBuyOnAndOffTheShelf").params.get("status"));
        assertEquals("2", groupBuy(655).getString("status"));
        assertFalse(AppRun.shown(list).contains("双人套餐"));

        ActivityNewAty add = open(list, "创建活动", ActivityNewAty.class, B + "getRebate");
        chooseCommodity(add, "红烧肉");
        assertEquals("红烧肉", AppRun.text(add, R.id.et_product_name));
        assertEquals("34.2", AppRun.text(add, R.id.et_supply_price));
        AppRun.assertShows(AppRun.shown(add), "团购专区售卖价格为37.62元", "折扣率：34.2 / 38 = 9折", "已填写");
        String start = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String end = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
        pickDate(add, R.id.tv_start, start);
        pickDate(add, R.id.tv_end, end);
        send(B + "groupBuyAdd", () -> AppRun.click(add.findViewById(R.id.btn_add)));
        assertEquals("添加成功", AppRun.toast());
        assertTrue(add.isFinishing());
        JSONObject made = server.table("group_buy").get(server.table("group_buy").size() - 1);
        assertEquals("[1]", made.getString("groupType"));
        assertEquals("红烧肉", made.getString("title"));
        assertEquals("37.62", made.getString("settlement_price"));
        assertEquals(start + " 至 " + end, made.getString("time"));
        assertEquals("1", made.getString("status"));
        assertEquals("红烧肉", new JSONArray(made.getString("product_infos")).getJSONObject(0).getString("tradeName"));

        send(B + "groupBuyList", () -> new android.app.Instrumentation().callActivityOnRestart(list));
        send(B + "groupBuyList", () -> AppRun.tap(list, "待审核"));
        AppRun.assertShows(AppRun.shown(list), "红烧肉", "￥37.62", "查看详情");
    }

    // Rules: the period must not run backwards and must be chosen; the supply price must stay below the underlined price
    @Test
    public void activityNeedsAForwardPeriodAndASupplyPriceBelowTheUnderlinedPrice() throws Exception {
        ActivityCenterAty activities = open(centre(), "营销中心", ActivityCenterAty.class, null);
        ActivityListAty list = open(activities, "引流团购", ActivityListAty.class, B + "groupBuyList");
        ActivityNewAty add = open(list, "创建活动", ActivityNewAty.class, B + "getRebate");
        chooseCommodity(add, "红烧肉");
        AppRun.click(add.findViewById(R.id.btn_add));
        assertEquals("请选择活动时间", AppRun.toast());

        String later = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
        String sooner = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 10L * 24 * 3600 * 1000));
        pickDate(add, R.id.tv_start, later);
        pickDate(add, R.id.tv_end, sooner);
        assertEquals("开始时间大于结束时间", AppRun.toast());
        assertEquals("", AppRun.text(add, R.id.tv_end));
        pickDate(add, R.id.tv_end, later);

        AppRun.type(add.findViewById(R.id.et_underlined_price), "30");
        AppRun.assertShows(AppRun.shown(add), "折扣率：34.2 / 30 = 11.4折");
        send(B + "groupBuyAdd", () -> AppRun.click(add.findViewById(R.id.btn_add)));
        assertEquals("供货价格须低于划线价格", AppRun.toast());
        assertFalse(add.isFinishing());
        assertEquals(2, server.table("group_buy").size());
    }

    // 外卖设置 opens, is saved onto the store the consumers' takeout reads, and shows again
    @Test
    public void takeoutSettingsAreSavedOntoTheStore() throws Exception {
        TakeoutAty takeout = open(centre(), "外卖管理", TakeoutAty.class, null);
        TakeoutSettingAty setting = open(takeout, "外卖设置", TakeoutSettingAty.class, B + "takeawaySetting");
        assertFalse(((CheckedTextView) setting.findViewById(R.id.ctv_open)).isChecked());
        AppRun.click(setting.findViewById(R.id.btn_ok));
        assertEquals("请输入配送费", AppRun.toast());
        AppRun.type(setting.findViewById(R.id.et_delivery_fee), "3");
        AppRun.click(setting.findViewById(R.id.btn_ok));
        assertEquals("请输入起送价", AppRun.toast());
        assertNull(server.last(B + "editTakeawaySetting"));

        AppRun.type(setting.findViewById(R.id.et_starting_price), "20");
        AppRun.click(setting.findViewById(R.id.ctv_open));
        AppRun.click(setting.findViewById(R.id.rb_3));
        send(B + "editTakeawaySetting", () -> AppRun.click(setting.findViewById(R.id.btn_ok)));
        assertEquals("设置成功", AppRun.toast());
        assertTrue(setting.isFinishing());
        JSONObject store = store();
        assertEquals(1, store.getInt("is_takeway"));
        assertEquals("3.00", store.getString("distribution_fee"));
        assertEquals("20.00", store.getString("starting_price"));
        assertEquals("[1,3]", store.getString("delivery_type"));

        TakeoutSettingAty again = open(takeout, "外卖设置", TakeoutSettingAty.class, B + "takeawaySetting");
        assertTrue(((CheckedTextView) again.findViewById(R.id.ctv_open)).isChecked());
        assertEquals("3.00", AppRun.text(again, R.id.et_delivery_fee));
        assertEquals("20.00", AppRun.text(again, R.id.et_starting_price));
        assertTrue(((CheckBox) again.findViewById(R.id.rb_3)).isChecked());
    }

    // table codes are added (not twice, not empty) and deleted; a table order is served
    @Test
    public void tableCodesAreManagedAndATableOrderIsServed() throws Exception {
        ScanOrderAty scan = open(centre(), "扫码点餐", ScanOrderAty.class, null);
        OrderSettingsAty codes = open(scan, "点餐码设置", OrderSettingsAty.class, B + "deskNoList");
        AppRun.assertShows(AppRun.shown(codes), "01", "02");
        assertNotNull(((ImageView) AppRun.row(codes, "01").findViewById(R.id.iv_code)).getDrawable());

        AppRun.click(codes.findViewById(R.id.btn_add));
        Dialog dialog = AppRun.dialog();
        AppRun.click(dialog.findViewById(R.id.tv_ok));
        assertEquals("请输入桌号，例如：01", AppRun.toast());
        AppRun.type(dialog.findViewById(R.id.et_content), "02");
        send(B + "deskNoAdd", () -> AppRun.click(dialog.findViewById(R.id.tv_ok)));
        assertEquals("该桌号已存在", AppRun.toast());
        AppRun.click(codes.findViewById(R.id.btn_add));
        Dialog again = AppRun.dialog();
        AppRun.type(again.findViewById(R.id.et_content), "08");
        send(B + "deskNoList", () -> AppRun.click(again.findViewById(R.id.tv_ok)));
        AppRun.assertShows(AppRun.shown(codes), "01", "02", "08");

        send(B + "deskNoList", () -> {
            AppRun.click(AppRun.row(codes, "01").findViewById(R.id.tv_del));
            AppRun.confirm();
        });
        assertEquals("删除成功", AppRun.toast());
        List<String> left = AppRun.shown(codes);
        assertFalse(left.contains("01"));
        assertEquals(2, server.table("desk_no").size());

        com.tallarix.eepcshopmang.meal.OrderAty orders = open(scan, "订单管理", com.tallarix.eepcshopmang.meal.OrderAty.class,
                B + "scanMealOrderList");
        AppRun.assertShows(AppRun.shown(orders), "订单编号：S1714800000665", "待出餐", "桌号：03", "￥36.00", "出餐");
        send(B + "scanMealOrderList", () -> {
            AppRun.tap(orders, "出餐");
            AppRun.confirm();
        });
        assertEquals(3, scanMealOrder(665).getInt("status"));
        AppRun.assertShows(AppRun.shown(orders), "出餐中", "完成");
    }

    // fans, private traffic, the Douyin code, and the coin redemption records within a period
    @Test
    public void marketingToolsShowFansTrafficDouyinCodeAndRedemptions() throws Exception {
        MerchantCenterAty centre = centre();
        CustomerAty fans = open(centre, "粉丝顾客", CustomerAty.class, B + "fansList");
        AppRun.assertShows(AppRun.shown(fans), "01", "小林", "2024-05-03 18:00:00", "02", "小陈");
        TrafficMgrAty traffic = open(centre, "私域流量", TrafficMgrAty.class, B + "lockUserList");
        AppRun.assertShows(AppRun.shown(traffic), "小陈", "2024-04-20", "小周");

        DouYinPromotionAty douyin = open(centre, "抖音推广", DouYinPromotionAty.class, B + "store");
        AppRun.click(douyin.findViewById(R.id.btn_ok));
        assertEquals("请输入推广文案", AppRun.toast());
        AppRun.type(douyin.findViewById(R.id.et_content), "DY8866");
        send(B + "editStore", () -> AppRun.click(douyin.findViewById(R.id.btn_ok)));
        assertEquals("修改成功", AppRun.toast());
        assertEquals("DY8866", store().getString("adv_code"));
        DouYinPromotionAty reopened = open(centre, "抖音推广", DouYinPromotionAty.class, B + "store");
        assertEquals("DY8866", AppRun.text(reopened, R.id.et_content));

        RedemptionCodeAty code = open(centre, "兑换码", RedemptionCodeAty.class, B + "store");
        RedemptionRecordAty records = open(code, "云金币兑换记录", RedemptionRecordAty.class, W + "recycleRecordList");
        assertEquals("2", server.last(W + "recycleRecordList").params.get("money_type"));
        AppRun.assertShows(AppRun.shown(records), "云金币兑换记录", "￥30", "￥12");
        assertFalse(AppRun.shown(records).contains("云豆兑换"));
        pickDate(records, R.id.tv_start, "2024-06-01");
        pickDate(records, R.id.tv_end, "2024-06-30");
        send(W + "recycleRecordList", () -> AppRun.click(records.findViewById(R.id.sbt_search)));
        assertEquals("2024-06-01", server.last(W + "recycleRecordList").params.get("start_time"));
        List<String> june = AppRun.shown(records);
        AppRun.assertShows(june, "￥12", "2024-06-15 18:30:00");
        assertFalse(june.contains("￥30"));
    }

    /** 我的 → 商家中心, once the store and the merchant's wallet are loaded. */
    private MerchantCenterAty centre() throws Exception {
        int wallets = AppRun.count(B + "wallet");
        MainAty main = AppRun.launch(MainAty.class);
        send("/index.php/client/userCenter", () -> AppRun.tap(main, "我的"));
        await(B + "wallet", wallets);
        AppRun.tap(main, "商家中心");
        MerchantCenterAty centre = AppRun.nextOf(main, MerchantCenterAty.class);
        AppRun.awaitRequest("/business/orderProfit");
        return centre;
    }

    /** The centre's 我的 tab, with the store and wallet loaded. */
    private void mine(MerchantCenterAty centre) {
        int wallets = AppRun.count(B + "wallet");
        AppRun.click(centre.findViewById(R.id.rb_3));
        await(B + "wallet", wallets);
    }

    /** Taps the text in {@code from}, follows the screen it starts and waits for its request to path (if any). */
    private <T extends Activity> T open(Activity from, String text, Class<T> type, String path) throws Exception {
        AppRun.shown(from);
        return open(AppRun.find(from.getWindow().getDecorView(), text), from, type, path);
    }

    private <T extends Activity> T open(View view, Activity from, Class<T> type, String path) throws Exception {
        int before = path == null ? 0 : AppRun.count(path);
        if (view == null) throw new AssertionError("nothing to tap in " + AppRun.shown(from));
        tap(view);
        T next = AppRun.nextOf(from, type);
        if (path != null) await(path, before);
        return next;
    }

    /** 商品配置 → the first page of the store's goods → the commodity, handed back to the form. */
    private void chooseCommodity(ActivityNewAty add, String name) throws Exception {
        AppRun.click(add.findViewById(R.id.btn_commodity));
        ShadowActivity.IntentForResult open = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(ActivityCommodityAty.REQUEST_CODE, open.requestCode);
        int before = AppRun.count(B + "getGoodsList");
        ActivityCommodityAty goods = AppRun.launch(ActivityCommodityAty.class, open.intent);
        await(B + "getGoodsList", before);
        AppRun.click(goods.findViewById(R.id.btn_confirm));
        assertEquals("请选择商品", AppRun.toast());
        AppRun.tap(goods, name);
        AppRun.click(goods.findViewById(R.id.btn_confirm));
        assertTrue(goods.isFinishing());
        shadowOf(add).receiveResult(open.intent, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
        AppRun.idle();
    }

    /** Picks a date (yyyy-MM-dd) in the date picker a period field opens. */
    private static void pickDate(Activity activity, int field, String date) {
        AppRun.click(activity.findViewById(field));
        DatePicker picker = (DatePicker) AppRun.dialog();
        picker.setSelected(date, "yyyy-MM-dd");
        AppRun.click(picker.findViewById(R.id.ui_core_confirm));
    }

    private JSONObject order(int id, long paid, String money, String dis, String title, int num) throws Exception {
        return new JSONObject().put("id", id).put("order_no", "D" + paid + id).put("user_id", 1).put("product_bid", "10")
                .put("product_type_id", "1").put("order_type", 0).put("status", 4).put("intime", String.valueOf(paid))
                .put("pay_ok_time", String.valueOf(paid)).put("pay_ok_money", money).put("dis_amount", dis)
                .put("goodsList", new JSONArray().put(new JSONObject().put("product_id", "512").put("product_title", title)
                        .put("price_sale", "6.00").put("num", num)));
    }

    private JSONObject store() {
        for (JSONObject row : server.table("merchant")) {
            if (row.optInt("id") == 10) return row;
        }
        return null;
    }

    private JSONObject account() {
        return server.table("business_account").get(0);
    }

    private JSONObject staffRow(String phone) {
        for (JSONObject row : server.table("staff")) {
            if (row.optString("phone").equals(phone)) return row;
        }
        return null;
    }

    private JSONObject groupBuy(int id) {
        for (JSONObject row : server.table("group_buy")) {
            if (row.optInt("id") == id) return row;
        }
        return null;
    }

    private JSONObject scanMealOrder(int id) {
        for (JSONObject row : server.table("scan_meal_order")) {
            if (row.optInt("id") == id) return row;
        }
        return null;
    }

    private StandInServer.Received send(String path, Runnable action) {
        int before = AppRun.count(path);
        action.run();
        await(path, before);
        return server.last(path);
    }

    /** Lets the looper's clock run (some screens post their first request) until the request to path arrives, then its reply. */
    private void await(String path, int before) {
        long deadline = System.currentTimeMillis() + 10000;
        while (AppRun.count(path) <= before) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("no request to " + path);
            AppRun.idleFor(50);
        }
        AppRun.awaitRequest(path);
        AppRun.idleFor(100);
    }

    private static void tap(View view) {
        while (!view.hasOnClickListeners() && !view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        AppRun.click(view);
    }
}
