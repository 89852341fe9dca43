/*
 * Lists Group names as clickable rows, colouring the checked one with the theme colour and the
 * rest with black_33. check keeps at most one group selected by writing the flag on every item and
 * then redrawing the whole list.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Group;

public class GroupAdapter extends RecyclerAdapter<Group> {
    public GroupAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return (R.layout.item_group_text);
    }

    /**
     * 给item控件绑定数据
     */
    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        // The whole row is registered for item clicks, not just the text.
        holder.addItemClick(holder.itemView);

        TextView tv_name = (TextView) holder.find(R.id.tv_name);

        tv_name.setText(getItem(position).getName());

        boolean check = getItem(position).isCheck();

        int theme = getContext().getResources().getColor(R.color.theme);
        int black_33 = getContext().getResources().getColor(R.color.black_33);

        tv_name.setTextColor(check ? theme : black_33);
    }

    public void check(int position) {
        // A position outside the list clears every group.
        for (int i = 0; i < getItemCount(); i++) {
            getItem(i).setCheck(i == position);
        }

        notifyDataSetChanged();
    }
}
