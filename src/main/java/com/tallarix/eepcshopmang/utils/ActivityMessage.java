/*
 * Passes messages between parts of the app as broadcasts on one shared action string, limited to
 * the app's own package. Static sender methods build an intent through newMessageIntent, put an
 * int "type" extra plus any payload extras, and broadcast it. An instance registered via register
 * receives these in onReceive and hands the type and intent to the single listener set on it. A
 * receiver sees messages only after register and should be removed with unregister on the same
 * context.
 */
package com.tallarix.eepcshopmang.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.tallarix.eepcshopmang.listener.OnActivityMessageListener;

public class ActivityMessage extends BroadcastReceiver {
    public static final String ACTION_MAIN_MSG = "JDY_ACTION_MAIN_MSG";

    /**
     * These values travel in the "type" extra; onReceive reads a missing extra as 0, which matches
     * none of them.
     */
    public static final int TYPE_NOTIFY_USER_INFO = 1;
    public static final int TYPE_CHECK_MSG = 2;
    public static final int TYPE_MSG_COUNT_UPDATE = 3;
    public static final int TYPE_MSG_COUNT_RESET = 4;
    public static final int TYPE_MSG_REQUEST = 5;
    public static final int TYPE_WRITE_OFF_SUCCEED = 6;
    public static final int TYPE_AGREE_PRIVACY = 7;
    public static final int TYPE_MSG_COUNT_SETTING = 4;

    /**
     * Holds one listener; setting another replaces it, and while none is set, received messages
     * are dropped without notice.
     */
    private OnActivityMessageListener onActivityMessageListener;

    public void setOnActivityMessageListener(OnActivityMessageListener listener) {
        onActivityMessageListener = listener;
    }

    public static void register(Context context, ActivityMessage receiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_MAIN_MSG);
        // From Android 13 the not-exported flag stops other apps from delivering broadcasts to
        // this receiver; older versions register without that flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }

    private static Intent newMessageIntent(Context context) {
        Intent intent = new Intent(ACTION_MAIN_MSG);
        // Binding the intent to this package keeps the broadcast from reaching receivers in other
        // apps.
        intent.setPackage(context.getPackageName());
        return intent;
    }

    public static void unregister(Context context, ActivityMessage receiver) {
        // A null receiver is skipped, but unregistering one that was never registered makes the
        // platform throw IllegalArgumentException.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }



    public static void notifyUserInfo(Context context) {
        // Any failure while building or sending is printed and swallowed, so callers get no signal
        // that a message was not delivered.
        try {
            Intent intent = newMessageIntent(context);
            intent.putExtra("type", TYPE_NOTIFY_USER_INFO);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateMsgCount(Context context, int count, boolean increase) {
        try {
            Intent intent = newMessageIntent(context);
            intent.putExtra("type", TYPE_MSG_COUNT_UPDATE);
            // The count and the increase flag ride along as extras for the listener to read; this
            // class does not interpret them.
            intent.putExtra("count", count);
            intent.putExtra("increase", increase);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setMsgCount(Context context, int count) {
        try {
            Intent intent = newMessageIntent(context);
            intent.putExtra("type", TYPE_MSG_COUNT_SETTING);
            intent.putExtra("count", count);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void resetMsgCount(Context context) {
        try {
            Intent intent = newMessageIntent(context);
            intent.putExtra("type", TYPE_MSG_COUNT_RESET);
            // The reset extra is always true here, so a listener can test for it alongside the
            // type.
            intent.putExtra("reset", true);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void requestMsgCount(Context context) {
        try {
            Intent intent = newMessageIntent(context);
            intent.putExtra("type", TYPE_MSG_REQUEST);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void writeOffSucceed(Context context) {
        try {
            Intent intent = newMessageIntent(context);
            intent.putExtra("type", TYPE_WRITE_OFF_SUCCEED);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void agreePrivacy(Context context) {
        try {
            Intent intent = newMessageIntent(context);
            intent.putExtra("type", TYPE_AGREE_PRIVACY);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The check repeats the filter set in register, so only the shared action reaches the
        // listener.
        if (intent.getAction().equals(ACTION_MAIN_MSG)) {
            Log.i(ActivityMessage.class.getSimpleName(), "->onReceive ACTION_MAIN_MSG");

            int type = intent.getIntExtra("type", 0);
            if (onActivityMessageListener != null) {
                // With the plain registerReceiver calls used in register, this runs on the main
                // thread, so listener work should stay short.
                onActivityMessageListener.onActivityMessageReceive(context, intent, type);
            }
        }
    }
}
