package com.baidu.location;

/**
 * Stand-in for the Baidu Location SDK's listener base (the real SDK can't be had here): gets
 * each fix a started LocationClient reports.
 */
public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);

}
