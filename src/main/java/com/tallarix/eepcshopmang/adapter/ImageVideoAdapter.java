/*
 * Shows Image items as clickable cards that load the picture through ImageLoader, with a tag icon
 * on videos and a text badge taken from the item's page tag.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;
import androidx.ui.core.widget.CardImage;
import androidx.ui.core.widget.ShapeText;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Image;
import com.tallarix.eepcshopmang.utils.ImageLoader;

public class ImageVideoAdapter extends RecyclerAdapter<Image> {
    public ImageVideoAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_image_video;
    }

    /**
     * 给item控件绑定数据
     */
    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);

        CardImage card_image = (CardImage) holder.find(R.id.card_image);
        ImageView iv_tag = (ImageView) holder.find(R.id.iv_tag);
        ShapeText sbt_tag = (ShapeText) holder.find(R.id.sbt_tag);

        ImageLoader.show(getContext(),getItem(position).getPic(),card_image,R.mipmap.ic_logo_round_gray);
        // Visibility is set both ways on every bind, because a recycled row may come from a
        // different kind of item.
        iv_tag.setVisibility(getItem(position).isVideo() ? View.VISIBLE : View.GONE);

        String pageTag = getItem(position).getPage_tag();

        sbt_tag.setText(pageTag);
        // TextUtils.isEmpty treats null and the empty string alike, so either one hides the badge.
        sbt_tag.setVisibility(TextUtils.isEmpty(pageTag) ? View.GONE : View.VISIBLE);
    }
}
