package com.baidu.location;

/**
 * Stand-in for the Baidu Location SDK's BDLocation (the real SDK can't be had here): one fix,
 * its coordinates and, when asked for, its address parts.
 */
public class BDLocation {

    /** Result types: a GPS fix, a network fix and an offline fix. */
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeOffLineLocation = 66;

    private double latitude;
    private double longitude;
    private final String province;
    private final String city;
    private final String district;
    private final String addrStr;

    BDLocation(double latitude, double longitude, String province, String city, String district, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }

    /**
     * Accuracy in metres: 0, as the position set for this device is exact.
     */
    public float getRadius() {
        return 0;
    }

    /**
     * The fix's result type: a GPS fix, as the position set for this device stands for one.
     */
    public int getLocType() {
        return TypeGpsLocation;
    }
}
