/*
 * Keeps a small draggable cart badge in a system overlay window and keeps its number in step with
 * the server's cart count. The static helpers check the overlay permission. They either prompt the
 * user to grant it or build intents whose extras "show", "bid" and "car_type" tell the service
 * what to do. onCreate sets up the window parameters and the badge, and in its attaching branch
 * adds the badge, wires drag and click handling and requests the first count. onStartCommand
 * applies the extras, toggles visibility and requests the count again, and onRequestSucceed writes
 * the returned count into the badge.
 */
package com.tallarix.eepcshopmang.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.io.core.core.StatusBar;
import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.ui.core.dialog.MessageDialog;
import androidx.ui.core.dialog.OnMessageDialogListener;
import androidx.ui.core.text.Numeric;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.CartApi;
import com.tallarix.eepcshopmang.app.BaseRequestResult;
import com.tallarix.eepcshopmang.listener.OnBaseRequestListener;
import com.tallarix.eepcshopmang.mine.CartAty;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.utils.Screen;
import com.tallarix.eepcshopmang.widget.CartNumberView;

import java.util.Map;

/**
 * 悬浮窗
 */
public class FloatCartService extends Service implements OnBaseRequestListener {

    /**
     * Set to the running instance in onCreate so other code can reach it statically.
     */
    public static FloatCartService service;
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private CartNumberView cartView;

    private CartApi cartApi;
    /**
     * bid, car_type and product_type_id are the arguments of every count request. bid starts empty
     * and car_type starts as "2", and onStartCommand replaces them only with non-empty extras.
     */
    private String bid = "";//商家ID
    private String car_type = "2";
    private int product_type_id = 1;

