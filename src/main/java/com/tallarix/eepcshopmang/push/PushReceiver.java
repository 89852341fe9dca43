package com.tallarix.eepcshopmang.push;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 极光推送回调：别名设置结果记入Push，点击通知交给PushClick跳转
 */
public class PushReceiver extends JPushMessageReceiver {

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage message) {
        Push.setPushAliasCode(context, message.getErrorCode());
        // Only a set alias (deleting reports none) starts the ten-second guard of Push.setAlias.
        if (message.getErrorCode() == 0 && message.getAlias() != null) {
            Push.setAliasTime(context, System.currentTimeMillis());
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        try {
            JSONObject extras = new JSONObject(message.notificationExtras);
            new PushClick(context).onClick(extras.optString("skip_type"), extras.optString("order_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
