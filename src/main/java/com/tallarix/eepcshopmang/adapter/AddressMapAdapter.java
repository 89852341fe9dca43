/*
 * Lists map search results (PoiInfo) as item_map_address rows, showing each point's name above its
 * address and making the row a click target.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;

import com.baidu.mapapi.search.core.PoiInfo;
import com.tallarix.eepcshopmang.R;

public class AddressMapAdapter extends RecyclerAdapter<PoiInfo> {

    public AddressMapAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        // The item is fetched once and reused for both text fields.
        PoiInfo item = getItem(position);
        holder.addItemClick(holder.itemView);
        holder.find(TextView.class, R.id.tv_name).setText(item.getName());
        holder.find(TextView.class, R.id.tv_desc).setText(item.getAddress());
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_map_address;
    }
}
