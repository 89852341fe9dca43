/*
 * Shows a bottom-anchored, full-width sheet with three choices and a cancel row, and reports the
 * chosen option as an integer code. showDialog stores the given listener in a field. Each option's
 * click handler reads that field at click time, so setListener can swap or clear the receiver
 * while the sheet is open. Every row dismisses the sheet after its callback, if any.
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
 * 选择手机地图
 *
 */
public class DialogSelMap {
    /**
     * Shared by every click handler of the last dialog shown. It may be null, and then option
     * clicks only dismiss the sheet.
     */
    private OnOkCancelClickedListener listener;

    public void showDialog(Activity activity, final OnOkCancelClickedListener listener) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_sel_map);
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
        // Overwrites any listener set earlier through setListener, including with null.
        this.listener = listener;

        TextView tv_baidu = (TextView) dialog.findViewById(R.id.dsp_baidu);
        TextView tv_gaode = (TextView) dialog.findViewById(R.id.dsp_gaode);
        TextView tv_tecent = (TextView) dialog.findViewById(R.id.dsp_tecent);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.dsp_cancel);

        tv_baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DialogSelMap.this.listener != null) {
                    // The three option rows send 1, 2 and 3 in the order they are wired here, and
                    // callers must map these codes to their choices.
                    DialogSelMap.this.listener.onClick(1);
                }
                dialog.dismiss();
            }
        });
        tv_gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DialogSelMap.this.listener != null) {
                    DialogSelMap.this.listener.onClick(2);
                }
                dialog.dismiss();
            }
        });
        tv_tecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DialogSelMap.this.listener != null) {
                    DialogSelMap.this.listener.onClick(3);
                }
                dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses without any callback, as do the back key and the outside
                // touches that setCancelable(true) allows.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Takes effect on the next click even for a sheet already showing, because the handlers read
     * the field rather than the showDialog parameter.
     */
    public void setListener(OnOkCancelClickedListener listener) {
        this.listener = listener;
    }

    public interface OnOkCancelClickedListener {
        void onClick(int selType);
    }
}
