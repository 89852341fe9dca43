/*
 * Holds one picture entry as plain fields: pic and url strings, a page_tag, an add flag, a video
 * flag and an Android resource id. Each constructor fills one subset and leaves the rest at Java
 * defaults (null, false, 0).
 */
package com.tallarix.eepcshopmang.model;

/**
 * @description: 图片类
 */

public class Image {

    private String pic;
    private String url;
    private String page_tag;
    private boolean add;
    private boolean video;
    private int resId;

    public Image() {
    }

    /**
     * Sets pic and the add flag; url, page_tag, video and resId stay at their defaults.
     */
    public Image(String pic, boolean add) {
        this.pic = pic;
        this.add = add;
    }
    public Image(boolean video, String page_tag,String pic) {
        this.video = video;
        this.page_tag = page_tag;
        this.pic = pic;
    }

    /**
     * Sets only resId, so pic stays null and both flags stay false.
     */
    public Image(int resId ) {
        this.resId = resId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPage_tag() {
        return page_tag;
    }

    public void setPage_tag(String page_tag) {
        this.page_tag = page_tag;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
