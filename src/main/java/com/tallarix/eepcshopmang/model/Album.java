package com.tallarix.eepcshopmang.model;

import java.util.List;

/**
 * @description: 店铺相册
 */
public class Album {
    private List<AlbumImage> images;     //图片分组
    private List<String> videos;         //视频地址

    public List<AlbumImage> getImages() {
        return images;
    }

    public List<String> getVideos() {
        return videos;
    }
}
