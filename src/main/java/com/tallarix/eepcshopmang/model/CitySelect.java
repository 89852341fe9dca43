package com.tallarix.eepcshopmang.model;

/**
 * @description: 城市选择列表的一行，viewType区分标题与城市
 */
public class CitySelect {
    private int viewType;
    private String letter;               //首字母
    private String city;

    public CitySelect(int viewType, String city, String letter) {
        this.viewType = viewType;
        this.letter = letter;
        this.city = city;
    }

    public int getViewType() {
        return viewType;
    }

    public String getLetter() {
        return letter;
    }

    public String getCity() {
        return city;
    }
}
