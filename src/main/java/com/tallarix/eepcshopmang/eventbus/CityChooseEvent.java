package com.tallarix.eepcshopmang.eventbus;

/**
 * 已选城市
 */
public class CityChooseEvent {
    private final String title;

    public CityChooseEvent(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
