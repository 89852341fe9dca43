package com.tallarix.eepcshopmang.model;

/**
 * @description: 热门搜索
 */
public class HotSearch {
    private String title;

    public String getTitle() {
        return title;
    }
}
