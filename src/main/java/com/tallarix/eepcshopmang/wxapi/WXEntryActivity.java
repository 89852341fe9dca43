/*
 * Inherits all behaviour from WeChatAuthActivity, under the wxapi entry name WeChat expects.
 */
package com.tallarix.eepcshopmang.wxapi;

import com.android.pay.wxapi.WeChatAuthActivity;

public class WXEntryActivity extends WeChatAuthActivity {

}
