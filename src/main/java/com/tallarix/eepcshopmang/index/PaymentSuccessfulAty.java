/*
 * Shows the screen after an order is paid. start() puts the order type, amounts and order ids into
 * the intent, and onInitViews reads them back, shows the paid amount and confirms payment with the
 * server. Replies then chain through onRequestSucceed. The userCenter reply asks for the result of
 * the first order and for an ad. The orderResult reply fills the earned-coin text and ad image,
 * and for some order types shows a coupon dialog and sends a voice notification request. The
 * getAdData reply opens a promotion dialog. The buttons lead to the main screen, its order or
 * voucher tab, or the mall.
 */
package com.tallarix.eepcshopmang.index;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.ui.core.app.AppActivityManager;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.text.Text;
import androidx.ui.core.widget.ShapeText;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.MineApi;
import com.tallarix.eepcshopmang.api.OrderApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.dialog.ExchangeAdvDialog;
import com.tallarix.eepcshopmang.dialog.OrderCouponDialog;
import com.tallarix.eepcshopmang.main.MainAty;
import com.tallarix.eepcshopmang.main.WebAty;
import com.tallarix.eepcshopmang.model.Adv;
import com.tallarix.eepcshopmang.model.Coupon;
import com.tallarix.eepcshopmang.model.OrderResult;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.model.UserInfo;
import com.tallarix.eepcshopmang.pay.Client;
import com.tallarix.eepcshopmang.type.MainType;
import com.tallarix.eepcshopmang.type.SubmitOrderType;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.utils.ImageLoader;

import java.util.List;

public class PaymentSuccessfulAty extends BaseActivity {

    private String name = "";
    private TextView tvTag;
    private TextView tvPrice;
    /**
     * Placeholder values; onInitViews replaces all three with the intent extras through Text.from
     * before showIntentDetail reads them.
     */
    private String price = "0.00";
    private String coin = "0.00";
    private String bean = "0.00";
    private TextView tvDesc;
    private TextView tvGoMall;
    /**
     * Holds JSON array text of order ids: payment is confirmed for the whole text, but only its
     * first integer is looked up for the order result.
     */
    private String orderIds;
    private String bids;
    /**
     * Set from the formatted coin and bean balances in the userCenter reply.
     */
    private String coinValue;
    private String beanValue;

    private OrderApi orderApi;
    //广告弹窗
    private ExchangeAdvDialog exchangeAdvDialog;
    //优惠券弹窗
    private OrderCouponDialog cashCouponDialog;
    private ShapeText stIndex;
    private ShapeText stOrder;
    private ImageView ivAdv;

    private MineApi mineApi;
    /**
     * Chooses which parts of the orderResult reply apply and which main tab the order button
     * opens.
     */
    private SubmitOrderType submitOrderType;

