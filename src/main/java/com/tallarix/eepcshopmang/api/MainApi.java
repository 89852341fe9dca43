/*
 * Sends the account requests for phone registration, code login, password login, password check
 * and password reset, each as a POST to a /share/ path, with the result going to the caller's
 * listener. Every method here starts from a new RequestParams instead of
 * getRequestParams(context), so only the fields added in that method are sent.
 */
package com.tallarix.eepcshopmang.api;

import android.content.Context;

import androidx.ok.api.OnRequestListener;
import androidx.ok.api.RequestParams;
import androidx.ui.core.text.Text;

import com.tallarix.eepcshopmang.app.BaseApi;

public class MainApi extends BaseApi {

    /**
     * 手机号注册
     * @param context 上下文
     * @param phone   手机号
     * @param vcode   验证码
     * @param pass    登录的密码
     * @param tag     标记用户从哪里来的注册 如：App
     * @param superior    上家推荐人，为空时不提交
     * @param listener 回调监听
     */
    public void registerPhone(Context context, String phone,
                              String vcode, String pass,
                              String tag, String superior,
                              OnRequestListener listener) {
        // Built empty, so this request carries at most the five fields added below.
        RequestParams params = new RequestParams();
        params.add("phone", phone);
        params.add("vcode", vcode);
        params.add("pass", pass);
        params.add("tag", tag);
        // superior is added only when Text.isEmpty reports it non-empty, so a blank referrer is
        // left out of the request instead of being sent as an empty field.
        if (!Text.isEmpty(superior)) {
            params.add("superior", superior);
        }
        api().post(context, "/share/registerPhone", params, listener);
    }

    /**
     * Logs in with phone and verification code; tag comes from the caller here, while
     * phonePassVerification and passReset always send "App".
     */
    public void codeLogin(Context context, String phone,
                          String vcode, String tag,
                          OnRequestListener listener) {
        RequestParams params = new RequestParams();
        params.add("phone", phone);
        params.add("vcode", vcode);
        params.add("tag", tag);
        api().post(context, "/share/codeLogin", params, listener);
    }

    public void passLogin(Context context, String phone, String pass,
                         String tag,OnRequestListener listener) {
        RequestParams params = new RequestParams();
        params.add("phone", phone);
        params.add("pass", pass);
        params.add("tag", tag);
        api().post(context, "/share/passLogin", params, listener);
    }

    public void phonePassVerification(Context context, String phone, String pass,
                                      OnRequestListener listener) {
        RequestParams params = new RequestParams();
        params.add("phone", phone);
        params.add("pass", pass);
        // Fixed to "App" here and in passReset, so callers cannot choose the tag for these two
        // requests.
        params.add("tag", "App");
        api().post(context, "/share/phonePassVerification", params, listener);
    }

    public void passReset(Context context, String phone, String pass,
                          OnRequestListener listener) {
        RequestParams params = new RequestParams();
        params.add("phone", phone);
        params.add("pass", pass);
        params.add("tag", "App");
        api().post(context, "/share/passReset", params, listener);
    }
}
