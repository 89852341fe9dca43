/*
 * App id and app secret, shared as static string constants.
 */
package com.tallarix.eepcshopmang.constant;

public class QQConstants
{
    // 创建常量
    public static final String mAppid = "YOUR_QQ_APP_ID";
    public static final String AppSecret = "YOUR_QQ_APP_SECRET";
}
