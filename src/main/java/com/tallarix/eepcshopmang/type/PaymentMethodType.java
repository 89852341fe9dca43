/*
 * Pairs each payment method with a display name and a string code kept in mid. Codes do not follow
 * declaration order: CASH has ordinal 2 but mid "1", so ordinal() cannot replace getMid().
 */
package com.tallarix.eepcshopmang.type;

/**
 * 支付方式
 */
public enum PaymentMethodType {
    CLOUD_BEAN("云豆支付", "2"),
    CLOUD_GOLD_COIN("云金币支付", "3"),
    CASH("现金支付", "1"),
    BALANCE("余额支付", "4");

    private String typeName;
    private String mid;

    PaymentMethodType(String typeName, String mid) {
        this.typeName = typeName;
        this.mid = mid;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
}
