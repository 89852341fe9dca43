package com.tallarix.eepcshopmang.model;

/**
 * @description: 地区
 * toString joins the non-empty parts, e.g. "广东省 深圳市 南山区".
 */
public class Location {
    private String province;
    private String city;
    private String area;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (String part : new String[]{province, city, area}) {
            if (part != null && part.length() > 0) {
                if (builder.length() > 0) builder.append(" ");
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
