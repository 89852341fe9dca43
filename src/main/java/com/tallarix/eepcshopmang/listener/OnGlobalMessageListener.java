package com.tallarix.eepcshopmang.listener;

import android.content.Context;
import android.content.Intent;

/**
 * Receives a global message as an Intent, together with its message type.
 */
public interface OnGlobalMessageListener {

    void onGlobalMessageReceive(Context context, Intent intent, int msgType);
}
