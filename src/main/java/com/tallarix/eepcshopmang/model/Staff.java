package com.tallarix.eepcshopmang.model;

/**
 * @description: 店员
 */
public class Staff {
    private String id;
    private String name;
    private String phone;
    private String pass;                 //登录密码
    private String role_name;
    private String remark;
    private String is_verify_voucher;    //是否可核销券码，"1"可以

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPass() {
        return pass;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getRemark() {
        return remark;
    }

    public String getIs_verify_voucher() {
        return is_verify_voucher;
    }
}
