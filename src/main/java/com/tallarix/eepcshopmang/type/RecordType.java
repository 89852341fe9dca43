package com.tallarix.eepcshopmang.type;

/**
 * 记录类型：账单，收支
 */
public enum RecordType {
    /**
     * 账单
     */
    BILL("账单"),
    /**
     * 收支明细
     */
    IN_EX("收支明细");

    private String name;

    RecordType(String name) {
        this.name = name;
    }

    /**
     * Returns the screen title, unlike name(), which returns the identifier.
     */
    public String getName() {
        return name;
    }
}
