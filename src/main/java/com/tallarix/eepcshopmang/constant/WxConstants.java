/*
 * App id and app secret, kept as static string constants.
 */
package com.tallarix.eepcshopmang.constant;

public class WxConstants
{
    // 创建常量
    public static final String APP_ID = "YOUR_WX_APP_ID";
    public static final String AppSecret="YOUR_WX_APP_SECRET";
}
