/*
 * Binds carousel pages of Image items into a card holding an image, using the radius, height and
 * scale type set through the setters, which are read on each bind. getImageList exposes the pic
 * strings of the source in order.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.ui.core.carousel.CarouselAdapter;
import androidx.ui.core.recycler.ViewHolder;
import androidx.ui.core.util.Size;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Image;
import com.tallarix.eepcshopmang.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CarouselImageAdapter extends CarouselAdapter<Image> {
    private int radius = 0;
    private int height = 0;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;

    public CarouselImageAdapter(Context context) {
        super(context);
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    public void onItemBindViewHolder(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);
        CardView cardView = holder.find(R.id.card_view);
        cardView.setRadius(radius);
        ImageView iv_image = holder.find(R.id.iv_image);
        // A height of 0 means unset and falls back to the dp_160 dimension; any other value is
        // used as pixels.
        int h = (height == 0) ? getContext().getResources().getDimensionPixelOffset(R.dimen.dp_160) : height;
        iv_image.getLayoutParams().height = h;
        iv_image.setScaleType(scaleType);
        // A non-zero resource id wins over the pic value; only when it is 0 is the image loaded
        // through ImageLoader.
        if (getItem(position).getResId() != 0) {
            iv_image.setImageResource(getItem(position).getResId());
        } else {
            ImageLoader.show(getContext(), getItem(position).getPic(), iv_image, R.mipmap.ic_index_img_01);
        }
    }

    public List<String> getImageList() {
        List<String> imageList = new ArrayList<>();
        // Takes getPic() from every item, including ones that are shown from a resource id.
        for (int i = 0; i < Size.of(getSource()); i++) {
            imageList.add(getSource().get(i).getPic());
        }
        return imageList;
    }

    @Override
    public int getItemLayoutResId() {
        return R.layout.item_image_carousel;
    }
}
