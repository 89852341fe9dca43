/*
 * Lets each MerchantRegister item choose its own row layout through its type field, mapped to a
 * select, edit or image row. onItemBindViewHolder writes nothing to the views.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;

import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.MerchantRegister;

public class MerchantRegisterAdapter extends RecyclerAdapter<MerchantRegister> {

    public MerchantRegisterAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        // Type 1 gives a select row, 2 an edit row and 3 an image row; any other type, including
        // 0, also gets the select row.
        if (viewType == 1) {
            return R.layout.item_merchant_register_select;
        } else if (viewType == 2) {
            return R.layout.item_merchant_register_edit;
        } else if (viewType == 3) {
            return R.layout.item_merchant_register_image;
        } else {
            return R.layout.item_merchant_register_select;
        }
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
    }
}
