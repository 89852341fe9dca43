/*
 * Bottom sheet for entering one product spec or attribute: a name, a price and, in serving-size
 * mode, a size and a unit. The current SpecAttributesType decides which fields show, what the
 * price label says and which fields setResult requires. onViewCreated binds the views and then
 * switches to serving-size mode, so setAttributesType and setAttribute only work on real views
 * after that point. Tapping the unit label opens a ServingUnitDialog. Confirm reports the type,
 * name, size, unit and price to the listener after dismissing.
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

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Tag;
import com.tallarix.eepcshopmang.type.SpecAttributesType;

/**
 * @Describe <p>商品规格，属性弹窗</p>
 */
public class SpecAttributesDialog extends AppDialog {

    private TextView tvCancel, tvConfirm;
    private EditText etName, etServingSize, etProductPrice;
    private LinearLayout groupServingSize;
    private TextView tvServingSizeUnit, tvPriceLabel, tvHint;
    /**
     * Defaults to serving size and is rewritten by setAttributesType; setResult reads it to choose
     * which checks apply and passes it on to the listener.
     */
    private SpecAttributesType attributesType = SpecAttributesType.SERVING_SIZE;

    /**
     * Created on the first unit tap and then kept, so later taps reuse the same instance.
     */
    private ServingUnitDialog servingUnitDialog;

    private OnServingAttributesConfirmListener onServingAttributesConfirmListener;

    public SpecAttributesDialog(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_spec_attributes;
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
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
        etName = findViewById(R.id.et_name);
        etServingSize = findViewById(R.id.et_serving_size);
        tvServingSizeUnit = findViewById(R.id.tv_serving_size_unit);
        tvPriceLabel = findViewById(R.id.tv_price_label);
        etProductPrice = findViewById(R.id.et_product_price);
        tvHint = findViewById(R.id.tv_hint);
        groupServingSize = findViewById(R.id.group_serving_size);

        addClick(tvCancel, tvConfirm, tvServingSizeUnit);
        setAttributesType(SpecAttributesType.SERVING_SIZE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_confirm) {
            setResult();
        } else if (id == R.id.tv_serving_size_unit) {
            showServingUnitDialog();
        }
    }

    /**
     * The two ifs are independent: a type matching neither still updates the field but leaves
     * every view as it was. Serving size shows the size group, sets the price label to 价格 and
     * hides the hint; OTHER hides the group, sets the label to 加价金额 and shows the hint.
     */
    public void setAttributesType(SpecAttributesType attributesType) {
        this.attributesType = attributesType;
        if (attributesType == SpecAttributesType.SERVING_SIZE) {
            groupServingSize.setVisibility(View.VISIBLE);
            tvPriceLabel.setText("价格");
            tvHint.setVisibility(View.GONE);
        }
        if (attributesType == SpecAttributesType.OTHER) {
            groupServingSize.setVisibility(View.GONE);
            tvPriceLabel.setText("加价金额");
            tvHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the inputs from a Tag but does not change attributesType, so the caller sets the mode
     * separately. OTHER copies only the item name and the surcharge, leaving the size and unit
     * widgets as they were.
     */
    public void setAttribute(SpecAttributesType attributesType, Tag attribute) {
        if (attributesType == SpecAttributesType.SERVING_SIZE) {
            etName.setText(attribute.getWeightName());
            etServingSize.setText(attribute.getWeight());
            tvServingSizeUnit.setText(attribute.getWeightUnit());
            etProductPrice.setText(attribute.getWeightPrice());
        }
        if (attributesType == SpecAttributesType.OTHER) {
            etName.setText(attribute.getItem());
            etProductPrice.setText(attribute.getAddPrice());
        }
    }

    private void showToast(String msg) {
        AppToast.show(getContext(), msg);
    }

    private void setResult() {
        String name = Text.from(etName);
        if (Text.isEmpty(name)) {
            showToast(etName.getHint().toString());
            return;
        }
        String servingSize = Text.from(etServingSize);
        // Size is required only in serving-size mode; in OTHER mode an empty size passes and is
        // still handed to the listener.
        if (attributesType == SpecAttributesType.SERVING_SIZE && Text.isEmpty(servingSize)) {
            showToast(etServingSize.getHint().toString());
            return;
        }
        String servingUnit = Text.from(tvServingSizeUnit);
        // A label still reading 单位 counts as no unit picked yet, so confirming before choosing one
        // shows the 请选择单位 toast and returns.
        if (attributesType == SpecAttributesType.SERVING_SIZE && servingUnit.equals("单位")) {
            showToast("请选择单位");
            return;
        }
        String price = Text.from(etProductPrice);
        if (Text.isEmpty(price)) {
            showToast(etProductPrice.getHint().toString());
            return;
        }
        dismiss();
        if (onServingAttributesConfirmListener != null) {
            // All five values go out as raw strings; servingSize and servingUnit are sent even in
            // OTHER mode, holding whatever the hidden widgets contain.
            onServingAttributesConfirmListener.onServingAttributesConfirm(attributesType, name, servingSize, servingUnit, price);
        }
    }

    private void showServingUnitDialog() {
        if (servingUnitDialog == null) {
            // The unit dialog receives the same label view that setResult later reads as the
            // chosen unit.
            servingUnitDialog = new ServingUnitDialog(getContext(), tvServingSizeUnit);
        }
        servingUnitDialog.show();
    }

    public void setOnServingAttributesConfirmListener(OnServingAttributesConfirmListener onServingAttributesConfirmListener) {
        this.onServingAttributesConfirmListener = onServingAttributesConfirmListener;
    }

    public interface OnServingAttributesConfirmListener {
        void onServingAttributesConfirm(SpecAttributesType attributesType,
                                        String name,
                                        String servingSize,
                                        String servingUnit,
                                        String price);
    }

}
