package com.tallarix.eepcshopmang.type;

/**
 * 登录方式
 */
public enum LoginType {
    /**
     * 密码登录
     */
    PWD,
    /**
     * 短信验证码登录
     */
    SMS
}
