/*
 * Gives each cash-flow view three display strings, a title, a label and a detail label, set per
 * constant and read or replaced through accessors.
 */
package com.tallarix.eepcshopmang.type;

/**
 * 现金流类型
 */
public enum CashFlowType {
    REGIONAL_AGENT_TOTAL("总营业流水", "交易流水", "交易统计（元）"),
    PROMOTION_TOTAL("总流水", "累计流水", "交易流水（元）"),
    PROMOTION_TODAY("今日流水", "今日流水", "交易流水（元）");
    private String title;
    private String label;
    private String detailLabel;

    CashFlowType(String title, String label, String detailLabel) {
        this.title = title;
        this.label = label;
        this.detailLabel = detailLabel;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Setters change the shared constant itself, so the new text is seen by every later caller of
     * that constant.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetailLabel() {
        return detailLabel;
    }

    public void setDetailLabel(String detailLabel) {
        this.detailLabel = detailLabel;
    }
}
