package androidx.ui.core.app;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions on behalf of an AppActivity or AppFragment. When all are granted,
 * at once or after the system prompt, the owner's onRequestPermissionsGranted is called.
 */
public class AppPermission {
    public static final String[] GROUP_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private AppActivity activity;
    private AppFragment fragment;

    AppPermission(AppActivity activity) {
        this.activity = activity;
    }

    AppPermission(AppFragment fragment) {
        this.fragment = fragment;
    }

    private Context getContext() {
        return activity != null ? activity : fragment.requireContext();
    }

    /**
     * The permissions of the list that are not granted yet.
     */
    public List<String> checkDenied(String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public void requestPermissions(String[] permissions, int requestCode) {
        List<String> denied = checkDenied(permissions);
        if (denied.isEmpty()) {
            onGranted(requestCode, permissions);
            return;
        }
        String[] request = denied.toArray(new String[0]);
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, request, requestCode);
        } else {
            fragment.requestPermissions(request, requestCode);
        }
    }

    /**
     * Forwarded by the owner's onRequestPermissionsResult.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (permissions.length > 0 && denied.isEmpty()) {
            onGranted(requestCode, permissions);
        } else if (fragment != null) {
            fragment.onRequestPermissionRationale(requestCode, denied.toArray(new String[0]));
        }
    }

    private void onGranted(int requestCode, String[] permissions) {
        if (activity != null) {
            activity.onRequestPermissionsGranted(requestCode, permissions);
        } else {
            fragment.onRequestPermissionsGranted(requestCode, permissions);
        }
    }
}
