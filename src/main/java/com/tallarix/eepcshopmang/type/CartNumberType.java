package com.tallarix.eepcshopmang.type;

/**
 * 购物车数量操作类型
 */
public enum CartNumberType {
    /**
     * 添加购物车
     */
    ADD,
    /**
     * 增加购物车商品数量
     */
    ADD_NUM,
    /**
     * 减少购物车商品数量
     */
    SUB,
    /**
     * 编辑购物车商品数量
     */
    EDI
}
