package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * Stand-in for the Baidu search SDK's ReverseGeoCodeResult (the real SDK can't be had here): the
 * address of a point and the places around it.
 */
public class ReverseGeoCodeResult {

    private String sematicDescription;
    private final String address;
    private final List<PoiInfo> poiList;

    ReverseGeoCodeResult(String address, List<PoiInfo> poiList) {
        this.address = address;
        this.poiList = poiList;
    }

    public String getSematicDescription() {
        return sematicDescription;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Nearest first.
     */
    public List<PoiInfo> getPoiList() {
        return poiList;
    }

}
