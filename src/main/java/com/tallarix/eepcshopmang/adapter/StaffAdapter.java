/*
 * Lists Staff in one of three layouts, chosen for the whole adapter by setViewType;
 * getItemViewType returns it for every row. Only the staff-management type binds data: name, phone
 * and role name, with the edit view registered for item clicks. The two cook types inflate a
 * vertical or horizontal layout and bind nothing.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Staff;

public class StaffAdapter extends RecyclerAdapter<Staff> {
    public static final int ITEM_COOK_VERTICAL = 1;
    public static final int ITEM_COOK_HORIZONTAL = 2;
    public static final int ITEM_STAFF_MGR = 3;

    private int viewType = ITEM_COOK_VERTICAL;

    public StaffAdapter(Context context) {
        super(context);
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        if (viewType == ITEM_STAFF_MGR) {
            holder.addItemClick(R.id.tv_edit);
            holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getName());
            holder.find(TextView.class, R.id.tv_tel).setText(getItem(position).getPhone());
            holder.find(TextView.class, R.id.tv_role).setText(getItem(position).getRole_name());
        }

    }

    /**
     * Unknown view types fall back to the vertical cook layout, which is also the default.
     */
    @Override
    protected int getItemLayoutResId(int viewType) {
        int resId;
        if (viewType == ITEM_COOK_VERTICAL) {
            resId = R.layout.item_staff_vertical;
        } else if (viewType == ITEM_COOK_HORIZONTAL) {
            resId = R.layout.item_staff_horizontal;
        } else if (viewType == ITEM_STAFF_MGR) {
            resId = R.layout.item_staff_mgr;
        } else {
            resId = R.layout.item_staff_vertical;
        }
        return resId;
    }

}
