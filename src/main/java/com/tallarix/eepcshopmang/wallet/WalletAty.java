/*
 * Wallet home screen that shows the withdrawable balance, three virtual currency amounts and three
 * profit amounts, and opens the matching screen for each tap. onCreate styles the action bar and
 * requests the wallet info. onRequestSucceed fills every amount and then applies the hide-balance
 * flag read from Cache. balance and the eye checkbox state are shared by the response handler, the
 * eye toggle and balanceValue, which masks the shown amount. Currency taps pass the text currently
 * shown for that currency as its balance, so they carry whatever the last response put there.
 */
package com.tallarix.eepcshopmang.wallet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Text;
import androidx.ui.core.type.Position;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.WalletApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.mine.TransferAty;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.model.WalletInfo;
import com.tallarix.eepcshopmang.type.ProfitType;
import com.tallarix.eepcshopmang.type.UserType;
import com.tallarix.eepcshopmang.type.VirtualCurrencyType;
import com.tallarix.eepcshopmang.utils.Cache;

public class WalletAty extends BaseActivity {
    private CheckedTextView ctvEye;
    private ImageView ivSetting;
    private TextView tvMoney;
    private ShapeButton sbtTransfer;
    private ShapeButton sbtWithdraw;
    private TextView tvCoin;
    private TextView tvBean;
    private TextView tvCashPoints;
    private TextView tvStoreProfit;
    private TextView tvShareRebate;
    private TextView tvConsumptionProfit;
    private LinearLayout groupStoreProfit;
    private LinearLayout groupConsumptionProfit;
    private LinearLayout groupShareRebate;
    private WalletApi walletApi;
    /**
     * hideBalance is only loaded from Cache in onRequestSucceed. Until then it is false, so the
     * initial "0.00" set in onInitViews is shown unmasked.
     */
    private boolean hideBalance;
    // 可提现余额
    private String balance = "0.00";

    public static void start(Context context) {
        context.startActivity(new Intent(context, WalletAty.class));
    }

    @Override
    public void onInitViews() {
        ctvEye = findViewById(R.id.ctv_eye);
        ivSetting = findViewById(R.id.iv_setting);
        tvMoney = findViewById(R.id.tv_money);
        sbtTransfer = findViewById(R.id.sbt_transfer);
        sbtWithdraw = findViewById(R.id.sbt_withdraw);
        tvCoin = findViewById(R.id.tv_coin);
        tvBean = findViewById(R.id.tv_bean);
        tvCashPoints = findViewById(R.id.tv_cash_points);
        tvStoreProfit = findViewById(R.id.tv_store_profit);
        tvShareRebate = findViewById(R.id.tv_share_rebate);
        tvConsumptionProfit = findViewById(R.id.tv_consumption_profit);
        groupStoreProfit = findViewById(R.id.group_store_profit);
        groupConsumptionProfit = findViewById(R.id.group_consumption_profit);
        groupShareRebate = findViewById(R.id.group_share_rebate);
        addClick(ctvEye, ivSetting, sbtTransfer, sbtWithdraw, groupStoreProfit, groupConsumptionProfit, groupShareRebate);
        addClick(R.id.group_coin, R.id.group_bean, R.id.group_cash);
        tvMoney.setText(balanceValue(balance, hideBalance));
        walletApi = new WalletApi();
    }

    @Override
    public void onMenuClick(View v) {
        // The menu icon set in onCreate opens the same settings screen as iv_setting.
        startActivity(WithdrawalSettingAty.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctv_eye:
                // The checkbox is flipped by hand. The mask is then reapplied and the new state is
                // stored in Cache, so the next wallet response restores it.
                ctvEye.setChecked(!ctvEye.isChecked());
                tvMoney.setText(balanceValue(balance, ctvEye.isChecked()));
                Cache.setHideBalance(getContext(), ctvEye.isChecked());
                break;
            case R.id.iv_setting:
                startActivity(WithdrawalSettingAty.class);
                break;
            case R.id.sbt_transfer:
                TransferAty.start(getContext());
                break;
            case R.id.sbt_withdraw:
                // This passes the unmasked balance string, not the on-screen text, so hiding the
                // balance does not change the amount handed to the withdraw screen.
                WithdrawAty.start(getContext(), UserType.USER, balance);
                break;
            case R.id.group_store_profit:
                ProfitAty.start(this, ProfitType.SHOP);
                break;
            case R.id.group_consumption_profit:
                ProfitAty.start(this, ProfitType.INVITE);
                break;
            case R.id.group_share_rebate:
                ProfitAty.start(this, ProfitType.SHARE);
                break;
            case R.id.group_coin:
                // Text.from(tvCoin) is the amount as displayed, formatted by Decimal.format
                // without a digit count. Before the first response it is whatever the layout
                // holds.
                VirtualCurrencyAty.start(getContext(), UserType.USER, VirtualCurrencyType.CLOUD_GOLD_COIN, Text.from(tvCoin));
                break;
            case R.id.group_bean:
                VirtualCurrencyAty.start(getContext(), UserType.USER, VirtualCurrencyType.CLOUD_BEAN, Text.from(tvBean));
                break;
            case R.id.group_cash:
                VirtualCurrencyAty.start(getContext(), UserType.USER, VirtualCurrencyType.CASH_POINTS, Text.from(tvCashPoints));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的钱包");
        getAppActionBar().getTitleView().setTextColor(Color.WHITE);
        getAppActionBar().setBackgroundColor(getResources().getColor(R.color.theme));
        setBackIconResource(R.mipmap.ic_back_white);
        setBackIconPadding(Position.LEFT, R.dimen.dp_10);
        setMenuIcon(R.mipmap.ic_setting_mine);
        setMenuIconPadding(Position.RIGHT, R.dimen.dp_10);
        requestWalletInfo();
    }

    /**
     * The balance is returned as is when not hidden. Otherwise it becomes one asterisk per
     * character, so "1234.50" turns into "*******", seven characters with the dot counted.
     */
    private String balanceValue(String balance, boolean hideBalance) {
        if (!hideBalance) {
            return balance;
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < balance.length(); i++) {
            buffer.append("*");
        }
        return buffer.toString();
    }

    private void requestWalletInfo() {
        walletApi.wallet(getContext(), this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody response) {
        super.onRequestSucceed(request, url, response);
        // 钱包信息
        if (url.contains("wallet")) {
            // Any response whose URL contains "wallet" takes this branch.
            WalletInfo info = JSON.toObject(response.getData(), WalletInfo.class);
            balance = Decimal.format(info.getMoney(), 2);
            tvMoney.setText(balance);
            // Only the balance is fixed to two decimals; the other amounts use Decimal.format's
            // default.
            tvCoin.setText(Decimal.format(info.getGolden_coin()));
            tvBean.setText(Decimal.format(info.getGolden_bean()));
            tvCashPoints.setText(Decimal.format(info.getCash_score()));
            tvStoreProfit.setText(Decimal.format(info.getShare_business_dis()));
            tvConsumptionProfit.setText(Decimal.format(info.getShoping_dis()));
            tvShareRebate.setText(Decimal.format(info.getShare_goods_dis()));
            // The plain balance set above is replaced at the end of this block by the masked one
            // whenever the cached flag is on.
            hideBalance = Cache.isHideBalance(getContext());
            ctvEye.setChecked(hideBalance);
            tvMoney.setText(balanceValue(balance, ctvEye.isChecked()));
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_wallet;
    }
}
