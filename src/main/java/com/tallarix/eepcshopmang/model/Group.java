package com.tallarix.eepcshopmang.model;

/**
 * @description: 商品分组
 */
public class Group {
    private String id;
    private String name;
    private boolean check;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
