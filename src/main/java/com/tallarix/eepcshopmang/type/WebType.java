package com.tallarix.eepcshopmang.type;

/**
 * 网页类型
 */
public enum WebType {
    /**
     * 《用户协议》
     */
    USER_AGREEMENT,
    /**
     * 《隐私政策》
     */
    PRIVACY_AGREEMENT
}
