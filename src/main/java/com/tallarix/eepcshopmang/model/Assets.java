package com.tallarix.eepcshopmang.model;

/**
 * @description: 转赠时的用户资产
 */
public class Assets {
    private String coin;                 //云金币
    private String bean;                 //云豆
    private String balance;              //余额
    private String integral;             //现金积分

    public String getCoin() {
        return coin;
    }

    public String getBean() {
        return bean;
    }

    public String getBalance() {
        return balance;
    }

    public String getIntegral() {
        return integral;
    }
}
