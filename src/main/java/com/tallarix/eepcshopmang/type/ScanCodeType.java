package com.tallarix.eepcshopmang.type;

/**
 * 扫码类型
 */
public enum ScanCodeType {
    /**
     * 核销
     */
    WRITE_OFF;
}
