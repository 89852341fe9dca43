/*
 * Shows HotSearch titles as clickable rows separated by divider lines.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.HotSearch;

public class HotSearchAdapter extends RecyclerAdapter<HotSearch> {
    public HotSearchAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return (R.layout.item_hot_search);
    }

    /**
     * 给item控件绑定数据
     */
    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);

        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getTitle());
        // The divider is hidden only under the last row: with four items, positions 0 to 2 show it
        // and position 3 does not. It is set on every bind because rows are recycled.
        holder.find(R.id.v_line).setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
    }
}
