/*
 * Binds Tag items into a flow layout of chip-like labels, all built from one item layout. A single
 * adapter-wide viewType, set through setViewType, picks which of four binders fills every row:
 * plain tags, spec chips with prices, hot-search titles, or product labels with a delete badge.
 * Checked styling is applied only when checkable is on, using the six configurable colors and the
 * shared corner radius. check and getCheckItem treat the Tag check flags as one selection across
 * the whole list.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.ui.core.flow.FlowAdapter;
import androidx.ui.core.recycler.ViewHolder;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.text.Text;
import androidx.ui.core.widget.CardImage;
import androidx.ui.core.widget.ShapeText;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Tag;

public class TagAdapter extends FlowAdapter<Tag> {
    /**
     * Mode codes for setViewType; each selects one binder in onItemBindViewHolder, while the
     * layout stays item_tag for all of them.
     */
    public static final int ITEM_TAG = 1;
    public static final int ITEM_SPEC = 2;
    public static final int ITEM_HOT_SEARCH = 3;
    public static final int ITEM_PRODUCT_LABEL = 4;

    /**
     * These colors are used only while checkable is true: the check values style a selected chip's
     * text, fill and border, and the uncheck values style the rest.
     */
    private int checkTextColor = Color.WHITE;
    private int uncheckTextColor = Color.parseColor("#222222");
    private int checkBackgroundColor = Color.parseColor("#2A79FF");
    private int uncheckBackgroundColor = Color.parseColor("#F2F2F2");
    private int checkStokeColor = Color.parseColor("#2A79FF");
    private int uncheckStokeColor = Color.parseColor("#F2F2F2");
    private boolean checkable = false; // 是否可以选中
    /**
     * Corner radius passed to setRadius on the name chip and, in tag and product-label modes, on
     * the edit chip as well.
     */
    private int radius = 10;

    /**
     * Applies to every position at once, so one adapter instance shows a single kind of item; rows
     * already bound keep their old look until they are bound again.
     */
    private int viewType = ITEM_TAG;

    public TagAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewType(int position) {
        return viewType;
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_tag;
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        // Exactly one branch runs because viewType holds a single value; an unknown value leaves
        // the row unbound.
        if (viewType == ITEM_TAG) {
            onTagItem(holder, position);
        }
        if (viewType == ITEM_SPEC) {
            onSpecItem(holder, position);
        }
        if (viewType == ITEM_HOT_SEARCH) {
            onHotSearch(holder, position);
        }
        if (viewType == ITEM_PRODUCT_LABEL) {
            onProductLabel(holder, position);
        }
    }

    private void onTagItem(ViewHolder holder, int position) {
        ShapeText tvName = holder.find(R.id.tv_name);
        ShapeText tvEdit = holder.find(R.id.tv_edit);
        holder.addItemClick(holder.itemView);
        // Without checkable, the chip keeps whatever text color, fill and stroke the layout or an
        // earlier bind gave it.
        if (isCheckable()) {
            boolean check = getItem(position).isCheck();
            tvName.setTextColor(check ? checkTextColor : uncheckTextColor);
            tvName.setSolid(check ? checkBackgroundColor : uncheckBackgroundColor);
            tvName.setStrokeColor(check ? checkStokeColor : uncheckStokeColor);
            tvName.setStrokeWidth(3);
            holder.addItemClick(holder.itemView);
        }

        // Edit items show the tv_edit chip in place of the name chip; the name text is still set
        // below.
        boolean isEdit = getItem(position).isEdit();
        tvName.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        tvEdit.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        tvName.setRadius(radius);
        tvEdit.setRadius(radius);
        tvName.setText(getItem(position).getName());
    }

    /**
     * Builds the spec label from two sources, the weight fields and item with addPrice; both
     * blocks call setText on the same view, so when both hold data the item text, set last, is
     * what shows.
     */
    private void onSpecItem(ViewHolder holder, int position) {
        ShapeText tvName = holder.find(R.id.tv_name);
        ShapeText tvEdit = holder.find(R.id.tv_edit);
        holder.addItemClick(holder.itemView);
        if (isCheckable()) {
            boolean check = getItem(position).isCheck();
            tvName.setTextColor(check ? checkTextColor : uncheckTextColor);
            tvName.setSolid(check ? checkBackgroundColor : uncheckBackgroundColor);
            tvName.setStrokeColor(check ? checkStokeColor : uncheckStokeColor);
            tvName.setStrokeWidth(3);
            holder.addItemClick(holder.itemView);
        }

        boolean isEdit = getItem(position).isEdit();
        tvName.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        tvEdit.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        tvName.setRadius(radius);

        String weightName = getItem(position).getWeightName();
        String weight = getItem(position).getWeight();
        String weightPrice = getItem(position).getWeightPrice();
        String weightUnit = getItem(position).getWeightUnit();
        if (Text.isAssign(weightPrice) || Text.isAssign(weightName)) {
            // Example: weightName "Large", weight "500", weightUnit "g" and weightPrice "12" give
            // "Large(500g) ￥" followed by Decimal.format of "12"; a price of 0 or below shows only
            // "Large(500g)".
            if (Numeric.parseDouble(weightPrice) > 0) {
                tvName.setText(weightName + "(" + weight + weightUnit + ")" + " ￥" + Decimal.format(weightPrice));
            } else {
                tvName.setText(weightName + "(" + weight + weightUnit + ")");
            }
        }

        String item = getItem(position).getItem();
        String addPrice = getItem(position).getAddPrice();
        // For item "Red" with addPrice "5" the chip reads "Red ￥" plus the formatted price, and a
        // non-positive addPrice shows just "Red"; if neither block applies, setText is never
        // called and the chip keeps its previous text.
        if (Text.isAssign(item)) {
            if (Numeric.parseDouble(addPrice) > 0) {
                tvName.setText(item + " ￥" + Decimal.format(addPrice));
            } else {
                tvName.setText(item);
            }
        }
    }

    /**
     * Same chip styling as tag mode, but the text comes from getTitle and only the name chip gets
     * the radius.
     */
    private void onHotSearch(ViewHolder holder, int position) {
        ShapeText tvName = holder.find(R.id.tv_name);
        ShapeText tvEdit = holder.find(R.id.tv_edit);
        holder.addItemClick(holder.itemView);
        if (isCheckable()) {
            boolean check = getItem(position).isCheck();
            tvName.setTextColor(check ? checkTextColor : uncheckTextColor);
            tvName.setSolid(check ? checkBackgroundColor : uncheckBackgroundColor);
            tvName.setStrokeColor(check ? checkStokeColor : uncheckStokeColor);
            tvName.setStrokeWidth(3);
            holder.addItemClick(holder.itemView);
        }

        boolean isEdit = getItem(position).isEdit();
        tvName.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        tvEdit.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        tvName.setRadius(radius);

        tvName.setText(getItem(position).getTitle());
    }

    /**
     * Product labels split on isAdded: an added item becomes a themed "自定义" chip with an add icon
     * and the whole row clickable, while other items show a light-blue name chip with the card_del
     * badge as an extra click target.
     */
    private void onProductLabel(ViewHolder holder, int position) {
        ShapeText tvName = holder.find(R.id.tv_name);
        ShapeText tvEdit = holder.find(R.id.tv_edit);
        CardImage cardDel = holder.find(R.id.card_del);
        holder.addItemClick(holder.itemView);
        if (isCheckable()) {
            boolean check = getItem(position).isCheck();
            tvName.setTextColor(check ? checkTextColor : uncheckTextColor);
            tvName.setSolid(check ? checkBackgroundColor : uncheckBackgroundColor);
            tvName.setStrokeColor(check ? checkStokeColor : uncheckStokeColor);
            tvName.setStrokeWidth(3);
            holder.addItemClick(holder.itemView);
        }

        boolean isEdit = getItem(position).isEdit();
        tvName.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        tvEdit.setVisibility(isEdit ? View.VISIBLE : View.GONE);

        tvEdit.setRadius(radius);
        tvName.setRadius(radius);

        // Applied after isEdit to the same two views, so isAdded decides their final visibility.
        boolean isAdded = getItem(position).isAdded();

        tvName.setVisibility(isAdded ? View.GONE : View.VISIBLE);
        tvEdit.setVisibility(isAdded ? View.VISIBLE : View.GONE);
        if (isAdded) {
            tvEdit.setText("自定义");
            tvEdit.setTextColor(Color.WHITE);
            tvEdit.setSolid(getContext().getResources().getColor(R.color.theme));
            tvEdit.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_tag_add, 0, 0, 0);
            holder.addItemClick(holder.itemView);
            cardDel.setVisibility(View.GONE);
        } else {
            // Set after the checkable colors, so this fill replaces both check and uncheck
            // backgrounds for non-added labels.
            tvName.setSolid(Color.parseColor("#D5E0FF"));
            cardDel.setVisibility(View.VISIBLE);
            holder.addItemClick(cardDel);
        }
        tvName.setText(getItem(position).getName());
    }

    /**
     * Stores the mode only; call it before data is bound, or refresh afterwards.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setCheckTextColor(int checkTextColor) {
        this.checkTextColor = checkTextColor;
    }

    public void setUncheckTextColor(int uncheckTextColor) {
        this.uncheckTextColor = uncheckTextColor;
    }

    public void setCheckBackgroundColor(int checkBackgroundColor) {
        this.checkBackgroundColor = checkBackgroundColor;
    }

    public void setUncheckBackgroundColor(int uncheckBackgroundColor) {
        this.uncheckBackgroundColor = uncheckBackgroundColor;
    }

    public void setCheckStokeColor(int checkStokeColor) {
        this.checkStokeColor = checkStokeColor;
    }

    public void setUncheckStokeColor(int uncheckStokeColor) {
        this.uncheckStokeColor = uncheckStokeColor;
    }

    /**
     * Every item is rewritten so only position ends up checked, and a position outside 0 to
     * getItemCount() - 1 clears all checks; notifyDataSetChanged then rebinds every chip with the
     * new colors.
     */
    public void check(int position) {
        for (int i = 0; i < getItemCount(); i++) {
            getItem(i).setCheck(i == position);
        }
        notifyDataSetChanged();
    }

    /**
     * Scans from index 0 and returns the first checked item, or null when none is checked.
     */
    public Tag getCheckItem() {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).isCheck()) {
                return getItem(i);
            }
        }
        return null;
    }
}
