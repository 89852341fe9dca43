package com.tallarix.eepcshopmang.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AlipayApplet {

    /**
     * 订单支付
     * @param context 上下文
     * @param order_type 订单类型
     * @param token 口令
     * @param open_id 支付宝的open_id
     * @param order_ids 商品的订单id
     */
    public static void startOrderPay(Context context,
                                     int order_type,
                                     String token,
                                     String open_id,
                                     String order_ids) {

        String appId = "YOUR_ALIPAY_APP_ID";
        StringBuffer query = new StringBuffer();
        // token, open_id and order_ids must not contain & or =, because they are joined raw and
        // start encodes only the whole string.
        query.append("order_type=").append(order_type)
                .append("&")
                .append("token=").append(token)
                .append("&")
                .append("open_id=").append(open_id)
                .append("&")
                .append("order_ids=").append(order_ids);
        start(context, appId, "pages/appPay/index", query.toString());
    }

    /**
     * 使用 Scheme Code 打开小程序
     * @param context 上下文
     * @param appId 小程序的appId
     * @param page 小程序跳转地址
     * @param query 小程序的参数
     */
    public static void start(Context context, String appId, String page, String query) {
        try {
            StringBuffer stringBuffer = new StringBuffer("alipays://platformapi/startapp?");

            // addAppId
            stringBuffer.append("appId=").append(appId).append("&");

            // addPage
            stringBuffer.append("page=").append(page).append("&");

            // addPageQuery
            String encode = URLEncoder.encode(query, "UTF-8");
            // The query is encoded as one value so its & and = stay inside it, e.g. "a=1&b=2"
            // becomes "a%3D1%26b%3D2".
            stringBuffer.append("query=").append(encode);

            // The query may carry the user's token, so only non-sensitive parts are logged
            Log.i(AlipayApplet.class.getSimpleName(), "-->appId=" + appId + ", page=" + page);

            Uri uri = Uri.parse(stringBuffer.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);

        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch is not expected to run.
            e.printStackTrace();
        }
    }
}
