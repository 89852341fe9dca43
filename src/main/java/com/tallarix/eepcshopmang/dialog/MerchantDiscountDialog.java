package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.app.AppDialog;
import androidx.ui.core.util.Size;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.LabelValueAdapter;
import com.tallarix.eepcshopmang.model.LabelValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing discount lines as label/value rows.
 */
public class MerchantDiscountDialog extends AppDialog {

    private RecyclerView rvContent;
    private LabelValueAdapter adapter;
    private int labelColor;
    private int valueColor;

    public MerchantDiscountDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_merchant_discount;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getLayoutWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getWindowAnimationResId() {
        return WINDOW_ANIM_BOTTOM;
    }

    @Override
    public void onViewCreated(View view) {
        // valueColor must be resolved here before setLabelValues runs, because the placeholder
        // total row uses it.
        labelColor = getContext().getResources().getColor(R.color.gray_99);
        valueColor = getContext().getResources().getColor(R.color.black_33);

        rvContent = (RecyclerView) findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LabelValueAdapter(getContext());
        rvContent.setAdapter(adapter);
        addClick(new int[]{R.id.iv_close});
    }

    /**
     * Call this only after onViewCreated has created the adapter.
     */
    public void setLabelValues(List<LabelValue> labelValues) {
        // When no rows are given, five zero-amount rows are shown instead of an empty sheet. Only
        // the final "共减" total row sets explicit colours, using valueColor for both the label and
        // the value.
        if (Size.of(labelValues) == 0) {
            List<LabelValue> items = new ArrayList<>();
            items.add(new LabelValue("满减优惠", "-￥0.00"));
            items.add(new LabelValue("商品折扣", "-￥0.00"));
            items.add(new LabelValue("现金积分", "-￥0.00"));
            items.add(new LabelValue("新人立减", "-￥0.00"));
            items.add(new LabelValue("共减", valueColor, "-￥0.00", valueColor));
            adapter.setItems(items);
        } else {
            adapter.setItems(labelValues);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        }
    }
}
