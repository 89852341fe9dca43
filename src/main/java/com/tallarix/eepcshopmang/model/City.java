package com.tallarix.eepcshopmang.model;

/**
 * @description: 城市(旧版城市列表接口)
 */
public class City {
    private String name;

    public String getName() {
        return name;
    }
}
