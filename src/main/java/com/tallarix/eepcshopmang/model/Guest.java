package com.tallarix.eepcshopmang.model;

/**
 * @description: 入住人
 */
public class Guest {
    private String name;
    private String phone;
    private String idcard;               //身份证号

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }
}
