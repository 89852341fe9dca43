/*
 * Broadcast receiver with an empty onReceive, so any intent delivered here is ignored.
 */
package com.tallarix.eepcshopmang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SealNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
