/*
 * Gives each instance its own OkApi client, which is used for requests and for cancelling them by
 * context, and builds request params that carry the cached token as a header.
 */
package com.tallarix.eepcshopmang.app;

import android.content.Context;

import androidx.ok.api.Api;
import androidx.ok.api.OkApi;
import androidx.ok.api.RequestParams;

import com.tallarix.eepcshopmang.utils.Cache;

public class BaseApi {
    private Api api;

    public BaseApi() {
        this.api = new OkApi();
    }

    public Api api() {
        return api;
    }

    public void cancel(Context context) {
        api.cancel(context);
    }

    protected RequestParams getRequestParams(Context context) {
        // The token is read from Cache on each call rather than stored in this class.
        RequestParams params = new RequestParams();
        params.addHeader("token", Cache.getToken(context));
        return params;
    }
}
