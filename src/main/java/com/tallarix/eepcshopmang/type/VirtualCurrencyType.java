package com.tallarix.eepcshopmang.type;

/**
 * 虚拟币类型
 */
public enum VirtualCurrencyType {
    /**
     * 云金币
     */
    CLOUD_GOLD_COIN("云金币", 2, 2),
    /**
     * 云豆
     */
    CLOUD_BEAN("云豆", 3, 1),
    /**
     * 现金积分
     */
    CASH_POINTS("现金积分", 4, 3),
    /**
     * 无（账单不分币种）
     */
    NONE("", 0, 5);

    private String name;
    /**
     * money_type sent to recordList: coin 2 and bean 3 as in the currency pay screen.
     */
    private int type;
    /**
     * RecordAdapter item type: ITEM_CLOUD_BEAN 1, ITEM_CLOUD_GOlD_COIN 2, ITEM_CASH_POINTS 3,
     * ITEM_BILL 5.
     */
    private int itemView;

    VirtualCurrencyType(String name, int type, int itemView) {
        this.name = name;
        this.type = type;
        this.itemView = itemView;
    }

    /**
     * Returns the display text, unlike name(), which returns the identifier.
     */
    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getItemView() {
        return itemView;
    }
}
