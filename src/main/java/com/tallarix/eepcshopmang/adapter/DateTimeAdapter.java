/*
 * Shows DateTime rows in one of two layouts: a checkable name row, or a start/end time row with an
 * add or remove icon. The layout is chosen for the whole list by setItemType, not per row, and
 * getItemViewType passes that same value to both the layout lookup and binding. Selection is kept
 * on the DateTime items themselves. check makes a single choice, multipleCheck toggles one row,
 * and checkCount counts the checked ones; the first two redraw all rows.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.DateTime;

public class DateTimeAdapter extends RecyclerAdapter<DateTime> {
    public static final int ITEM_WEEK = 1;
    public static final int ITEM_TIME = 2;

    /**
     * Applies to every row at once, and setItemType does not redraw the list.
     */
    private int itemType = ITEM_WEEK;

    public DateTimeAdapter(Context context) {
        super(context);
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemViewType(int position) {
        return itemType;
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        if (viewType == ITEM_WEEK)
            return R.layout.item_week;
        if (viewType == ITEM_TIME)
            return R.layout.item_week_time;

        // Unknown types fall back to the week row layout, but onItemBindViewHolder fills nothing
        // in for them.
        return R.layout.item_week;
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);

        if (itemViewType == ITEM_WEEK)
            onWeek(holder, position);
        if (itemViewType == ITEM_TIME)
            onTime(holder, position);
    }

    /**
     * 选择单个项 Item
     */
    public void check(int position) {
        // Every other row is cleared while the chosen one is set, so a position outside the list
        // leaves all rows unchecked.
        for (int i = 0; i < getItemCount(); i++) {
            getItem(i).setChecked(i == position);
        }

        notifyDataSetChanged();
    }

    /**
     * 获取选中数量
     */
    public int checkCount() {
        int checkCount = 0;
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).isChecked())
                checkCount++;
        }

        return checkCount;
    }

    /**
     * 多选项
     */
    public void multipleCheck(int position) {
        // Only the row at position flips, so tapping it twice returns it to its old state; the
        // other rows keep theirs.
        for (int i = 0; i < getItemCount(); i++) {
            if (position == i)
                getItem(i).setChecked(!getItem(i).isChecked());
        }

        notifyDataSetChanged();
    }

    //region private methods of week

    private void onWeek(ViewHolder holder, int position) {
        CheckedTextView ctv_name = (CheckedTextView) holder.find(R.id.ctv_name);
        holder.addItemClick(ctv_name);

        ctv_name.setText(getItem(position).getName());
        ctv_name.setChecked(getItem(position).isChecked());
    }

    private void onTime(ViewHolder holder, int position) {
        holder.addItemClick(R.id.tv_time_start);
        holder.addItemClick(R.id.tv_time_end);
        // The last row shows the add icon and every earlier row shows the reduce icon. With three
        // rows, position 2 gets ic_week_add and positions 0 and 1 get ic_week_reduce.
        holder.addItemClick(R.id.iv_add);

        holder.find(TextView.class, R.id.tv_time_start).setText(getItem(position).getStart());
        holder.find(TextView.class, R.id.tv_time_end).setText(getItem(position).getEnd());

        ((ImageView) holder.find(R.id.iv_add)).
                setImageResource(position == getItemCount() - 1 ? R.mipmap.ic_week_add : R.mipmap.ic_week_reduce);
    }

    //endregion
}
