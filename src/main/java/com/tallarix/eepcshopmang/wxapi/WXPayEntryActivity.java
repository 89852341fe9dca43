/*
 * Inherits all behaviour from WeChatPayActivity, under the wxapi entry name WeChat Pay expects.
 */
package com.tallarix.eepcshopmang.wxapi;

import com.android.pay.wxapi.WeChatPayActivity;

public class WXPayEntryActivity extends WeChatPayActivity {

}
