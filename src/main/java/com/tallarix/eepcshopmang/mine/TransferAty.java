/*
 * Moves assets between two accounts. During setup it requests transfer info, which fills in the
 * source and target accounts, the target id and the four available amounts. On submit it checks
 * the entered amounts against those and sends one transfer request. Both responses come through
 * onRequestSucceed, where isSubmit tells them apart because the info url also contains
 * "assetTransfer". A successful transfer shows a toast and closes the screen.
 */
package com.tallarix.eepcshopmang.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.text.Text;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.WalletApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.Assets;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.model.TransferInfo;
import com.tallarix.eepcshopmang.utils.Cache;

/**
 * 转账
 */

public class TransferAty extends BaseActivity {
    private TextView tvFrom;
    private TextView tvCoin;
    private EditText etCoin;
    private TextView tvBean;
    private EditText etBean;
    private TextView tvBalance;
    private EditText etBalance;
    private TextView tvCashPoints;
    private EditText etCashPoints;
    private TextView tvTo;
    private ShapeButton btnOk;

    private WalletApi walletApi;
    /**
     * Target account id, set only from ds_user in the info response and sent with the transfer.
     */
    private String toId;
    /**
     * Together with the next three fields, holds the available amounts as strings from the info
     * response; submit compares the entries against them.
     */
    private String coinValue;
    private String beanValue;
    private String balanceValue;
    private String cashPointsValue;
    /**
     * True from the moment the transfer is sent until its success response arrives;
     * onRequestSucceed uses it to route responses.
     */
    private boolean isSubmit;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TransferAty.class));
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        tvFrom = findViewById(R.id.tv_from);
        tvCoin = findViewById(R.id.tv_coin);
        etCoin = findViewById(R.id.et_coin);
        tvBean = findViewById(R.id.tv_bean);
        etBean = findViewById(R.id.et_bean);
        tvBalance = findViewById(R.id.tv_balance);
        etBalance = findViewById(R.id.et_balance);
        tvCashPoints = findViewById(R.id.tv_cash_points);
        etCashPoints = findViewById(R.id.et_cash_points);
        tvTo = findViewById(R.id.tv_to);
        btnOk = findViewById(R.id.btn_ok);
        addClick(btnOk);

        // Both account labels show the cached phone until the info response replaces them with
        // account names.
        tvFrom.setText(Cache.getUserPhone(getContext()));
        tvTo.setText(Cache.getUserPhone(getContext()));
        walletApi = new WalletApi();
        isSubmit = false;
        // Requested during view setup with this activity as listener, before the user can tap
        // submit.
        walletApi.assetTransferGetInfo(getContext(), this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_transfer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("转账");
    }

    private void submit() {
        String coin = Text.from(etCoin);
        // The four sufficiency checks run in order and stop at the first field whose entry exceeds
        // its available amount.
        if (isCanNot(coin, coinValue)) {
            showToast("云金币数量不足");
            return;
        }
        String bean = Text.from(etBean);
        if (isCanNot(bean, beanValue)) {
            showToast("云豆数量不足");
            return;
        }
        String balance = Text.from(etBalance);
        if (isCanNot(balance, balanceValue)) {
            showToast("余额不足");
            return;
        }
        String cashPoints = Text.from(etCashPoints);
        if (isCanNot(cashPoints, cashPointsValue)) {
            showToast("积分不足");
            return;
        }
        // Nothing can be moved when all four available amounts parse to zero; this is checked only
        // after the sufficiency checks pass.
        if (Numeric.parseDouble(coinValue) == 0 && Numeric.parseDouble(beanValue) == 0 && Numeric.parseDouble(balanceValue) == 0 && Numeric.parseDouble(cashPointsValue) == 0) {
            showToast("无转移资产");
            return;
        }
        // At least one entered amount must be nonzero: coin "0", bean "2" and the others "0"
        // passes.
        if (Numeric.parseDouble(coin) == 0 && Numeric.parseDouble(bean) == 0 && Numeric.parseDouble(balance) == 0 && Numeric.parseDouble(cashPoints) == 0) {
            showToast("请输入转移的资产");
            return;
        }
        isSubmit = true;
        // Arguments go in the order balance, bean, coin, cash points, which is not the order of
        // the fields on screen.
        walletApi.assetTransfer(getContext(), toId, balance, bean, coin, cashPoints, this);
    }

    private boolean isCanNot(String value1, String value2) {
        // True when the entered amount is larger than what is available. An entry of "5" against
        // "3.5" gives 5 > 3.5, so the transfer is refused; equal amounts pass.
        return Numeric.parseDouble(value1) > Numeric.parseDouble(value2);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // Info responses are only handled while no transfer is pending.
        if (!isSubmit) {
            if (url.contains("assetTransferGetInfo")) {
                TransferInfo info = JSON.toObject(body.getData(), TransferInfo.class);
                showInfo(info);
            }
        }

        if (isSubmit) {
            // This substring also matches assetTransferGetInfo, so only the isSubmit check makes
            // it mean the transfer itself.
            if (url.contains("assetTransfer")) {
                isSubmit = false;
                showToast("转账成功");
                finish();
            }
        }
    }

    private void showInfo(TransferInfo info) {
        // Each part of the info is optional; a missing user or assets block leaves the earlier
        // text and values as they were.
        if (info.getJdy_user() != null) {
            tvFrom.setText(info.getJdy_user().getAct());
        }
        if (info.getDs_user() != null) {
            tvTo.setText(info.getDs_user().getAct());
            toId = info.getDs_user().getId();
        }
        Assets assets = info.getAssets();
        if (assets != null) {
            coinValue = assets.getCoin();
            beanValue = assets.getBean();
            balanceValue = assets.getBalance();
            cashPointsValue = assets.getIntegral();

            // The labels show formatted amounts, while the raw strings are kept for the
            // comparisons in submit.
            tvCoin.setText(Decimal.format(coinValue));
            tvBean.setText(Decimal.format(beanValue));
            tvBalance.setText(Decimal.format(balanceValue));
            tvCashPoints.setText(Decimal.format(cashPointsValue));
        }
    }
}
