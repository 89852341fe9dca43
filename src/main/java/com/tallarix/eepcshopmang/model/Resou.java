package com.tallarix.eepcshopmang.model;

/**
 * @description: 热搜标签
 */
public class Resou {
    private String name;

    public String getName() {
        return name;
    }
}
