package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the Baidu search SDK's GeoCoder (the real SDK, a server lookup, can't be had
 * here): it answers from a small table of cities and districts (approximate BD-09 centres),
 * both ways, on the main thread after the call returns, as the server's answer would come.
 */
public class GeoCoder {

    /**
     * City, district (null for the city itself), latitude, longitude. Names are kept without
     * the 市/区 suffix so "深圳" and "深圳市南山区" both match.
     */
    private static final Object[][] PLACES = {
            {"北京", null, 39.915, 116.404},
            {"天津", null, 39.090, 117.207},
            {"上海", null, 31.236, 121.480},
            {"南京", null, 32.066, 118.803},
            {"杭州", null, 30.280, 120.162},
            {"武汉", null, 30.599, 114.312},
            {"广州", null, 23.135, 113.271},
            {"深圳", null, 22.549, 114.064},
            {"深圳", "南山", 22.539, 113.937},
            {"深圳", "福田", 22.547, 114.061},
            {"成都", null, 30.579, 104.073},
            {"西安", null, 34.347, 108.946},
            {"重庆", null, 29.569, 106.558},
            {"重庆", "渝中", 29.559, 106.575},
            {"重庆", "江北", 29.612, 106.581},
            {"重庆", "渝北", 29.62333, 106.523727},
    };

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * A district of the city named in the address wins over the city's centre; an unknown place
     * gives a result without a location.
     */
    public void geocode(GeoCodeOption option) {
        String city = option.city == null ? "" : option.city;
        String address = option.address == null ? "" : option.address;
        LatLng found = null;
        for (Object[] place : PLACES) {
            String placeCity = (String) place[0];
            String district = (String) place[1];
            if (!city.contains(placeCity) && !address.contains(placeCity)) {
                continue;
            }
            if (district == null && found == null) {
                found = new LatLng((double) place[2], (double) place[3]);
            } else if (district != null && address.contains(district)) {
                found = new LatLng((double) place[2], (double) place[3]);
                break;
            }
        }
        GeoCodeResult result = new GeoCodeResult(found);
        handler.post(() -> {
            if (listener != null) {
                listener.onGetGeoCodeResult(result);
            }
        });
    }

    /**
     * The nearest place of the table gives the address; the places of its city, nearest first,
     * are the points of interest around.
     */
    public void reverseGeoCode(ReverseGeoCodeOption option) {
        LatLng point = option.location;
        Object[] nearest = PLACES[0];
        for (Object[] place : PLACES) {
            if (distance(place, point) < distance(nearest, point)) {
                nearest = place;
            }
        }
        List<Object[]> around = new ArrayList<>();
        for (Object[] place : PLACES) {
            if (place[0].equals(nearest[0])) {
                around.add(place);
            }
        }
        around.sort(Comparator.comparingDouble(place -> distance(place, point)));
        List<PoiInfo> pois = new ArrayList<>();
        for (Object[] place : around) {
            String name = place[1] == null ? place[0] + "市" : place[1] + "区";
            pois.add(new PoiInfo(name, address(place), new LatLng((double) place[2], (double) place[3])));
        }
        ReverseGeoCodeResult result = new ReverseGeoCodeResult(address(nearest), pois);
        handler.post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
    }

    private static String address(Object[] place) {
        return place[0] + "市" + (place[1] == null ? "" : place[1] + "区");
    }

    private static double distance(Object[] place, LatLng point) {
        double lat = (double) place[2] - point.latitude;
        double lng = (double) place[3] - point.longitude;
        return lat * lat + lng * lng;
    }


    /**
     * Frees the search: no result is delivered after this.
     */
    public void destroy() {
        listener = null;
    }
}
