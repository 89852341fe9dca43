/*
 * Opens a WeChat customer-service chat through the WeChat open SDK. It does nothing when the
 * installed WeChat reports a supported API level below the required one.
 */
package com.tallarix.eepcshopmang.utils;

import android.content.Context;

import com.android.pay.wechat.WeChatConstants;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class CustomerService {

    public static void chat(Context context) {
        // This assigns the shared static APP_ID, so every later reader of WeChatConstants sees
        // this value.
        WeChatConstants.APP_ID = "YOUR_WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(context, WeChatConstants.APP_ID);
        int wxSdkVersion = api.getWXAppSupportAPI();
        // 微信版本需支持客服会话
        if (wxSdkVersion >= 671090490) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            //企业ID
            req.corpId = "YOUR_CORP_ID";
            //客服URL
            req.url = "https://work.weixin.qq.com/kfid/YOUR_KFID";
            api.sendReq(req);
        }
    }

}
