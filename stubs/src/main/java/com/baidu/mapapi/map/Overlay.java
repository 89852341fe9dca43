package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's Overlay (the real SDK can't be had here): something the map
 * holds and draws until it is removed.
 */
public abstract class Overlay {

    BaiduMap map;

    /**
     * Takes this overlay off the map it was added to.
     */
    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }

}
