/*
 * Holds a city name and its realtime Weither entry. It is the result nested inside WeitherModel
 * and is reached through getResult.
 */
package com.tallarix.eepcshopmang.model;

public class WeitherModelCity {

    private String city;
    private Weither realtime;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Weither getRealtime() {
        return realtime;
    }

    public void setRealtime(Weither realtime) {
        this.realtime = realtime;
    }
}
