/*
 * Shows a city list where items of the letter type carry a letter header that is visible only on
 * the first item of each letter run. getLetterPosition finds where a letter's run starts, so an
 * index bar can scroll the list to that position.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.CitySelect;

public class CitySelectAdapter extends RecyclerAdapter<CitySelect> {

    public static final int ITEM_CITY = 0;
    public static final int ITEM_LETTER = 1;

    public CitySelectAdapter(Context context) {
        super(context);
    }

    /**
     * The view type comes from each item, so plain city rows and letter-header rows can be mixed
     * in one list.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {
        holder.addItemClick(holder.itemView);
        holder.find(TextView.class, R.id.tv_name).setText(getItem(position).getCity());
        // Only letter-type rows have the header view; plain rows bind just the city name.
        if (getItemViewType(position) == ITEM_LETTER) {
            TextView tvLetter = holder.find(R.id.tv_letter);
            tvLetter.setText(getItem(position).getLetter());
            tvLetter.setVisibility(isFirst(position) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Position 0 always starts a run; beyond that the header shows when the letter differs from
     * the previous item's.
     */
    private boolean isFirst(int position) {
		if (position == 0) {
			return true;
		}
		String previous = position - 1 >= 0 ? getItem(position - 1).getLetter() : "";
		String current = getItem(position).getLetter();
		String next = position + 1 < getItemCount() ? getItem(position + 1).getLetter() : "";
		// The expression reduces to "current differs from previous", and the next item's letter
		// does not change the result; with letters A, A, B, the headers show at positions 0 and 2.
		return !((!current.equals(next) || current.equals(previous)) && (current.equals(next) || current.equals(previous)));
    }

    /**
     * Returns the first index whose letter matches, or 0 when none does, which is the same result
     * as a match at the top.
     */
    public int getLetterPosition(String letter) {
        int itemCount = getItemCount();
        for (int i = 0; i < itemCount; i++) {
            String itemLetter = getItem(i).getLetter();
            if (itemLetter.equals(letter)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        if (viewType == ITEM_LETTER) {
            return R.layout.item_select_city_all;
        }
        return R.layout.item_select_city;
    }
}
