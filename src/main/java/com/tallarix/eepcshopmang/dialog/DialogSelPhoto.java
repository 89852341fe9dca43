/*
 * Shows a bottom-anchored, full-width sheet with a camera row, an album row and a cancel row. The
 * chosen source is reported as a boolean together with the caller's imgIndes, which is passed back
 * unchanged so one listener can serve several image slots. The handlers read the listener field at
 * click time, so setListener also affects a sheet that is already open.
 */
package com.tallarix.eepcshopmang.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tallarix.eepcshopmang.R;

/**
 * 选择
 *
 */
public class DialogSelPhoto {
    private OnOkCancelClickedListener listener;

    /**
     * The click handlers capture imgIndes; for a call with 2, picking the album yields
     * onClick(false, 2).
     */
    public void showDialog(Activity activity, final OnOkCancelClickedListener listener, final int imgIndes) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_sel_photo);
        // 设置背景透明色
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        /*
         * 获取圣明窗口的属性
         */
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        int w_screen = dm.widthPixels;// 手机屏幕的宽度
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = w_screen;
        dialog.getWindow().setAttributes(params);
        this.listener = listener;

        TextView tv_cemar = dialog.findViewById(R.id.dsp_camera);
        TextView tv_album = dialog.findViewById(R.id.dsp_album);
        TextView tv_cancel = dialog.findViewById(R.id.dsp_cancel);

        tv_cemar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DialogSelPhoto.this.listener != null) {
                    // true marks the camera row. A null listener is skipped, and the sheet still
                    // closes.
                    DialogSelPhoto.this.listener.onClick(true, imgIndes);
                }
                dialog.dismiss();
            }
        });
        tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DialogSelPhoto.this.listener != null) {
                    DialogSelPhoto.this.listener.onClick(false, imgIndes);
                }
                dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel, the back key and outside touches all close the sheet with no callback.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Replaces the receiver used by the open sheet's handlers; null silences both source rows.
     */
    public void setListener(OnOkCancelClickedListener listener) {
        this.listener = listener;
    }

    public interface OnOkCancelClickedListener {
        void onClick(boolean isCamera, int imgIndes);
    }
}
