/*
 * Shows a bottom-anchored, full-width sheet with two wheel pickers side by side and reports the
 * chosen indexes through three callbacks. The instance fields selection and selection2 hold the
 * last index each wheel reported as selected. The confirm button sends both stored indexes, while
 * a tap on a wheel item sends the tapped index together with the other wheel's stored index. Every
 * path dismisses the sheet before calling back, and the fields keep their values across calls on
 * the same instance.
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

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.view.HandyTextView;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.List;

/**
 * 选择时间框
 */
public class DialogSelectTime {
    /**
     * Only provinceWheel's selected callback updates this field. It starts at 0 and is read by
     * confirm and by cityWheel item taps.
     */
    private int selection;
    /**
     * The counterpart of selection for cityWheel, read by confirm and by provinceWheel item taps.
     */
    private int selection2;

    /**
     * The selection and selection2 parameters shadow the fields: they set the wheels' starting
     * positions, while the handlers read the fields through DialogSelectTime.this. listener,
     * listener2 and cancelListener are called without null checks.
     */
    public void showProvincesDialog(Activity activity, List<String> proList, List<String> cityList,
                                    int selection, int selection2, final OnItemClickedListener listener, OnConfirmClickedListener listener2,
                                    final OnCancelClickedListener cancelListener) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_select_time);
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

        HandyTextView cancel = dialog.findViewById(R.id.cancel);
        HandyTextView confirm = dialog.findViewById(R.id.confirm);
        WheelView provinceWheel = dialog.findViewById(R.id.dialog_select1_wheel);
        WheelView cityWheel = dialog.findViewById(R.id.dialog_select2_wheel);
        provinceWheel.setWheelAdapter(new ArrayWheelAdapter(activity));
        provinceWheel.setSkin(WheelView.Skin.Holo);
        provinceWheel.setWheelData(proList);
        // Five rows of each wheel are visible at once.
        provinceWheel.setWheelSize(5);
        cityWheel.setWheelAdapter(new ArrayWheelAdapter(activity));
        cityWheel.setSkin(WheelView.Skin.Holo);
        cityWheel.setWheelData(cityList);
        cityWheel.setWheelSize(5);

        // One style object is applied to both wheels, so they share text sizes and colors.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 18;
        style.textSize = 16;
        style.holoBorderColor = activity.getResources().getColor(R.color.line_color);
        style.textColor = activity.getResources().getColor(R.color.color36);
        style.selectedTextColor = activity.getResources().getColor(R.color.gray_33);
        provinceWheel.setStyle(style);
        cityWheel.setStyle(style);
        provinceWheel.setWheelClickable(true);
        cityWheel.setWheelClickable(true);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel passes no indexes, and the back key or an outside touch closes the sheet
                // without calling cancelListener.
                dialog.dismiss();
                cancelListener.OnCancelClick();

            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The first argument is always 0; with province index 2 and city index 4 stored,
                // this sends (0, 2, 4).
                listener2.onConfirmClick(0, DialogSelectTime.this.selection, DialogSelectTime.this.selection2);
            }

        });
        provinceWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int i, Object o) {
                DialogSelectTime.this.selection = i;
            }
        });
        cityWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int i, Object o) {
                DialogSelectTime.this.selection2 = i;
            }
        });
        // The listeners are registered before these calls, so any selected callback these calls
        // raise updates the fields.
        provinceWheel.setSelection(selection);
        cityWheel.setSelection(selection2);

        provinceWheel.setOnWheelItemClickListener(new WheelView.OnWheelItemClickListener() {
            @Override
            public void onItemClick(int i, Object o) {
                dialog.dismiss();
                // Tapping province item 3 while selection2 holds 1 sends (0, 3, 1). The tapped
                // index is used directly, not the stored selection.
                listener.onClick(0, i, DialogSelectTime.this.selection2);
            }
        });

        cityWheel.setOnWheelItemClickListener(new WheelView.OnWheelItemClickListener() {
            @Override
            public void onItemClick(int i, Object o) {
                dialog.dismiss();
                listener.onClick(0, DialogSelectTime.this.selection, i);
            }
        });

        dialog.show();
    }

    public interface OnItemClickedListener {
        void onClick(int i, int i2, int i3);
    }

    public interface OnConfirmClickedListener {
        void onConfirmClick(int i, int i2, int i3);
    }

    public interface OnCancelClickedListener {
        void OnCancelClick();
    }
}
