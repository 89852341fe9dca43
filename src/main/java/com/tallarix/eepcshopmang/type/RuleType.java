package com.tallarix.eepcshopmang.type;

/**
 * 规则类型
 */
public enum RuleType {
    /**
     * 商家规则
     */
    MERCHANT("商家规则");

    private String title;

    RuleType(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
