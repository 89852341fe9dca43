package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu search SDK's GeoCodeResult (the real SDK can't be had here).
 */
public class GeoCodeResult {

    private final LatLng location;

    GeoCodeResult(LatLng location) {
        this.location = location;
    }

    /**
     * Null when the place was not found.
     */
    public LatLng getLocation() {
        return location;
    }

}
