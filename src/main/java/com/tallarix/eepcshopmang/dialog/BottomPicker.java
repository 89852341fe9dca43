/*
 * Wraps a one-wheel WheelPicker so the user can pick a single label from a list, and reports both
 * its position and its text. Each show call builds a fresh picker, so nothing but the context is
 * kept between calls.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;

import androidx.ui.core.picker.WheelPicker;

import java.util.List;

public class BottomPicker {

    private Context mContext;

    public BottomPicker(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void show(String dialogTitle, List<String> labels, OnBottomPickerConfirmListener onBottomPickerConfirmListener) {
        WheelPicker picker = new WheelPicker(getContext(), 1);
        picker.setTitle(dialogTitle);
        // On confirm the picker is dismissed first; then its current index and selected label are
        // read and passed on if a listener was given.
        picker.setOnWheelPickerConfirmListener(wheel -> {
            wheel.dismiss();
            String selectedLabel = wheel.getSelected(true);
            int position = wheel.getCurrentIndex();
            if (onBottomPickerConfirmListener != null) {
                onBottomPickerConfirmListener.onBottomPickerConfirm(position, selectedLabel);
            }
        });
        picker.getWheel(0).setCyclic(false);
        picker.setWheelsDataSource(0, labels);
        picker.show();
    }

    public interface OnBottomPickerConfirmListener {
        void onBottomPickerConfirm(int position, String label);
    }

}
