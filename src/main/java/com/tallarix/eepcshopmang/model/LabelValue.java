package com.tallarix.eepcshopmang.model;

import android.graphics.Color;

/**
 * @description: 标签-值
 * Colours default to the parsed #333333, as in TitleValue, so a row built from text alone stays
 * readable. Each constructor overwrites only the values it takes.
 */
public class LabelValue {
    private String label;
    private int labelColor = Color.parseColor("#333333");
    private String value;
    private int valueColor = Color.parseColor("#333333");
    private int marginTop;               //上边距px
    private boolean copy;                //是否可复制
    private int icon;                    //图标资源
    private String name;
    private String desc;

    public LabelValue(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public LabelValue(String label, String value, boolean copy) {
        this.label = label;
        this.value = value;
        this.copy = copy;
    }

    public LabelValue(String label, int labelColor, String value, int valueColor) {
        this.label = label;
        this.labelColor = labelColor;
        this.value = value;
        this.valueColor = valueColor;
    }

    public LabelValue(String label, int labelColor, String value, int valueColor, int marginTop) {
        this.label = label;
        this.labelColor = labelColor;
        this.value = value;
        this.valueColor = valueColor;
        this.marginTop = marginTop;
    }

    public LabelValue(int icon, String name, String desc) {
        this.icon = icon;
        this.name = name;
        this.desc = desc;
    }

    public String getLabel() {
        return label;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }

    public String getValue() {
        return value;
    }

    public int getValueColor() {
        return valueColor;
    }

    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public boolean isCopy() {
        return copy;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
