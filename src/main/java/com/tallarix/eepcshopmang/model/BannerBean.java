package com.tallarix.eepcshopmang.model;

/**
 * @description: 轮播图/分类入口
 * url holds JSON text describing the jump target.
 */
public class BannerBean {
    private String id;
    private String name;
    private String type;
    private String image;
    private String image2;
    private String image3;
    private String url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public String getImage2() {
        return image2;
    }

    public String getImage3() {
        return image3;
    }

    public String getUrl() {
        return url;
    }
}
