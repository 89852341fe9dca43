/*
 * Each picker choice, city, area or industry, carries a fixed title read through getTitle; with no
 * setter, the title never changes.
 */
package com.tallarix.eepcshopmang.type;

/**
 * 选择的类型
 */
public enum PickType {
    /**
     * 选择城市
     */
    CITY("选择市"),
    /**
     * 选择区域
     */
    AREA("选择区"),
    /**
     * 选择行业
     */
    INDUSTRY("选择行业");

    private String title;

    PickType(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
