package com.tallarix.eepcshopmang.type;

/**
 * 商家活动类型
 */
public enum ActivityType {
    /**
     * 引流团购
     */
    GROUP_BUY(1),
    /**
     * 兑换专区
     */
    EXCHANGE(2),
    /**
     * 优惠专区
     */
    DISCOUNT(3);

    /**
     * Sent as groupType to the activity endpoints; use getValue(), not ordinal().
     */
    private int value;

    ActivityType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
