/*
 * Covers setting or modifying a password, for login and for payment.
 */
package com.tallarix.eepcshopmang.type;

public enum PasswordType {
    /**
     * 登录设置密码
     */
    LOGIN_PWD_SETTING,
    /**
     * 登录修改密码
     */
    LOGIN_PWD_MODIFY,
    /**
     * 支付设置密码
     */
    PAY_PWD_SETTING,
    /**
     * 支付修改密码
     */
    PAY_PWD_MODIFY
}
