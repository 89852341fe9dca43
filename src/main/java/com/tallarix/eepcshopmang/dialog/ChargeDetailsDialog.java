/*
 * Shows a bottom sheet built from the charge detail layout, full width and wrapped to its content.
 * initView looks up the title, list and total views and registers the close icon as the only
 * clickable view, so onClick has a single case: close dismisses the dialog.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.app.AppDialog;

import com.tallarix.eepcshopmang.R;

public class ChargeDetailsDialog extends AppDialog {

    private TextView tvTitle;
    private ImageView ivClose;
    private RecyclerView rvContent;
    private TextView tvTotal;

    public ChargeDetailsDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_charge_detail;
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
        return LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutHeight() {
        return LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        initView();
    }

    @Override
    public void onClick(@NonNull View view) {
        // Any other view id that reaches onClick is ignored.
        if (view.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    private void initView() {
        // The fields are assigned here once the content view exists, so they are null before
        // onViewCreated has run.
        tvTitle = findViewById(R.id.tv_title);
        ivClose = findViewById(R.id.iv_close);
        rvContent = findViewById(R.id.rv_content);
        tvTotal = findViewById(R.id.tv_total);
        addClick(ivClose);
    }
}
