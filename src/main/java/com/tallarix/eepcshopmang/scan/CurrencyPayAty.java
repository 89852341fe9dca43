/*
 * Pays a merchant with either golden coins or golden beans after a scan. onCreate reads the
 * merchant id bid and the scene qid from the intent, then requests the user's balances and the
 * merchant's info. Both answers come back through onRequestSucceed, which fills the balance labels
 * and merchant header and passes the balance and name to ScanPay. Every keyboard press writes its
 * value into the active field, and the enter key checks the amounts against the loaded balances
 * before ScanPay.currencyPay is called. The tv_switch click flips between coin and bean modes,
 * keeping isCoin, fund_type, pay_type and the visible groups in step.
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
import androidx.ui.core.text.Numeric;
import androidx.ui.core.text.Text;
import androidx.ui.core.widget.CardImage;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.CommonApi;
import com.tallarix.eepcshopmang.api.MineApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.model.UserInfo;
import com.tallarix.eepcshopmang.utils.ImageLoader;
import com.tallarix.eepcshopmang.widget.ScanPayKeyboardView;

/**
 * Description :商圈支付 支持用云豆 云金币
 */
public class CurrencyPayAty extends BaseActivity implements ScanPayKeyboardView.OnKeyPressedListener {

    private CommonApi commonApi;
    private MineApi mineApi;
    private ScanPay scanPay;
    private ScanPayKeyboardView keyboard;
    private CardImage cardImage;
    private TextView tvMerchantName, tvSwitch;
    private TextView tvBeanNumber, tvBeanPrice;
    private EditText etCoinNumber;
    private TextView tvBeanCount, tvCoinCount;
    private LinearLayout groupCoin, groupBean;
    private LinearLayout groupMethod, groupBeanCount, groupBeanPrice;
    private RadioGroup groupRadio;
    private RadioButton rbtWechat, rbtAlipay;

    /**
     * Balances as strings from the user center response; they stay null until that response
     * arrives.
     */
    private String balance, golden_bean, golden_coin; // 账户余额
    private String bid, qid; // 商家 ID 支付场景
    private boolean isCoin = true; // 默认显示金币类型
    /**
     * 2 for coins and 3 for beans; it is only reassigned in onClick, together with isCoin.
     */
    private int fund_type = 2; // 默认是云金币
    /**
     * cash for coins; for beans it is alipay when that radio button is checked, otherwise wx_lite.
     */
    private String pay_type = "cash"; // 支付方式
    /**
     * Filled on enter just before paying; in coin mode yundou is cleared to an empty string.
     */
    private String yundou, money; // 云豆数 金额

    /**
     * Starts the screen with the merchant id as bid and the scene id as qid, which onCreate reads
     * back.
     */
    public static void start(Context context, String id, String qid) {
        context.startActivity(new Intent(context, CurrencyPayAty.class)
                .putExtra("bid", id).putExtra("qid", qid));
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_currency_pay;
    }

    @Override
    public void onInitViews() {
        tvSwitch = findViewById(R.id.tv_switch);
        groupBean = findViewById(R.id.group_bean);
        tvBeanCount = findViewById(R.id.tv_bean_count);
        tvBeanNumber = findViewById(R.id.tv_bean_number);
        tvBeanPrice = findViewById(R.id.tv_bean_price);

        groupCoin = findViewById(R.id.group_coin);
        tvCoinCount = findViewById(R.id.tv_coin_count);
        etCoinNumber = findViewById(R.id.et_coin_number);
        keyboard = findViewById(R.id.keyboard);


        cardImage = findViewById(R.id.card_image);
        tvMerchantName = findViewById(R.id.tv_merchant_name);
        keyboard = findViewById(R.id.keyboard);

        groupMethod = findViewById(R.id.group_method);
        groupRadio = findViewById(R.id.group_radio);
        rbtWechat = findViewById(R.id.rbt_wechat);
        rbtAlipay = findViewById(R.id.rbt_alipay);
        groupBeanCount = findViewById(R.id.group_bean_count);
        groupBeanPrice = findViewById(R.id.group_bean_price);

        addClick(new View[]{tvSwitch, tvBeanNumber, tvBeanPrice});

        keyboard.setOnKeyPressedListener(this);

        commonApi = new CommonApi();
        mineApi = new MineApi();


        // Coin mode is the start state, so the bean inputs and the pay method choice start hidden.
        groupBean.setVisibility(View.GONE);
        groupMethod.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_switch: // 切换云币和云豆
                // Each tap flips the mode. Coin mode switches to bean mode with fund_type 3, shows
                // the bean and method groups, and hides the coin group.
                isCoin = !isCoin;
                fund_type = isCoin ? 2 : 3;
                tvSwitch.setText(isCoin ? "\u4e91\u8c46\u5151\u6362" : "\u4e91\u91d1\u5e01\u5151\u6362");
                groupCoin.setVisibility(isCoin ? View.VISIBLE : View.GONE);
                groupBean.setVisibility(isCoin ? View.GONE : View.VISIBLE);
                groupMethod.setVisibility(isCoin ? View.GONE : View.VISIBLE);
                pay_type = isCoin ? "cash" : rbtAlipay.isChecked() ? "alipay" : "wx_lite"; // 只有云豆有支付方式
                // The keyboard is reloaded with the text of the field now in use, so further keys
                // continue from that field's value instead of the other mode's.
                if (isCoin) {
                    keyboard.setValue(etCoinNumber.getText().toString());
                } else {
                    if (beanEditPosition == 0) {
                        keyboard.setValue(tvBeanNumber.getText().toString());
                    }
                    if (beanEditPosition == 1) {
                        keyboard.setValue(tvBeanPrice.getText().toString());
                    }
                }
                break;
            case R.id.tv_bean_number: // 点击数量
                // Selecting the count field sends later key results to tvBeanNumber and highlights
                // its box; the price case mirrors this with position 1.
                beanEditPosition = 0;
                keyboard.setValue(tvBeanNumber.getText().toString());
                groupBeanCount.setBackgroundResource(R.drawable.shape_stroke_3_them);
                groupBeanPrice.setBackgroundResource(R.drawable.shape_stroke_3_gray_db);
                break;
            case R.id.tv_bean_price: // 点击金额
                beanEditPosition = 1;
                keyboard.setValue(tvBeanPrice.getText().toString());
                groupBeanCount.setBackgroundResource(R.drawable.shape_stroke_3_gray_db);
                groupBeanPrice.setBackgroundResource(R.drawable.shape_stroke_3_them);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("\u4ed8\u6b3e");
        // ScanPay is built here, before the two requests whose results hand it the balance and
        // merchant name.
        scanPay = new ScanPay(getContext());
        bid = getIntent().getStringExtra("bid");
        qid = getIntent().getStringExtra("qid");

        requestUserCenter();
        requestMerchant(bid);
    }

