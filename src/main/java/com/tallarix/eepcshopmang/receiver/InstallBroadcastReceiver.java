/*
 * Broadcast receiver whose onReceive is empty, so a broadcast delivered to it does nothing.
 */
package com.tallarix.eepcshopmang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
