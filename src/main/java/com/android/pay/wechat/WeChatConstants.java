package com.android.pay.wechat;

/**
 * WeChat settings of the pay library.
 */
public class WeChatConstants {

    /**
     * The app id registered with WeChat; the entry activities answer for it.
     */
    public static String APP_ID = "YOUR_WECHAT_APP_ID";
}
