package com.tallarix.eepcshopmang.legacy.model;

/**
 * @description: 旧版发现分类(id 0 为"推荐")
 */
public class Category {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
