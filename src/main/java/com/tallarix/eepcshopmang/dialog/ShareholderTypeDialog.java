/*
 * Shows a full-width form anchored at the bottom of the screen, with name, money and percent
 * fields for a shareholder type. initView looks up the views once, and onClick tells apart the
 * cancel, confirm and delete controls by id. Confirm runs setResult, which checks the three fields
 * in order and stops at the first empty one. Only when all three are filled does it dismiss and
 * pass the three strings to the registered listener.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ui.core.app.AppDialog;
import androidx.ui.core.app.AppToast;
import androidx.ui.core.text.Text;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;

/**
 * @Describe <p>股东类型弹窗</p>
 */
public class ShareholderTypeDialog extends AppDialog {

    private TextView tvCancel, tvConfirm;
    private EditText etName, etMoney, etPercent;
    private LinearLayout groupServingSize;
    private TextView tvServingSizeUnit, tvPriceLabel;
    private ShapeButton btnDel;

    /**
     * Optional receiver of the confirmed input; when it is null, a valid confirm still closes the
     * dialog but the values go nowhere.
     */
    private OnShareholderTypeConfirmListener onShareholderTypeConfirmListener;

    public ShareholderTypeDialog(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_shareholder_type;
    }

    @Override
    public int getWindowAnimationResId() {
        return WINDOW_ANIM_BOTTOM;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutWidth() {
        return LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutHeight() {
        return LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onViewCreated(View view) {

        initView();
    }

    private void initView() {
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
        etName = findViewById(R.id.et_name);
        groupServingSize = findViewById(R.id.group_serving_size);
        etMoney = findViewById(R.id.et_money);
        tvServingSizeUnit = findViewById(R.id.tv_serving_size_unit);
        tvPriceLabel = findViewById(R.id.tv_price_label);
        etPercent = findViewById(R.id.et_percent);
        btnDel = findViewById(R.id.btn_del);

        // Only these three views are handed to addClick; the input fields and labels are read, not
        // clicked.
        addClick(tvCancel, tvConfirm, btnDel);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_confirm) {
            setResult();
        } else if (id == R.id.btn_del) {
            // Delete only closes the dialog, the same as cancel, and no listener is called.
            dismiss();
        }
    }

    private void showToast(String msg) {
        AppToast.show(getContext(), msg);
    }

    private void setResult() {
        String name = Text.from(etName);
        // An empty field shows its own hint as the toast text and aborts. With name filled and
        // money empty, the user sees the money hint and percent is never read.
        if (Text.isEmpty(name)) {
            showToast(etName.getHint().toString());
            return;
        }
        String money = Text.from(etMoney);
        if (Text.isEmpty(money)) {
            showToast(etMoney.getHint().toString());
            return;
        }
        String percent = Text.from(etPercent);
        if (Text.isEmpty(percent)) {
            showToast(etPercent.getHint().toString());
            return;
        }
        // Because the dialog is dismissed before the callback, the listener runs with it already
        // closed; the values stay plain strings and are never parsed as numbers here.
        dismiss();
        if (onShareholderTypeConfirmListener != null) {
            onShareholderTypeConfirmListener.onShareholderTypeConfirm(name, money, percent);
        }
    }

    public void setOnShareholderTypeConfirmListener(OnShareholderTypeConfirmListener onShareholderTypeConfirmListener) {
        this.onShareholderTypeConfirmListener = onShareholderTypeConfirmListener;
    }

    public interface OnShareholderTypeConfirmListener {
        void onShareholderTypeConfirm(String name, String money, String percent);
    }

}
