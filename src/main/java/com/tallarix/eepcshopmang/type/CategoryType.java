package com.tallarix.eepcshopmang.type;

/**
 * 商家联盟分类类型
 */
public enum CategoryType {
    /**
     * 美味外卖
     */
    DELICACY,
    /**
     * 商城购物
     */
    TAKEOUT,
    /**
     * 周边店铺
     */
    HOTEL,
    /**
     * This is the only constant without a label comment; its ordinal is 3.
     */
    ENTERTAINMENT,
    /**
     * 其他
     */
    OTHER;
}
