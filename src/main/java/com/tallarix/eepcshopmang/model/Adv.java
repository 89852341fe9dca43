package com.tallarix.eepcshopmang.model;

/**
 * @description: 兑换成功页的广告
 */
public class Adv {
    private String pic;                  //广告图片
    private String title;
    private String sub_title1;
    private String sub_title2;
    private String url;                  //点击打开的链接

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getSub_title1() {
        return sub_title1;
    }

    public String getSub_title2() {
        return sub_title2;
    }

    public String getUrl() {
        return url;
    }
}
