/*
 * Distinguishes adding an item to the cart from buying it immediately.
 */
package com.tallarix.eepcshopmang.type;

public enum OperationType {
    /**
     * 添加购物车
     */
    ADD_CART,
    /**
     * 立即购买
     */
    BUY
}
