package com.tallarix.eepcshopmang.type;

/**
 * 商家联盟搜索商家类型 0美味外卖，1商城购物，2周边店铺
 */
public enum MerchantType {
    /**
     * 美味外卖
     */
    DELICACY,
    /**
     * 商城购物
     */
    HOTEL,
    /**
     * 周边店铺
     */
    ENTERTAINMENT
}
