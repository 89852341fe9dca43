package com.tallarix.eepcshopmang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;

import com.tallarix.eepcshopmang.dialog.PaymentPasswordDialog;
import com.tallarix.eepcshopmang.main.MainAty;
import com.tallarix.eepcshopmang.mine.TransferAty;
import com.tallarix.eepcshopmang.server.StandInServer;
import com.tallarix.eepcshopmang.type.PwdVerifyType;
import com.tallarix.eepcshopmang.type.UserType;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.wallet.BankAty;
import com.tallarix.eepcshopmang.wallet.BankCardAddAty;
import com.tallarix.eepcshopmang.wallet.BankCardAty;
import com.tallarix.eepcshopmang.wallet.PayPwdVerifyAty;
import com.tallarix.eepcshopmang.wallet.ProfitAty;
import com.tallarix.eepcshopmang.wallet.RecordAty;
import com.tallarix.eepcshopmang.wallet.VirtualCurrencyAty;
import com.tallarix.eepcshopmang.wallet.WalletAty;
import com.tallarix.eepcshopmang.wallet.WithdrawAty;
import com.tallarix.eepcshopmang.wallet.WithdrawalMgrAty;
import com.tallarix.eepcshopmang.wallet.WithdrawalSettingAty;
import com.tallarix.eepcshopmang.wallet.WithdrawalSuccessAty;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Wallet jobs through the consumer's screens against the backend stand-in: balances and
 * records, transfer, withdraw, bank cards; then the refusals they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    private static final String CLIENT = "/index.php/client/";
    private StandInServer server;

    /** Mine → wallet shows the assets; a currency, its records with the type filter, and a profit. */
    @Test
    public void walletShowsAssetsRecordsAndProfits() throws Exception {
        login("13800000401");
        MainAty main = AppRun.launch(MainAty.class);
        AppRun.tap(main.findViewById(R.id.rv_tab), "我的");
        AppRun.awaitRequest(CLIENT + "userCenter");
        AppRun.click(main.findViewById(R.id.tv_wallet));
        WalletAty wallet = AppRun.nextOf(main, WalletAty.class);
        AppRun.awaitRequest(CLIENT + "wallet");
        assertEquals("1000.00", AppRun.text(wallet, R.id.tv_money));
        assertEquals("300", AppRun.text(wallet, R.id.tv_coin));
        assertEquals("500", AppRun.text(wallet, R.id.tv_bean));
        assertEquals("80", AppRun.text(wallet, R.id.tv_cash_points));
        assertEquals("30", AppRun.text(wallet, R.id.tv_store_profit));

        AppRun.click(wallet.findViewById(R.id.group_coin));
        VirtualCurrencyAty coin = AppRun.nextOf(wallet, VirtualCurrencyAty.class);
        AppRun.awaitRequest(CLIENT + "recordList");
        assertEquals("300.00", AppRun.text(coin, R.id.tv_available));
        assertEquals("50.00", AppRun.text(coin, R.id.tv_total_revenue));
        assertEquals("20.00", AppRun.text(coin, R.id.tv_total_expenses));
        assertTrue(AppRun.texts(coin).containsAll(List.of("兑换商品", "-20", "签到奖励", "+50")));

        AppRun.click(coin.findViewById(R.id.tv_more));
        RecordAty records = AppRun.nextOf(coin, RecordAty.class);
        AppRun.awaitRequest(CLIENT + "recordList");
        assertEquals("收入：50.00", AppRun.text(records, R.id.tv_left));
        AppRun.click(records.findViewById(R.id.group_all));
        Dialog types = AppRun.dialog();
        AppRun.tap(types.findViewById(R.id.rv_top), "支出");
        StandInServer.Received filtered = request(CLIENT + "recordList", () -> AppRun.click(types.findViewById(R.id.sbt_confirm)));
        assertEquals("1", filtered.params.get("type"));
        assertTrue(AppRun.texts(records).contains("兑换商品"));
        assertTrue(!AppRun.texts(records).contains("签到奖励"));

        AppRun.click(wallet.findViewById(R.id.group_store_profit));
        ProfitAty profit = AppRun.nextOf(wallet, ProfitAty.class);
        AppRun.awaitRequest(CLIENT + "moneyRecord");
        assertEquals("2", server.last(CLIENT + "moneyRecord").params.get("type"));
        assertEquals("30.00", AppRun.text(profit, R.id.tv_sum));
        assertTrue(AppRun.texts(profit).contains("推广商家收益"));
    }

    /** The transfer moves the typed assets to the linked account and records both sides. */
    @Test
    public void transferMovesAssetsToLinkedAccount() throws Exception {
        login("13800000401");
        WalletAty wallet = AppRun.launch(WalletAty.class);
        AppRun.click(wallet.findViewById(R.id.sbt_transfer));
        TransferAty transfer = AppRun.nextOf(wallet, TransferAty.class);
        AppRun.awaitRequest(CLIENT + "assetTransferGetInfo");
        assertEquals("13800000402", AppRun.text(transfer, R.id.tv_to));
        assertEquals("1000", AppRun.text(transfer, R.id.tv_balance));
        AppRun.type(transfer.findViewById(R.id.et_balance), "200");
        AppRun.type(transfer.findViewById(R.id.et_coin), "100");
        request(CLIENT + "assetTransfer", () -> AppRun.click(transfer.findViewById(R.id.btn_ok)));
        assertEquals("转账成功", AppRun.toast());
        assertTrue(transfer.isFinishing());

        assertEquals("800.00", server.user("13800000401").getString("money"));
        assertEquals("200", server.user("13800000401").getString("golden_coin"));
        assertEquals("200.00", server.user("13800000402").getString("money"));
        assertEquals("100", server.user("13800000402").getString("golden_coin"));
        WalletAty again = AppRun.launch(WalletAty.class);
        assertEquals("800.00", AppRun.text(again, R.id.tv_money));
        assertEquals("200", AppRun.text(again, R.id.tv_coin));
    }

    /** Withdraw to the card on file with the pay password; the balance and the bill change (filtered by 交易类型). */
    @Test
    public void withdrawToCardLowersBalanceAndShowsInBill() throws Exception {
        login("13800000401");
        WalletAty wallet = AppRun.launch(WalletAty.class);
        AppRun.awaitRequest(CLIENT + "wallet");
        AppRun.click(wallet.findViewById(R.id.sbt_withdraw));
        WithdrawAty withdraw = AppRun.nextOf(wallet, WithdrawAty.class);
        AppRun.awaitRequest(CLIENT + "bankCardList");
        assertEquals("可提现余额￥1000，", AppRun.text(withdraw, R.id.tv_balance));
        chooseCardInDialog(withdraw);
        assertEquals("工商银行 (1234)", AppRun.text(withdraw, R.id.tv_bank));
        for (int key : new int[]{R.id.tv_1, R.id.tv_0, R.id.tv_0}) AppRun.click(withdraw.findViewById(key));
        assertEquals("100", AppRun.text(withdraw, R.id.et_price));
        AppRun.click(withdraw.findViewById(R.id.sbt_ok));
        Dialog pay = AppRun.dialog();
        assertTrue(AppRun.texts(pay.getWindow().getDecorView()).containsAll(List.of("提现至工商银行 (1234)", "￥100")));
        request(CLIENT + "wallet", () -> AppRun.payPassword(pay, "123456"));
        StandInServer.Received sent = server.last(CLIENT + "withdraw");
        assertEquals("100", sent.params.get("money"));
        assertEquals("420", sent.params.get("bank_id"));
        WithdrawalSuccessAty success = AppRun.nextOf(withdraw, WithdrawalSuccessAty.class);
        assertEquals("￥100", AppRun.text(success, R.id.tv_price));
        assertEquals("900.00", server.user("13800000401").getString("money"));

        WalletAty again = AppRun.launch(WalletAty.class);
        assertEquals("900.00", AppRun.text(again, R.id.tv_money));
        AppRun.click(again.findViewById(R.id.iv_setting));
        WithdrawalSettingAty setting = AppRun.nextOf(again, WithdrawalSettingAty.class);
        AppRun.click(setting.findViewById(R.id.tv_bill));
        RecordAty bill = AppRun.nextOf(setting, RecordAty.class);
        AppRun.awaitRequest(CLIENT + "bill");
        assertTrue(AppRun.texts(bill).containsAll(List.of("提现", "-100", "消费")));
        AppRun.click(bill.findViewById(R.id.group_all));
        Dialog types = AppRun.dialog();
        AppRun.awaitRequest(CLIENT + "billType");
        AppRun.tap(types.findViewById(R.id.rv_below), "提现");
        assertEquals("445", request(CLIENT + "bill", () -> AppRun.click(types.findViewById(R.id.sbt_confirm))).params.get("type"));
        assertTrue(AppRun.texts(bill).contains("-100") && !AppRun.texts(bill).contains("消费"));
    }

    /** Wallet → settings → 提现方式管理 → 银行卡: edit the card (SMS code), then unbind it (pay password). */
    @Test
    public void cardIsEditedAndUnboundFromSettings() throws Exception {
        login("13800000401");
        WalletAty wallet = AppRun.launch(WalletAty.class);
        AppRun.click(wallet.findViewById(R.id.iv_setting));
        WithdrawalSettingAty setting = AppRun.nextOf(wallet, WithdrawalSettingAty.class);
        AppRun.click(setting.findViewById(R.id.tv_mgr));
        WithdrawalMgrAty mgr = AppRun.nextOf(setting, WithdrawalMgrAty.class);
        AppRun.tap(mgr.findViewById(R.id.rv_mgr), "个人银行卡管理");
        BankCardAty cards = AppRun.nextOf(mgr, BankCardAty.class);
        AppRun.awaitRequest(CLIENT + "bankCardList");
        assertTrue(AppRun.texts(cards).containsAll(List.of("工商银行", "6222  ****  1234")));

        AppRun.tap(cards.findViewById(R.id.rv_card), "6222  ****  1234");
        BankCardAddAty edit = AppRun.nextOf(cards, BankCardAddAty.class);
        assertEquals("林小钱", AppRun.text(edit, R.id.et_name));
        AppRun.type(edit.findViewById(R.id.et_branch), "人民路支行");
        request("/share/registeredGetSms", () -> AppRun.click(edit.findViewById(R.id.btn_code)));
        AppRun.type(edit.findViewById(R.id.et_code), server.smsCode("13800000401"));
        request(CLIENT + "bankCardEdit", () -> AppRun.click(edit.findViewById(R.id.sbt_ok)));
        assertEquals("修改成功", AppRun.toast());
        assertEquals("人民路支行", server.table("bank_card").get(0).getString("bank_sub_name"));

        AppRun.tap(cards.findViewById(R.id.rv_card), "删除");
        PayPwdVerifyAty verify = AppRun.nextOf(cards, PayPwdVerifyAty.class);
        request(CLIENT + "bankCardDel", () -> AppRun.keys(verify, "123456"));
        assertEquals("解绑成功", AppRun.toast());
        assertTrue(verify.isFinishing());
        assertTrue(cardsOf(401).isEmpty());
        request(CLIENT + "bankCardList", () -> new Instrumentation().callActivityOnRestart(cards));
        assertTrue(!AppRun.texts(cards).contains("工商银行"));
    }

    /**
     * The card choosing path: with no card, 提现至 opens BankCardAty to choose (request BankCardAty.REQUEST_CODE); a
     * card added there is chosen and shows on the withdraw screen.
     */
    @Test
    public void firstWithdrawalAddsAndChoosesCard() throws Exception {
        login("13800000403");
        WalletAty wallet = AppRun.launch(WalletAty.class);
        AppRun.awaitRequest(CLIENT + "wallet");
        AppRun.click(wallet.findViewById(R.id.sbt_withdraw));
        WithdrawAty withdraw = AppRun.nextOf(wallet, WithdrawAty.class);
        AppRun.awaitRequest(CLIENT + "bankCardList");
        AppRun.type(withdraw.findViewById(R.id.et_price), "20");
        AppRun.click(withdraw.findViewById(R.id.sbt_ok));
        assertEquals("请选择银行卡", AppRun.toast());

        AppRun.click(withdraw.findViewById(R.id.group_to));
        ShadowActivity.IntentForResult choose = shadowOf(withdraw).peekNextStartedActivityForResult();
        assertEquals(BankCardAty.REQUEST_CODE, choose.requestCode);
        BankCardAty cards = AppRun.nextOf(withdraw, BankCardAty.class);
        AppRun.awaitRequest(CLIENT + "bankCardList");
        AppRun.click(cards.findViewById(R.id.tv_add));
        PayPwdVerifyAty verify = AppRun.nextOf(cards, PayPwdVerifyAty.class);
        request(CLIENT + "validatePaypass", () -> AppRun.keys(verify, "654321"));
        BankCardAddAty add = AppRun.nextOf(verify, BankCardAddAty.class);
        AppRun.type(add.findViewById(R.id.et_name), "王小新");
        AppRun.type(add.findViewById(R.id.et_number), "6217000000005678");
        AppRun.click(add.findViewById(R.id.tv_bank));
        ShadowActivity.IntentForResult pickBank = shadowOf(add).peekNextStartedActivityForResult();
        BankAty banks = AppRun.nextOf(add, BankAty.class);
        AppRun.awaitRequest("/client/bankList");
        AppRun.tap(banks.findViewById(R.id.rv_bank), "建设银行");
        AppRun.click(banks.getAppActionBar().getMenuTextView());
        returnResult(add, pickBank, banks);
        assertEquals("建设银行", AppRun.text(add, R.id.tv_bank));
        AppRun.type(add.findViewById(R.id.et_branch), "解放路支行");
        AppRun.type(add.findViewById(R.id.et_phone), "13800000403");
        request("/share/registeredGetSms", () -> AppRun.click(add.findViewById(R.id.btn_code)));
        AppRun.type(add.findViewById(R.id.et_code), server.smsCode("13800000403"));
        StandInServer.Received sent = request(CLIENT + "bankCardAdd", () -> AppRun.click(add.findViewById(R.id.sbt_ok)));
        assertEquals("王小新", sent.params.get("user_true_name"));
        assertEquals("添加成功", AppRun.toast());
        assertEquals(1, cardsOf(403).size());

        request(CLIENT + "bankCardList", () -> new Instrumentation().callActivityOnRestart(cards));
        AppRun.tap(cards.findViewById(R.id.rv_card), "6217  ****  5678");
        AppRun.click(cards.findViewById(R.id.sbt_ok));
        returnResult(withdraw, choose, cards);
        assertEquals("建设银行 (5678)", AppRun.text(withdraw, R.id.tv_bank));
    }

    /** Refusals: an amount above the balance, and a wrong pay password, move no money. */
    @Test
    public void withdrawRefusesAmountAboveBalanceAndWrongPayPassword() throws Exception {
        login("13800000401");
        WithdrawAty withdraw = AppRun.launch(WithdrawAty.class, new Intent(RuntimeEnvironment.getApplication(), WithdrawAty.class)
                .putExtra("userType", UserType.USER).putExtra("balance", "1000.00"));
        AppRun.awaitRequest(CLIENT + "bankCardList");
        chooseCardInDialog(withdraw);
        AppRun.type(withdraw.findViewById(R.id.et_price), "1000.01");
        AppRun.click(withdraw.findViewById(R.id.sbt_ok));
        assertEquals("提现金额大于余额", AppRun.toast());
        assertTrue(!(AppRun.dialog() instanceof PaymentPasswordDialog));

        AppRun.click(withdraw.findViewById(R.id.tv_all));
        AppRun.click(withdraw.findViewById(R.id.sbt_ok));
        request(CLIENT + "withdraw", () -> AppRun.payPassword(AppRun.dialog(), "111111"));
        assertEquals("支付密码错误", AppRun.toast());
        assertTrue(!withdraw.isFinishing());
        assertEquals("1000.00", server.user("13800000401").getString("money"));
        assertNull(server.last(CLIENT + "wallet"));
    }

    /** Refusals: a wrong pay password keeps the add-card form closed; a malformed card number is refused. */
    @Test
    public void cardRefusesWrongPayPasswordAndMalformedNumber() throws Exception {
        login("13800000403");
        Application app = RuntimeEnvironment.getApplication();
        PayPwdVerifyAty verify = AppRun.launch(PayPwdVerifyAty.class, new Intent(app, PayPwdVerifyAty.class)
                .putExtra("userType", UserType.USER).putExtra("verifyType", PwdVerifyType.BANK_CARD_ADD));
        request(CLIENT + "validatePaypass", () -> AppRun.keys(verify, "123456"));
        assertEquals("支付密码错误", AppRun.toast());
        assertNull(AppRun.next(verify));

        BankCardAddAty add = AppRun.launch(BankCardAddAty.class, new Intent(app, BankCardAddAty.class)
                .putExtra("userType", UserType.USER));
        AppRun.type(add.findViewById(R.id.et_name), "王小新");
        AppRun.type(add.findViewById(R.id.et_number), "62170000");
        shadowOf(add).callOnActivityResult(BankAty.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("name", "建设银行"));
        AppRun.type(add.findViewById(R.id.et_branch), "解放路支行");
        AppRun.type(add.findViewById(R.id.et_phone), "13800000403");
        request("/share/registeredGetSms", () -> AppRun.click(add.findViewById(R.id.btn_code)));
        AppRun.type(add.findViewById(R.id.et_code), server.smsCode("13800000403"));
        request(CLIENT + "bankCardAdd", () -> AppRun.click(add.findViewById(R.id.sbt_ok)));
        assertEquals("银行卡号格式错误", AppRun.toast());
        assertTrue(!add.isFinishing());
        assertTrue(cardsOf(403).isEmpty());
    }

    /** A fresh stand-in and a session for this user, as LoginAty and MainAty's userCenter leave it. */
    private void login(String phone) throws Exception {
        server = AppRun.freshServer();
        AppRun.login(phone);
        Application app = RuntimeEnvironment.getApplication();
        Cache.setUserPhone(app, phone);
        Cache.setUserSettingPayPwdStatus(app, server.user(phone).optInt("isSetPaypass") == 1);
    }

    /** Runs the action and waits for its request to path and the handled reply. */
    private StandInServer.Received request(String path, Runnable action) {
        int before = AppRun.count(path);
        action.run();
        AppRun.await(() -> AppRun.count(path) > before);
        return AppRun.awaitRequest(path);
    }

    private List<JSONObject> cardsOf(int userId) {
        List<JSONObject> cards = new ArrayList<>();
        for (JSONObject card : server.table("bank_card")) if (card.optInt("user_id") == userId) cards.add(card);
        return cards;
    }

    private static void chooseCardInDialog(WithdrawAty withdraw) {
        AppRun.click(withdraw.findViewById(R.id.group_to));
        Dialog method = AppRun.dialog();
        AppRun.click(method.findViewById(R.id.sbt_confirm));
    }

    /** Hands the result a finished screen set back to the screen that started it for a result. */
    private static void returnResult(Activity caller, ShadowActivity.IntentForResult request, Activity callee) {
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(request.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        AppRun.idle();
    }
}
