/*
 * Receives location updates from the Baidu location SDK and stores the province, city, district,
 * address and coordinates in Cache. An optional OnLocationListener is told first. setReceiveToPage
 * can switch all handling off, so that updates are only logged.
 */
package com.tallarix.eepcshopmang.utils;

import android.content.Context;
import android.util.Log;

import androidx.ui.core.text.Numeric;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

public class LocationCallback extends BDAbstractLocationListener {

    public final String TAG = LocationCallback.class.getSimpleName();

    private Context context = null;

    private boolean isReceiveToPage = true;

    private OnLocationListener listener = null;

    public LocationCallback(Context context) {
        this.context = context;
    }

    public LocationCallback(Context context, OnLocationListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setReceiveToPage(boolean receiveToPage) {
        isReceiveToPage = receiveToPage;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null && isReceiveToPage) {
            if (listener != null) {
                // The listener gets the location before the coordinate fallback below, so it sees
                // the raw values.
                listener.onReceiveLocation(location);
            }
            // A negative latitude or longitude is replaced with a fixed pair of coordinates before
            // anything is cached.
            if (location.getLatitude() < 0 || location.getLongitude() < 0) {
                location.setLongitude(Numeric.parseDouble("106.523727"));
                location.setLatitude(Numeric.parseDouble("29.62333"));
            }
            double lng = location.getLongitude();
            double lat = location.getLatitude();

            String province = location.getProvince();
            String city = location.getCity();
            String area = location.getDistrict();
            String address = location.getAddrStr();
            Log.i(TAG, "address=" + address
                    + ",province=" + province
                    + ",city=" + city
                    + ",district=" + area
                    + ",lng=" + lng
                    + ",lat=" + lat);

            Cache.setProvince(context, province);
            Cache.setCity(context, city);
            Cache.setLocalCity(context, city);
            Cache.setDistrict(context, area);
            Cache.setAddress(context, address);
            // Coordinates are cached as strings built by joining the doubles to empty text,
            // latitude first, both for the current and the local entries.
            Cache.setLatLng(context, lat + "", lng + "");
            // 本地缓存
            Cache.setLocalLatLng(context, lat + "", lng + "");
        } else {
            Log.i(TAG, "isReceiveToPage = " + isReceiveToPage);
        }
    }

}
