/*
 * Binds WithdrawalMgr rows into item_withdrawal_mgr, putting the item's getName text into both
 * tv_name and tv_desc and registering the whole row for item clicks.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.WithdrawalMgr;

public class WithdrawalMgrAdapter extends RecyclerAdapter<WithdrawalMgr> {
    public WithdrawalMgrAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_withdrawal_mgr;
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);

        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getName());
        holder.find(TextView.class, R.id.tv_desc).setText(getItem(position).getName());
    }
}
