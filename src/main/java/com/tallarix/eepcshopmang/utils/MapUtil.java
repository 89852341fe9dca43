package com.tallarix.eepcshopmang.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tallarix.eepcshopmang.app.BaseApplication;
import com.tallarix.eepcshopmang.pay.Client;

/**
 * 地图导航:检查并打开百度、高德、腾讯地图(经 pay.Client)
 */
public class MapUtil {

    public static boolean isBaiduMapInstalled() {
        return Client.isInstall(BaseApplication.app, "com.baidu.BaiduMap");
    }

    public static boolean isGdMapInstalled() {
        return Client.isInstall(BaseApplication.app, "com.autonavi.minimap");
    }

    public static boolean isTencentMapInstalled() {
        return Client.isInstall(BaseApplication.app, "com.tencent.map");
    }

    /**
     * 大圣商城: an app that opens its myapp://www.partner-mall.example/main link.
     */
    public static boolean isDaShengShopInstalled() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://www.partner-mall.example/main"));
        return intent.resolveActivity(BaseApplication.app.getPackageManager()) != null;
    }

    public static void openBaiDuNavi(Context context, double startLat, double startLng, String startAddress,
                                     double endLat, double endLng, String endAddress) {
        Client.startBaiDuNavi(context, startLat, startLng, startAddress, endLat, endLng, endAddress);
    }

    public static void openGaoDeNavi(Context context, double startLat, double startLng, String startAddress,
                                     double endLat, double endLng, String endAddress) {
        Client.startGaoDeNavi(context, startLat, startLng, startAddress, endLat, endLng, endAddress);
    }

    public static void openTencentMap(Context context, double startLat, double startLng, String startAddress,
                                      double endLat, double endLng, String endAddress) {
        Client.startTencentNavi(context, startLat, startLng, startAddress, endLat, endLng, endAddress);
    }
}
