/*
 * Presents a bottom sheet of single-choice text buttons with a confirm button that hands back the
 * checked item. Items come in through either setItems overload. Tapping a row only moves the check
 * through the adapter, and confirm dismisses the dialog and reports adapter.getCheckItem() to the
 * optional listener. checkName links setCheck to the string overload of setItems: while it is
 * empty, that overload checks the first item by default.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.app.AppDialog;
import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.ButtonAdapter;
import com.tallarix.eepcshopmang.model.Button;

import java.util.ArrayList;
import java.util.List;

public class BottomButtonDialog extends AppDialog implements RecyclerAdapter.OnItemClickListener<Button> {

    private ShapeButton btnConfirm;
    private RecyclerView rvItem;
    private ButtonAdapter adapter;
    /**
     * Starts as an empty string; any non-empty value set by setCheck stops setItems(String...)
     * from pre-checking the first item.
     */
    private String checkName;
    private OnBottomButtonSelectedListener onBottomButtonSelectedListener;

    public BottomButtonDialog(@NonNull Context context) {
        super(context);
        checkName = "";
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.dialog_bottom_item;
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
    public void onViewCreated(@NonNull View contentView) {
        rvItem = findViewById(R.id.rv_item);
        btnConfirm = findViewById(R.id.btn_confirm);
        addClick(btnConfirm);
        rvItem.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ButtonAdapter(getContext());
        adapter.setOnItemClickListener(this);
        rvItem.setAdapter(adapter);
    }

    @Override
    public void onClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                dismiss();
                // The listener receives whatever the adapter reports as checked, after the dialog
                // has been dismissed.
                if (onBottomButtonSelectedListener != null)
                    onBottomButtonSelectedListener.onBottomButtonSelected(adapter.getCheckItem());
                break;
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(RecyclerAdapter<Button> recyclerAdapter, @NonNull View view, int position) {
        // Row taps change only the check state; nothing is reported until confirm is pressed.
        adapter.check(position);
    }

    @Override
    public int getLayoutWidth() {
        return LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutHeight() {
        return LayoutParams.WRAP_CONTENT;
    }

    /**
     * Each Button gets its array index as id and starts unchecked. Example: setItems("A","B") with
     * checkName empty checks A. If setCheck("B") ran earlier, both stay unchecked, because the
     * adapter held no items then and checkName is now non-empty.
     */
    public void setItems(String... item) {
        List<Button> list = new ArrayList<>();
        for (int i = 0; i < item.length; i++)
            list.add(new Button(i, item[i], false));
        if (TextUtils.isEmpty(checkName)) {
            if (item.length > 0)
                list.get(0).setCheck(true);
        }
        setItems(list);
    }

    /**
     * This overload passes the list straight to the adapter and applies no default check.
     */
    public void setItems(List<Button> items) {
        adapter.setItems(items);
    }

    public void setCheck(String name) {
        this.checkName = name;
        // Walks the current items, clearing every check and then setting it where the name matches
        // exactly. Every item equal to name ends up checked, and an unmatched name leaves none
        // checked.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            String text = adapter.getItem(i).getName();
            adapter.getItem(i).setCheck(false);
            if (text.equals(name))
                adapter.getItem(i).setCheck(true);
        }
    }

    public void setOnBottomButtonSelectedListener(OnBottomButtonSelectedListener onBottomButtonSelectedListener) {
        this.onBottomButtonSelectedListener = onBottomButtonSelectedListener;
    }

    public interface OnBottomButtonSelectedListener {
        void onBottomButtonSelected(Button button);
    }

}
