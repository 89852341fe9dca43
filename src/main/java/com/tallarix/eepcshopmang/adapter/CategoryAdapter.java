/*
 * Shows a single-choice list of categories, where the checked flag lives on each Category model
 * and the CheckedTextView mirrors it on bind. check moves the selection and redraws the list, and
 * getCheckItem reads it back.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.widget.CheckedTextView;

import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Category;

public class CategoryAdapter extends RecyclerAdapter<Category> {

    public CategoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);
        final CheckedTextView checkedTextView = holder.find(R.id.ctv_name);
        checkedTextView.setText(getItem(position).getName());
        checkedTextView.setChecked(getItem(position).isChecked());
    }

    /**
     * Sets only the given index to checked and clears every other item; an index outside the list
     * clears them all.
     */
    public void check (int position){
        for (int i = 0; i < getItemCount(); i++) {
            getItem(i).setChecked(i==position);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the first checked category, or null when none is checked.
     */
    public Category getCheckItem() {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).isChecked()) {
                return getItem(i);
            }
        }
        return null;
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_category;
    }
}
