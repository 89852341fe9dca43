/*
 * Binds TitleValue rows into item_title_value, copying each item's title and value text along with
 * per-item sizes in sp and colors, and controls a divider image under each row. showDivider is
 * read at bind time, so a change reaches rows as they are next bound.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.TitleValue;

public class TitleValueAdapter extends RecyclerAdapter<TitleValue> {
    /**
     * When false, every divider is INVISIBLE, which hides the line but keeps its space in the row.
     */
    private boolean showDivider = true;

    public TitleValueAdapter(Context context) {
        super(context);
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_title_value;
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        TextView tvTitle = holder.find(R.id.tv_title);
        TextView tvValue = holder.find(R.id.tv_value);

        tvTitle.setText(getItem(position).getTitle());
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, getItem(position).getTitleSize());
        tvTitle.setTextColor(getItem(position).getTitleColor());

        tvValue.setText(getItem(position).getValue());
        tvValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, getItem(position).getValueSize());
        tvValue.setTextColor(getItem(position).getValueColor());

        ImageView ivLine = holder.find(R.id.iv_line);
        ivLine.setVisibility(showDivider ? View.VISIBLE : View.INVISIBLE);
        // The last item never shows a divider
        if (showDivider) {
            ivLine.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
