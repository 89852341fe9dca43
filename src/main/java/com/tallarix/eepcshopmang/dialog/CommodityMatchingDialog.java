/*
 * Collects a commodity's name, serving size, serving unit and price in a sheet anchored to the
 * bottom of the screen, then hands all four strings to a listener once each value passes its
 * check. Callers fill the fields through the setters after onViewCreated has bound the views, and
 * register an OnCommodityMatchingConfirmListener. Tapping the unit label opens a ServingUnitDialog
 * that is given that label. Confirm runs setResult, which stops at the first missing value with a
 * toast; otherwise it dismisses the sheet and calls the listener. Cancel only dismisses.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.ui.core.app.AppDialog;
import androidx.ui.core.app.AppToast;
import androidx.ui.core.text.Text;

import com.tallarix.eepcshopmang.R;

public class CommodityMatchingDialog extends AppDialog {

    private TextView tvCancel;
    private TextView tvConfirm;
    private EditText etName;
    private TextView tvPriceLabel;
    private EditText etProductPrice;
    private LinearLayout groupServingSize;
    private EditText etServingSize;
    private TextView tvServingSizeUnit;
    private TextView tvHint;

    /**
     * Created on the first tap of the unit label and then kept, so later taps reopen the same
     * instance instead of building a new one.
     */
    private ServingUnitDialog servingUnitDialog;
    private OnCommodityMatchingConfirmListener onCommodityMatchingConfirmListener;

    public CommodityMatchingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_commodity_matching;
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
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getWindowAnimationResId() {
        return WINDOW_ANIM_BOTTOM;
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
        etName = findViewById(R.id.et_name);
        tvPriceLabel = findViewById(R.id.tv_price_label);
        etProductPrice = findViewById(R.id.et_product_price);
        groupServingSize = findViewById(R.id.group_serving_size);
        etServingSize = findViewById(R.id.et_serving_size);
        tvServingSizeUnit = findViewById(R.id.tv_serving_size_unit);
        tvHint = findViewById(R.id.tv_hint);
        // Only these three views react to taps, and onClick dispatches on their ids.
        addClick(tvCancel, tvConfirm, tvServingSizeUnit);
    }

    @Override
    public void onClick(@NonNull View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_confirm) {
            setResult();
        } else if (id == R.id.tv_serving_size_unit) {
            showServingUnitDialog();
        }
    }

    private void showServingUnitDialog() {
        if (servingUnitDialog == null) {
            servingUnitDialog = new ServingUnitDialog(getContext(), tvServingSizeUnit);
        }
        servingUnitDialog.show();
    }

    /**
     * These setters write straight into views bound in onViewCreated, so that method must have run
     * first.
     */
    public void setName(String value) {
        etName.setText(value);
    }

    public void setPrice(String price) {
        etProductPrice.setText(price);
    }

    public void setServingSize(String value) {
        etServingSize.setText(value);
    }

    public void setServingUnit(String value) {
        tvServingSizeUnit.setText(value);
    }

    private void showToast(String msg) {
        AppToast.show(getContext(), msg);
    }

    /**
     * The checks run in a fixed order: name, serving size, unit, price. The first empty value
     * shows that field's own hint as the toast and returns. If both the name and the price are
     * empty, only the name is reported.
     */
    private void setResult() {
        String name = Text.from(etName);
        if (Text.isEmpty(name)) {
            showToast(etName.getHint().toString());
            return;
        }
        String servingSize = Text.from(etServingSize);
        if (Text.isEmpty(servingSize)) {
            showToast(etServingSize.getHint().toString());
            return;
        }
        String unit = Text.from(tvServingSizeUnit);
        // The unit label's literal "单位" text counts as no unit chosen, so the toast repeats until
        // a selected unit replaces that text.
        if (unit.equals("单位")) {
            showToast("请选择单位");
            return;
        }
        String price = Text.from(etProductPrice);
        if (Text.isEmpty(price)) {
            showToast(etProductPrice.getHint().toString());
            return;
        }
        // The sheet is dismissed before the callback runs, so the listener works with the sheet
        // already closing.
        dismiss();
        if (onCommodityMatchingConfirmListener != null)
            onCommodityMatchingConfirmListener.onCommodityMatchingConfirm(name, servingSize, unit, price);
    }

    public void setOnCommodityMatchingConfirmListener(OnCommodityMatchingConfirmListener onCommodityMatchingConfirmListener) {
        this.onCommodityMatchingConfirmListener = onCommodityMatchingConfirmListener;
    }

    /**
     * Receives the four values as the raw strings entered; no number parsing happens in this
     * dialog.
     */
    public interface OnCommodityMatchingConfirmListener {

        /**
         * @param name        商品名称
         * @param servingSize 规格数量
         * @param unit        规格单位
         * @param price       商品价格
         */
        void onCommodityMatchingConfirm(String name, String servingSize, String unit, String price);

    }

}
