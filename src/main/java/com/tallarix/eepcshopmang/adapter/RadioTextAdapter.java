/*
 * Shows a single-choice list of RadioText rows in one layout; the viewType set by setViewType
 * picks which text field labels each row. Selection lives in the items' checked flags. check and
 * checkId rewrite every flag and refresh the list, and getCheckItem reads the flags back.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckedTextView;

import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.RadioText;

public class RadioTextAdapter extends RecyclerAdapter<RadioText> {
    public static final int ITEM_RADIO = 1;
    // 角色单选
    public static final int ITEM_ROLE = 2;
    // 所属推荐人
    public static final int ITEM_RECOMMENDER = 3;

    private int viewType = ITEM_RADIO;

    public RadioTextAdapter(Context context) {
        super(context);
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_radio_text;
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);
        CheckedTextView ctvName = holder.find(R.id.ctv_name);
        ctvName.setChecked(getItem(position).isChecked());

        // Radio rows show the name, role rows the title, recommender rows the nick. Any other type
        // leaves the text as the recycled view had it.
        if (viewType == ITEM_RADIO) {
            ctvName.setText(getItem(position).getName());
        }
        if (viewType == ITEM_ROLE) {
            ctvName.setText(getItem(position).getTitle());
        }
        if (viewType == ITEM_RECOMMENDER) {
            ctvName.setText(getItem(position).getNick());
        }
    }

    /**
     * Sets only the given position as checked and clears all others. A position outside 0 to
     * count-1 therefore clears every item.
     */
    public void check(int position) {
        for (int i = 0; i < getItemCount(); i++) {
            if (i == position) {
                getItem(i).setChecked(true);
            } else {
                getItem(i).setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Compares ids as strings through concatenation, so a numeric id 12 matches "12". A null or
     * empty id returns with no change and no refresh; an id that matches nothing clears every
     * item.
     */
    public void checkId(String id) {
        if (TextUtils.isEmpty(id)) return;
        for (int i = 0; i < getItemCount(); i++) {
            if (id.equals(getItem(i).getId() + "")) {
                getItem(i).setChecked(true);
            } else {
                getItem(i).setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the first checked item, or null when none is checked, for example after checkId with
     * an unknown id.
     */
    public RadioText getCheckItem() {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).isChecked()) {
                return getItem(i);
            }
        }
        return null;
    }
}
