/*
 * Popup that shows a QR code for an offline meal order together with the desk number, then reports
 * the confirm tap. setParams builds the code text with ScanCode, renders it as a bitmap with
 * ZXWriter and formats the desk number. It writes to views found in onViewCreated, so it must run
 * after the content view exists. The OK button dismisses the popup and then notifies the optional
 * confirm listener.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.ui.core.app.AppDialog;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.widget.ShapeButton;

import com.android.zxing.coder.ZXWriter;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.scan.ScanCode;

import java.text.DecimalFormat;

/**
 * 显示桌号和二维码
 */
public class OrderMealCodeDialog extends AppDialog {

    private FrameLayout groupMeal;
    private ImageView ivMealCode;
    private TextView tvMealNumber;
    private ShapeButton sbtOk;

    private OnOrderMealCodeDialogConfirmListener onOrderMealCodeDialogConfirmListener;

    public OrderMealCodeDialog(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_order_meal_code;
    }

    @Override
    public int getLayoutWidth() {
        return getWidthByDisplayMetrics(0.85F);
    }

    @Override
    public int getLayoutHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onViewCreated(View contentView) {
        groupMeal = findViewById(R.id.group_meal);
        ivMealCode = findViewById(R.id.iv_meal_code);
        tvMealNumber = findViewById(R.id.tv_meal_number);
        sbtOk = findViewById(R.id.sbt_ok);

        addClick(sbtOk);
    }

    public void setParams(String storeId, String orderId, String desk_number) {

        // The QR payload is built from the store id and the order id together. The new bitmap
        // replaces any image set by an earlier call.
        String orderCode = ScanCode.createOfflineMealOrderQRCode(storeId, orderId);
        Bitmap bitmap = ZXWriter.createQRCode(orderCode);
        ivMealCode.setImageBitmap(bitmap);

        // The pattern "00" pads the number to at least two digits: desk "7" shows "07", "12" stays
        // "12" and "123" stays "123".
        DecimalFormat df = new DecimalFormat("00");
        tvMealNumber.setText(df.format(Numeric.parseInt(desk_number)));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sbt_ok) {
            // The dialog is dismissed before the callback, so the listener runs with it already
            // closed. With no listener set, the tap only closes it.
            dismiss();
            if (onOrderMealCodeDialogConfirmListener != null) {
                onOrderMealCodeDialogConfirmListener.onOrderMealCodeDialogConfirm();
            }
        }
    }

    public void setOnOrderMealCodeDialogConfirmListener(OnOrderMealCodeDialogConfirmListener onOrderMealCodeDialogConfirmListener) {
        this.onOrderMealCodeDialogConfirmListener = onOrderMealCodeDialogConfirmListener;
    }

    public interface OnOrderMealCodeDialogConfirmListener {
        void onOrderMealCodeDialogConfirm();
    }
}
