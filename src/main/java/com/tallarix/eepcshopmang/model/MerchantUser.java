package com.tallarix.eepcshopmang.model;

/**
 * @description: 当前登录的商家
 */
public class MerchantUser {
    private String id;
    private String name;
    private String doorheader;           //门头照
    private String lsphone;              //联系电话
    private String adv_code;             //抖音推广码

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDoorheader() {
        return doorheader;
    }

    public String getLsphone() {
        return lsphone;
    }

    public String getAdv_code() {
        return adv_code;
    }
}
