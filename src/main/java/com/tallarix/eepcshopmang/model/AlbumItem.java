package com.tallarix.eepcshopmang.model;

/**
 * @description: 相册图片
 */
public class AlbumItem {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
