/*
 * Bottom sheet that lets the user pick one of three map apps to navigate from a start point to an
 * end point. Callers fill the coordinates and address labels through the setters, and onClick
 * reads those fields as they stand at tap time; an unset double stays 0.0 and an unset address
 * stays null. Each choice first dismisses the sheet and then asks Client whether the matching
 * package is installed. It then either hands all six values to the matching Client launch method
 * or shows a toast.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.ui.core.app.AppDialog;
import androidx.ui.core.app.AppToast;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.pay.Client;

/**
 * 导航选择窗
 */
public class NaviDialog extends AppDialog {

    private TextView tvBaidu;
    private TextView tvGao;
    private TextView tvTencent;
    private TextView tvCancel;

    /**
     * The start and end points are kept as separate latitude/longitude doubles plus display
     * labels. They are passed unchanged, start first and end second, to whichever Client launcher
     * is chosen.
     */
    private double startLat;
    private double startLng;
    private double endLat;
    private double endLng;
    private String startAddress;
    private String endAddress;

    public NaviDialog(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_navi_select;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getWindowAnimationResId() {
        return WINDOW_ANIM_BOTTOM;
    }

    @Override
    public void onViewCreated(View contentView) {
        tvBaidu = findViewById(R.id.tv_baidu);
        tvGao = findViewById(R.id.tv_gao);
        tvTencent = findViewById(R.id.tv_tencent);
        tvCancel = findViewById(R.id.tv_cancel);

        // addClick routes taps on these four views to onClick below; a view left out here would
        // never reach its branch.
        addClick(tvBaidu, tvGao, tvTencent, tvCancel);
    }

    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public void setStartLng(double startLng) {
        this.startLng = startLng;
    }

    public void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    public void setEndLng(double endLng) {
        this.endLng = endLng;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    @Override
    public void onClick(View v) {
        // Every branch dismisses before doing anything else, so the sheet closes whether
        // navigation starts or the not-installed toast appears. A view with any other id falls
        // through and nothing happens.
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_baidu:
                dismiss();
                // The installed check runs on each tap rather than once at creation, so it
                // reflects the device state at that moment. When it fails, no launch is attempted.
                if (Client.isInstall(getContext(), "com.baidu.BaiduMap")) {
                    Client.startBaiDuNavi(getContext(), startLat, startLng, startAddress,
                            endLat, endLng, endAddress);
                } else {
                    AppToast.show(getContext(), "未安装百度地图");
                }
                break;
            case R.id.tv_gao:
                dismiss();
                if (Client.isInstall(getContext(), "com.autonavi.minimap")) {
                    Client.startGaoDeNavi(getContext(), startLat, startLng, startAddress,
                            endLat, endLng, endAddress);
                } else {
                    AppToast.show(getContext(), "未安装高德地图");
                }
                break;
            case R.id.tv_tencent:
                dismiss();
                if (Client.isInstall(getContext(), "com.tencent.map")) {
                    Client.startTencentNavi(getContext(), startLat, startLng, startAddress,
                            endLat, endLng, endAddress);
                } else {
                    AppToast.show(getContext(), "未安装腾讯地图");
                }
                break;
        }
    }
}
