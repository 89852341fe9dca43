package com.tallarix.eepcshopmang.api;

import android.os.Handler;
import android.os.Looper;

import com.tallarix.eepcshopmang.app.BaseApplication;
import com.tallarix.eepcshopmang.utils.Cache;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 旧版接口(APIService)的 Retrofit,服务器地址取 Cache.getBaseUrl,回复按 Gson 解析,
 * 回调在主线程
 */
public class RetrofitWrapper {

    private static RetrofitWrapper instance;
    private final Retrofit retrofit;
    private final String baseUrl;

    private RetrofitWrapper(String baseUrl) {
        this.baseUrl = baseUrl;
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    /**
     * Built again when the saved server address has changed.
     */
    public static synchronized RetrofitWrapper getInstance() {
        String url = Cache.getBaseUrl(BaseApplication.app);
        url = url.endsWith("/") ? url : url + "/";
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new RetrofitWrapper(url);
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
