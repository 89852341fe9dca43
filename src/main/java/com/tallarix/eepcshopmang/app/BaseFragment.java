/*
 * Base for the app's fragments that mirrors the base activity. Permission grants open the image
 * pick dialog or the scan screen, media results reach a lazily created MediaProvider, and JSON
 * replies from Configure.BASE_URL go either to a success hook or to a toast. Unlike the activity,
 * its provider has no size limit, the pick dialog reports no cancel, the scanner starts without a
 * staff flag, and an expired login does not reach onRequestFailed. A LogInterceptor is created
 * when the view is created and again on each later resume, and destroyed in onDestroy.
 */
package com.tallarix.eepcshopmang.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.io.core.core.Permission;
import androidx.io.core.media.MediaProvider;
import androidx.io.core.media.OnMediaProviderListener;
import androidx.ok.api.LogInterceptor;
import androidx.ok.api.OnRequestListener;
import androidx.ok.api.Request;
import androidx.ok.api.Response;
import androidx.ui.core.app.AppFragment;

import com.tallarix.eepcshopmang.api.ApiException;
import com.tallarix.eepcshopmang.dialog.PickDialog;
import com.tallarix.eepcshopmang.dialog.StatusDialog;
import com.tallarix.eepcshopmang.main.MainAty;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.scan.ScanCodeAty;

import java.io.File;

public class BaseFragment extends AppFragment implements OnRequestListener, OnMediaProviderListener {

    /**
     * The two request codes in this class must differ from each other so that
     * onRequestPermissionsGranted can tell the two requests apart.
     */
    protected final int REQUEST_PICK_CODE = 851;
    /**
     * Private here, unlike the activity's protected field, and null until the first granted pick
     * request.
     */
    private MediaProvider mediaProvider;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogInterceptor.create();
    }

    protected void showImagePicker() {
        getPermission().requestPermissions(
                Permission.GROUP_CAMERA,
                REQUEST_PICK_CODE
        );
    }

    /**
     * Stays false until the first onResume finishes, so that first resume is not treated as a
     * restart.
     */
    private boolean isResume;

    @Override
    public void onResume() {
        super.onResume();
        // For example, the first resume only sets the flag; leaving the screen and coming back
        // triggers a second resume, which calls onRestart and recreates the LogInterceptor, as the
        // activity does in its own onRestart.
        if (isResume) {
            onRestart();
        }
        isResume = true;
    }

    public void onRestart() {
        LogInterceptor.create();
    }

    @Override
    public void onRequestPermissionsGranted(int requestCode, String[] permissions) {
        super.onRequestPermissionsGranted(requestCode, permissions);
        if (requestCode == REQUEST_PICK_CODE) {
            if (mediaProvider == null) {
                // Created without a size limit, unlike the activity's provider.
                mediaProvider = new MediaProvider(this);
            }
            PickDialog dialog = new PickDialog(getContext());
            dialog.setItems("相册", "拍照");
            dialog.setOnBottomButtonSelectedListener(button -> {
                String name = button.getName();
                if (name.equals("相册")) mediaProvider.pick("image/*");
                if (name.equals("拍照")) mediaProvider.capture();
            });
            dialog.show();
        }
        if (requestCode == REQUEST_SCAN_CODE) {
            // The scan screen is opened here without a staff flag.
            startActivity(ScanCodeAty.class);
        }
    }

    protected final int REQUEST_SCAN_CODE = 4545;

    protected void startScanCode() {
        getPermission().requestPermissions(
                new String[]{
                        "android.permission.CAMERA",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.VIBRATE"
                },
                REQUEST_SCAN_CODE
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The provider is null until a pick permission has been granted, so any earlier results
        // are ignored.
        if (mediaProvider != null) {
            mediaProvider.onActivityResult(requestCode, resultCode, intent, this);
        }
    }

    @Override
    public void onMediaProviderResult(int requestCode, File file) {

    }

    @Override
    public void onRequestSucceed(Request request, Response response) {
        if (!response.isJsonBody()) {
            onRequestFailed(request, new ApiException("系统繁忙，请稍后再试"));
            return;
        }
        // Replies from other URLs are dropped. Unlike the activity, an expired login goes only to
        // MainAty.loginExpired, so neither a toast nor onRequestFailed follows.
        if (request.url().url().toString().startsWith(Configure.BASE_URL)) {
            ResponseBody responseBody = response.convert(ResponseBody.class);
            if (responseBody.isSucceed()) {
                String url = request.url().url().toString();
                onRequestSucceed(request, url, responseBody);
            } else if (responseBody.isLoginExpired()) {
                MainAty.loginExpired(getContext());
            } else {
                onRequestFailed(request, new ApiException(responseBody.getMsg()));
            }
        }
    }

    /**
     * Hook for subclasses that receives only parsed, successful bodies, along with the request's
     * URL.
     */
    public void onRequestSucceed(Request request, String url, ResponseBody responseBody) {
    }

    @Override
    public void onRequestFailed(Request request, Exception exception) {
        if (exception instanceof ApiException) {
            showToast(exception.getMessage());
        } else {
            showToast("网络异常，请稍后再试");
        }
    }

    @Override
    public void addClick(View... view) {
        for (int i = 0; i < view.length; i++)
            view[i].setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogInterceptor.destroy();
    }

    public void showStatusDialog(String msg) {
        // Each call builds a new StatusDialog.
        StatusDialog dialog = new StatusDialog(getContext());
        dialog.setMessage(msg);
        dialog.show();
    }
}
