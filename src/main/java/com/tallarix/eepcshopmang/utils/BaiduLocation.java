/*
 * Wraps the Baidu location client: the constructor builds it with high-accuracy bd09ll options and
 * registers the caller's listener, start() begins updates and stop() unregisters the listener and
 * halts them. An interval of 0 asks for a single fix, while a positive interval repeats requests
 * every that many milliseconds. If building the client throws, the error is logged and start()
 * tries again.
 */
package com.tallarix.eepcshopmang.utils;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位
 */
public class BaiduLocation {

    private Context context;
    private int interval;
    private LocationClient mLocationClient;
    private BDAbstractLocationListener listener;

    // interval 为定位间隔（毫秒），为0时只定位一次
    public BaiduLocation(Context context, int interval, BDAbstractLocationListener listener) {
        this.context = context;
        this.interval = interval;
        this.listener = listener;
        init(context, interval);
    }

    private void init(Context context, int interval) {
        try {
            // The application context is used, so the client does not hold the context passed in.
            mLocationClient = new LocationClient(context.getApplicationContext()); // 声明LocationClient类
            initLocation(interval);
            mLocationClient.registerLocationListener(listener); // 注册监听函数
        } catch (Exception e) {
            e.printStackTrace();
            // Concatenation turns a null exception message into text before logging.
            Log.i("RRL", e.getMessage() + "");
        }
    }

    private void initLocation(int interval) {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll"); // 设置返回经纬度坐标类型，默认gcj02

        // SDK内部是一个service，并开启一个在后台运行定位功能，设置发起定位请求的间隔时间为ms
        option.setScanSpan(interval);
        // 可选，设置是否只定位一次，默认为false
        option.setOnceLocation(interval == 0);

        option.setIsNeedAddress(true); // 可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true); // 可选，默认false,设置是否使用gps
        option.setIsNeedLocationDescribe(true); // 可选，设置是否需要地址描述
        option.setIsNeedLocationPoiList(true); // 可选，设置是否需要POI结果

        // 可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认不杀死
        option.setIgnoreKillProcess(true);

        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(true);
        // 可选，是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(false);
        mLocationClient.setLocOption(option);
    }

    /**
     * 开始定位
     */
    public void start() {
        // Retries construction if the constructor's attempt failed; if it fails again, start does
        // nothing.
        if (mLocationClient == null) {
            init(context, interval);
        }
        if (mLocationClient != null) {
            // stop() unregisters the listener, so it is registered again here (once only).
            mLocationClient.unRegisterLocationListener(listener);
            mLocationClient.registerLocationListener(listener);
            mLocationClient.start();
        }
    }

    /**
     * 停止定位，可用于Activity#onDestroy()
     */
    public void stop() {
        // Does nothing when the client was never built.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(listener);
            mLocationClient.stop();
        }
    }

}
