package com.tallarix.eepcshopmang.scan;

import android.content.Context;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;

import com.tallarix.eepcshopmang.api.OrderApi;
import com.tallarix.eepcshopmang.app.BaseRequestResult;
import com.tallarix.eepcshopmang.index.PaymentSuccessfulAty;
import com.tallarix.eepcshopmang.listener.OnBaseRequestListener;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.model.SubmitOrderResult;
import com.tallarix.eepcshopmang.pay.AlipayApplet;
import com.tallarix.eepcshopmang.utils.Cache;

/**
 * 扫码付款 to a merchant (offlineCodeScanningPay, consumed in the shop). pay_type "cash" is paid
 * from the account at once and opens the result page; "wx_lite" and "alipay" create the order and
 * hand it to the WeChat or Alipay mini program for the cash part.
 */
public class ScanPay implements OnBaseRequestListener {

    private final Context context;
    private final OrderApi orderApi;
    private String merchantName = "";
    private String balance;
    private String bid;
    private String payType;
    private String price = "0";
    private String coin = "0";
    private String bean = "0";

    public ScanPay(Context context) {
        this.context = context;
        this.orderApi = new OrderApi();
    }

    /**
     * Shown on the result page.
     */
    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    /**
     * 账户余额, from the screen's userCenter answer.
     */
    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * Pays money in cash; wineMoney is the 普通红包 part.
     */
    public void cashPay(String bid, String money, String wineMoney, String payType, String qid) {
        price = money;
        coin = "0";
        bean = "0";
        request(bid, 0, money, wineMoney, "", payType, "", qid);
    }

    /**
     * Pays in 云金币 (fundType 2, money is the coin count) or 云豆 (fundType 3, yundou beans plus money
     * in cash).
     */
    public void currencyPay(String bid, int fundType, String money, String yundou, String payType,
                            String payPass, String qid) {
        price = fundType == 2 ? "0" : money;
        coin = fundType == 2 ? money : "0";
        bean = fundType == 3 ? yundou : "0";
        request(bid, fundType, money, "", yundou, payType, payPass, qid);
    }

    private void request(String bid, int fundType, String money, String wineMoney, String yundou,
                         String payType, String payPass, String qid) {
        this.bid = bid;
        this.payType = payType;
        // terminal_id 1: 到店消费
        orderApi.offlineCodeScanningPay(context, bid, fundType, money, wineMoney, yundou, "1",
                getPayTypeCode(payType), payPass, "", qid, new BaseRequestResult(context, this));
    }

    /**
     * 支付方式：0余额支付 1支付宝支付 2小程序
     */
    private String getPayTypeCode(String payType) {
        if ("alipay".equals(payType)) return "1";
        if ("wx_lite".equals(payType)) return "2";
        return "0";
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        if (!url.contains("offlineCodeScanningPay")) {
            return;
        }
        SubmitOrderResult result = JSON.toObject(body.getData(), SubmitOrderResult.class);
        String orderIds = "[" + (result == null ? "" : result.getId()) + "]";
        String token = Cache.getToken(context);
        if ("wx_lite".equals(payType)) {
            WeChatApplet.startOrderPay(context, 0, token, "", orderIds);
        } else if ("alipay".equals(payType)) {
            AlipayApplet.startOrderPay(context, 0, token, "", orderIds);
        } else {
            PaymentSuccessfulAty.start(context, null, "付款给" + merchantName, price, coin, bean, orderIds,
                    "[\"" + bid + "\"]");
        }
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {
        // BaseRequestResult has already shown the message.
    }

}
