/*
 * Base screen for the app's activities. It styles the action bar, opens a request log viewer from
 * the title, and turns permission grants into image picking, video picking or code scanning. The
 * helpers showImagePicker, selectVideo and startScanCode only ask for permissions. The real work
 * starts in onRequestPermissionsGranted when the matching request code comes back, and media
 * results then flow through onActivityResult into the shared MediaProvider. JSON replies from
 * Configure.BASE_URL are parsed into ResponseBody and routed either to the three-argument
 * onRequestSucceed or to onRequestFailed, which subclasses override.
 */
package com.tallarix.eepcshopmang.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.io.core.core.Permission;
import androidx.io.core.media.MediaProvider;
import androidx.io.core.media.OnMediaProviderListener;
import androidx.ok.api.LogInterceptor;
import androidx.ok.api.OnRequestListener;
import androidx.ok.api.Request;
import androidx.ok.api.Response;
import androidx.ui.core.app.AppActionBar;
import androidx.ui.core.app.AppActivity;
import androidx.ui.core.type.Position;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.ApiException;
import com.tallarix.eepcshopmang.dialog.LogInterceptorDialog;
import com.tallarix.eepcshopmang.dialog.PickDialog;
import com.tallarix.eepcshopmang.dialog.StatusDialog;
import com.tallarix.eepcshopmang.main.MainAty;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.scan.ScanCodeAty;

import java.io.File;

public class BaseActivity extends AppActivity implements OnRequestListener, OnMediaProviderListener {

