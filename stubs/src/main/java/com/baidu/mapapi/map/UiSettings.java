package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's UiSettings (the real SDK can't be had here): which gestures
 * the map answers. The stand-in map takes taps only, so this is kept as it is set.
 */
public class UiSettings {

    boolean zoomGesturesEnabled = true;

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }
}
