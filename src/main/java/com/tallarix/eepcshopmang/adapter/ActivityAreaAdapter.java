/*
 * Binds each ActivityArea into an item_activity_area row, where the name and description get both
 * their text and a per-item color, and two image views take resource ids from the item's icon and
 * src fields. The row itself is registered for clicks.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.ActivityArea;

public class ActivityAreaAdapter extends RecyclerAdapter<ActivityArea> {

    public ActivityAreaAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);
        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getName());
        // The color comes from the item rather than the layout, so each area can be tinted on its
        // own; setTextColor takes a color value, not a color resource id.
        holder.find(TextView.class, R.id.tv_name).setTextColor(getItem(position).getNameColor());
        holder.find(ImageView.class, R.id.iv_icon).setImageResource(getItem(position).getIcon());
        holder.find(TextView.class, R.id.tv_desc).setText(getItem(position).getDesc());
        holder.find(TextView.class, R.id.tv_desc).setTextColor(getItem(position).getDescColor());
        // src fills a second, larger image separate from the icon.
        holder.find(ImageView.class, R.id.iv_img).setImageResource(getItem(position).getSrc());
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_activity_area;
    }
}
