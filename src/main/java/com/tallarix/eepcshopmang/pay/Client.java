package com.tallarix.eepcshopmang.pay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Other apps on the phone: install check, the browser, and route planning in the Baidu, Gaode
 * (Amap) and Tencent map apps. Coordinates are Baidu's (bd09ll, as BaiduLocation returns them);
 * Gaode and Tencent take them converted to gcj02.
 */
public class Client {

    public static boolean isInstall(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startBaiDuNavi(Context context, double startLat, double startLng, String startAddress,
                                      double endLat, double endLng, String endAddress) {
        String uri = "baidumap://map/direction?origin=name:" + Uri.encode(startAddress) + "|latlng:" + startLat + "," + startLng
                + "&destination=name:" + Uri.encode(endAddress) + "|latlng:" + endLat + "," + endLng
                + "&coord_type=bd09ll&mode=driving&src=" + context.getPackageName();
        startMap(context, uri, "com.baidu.BaiduMap");
    }

    public static void startGaoDeNavi(Context context, double startLat, double startLng, String startAddress,
                                      double endLat, double endLng, String endAddress) {
        double[] start = toGcj02(startLat, startLng);
        double[] end = toGcj02(endLat, endLng);
        String uri = "amapuri://route/plan/?sourceApplication=" + context.getPackageName()
                + "&slat=" + start[0] + "&slon=" + start[1] + "&sname=" + Uri.encode(startAddress)
                + "&dlat=" + end[0] + "&dlon=" + end[1] + "&dname=" + Uri.encode(endAddress)
                + "&dev=0&t=0";
        startMap(context, uri, "com.autonavi.minimap");
    }

    public static void startTencentNavi(Context context, double startLat, double startLng, String startAddress,
                                        double endLat, double endLng, String endAddress) {
        double[] start = toGcj02(startLat, startLng);
        double[] end = toGcj02(endLat, endLng);
        String uri = "qqmap://map/routeplan?type=drive&from=" + Uri.encode(startAddress) + "&fromcoord=" + start[0] + "," + start[1]
                + "&to=" + Uri.encode(endAddress) + "&tocoord=" + end[0] + "," + end[1]
                + "&referer=" + context.getPackageName();
        startMap(context, uri, "com.tencent.map");
    }

    private static void startMap(Context context, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Baidu bd09 to gcj02, the inverse of Baidu's published offset: {lat, lng}.
     */
    private static double[] toGcj02(double lat, double lng) {
        double x = lng - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

}
