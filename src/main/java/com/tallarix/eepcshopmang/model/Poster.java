package com.tallarix.eepcshopmang.model;

/**
 * @description: 店铺海报
 */
public class Poster {
    private String image;

    public String getImage() {
        return image;
    }
}
