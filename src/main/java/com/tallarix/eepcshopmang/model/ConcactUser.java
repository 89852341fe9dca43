package com.tallarix.eepcshopmang.model;

/**
 * @description: 手机通讯录联系人
 */
public class ConcactUser {
    private String name;
    private String mobile;
    private String address;
    private String address_mobile;
    private String email;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddress_mobile(String address_mobile) {
        this.address_mobile = address_mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
