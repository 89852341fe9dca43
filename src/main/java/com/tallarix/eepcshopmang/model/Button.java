package com.tallarix.eepcshopmang.model;

import java.util.List;

/**
 * @description: 按钮/选项
 * Used both as a local option (name, icon, target screen, children) and as a JSON item. check is
 * UI state.
 */
public class Button {
    private int id;
    private String name;
    private String value;
    private int icon;                    //图标资源
    private Class<?> clazz;              //点击打开的界面
    private List<Button> list;           //子选项
    private boolean check;

    public Button() {
    }

    public Button(String name) {
        this.name = name;
    }

    public Button(String name, boolean check) {
        this.name = name;
        this.check = check;
    }

    public Button(String name, int icon, Class<?> clazz) {
        this.name = name;
        this.icon = icon;
        this.clazz = clazz;
    }

    public Button(int id, String name, boolean check) {
        this.id = id;
        this.name = name;
        this.check = check;
    }

    public Button(int id, String name, String value, boolean check) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.check = check;
    }

    public Button(int id, String name, int icon, boolean check) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.check = check;
    }

    public Button(int id, String name, boolean check, List<Button> list) {
        this.id = id;
        this.name = name;
        this.check = check;
        this.list = list;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public int getIcon() {
        return icon;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public List<Button> getList() {
        return list;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
