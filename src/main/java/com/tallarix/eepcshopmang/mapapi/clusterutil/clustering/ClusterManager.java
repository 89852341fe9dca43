package com.tallarix.eepcshopmang.mapapi.clusterutil.clustering;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Puts cluster items on a map, one marker per group: items in the same grid cell (about 500 m)
 * share a marker at their mean position, drawn with the first item's icon.
 */
public class ClusterManager<T extends ClusterItem> {

    private static final double CELL = 0.005;

    private final BaiduMap map;
    private final List<T> items = new ArrayList<>();
    private final List<Overlay> markers = new ArrayList<>();

    public ClusterManager(Context context, BaiduMap map) {
        this.map = map;
    }

    /**
     * Adds to the items already held and redraws all groups.
     */
    public void addItems(Collection<T> items) {
        this.items.addAll(items);
        cluster();
    }

    private void cluster() {
        for (Overlay marker : markers) {
            marker.remove();
        }
        markers.clear();
        Map<String, List<T>> cells = new LinkedHashMap<>();
        for (T item : items) {
            LatLng p = item.getPosition();
            String key = Math.floor(p.latitude / CELL) + "," + Math.floor(p.longitude / CELL);
            List<T> cell = cells.get(key);
            if (cell == null) {
                cell = new ArrayList<>();
                cells.put(key, cell);
            }
            cell.add(item);
        }
        for (List<T> cell : cells.values()) {
            double lat = 0;
            double lng = 0;
            for (T item : cell) {
                lat += item.getPosition().latitude;
                lng += item.getPosition().longitude;
            }
            MarkerOptions options = new MarkerOptions()
                    .position(new LatLng(lat / cell.size(), lng / cell.size()))
                    .icon(cell.get(0).getBitmapDescriptor());
            markers.add(map.addOverlay(options));
        }
    }

}
