package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu Map SDK's MapStatusUpdateFactory (the real SDK can't be had here).
 */
public class MapStatusUpdateFactory {

    /**
     * Moves the centre to latLng and keeps the zoom.
     */
    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return new MapStatusUpdate(latLng);
    }

}
