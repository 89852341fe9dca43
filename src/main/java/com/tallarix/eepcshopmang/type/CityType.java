package com.tallarix.eepcshopmang.type;

/**
 * 获取城市列表的类型
 */
public enum CityType {
    /**
     * 获取区域树
     */
    DISTRICT,
    /**
     * 获取热门城市列表
     */
    HOT,
    /**
     * 获取所有城市列表
     */
    ALL
}
