package com.tallarix.eepcshopmang.type;

/**
 * 订单类型
 */
public enum OrderType {
    /**
     * 美食
     */
    DELICACY(1),
    /**
     * 酒店
     */
    HOTEL(2),
    /**
     * 娱乐
     */
    ENTERTAINMENT(3);

    /**
     * Doubles as the OrderAdapter view type (ITEM_DELICACY, ITEM_HOTEL, ITEM_ENTERTAINMENT).
     */
    private int value;

    OrderType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
