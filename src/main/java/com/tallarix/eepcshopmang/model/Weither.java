package com.tallarix.eepcshopmang.model;

/**
 * @description: 实时天气
 */
public class Weither {
    private String info;                 //天气描述
    private String temperature;          //温度

    public String getInfo() {
        return info;
    }

    public String getTemperature() {
        return temperature;
    }
}
