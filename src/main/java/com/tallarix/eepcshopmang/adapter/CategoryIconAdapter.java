/*
 * Shows a clickable list of categories, each row drawn with a local icon resource and a name.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.CategoryIcon;

public class CategoryIconAdapter extends RecyclerAdapter<CategoryIcon> {

    public CategoryIconAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);
        ImageView ivIcon = holder.find(R.id.iv_icon);
        TextView tvName = holder.find(R.id.tv_name);
        // The icon is a resource id stored on the model, so the image is set directly from
        // resources.
        ivIcon.setImageResource(getItem(position).getIcon());
        tvName.setText(getItem(position).getName());
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_category_icon;
    }
}
