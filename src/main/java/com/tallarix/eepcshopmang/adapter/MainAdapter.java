/*
 * Drives a tab bar of MainTab items in which at most one tab is selected. check marks exactly one
 * position and redraws the list, getCheckPosition reports it, and performClick combines both with
 * the registered item click listener.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.MainTab;

public class MainAdapter extends RecyclerAdapter<MainTab> {

    public MainAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_main;
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        TextView nameView = (TextView) holder.find(R.id.tv_name);
        TextView num      = (TextView) holder.find(R.id.tv_num);

        nameView.setText(getItem(position).getName());
        nameView.setCompoundDrawablesWithIntrinsicBounds(0, getItem(position).getIcon(),0,0);
        nameView.setSelected(getItem(position).isCheck());
        int number = getItem(position).getNumber();
        // Counts above 99 are capped in the badge, e.g. 150 shows "99+" and 42 shows "42"; a count
        // of 0 hides the badge entirely.
        if(number > 99){
            num.setText("99+");
        }else{
            num.setText(number+"");
        }
        num.setVisibility(number==0?View.GONE:View.VISIBLE);
        holder.addItemClick(holder.itemView);
    }


    /**
     * Clears the flag on every other tab and sets it only on position; an out-of-range position
     * leaves all tabs unchecked.
     */
    public void check(int position) {
        for (int i = 0; i < getItemCount(); i++) {
            getItem(i).setCheck(i == position);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns 0 when no tab is checked, which cannot be told apart from the first tab being
     * checked.
     */
    public int getCheckPosition() {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).isCheck()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Selects a tab from code and fires the same listener a tap would, passing null as the view,
     * so listeners must not rely on the view argument.
     */
    public void performClick(int position) {
        check(position);
        if (getOnItemClickListener() != null) {
            getOnItemClickListener().onItemClick(this, null, position);
        }
    }
}
