package com.tallarix.eepcshopmang.model;

import java.util.List;

/**
 * @description: 相册中的一个图片分组
 */
public class AlbumImage {
    private String name;                 //分组名称
    private List<AlbumItem> items;

    public String getName() {
        return name;
    }

    public List<AlbumItem> getItems() {
        return items;
    }
}