    /**
     * Below Android 6.0 this reports false, so helpers that check it skip the overlay path. From
     * 6.0 on, it asks the system whether the app may draw over other apps.
     */
    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        } else {
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @SuppressLint("InlinedApi")
    public static void settingOverlay(Context context) {
        // Opens the system screen for granting the overlay permission to this package. The context
        // must be an Activity because of the cast. The result comes back to that Activity's
        // onActivityResult with request code 100.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:com.tallarix.eepcshopmang"));
        ((Activity) context).startActivityForResult(intent, 100);
    }

    @SuppressLint("WrongConstant")
    private static void showSettingOverlayConfirm(Context context) {
        // Asks before leaving the app for the settings screen. Confirm dismisses the dialog and
        // opens the screen; Cancel only dismisses it.
        MessageDialog messageDialog = new MessageDialog(context);
        messageDialog.setContent("是否设置显示全局悬浮购物车？");
        messageDialog.setCancel("取消");
        messageDialog.setConfirm("设置");
        messageDialog.setOnMessageDialogListener(new OnMessageDialogListener() {
            @Override
            public void onMessageDialogCancel(MessageDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onMessageDialogConfirm(MessageDialog dialog) {
                dialog.dismiss();
                FloatCartService.settingOverlay(context);
            }
        });
        messageDialog.show();
    }

    /**
     * 显示悬浮
     */
    @SuppressLint("WrongConstant")
    public static void show(Context context) {
        // Without the permission, the user is asked to grant it instead of the badge being shown.
        if (canDrawOverlays(context)) {
            Intent intent = new Intent(context, FloatCartService.class);
            intent.putExtra("show", true);
            startService(context, intent);
        } else {
            showSettingOverlayConfirm(context);
        }
    }

    /**
     * 隐藏悬浮
     */
    @SuppressLint("WrongConstant")
    public static void hide(Context context) {
        if (canDrawOverlays(context)) {
            Intent intent = new Intent(context, FloatCartService.class);
            intent.putExtra("show", false);
            startService(context, intent);
        }
    }

    /**
     * 刷新堂食购物车数量
     */
    public static void notifyDelicacyCount(Context context) {
        // The dine-in count uses car_type "2". onStartCommand ignores the empty bid extra, so the
        // last stored bid stays in use.
        if (canDrawOverlays(context)) {
            Intent intent = new Intent(context, FloatCartService.class);
            intent.putExtra("show", true);
            intent.putExtra("bid", "");
            intent.putExtra("car_type", "2");
            startService(context, intent);
        }
    }

    /**
     * 刷新商家外卖购物车数量
     *
     * @param bid 商家ID
     */
    public static void notifyTakeOutCount(Context context, String bid) {
        // The take-out count for one shop uses car_type "3" and stores bid for this request and
        // later ones.
        if (canDrawOverlays(context)) {
            Intent intent = new Intent(context, FloatCartService.class);
            intent.putExtra("show", true);
            intent.putExtra("bid", bid);
            intent.putExtra("car_type", "3");
            startService(context, intent);
        }
    }

    private static void startService(Context context, Intent intent) {
    }

    /**
     * 停止悬浮
     */
    @SuppressLint("WrongConstant")
    public static void stop(Context context) {
        if (canDrawOverlays(context)) {
            Intent stopIntent = new Intent(context, FloatCartService.class);
            stopIntent.putExtra("show", false);
        }
    }

    /**
     * The system creates services through a public no-argument constructor.
     */
    public FloatCartService() {
    }

    public Context getContext() {
        return FloatCartService.this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns an empty Binder, so bound clients get no methods to call.
        return new Binder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        service = this;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        // Android 8.0 and later require TYPE_APPLICATION_OVERLAY for app overlay windows; older
        // releases use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // NOT_FOCUSABLE leaves key input with the window underneath. NOT_TOUCH_MODAL lets touches
        // outside the badge pass through to other windows.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        int size = getResources().getDimensionPixelSize(R.dimen.dp_60);
        params.width = size;
        params.height = size;
        // Example: a 180 px badge on a 1080x1920 screen starts at x = 900, flush with the right
        // edge, and y = 1280, two thirds of the way down.
        params.x = Screen.width() - size;
        params.y = Screen.height() * 2 / 3;
        cartView = new CartNumberView(this);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.SYSTEM_ALERT_WINDOW) == PackageManager.PERMISSION_DENIED) {
            windowManager.addView(cartView, params);
            cartView.setOnTouchListener((View v, MotionEvent event) -> {
                // Every touch event moves the badge so its centre follows the finger. rawX and
                // rawY are screen coordinates, and the status bar height is also taken off y.
                // Returning false lets the view's own touch handling run, so the click listener
                // below still fires.
                params.x = (int) event.getRawX() - cartView.getWidth() / 2;
                params.y = (int) event.getRawY() - cartView.getHeight() / 2 - StatusBar.height(getContext());
                windowManager.updateViewLayout(cartView, params);
                return false;
            });
            cartView.setOnClickListener((View v) -> {
                // A service has no task of its own, so NEW_TASK is needed to start an activity
                // from it.
                Intent intent = new Intent(FloatCartService.this, CartAty.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            });
            cartApi = new CartApi();
            cartApi.takeawayCartCount(this, bid, car_type, product_type_id, new BaseRequestResult(getContext(), this));
        } else {
            Log.i(FloatCartService.class.getSimpleName(), "->Manifest.permission.SYSTEM_ALERT_WINDOW NOT PERMISSION_DENIED.");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing "show" extra reads as false, so such an intent hides the badge.
        if (intent != null) {
            boolean isShow = intent.getBooleanExtra("show", false);
            Log.i(FloatCartService.class.getSimpleName(), "->onStartCommand isShow=" + isShow);
            cartView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(intent.getStringExtra("bid"))) {
                bid = intent.getStringExtra("bid");
            }
            if (!TextUtils.isEmpty(intent.getStringExtra("car_type"))) {
                car_type = intent.getStringExtra("car_type");
            }
            // The count is fetched only when showing, using whatever bid and car_type are now
            // stored.
            if (isShow) {
                cartApi.takeawayCartCount(this, bid, car_type, product_type_id, new BaseRequestResult(getContext(), this));
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {

    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        // Every successful response arrives here, so only the cart-count URL is handled.
        if (url.contains("takeawayCartCount")) {
            Map<String, Object> data = JSON.toMap(body.getData());
            // String.valueOf turns a missing key into the text "null". Only cart_count reaches the
            // badge.
            String count = String.valueOf(data.get("cart_count"));
            String amount = String.valueOf(data.get("cart_amount"));
            int number = Numeric.parseInt(count);
            cartView.setCartNumber(number);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeView runs only when the badge was actually attached in onCreate.
        if (cartView.getParent() != null) {
            windowManager.removeView(cartView);
        }

    }

}
