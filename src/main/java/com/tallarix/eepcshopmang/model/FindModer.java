package com.tallarix.eepcshopmang.model;

/**
 * @description: 发现
 */
public class FindModer {
    private String id;
    private String img;
    private String title;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }
}
