/*
 * Lists hotel Room rows in one of three layouts, chosen for the whole adapter by setItemType.
 * getItemViewType returns that type for every position, and binding routes on it too. Common and
 * hourly rooms register the reserve button for item clicks and strike through the crossed-out
 * price; common rooms also hide the divider under the last row. Charge-detail rows bind nothing.
 */
package com.tallarix.eepcshopmang.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.recycler.ViewHolder;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.model.Room;

public class RoomAdapter extends RecyclerAdapter<Room> {

    public static final int ITEM_COMMON_ROOM = 1;
    public static final int ITEM_HOURLY_ROOM = 2;
    public static final int ITEM_CHARGE_DETAIL = 3;

    /**
     * Defaults to common rooms. setItemType does not notify the list, so bound rows change only
     * when the caller refreshes them.
     */
    private int itemType = ITEM_COMMON_ROOM;

    public RoomAdapter(Context context) {
        super(context);
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemViewType(int position) {
        return itemType;
    }

    /**
     * Reads the itemType field, not the viewType argument. Both hold the same value because
     * getItemViewType returns itemType; unknown values fall back to the normal room layout.
     */
    @Override
    protected int getItemLayoutResId(int viewType) {
        int itemLayoutResId;
        if (itemType == ITEM_COMMON_ROOM) {
            itemLayoutResId = R.layout.item_hotel_room_normal;
        } else if (itemType == ITEM_HOURLY_ROOM) {
            itemLayoutResId = R.layout.item_hotel_room_hourly;
        } else if (itemType == ITEM_CHARGE_DETAIL) {
            itemLayoutResId = R.layout.item_room_charge_detail;
        } else {
            itemLayoutResId = R.layout.item_hotel_room_normal;
        }
        return itemLayoutResId;
    }

    @Override
    protected void onItemBindViewHolder(ViewHolder holder, int position) {

        if (itemType == ITEM_COMMON_ROOM) {
            onCommonRoom(holder, position);
        }

        if (itemType == ITEM_HOURLY_ROOM) {
            onHourlyRoom(holder, position);
        }

        if (itemType == ITEM_CHARGE_DETAIL) {
            onChargeDetail(holder, position);
        }

    }

    private void onCommonRoom(ViewHolder holder, int position) {
        holder.addItemClick(R.id.sbt_reserve);
        TextView t = holder.find(R.id.tv_underlined_price);
        // OR-ing adds the strike-through flag and keeps existing paint flags, so binding a
        // recycled row again leaves the same result.
        t.setPaintFlags(t.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        View lineView = holder.find(R.id.v_line);
        lineView.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
    }

    private void onHourlyRoom(ViewHolder holder, int position) {
        holder.addItemClick(R.id.sbt_reserve);
        TextView t = holder.find(R.id.tv_underlined_price);
        t.setPaintFlags(t.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private void onChargeDetail(ViewHolder holder, int position) {

    }
}