    /**
     * Each argument becomes an extra read back in onInitViews or showIntentDetail; ids must parse
     * as a JSON array of integers, as onRequestSucceed expects.
     */
    public static void start(Context context, SubmitOrderType type, String name, String price, String coin, String bean, String ids, String bids) {
        Intent intent = new Intent(context, PaymentSuccessfulAty.class);
        intent.putExtra("submitOrderType", type);
        intent.putExtra("name", name);
        intent.putExtra("price", price);
        intent.putExtra("coin", coin);
        intent.putExtra("bean", bean);
        intent.putExtra("orderIds", ids);
        intent.putExtra("bids", bids);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_payment_successful;
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        tvTag = findViewById(R.id.tv_tag);
        tvPrice = findViewById(R.id.tv_price);
        tvDesc = findViewById(R.id.tv_desc);
        tvGoMall = findViewById(R.id.tv_go_mall);
        stIndex = findViewById(R.id.st_index);
        stOrder = findViewById(R.id.st_order);
        ivAdv = findViewById(R.id.iv_adv);
        addClick(tvGoMall, stIndex, stOrder, ivAdv);

        // Read before any request is sent, because the replies branch on it.
        submitOrderType =  (SubmitOrderType) getIntent().getSerializableExtra("submitOrderType");
        name = Text.from(getIntent().getStringExtra("name"));
        price = Text.from(getIntent().getStringExtra("price"));
        bean = Text.from(getIntent().getStringExtra("bean"));
        coin = Text.from(getIntent().getStringExtra("coin"));
        bids = Text.from(getIntent().getStringExtra("bids"));
        Log.i(PaymentSuccessfulAty.class.getSimpleName(), "price=" + price + ",bean=" + bean+ ",coin=" + coin + ",bids=" + bids);
        orderApi = new OrderApi();
        mineApi = new MineApi();
        showIntentDetail();
        // Its reply in onRequestSucceed sends the orderResult and ad requests, so the rest of the
        // screen fills only after this request succeeds.
        mineApi.userCenter(getContext(),this); //刷新用户数据
        Cache.setUpdateMine(getContext(), true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_adv:
                // When Client.isInstall finds the package below, this link opens through an
                // ACTION_VIEW intent; otherwise the mall page loads in WebAty.
                String url = "myapp://www.mall.example/main";
                String packageName = "com.tangten.dasheng";
                if (Client.isInstall(getContext(), packageName)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    getContext().startActivity(intent);
                } else {
                    WebAty.start(getContext(), "云途商城", "https://www.mall.example/");
                }
                break;
            case R.id.st_index:
                // Finishes this screen after opening the main one; the order button below does not
                // call finish.
                startActivity(MainAty.class);
                finish();
                break;
            case R.id.st_order:
                Bundle bundle = new Bundle();
                // City-wide voucher orders open the voucher tab; every other order type opens the
                // order list.
                if (submitOrderType == SubmitOrderType.CITYWIDE_VOUCHER) {
                    bundle.putSerializable("mainType", MainType.CITYWIDE_VOUCHER);
                } else {
                    bundle.putSerializable("mainType", MainType.CHECK_ORDER);
                }
                startActivity(MainAty.class, bundle);
                break;
            case R.id.tv_go_mall:
                WebAty.start(getContext(), "云途商城", "https://www.mall.example/");
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppActionBar().hide();
        AppActivityManager.getInstance().remove(SubmitOrderAty.class);
    }

    //返点券展示的弹窗
    private void showCashCoupons(Coupon coupon){
        // A null coupon in the orderResult reply shows no dialog.
        if (coupon == null) {
            return;
        }

        // A new dialog is built on each call, and the field keeps only the latest one.
        cashCouponDialog = new OrderCouponDialog(getContext());
        cashCouponDialog.showCoupon(coupon);
        cashCouponDialog.show();
    }

    //推广弹窗
    private void showExchangeAdv(Adv adv){
        exchangeAdvDialog = new ExchangeAdvDialog(getContext());
        exchangeAdvDialog.setDetail(adv);
        exchangeAdvDialog.show();
    }

    private void showIntentDetail() {
        orderIds = Text.from(getIntent().getStringExtra("orderIds"));
        // Checks run for coin, then bean, then price, each as an exact string comparison with "0",
        // so each later match overwrites the text: with coin "3", bean "0" and price "12.5", the ￥
        // line for 12.5 is what remains.
        if(!TextUtils.equals(coin,"0")){
            tvPrice.setText("云金币" + Decimal.format(coin, 2));
        }
        if(!TextUtils.equals(bean,"0")){
            tvPrice.setText("云豆" + Decimal.format(bean, 2));
        }
        if(!TextUtils.equals(price,"0")){
            tvPrice.setText("￥" + Decimal.format(price, 2));
        }

        // Sends every id in orderIds, not only the first one.
        orderApi.paySuccessConfirme(getContext(), "1", orderIds, this);
    }

    private void requestVoicePay(String bid, int product_id_type) {
        String msg = "您有新的筋斗云订单,请及时处理";
        // Product types 2 to 6 each pick a type-specific new-order message; 1 or any other value
        // keeps the general message set above.
        switch (product_id_type) {
            case 2:
                msg = "您有新的筋斗云团购订单,请及时处理";
                break;
            case 3:
                msg = "您有新的筋斗云代金券订单,请及时处理";
                break;
            case 4:
                msg = "您有新的筋斗云限时秒杀订单,请及时处理";
                break;
            case 5:
                msg = "您有新的筋斗云拼团订单,请及时处理";
                break;
            case 6:
                msg = "您有新的筋斗云9块9订单,请及时处理";
                break;
        }
        orderApi.voicePlay(getContext(), bid, msg, this);
    }

    /**
     * Builds the sentence from HTML font spans: fixed text in grey, and both values in orange, the
     * first placed as the amount gained by this purchase and the second as the total.
     */
    private void showDesc(String exp_user_score_jb, String yjb) {
        StringBuffer buffer = new StringBuffer();
        String s0 = "此次消费获得";
        String s1 = exp_user_score_jb;
        String s2 = "个云金币，共有云金币";
        String s3 = yjb;
        String s4 = "个";

        buffer
                .append("<font color='#333333'>")
                .append(s0)
                .append("</font>")
                .append("<font color='#FD4900'>")
                .append(s1)
                .append("</font>")
                .append("<font color='#333333'>")
                .append(s2)
                .append("</font>")
                .append("<font color='#FD4900'>")
                .append(s3)
                .append("</font>")
                .append("<font color='#333333'>")
                .append(s4)
                .append("</font>");
        tvDesc.setText(Html.fromHtml(buffer.toString()));
        // Only the first value controls visibility: "0.00" parses to 0 and hides both the text and
        // the mall link, while "1.50" shows them.
        double value = Numeric.parseDouble(exp_user_score_jb);
        tvDesc.setVisibility(value > 0 ? View.VISIBLE : View.GONE);
        tvGoMall.setVisibility(value > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // userCenter is the first reply in the chain, and the orderResult and getAdData requests
        // are sent only from here.
        if (url.contains("userCenter")) {
            UserInfo info = JSON.toObject(body.getData(), UserInfo.class);
            coinValue = Decimal.format(info.getGolden_coin());
            beanValue = Decimal.format(info.getGolden_bean());
            // Only element 0 is used, so the array needs at least one id.
            List<Integer> ids = JSON.toCollection(orderIds, Integer.class);
            orderApi.orderResult(getContext(), ids.get(0) + "", this);

            orderApi.getAdData(getContext(), "32", this); //获取广告
        }

        if (url.contains("orderResult")) {
            OrderResult result = JSON.toObject(body.getData(), OrderResult.class);
            // The gained amount goes through Decimal.format; the total is passed on as received.
            showDesc(Decimal.format(result.getExp_user_score_jb()), result.getUser_yjb());
            ImageLoader.show(getContext(), result.getAdimage(), ivAdv, R.mipmap.ic_pay_adv);

            // Only voucher, group-buy and buy-now orders get the coupon dialog and the voice
            // notification request.
            if (submitOrderType == SubmitOrderType.VOUCHER ||
                    submitOrderType == SubmitOrderType.GROUP_BUY ||
                    submitOrderType == SubmitOrderType.BUY_NOW) {
                showCashCoupons(result.getCoupon());
                requestVoicePay(result.getProduct_bid(), result.getProduct_type_id());
            }
            // For city-wide vouchers, the order button is relabelled to point at the voucher
            // cards, which matches the tab chosen in onClick.
            if (submitOrderType == SubmitOrderType.CITYWIDE_VOUCHER) {
                stOrder.setText("查看券卡");
            }
        }
        if (url.contains("voicePlay")) {
        }
        // Each getAdData reply builds and opens a new promotion dialog.
        if (url.contains("getAdData")) {
            Adv adv = JSON.toObject(body.getData(), Adv.class);
            showExchangeAdv(adv);
        }
    }

}
