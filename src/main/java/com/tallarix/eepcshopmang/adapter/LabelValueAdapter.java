/*
 * Binds LabelValue items into one of four row layouts, with a single style applied to the whole
 * list. The style is set through setItemType and must be set before rows are created, because
 * getItemViewType returns it for every position. getItemLayoutResId maps that style to a layout,
 * and onItemBindViewHolder sends each row to a style-specific binder. The label/value binder also
 * reads the adapter-wide labelWidth and showDivider settings.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ui.core.app.AppToast;
import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.LabelValue;
import com.tallarix.eepcshopmang.utils.Clipboard;

public class LabelValueAdapter extends RecyclerAdapter<LabelValue> {
    /**
     * Row styles used as view types; unknown values are handled like ITEM_NORMAL by both the
     * layout choice and the binding.
     */
    public static final int ITEM_NORMAL = 1;
    public static final int ITEM_ALIGN_LEFT = 2;
    public static final int ITEM_POLICY_FACILITIES = 3;
    public static final int ITEM_HOTEL_SERVICE = 4;

    private int itemType = ITEM_NORMAL;
    /**
     * The value -1 keeps the label width from the layout; any other value is written into the
     * label's layout params on every bind.
     */
    private int labelWidth = -1;
    /**
     * When true, a divider shows under every row except the last; when false, the divider stays
     * hidden on all rows.
     */
    private boolean showDivider = false;

    public LabelValueAdapter(Context context) {
        super(context);
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLabelWidth(int labelWidth) {
        this.labelWidth = labelWidth;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    @Override
    public int getItemViewType(int position) {
        return itemType;
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        // Any value other than 2, 3 or 4 falls back to item_label_value, so ITEM_NORMAL and
        // unexpected types get the same layout.
        if (viewType == ITEM_ALIGN_LEFT) {
            return R.layout.item_label_value_align_left;
        } else if (viewType == ITEM_POLICY_FACILITIES) {
            return R.layout.item_policy_facilities;
        } else if (viewType == ITEM_HOTEL_SERVICE) {
            return R.layout.item_label_hotel_service;
        } else {
            return R.layout.item_label_value;
        }
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        // ITEM_NORMAL and ITEM_ALIGN_LEFT rows share the label/value binding.
        if (itemType == ITEM_NORMAL || itemType == ITEM_ALIGN_LEFT) {
            onLabelValue(holder, position);
        }
        if (itemType == ITEM_POLICY_FACILITIES) {
            onPolicyFacilities(holder, position);
        }
        if (itemType == ITEM_HOTEL_SERVICE) {
            onHotelService(holder, position);
        }
    }

    protected void onLabelValue(ViewHolder holder, int position) {
        LinearLayout layout = (LinearLayout) holder.find(R.id.group_item);
        TextView labelView = (TextView) holder.find(R.id.tv_label);
        TextView valueView = (TextView) holder.find(R.id.tv_value);
        TextView copyView = (TextView) holder.find(R.id.tv_copy);
        View dividerView = holder.find(R.id.v_divider);

        // Not every layout this binder serves has v_divider, so a missing view is skipped; with 3
        // items and showDivider on, positions 0 and 1 show it and position 2 hides it.
        if (dividerView != null) {
            if (showDivider) {
                dividerView.setVisibility(getItemCount() - 1 == position ? View.GONE : View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }
        }

        // This cast needs group_item's parent to give MarginLayoutParams; the top margin comes
        // from each item, so rows can be spaced apart individually.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
        marginLayoutParams.topMargin = getItem(position).getMarginTop();

        if (labelWidth != -1) {
            labelView.getLayoutParams().width = labelWidth;
        }
        labelView.setText(getItem(position).getLabel());
        labelView.setTextColor(getItem(position).getLabelColor());

        valueView.setText(getItem(position).getValue());
        valueView.setTextColor(getItem(position).getValueColor());

        // The copy action only appears for items flagged isCopy, but the listener is set on every
        // row.
        copyView.setVisibility(getItem(position).isCopy() ? View.VISIBLE : View.GONE);
        // The lambda captures position and reads the item again when tapped, so it copies whatever
        // value sits at that position at click time, then shows a toast.
        copyView.setOnClickListener(v -> {
            Clipboard.copy(getContext(), getItem(position).getValue());
            AppToast.show(getContext(), "复制成功");
        });
    }

    /**
     * Policy/facility rows use the item's icon, name and desc fields and ignore label and value.
     */
    protected void onPolicyFacilities(ViewHolder holder, int position) {
        ImageView iconView = (ImageView) holder.find(R.id.iv_icon);
        iconView.setImageResource(getItem(position).getIcon());

        TextView nameView = holder.find(TextView.class, R.id.tv_name);
        nameView.setText(getItem(position).getName());

        TextView descView = holder.find(TextView.class, R.id.tv_desc);
        descView.setText(getItem(position).getDesc());
    }

    /**
     * Hotel-service rows reuse label and value, but write them into tv_name and tv_value without
     * colours, margins or copy support.
     */
    protected void onHotelService(ViewHolder holder, int position) {
        TextView nameView = holder.find(TextView.class, R.id.tv_name);
        nameView.setText(getItem(position).getLabel());

        TextView valueView = holder.find(TextView.class, R.id.tv_value);
        valueView.setText(getItem(position).getValue());
    }
}
