package com.tallarix.eepcshopmang.type;

/**
 * 首页类型
 */
public enum MainType {
    /**
     * 查验订单
     */
    CHECK_ORDER,
    /**
     * 美食全城券
     */
    CITYWIDE_VOUCHER
}
