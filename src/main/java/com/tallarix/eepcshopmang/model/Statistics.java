package com.tallarix.eepcshopmang.model;

/**
 * @description: 统计项
 * Local cards use label, value and checked or a background image; JSON rows use the other fields.
 */
public class Statistics {
    private String label;
    private String value;
    private boolean checked;
    private int backgroundResId;         //背景图资源
    private String product_title;
    private String pay_ok_money;
    private String intime;
    private String nick;
    private String name;
    private String selling_price;
    private String sale;
    private String remark;

    public Statistics() {
    }

    public Statistics(String label) {
        this.label = label;
    }

    public Statistics(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public Statistics(String label, String value, boolean checked) {
        this.label = label;
        this.value = value;
        this.checked = checked;
    }

    public Statistics(String label, String value, int backgroundResId) {
        this.label = label;
        this.value = value;
        this.backgroundResId = backgroundResId;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public String getProduct_title() {
        return product_title;
    }

    public String getPay_ok_money() {
        return pay_ok_money;
    }

    public String getIntime() {
        return intime;
    }

    public String getNick() {
        return nick;
    }

    public String getName() {
        return name;
    }

    public String getSelling_price() {
        return selling_price;
    }

    public String getSale() {
        return sale;
    }

    public String getRemark() {
        return remark;
    }
}
