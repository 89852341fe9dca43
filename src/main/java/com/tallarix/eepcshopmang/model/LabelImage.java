package com.tallarix.eepcshopmang.model;

/**
 * @description: 带说明的图片项
 */
public class LabelImage {
    private String label;
    private String desc;
    private String url;

    public LabelImage(String label, String desc, String url) {
        this.label = label;
        this.desc = desc;
        this.url = url;
    }

    public String getLabel() {
        return label;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }
}
