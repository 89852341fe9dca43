package com.tallarix.eepcshopmang.type;

/**
 * 商品类型
 */
public enum CommodityNewType {
    /**
     * 单品
     */
    SINGLE_PRODUCT,
    /**
     * 套餐
     */
    COMBO
}
