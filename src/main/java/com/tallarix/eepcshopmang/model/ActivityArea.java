package com.tallarix.eepcshopmang.model;

import android.graphics.Color;

/**
 * @description: 首页活动专区
 * Colours are given as "#RRGGBB" text and returned parsed, ready for setTextColor.
 */
public class ActivityArea {
    private String name;
    private String nameColor;
    private int icon;                    //图标资源
    private String desc;
    private String descColor;
    private int src;                     //背景图资源
    private Class<?> clazz;              //点击打开的界面

    public ActivityArea(String name, String nameColor, int icon, String desc, String descColor, int src, Class<?> clazz) {
        this.name = name;
        this.nameColor = nameColor;
        this.icon = icon;
        this.desc = desc;
        this.descColor = descColor;
        this.src = src;
        this.clazz = clazz;
    }

    public int getNameColor() {
        return Color.parseColor(nameColor);
    }

    public int getDescColor() {
        return Color.parseColor(descColor);
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public String getDesc() {
        return desc;
    }

    public int getSrc() {
        return src;
    }

    public Class<?> getClazz() {
        return clazz;
    }
}
