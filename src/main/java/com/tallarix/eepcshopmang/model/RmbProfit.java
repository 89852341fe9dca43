package com.tallarix.eepcshopmang.model;

/**
 * @description: 推荐收益记录
 */
public class RmbProfit {
    private String money;
    private String add_time;

    public String getMoney() {
        return money;
    }

    public String getAdd_time() {
        return add_time;
    }
}
