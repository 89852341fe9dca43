/*
 * Empty subclass of JPush's WakedResultReceiver, adding no behavior of its own.
 */
package com.tallarix.eepcshopmang.push;

import cn.jpush.android.service.WakedResultReceiver;

public class PushWakedResultReceiver extends WakedResultReceiver {

}