    @Override
    public void onKeyPressedResult(String key, String value) {
        // The field in use is replaced with the keyboard's value on each key, before the enter
        // check.
        if (isCoin) {
            etCoinNumber.setText(value);
        } else {
            if (beanEditPosition == 0) {
                tvBeanNumber.setText(value);
            }
            if (beanEditPosition == 1) {
                tvBeanPrice.setText(value);
            }
        }
        if (key.equals(ScanPayKeyboardView.KEY_ENTER)) { // 点击确定支付
            // 判断是否是金币类型
            if (fund_type == 2) {
                // Coin mode sends no bean count, and money is the coin amount. An amount of 50
                // against a golden_coin of 30 fails the check below with a toast.
                yundou = "";
                money = Text.from(etCoinNumber);
                if (TextUtils.isEmpty(money)) {
                    showToast(etCoinNumber.getHint().toString());
                    return;
                }
                // 判断数量是否够支付
                if (Numeric.parseDouble(money) > Numeric.parseDouble(golden_coin)) {
                    showToast("\u4e91\u91d1\u5e01\u4e0d\u591f");
                    return;
                }
            }
            // Bean mode needs both a count and a price, but only the count is checked against
            // golden_bean. A count of 20 with a balance of 15 stops here.
            if (fund_type == 3) {
                yundou = Text.from(tvBeanNumber);
                if (TextUtils.isEmpty(yundou)) {
                    showToast(tvBeanNumber.getHint().toString());
                    return;
                }
                money = Text.from(tvBeanPrice);
                if (TextUtils.isEmpty(money)) {
                    showToast(tvBeanPrice.getHint().toString());
                    return;
                }
                // 判断数量是否够支付
                if (Numeric.parseDouble(yundou) > Numeric.parseDouble(golden_bean)) {
                    showToast("\u4e91\u8c46\u6570\u91cf\u4e0d\u591f");
                    return;
                }
            }
            // Recomputed at confirm time, so a radio change made after the last mode switch is
            // used.
            pay_type = isCoin ? "cash" : rbtAlipay.isChecked() ? "alipay" : "wx_lite"; // 只有云豆有支付方式
            // fund_type tells ScanPay which currency is used; the sixth argument is passed empty.
            scanPay.currencyPay(bid, fund_type, money, yundou, pay_type, "", qid);
        }
    }

    /**
     * Chooses which bean field keyboard results go to: 0 is the count and 1 the price; only the
     * bean field clicks change it.
     */
    private int beanEditPosition = 0; // 0数量 1价格

    /**
     * 获取商家信息
     *
     * @param id 商家 ID
     */
    private void requestMerchant(String id) {
        commonApi.getBusinessInfo(getContext(), id, this);
    }

    /**
     * 请求用户中心信息
     */
    private void requestUserCenter() {
        mineApi.userCenter(getContext(), this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody response) {
        super.onRequestSucceed(request, url, response);
        // Both requests share this callback, so the url substring decides which model the data is
        // parsed into.
        if (url.contains("userCenter")) { // 查看用户余额
            final UserInfo userInfo = JSON.toObject(response.getData(), UserInfo.class);
            balance = userInfo.getMoney();
            golden_bean = userInfo.getGolden_bean();
            golden_coin = userInfo.getGolden_coin();

            // ScanPay gets the cash balance, while only the coin and bean balances are shown.
            scanPay.setBalance(balance);
            tvCoinCount.setText(golden_coin);
            tvBeanCount.setText(golden_bean);
        }
        if (url.contains("getBusinessInfo")) { // 获取商家信息
            final Merchant merchant = JSON.toObject(response.getData(), Merchant.class);
            // Merchant info is applied only when parsing gave an object.
            if (merchant != null) {
                ImageLoader.show(getContext(), merchant.getDoorheader(), cardImage, R.mipmap.ic_logo_round_gray);
                tvMerchantName.setText(merchant.getName());
                // 扫码信息返显
                scanPay.setMerchantName(merchant.getName());
            }
        }
    }

}
