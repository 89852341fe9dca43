package com.tallarix.eepcshopmang.model;

/**
 * @description: 订单优惠项
 */
public class Discount {
    private String title;
    private String money;                //优惠金额

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }
}
