package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

import cn.jiguang.api.utils.JCollectionAuth;

/**
 * Stand-in for JPush's JPushInterface (the real SDK and its push server can't be had here).
 * init starts the service once collection consent is given; each alias operation is checked
 * here (in place of the server) and its outcome reported to the app's JPushMessageReceiver as a
 * broadcast to its own package. A notification open is delivered the same way: an
 * {@link #ACTION_NOTIFICATION_OPENED} broadcast to the package, with the sender's extra fields
 * (JSON object text) in {@link #EXTRA_EXTRA}.
 */
public class JPushInterface {

    private static final String TAG = "JPush";
    /**
     * The action the app's JPushMessageReceiver is declared with; carries operation results.
     */
    public static final String ACTION_RECEIVER_MESSAGE = "cn.jpush.android.intent.RECEIVER_MESSAGE";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_SEQUENCE = "cn.jpush.android.SEQUENCE";
    public static final String EXTRA_ALIAS = "cn.jpush.android.ALIAS";
    public static final String EXTRA_ERROR_CODE = "cn.jpush.android.ERROR_CODE";
    /**
     * Error codes of the stand-in: the service was not started, or the alias is not valid.
     */
    public static final int ERROR_NOT_INIT = 1;
    public static final int ERROR_INVALID_ALIAS = 2;

    private static boolean debugMode;
    private static boolean inited;

    public static void setDebugMode(boolean debugMode) {
        JPushInterface.debugMode = debugMode;
    }

    public static void init(Context context) {
        if (!JCollectionAuth.getAuth(context)) {
            log("init skipped: no collection consent");
            return;
        }
        inited = true;
        log("init");
    }

    /**
     * The alias is 1 to 40 letters, digits, Chinese characters or _@!#$&*+=.| .
     */
    public static void setAlias(Context context, int sequence, String alias) {
        int code = !inited ? ERROR_NOT_INIT
                : alias == null || !alias.matches("[\\w\\u4e00-\\u9fa5@!#$&*+=.|]{1,40}") ? ERROR_INVALID_ALIAS : 0;
        report(context, sequence, alias, code);
    }

    public static void deleteAlias(Context context, int sequence) {
        int code = inited ? 0 : ERROR_NOT_INIT;
        report(context, sequence, null, code);
    }

    /**
     * The stand-in keeps no tags, so cleaning them succeeds once the service is started.
     */
    public static void cleanTags(Context context, int sequence) {
        report(context, sequence, null, inited ? 0 : ERROR_NOT_INIT);
    }

    /**
     * This install's registration id, made once and kept; "" until the service is started.
     */
    public static String getRegistrationID(Context context) {
        if (!inited) {
            return "";
        }
        SharedPreferences preferences = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        String id = preferences.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            preferences.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    private static void report(Context context, int sequence, String alias, int code) {
        log("alias " + alias + ", sequence " + sequence + ", code " + code);
        Intent intent = new Intent(ACTION_RECEIVER_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_SEQUENCE, sequence);
        intent.putExtra(EXTRA_ALIAS, alias);
        intent.putExtra(EXTRA_ERROR_CODE, code);
        context.sendBroadcast(intent);
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }

}
