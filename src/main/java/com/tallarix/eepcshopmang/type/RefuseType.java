package com.tallarix.eepcshopmang.type;

/**
 * 商家拒绝类型
 */
public enum RefuseType {
    /**
     * 拒单
     */
    RECEIVE_ORDER("拒单", "请输入拒单原因"),
    /**
     * 拒绝退款
     */
    REFUND_ORDER("拒绝退款", "请输入拒绝退款原因");

    private String title;
    /**
     * Also shown as the toast when the reason is left empty.
     */
    private String hint;

    RefuseType(String title, String hint) {
        this.title = title;
        this.hint = hint;
    }

    public String getTitle() {
        return title;
    }

    public String getHint() {
        return hint;
    }
}
