/*
 * Shows Icon rows as an image in a card with a name below, sizing the image from several sources.
 * Each bind first restores the layout's own size and radius, which are saved on the card the first
 * time it is bound. It then applies, in order, the adapter width and height, the item's own size,
 * and the adapter radius, so a later step wins. The image comes from a resource id when that is
 * positive, else from the item's icon through ImageLoader.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Icon;
import com.tallarix.eepcshopmang.utils.ImageLoader;

public class IconAdapter extends RecyclerAdapter<Icon> {
    /**
     * A value of -1 leaves the layout size alone; only a positive width turns on the adapter width
     * and height. If only setWidth is called, height stays -1, which LayoutParams reads as
     * MATCH_PARENT.
     */
    private int width = -1;
    private int height = -1;
    private int textColor = Color.parseColor("#333333");
    private int radius = 0;

    public IconAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return (R.layout.item_icon);
    }

    /**
     * 给item控件绑定数据
     */
    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        CardView card_view = (CardView) holder.find(R.id.card_view);

        ImageView iv_icon = (ImageView) holder.find(R.id.iv_icon);

        // Keep the layout's own icon size and card radius so a recycled row starts from them.
        float[] defaults = (float[]) card_view.getTag(R.id.card_view);
        ViewGroup.LayoutParams iconParams = iv_icon.getLayoutParams();
        if (defaults == null) {
            // The values are saved as floats so the radius keeps its fraction; width and height
            // are cast back to int when restored.
            defaults = new float[]{iconParams.width, iconParams.height, card_view.getRadius()};
            card_view.setTag(R.id.card_view, defaults);
        } else {
            iconParams.width = (int) defaults[0];
            iconParams.height = (int) defaults[1];
            card_view.setRadius(defaults[2]);
        }

        if (getItem(position).getRes() > 0)
            iv_icon.setImageResource(getItem(position).getRes());
        else {
            ImageLoader.show(getContext(),getItem(position).getIcon(),iv_icon,R.mipmap.ic_logo_round_gray);
        }

        TextView tv_name = (TextView) holder.find(R.id.tv_name);
        if (width > 0) {
            ViewGroup.LayoutParams params = iv_icon.getLayoutParams();

            params.width = width;
            params.height = height;
        }

        int size = getItem(position).getSize();
        if (size > 0) {
            ViewGroup.LayoutParams params = iv_icon.getLayoutParams();

            params.width = size;
            params.height = size;

            // A positive item size makes a square image and a circular card: size 80 gives radius
            // 40.
            card_view.setRadius(size / 2);
        }

        if (radius > 0) card_view.setRadius(radius);

        tv_name.setText(getItem(position).getName());
        tv_name.setTextColor(textColor);
        holder.addItemClick(holder.itemView);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;

        notifyDataSetChanged();
    }

    public void setWidth(int width) {
        this.width = width;

        notifyDataSetChanged();
    }

    public void setHeight(int height) {
        this.height = height;

        notifyDataSetChanged();
    }

    public void setSize(int size) {
        setWidth(size);
        setHeight(size);
    }

    /**
     * Unlike the other setters this one does not redraw, so the new radius shows only on rows
     * bound afterwards.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }
}
