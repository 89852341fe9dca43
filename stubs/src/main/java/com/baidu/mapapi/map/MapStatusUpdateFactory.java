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

    /**
     * Moves to the status's centre and zoom; a part it leaves unset stays as it is.
     */
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status.target, status.zoom);
    }

}
