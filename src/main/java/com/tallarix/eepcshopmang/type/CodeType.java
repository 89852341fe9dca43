package com.tallarix.eepcshopmang.type;

/**
 * 二维码操作方式
 */
public enum CodeType {
    /**
     * 付邮
     */
    FU_YOU,
    /**
     * 回付
     */
    HUI_FU
}
