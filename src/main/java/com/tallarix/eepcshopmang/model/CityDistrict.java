package com.tallarix.eepcshopmang.model;

/**
 * @description: 城市下的区县
 */
public class CityDistrict {
    private String name;

    public String getName() {
        return name;
    }
}
