package com.tallarix.eepcshopmang.pay;

import android.content.Context;
import android.util.Log;

import androidx.ok.api.OnRequestListener;
import androidx.ok.api.Request;
import androidx.ui.core.app.AppToast;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Numeric;

import com.tallarix.eepcshopmang.api.OrderApi;
import com.tallarix.eepcshopmang.app.BaseRequestResult;
import com.tallarix.eepcshopmang.dialog.ChoosePayDialog;
import com.tallarix.eepcshopmang.dialog.PaymentPasswordDialog;
import com.tallarix.eepcshopmang.listener.OnBaseRequestListener;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.model.UserInfo;
import com.tallarix.eepcshopmang.scan.WeChatApplet;
import com.tallarix.eepcshopmang.type.PayType;
import com.tallarix.eepcshopmang.type.SubmitOrderType;
import com.tallarix.eepcshopmang.utils.Cache;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单支付. Pays orders that were just placed, or an unpaid order from the order list.
 * A cash amount is paid through the channel picked in ChoosePayDialog: the balance in the app
 * (with the payment password), or WeChat (when installed) or Alipay in their mini program.
 * Orders paid only in 云金币/云豆 need just the payment password. An in-app payment is confirmed with
 * paySuccessConfirme, whose answer goes to the calling screen, which then asks getPayResult; after
 * a mini-program payment the screen asks getPayResult itself when the user comes back.
 */
public class OrderPay implements OnBaseRequestListener {

    private final Context context;
    private final OrderApi orderApi;
    private SubmitOrderType orderType;
    private List<String> bids = new ArrayList<>();
    private List<String> orderIds = new ArrayList<>();
    private String price = "0";
    private String coin = "0";
    private String bean = "0";

    /**
     * The context is the calling screen; it receives the paySuccessConfirme answer.
     */
    public OrderPay(Context context) {
        this.context = context;
        this.orderApi = new OrderApi();
    }

    /**
     * Pays one order in cash.
     */
    public void pay(SubmitOrderType orderType, List<String> bids, String payOkMoney, String orderId,
                    int payMethod, int buyMethod) {
        pay(orderType, bids, payOkMoney, "0", "0", orderId, payMethod, buyMethod);
    }

    /**
     * Pays one order whose price is cash plus 云金币 (coin) and/or 云豆 (bean).
     */
    public void pay(SubmitOrderType orderType, List<String> bids, String money, String coin, String bean,
                    String orderId, int payMethod, int buyMethod) {
        List<String> ids = new ArrayList<>();
        ids.add(orderId);
        start(orderType, bids, money, coin, bean, ids, payMethod, buyMethod);
    }

    /**
     * Pays the orders of a cart checkout together, one per merchant.
     */
    public void pay(String payOkMoney, List<String> bids, List<?> orderIds, int payMethod, int buyMethod) {
        List<String> ids = new ArrayList<>();
        for (Object id : orderIds) {
            ids.add(String.valueOf(id));
        }
        start(SubmitOrderType.BUY_NOW, bids, payOkMoney, "0", "0", ids, payMethod, buyMethod);
    }

    private void start(SubmitOrderType orderType, List<String> bids, String money, String coin, String bean,
                       List<String> orderIds, int payMethod, int buyMethod) {
        this.orderType = orderType;
        this.bids = bids == null ? new ArrayList<>() : bids;
        this.orderIds = orderIds;
        this.price = money == null ? "0" : money;
        this.coin = coin == null ? "0" : coin;
        this.bean = bean == null ? "0" : bean;
        Log.i(OrderPay.class.getSimpleName(), "->pay orderType=" + orderType + ",orderIds=" + getOrderIdsParams()
                + ",price=" + price + ",coin=" + coin + ",bean=" + bean + ",payMethod=" + payMethod + ",buyMethod=" + buyMethod);
        if (Numeric.parseDouble(price) > 0) {
            showChoosePay();
        } else {
            showPaymentPassword();
        }
    }

