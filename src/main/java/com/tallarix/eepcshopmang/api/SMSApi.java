/*
 * Wraps three POST calls under /share: two send a phone number with a tag chosen by the caller,
 * and the third sends a phone number and vcode with the tag fixed to "App". Each call builds its
 * own parameters and passes the listener to api().post, so the result comes back only through that
 * listener.
 */
package com.tallarix.eepcshopmang.api;

import android.content.Context;

import androidx.ok.api.OnRequestListener;
import androidx.ok.api.RequestParams;

import com.tallarix.eepcshopmang.app.BaseApi;

public class SMSApi extends BaseApi {
    public void registeredGetSms(Context context,String phone,String tag, OnRequestListener listener){
        // Starts from a bare RequestParams instead of getRequestParams(context), so only the
        // fields added below go into the request.
        RequestParams params= new RequestParams();
        params.add("phone",phone);
        params.add("tag",tag);
        api().post(context,"/share/registeredGetSms",params,listener);
    }
    public void unregisteredGetSms(Context context,String phone,String tag, OnRequestListener listener){
        RequestParams params= new RequestParams();
        params.add("phone",phone);
        params.add("tag",tag);
        api().post(context,"/share/unregisteredGetSms",params,listener);
    }
    public void phoneCodeVerification(Context context,String phone,String vcode, OnRequestListener listener){
        RequestParams params= new RequestParams();
        params.add("phone",phone);
        params.add("vcode",vcode);
        // The tag is fixed here, while the two send methods above take it from the caller.
        params.add("tag","App");
        api().post(context,"/share/phoneCodeVerification",params,listener);
    }
}
