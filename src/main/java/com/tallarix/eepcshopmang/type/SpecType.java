package com.tallarix.eepcshopmang.type;

/**
 * 规格类型
 */
public enum SpecType {
    /**
     * 单一规格
     */
    SINGLE_SPEC,
    /**
     * 多种规格
     */
    MULTIPLE_SPEC
}
