package com.tallarix.eepcshopmang.type;

/**
 * 支付方式
 */
public enum PayType {
    /**
     * 余额支付
     */
    BALANCE,
    /**
     * 微信支付
     */
    WECHAT,
    /**
     * 支付宝支付
     */
    ALIPAY,
    /**
     * 银行卡支付
     */
    CARD
}
