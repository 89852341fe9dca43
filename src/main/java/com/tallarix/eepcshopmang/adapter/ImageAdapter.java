/*
 * Shows a grid of picked images plus an optional trailing add tile, with a close button on each
 * image unless the adapter is in display mode. Items flagged isAdd form the add tile, and
 * getImageCount, getImageItems and getImageArray skip them. addImage inserts before the last item
 * and drops that last item once the image count reaches limit. Tapping a close button removes the
 * image and appends a new add item if none is left. Cell size comes from width and height, which
 * default to 100dp on the first bind.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;
import androidx.ui.core.widget.CardImage;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Image;
import com.tallarix.eepcshopmang.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerAdapter<Image> {
    /**
     * If either width or height is zero at bind time, both become 100dp and keep that value
     * afterwards.
     */
    private int width = 0;
    private int height = 0;
    /**
     * When true, the close buttons are hidden, so no image can be removed through them.
     */
    private boolean show;
    /**
     * The image count at which addImage removes the add tile; it defaults to 6.
     */
    private int limit = 6;
    private int addResId = R.mipmap.ic_image_add;

    public ImageAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_image;
    }

    public void setShow(boolean show) {
        this.show = show;

        notifyDataSetChanged();
    }

    public boolean isShow() {
        return show;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidthHeight(int width) {
        this.width = width;
        this.height = width;
    }

    public void setAddResId(int addResId) {
        this.addResId = addResId;
    }

    /**
     * 给item控件绑定数据
     */
    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);

        ImageView iv_close = (ImageView) holder.find(R.id.iv_close);
        ImageView iv_tag = (ImageView) holder.find(R.id.iv_tag);

        CardImage card_image = (CardImage) holder.find(R.id.card_image);

        iv_tag.setVisibility(getItem(position).isVideo() ? View.VISIBLE : View.GONE);

        if (getItem(position).isAdd()) {
            card_image.getImageView().setScaleType(ImageView.ScaleType.FIT_XY);
            card_image.getImageView().setImageResource(addResId);
            iv_close.setVisibility(View.GONE);
        } else {
            iv_close.setVisibility(isShow() ? View.GONE : View.VISIBLE);
            card_image.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The image is removed first, then an add item is restored if none remains. This lets
            // a full grid, whose tile addImage removed, offer adding again.
            iv_close.setOnClickListener(v -> {
                removeItem(position);

                if (!hasAddItem())
                    addItem(new Image("", true));
            });

            ImageLoader.show(getContext(),getItem(position).getPic(),card_image.getImageView(),R.mipmap.ic_logo_round_gray);
        }

        ViewGroup.LayoutParams cardParams = card_image.getLayoutParams();

        if (width == 0 || height == 0) {
            width = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_100);
            height = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_100);
        }

        cardParams.width = width;
        cardParams.height = height;

        card_image.setLayoutParams(cardParams);
    }

    /**
     * 获取图片数量
     */
    public int getImageCount() {
        int imageCount = 0;

        for (int i = 0; i < getItemCount(); i++) {
            if (!getItem(i).isAdd())
                imageCount++;
        }

        return imageCount;
    }

    /**
     * 是否包含添加项
     */
    public boolean hasAddItem() {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).isAdd())
                return true;
        }

        return false;
    }

    /**
     * 获取所有的图片项
     */
    public List<Image> getImageItems() {
        List<Image> getImageItems = new ArrayList<>();

        for (int i = 0; i < getItemCount(); i++) {
            if (!getItem(i).isAdd())
                getImageItems.add(getItem(i));
        }

        return getImageItems;
    }

    /**
     * 获取所有的图片stringList
     */
    public ArrayList<String> getImageArray() {
        List<String> getImageArray = new ArrayList<>();

        for (int i = 0; i < getItemCount(); i++) {
            if (!getItem(i).isAdd())
                getImageArray.add(getItem(i).getPic());
        }

        // The list is created as an ArrayList above, so this cast holds.
        return (ArrayList<String>) getImageArray;
    }

    /**
     * 向倒数第二位插入数据
     */
    public void addImage(Image pic) {
        // The new image goes in front of the last item, which is expected to be the add tile. With
        // limit 6 and five images plus the tile, the image goes to index 5, the count reaches 6,
        // and the tile at index 6 is removed.
        addItem(getItemCount() - 1, pic);

        if (getImageCount() == limit)
            removeItem(getItemCount() - 1);
    }
}
