package com.tallarix.eepcshopmang.type;

/**
 * 提现方式
 */
public enum WithdrawalType {
    /**
     * 微信
     */
    WECHAT,
    /**
     * 支付宝
     */
    ALIPAY,
    /**
     * 银行卡
     */
    BANK_CARD
}
