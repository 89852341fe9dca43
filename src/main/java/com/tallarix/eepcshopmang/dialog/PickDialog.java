/*
 * Shows a full-width bottom sheet listing text options in a vertical RecyclerView backed by
 * ButtonAdapter. Callers fill it through either setItems overload once the views exist, and
 * register an OnBottomButtonSelectedListener to hear the choice. Tapping a row passes that row's
 * Button to the listener and then dismisses. The confirm button only dismisses, so it reports no
 * choice.
 */
package com.tallarix.eepcshopmang.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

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

public class PickDialog extends AppDialog implements RecyclerAdapter.OnItemClickListener<Button> {

    private RecyclerView rvItem;
    private ShapeButton btnConfirm;
    private OnBottomButtonSelectedListener onBottomButtonSelectedListener;
    private String checkName = "";
    private ButtonAdapter adapter;

    /**
     * 构造函数
     *
     * @param context Activity Context
     */
    public PickDialog(Context context) {
        super(context);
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
    public int getContentLayoutResId() {
        return R.layout.dialog_bottom_pick;
    }

    @Override
    public int getLayoutWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Builds the list and registers this dialog as the adapter's click listener. Both setItems
     * overloads need adapter, which is assigned only here, so calling them before this runs hits a
     * null adapter.
     */
    @Override
    public void onViewCreated(View dialogView) {
        rvItem = findViewById(R.id.rv_item);
        addClick(btnConfirm = findViewById(R.id.btn_confirm));

        rvItem.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ButtonAdapter(getContext());
        adapter.setOnItemClickListener(this);
        rvItem.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            dismiss();
        }
    }

    /**
     * Wraps each string as an unchecked Button in argument order, then hands the list to the List
     * overload; for example setItems("A", "B") yields two unchecked rows.
     */
    public void setItems(String... item) {
        List<Button> list = new ArrayList<>();
        for (int i = 0; i < item.length; i++) {
            list.add(new Button(item[i], false));
        }
        setItems(list);
    }

    public void setItems(List<Button> items) {
        adapter.setItems(items);
    }

    @Override
    public void onItemClick(RecyclerAdapter<Button> adapter, View view, int position) {
        if (onBottomButtonSelectedListener != null) {
            onBottomButtonSelectedListener.onBottomButtonSelected(adapter.getItem(position));
        }

        dismiss();
    }

    public void setOnBottomButtonSelectedListener(OnBottomButtonSelectedListener onBottomButtonSelectedListener) {
        this.onBottomButtonSelectedListener = onBottomButtonSelectedListener;
    }

    public interface OnBottomButtonSelectedListener {

        void onBottomButtonSelected(Button button);
    }
}
