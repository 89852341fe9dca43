package com.tallarix.eepcshopmang.eventbus;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图上选中的地点:名称和坐标
 */
public class PoiMsgEvent {
    private final String title;
    private final LatLng lat;

    public PoiMsgEvent(String title, LatLng lat) {
        this.title = title;
        this.lat = lat;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getLat() {
        return lat;
    }
}
