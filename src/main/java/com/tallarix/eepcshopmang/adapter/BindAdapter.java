/*
 * Lists bindable accounts as item_bind rows with an icon, a name and a status label, and makes
 * each row a click target.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Bind;

public class BindAdapter extends RecyclerAdapter<Bind> {

    public BindAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);
        holder.find(ImageView.class, R.id.iv_icon).setImageResource(getItem(position).getIcon());
        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getName());
        TextView textView = holder.find(R.id.tv_status);
        // Only status 1 reads as bound; any other value, including 0, shows the unbound label.
        textView.setText(getItem(position).getStatus() == 1 ? "已绑定" : "未绑定");
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_bind;
    }
}
