/*
 * Binds each Evaluate row by building a nested four-column grid of images inside it. Every bind
 * creates a new ImageAdapter in display mode with 80dp square cells and fills it with five new
 * Image objects, so the grid content does not come from the Evaluate item.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Evaluate;
import com.tallarix.eepcshopmang.model.Image;

import java.util.ArrayList;
import java.util.List;

public class EvaluateAdapter extends RecyclerAdapter<Evaluate> {
    public EvaluateAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_evaluate;
    }

    /**
     * 给item控件绑定数据
     */
    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        RecyclerView rv_image = (RecyclerView) holder.find(R.id.rv_image);
        rv_image.setLayoutManager(new GridLayoutManager(getContext(), 4));

        ImageAdapter imageAdapter = new ImageAdapter(getContext());
        // Display mode hides the close button on each image, as ImageAdapter's bind shows.
        imageAdapter.setShow(true);
        imageAdapter.setWidth(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_80));
        imageAdapter.setHeight(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_80));

        rv_image.setAdapter(imageAdapter);

        // Five default-built Image items are made again on every bind.
        List<Image> images = new ArrayList<>();
        for (int i = 0; i < 5; i++)
            images.add(new Image());

        imageAdapter.setItems(images);
    }
}
