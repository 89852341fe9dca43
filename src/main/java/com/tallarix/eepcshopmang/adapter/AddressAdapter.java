/*
 * Shows Address rows with an optional single choice. The isOptional flag reveals a radio icon that
 * mirrors each item's checked flag, and the isEdit flag shows or hides the edit icon. check and
 * checkId rewrite every item's checked flag and then refresh the list. getCheckItem returns the
 * first checked address or null. Both flags are read during binding, so a change needs a refresh
 * before it shows.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;
import androidx.ui.core.widget.ShapeText;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Address;
import com.tallarix.eepcshopmang.utils.Screen;

public class AddressAdapter extends RecyclerAdapter<Address> {

    /**
     * While false, the radio circle is hidden and checked state is not drawn.
     */
    private boolean isOptional;
    private boolean isEdit = true;

    public AddressAdapter(Context context) {
        super(context);
    }

    public void setOptional(boolean optional) {
        isOptional = optional;
    }

    public boolean isOptional() {
        return isOptional;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);
        // The edit icon is a click target of its own, apart from the row.
        holder.addItemClick(R.id.iv_edit);

        ViewGroup.MarginLayoutParams layoutParamsAddress = (ViewGroup.MarginLayoutParams) holder.<LinearLayout>find(R.id.group_address).getLayoutParams();
        // Only the first row gets a 10dp top gap, and every other row is reset to 0 because
        // holders are reused and could keep an earlier margin.
        layoutParamsAddress.topMargin = position == 0 ? Screen.dp2Px(10) : 0;

        holder.find(ImageView.class, R.id.iv_circle).setVisibility(isOptional() ? View.VISIBLE : View.GONE);

        if (isOptional()) {
            boolean isChecked = getItem(position).isChecked();
            holder.find(ImageView.class, R.id.iv_circle).setImageResource(isChecked ? R.mipmap.ic_radio_check : R.mipmap.ic_radio_uncheck);
        }


        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getName());
        holder.find(TextView.class, R.id.tv_tel).setText(getItem(position).getPhone());

        // The default badge shows only when def equals 1; any other value hides it.
        holder.find(R.id.st_def).setVisibility(getItem(position).getDef() == 1 ? View.VISIBLE : View.GONE);
        holder.find(ShapeText.class, R.id.st_tag).setText(getItem(position).getLabel());

        holder.find(TextView.class, R.id.tv_address).setText(getItem(position).getAddr());
        // INVISIBLE rather than GONE keeps the icon's space, so row layout does not shift between
        // modes.
        holder.find(ImageView.class, R.id.iv_edit).setVisibility(isEdit() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Every other item is cleared, so a position outside 0 to count-1 leaves nothing checked.
     */
    public void check(int position) {
        for (int i = 0; i < getItemCount(); i++) {
            getItem(i).setChecked(i == position);
        }
        notifyDataSetChanged();
    }

    public Address getCheckItem() {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).isChecked()) return getItem(i);
        }
        return null;
    }

    /**
     * Items whose id equals the argument are checked and all others cleared; an unknown id clears
     * the selection.
     */
    public void checkId(String id) {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).getId().equals(id)) getItem(i).setChecked(true);
            else getItem(i).setChecked(false);
        }
        notifyDataSetChanged();
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_address;
    }

}
