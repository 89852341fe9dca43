/*
 * Shows banks as single-choice rows, each a CheckedTextView whose mark follows the item's checked
 * flag. Selection can be set by position or by bank name, and both rewrite every item's flag
 * before refreshing. getCheckItem returns the first checked bank or null.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.widget.CheckedTextView;

import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Bank;

public class BankAdapter extends RecyclerAdapter<Bank> {

    public BankAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);
        CheckedTextView checkedText = holder.find(R.id.ctv_name);
        checkedText.setChecked(getItem(position).isChecked());
        checkedText.setText(getItem(position).getName());
    }

    /**
     * A position outside the list clears every mark.
     */
    public void check(int position) {
        for (int i = 0; i < getItemCount(); i++) {
            getItem(i).setChecked(i == position);
        }
        notifyDataSetChanged();
    }

    public void check(String name) {
        for (int i = 0; i < getItemCount(); i++) {
            // The name match is exact and case-sensitive, so duplicate names would all be checked
            // and an unknown name leaves none checked.
            getItem(i).setChecked(getItem(i).getName().equals(name));
        }
        notifyDataSetChanged();
    }

    public Bank getCheckItem() {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).isChecked()) return getItem(i);
        }
        return null;
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_bank;
    }
}
