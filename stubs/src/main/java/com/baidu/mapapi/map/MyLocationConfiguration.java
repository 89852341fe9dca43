package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's MyLocationConfiguration (the real SDK can't be had here): how
 * the device's location is shown. NORMAL draws it where it is without moving the map; a null
 * marker means the default dot.
 */
public class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL
    }

    final LocationMode locationMode;
    final boolean enableDirection;
    final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode locationMode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = locationMode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }
}
