/*
 * Guesses from Build properties whether the app runs on an emulator, and logs the properties it
 * checks.
 */
package com.tallarix.eepcshopmang.utils;

import android.os.Build;
import android.util.Log;

public class Device {

    /**
     * 通过编译信息，判断app是否在特定的设备(真机，虚拟器)中运行
     */
    public static boolean isEmulator() {
        String fingerprint = Build.FINGERPRINT;
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String product = Build.PRODUCT;
        Log.i("Device", "fingerprint=" + fingerprint + "\nmodel=" + model + "\nmanufacturer=" + manufacturer + "\nbrand=" + brand + "\ndevice=" + device + "\nproduct=" + product);
        // Any single match is enough. Because && binds tighter than ||, the brand and device
        // checks form one condition, and both must start with generic.
        return fingerprint.startsWith("generic")
                || fingerprint.toLowerCase().contains("vbox")
                || fingerprint.toLowerCase().contains("test-keys")
                || model.contains("google_sdk")
                || model.contains("Emulator")
                || model.contains("Android SDK built for x86")
                || manufacturer.contains("Genymotion")
                || brand.startsWith("generic") && device.startsWith("generic")
                || "google_sdk".equals(product);
    }

}
