package com.tallarix.eepcshopmang.model;

/**
 * @description: 交易/分润记录
 * type and status are codes as text, e.g. "1" or "2".
 */
public class PayLog {
    private String type;
    private String status;
    private String num;
    private String profit;
    private String add_time;

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getNum() {
        return num;
    }

    public String getProfit() {
        return profit;
    }

    public String getAdd_time() {
        return add_time;
    }
}
