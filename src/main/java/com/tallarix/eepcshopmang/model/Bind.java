package com.tallarix.eepcshopmang.model;

/**
 * @description: 第三方账号绑定
 */
public class Bind {
    private int icon;
    private String name;
    private int status;                  //1已绑定

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }
}
