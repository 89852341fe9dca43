/*
 * Shows a bottom sheet with a title and a single-choice list of RadioText rows, and reports the
 * chosen row when OK is pressed. Rows arrive through setRadioArray or setRadioList, and a row tap
 * moves the check through the adapter. OK refuses to close while the adapter reports no checked
 * row. setTitleText and the list setters use fields assigned in onViewCreated, so they must run
 * after it.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.app.AppDialog;
import androidx.ui.core.app.AppToast;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RadioTextAdapter;
import com.tallarix.eepcshopmang.model.RadioText;

import java.util.ArrayList;
import java.util.List;

public class BottomRadioDialog extends AppDialog {

    private TextView tvTitle;
    private ImageView ivClose;
    private RecyclerView rvContent;
    private ShapeButton sbtOk;
    private RadioTextAdapter adapter;
    private OnBottomRadioTextSelectedListener onBottomRadioTextSelectedListener;

    public BottomRadioDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_bottom_radio;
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
        tvTitle = findViewById(R.id.tv_title);
        ivClose = findViewById(R.id.iv_close);
        rvContent = findViewById(R.id.rv_content);
        sbtOk = findViewById(R.id.sbt_ok);
        addClick(ivClose, sbtOk);
        initRadioText();
    }

    @Override
    public void onClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.sbt_ok:
                RadioText radioText = adapter.getCheckItem();
                // With nothing checked, a toast asks the user to choose, and the dialog stays open
                // without calling the listener.
                if (radioText == null) {
                    AppToast.show(getContext(), "请选择");
                    return;
                }
                // Otherwise the dialog is dismissed, and then the checked row is handed to the
                // listener, if any.
                dismiss();
                if (onBottomRadioTextSelectedListener != null) {
                    onBottomRadioTextSelectedListener.onBottomRadioTextSelected(radioText);
                }
                break;
        }
    }

    public void setTitleText(String text) {
        tvTitle.setText(text);
    }

    private void initRadioText() {
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RadioTextAdapter(getContext());
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // this.adapter is used because the lambda's own adapter parameter shadows the field.
            this.adapter.check(position);
        });
        rvContent.setAdapter(adapter);
    }

    public void setRadioArray(String... array) {
        List<RadioText> radioTextList = new ArrayList<>();
        // Each row's id is its array index, so setRadioArray("x","y") builds rows 0 and 1.
        for (int i = 0; i < array.length; i++)
            radioTextList.add(new RadioText(i, array[i]));
        setRadioList(radioTextList);
    }

    public void setRadioList(List<RadioText> radioTextList) {
        // The first row of a non-empty list is marked checked on the caller's own list object, so
        // a fresh list shows a default choice. Any row already checked is not cleared here.
        if (Size.of(radioTextList) > 0)
            radioTextList.get(0).setChecked(true);
        adapter.setItems(radioTextList);
    }

    public void setOnBottomRadioTextSelectedListener(OnBottomRadioTextSelectedListener onBottomRadioTextSelectedListener) {
        this.onBottomRadioTextSelectedListener = onBottomRadioTextSelectedListener;
    }

    public interface OnBottomRadioTextSelectedListener {
        void onBottomRadioTextSelected(RadioText radioText);
    }

}
