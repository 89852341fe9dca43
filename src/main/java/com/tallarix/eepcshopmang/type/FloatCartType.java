package com.tallarix.eepcshopmang.type;

/**
 * 浮动购物车类型
 */
public enum FloatCartType {
    /**
     * 美味
     */
    DELICACY,
    /**
     * 外卖
     */
    TAKEOUT
}
