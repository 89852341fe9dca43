package com.tallarix.eepcshopmang.model;

/**
 * @description: 图标入口
 * Server items carry id, name and an icon URL; local items carry a resource id in res and the
 * screen to open in clazz. size is a pixel size set by the screen.
 */
public class Icon {
    private String id;
    private String name;
    private String icon;                 //图标地址
    private String url;
    private int res;                     //图标资源
    private Class<?> clazz;
    private int size;
    private boolean check;

    public Icon() {
    }

    public Icon(int res, String name) {
        this.res = res;
        this.name = name;
    }

    public Icon(int res, String name, Class<?> clazz) {
        this.res = res;
        this.name = name;
        this.clazz = clazz;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public int getRes() {
        return res;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
