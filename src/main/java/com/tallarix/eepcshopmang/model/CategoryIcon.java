package com.tallarix.eepcshopmang.model;

/**
 * @description: 带图标的分类入口
 */
public class CategoryIcon {
    private int icon;                    //图标资源
    private String name;

    public CategoryIcon(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
