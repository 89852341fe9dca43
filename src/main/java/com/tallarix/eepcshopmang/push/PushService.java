/*
 * Empty subclass of JPush's JCommonService, adding no behavior of its own.
 */
package com.tallarix.eepcshopmang.push;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {

}
