/*
 * Places a phone call through the system dialer after asking for the CALL_PHONE permission. A
 * caller builds it around either an activity or a fragment and then calls callPhone. The host must
 * later pass the permission result to onRequestPermissionsGranted. The number is kept in a field
 * between those two calls.
 */
package com.tallarix.eepcshopmang.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.ui.core.app.AppToast;

import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.app.BaseFragment;

public class CallPhone {

    public final int REQUEST_CODE_CALL_PHONE = 4546;

    private BaseActivity activity = null;

    private BaseFragment fragment = null;

    private String phone = null;

    public CallPhone(BaseActivity activity) {
        this.activity = activity;
    }

    public CallPhone(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Prefers the activity and falls back to the fragment's context, because each constructor sets
     * only one of the two.
     */
    public Context getContext() {
        return activity != null ? activity : fragment.getContext();
    }

    private void showToast(String msg) {
        AppToast.show(getContext(), msg);
    }

    /**
     * 拨号
     */
    private void dial(Context context, String tel, boolean isDial) {
        Uri uri = Uri.parse("tel:" + tel);
        // It is called only with isDial true here, so ACTION_DIAL opens the dialer with the number
        // filled in rather than calling at once.
        Intent intent = isDial ? new Intent(Intent.ACTION_DIAL, uri) :
                new Intent(Intent.ACTION_CALL, uri);
        context.startActivity(intent);
    }

    /**
     * 打电话
     */
    public void callPhone(String phone) {
        // The number is stored first so that the later permission callback can still read it.
        this.phone = phone;
        if (activity != null)
            activity.getPermission().requestPermissions(new String[]{
                    Manifest.permission.CALL_PHONE
            }, REQUEST_CODE_CALL_PHONE);

        if (fragment != null)
            fragment.getPermission().requestPermissions(new String[]{
                    Manifest.permission.CALL_PHONE
            }, REQUEST_CODE_CALL_PHONE);
    }

    /**
     * 返回权限申请结果
     */
    public void onRequestPermissionsGranted(int requestCode, String[] permissions) {
        if (requestCode == REQUEST_CODE_CALL_PHONE) {
            // An empty or null number shows a toast instead of opening the dialer.
            if (TextUtils.isEmpty(phone)) {
                showToast("电话号为空");
                return;
            }
            dial(getContext(), phone, true);
        }
    }
}
