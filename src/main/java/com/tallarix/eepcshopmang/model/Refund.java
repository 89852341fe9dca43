package com.tallarix.eepcshopmang.model;

/**
 * @description: 退款进度
 */
public class Refund {
    private String name;
    private String desc;
    private String date;

    public Refund(String name, String desc, String date) {
        this.name = name;
        this.desc = desc;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getDate() {
        return date;
    }
}
