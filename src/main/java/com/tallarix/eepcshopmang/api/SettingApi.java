/*
 * Two calls start from getRequestParams(context). One POSTs an openid and a tag to
 * bindThirdPartyAccountAPP, and the other GETs getBindOpenid with no fields beyond the base
 * parameters, returning its result only through the listener.
 */
package com.tallarix.eepcshopmang.api;

import android.content.Context;

import androidx.ok.api.OnRequestListener;
import androidx.ok.api.RequestParams;

import com.tallarix.eepcshopmang.app.BaseApi;

public class SettingApi extends BaseApi {
    public void bindThirdPartyAccountAPP(Context context, String openid, String tag,OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("openid", openid);
        params.add("tag", tag);
        api().post(context, "/index.php/client/bindThirdPartyAccountAPP", params, listener);
    }
    public void getBindOpenid(Context context, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        api().get(context, "/index.php/share/getBindOpenid", params, listener);
    }
}
