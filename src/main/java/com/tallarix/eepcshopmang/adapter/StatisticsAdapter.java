/*
 * Binds Statistics items into one of five row layouts. One view type, set through setItemType,
 * applies to the whole list rather than to each row. getItemViewType returns that type for every
 * position, getItemLayoutResId maps it to a layout, and onItemBindViewHolder hands off to the
 * matching bind method. The column bindings also read chartType to pick which Statistics fields
 * fill each column, so both setters should run before the list binds. check and getCheckItem keep
 * a single-selection flag on the items, and the value-label rows draw that flag as a highlight.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Statistics;
import com.tallarix.eepcshopmang.type.StatisticsChartType;

import java.text.DecimalFormat;

public class StatisticsAdapter extends RecyclerAdapter<Statistics> {
    public static final int ITEM_ALL = 1;
    public static final int ITEM_VALUE_LABEL = 2;
    public static final int ITEM_COLUMN_NAME = 3;
    public static final int ITEM_COLUMN_3 = 4;
    public static final int ITEM_COLUMN_4 = 5;

    /**
     * Defaults to the card layout, so a list bound without setItemType uses the full statistics
     * cards.
     */
    private int itemType = ITEM_ALL;
    /**
     * Stays null until setChartType is called, and while it is null neither column binding writes
     * any label text.
     */
    private StatisticsChartType chartType;

    public StatisticsAdapter(Context context) {
        super(context);
    }

    /**
     * Only stores the type and does not call notifyDataSetChanged, so rows already on screen keep
     * their old layout until the caller refreshes the list.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setChartType(StatisticsChartType chartType) {
        this.chartType = chartType;
    }

    @Override
    public int getItemViewType(int position) {
        // Ignores position, so every row in the list shares one layout at any time.
        return itemType;
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        if (viewType == ITEM_ALL) return R.layout.item_statistics_all;
        if (viewType == ITEM_VALUE_LABEL) return R.layout.item_statistics_value_label;
        if (viewType == ITEM_COLUMN_NAME) return R.layout.item_column_name;
        if (viewType == ITEM_COLUMN_3) return R.layout.item_statistics_column_3;
        if (viewType == ITEM_COLUMN_4) return R.layout.item_statistics_column_4;
        // An unrecognised type falls back to the card layout, but onItemBindViewHolder has no
        // branch for it, so no text is bound.
        return R.layout.item_statistics_all;
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        if (itemType == ITEM_ALL) {
            onAllBind(holder, position);
        }
        if (itemType == ITEM_VALUE_LABEL) {
            onValueLabelBind(holder, position);
        }
        if (itemType == ITEM_COLUMN_NAME) {
            onColumnNameBind(holder, position);
        }
        if (itemType == ITEM_COLUMN_3) {
            onColumn3Bind(holder, position);
        }
        if (itemType == ITEM_COLUMN_4) {
            onColumn4Bind(holder, position);
        }
    }

    /**
     * Makes the selection exclusive by clearing every other item's flag. A position that is
     * negative or past the end leaves no item checked. The full refresh afterwards redraws the
     * highlight on every row.
     */
    public void check(int position) {
        for (int i = 0; i < getItemCount(); i++) {
            getItem(i).setChecked(i == position);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the first checked item in list order, or null when none is checked (for example
     * after check(-1)).
     */
    public Statistics getCheckItem() {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).isChecked())
                return getItem(i);
        }
        return null;
    }

    private void onAllBind(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);
        RelativeLayout groupItem = holder.find(R.id.group_item);
        int dp5 = getContext().getResources().getDimensionPixelSize(R.dimen.dp_5);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) groupItem.getLayoutParams();
        // Gives a right-hand gap only to even positions, which spaces a two-column grid: position
        // 0 gives (0+1)%2=1, so its margin is dp5, and position 1 gives 2%2=0, so its margin is 0.
        layoutParams.rightMargin = (position + 1) % 2 == 0 ? 0 : dp5;
        TextView tvValue = holder.find(R.id.tv_value);
        TextView tvLabel = holder.find(R.id.tv_label);
        ImageView ivImg = holder.find(R.id.iv_img);
        Statistics statistics = getItem(position);
        tvValue.setText(statistics.getValue());
        tvLabel.setText(statistics.getLabel());
        ivImg.setImageResource(statistics.getBackgroundResId());
    }

    private void onValueLabelBind(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);
        StatisticsChartType type = StatisticsChartType.ORDER;
        LinearLayout groupItem = holder.find(R.id.group_item);
        TextView tvValue = holder.find(R.id.tv_value);
        TextView tvLabel = holder.find(R.id.tv_label);
        boolean isChecked = getItem(position).isChecked();
        // A checked row gets the theme background with white text, and an unchecked one gets a
        // gray outline with black_33 text. Both branches always run, so a recycled view never
        // keeps the previous row's colours.
        groupItem.setBackgroundResource(isChecked ? R.drawable.shape_theme_3 : R.drawable.shape_stroke_gray_e1_3);
        tvValue.setTextColor(isChecked ? Color.WHITE : getContext().getResources().getColor(R.color.black_33));
        tvLabel.setTextColor(!isChecked ? getContext().getResources().getColor(R.color.black_33) : Color.WHITE);
        tvValue.setText(getItem(position).getValue());
        tvLabel.setText(getItem(position).getLabel());
    }

    private void onColumnNameBind(ViewHolder holder, int position) {
        TextView tvName = holder.find(R.id.tv_name);
        tvName.setText(getItem(position).getLabel());
    }

    private void onColumn3Bind(ViewHolder holder, int position) {
        TextView tvLabel0 = holder.find(R.id.tv_label_0);
        TextView tvLabel1 = holder.find(R.id.tv_label_1);
        TextView tvLabel2 = holder.find(R.id.tv_label_2);
        // Pads the row number to at least three digits: position 0 shows "001" and position 41
        // shows "042". Position 999 shows "1000", because the pattern sets only a minimum digit
        // count.
        DecimalFormat format = new DecimalFormat("000");

        // Each chart type decides what fills the three columns. ORDER has no branch here because
        // its rows use the four-column layout.
        if (chartType == StatisticsChartType.TURNOVER) {
            tvLabel0.setText(getItem(position).getProduct_title());
            tvLabel1.setText(getItem(position).getPay_ok_money());
            tvLabel2.setText(getItem(position).getIntime());
        }
        if (chartType == StatisticsChartType.CUSTOMER) {
            tvLabel0.setText(format.format(position + 1));
            tvLabel1.setText(getItem(position).getNick());
            tvLabel2.setText(getItem(position).getIntime());
        }
        if (chartType == StatisticsChartType.COMMODITY) {
            tvLabel0.setText(getItem(position).getName());
            tvLabel1.setText(getItem(position).getSelling_price());
            tvLabel2.setText(getItem(position).getSale());
        }
        if (chartType == StatisticsChartType.OTHER) {
            tvLabel0.setText(format.format(position + 1));
            tvLabel1.setText(getItem(position).getRemark());
            tvLabel2.setText(getItem(position).getIntime());
        }

    }

    private void onColumn4Bind(ViewHolder holder, int position) {
        TextView tvLabel0 = holder.find(R.id.tv_label_0);
        TextView tvLabel1 = holder.find(R.id.tv_label_1);
        TextView tvLabel2 = holder.find(R.id.tv_label_2);
        TextView tvLabel3 = holder.find(R.id.tv_label_3);
        DecimalFormat format = new DecimalFormat("000");

        // Only ORDER fills the four columns, with a padded row number followed by title, paid
        // amount and time.
        if (chartType == StatisticsChartType.ORDER) {
            tvLabel0.setText(format.format(position + 1));
            tvLabel1.setText(getItem(position).getProduct_title());
            tvLabel2.setText(getItem(position).getPay_ok_money());
            tvLabel3.setText(getItem(position).getIntime());
        }
    }
}