    /**
     * Marks that a cancel has already been reported or a menu item chosen, so the dismiss listener
     * that runs next does not report a cancel again; every dismiss clears it back to false.
     */
    private boolean isClickMenu;
    /**
     * Kept in a field because the permission grant arrives later through a callback that has no
     * argument for it; it is then handed to the scan screen.
     */
    protected boolean isStaff;
    /**
     * Created lazily on the first granted pick or video request and reused after that; it is null
     * until then, which is why onActivityResult checks it.
     */
    protected MediaProvider mediaProvider;
    /**
     * These three request codes are how onRequestPermissionsGranted tells the three permission
     * requests apart, so they must stay distinct from one another.
     */
    protected final int REQUEST_PICK_CODE = 645;
    protected final int REQUEST_VIDEO_CODE = 482;
    protected final int REQUEST_SCAN_CODE = 681;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with LogInterceptor.destroy in onDestroy, and created again in onRestart when the
        // activity comes back to the front.
        LogInterceptor.create();
        setAppActionBarColor(Color.WHITE);
        // Fully qualified because the unqualified Configure used further down is this package's
        // class that holds BASE_URL; this one is the request library's configuration, and in debug
        // mode each screen logs its own class name.
        if (androidx.ok.api.Configure.Config().isDebug())
            Log.i(BaseActivity.class.getSimpleName(), getClass().getName());
        // Tapping the action bar title opens the request log dialog.
        getAppActionBar().getTitleView().setOnClickListener(v -> LogInterceptorDialog.showLog(getContext()));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogInterceptor.create();
    }

    /**
     * Swaps the text title for an image: the title text is cleared and the drawable becomes the
     * title view's background, with equal top and bottom margins of dp_17. The cast expects the
     * title view's layout params to be MarginLayoutParams.
     */
    protected void setTitleImageResource(@DrawableRes int resId) {
        setTitle("");
        getAppActionBar().getTitleView().setBackgroundResource(resId);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                getAppActionBar().getTitleView().getLayoutParams();
        layoutParams.bottomMargin = layoutParams.topMargin =
                getResources().getDimensionPixelSize(R.dimen.dp_17);
    }

    /**
     * Fills the bar with the theme color and switches to the white back icon and white title text
     * so both stay readable; setTitleBackground does the same with a color the caller chooses.
     */
    protected void setThemeBackgroundTitle(String title) {
        AppActionBar actionBar = getAppActionBar();
        actionBar.setTitle(title);
        actionBar.setBackIconPadding(Position.LEFT, getResources().
                getDimensionPixelOffset(R.dimen.dp_15));
        actionBar.setTitleTextColor(Color.WHITE);
        actionBar.setBackgroundColor(getResources().getColor(R.color.theme));
        actionBar.setBackIconResource(R.mipmap.ic_back_white);
    }

    protected void setTitleBackground(String title, @ColorInt int color) {
        AppActionBar actionBar = getAppActionBar();
        actionBar.setTitle(title);
        actionBar.setBackIconPadding(Position.LEFT, getResources().
                getDimensionPixelOffset(R.dimen.dp_15));
        actionBar.setTitleTextColor(Color.WHITE);
        actionBar.setBackgroundColor(color);
        actionBar.setBackIconResource(R.mipmap.ic_back_white);
    }

    /**
     * Puts the drawable to the left of the menu text, with a dp_5 gap and the theme text color.
     */
    protected void setMenuIconText(@DrawableRes int resId, String text) {
        getAppActionBar().getMenuTextView().setText(text);
        getAppActionBar().getMenuTextView().setCompoundDrawablePadding(getResources().
                getDimensionPixelSize(R.dimen.dp_5));
        getAppActionBar().getMenuTextView().setTextColor(getResources().getColor(R.color.theme));
        getAppActionBar().getMenuTextView().setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    protected void setBackIcon(@DrawableRes int resId) {
        getAppActionBar().setBackIconResource(resId);
        getAppActionBar().setBackIconPadding(Position.LEFT, getResources().
                getDimensionPixelOffset(R.dimen.dp_15));
    }

    /**
     * Only asks for the camera permission group; the pick dialog opens later, in
     * onRequestPermissionsGranted, once REQUEST_PICK_CODE is granted.
     */
    protected void showImagePicker() {
        getPermission().requestPermissions(Permission.GROUP_CAMERA, REQUEST_PICK_CODE);
    }

    protected void selectVideo() {
        getPermission().requestPermissions(
                new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                REQUEST_VIDEO_CODE
        );
    }

    /**
     * The flag is stored before the request goes out because the grant callback that launches
     * ScanCodeAty reads it from the field.
     */
    protected void startScanCode(boolean isStaff) {
        this.isStaff = isStaff;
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
    public void onRequestPermissionsGranted(int requestCode, String[] permissions) {
        super.onRequestPermissionsGranted(requestCode, permissions);
        if (requestCode == REQUEST_PICK_CODE) {
            // The size limit is set only when the provider is created. Here 1024 * 1024 * 2L is
            // 2,097,152 bytes, or 2 MiB. If selectVideo created the provider first, its 50 MiB
            // limit also applies to images.
            if (mediaProvider == null) {
                mediaProvider = new MediaProvider(this);
                mediaProvider.setMaxSize(1024 * 1024 * 2L);
            }
            PickDialog dialog = new PickDialog(getContext());
            dialog.setItems("相册", "拍照");
            dialog.setCanceledOnTouchOutside(true);
            // isClickMenu tells a menu choice apart from a plain cancel
            dialog.setOnCancelListener(dialog1 -> {
                // On a plain cancel this reports the cancel once and sets the flag, so the dismiss
                // listener that follows sees true and does not report it a second time.
                if (!isClickMenu) {
                    onMediaProviderCancel(requestCode);
                }
                isClickMenu = true;
            });
            // After a cancel or a menu choice the flag is already true, so this listener reports a
            // cancel only for a dismiss that came without either; it then clears the flag for the
            // next time the dialog is shown.
            dialog.setOnDismissListener(dialogInterface -> {
                if (!isClickMenu) {
                    onMediaProviderCancel(requestCode);
                }
                isClickMenu = false;
            });
            dialog.setOnBottomButtonSelectedListener(button -> {
                // The flag is set before picking so that the later dismiss is not counted as a
                // cancel.
                isClickMenu = true;
                String name = button.getName();
                if (name.equals("相册")) mediaProvider.pick("image/*");
                if (name.equals("拍照")) mediaProvider.capture();
            });
            dialog.show();
        }
        if (requestCode == REQUEST_VIDEO_CODE) {
            if (mediaProvider == null) {
                mediaProvider = new MediaProvider(this);
                // 1024 * 1024 * 50L is 52,428,800 bytes, and it takes effect only if this call is
                // the one that creates the provider.
                mediaProvider.setMaxSize(1024 * 1024 * 50L);
            }
            mediaProvider.pick("video/*");
        }
        if (requestCode == REQUEST_SCAN_CODE) {
            // Uses the isStaff value stored by the most recent startScanCode call.
            ScanCodeAty.start(getContext(), isStaff);
        }
    }

    /**
     * Empty hook for subclasses. It is called once for each pick dialog that closes without a menu
     * choice.
     */
    public void onMediaProviderCancel(int requestCode) {
    }

    @Override
    public void onMediaProviderResult(int requestCode, File file) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the media provider only; before any pick or video permission has
        // been granted there is no provider, and the result is ignored here.
        if (mediaProvider != null) {
            mediaProvider.onActivityResult(requestCode, resultCode, data, this);
        }
    }

    @Override
    public void onRequestSucceed(Request request, Response response) {
        // Non-JSON bodies are reported as a failure with a generic busy message.
        if (!response.isJsonBody()) {
            onRequestFailed(request, new ApiException("系统繁忙，请稍后再试"));
            return;
        }
        // Only replies whose URL starts with Configure.BASE_URL are parsed; any other JSON reply
        // is dropped with no callback. A failed body that reports an expired login calls
        // MainAty.loginExpired and then still reaches onRequestFailed, so the server's message is
        // shown as a toast.
        if (request.url().url().toString().startsWith(Configure.BASE_URL)) {
            ResponseBody responseBody = response.convert(ResponseBody.class);
            if (responseBody.isSucceed()) {
                String url = request.url().url().toString();
                onRequestSucceed(request, url, responseBody);
            } else {
                if (responseBody.isLoginExpired()) MainAty.loginExpired(getContext());
                onRequestFailed(request, new ApiException(responseBody.getMsg()));
            }
        }
    }

    /**
     * Hook for subclasses that receives only parsed, successful bodies, together with the
     * request's URL as a string.
     */
    public void onRequestSucceed(Request request, String url, ResponseBody responseBody) {
    }

    @Override
    public void onRequestFailed(Request request, Exception exception) {
        // ApiException carries the server's or the non-JSON message and is shown as it is; any
        // other exception gets the fixed network error toast instead.
        if (exception instanceof ApiException) {
            showToast(exception.getMessage());
        } else {
            showToast("网络异常，请稍后再试");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogInterceptor.destroy();
    }

    @Override
    public void addClick(View... views) {
        // Every view passed in sends its clicks to this activity's own click handler.
        for (int i = 0; i < views.length; i++) {
            views[i].setOnClickListener(this);
        }
    }

    public void showStatusDialog(String msg) {
        // Each call builds a new StatusDialog.
        StatusDialog dialog = new StatusDialog(getContext());
        dialog.setMessage(msg);
        dialog.show();
    }

}