    private void showChoosePay() {
        ChoosePayDialog dialog = new ChoosePayDialog(context);
        dialog.setPrice(price);
        UserInfo userInfo = Cache.getUserInfo(context);
        if (userInfo != null) {
            dialog.setUserBalance(userInfo.getMoney());
        }
        dialog.setOrderType(orderType);
        dialog.setOnChoosePayDialogListener(type -> {
            String token = Cache.getToken(context);
            if (type == PayType.BALANCE) {
                showPaymentPassword();
            }
            if (type == PayType.WECHAT) {
                if (!Client.isInstall(context, "com.tencent.mm")) {
                    AppToast.show(context, "请先安装微信");
                    return;
                }
                WeChatApplet.startOrderPay(context, getOrderTypeCode(), token, "", getOrderIdsParams());
            }
            if (type == PayType.ALIPAY) {
                AlipayApplet.startOrderPay(context, getOrderTypeCode(), token, "", getOrderIdsParams());
            }
        });
        dialog.showPayChannel();
    }

    private void showPaymentPassword() {
        PaymentPasswordDialog dialog = new PaymentPasswordDialog(context);
        dialog.setDescribe("订单支付");
        dialog.setPrice(getAmountText());
        dialog.setOnPaymentPasswordInputListener((d, password) -> {
            d.dismiss();
            requestPay("0", password);
        });
        dialog.show();
    }

    /**
     * Group-type orders and city-wide coupons have their own payment calls, each for one order.
     */
    private void requestPay(String payType, String password) {
        BaseRequestResult result = new BaseRequestResult(context, this);
        if (getOrderTypeCode() == 1) {
            orderApi.groupOrderPay(context, getOrderId(), payType, password, "", result);
        } else if (orderType == SubmitOrderType.CITYWIDE_VOUCHER) {
            orderApi.couponOnlinePay(context, getOrderId(), payType, password, "", result);
        } else {
            orderApi.onlinePay(context, getOrderIdsParams(), payType, password, "", result);
        }
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody data) {
        if (url.contains("onlinePay") || url.contains("groupOrderPay") || url.contains("couponOnlinePay")) {
            OnRequestListener listener = context instanceof OnRequestListener ? (OnRequestListener) context : null;
            orderApi.paySuccessConfirme(context, String.valueOf(getOrderTypeCode()), getOrderIdsParams(), listener);
        }
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {
        // BaseRequestResult has already shown the message; the order stays unpaid.
    }

    /**
     * 订单类型：0普通订单 1团购订单
     */
    private int getOrderTypeCode() {
        if (orderType == SubmitOrderType.GROUP_BUY || orderType == SubmitOrderType.EXCHANGE
                || orderType == SubmitOrderType.DISCOUNT_AREA) {
            return 1;
        }
        return 0;
    }

    private String getAmountText() {
        if (Numeric.parseDouble(price) > 0) return "￥" + Decimal.format(price, 2);
        if (Numeric.parseDouble(coin) > 0) return "云金币" + Decimal.format(coin, 2);
        if (Numeric.parseDouble(bean) > 0) return "云豆" + Decimal.format(bean, 2);
        return "￥0.00";
    }

    /**
     * The first order id, or "" before pay.
     */
    public String getOrderId() {
        return orderIds.isEmpty() ? "" : orderIds.get(0);
    }

    /**
     * The order ids as a JSON array, numeric ids as numbers, e.g. [12,13]; "" before pay.
     */
    public String getOrderIdsParams() {
        if (orderIds.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < orderIds.size(); i++) {
            String id = orderIds.get(i);
            if (i > 0) builder.append(",");
            builder.append(id != null && id.matches("\\d+") ? id : JSONObject.quote(id));
        }
        return builder.append("]").toString();
    }

    public String getPrice() {
        return price;
    }

    public String getCoin() {
        return coin;
    }

    public String getBean() {
        return bean;
    }

    /**
     * The merchant ids as a JSON array of strings.
     */
    public String getBidsJson() {
        return new JSONArray(bids).toString();
    }

}
