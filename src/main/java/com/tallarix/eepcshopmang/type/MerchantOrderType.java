package com.tallarix.eepcshopmang.type;

/**
 * 商家搜索的订单类型
 */
public enum MerchantOrderType {
    /**
     * 普通美食订单
     */
    ORDINARY,
    /**
     * 活动类订单
     */
    ACTIVITY,
    /**
     * 外卖类订单
     */
    TAKEOUT
}
