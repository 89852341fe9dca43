package com.tallarix.eepcshopmang.type;

/**
 * 过滤类型
 */
public enum FilterType {
    /**
     * 分类
     */
    CATEGORY,
    /**
     * 附近
     */
    NEARBY,
    /**
     * 智能
     */
    SMART,
    /**
     * 筛选
     */
    FILTER
}
