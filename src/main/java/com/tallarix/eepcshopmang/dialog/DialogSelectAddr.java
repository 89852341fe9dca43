package com.tallarix.eepcshopmang.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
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
 * 单列选择框(底部滚轮)
 */
public class DialogSelectAddr {
    /**
     * The last index reported by the wheel; confirm passes it.
     */
    private int selection;

    /**
     * The first argument of every callback is always 0, the second the chosen index.
     */
    public void showProvincesDialog(Activity activity, List<String> list, int selection,
                                    final OnItemClickedListener listener, final OnConfirmClickedListener listener2,
                                    final OnCancelClickedListener cancelListener) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_select_addr);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = activity.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes(params);

        HandyTextView cancel = dialog.findViewById(R.id.cancel);
        HandyTextView confirm = dialog.findViewById(R.id.confirm);
        WheelView<String> wheel = dialog.findViewById(R.id.dialog_select1_wheel);
        wheel.setWheelAdapter(new ArrayWheelAdapter<String>(activity));
        wheel.setSkin(WheelView.Skin.Holo);
        wheel.setWheelData(list);
        wheel.setWheelSize(5);
        wheel.setWheelClickable(true);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cancelListener.OnCancelClick();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener2.onConfirmClick(0, DialogSelectAddr.this.selection);
            }
        });
        wheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int i, String s) {
                DialogSelectAddr.this.selection = i;
            }
        });
        wheel.setSelection(selection);
        wheel.setOnWheelItemClickListener(new WheelView.OnWheelItemClickListener<String>() {
            @Override
            public void onItemClick(int i, String s) {
                dialog.dismiss();
                listener.onClick(0, i);
            }
        });
        dialog.show();
    }

    public interface OnItemClickedListener {
        void onClick(int index, int position);
    }

    public interface OnConfirmClickedListener {
        void onConfirmClick(int index, int position);
    }

    public interface OnCancelClickedListener {
        void OnCancelClick();
    }
}
