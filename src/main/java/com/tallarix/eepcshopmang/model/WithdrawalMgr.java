package com.tallarix.eepcshopmang.model;

/**
 * @description: 提现管理入口
 */
public class WithdrawalMgr {
    private String name;
    private String desc;

    public WithdrawalMgr(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }

    public String getName() {
        return name;
    }
}
