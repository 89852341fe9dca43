package com.tallarix.eepcshopmang.type;

/**
 * Commodity category; the last three constants are industry lookups for food, lodging and
 * entertainment.
 */
public enum CommodityType {
    /**
     * 美食现金券
     */
    VOUCHER,
    /**
     * 美食全城券
     */
    CITYWIDE_VOUCHER,
    /**
     * 火拼
     */
    GROUP_BUY,
    /**
     * 美食折扣专区
     */
    EXCHANGE,
    /**
     * 折扣专区
     */
    DISCOUNT_AREA,
    /**
     * 急速抢购
     */
    TIME_LIMIT,
    /**
     * 查行业(美食)
     */
    DELICACY,
    /**
     * 查行业(住宿)
     */
    HOTEL,
    /**
     * 查行业(娱乐)
     */
    ENTERTAINMENT
}
