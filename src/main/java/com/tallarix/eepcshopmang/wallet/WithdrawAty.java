/*
 * Lets a user or a merchant withdraw an amount to a chosen bank card. The amount comes from a
 * custom keypad or the "all" link, and the card comes from WithdrawalMethodDialog or from
 * BankCardAty through onActivityResult. withdrawal checks the card and the amount, and
 * showPayPassword then asks for the payment password. onRequestSucceed chains the merchant
 * responses: a password check triggers the withdrawal, any withdrawal triggers a balance request,
 * and the balance response opens WithdrawalSuccessAty and closes this screen. withdrawMoney and
 * withdrawDesc carry the amount and the card label across these asynchronous steps.
 */
package com.tallarix.eepcshopmang.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.text.Text;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.MWalletApi;
import com.tallarix.eepcshopmang.api.WalletApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.dialog.PaymentPasswordDialog;
import com.tallarix.eepcshopmang.dialog.WithdrawalMethodDialog;
import com.tallarix.eepcshopmang.model.BankCard;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.model.WalletInfo;
import com.tallarix.eepcshopmang.type.UserType;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.widget.ScanPayKeyboardView;

public class WithdrawAty extends BaseActivity implements ScanPayKeyboardView.OnKeyPressedListener {
    private EditText etPrice;
    private ScanPayKeyboardView keyboard;
    // 可提现余额
    private String balance;
    /**
     * Null until a card is picked, and withdrawal will not continue while it is null.
     */
    private BankCard bankCard;
    private WalletApi walletApi;
    private MWalletApi mWalletApi;
    private String cardId;
    private UserType userType;
    private WithdrawalMethodDialog methodDialog;
    private ShapeButton sbtOk;
    private TextView tvAll;
    private TextView tvBalance;
    private LinearLayout groupTo;
    private TextView tvBank;
    /**
     * Both are set in showPayPassword and read after the balance response, so they describe the
     * amount confirmed with the password, not any later edit.
     */
    private String withdrawMoney;
    private String withdrawDesc;

    public static void start(Context context, UserType userType, String balance) {
        Intent intent = new Intent(context, WithdrawAty.class);
        intent.putExtra("balance", balance);
        intent.putExtra("userType", userType);
        context.startActivity(intent);
    }

