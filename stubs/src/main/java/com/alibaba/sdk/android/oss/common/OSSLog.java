package com.alibaba.sdk.android.oss.common;

/**
 * Stand-in for the Alibaba OSS Android SDK's OSSLog (the real SDK can't be had here): the
 * switch for the SDK's logging.
 */
public class OSSLog {

    private static boolean enabled;

    public static void enableLog() {
        enabled = true;
    }

}
