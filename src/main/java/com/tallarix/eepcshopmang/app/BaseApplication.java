/*
 * Application entry point that configures the request library and the password rule on every
 * launch and keeps itself in the static app field. The database, map, push and file viewer SDKs
 * start only if Cache reports that the agreement is accepted; otherwise they wait until
 * agreementInitialize is called. initializeApi also sets Configure.BASE_URL, which the base
 * activity, fragment and request result use to decide which replies to parse.
 */
package com.tallarix.eepcshopmang.app;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.io.core.core.TBS;
import androidx.multidex.MultiDex;
import androidx.ok.api.Api;
import androidx.ui.core.sqlite.SQLite;
import androidx.ui.core.util.Validator;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.common.BaiduMapSDKException;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.utils.ImageLoader;

public class BaseApplication extends Application {

    public static BaseApplication app;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so that classes in secondary dex
        // files can be loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        initializeApi();
        initValidator();
        if (Cache.isAgreeAgreement(this)) {
            agreementInitialize();
        }
    }

    /**
     * Runs at startup only when the agreement is already accepted; otherwise it runs only when
     * some caller invokes it. The file viewer's image hook shows each file through ImageLoader.
     */
    public void agreementInitialize() {
        Log.i("Agreement", "->agreementInitialize");
        initializeSQLite();
        initializeMapSDK();
        initializePushSDK();
        TBS.initialize(this, "YOUR_TBS_KEY")
                .imageLoader((view, filepath) -> {
                    ImageLoader.show(view.getContext(), filepath, view, 0);
                })
        ;
    }

    public void initializeSQLite() {
        SQLite.initialize(this);
    }

    public void initializePushSDK() {
        // Collection consent is granted and debug mode is turned on before the push SDK is
        // initialized.
        JCollectionAuth.setAuth(this, true);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    public void initValidator() {
        // Requires at least one digit and at least one letter, with 6 to 16 characters in total:
        // "abc123" matches, while "abcdef" fails the digit lookahead.
        Validator.REGEX_PASSWORD = "^(?=.*[0-9])(?=.*[a-zA-Z])(.{6,16})$";
    }

    public void initializeApi() {
        // Three base addresses are registered under the keys -1, -3 and -2, and the cached base
        // URL chooses which key becomes active; a cached URL that matches none of them means
        // address is never called.
        androidx.ok.api.Configure configure = Api.initialize(this);
        configure.debug(true);
        configure.contentType("multipart/form-data; charset=utf-8");
        configure.url(-1, "https://testapi.shop.example");
        configure.url(-3, "https://oltestapi.shop.example");
        configure.url(-2, "https://api.shop.example");
        configure.singleton(true);
        Configure.BASE_URL = Cache.getBaseUrl(this);
        if (Configure.BASE_URL.equals("https://testapi.shop.example")) {
            configure.address(-1);
        }
        if (Configure.BASE_URL.equals("https://oltestapi.shop.example")) {
            configure.address(-3);
        }
        if (Configure.BASE_URL.equals("https://api.shop.example")) {
            configure.address(-2);
        }
    }

    /**
     * Returns the display label for the current base URL, or an empty string when it matches none
     * of the three registered addresses.
     */
    public static String baseUrlName() {
        if (Configure.BASE_URL.equals("https://testapi.shop.example")) {
            return "测试服务器";
        } else if (Configure.BASE_URL.equals("https://oltestapi.shop.example")) {
            return "生产服务器";
        } else if (Configure.BASE_URL.equals("https://api.shop.example")) {
            return "正式服务器";
        } else {
            return "";
        }
    }

    public void initializeMapSDK() {
        // Privacy consent is set before initialize; an initialization failure is only printed, and
        // startup carries on without the map.
        SDKInitializer.setAgreePrivacy(this, true);
        try {
            SDKInitializer.initialize(this);
        } catch (BaiduMapSDKException e) {
            e.printStackTrace();
        }
    }
}