    @Override
    public void onInitViews() {
        keyboard = findViewById(R.id.keyboard);
        groupTo = findViewById(R.id.group_to);
        tvBank = findViewById(R.id.tv_bank);
        etPrice = findViewById(R.id.et_price);
        tvBalance = findViewById(R.id.tv_balance);
        tvAll = findViewById(R.id.tv_all);
        sbtOk = findViewById(R.id.sbt_ok);
        addClick(groupTo, tvAll, sbtOk);
        mWalletApi = new MWalletApi();
        walletApi = new WalletApi();
        userType = (UserType) getIntent().getSerializableExtra("userType");
        balance = getIntent().getStringExtra("balance");
        // balance is formatted only for display here; withdrawal compares against the raw extra
        // string.
        tvBalance.setText("可提现余额￥" + Decimal.format(balance) + "，");
        keyboard.setOnKeyPressedListener(this);
        keyboard.setEnterText("确认");
        // This creates and wires the dialog without showing it, so methodDialog is non-null before
        // any group_to tap.
        showWithdrawalMethodDialog(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_to:
                // When the dialog has no bank card, the card picker opens for a result instead,
                // and its answer arrives in onActivityResult.
                if (!methodDialog.isHasBankCard()) {
                    BankCardAty.select(this, userType, cardId);
                } else {
                    showWithdrawalMethodDialog(true);
                }
                break;
            case R.id.tv_all:
                // The field and the keypad both receive the full balance, so the keypad's own
                // value matches the field.
                etPrice.setText(balance);
                keyboard.setValue(balance);
                break;
            case R.id.sbt_ok:
                withdrawal();
                break;
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_withdraw;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("提现");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only BankCardAty.REQUEST_CODE with RESULT_OK carries a card. Its JSON arrives in the "result"
        // extra and replaces the selected card.
        if (requestCode == BankCardAty.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("result");
            bankCard = JSON.toObject(result, BankCard.class);
            cardId = bankCard.getId();
            tvBank.setText(bankCard.getBank_name() + " (" + bankCard.getLastCardNo() + ")");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // This binds userType and the listener again on the same dialog instance when the screen
        // returns; no new dialog is created.
        showWithdrawalMethodDialog(false);
    }

    private void withdrawal() {
        if (bankCard == null) {
            showToast("请选择银行卡");
            return;
        }
        String price = Text.from(etPrice);
        if (TextUtils.isEmpty(price)) {
            showToast("请输入提现金额");
            return;
        }
        // Zero is rejected, for example "0.00". Next, any amount above the balance is rejected,
        // for example 100.01 against "100.00".
        if (Numeric.parseDouble(price) == 0) {
            showToast("请输入正确提现金额");
            return;
        }
        if (Numeric.parseDouble(price) > Numeric.parseDouble(balance)) {
            showToast("提现金额大于余额");
            return;
        }
        // The bank name is passed along because showPayPassword uses it to decide whether the bank
        // withdrawal request is sent.
        showPayPassword(bankCard.getBank_name(), price);
    }

    private void showWithdrawalMethodDialog(boolean open) {
        if (methodDialog == null) {
            methodDialog = new WithdrawalMethodDialog(getContext());
        }
        methodDialog.setUserType(userType);
        methodDialog.setOnWithdrawalMethodSelectedListener((card) -> {
                    bankCard = card;
                    cardId = bankCard.getId();
                    tvBank.setText(bankCard.getBank_name() + " (" + bankCard.getLastCardNo() + ")");
                }
        );
        if (open) {
            methodDialog.show();
        }
    }

    private void showPayPassword(String name, String price) {
        PaymentPasswordDialog dialog = new PaymentPasswordDialog(getContext());
        withdrawMoney = price;
        withdrawDesc = tvBank.getText().toString();
        dialog.setDescribe("提现至" + withdrawDesc);
        dialog.setPrice("￥" + price);
        // The dialog is dismissed before any request, and value is the password that was entered.
        dialog.setOnPaymentPasswordInputListener((d, value) -> {
            d.dismiss();
            // 仅银行卡走此提现接口
            if (!name.contains("支付宝") && !name.contains("微信")) {
                withdrawalBankCard(price, value);
            }
        });
        dialog.show();
    }

    private void withdrawalBankCard(String price, String value) {
        // The user withdrawal sends the entered password. The merchant's is verified first, and
        // the withdrawal follows in onRequestSucceed.
        if (userType == UserType.USER) {
            walletApi.withdraw(getContext(), price, bankCard.getId(), value, this);
        }
        if (userType == UserType.MERCHANT) {
            mWalletApi.validatePaypass(getContext(), value, this);
        }
    }

    private void requestBalance() {
        if (userType == UserType.USER) {
            walletApi.wallet(getContext(), this);
        }
        if (userType == UserType.MERCHANT) {
            mWalletApi.getBalance(getContext(), this);
        }
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody response) {
        super.onRequestSucceed(request, url, response);
        // The chain runs as: validatePaypass, then the merchant withdraw, then the withdraw
        // response, then requestBalance, then the wallet or getBalance response.
        if (url.contains("validatePaypass")) {
            mWalletApi.withdraw(getContext(), withdrawMoney, bankCard.getId(), this);
        }
        if (url.contains("withdraw")) {
            requestBalance();
        }
        if (url.contains("wallet") || url.contains("getBalance")) {
            WalletInfo client = JSON.toObject(response.getData(), WalletInfo.class);
            String money = Decimal.format(client.getMoney(), 2);
            tvBalance.setText(Decimal.format(money));
            // The Cache flag marks the mine data for an update. The success screen gets the amount
            // and the card label saved in showPayPassword.
            Cache.setUpdateMine(getContext(), true);
            WithdrawalSuccessAty.start(getContext(), withdrawMoney, withdrawDesc);
            finish();
        }
    }

    @Override
    public void onKeyPressedResult(String key, String value) {
        etPrice.setText(value);
        if (key.equals(ScanPayKeyboardView.KEY_ENTER)) {
            withdrawal();
        }
    }
}
