package com.tallarix.eepcshopmang.model;

import androidx.fragment.app.Fragment;

/**
 * @description: 首页底部标签
 * clazz is the tab's fragment, number the badge count, check marks the selected tab.
 */
public class MainTab {
    private int icon;                    //图标选择器资源
    private String name;
    private Class<? extends Fragment> clazz;
    private int statusColor;             //状态栏颜色
    private boolean check;
    private int number;

    public MainTab(int icon, String name, Class<? extends Fragment> clazz, int statusColor, boolean check) {
        this.icon = icon;
        this.name = name;
        this.clazz = clazz;
        this.statusColor = statusColor;
        this.check = check;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public Class<? extends Fragment> getClazz() {
        return clazz;
    }

    public int getStatusColor() {
        return statusColor;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
