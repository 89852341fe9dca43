package com.tallarix.eepcshopmang.model;

/**
 * @description: 对公账户
 */
public class PublicAccount {
    private String id;
    private String business_true_name;   //企业名称
    private String bank_cardno;
    private String bank_name;
    private String bank_sub_name;        //开户支行

    public String getId() {
        return id;
    }

    public String getBusiness_true_name() {
        return business_true_name;
    }

    public String getBank_cardno() {
        return bank_cardno;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_sub_name() {
        return bank_sub_name;
    }
}
