/*
 * Shows a list of named groups, each holding its own nested list of toggle buttons laid out either
 * as a single column or as a grid. The check state is stored on the Button models, so
 * getCheckItems can collect it and resetCheck can clear it without looking at the views. Sizes and
 * colors are read from resources once in the constructor and copied into each nested ButtonAdapter
 * when a group is bound.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;
import androidx.ui.core.util.Size;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Button;
import com.tallarix.eepcshopmang.model.CategoryButton;

import java.util.ArrayList;
import java.util.List;

public class CategoryButtonAdapter extends RecyclerAdapter<CategoryButton> {

    /**
     * 1 is LinearLayoutManager.VERTICAL, so groups show their buttons as a single column unless
     * the orientation is changed.
     */
    private int childOrientation = 1;
    /**
     * Used as the grid's span count in horizontal mode and must then be at least 1, because
     * GridLayoutManager rejects a smaller span count; the one-argument setter leaves it at 0.
     */
    private int childRowCount;

    private int itemHeight;
    private int itemSpace;
    private int textCheckColor;
    private int textUncheckColor;
    private int solidCheckColor;
    private int solidUncheckColor;

    public CategoryButtonAdapter(Context context) {
        super(context);
        itemHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_30);
        itemSpace = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_10);
        textCheckColor = getContext().getResources().getColor(R.color.white);
        textUncheckColor = getContext().getResources().getColor(R.color.black_33);
        solidCheckColor = getContext().getResources().getColor(R.color.theme);
        solidUncheckColor = getContext().getResources().getColor(R.color.gray_e9);
    }

    public void setChildOrientation(int childOrientation) {
        this.childOrientation = childOrientation;
    }

    /**
     * Use this form for horizontal mode so the span count is set together with the orientation.
     */
    public void setChildOrientation(int childOrientation, int rowCount) {
        this.childOrientation = childOrientation;
        this.childRowCount = rowCount;
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getName());

        RecyclerView rvButton = holder.find(R.id.rv_button);
        // Any orientation other than VERTICAL or HORIZONTAL sets no layout manager here.
        if (childOrientation == LinearLayoutManager.VERTICAL) {
            rvButton.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        if (childOrientation == LinearLayoutManager.HORIZONTAL) {
            rvButton.setLayoutManager(new GridLayoutManager(getContext(), childRowCount));
        }
        // A new ButtonAdapter is created on each bind over the group's own button list, so button
        // state stays in the models and survives recycling.
        ButtonAdapter buttonAdapter = new ButtonAdapter(getContext());
        // A tap passes the tapped index to ButtonAdapter.check on the adapter that raised it, so
        // each group handles its own selection.
        buttonAdapter.setOnItemClickListener((adapter, itemView, itemPosition) -> {
            ButtonAdapter buttonAdapter1 = (ButtonAdapter) adapter;
            buttonAdapter1.check(itemPosition);
        });
        initAdapterParams(buttonAdapter);
        rvButton.setAdapter(buttonAdapter);
        buttonAdapter.setItems(getItem(position).getList());
    }

    private void initAdapterParams(ButtonAdapter buttonAdapter) {
        buttonAdapter.setShowDivider(false);
        buttonAdapter.setItemSpace(itemSpace);
        buttonAdapter.setItemHeight(itemHeight);
        buttonAdapter.setTextCheckColor(textCheckColor);
        buttonAdapter.setTextUncheckColor(textUncheckColor);
        buttonAdapter.setSolidCheckColor(solidCheckColor);
        buttonAdapter.setSolidUncheckColor(solidUncheckColor);
    }


    /**
     * Builds a snapshot with one entry for each group, in list order, holding only that group's
     * checked buttons; a group with none checked still appears, with an empty list.
     */
    public List<CategoryButton> getCheckItems() {
        List<CategoryButton> items = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            CategoryButton categoryButton = getItem(i);
            List<Button> buttonList = categoryButton.getList();
            List<Button> checkButton = new ArrayList<>();

            for (int j = 0; j < Size.of(buttonList); j++) {
                Button button = buttonList.get(j);
                if (button.isCheck()) {
                    checkButton.add(button);
                }
            }
            items.add(new CategoryButton(categoryButton.getName(), checkButton));
        }
        return items;
    }

    /**
     * 重置按钮，把所有选中的按钮都设置为false
     */
    public void resetCheck() {
        for (int i = 0; i < getItemCount(); i++) {
            List<Button> buttonList = getItem(i).getList();
            for (int j = 0; j < Size.of(buttonList); j++) {
                Button button = buttonList.get(j);
                button.setCheck(false);
            }
        }
        // Redraws the list so the nested adapters are rebound from the cleared models.
        notifyDataSetChanged();
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_category_button;
    }
}
