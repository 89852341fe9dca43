/*
 * Two red-packet card kinds: the citywide food voucher and ordinary coupons.
 */
package com.tallarix.eepcshopmang.type;

public enum RedPacketCardType {
    /**
     * 美食全城券
     */
    CITYWIDE_VOUCHER,

    /**
     * 优惠券
     */
    COUPONS
}
