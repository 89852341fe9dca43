/*
 * Asks for an amount and a remark in a bottom sheet and reports both as raw strings. The OK button
 * checks the amount first and then the remark; on the first empty field it shows a toast and the
 * dialog stays open. Only when both fields are non-empty does it dismiss and call
 * OnSettingMoneyConfirmListener. The close icon dismisses with no callback.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.ui.core.app.AppDialog;
import androidx.ui.core.app.AppToast;
import androidx.ui.core.text.Text;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;

/**
 * 设置金额弹出框
 */
public class SettingMoneyDialog extends AppDialog {

    private ImageView ivClose;
    private EditText etPrice, etRemark;
    private ShapeButton btnOk;
    private OnSettingMoneyConfirmListener onSettingMoneyConfirmListener;

    /**
     * 构造函数
     *
     * @param context Activity Context
     */
    public SettingMoneyDialog(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_setting_money;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getWindowAnimationResId() {
        return WINDOW_ANIM_BOTTOM;
    }

    @Override
    public int getLayoutWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onViewCreated(View dialogView) {
        ivClose = findViewById(R.id.iv_close);
        etPrice = findViewById(R.id.et_price);
        etRemark = findViewById(R.id.et_remark);
        btnOk = findViewById(R.id.btn_ok);

        addClick(ivClose, btnOk);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_ok:
                // No numeric parsing happens here; the only condition on the amount is that it is
                // non-empty.
                String money = Text.from(etPrice);
                if (TextUtils.isEmpty(money)) {
                    AppToast.show(getContext(), "请输入金额");
                    return;
                }
                String remark = Text.from(etRemark);
                if (TextUtils.isEmpty(remark)) {
                    // The remark field's hint doubles as the error message, so changing the hint
                    // in the layout changes this toast. A null hint would throw here on toString.
                    AppToast.show(getContext(), etRemark.getHint().toString());
                    return;
                }

                // The dialog dismisses before notifying, so the listener runs after it has closed.
                dismiss();
                if (onSettingMoneyConfirmListener != null) {
                    onSettingMoneyConfirmListener.onSettingMoneyConfirm(money, remark);
                }
                break;
        }
    }

    public void setOnSettingMoneyConfirmListener(OnSettingMoneyConfirmListener onSettingMoneyConfirmListener) {
        this.onSettingMoneyConfirmListener = onSettingMoneyConfirmListener;
    }

    public interface OnSettingMoneyConfirmListener {

        void onSettingMoneyConfirm(String money, String remark);
    }
}
