package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu Location SDK's LocationClient (the real SDK, a device positioning
 * service, can't be had here). This machine has no GPS, so the position is the device position
 * set with {@link #setDevicePosition}; by default 29.62333, 106.523727 (BD-09), 重庆市渝北区, the
 * app's own fallback point. Once started, the client reports it on the main thread, once or
 * every scan span, until stopped.
 */
public class LocationClient {

    private static boolean agreePrivacy;
    private static BDLocation device = new BDLocation(29.62333, 106.523727, "重庆市", "重庆市", "渝北区", "中国重庆市渝北区");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                // Each listener gets its own copy, as the app may change the one it gets.
                listener.onReceiveLocation(option.isNeedAddress
                        ? new BDLocation(device.getLatitude(), device.getLongitude(), device.getProvince(),
                        device.getCity(), device.getDistrict(), device.getAddrStr())
                        : new BDLocation(device.getLatitude(), device.getLongitude(), null, null, null, null));
            }
            if (!option.onceLocation && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            } else {
                started = false;
            }
        }
    };

    /**
     * Fails until the privacy consent is given with {@link #setAgreePrivacy}.
     */
    public LocationClient(Context context) throws Exception {
        if (!agreePrivacy) {
            throw new IllegalStateException("privacy not agreed, call LocationClient.setAgreePrivacy(true) first");
        }
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    /**
     * Sets where this device is (BD-09 degrees and address parts), for the start and the tests.
     */
    public static void setDevicePosition(double latitude, double longitude, String province, String city,
                                         String district, String address) {
        device = new BDLocation(latitude, longitude, province, city, district, address);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

}
