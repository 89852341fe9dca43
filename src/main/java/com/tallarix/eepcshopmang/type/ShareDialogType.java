package com.tallarix.eepcshopmang.type;

/**
 * 分享弹窗类型
 */
public enum ShareDialogType {
    /**
     * 美味商城分享
     */
    MERCHANT,
    /**
     * 商品分享
     */
    COMMODITY
}
