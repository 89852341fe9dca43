/*
 * Defines the callback that receives in-app messages together with their numeric type.
 */
package com.tallarix.eepcshopmang.listener;

import android.content.Context;
import android.content.Intent;

public interface OnActivityMessageListener {
    void onActivityMessageReceive(Context context, Intent intent, int msgType);
}
