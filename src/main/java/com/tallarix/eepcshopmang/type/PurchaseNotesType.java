package com.tallarix.eepcshopmang.type;

/**
 * 购买说明类型
 */
public enum PurchaseNotesType {
    /**
     * 普通
     */
    COMMON,
    /**
     * 拼团
     */
    GROUP
}
