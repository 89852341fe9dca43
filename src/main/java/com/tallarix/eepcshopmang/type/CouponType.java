/*
 * Coupon kinds each carry a fixed integer code; for example, DRAINAGE.value() returns 2, whereas
 * its ordinal is 1.
 */
package com.tallarix.eepcshopmang.type;

/**
 * 满减1，引流2，现金券3
 */
public enum CouponType {
    /**
     * 满减
     */
    FULL_REDUCTION(1),
    /**
     * 引流
     */
    DRAINAGE(2),
    /**
     * 现金券
     */
    CASH(3);

    private int value;

    CouponType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
