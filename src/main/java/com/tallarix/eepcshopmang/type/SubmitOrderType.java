package com.tallarix.eepcshopmang.type;

/**
 * 提交订单类型
 */
public enum SubmitOrderType {
    /**
     * 立即购买
     */
    BUY_NOW,
    /**
     * 团购
     */
    GROUP_BUY,
    /**
     * 兑换专区
     */
    EXCHANGE,
    /**
     * 折扣专区
     */
    DISCOUNT_AREA,
    /**
     * 代金券
     */
    VOUCHER,
    /**
     * 全城券
     */
    CITYWIDE_VOUCHER
}
