package com.tallarix.eepcshopmang.model;

/**
 * @description: 城市/区域/行业筛选项
 */
public class Filter {
    private String id;
    private String name;
    private String title;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }
}
