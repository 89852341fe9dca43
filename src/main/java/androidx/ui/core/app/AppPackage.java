package androidx.ui.core.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Version name and APK install helpers.
 */
public class AppPackage {
    public static final int REQUEST_CODE_INSTALL = 1987;

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * True when the server version is higher, compared number by number ("1.2.10" > "1.2.9").
     */
    public static boolean isNewVersion(String installed, String server) {
        if (installed == null || server == null) {
            return false;
        }
        String[] local = installed.trim().split("\\.");
        String[] remote = server.trim().split("\\.");
        for (int i = 0; i < Math.max(local.length, remote.length); i++) {
            int l = i < local.length ? parse(local[i]) : 0;
            int r = i < remote.length ? parse(remote[i]) : 0;
            if (l != r) {
                return r > l;
            }
        }
        return false;
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean canRequestPackageInstalls(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }

    /**
     * Opens the system page that lets this app install packages; the result comes back with
     * requestCode.
     */
    public static void manageUnknownAppSources(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the installer for the apk, shared through the FileProvider of the authority.
     */
    public static void installApk(Activity activity, String authority, File apk) {
        Uri uri = FileProvider.getUriForFile(activity, authority, apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
