package cn.jiguang.api.utils;

import android.content.Context;

/**
 * Stand-in for the JiGuang core's collection consent (the real JPush SDK can't be had here):
 * JPushInterface.init starts the push service only once this consent is given.
 */
public class JCollectionAuth {

    private static boolean auth;

    public static void setAuth(Context context, boolean auth) {
        JCollectionAuth.auth = auth;
    }

    public static boolean getAuth(Context context) {
        return auth;
    }

}
