package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu Map SDK's MapStatus (the real SDK can't be had here): a map centre and
 * zoom level; the stand-in map is drawn flat, so the overlook angle is kept only.
 */
public class MapStatus {

    final LatLng target;
    final Float zoom;
    final float overlook;

    private MapStatus(Builder builder) {
        target = builder.target;
        zoom = builder.zoom;
        overlook = builder.overlook;
    }

    public static class Builder {
        private LatLng target;
        private Float zoom;
        private float overlook;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder overlook(float overlook) {
            this.overlook = overlook;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(this);
        }
    }
}
