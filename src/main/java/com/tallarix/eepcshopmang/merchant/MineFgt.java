/*
 * Shows the merchant's profile and wallet summary, and routes taps to the wallet, bill, rule,
 * payment-password and withdrawal screens. onRefresh sends two independent requests, store profile
 * and wallet. It runs on first creation, on restart and on pull-to-refresh. Both responses come
 * back to onRequestSucceed, which tells them apart by a substring of the request URL and fills the
 * matching views. The balance field links the wallet response to the withdraw button, and the
 * refresh spinner is cleared after every response or failure.
 */
package com.tallarix.eepcshopmang.merchant;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.ui.core.dialog.MessageDialog;
import androidx.ui.core.dialog.MessageDialogCallback;
import androidx.ui.core.refrsh.SwipeRefreshLayout;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.text.Text;
import androidx.ui.core.widget.CardImage;
import androidx.ui.core.widget.ShapeText;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.MStatisticsApi;
import com.tallarix.eepcshopmang.api.MerchantApi;
import com.tallarix.eepcshopmang.app.BaseFragment;
import com.tallarix.eepcshopmang.dialog.LogInterceptorDialog;
import com.tallarix.eepcshopmang.mine.PayPwdSettingAty;
import com.tallarix.eepcshopmang.mine.RuleAty;
import com.tallarix.eepcshopmang.model.AssetsMoney;
import com.tallarix.eepcshopmang.model.MerchantUser;
import com.tallarix.eepcshopmang.model.PaymentGoods;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.model.WalletInfo;
import com.tallarix.eepcshopmang.type.AssetsType;
import com.tallarix.eepcshopmang.type.RecordType;
import com.tallarix.eepcshopmang.type.RuleType;
import com.tallarix.eepcshopmang.type.UserType;
import com.tallarix.eepcshopmang.type.VirtualCurrencyType;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.utils.ImageLoader;
import com.tallarix.eepcshopmang.wallet.RecordAty;
import com.tallarix.eepcshopmang.wallet.VirtualCurrencyAty;
import com.tallarix.eepcshopmang.wallet.WithdrawAty;

