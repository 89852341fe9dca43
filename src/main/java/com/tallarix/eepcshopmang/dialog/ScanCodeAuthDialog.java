/*
 * Shows a card, 85% of the display wide, with a payment code image and a merchant name; it closes
 * only through its close icon. Callers choose the image with setCodeType and the text with
 * setMerchantName. Both write to views found in onViewCreated, so that method must have run first.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.ui.core.app.AppDialog;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.type.CodeType;

/**
 * 扫码认证弹出框
 */
public class ScanCodeAuthDialog extends AppDialog {

    private ImageView ivClose;
    private TextView tvName;
    private ImageView ivCode;

    /**
     * 构造函数
     *
     * @param context Activity Context
     */
    public ScanCodeAuthDialog(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_scan_code_auth;
    }

    @Override
    public int getLayoutWidth() {
        // The width comes from the base class as 0.85 of the display metrics rather than as a
        // fixed size.
        return getWidthByDisplayMetrics(0.85f);
    }

    @Override
    public int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onViewCreated(View dialogView) {
        ivCode = findViewById(R.id.iv_code);
        tvName = findViewById(R.id.tv_name);
        ivClose = findViewById(R.id.iv_close);

        addClick(ivClose);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    public void setCodeType(CodeType codeType) {
        // Only FU_YOU and HUI_FU set an image. Any other type, or null, leaves the current image
        // unchanged.
        if (codeType == CodeType.FU_YOU) {
            ivCode.setImageResource(R.mipmap.ic_code_fy);
        }

        if (codeType == CodeType.HUI_FU) {
            ivCode.setImageResource(R.mipmap.ic_code_hf);
        }
    }

    public void setMerchantName(String name) {
        tvName.setText(name);
    }

}
