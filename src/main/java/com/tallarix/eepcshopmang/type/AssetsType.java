package com.tallarix.eepcshopmang.type;

/**
 * 商家资产类型
 */
public enum AssetsType {
    /**
     * 营业额
     */
    TURNOVER("营业额"),
    /**
     * 推广收益
     */
    PROMOTE("推广收益"),
    /**
     * 营销货款
     */
    MARKETING_PAYMENT("营销货款");

    private String title;

    AssetsType(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