public class MineFgt extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private ImageView ivBack, ivHeadSetting;
    private CardImage cardImage;
    private LinearLayout groupHeadName, groupBusiness, groupPromote, groupCoin, groupBean, groupCashPoints, groupCommodity;
    private TextView tvTitle, tvCoinCount, tvBeanCount, tvCashPoints, tvBill, tvWithdrawal, tvMerchant, tvRule, tvPaySetting, tvCanWithdrawal, tvMarketingPayment, tvFundSettlement;
    private TextView tvNickname, tvTotalTurnover, tvPromotionRevenue;
    private ShapeText sbtWithdraw;
    private MerchantApi merchantApi;
    private MStatisticsApi statisticsApi;
    private SwipeRefreshLayout refresh;
    /**
     * balance holds the formatted withdrawable amount from the latest wallet response that carried
     * payment goods; it stays null until then and is what the withdraw button passes on.
     */
    private String balance, phone;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.fgt_merchant_mine;
    }

    @Override
    public void onInitViews() {
        refresh = findViewById(R.id.refresh);
        tvTitle = findViewById(R.id.tv_title);
        ivBack = findViewById(R.id.iv_back);

        cardImage = findViewById(R.id.card_image);
        tvTotalTurnover = findViewById(R.id.tv_total_turnover);
        tvPromotionRevenue = findViewById(R.id.tv_promotion_revenue);
        tvNickname = findViewById(R.id.tv_nickname);
        ivHeadSetting = findViewById(R.id.iv_head_setting);
        groupBusiness = findViewById(R.id.group_business);
        groupHeadName = findViewById(R.id.group_head_name);
        groupPromote = findViewById(R.id.group_promote);
        groupCoin = findViewById(R.id.group_coin);
        tvCoinCount = findViewById(R.id.tv_coin_count);
        groupBean = findViewById(R.id.group_bean);
        tvBeanCount = findViewById(R.id.tv_bean_count);
        groupCashPoints = findViewById(R.id.group_cash_points);
        tvCashPoints = findViewById(R.id.tv_cash_points);
        tvBill = findViewById(R.id.tv_bill);
        tvWithdrawal = findViewById(R.id.tv_withdrawal);
        tvMerchant = findViewById(R.id.tv_merchant);
        tvRule = findViewById(R.id.tv_rule);
        tvPaySetting = findViewById(R.id.tv_pay_setting);
        sbtWithdraw = findViewById(R.id.sbt_withdraw);
        tvCanWithdrawal = findViewById(R.id.tv_can_withdrawal);
        groupCommodity = findViewById(R.id.group_commodity);
        tvMarketingPayment = findViewById(R.id.tv_marketing_payment);
        tvFundSettlement = findViewById(R.id.tv_fund_settlement);

        // Views registered here route their taps to onClick, which dispatches on the view id; a
        // registered view whose id has no case there does nothing when tapped.
        addClick(ivBack, ivHeadSetting, groupBusiness, groupPromote, groupCoin, groupBean, groupCashPoints, groupCommodity);
        addClick(tvTitle, tvCashPoints, tvBill, tvWithdrawal, tvMerchant, tvRule, tvPaySetting, sbtWithdraw, tvFundSettlement);

        merchantApi = new MerchantApi();
        statisticsApi = new MStatisticsApi();

        refresh.setOnRefreshListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                LogInterceptorDialog.showLog(getContext());
                break;
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.iv_head_setting:
                accountSwitchConfirm();
                break;
            case R.id.group_coin:
                // The amount handed to the currency screen is whatever text the counter currently
                // shows, so before the first wallet response it is the layout's initial text.
                VirtualCurrencyAty.start(getContext(), UserType.MERCHANT, VirtualCurrencyType.CLOUD_GOLD_COIN, Text.from(tvCoinCount));
                break;
            case R.id.group_bean:
                VirtualCurrencyAty.start(getContext(), UserType.MERCHANT, VirtualCurrencyType.CLOUD_BEAN, Text.from(tvBeanCount));
                break;
            case R.id.group_cash_points:
                VirtualCurrencyAty.start(getContext(), UserType.MERCHANT, VirtualCurrencyType.CASH_POINTS, Text.from(tvCashPoints));
                break;
            case R.id.tv_bill:
                //账单界面
                RecordAty.start(getContext(), UserType.MERCHANT, RecordType.BILL, VirtualCurrencyType.NONE);
                break;
            case R.id.tv_withdrawal:
                //设置提现账号
                WithdrawalSettingAty.start(getContext(), UserType.MERCHANT);
                break;
            case R.id.tv_merchant:
                startActivity(MerchantProfileAty.class);
                break;
            case R.id.tv_rule:
                //商家端规则界面
                RuleAty.start(getContext(), RuleType.MERCHANT);
                break;
            case R.id.tv_pay_setting:
                PayPwdSettingAty.start(getContext(), UserType.MERCHANT, Cache.getUserPhone(getContext()));
                break;
            case R.id.sbt_withdraw:
                // Passes the cached balance, which can still be null if no wallet response with
                // payment goods has arrived yet.
                WithdrawAty.start(getContext(), UserType.MERCHANT, balance);
                break;
            case R.id.group_promote:
                //推广收益
                AssetsAty.start(getContext(), AssetsType.PROMOTE);
                break;
            case R.id.group_business:
                //营业额
                AssetsAty.start(getContext(), AssetsType.TURNOVER);
                break;
            case R.id.group_commodity:
                //商品营销收益
                AssetsAty.start(getContext(), AssetsType.MARKETING_PAYMENT);
                break;
            case R.id.tv_fund_settlement:
                FundSettlementAty.start(getContext());
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load of both profile and wallet figures once the host activity exists.
        onRefresh();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads on return so amounts changed on the opened screens (withdraw, currency,
        // settlement) are shown again.
        onRefresh();
    }

    private void accountSwitchConfirm() {
        final MessageDialog dialog = new MessageDialog(getContext());
        dialog.setTitleVisibility(View.GONE);
        // Confirming only finishes the host activity; the dialog sets no other action.
        dialog.setOnMessageDialogListener(new MessageDialogCallback() {
            @Override
            public void onMessageDialogConfirm(MessageDialog dialog) {
                super.onMessageDialogConfirm(dialog);
                getActivity().finish();
            }
        });
        dialog.setContent("确认切换用户账号？");
        dialog.show();
    }

    @Override
    public void onRefresh() {
        // The two requests are not chained; they may answer in either order, and each answer is
        // handled on its own.
        requestInfo();
        requestWalletInfo();
    }

    /**
     * 请求信息
     */
    private void requestInfo() {
        merchantApi.store(getContext(), this);
    }

    /**
     * 请求钱包信息
     */
    private void requestWalletInfo() {
        merchantApi.wallet(getContext(), this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // Both checks are plain `if`s rather than `if`/`else`, so a URL containing both words
        // would be handled by both branches.
        if (url.contains("store")) {
            MerchantUser user = JSON.toObject(body.getData(), MerchantUser.class);
            phone = user.getLsphone();
            Cache.setMerchantId(getContext(), user.getId());
            ImageLoader.show(getContext(), user.getDoorheader(), cardImage, R.mipmap.ic_logo_round_gray);
            tvNickname.setText(user.getName());
        }
        if (url.contains("wallet")) {
            WalletInfo info = JSON.toObject(body.getData(), WalletInfo.class);
            PaymentGoods paymentGoods = info.getPaymentGoods();
            // When the wallet has no payment goods, the withdrawable and marketing figures keep
            // their previous text and balance keeps its previous value.
            if (paymentGoods != null) {
                String free_amount = paymentGoods.getFree_amount();//可提现余额
                balance = Decimal.format(free_amount);
                tvCanWithdrawal.setText(balance);
                String tg_yes_amount = paymentGoods.getTg_yes_amount();
                String tg_not_amount = paymentGoods.getTg_not_amount();
                String dh_yes_amount = paymentGoods.getDh_yes_amount();
                String dh_not_amount = paymentGoods.getDh_not_amount();
                // Marketing income is the sum of the four promotion and exchange amounts, settled
                // and unsettled; for example "10.5", "2", "0" and "3.25" add to 15.75, and the
                // string "15.75" is then formatted for display.
                double sum = Numeric.parseDouble(tg_yes_amount) + Numeric.parseDouble(tg_not_amount) + Numeric.parseDouble(dh_yes_amount) + Numeric.parseDouble(dh_not_amount);
                tvMarketingPayment.setText(Decimal.format(sum + ""));
            }
            // profit_amount is itself parsed again as JSON; if that yields null, the turnover view
            // is left unchanged.
            AssetsMoney assetsMoney = JSON.toObject(info.getProfit_amount(), AssetsMoney.class);
            if (assetsMoney != null) {
                tvTotalTurnover.setText(assetsMoney.getTotal_amount());//营业额之和
            }
            tvPromotionRevenue.setText(Decimal.format(info.getExtension()));//推广收益
            tvBeanCount.setText(Decimal.format(info.getGolden_bean(), 2));
            tvCoinCount.setText(Decimal.format(info.getGolden_coin(), 2));
            tvCashPoints.setText(Decimal.format(info.getCash_score(), 2));
        }
        // Runs after either response, so the spinner clears as soon as the first of the two
        // refresh requests answers.
        refresh.setRefreshing(false);
    }

    @Override
    public void onRequestFailed(Request request, Exception exception) {
        super.onRequestFailed(request, exception);
        // A failed request also stops the spinner, otherwise a pull-to-refresh with no successful
        // response would keep spinning.
        refresh.setRefreshing(false);
    }
}
