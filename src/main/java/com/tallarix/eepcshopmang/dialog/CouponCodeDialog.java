/*
 * Shows a coupon code both as text and as a QR image, and closes only through its close icon.
 * Callers set the text with setCode and the image with setCodeUrl once onViewCreated has bound the
 * views.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.ui.core.app.AppDialog;

import com.android.zxing.coder.ZXWriter;
import com.tallarix.eepcshopmang.R;

public class CouponCodeDialog extends AppDialog {

    private ImageView ivClose;
    private ImageView ivCode;
    private TextView tvCode;

    public CouponCodeDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_coupon_code;
    }

    @Override
    public int getLayoutWidth() {
        // The width comes from passing a 0.75 fraction to getWidthByDisplayMetrics, and the height
        // wraps the content.
        return getWidthByDisplayMetrics(0.75f);
    }

    @Override
    public int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        ivClose = findViewById(R.id.iv_close);
        ivCode = findViewById(R.id.iv_code);
        tvCode = findViewById(R.id.tv_code);
        addClick(ivClose);
    }

    public void setCode(String code) {
        tvCode.setText(code);
    }

    public void setCodeUrl(String codeUrl) {
        // ZXWriter.createQRCode encodes codeUrl into a bitmap, which replaces whatever image
        // ivCode showed before.
        Bitmap bitmap = ZXWriter.createQRCode(codeUrl);
        ivCode.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(@NonNull View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            dismiss();
        }
    }

}
