/*
 * Shows Item names as clickable text rows whose text and background colours follow each item's
 * check flag. Colours and row height are settings for the whole adapter. Their setters only store
 * the value, so the list has to be rebound to show a change. check selects one row and redraws,
 * and getCheck returns the first checked item.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Item;

public class ItemAdapter extends RecyclerAdapter<Item> {
    private int checkTextColor = Color.parseColor("#2A79FF");
    private int uncheckTextColor = Color.parseColor("#333333");
    /**
     * Both backgrounds start white, so by default only the text colour shows the selection.
     */
    private int checkBackgroundColor = Color.WHITE;
    private int uncheckBackgroundColor = Color.WHITE;
    /**
     * A value of -1 means unset; the first bind replaces it with 40dp, after which only
     * setItemHeight changes it.
     */
    private int itemHeight = -1;

    public ItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_text;
    }

    /**
     * 给item控件绑定数据
     */
    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);
        TextView tv_name = (TextView) holder.find(R.id.tv_name);

        ViewGroup.LayoutParams param = tv_name.getLayoutParams();
        if (itemHeight == -1)
            itemHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_40);
        param.height = itemHeight;

        tv_name.setText(getItem(position).getName());

        boolean check = getItem(position).isCheck();

        tv_name.setTextColor(check ? checkTextColor : uncheckTextColor);
        tv_name.setBackgroundColor(check ? checkBackgroundColor : uncheckBackgroundColor);
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setCheckTextColor(int checkTextColor) {
        this.checkTextColor = checkTextColor;
    }

    public void setUncheckTextColor(int uncheckTextColor) {
        this.uncheckTextColor = uncheckTextColor;
    }

    public void setCheckBackgroundColor(int checkBackgroundColor) {
        this.checkBackgroundColor = checkBackgroundColor;
    }

    public void setUncheckBackgroundColor(int uncheckBackgroundColor) {
        this.uncheckBackgroundColor = uncheckBackgroundColor;
    }

    public Item getCheck() {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).isCheck())
                return getItem(i);
        }

        // Returns null when no item is checked, including when the list is empty.
        return null;
    }

    public void check(int position) {
        for (int i = 0; i < getItemCount(); i++) {
            // Every flag is cleared before the match is set, so a position outside the list leaves
            // nothing checked.
            getItem(i).setCheck(false);

            if (i == position)
                getItem(i).setCheck(true);
        }

        notifyDataSetChanged();
    }
}
