/*
 * Supplies the hotel-order occupant row layout for Occupant items; onItemBindViewHolder writes no
 * item data into the row views.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;

import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Occupant;

public class OccupantAdapter extends RecyclerAdapter<Occupant> {

    public OccupantAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_order_hotel_occupant;
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {

    }
}
