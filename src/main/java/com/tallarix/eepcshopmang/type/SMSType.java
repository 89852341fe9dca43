package com.tallarix.eepcshopmang.type;

/**
 * 获取短信验证码的类型
 */
public enum SMSType {
    /**
     * 手机登录注册
     */
    PHONE_ACCOUNT,
    /**
     * 忘记密码
     */
    FORGOT_PASSWORD,
    /**
     * 登录设置密码
     */
    LOGIN_PASSWORD,
    /**
     * 支付设置密码
     */
    PAY_PASSWORD
}
