/*
 * Shows each Rule's title in an item_rule row and registers the whole row for item clicks, so taps
 * go through the adapter's item-click handling.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Rule;

public class RuleAdapter extends RecyclerAdapter<Rule> {
    public RuleAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);
        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getTitle());
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_rule;
    }


}
