/*
 * Profit categories, each with a title, a display name and an integer code.
 */
package com.tallarix.eepcshopmang.type;

/**
 * 商圈收益类型
 */
public enum ProfitType {
    SHOP("推广商家收益", "推广商家收益总额（元）", 2),
    INVITE("邀请好友收益", "邀请好友收益（元）", 3),
    SHARE("分享商品返佣", "分享商品返佣（元）", 1),
    LOCK("锁客分润", "锁客分润总额（元）", 4),
    PROMOTIONAL_CODE("宣传码获得奖励", "宣传码获得奖励（元）", 4),
    TOTAL_BUSINESS("总营业收入", "总营业收入（元）", 4);
    private String title;
    /**
     * getName returns this label, not the constant identifier that the built-in name() gives, such
     * as SHOP.
     */
    private String name;
    /**
     * Codes are not unique: LOCK, PROMOTIONAL_CODE and TOTAL_BUSINESS all use 4, so a code alone
     * cannot select one constant.
     */
    private int code;

    ProfitType(String title, String name, int code) {
        this.title = title;
        this.name = name;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
