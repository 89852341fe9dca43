package com.tallarix.eepcshopmang.type;

/**
 * 规格属性类型
 */
public enum SpecAttributesType {
    /**
     * 规格
     */
    SERVING_SIZE,
    /**
     * 属性
     */
    OTHER
}
