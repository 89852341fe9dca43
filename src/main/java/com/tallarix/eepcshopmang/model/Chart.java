package com.tallarix.eepcshopmang.model;

/**
 * @description: 统计图表的一个点，value为数字文本
 */
public class Chart {
    private String value;

    public String getValue() {
        return value;
    }
}
