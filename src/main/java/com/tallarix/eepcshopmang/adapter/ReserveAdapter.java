/*
 * Inflates item_reserve for each Reserve item. The bind step writes nothing, so rows show only
 * what the layout itself contains and register no clicks.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;

import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Reserve;

public class ReserveAdapter extends RecyclerAdapter<Reserve> {
    public ReserveAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_reserve;
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {

    }
}
