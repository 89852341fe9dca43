package com.tallarix.eepcshopmang.type;

/**
 * 收藏类型
 */
public enum CollectionType {
    /**
     * 商家
     */
    MERCHANT,
    /**
     * 商品
     */
    COMMODITY
}
