/*
 * Fills each item_activity row from the Activity at that position, setting its name, icon,
 * description and duration, and makes the whole row a click target.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Activity;

public class ActivityAdapter extends RecyclerAdapter<Activity> {

    public ActivityAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        // The row view itself is registered, so a tap anywhere on the row counts as an item click.
        holder.addItemClick(holder.itemView);
        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getName());
        // getIcon supplies a drawable resource id, not a bitmap, so the value must be a valid
        // resource or zero.
        holder.find(ImageView.class, R.id.iv_icon).setImageResource(getItem(position).getIcon());
        holder.find(TextView.class, R.id.tv_desc).setText(getItem(position).getDesc());
        holder.find(TextView.class, R.id.tv_duration).setText(getItem(position).getDuration());
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_activity;
    }
}
