/*
 * Shows a bottom-anchored, full-width payment confirmation sheet that displays two amounts and
 * reports the user's choice through two callback interfaces. showDialog builds a new Dialog on
 * each call, sizes its window from the activity's display metrics, fills the two amount labels,
 * wires the close icon and the confirm button, and then shows it.
 */
package com.tallarix.eepcshopmang.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.view.picker.CitycodeUtil;
import com.tallarix.eepcshopmang.view.picker.Cityinfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 付款提示框
 *
 */
public class DialogPayment {
    private String proId;
    private String cityId;
    private String areaId;

    private List<Cityinfo> province_list = new ArrayList<>();
    private HashMap<String, List<Cityinfo>> city_map = new HashMap<>();
    private HashMap<String, List<Cityinfo>> couny_map = new HashMap<>();
    private CitycodeUtil citycodeUtil;

    public void showDialog(final Activity activity, double xianjing, double jifen,
                           final OnConfirmClickedListener listener, final OnCancelClickedListener cancelListener) {
        final Dialog dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancelable means the back key or an outside touch can close the sheet, and those paths
        // dismiss without calling cancelListener, which only the close icon triggers.
        dialog.setCancelable(true);
        // 设置背景透明色
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.payment_alertdialog);

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        /*
         * 获取圣明窗口的属性
         */
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        int w_screen = dm.widthPixels;// 手机屏幕的宽度
        android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = w_screen;
        dialog.getWindow().setAttributes(params);

        TextView eepc_amount = dialog.findViewById(R.id.eepc_amount);
        TextView usdt_amount = dialog.findViewById(R.id.usdt_amount);

        // Concatenation uses Double.toString, so 12.5 shows as 12.5, 3 shows as 3.0 and 10000000
        // shows as 1.0E7.
        eepc_amount.setText(xianjing + "");
        usdt_amount.setText(jifen + "");

        ImageView cance_payment = dialog.findViewById(R.id.cance_payment);
        cance_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss and without a null check, so cancelListener
                // must be non-null; a null one throws here and leaves the sheet open.
                cancelListener.OnCancelClick();
                dialog.dismiss();
            }
        });
        Button confitm_payment = dialog.findViewById(R.id.confitm_payment);
        confitm_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order matches the close icon: a null listener throws before the sheet is
                // dismissed.
                listener.onConfirmClick();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public interface OnConfirmClickedListener {
        void onConfirmClick();
    }

    public interface OnCancelClickedListener {
        void OnCancelClick();
    }
}
