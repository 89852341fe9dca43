/*
 * Registers and removes the device's JPush alias, keeping the last alias and its sequence as JSON
 * in ShareData so a later call can reuse or delete it. setAlias runs only once the user has agreed
 * to the agreement and the stored alias time is at least ten seconds old. It then hands the alias
 * to JPushInterface and saves it. Saving always resets the stored status code to -1, and
 * deleteAlias removes the alias by its stored sequence and clears the record.
 */
package com.tallarix.eepcshopmang.push;

import android.content.Context;
import android.util.Log;

import androidx.ok.api.JSON;
import androidx.ui.core.content.ShareData;

import cn.jpush.android.api.JPushInterface;

import com.tallarix.eepcshopmang.utils.Cache;

public class Push {

    public static final String TAG = "Push";

    public static void setAlias(Context context, String alias) {
        final boolean isAgreeAgreement = Cache.isAgreeAgreement(context);
        if (!isAgreeAgreement) {
            Log.i(TAG, "->[setAlias] is not agree agreement");
            // 如果用户不同意使用个人信息则不设置别名
            return;
        }
        // The interval is now minus the stored alias time, which defaults to 0. With no time saved
        // it equals the current epoch milliseconds and passes; a time saved 3000 ms ago gives 3000
        // < 10000 and returns.
        final long aliasSucceedInterval = getAliasSucceedInterval(context);
        if (aliasSucceedInterval < 10000) {
            Log.i(TAG, "->[setAlias] is not alias succeed interval");
            // 成功十秒以内不重复设置
            return;
        }
        // A stored alias wins: its alias and sequence are sent again, and the alias argument is
        // used only when nothing is stored.
        PushAlias pushAlias = getPushAlias(context);
        if (pushAlias == null) {
            // The sequence is the current time in whole seconds, cast to int.
            int sequence = (int) (System.currentTimeMillis() / 1000);
            pushAlias = new PushAlias(sequence, alias);
        }
        Log.i(TAG, "->[setAlias] value = " + pushAlias.toString());
        JPushInterface.setAlias(context.getApplicationContext(), pushAlias.getSequence(), pushAlias.getAlias());
        setPushAlias(context, pushAlias);
    }

    /**
     * 删除别名
     *
     * @param context 上下文对象
     */
    public static void deleteAlias(Context context) {
        final PushAlias pushAlias = getPushAlias(context);
        if (pushAlias != null) {
            Log.i(TAG, "->[deleteAlias] value = " + pushAlias.toString());
            JPushInterface.deleteAlias(context, pushAlias.getSequence());
            setPushAlias(context, null);
        }
    }

    /**
     * Uses the same key as setAliasTime, so both setters and both getters share one stored value.
     */
    public static void setPushAliasTime(Context context, long time) {
        ShareData.put(context, "_PUSH_ALIAS_TIME", time);
    }

    public static long getPushAliasTime(Context context) {
        return ShareData.getLong(context, "_PUSH_ALIAS_TIME", 0);
    }

    /**
     * 设置别名
     * 缓存到本地并重置状态码
     */
    public static void setPushAlias(Context context, PushAlias pushAlias) {
        // An empty JSON object marks "no alias", which getPushAlias turns back into null.
        ShareData.put(context, "_PUSH_ALIAS", pushAlias == null ? "{}" : JSON.toJson(pushAlias));
        setPushAliasCode(context, -1);
    }

    /**
     * 获取上次设置的别名
     */
    public static PushAlias getPushAlias(Context context) {
        String value = ShareData.getString(context, "_PUSH_ALIAS", "{}");
        return value.equals("{}") ? null : JSON.toObject(value, PushAlias.class);
    }

    /**
     * 设置别名状态码
     */
    public static void setPushAliasCode(Context context, int code) {
        ShareData.put(context, "_PUSH_ALIAS_STATUS_CODE", code);
    }

    /**
     * 获取别名设置状态码
     */
    public static int getPushAliasCode(Context context) {
        // The default of -1 equals the value written on every save, so a code never set and a
        // freshly reset code read the same.
        return ShareData.getInt(context, "_PUSH_ALIAS_STATUS_CODE", -1);
    }

    // 记录别名设置时间
    public static void setAliasTime(Context context, long time) {
        ShareData.put(context, "_PUSH_ALIAS_TIME", time);
    }

    public static long getAliasTime(Context context) {
        return ShareData.getLong(context, "_PUSH_ALIAS_TIME", 0);
    }

    public static long getAliasSucceedInterval(Context context) {
        final long now = System.currentTimeMillis();
        return now - getAliasTime(context);
    }
}
