package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for JPush's WakedResultReceiver (the real SDK can't be had here): the receiver the
 * app declares for being woken by other apps; nothing wakes it here, so it does nothing.
 */
public class WakedResultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
