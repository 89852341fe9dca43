/*
 * Binds TopBelow rows into item_top_below, filling the top and below text views and registering
 * the whole row for item clicks.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.TopBelow;

public class TopBelowAdapter extends RecyclerAdapter<TopBelow> {

    public TopBelowAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_top_below;
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        // The divider under the last row is GONE, which removes its space; with four items only
        // position 3 loses it.
        holder.find(R.id.v_divider).setVisibility(position + 1 == getItemCount() ? View.GONE : View.VISIBLE);
        holder.find(TextView.class, R.id.tv_top).setText(getItem(position).getTop());
        holder.find(TextView.class, R.id.tv_below).setText(getItem(position).getBelow());

        holder.addItemClick(holder.itemView);
    }
}
