/*
 * Shows carousel pages whose items are lists of Icon, laying each page out as a five-column grid
 * backed by an IconAdapter.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.carousel.CarouselAdapter;
import androidx.ui.core.recycler.ViewHolder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Icon;

import java.util.List;

public class CarouselIconAdapter extends CarouselAdapter<List<Icon>> {
    public CarouselIconAdapter(Context context) {
        super(context);
    }

    @Override
    public void onItemBindViewHolder(ViewHolder holder, int position) {
        RecyclerView rvIcon = holder.find(R.id.rv_icon);
        rvIcon.setLayoutManager(new GridLayoutManager(getContext(), 5));
        // A new IconAdapter is made every time a page is bound, then filled with that page's whole
        // Icon list.
        IconAdapter iconAdapter = new IconAdapter(getContext());
        rvIcon.setAdapter(iconAdapter);
        iconAdapter.setItems(getItem(position));
    }

    @Override
    public int getItemLayoutResId() {
        return R.layout.item_carousel_icon;
    }

}
