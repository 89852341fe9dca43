/*
 * Bottom sheet that collects a name and an amount and passes both as strings to a listener on
 * confirm. initView binds the views once the content view exists. Confirm validates the name first
 * and then the amount, and cancel closes without a callback.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ui.core.app.AppDialog;
import androidx.ui.core.app.AppToast;
import androidx.ui.core.text.Text;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;

public class ShareholderProfitDialog extends AppDialog {

    private TextView tvCancel;
    private TextView tvConfirm;
    private EditText etName;
    private LinearLayout groupServingSize;
    private EditText etMoney;
    private TextView tvServingSizeUnit;
    private TextView tvPriceLabel;
    private ShapeButton tvHint;
    /**
     * Set through setOnShareholderProfitConfirmListener; stays null until then.
     */
    private OnShareholderProfitConfirmListener onShareholderTypeConfirmListener;

    public ShareholderProfitDialog(Context context) {
        super(context);
    }

    @Override
    public int getWindowAnimationResId() {
        return WINDOW_ANIM_BOTTOM;
    }

    @Override
    public void onViewCreated(View contentView) {
        initView();
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_shareholder_profit;
    }

    @Override
    public int getLayoutWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private void initView() {
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
        etName = findViewById(R.id.et_name);
        groupServingSize = findViewById(R.id.group_serving_size);
        etMoney = findViewById(R.id.et_money);
        tvServingSizeUnit = findViewById(R.id.tv_serving_size_unit);
        tvPriceLabel = findViewById(R.id.tv_price_label);
        tvHint = findViewById(R.id.tv_hint);

        addClick(tvCancel, tvConfirm);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel: {
                dismiss();
                break;
            }
            case R.id.tv_confirm: {
                setResult();
                break;
            }
        }
    }

    private void showToast(String msg) {
        AppToast.show(getContext(), msg);
    }

    /**
     * Each empty field shows its own hint text as the toast, so the layout hint doubles as the
     * validation message. The checks run in order, so an empty name is reported even when the
     * amount is empty too. The amount is passed on as typed, with no numeric parsing.
     */
    private void setResult() {
        String name = Text.from(etName);
        if (Text.isEmpty(name)) {
            showToast(etName.getHint().toString());
            return;
        }
        String money = Text.from(etMoney);
        if (Text.isEmpty(money)) {
            showToast(etMoney.getHint().toString());
            return;
        }

        // Dismissing before the callback closes the sheet even when no listener is set.
        dismiss();
        if (onShareholderTypeConfirmListener != null) {
            onShareholderTypeConfirmListener.onShareholderProfitConfirm(name, money);
        }
    }

    public void setOnShareholderProfitConfirmListener(OnShareholderProfitConfirmListener onShareholderProfitConfirmListener) {
        this.onShareholderTypeConfirmListener = onShareholderProfitConfirmListener;
    }

    public interface OnShareholderProfitConfirmListener {
        void onShareholderProfitConfirm(String name, String money);
    }
}
