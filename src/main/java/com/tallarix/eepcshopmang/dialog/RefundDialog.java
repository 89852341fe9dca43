/*
 * Collects a refund reason in a bottom sheet: a single-choice list of five fixed reasons plus a
 * free-text remark. Tapping a row asks RadioTextAdapter to check that position. The confirm button
 * closes the dialog, then hands the dialog, the adapter and the remark text read through Text.from
 * to OnRefundDialogConfirmListener, which reads the chosen reason from the adapter itself. The
 * close icon dismisses without any callback.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.app.AppDialog;
import androidx.ui.core.text.Text;
import androidx.ui.core.widget.ShapeText;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RadioTextAdapter;
import com.tallarix.eepcshopmang.model.RadioText;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款弹出框
 */
public class RefundDialog extends AppDialog {

    private ImageView ivClose;
    private RecyclerView rvRadio;
    private EditText etContent;
    private ShapeText sbtConfirm;
    private RadioTextAdapter adapter;
    private OnRefundDialogConfirmListener onRefundDialogConfirmListener;

    /**
     * 构造函数
     *
     * @param context Activity Context
     */
    public RefundDialog(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_refund;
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
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onViewCreated(View dialogView) {
        ivClose = findViewById(R.id.iv_close);
        rvRadio = findViewById(R.id.rv_radio);
        etContent = findViewById(R.id.et_content);
        sbtConfirm = findViewById(R.id.sbt_confirm);

        // The close icon and the confirm button both route to onClick.
        addClick(ivClose, sbtConfirm);
        rvRadio.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RadioTextAdapter(getContext());
        // The lambda's own adapter parameter shadows the field, so this.adapter names the field
        // explicitly when checking the tapped position.
        adapter.setOnItemClickListener((adapter, view, position) -> this.adapter.check(position));
        rvRadio.setAdapter(adapter);

        // Reasons carry ids 0 to 4 in display order, and the first one is pre-checked so the list
        // opens with a reason already selected.
        List<RadioText> list = new ArrayList<>();
        list.add(new RadioText(0, "买重了，不想买了"));
        list.add(new RadioText(1, "消费结果不满意"));
        list.add(new RadioText(2, "店铺/商品有问题"));
        list.add(new RadioText(3, "商家无法提供服务"));
        list.add(new RadioText(4, "其他（自填）"));
        list.get(0).setChecked(true);
        adapter.setItems(list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.sbt_confirm:
                // The dialog dismisses before notifying, so the listener runs with the dialog
                // already closed. It still receives this instance and the adapter, from which it
                // reads the selection.
                dismiss();
                if (onRefundDialogConfirmListener != null) {
                    onRefundDialogConfirmListener.onRefundDialogConfirm(this, adapter, Text.from(etContent));
                }
                break;
        }
    }

    public void setOnRefundDialogConfirmListener(OnRefundDialogConfirmListener onRefundDialogConfirmListener) {
        this.onRefundDialogConfirmListener = onRefundDialogConfirmListener;
    }

    public interface OnRefundDialogConfirmListener {

        void onRefundDialogConfirm(RefundDialog dialog, RadioTextAdapter adapter, String remark);
    }
}
