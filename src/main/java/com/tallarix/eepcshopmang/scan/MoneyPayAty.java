/*
 * Lets the user pay a merchant a cash amount by WeChat or Alipay. The merchant id comes from the
 * intent and drives a merchant info request; the answer fills the logo and name and passes the
 * name to ScanPay. Each keyboard key copies its value into the price, total and real pay views.
 * The enter key runs startPay, which checks the amount and scene id and calls ScanPay.cashPay with
 * the current pay_type.
 */
package com.tallarix.eepcshopmang.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.ui.core.text.Text;
import androidx.ui.core.widget.CardImage;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.CommonApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.utils.ImageLoader;
import com.tallarix.eepcshopmang.widget.ScanPayKeyboardView;

/**
 * Description :商圈支付
 */
public class MoneyPayAty extends BaseActivity implements ScanPayKeyboardView.OnKeyPressedListener, RadioGroup.OnCheckedChangeListener {

    private CommonApi commonApi;
    private ScanPay scanPay;
    private ScanPayKeyboardView keyboard;
    private CardImage cardImage;
    private TextView tvName;
    private EditText etPrice, etOther;
    private EditText etTotalSpending;
    private TextView tvLabel, tvRealPay;
    private LinearLayout groupWine, groupMoney;
    private RadioGroup groupMethod;
    private RadioButton rbtWechat, rbtAlipay;

    // 商家 ID 支付方式 支付场景
    private String bid = "4", pay_type = "wx_lite", qid = "250";
    private String money, wine_money;

    public static void start(Context context, String id) {
        context.startActivity(new Intent(context, MoneyPayAty.class).putExtra("bid", id));
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_money_pay;
    }

    @Override
    public void onInitViews() {
        tvLabel = findViewById(R.id.tv_label);
        tvName = findViewById(R.id.tv_name);
        cardImage = findViewById(R.id.card_image);
        groupMoney = findViewById(R.id.group_money);
        etPrice = findViewById(R.id.et_price);
        groupWine = findViewById(R.id.group_wine);
        groupMethod = findViewById(R.id.group_method);
        rbtWechat = findViewById(R.id.rbt_wechat);
        rbtAlipay = findViewById(R.id.rbt_alipay);
        keyboard = findViewById(R.id.keyboard);
        etOther = findViewById(R.id.et_other);
        tvRealPay = findViewById(R.id.tv_real_pay);
        etTotalSpending = findViewById(R.id.et_total_spending);

        keyboard.setOnKeyPressedListener(this);
        groupMethod.setOnCheckedChangeListener(this);

        commonApi = new CommonApi();

        scanPay = new ScanPay(getContext());

        // Replaces the default bid of "4" with the extra, which is null if the screen was started
        // without one.
        bid = getIntent().getStringExtra("bid");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("\u4ed8\u6b3e");
        // groupWine is assigned only in onInitViews, so this line needs that method to have run
        // during super.onCreate.
        groupWine.setVisibility(View.GONE);
        requestMerchant(bid);
    }

    @Override
    public void onKeyPressedResult(String key, String value) {
        // Price, total and real pay all take the same keyboard value on every key.
        etPrice.setText(value);
        etTotalSpending.setText(value);
        tvRealPay.setText("\uffe5" + value);
        if (key.equals(ScanPayKeyboardView.KEY_ENTER)) { // 点击确定支付
            startPay();
        }
    }

    /**
     * 开始支付
     */
    private void startPay() {
        // Only etPrice is read; an empty amount shows its hint as a toast, and an empty qid stops
        // with a message.
        money = Text.from(etPrice);
        if (TextUtils.isEmpty(money)) {
            showToast(etPrice.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(qid)) {
            showToast("\u652f\u4ed8\u573a\u666f\u53c2\u6570\u9519\u8bef");
            return;
        }
        // bid, amount, pay_type and scene go to ScanPay, with "0" as the third argument.
        scanPay.cashPay(bid, money, "0", pay_type, qid);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checked) {
        // Only the two known radio ids change pay_type; any other id leaves the last choice in
        // place.
        switch (checked) {
            case R.id.rbt_wechat: // 微信
                pay_type = "wx_lite";
                break;
            case R.id.rbt_alipay: // 支付宝
                pay_type = "alipay";
                break;
        }
    }

    /**
     * 获取商家信息
     *
     * @param id 商家 ID
     */
    private void requestMerchant(String id) {
        // TextUtils.isEmpty is true for null as well as for an empty string, so no request is made
        // in either case.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        commonApi.getBusinessInfo(getContext(), id, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody response) {
        super.onRequestSucceed(request, url, response);
        // The url substring picks out this response; the merchant name goes both to the header and
        // to ScanPay.
        if (url.contains("getBusinessInfo")) { // 获取商家信息
            final Merchant merchant = JSON.toObject(response.getData(), Merchant.class);
            // 修改 logo
            // 商家名称
            ImageLoader.show(getContext(), merchant.getDoorheader(), cardImage, R.mipmap.ic_logo_round_gray);
            tvName.setText(merchant.getName());

            // 扫码付款
            scanPay.setMerchantName(merchant.getName());
        }
    }
}
