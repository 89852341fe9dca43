/*
 * Checks the server for a newer Android version and walks the user through updating: check()
 * requests version info, the success callback compares it with the installed version name, and a
 * dialog offers the download. Confirming needs install-unknown-apps permission (otherwise a
 * settings dialog is shown) and then storage permissions. The host must forward permission grants
 * to onRequestPermissionsGranted, which opens the download dialog with the URL saved from the
 * response. Cancelling the update dialog finishes the activity.
 */
package com.tallarix.eepcshopmang.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.ui.core.app.AppPackage;
import androidx.ui.core.app.AppPermission;
import androidx.ui.core.app.AppToast;
import androidx.ui.core.dialog.MessageDialog;
import androidx.ui.core.dialog.OnMessageDialogListener;

import com.tallarix.eepcshopmang.api.IndexApi;
import com.tallarix.eepcshopmang.app.BaseRequestResult;
import com.tallarix.eepcshopmang.dialog.ApkDownloadDialog;
import com.tallarix.eepcshopmang.listener.OnBaseRequestListener;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.model.Version;

public class AppVersion implements OnBaseRequestListener {

    /**
     * Tags the storage permission request so onRequestPermissionsGranted ignores grants made for
     * other request codes.
     */
    private final int REQUEST_CODE = 8542;
    private Activity activity;

    private AppPermission appPermission;
    // 版本升级 android api
    private IndexApi indexApi;
    // 是否显示提示
    private boolean showToast;

    /**
     * Set in onRequestSucceed and read when permissions are granted, so the grant must follow a
     * successful check on this same instance.
     */
    private String android_url;
    // 版本升级内容
    private String android_update_content;

    public AppVersion(Activity activity, AppPermission appPermission) {
        this.activity = activity;
        this.appPermission = appPermission;
        this.indexApi = new IndexApi();
    }

    public Context getContext() {
        return activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isShowToast() {
        return showToast;
    }

    /**
     * 检查更新
     */
    public void check(boolean showToast) {
        // Kept for the asynchronous callback: only a check started with true reports that no
        // update exists.
        this.showToast = showToast;
        indexApi.getVersion(getContext(), new BaseRequestResult(getContext(), this));
    }

    /**
     * Failures are silent: no dialog or toast is shown, even when showToast is true.
     */
    @Override
    public void onRequestFailed(Request request, Exception e) {

    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody data) {
        Version model = JSON.toObject(data.getData(), Version.class);
        String android_ver = model.getAndroid_ver();
        this.android_url = model.getAndroid_url();
        this.android_update_content = model.getAndroid_update_content();

        // Only a server version newer than the installed version name opens the dialog; an equal
        // or older one at most shows the toast.
        boolean newVersion = AppPackage.isNewVersion(AppPackage.getVersionName(getContext()), android_ver);
        if (newVersion) {
            showUpdateDialog(android_update_content);
        } else {
            if (isShowToast()) {
                AppToast.show(getContext(), "已是最新版本");
            }
        }
    }

    /**
     * 显示更新对话框
     *
     * @param content 升级内容
     */
    private void showUpdateDialog(String content) {
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setTitleVisibility(View.GONE);
        dialog.setContent(TextUtils.isEmpty(content) ? "发现新版本，是否更新下载。" : content);
        dialog.setCancel("取消");
        dialog.setConfirm("下载");
        dialog.setOnMessageDialogListener(new OnMessageDialogListener() {
            @Override
            public void onMessageDialogCancel(MessageDialog dialog) {
                dialog.dismiss();
                // Declining the update closes the host activity as well as the dialog.
                activity.finish();
            }

            @Override
            public void onMessageDialogConfirm(MessageDialog dialog) {
                // The install permission is checked first; storage permissions are requested only
                // once installing is allowed, and the grant returns through
                // onRequestPermissionsGranted.
                dialog.dismiss();
                // 是否具备安装权限
                if (AppPackage.canRequestPackageInstalls(getContext())) {
                    // 是否具备外部存储读写权限
                    appPermission.requestPermissions(
                            new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                            }, REQUEST_CODE
                    );
                } else {
                    // 前往安装权限设置
                    showUnknownDialog();
                }
            }
        });
        dialog.show();
    }

    public void onRequestPermissionsGranted(int requestCode, String[] permissions) {
        if (requestCode == REQUEST_CODE) {
            showDownloadApk(android_url);
        }
    }

    /**
     * 显示设置未知来源安装对话框
     */
    private void showUnknownDialog() {
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setTitleVisibility(View.GONE);
        dialog.setContent("允许安装未知来源应用？");
        dialog.setCancel("取消");
        dialog.setConfirm("设置");
        dialog.setOnMessageDialogListener(new OnMessageDialogListener() {
            @Override
            public void onMessageDialogCancel(MessageDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onMessageDialogConfirm(MessageDialog dialog) {
                dialog.dismiss();
                // Opens the system setting; the result goes to the activity under
                // AppPackage.REQUEST_CODE_INSTALL, and this class has no handler for it.
                AppPackage.manageUnknownAppSources(activity, AppPackage.REQUEST_CODE_INSTALL);
            }
        });
        dialog.show();
    }

    /**
     * 下载应用
     *
     * @param url apk地址
     */
    private void showDownloadApk(String url) {
        ApkDownloadDialog dialog = new ApkDownloadDialog(getContext());
        dialog.setActivity(activity);
        dialog.setUrl(url);
        dialog.show();
    }

}
