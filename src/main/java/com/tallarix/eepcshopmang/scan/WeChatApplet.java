/*
 * Builds a page path with a query string for a WeChat mini program and asks the WeChat app,
 * through the OpenSDK, to open that page. Each of the three builders fixes a page path, appends
 * its arguments as key=value pairs joined by '&', logs the result and passes it to start. start
 * holds the app and mini program identifiers and requests the release build.
 */
package com.tallarix.eepcshopmang.scan;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 小程序跳转接口
 */
public class WeChatApplet {

    private static final String TAG = WeChatApplet.class.getSimpleName();

    /**
     * 启动订单支付
     *
     * @param context
     * @param order_type
     * @param token
     * @param open_id
     * @param order_ids
     */
    public static void startOrderPay(Context context, int order_type, String token, String open_id, String order_ids) {
        // Arguments are appended exactly as given, with no URL encoding. For example, order_type 1
        // and order_ids "5,6" give
        // /pages/appPay/index?order_type=1&token=...&open_id=...&order_ids=5,6.
        StringBuffer stringBuffer = new StringBuffer("/pages/appPay/index?");
        stringBuffer.append("order_type=")
                .append(order_type)
                .append("&")
                .append("token=")
                .append(token)
                .append("&")
                .append("open_id=")
                .append(open_id)
                .append("&")
                .append("order_ids=")
                .append(order_ids);
        // the path carries the token, so only the non-secret parameters are logged
        Log.i(TAG, "->[startOrderPay] order_type=" + order_type + "&order_ids=" + order_ids);
        start(context, stringBuffer.toString());
    }

    /**
     * 启动快捷支付
     *
     * @param context
     * @param bid 商家id
     * @param qid
     */
    public static void startOfflinePay(Context context, String bid, String qid) {
        // With bid "12" and qid "a", the path becomes /pages/offlinePay/index?bid=12&q=a. The
        // query key is q.
        StringBuffer stringBuffer = new StringBuffer("/pages/offlinePay/index?");
        stringBuffer.append("bid=")
                .append(bid)
                .append("&")
                .append("q=")
                .append(qid);
        Log.i(TAG, "->[startOfflinePay] " + stringBuffer.toString());
        start(context, stringBuffer.toString());
    }

    /**
     * 启动扫码点餐
     *
     * @param context
     * @param bid 商家id
     * @param tabId
     */
    public static void startScanMealOrder(Context context, String bid, String tabId) {
        // The table argument is sent under the key d. For example, bid 12 and tabId 7 give
        // /pagesScanMeal/pages/index/index?bid=12&d=7.
        StringBuffer stringBuffer = new StringBuffer("/pagesScanMeal/pages/index/index?");
        stringBuffer.append("bid=")
                .append(bid)
                .append("&")
                .append("d=")
                .append(tabId);
        Log.i(TAG, "->[startScanMealOrder] " + stringBuffer.toString());
        start(context, stringBuffer.toString());
    }

    public static void start(Context context, String path) {
        // A new IWXAPI is created on every call. The boolean result of sendReq is discarded, so
        // callers get no signal of whether WeChat opened the page.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID_PLACEHOLDER");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "MINI_PROGRAM_ID_PLACEHOLDER";  // 小程序原始ID
        req.path = path;  //拉起的小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        iwxapi.sendReq(req);
    }

}
