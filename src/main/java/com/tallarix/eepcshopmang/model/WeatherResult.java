/*
 * Carries one weather answer for a city, with current conditions as a nested WeatherRealtTime
 * object and the forecast part kept as an unparsed String.
 */
package com.tallarix.eepcshopmang.model;

public class WeatherResult {

    private String city;

    private WeatherRealtTime realtime;

    /**
     * Held as raw text, so readers must parse it themselves.
     */
    private String future;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public WeatherRealtTime getRealtime() {
        return realtime;
    }

    public void setRealtime(WeatherRealtTime realtime) {
        this.realtime = realtime;
    }

    public String getFuture() {
        return future;
    }

    public void setFuture(String future) {
        this.future = future;
    }

}
