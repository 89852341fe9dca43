package com.tallarix.eepcshopmang.model;

/**
 * @description: 支付渠道，status为1时可用
 */
public class PayChannel {
    private String pay_title;
    private int status;

    public String getPay_title() {
        return pay_title;
    }

    public int getStatus() {
        return status;
    }
}
