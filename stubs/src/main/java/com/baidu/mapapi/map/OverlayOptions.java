package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's OverlayOptions (the real SDK can't be had here): what
 * BaiduMap.addOverlay turns into an overlay on the map.
 */
public abstract class OverlayOptions {

    abstract Overlay createOverlay();

}
