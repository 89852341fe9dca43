/*
 * Three order discount categories, merchant order, user order or none, with no attached data.
 */
package com.tallarix.eepcshopmang.type;

public enum OrderDiscountType {
    MERCHANT_ORDER,
    USER_ORDER,
    NONE
}
