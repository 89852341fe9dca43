package com.tallarix.eepcshopmang.app;

import android.content.Context;
import android.content.Intent;

import com.tallarix.eepcshopmang.listener.OnGlobalMessageListener;
import com.tallarix.eepcshopmang.utils.ActivityMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide messages between screens, sent as ActivityMessage broadcasts. Each registered listener
 * gets its own ActivityMessage receiver, kept here so that unregister needs only the listener.
 * The message id is ActivityMessage's "type" extra: 1 user info, 2 exchange tab, 4 message count reset,
 * 5 message count request, 7 receipt records.
 */
public class GlobalMessage {

    private static final Map<OnGlobalMessageListener, ActivityMessage> receivers = new HashMap<>();
    private static final Map<OnGlobalMessageListener, Context> contexts = new HashMap<>();

    public static void register(Context context, OnGlobalMessageListener listener) {
        ActivityMessage receiver = new ActivityMessage();
        receiver.setOnActivityMessageListener(listener::onGlobalMessageReceive);
        ActivityMessage.register(context, receiver);
        receivers.put(listener, receiver);
        contexts.put(listener, context);
    }

    /**
     * Does nothing for a listener that is not registered.
     */
    public static void unregister(OnGlobalMessageListener listener) {
        ActivityMessage receiver = receivers.remove(listener);
        Context context = contexts.remove(listener);
        if (receiver != null) {
            ActivityMessage.unregister(context, receiver);
        }
    }

    /**
     * 更新用户信息
     */
    public static void updateUser(Context context) {
        ActivityMessage.notifyUserInfo(context);
    }

    /**
     * 切换到兑换
     */
    public static void checkExchange(Context context) {
        Intent intent = new Intent(ActivityMessage.ACTION_MAIN_MSG);
        intent.setPackage(context.getPackageName());
        intent.putExtra("type", ActivityMessage.TYPE_CHECK_MSG);
        context.sendBroadcast(intent);
    }

    /**
     * 请求未读消息数
     */
    public static void requestMsgCount(Context context) {
        ActivityMessage.requestMsgCount(context);
    }

    /**
     * 未读消息数清零
     */
    public static void resetMsgCount(Context context) {
        ActivityMessage.resetMsgCount(context);
    }

    /**
     * 更新收款记录
     */
    public static void updateReceiptRecords(Context context) {
        Intent intent = new Intent(ActivityMessage.ACTION_MAIN_MSG);
        intent.setPackage(context.getPackageName());
        intent.putExtra("type", 7);
        context.sendBroadcast(intent);
    }

}
