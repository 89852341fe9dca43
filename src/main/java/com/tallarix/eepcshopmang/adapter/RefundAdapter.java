/*
 * Binds each Refund to a fixed item_refund row, copying its name, description and date into three
 * text views as returned, without formatting. No clicks are registered.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Refund;

public class RefundAdapter extends RecyclerAdapter<Refund> {

    public RefundAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_refund;
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getName());
        holder.find(TextView.class, R.id.tv_content).setText(getItem(position).getDesc());
        holder.find(TextView.class, R.id.tv_date).setText(getItem(position).getDate());
    }

}
