/*
 * Calls two WeChat mini-program endpoints by absolute URL, not a relative server path. token
 * fetches an access token, and getwxacodeunlimit then needs that token as its access_token
 * argument, so token must succeed first.
 */
package com.tallarix.eepcshopmang.api;

import android.content.Context;

import androidx.ok.api.OnRequestListener;
import androidx.ok.api.RequestParams;

import com.tallarix.eepcshopmang.app.BaseApi;

import java.net.URLEncoder;

/**
 * 微信小程序
 */
public class MinProgramApi extends BaseApi {
    /**
     * 获取access_token
     * @param context 上下文对象
     * @param onRequestListener 回调接口
     */
    public void token(Context context, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("grant_type", "client_credential");
        requestParams.add("appid", "YOUR_WECHAT_APP_ID");
        requestParams.add("secret", "YOUR_WECHAT_APP_SECRET");
        api().get(context, "https://api.weixin.qq.com/cgi-bin/token", requestParams, onRequestListener);
    }

    //获取小程序码
    public void getwxacodeunlimit(Context context, String access_token, String scene, String page, OnRequestListener onRequestListener) {
        RequestParams requestParams = getRequestParams(context);
        requestParams.add("access_token", access_token);
        // scene and page are URL-encoded before being added; the one-argument URLEncoder.encode
        // uses the platform default charset.
        requestParams.add("scene", URLEncoder.encode(scene));
        requestParams.add("page", URLEncoder.encode(page));
        api().get(context, "https://api.weixin.qq.com/wxa/getwxacodeunlimit", requestParams, onRequestListener);
    }
}
