package com.tallarix.eepcshopmang.model;

/**
 * Profit amounts, parsed from NestData.profit_amount; all values are money text.
 */
public class Profit {
    private String total_amount;         //总额
    private String used_amount;          //已使用
    private String free_amount;          //可用

    public String getTotal_amount() {
        return total_amount;
    }

    public String getUsed_amount() {
        return used_amount;
    }

    public String getFree_amount() {
        return free_amount;
    }
}
