/*
 * Switches the server base address among three hosts when a developer taps rapidly: seven taps in
 * a row, each within 500 ms of the previous one, move to the next host, save it, hand the index to
 * the request library and relabel the view.
 */
package com.tallarix.eepcshopmang.utils;

import android.content.Context;
import android.widget.TextView;

import com.tallarix.eepcshopmang.app.Configure;

public class ApiSwitcher {

    private static int index = -1;
    private static long time, count;

    public static void switchApi(Context context, TextView view) {

        // 非开发者模式直接返回
        if (!Cache.isDeveloperMode(context)) return;
        // A new run (first call or after a reset) restarts the clock, so this tap falls inside the
        // window and counts as 1.
        if (time == 0 || count == 0) {
            time = System.currentTimeMillis();
        }
        if (System.currentTimeMillis() - time < 500) {
            count++;
            time = System.currentTimeMillis();
        } else {
            // A gap of 500 ms or more drops the run without counting this tap, and the next tap
            // starts again from 1.
            count = 0;
        }
        if (count >= 7) {
            // Stepping down from the initial -1, the first switch picks -2, then -3; -4 wraps back
            // to -1.
            index--;
            index = index < -3 ? -1 : index;
            String mode = "";
            if (index == -1) {
                Configure.BASE_URL = "https://testapi.shop.example";
                mode = "测试服务器";
            }
            if (index == -2) {
                Configure.BASE_URL = "https://api.shop.example";
                mode = "正式服务器";
            }
            if (index == -3) {
                Configure.BASE_URL = "https://oltestapi.shop.example";
                mode = "生产服务器";
            }
            Cache.setBaseUrl(context, Configure.BASE_URL);
            androidx.ok.api.Configure.Config().address(index);

            view.setText("开发者模式 - " + mode);

            count = 0;

        }

    }

}
