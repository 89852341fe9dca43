/*
 * Shows plain strings as merchant tag chips, one ShapeText per item, using a single layout.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;

import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;
import androidx.ui.core.widget.ShapeText;

import com.tallarix.eepcshopmang.R;

public class MerchantTagAdapter extends RecyclerAdapter<String> {

    public MerchantTagAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_merchant_tag;
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        // The st_name view is cast to ShapeText, so the item layout must declare that widget type
        // for this id.
        ShapeText textView = (ShapeText) holder.find(R.id.st_name);
        textView.setText(getItem(position));
    }
}
