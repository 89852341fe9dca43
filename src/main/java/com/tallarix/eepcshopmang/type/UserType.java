package com.tallarix.eepcshopmang.type;

/**
 * 用户类型
 */
public enum UserType {
    /**
     * 用户
     */
    USER("用户"),
    /**
     * 商家
     */
    MERCHANT("商家"),
    /**
     * 推荐人
     */
    RECOMMENDER("推荐人");

    private String title;

    UserType(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
