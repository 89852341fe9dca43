/*
 * Shows LabelImage rows with a label, an optional description, and an image loaded through
 * ImageLoader, with dividers between rows.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;
import androidx.ui.core.text.Text;
import androidx.ui.core.widget.CardImage;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.LabelImage;
import com.tallarix.eepcshopmang.utils.ImageLoader;

public class LabelImageAdapter extends RecyclerAdapter<LabelImage> {
    public LabelImageAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_label_image;
    }

    /**
     * 给item控件绑定数据
     */
    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        TextView tv_label = (TextView) holder.find(R.id.tv_label);
        TextView tv_desc = (TextView) holder.find(R.id.tv_desc);
        CardImage card_image = (CardImage) holder.find(R.id.card_image);
        View v_divider = holder.find(R.id.v_divider);

        tv_label.setText(getItem(position).getLabel());
        tv_desc.setText(getItem(position).getDesc());

        // The description view is hidden when Text.isEmpty reports the text empty. It is shown
        // again otherwise, because rows are recycled.
        tv_desc.setVisibility(Text.isEmpty(getItem(position).getDesc()) ? View.GONE : View.VISIBLE);
        ImageLoader.show(getContext(), getItem(position).getUrl(), card_image, R.mipmap.ic_logo_round_gray);

        // The divider is hidden only under the last row: with three rows, positions 0 and 1 show
        // it and position 2 does not.
        v_divider.setVisibility(position != getItemCount() - 1 ? View.VISIBLE : View.GONE);
    }
}
