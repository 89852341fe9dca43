package com.baidu.mapapi.common;

/**
 * Stand-in for the Baidu Map SDK's initialisation error (the real SDK can't be had here).
 */
public class BaiduMapSDKException extends RuntimeException {

    public BaiduMapSDKException(String message) {
        super(message);
    }

}
