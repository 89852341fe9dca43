package com.tallarix.eepcshopmang.model;

/**
 * @description: 商家入驻类型
 */
public class MerchantRegister {
    private int type;

    public int getType() {
        return type;
    }
}
