package com.tallarix.eepcshopmang.type;

/**
 * 绑定类型
 */
public enum BindType {
    /**
     * 绑定类型--短信验证码
     */
    SMS,
    /**
     * 绑定类型--密码
     */
    PWD,
    /**
     * 绑定类型--支付宝
     */
    ALIPAY,
    /**
     * 绑定类型--微信
     */
    WECHANT
}
