/*
 * Bottom sheet that lets the user pick one of three fixed levels from a radio list and passes the
 * chosen item to a listener. initView binds the buttons and builds the adapter once the content
 * view exists. Item taps move the check mark, and confirm reads the checked item back from the
 * adapter.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.app.AppDialog;
import androidx.ui.core.app.AppToast;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RadioTextAdapter;
import com.tallarix.eepcshopmang.model.RadioText;

import java.util.ArrayList;
import java.util.List;

public class ShareholderLevelDialog extends AppDialog {

    private RecyclerView rvContent;
    private TextView tvCancel;
    private TextView tvConfirm;
    private OnShareholderLevelConfirmListener onShareholderLevelConfirmListener;
    private RadioTextAdapter adapter;

    public ShareholderLevelDialog(Context context) {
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
        return R.layout.dialog_shareholder_level;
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
        rvContent = findViewById(R.id.rv_content);

        addClick(tvCancel, tvConfirm);
        initAdapter();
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

    private void initAdapter() {
        adapter = new RadioTextAdapter(getContext());
        adapter.setViewType(RadioTextAdapter.ITEM_RADIO);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        rvContent.setAdapter(adapter);

        // Level ids 1 to 3 with their labels; only the first is created as checked.
        List<RadioText> list = new ArrayList<>();
        list.add(new RadioText(1, "一级", true));
        list.add(new RadioText(2, "二级", false));
        list.add(new RadioText(3, "三级", false));

        // The lambda parameter named adapter shadows the field, so the field is reached through
        // this.adapter; check(position) marks the tapped row.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            this.adapter.check(position);
        });
        adapter.setItems(list);
    }

    private void showToast(String msg) {
        AppToast.show(getContext(), msg);
    }

    /**
     * With no checked item, the dialog stays open and shows a prompt. Otherwise it dismisses
     * before calling the listener, and with no listener set the choice is simply dropped.
     */
    private void setResult() {
        RadioText checkItem = adapter.getCheckItem();
        if (checkItem == null) {
            showToast("请选择等级");
            return;
        }
        dismiss();
        if (onShareholderLevelConfirmListener != null) {
            onShareholderLevelConfirmListener.onShareholderLevelConfirm(checkItem);
        }
    }

    public void setOnShareholderLevelConfirmListener(OnShareholderLevelConfirmListener onShareholderLevelConfirmListener) {
        this.onShareholderLevelConfirmListener = onShareholderLevelConfirmListener;
    }

    /**
     * Receives the chosen RadioText, carrying the level id and label it was created with.
     */
    public interface OnShareholderLevelConfirmListener {
        void onShareholderLevelConfirm(RadioText checkItem);
    }
}
