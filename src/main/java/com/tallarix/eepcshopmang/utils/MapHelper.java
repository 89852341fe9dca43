/*
 * Moves and marks a Baidu MapView, and converts coordinates between the Baidu and Tencent systems.
 */
package com.tallarix.eepcshopmang.utils;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

public class MapHelper {

    public static void update(MapView mapView, LatLng latLng) {
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
        // The map pans with an animation to centre on the given point.
        mapView.getMap().animateMapStatus(update);
    }

    public static void addOverlay(MapView mapView, LatLng latLng, int res) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(res);
        // Each call adds a new marker, and markers added earlier are left on the map.
        OverlayOptions overlayOptions = new MarkerOptions().position(latLng).icon(bitmap);
        mapView.getMap().addOverlay(overlayOptions);
    }

    /**
     * 百度经纬度转腾讯经纬度
     */
    public static LatLng toTencentLatLng(LatLng baiDuLatLng) {
        // Subtracts the fixed offsets 0.0065 and 0.006, then corrects the radius and the angle in
        // polar form with small sine and cosine terms. It then converts back to longitude and
        // latitude.
        double x = baiDuLatLng.longitude - 0.0065;
        double y = baiDuLatLng.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        double lng = z * Math.cos(theta);
        double lat = z * Math.sin(theta);
        return new LatLng(lat, lng);
    }

    /**
     * 腾讯经纬度转百度经纬度
     */
    public static LatLng toBaiDuLatLng(LatLng tencentLatLng) {
        // Uses the SDK converter with the COMMON source type rather than an inverse of the formula
        // above.
        CoordinateConverter converter = new CoordinateConverter()
                .from(CoordinateConverter.CoordType.COMMON)
                .coord(tencentLatLng);
        return converter.convert();
    }

}
