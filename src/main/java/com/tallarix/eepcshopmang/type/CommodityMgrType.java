/*
 * Lists the four contexts whose commodity management the app distinguishes.
 */
package com.tallarix.eepcshopmang.type;

public enum CommodityMgrType {
    /**
     * 商家
     */
    MERCHANT,
    /**
     * 扫码点餐
     */
    SCAN_MEAL,
    /**
     * 代理商
     */
    AGENT,
    /**
     * 外卖
     */
    TAKEOUT
}
