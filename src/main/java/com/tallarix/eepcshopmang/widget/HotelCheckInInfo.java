/*
 * Builds the hotel check-in section of an order screen by inflating its own layout into itself,
 * looking up the room, date, price and two list views, and filling the occupant and cost lists.
 * All setup runs from initAttributeSet. It inflates first, then calls initView, so every
 * findViewById call can reach the inflated children. initOccupant and initCost depend on those
 * lookups having run. Both lists use vertical LinearLayoutManagers and get their rows once, here,
 * through setItems.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.LabelValueAdapter;
import com.tallarix.eepcshopmang.adapter.OccupantAdapter;
import com.tallarix.eepcshopmang.model.LabelValue;
import com.tallarix.eepcshopmang.model.Occupant;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店入住信息
 */
public class HotelCheckInInfo extends OrderView implements View.OnClickListener {
    private TextView tvRoom;
    private TextView tvRoomType;
    private TextView tvDate;
    private RecyclerView rvOccupant;
    private RecyclerView rvCost;

    private TextView tvPrice;
    private OccupantAdapter occupantAdapter;

    private LabelValueAdapter costAdapter;

    public HotelCheckInInfo(Context context) {
        super(context);
    }

    public HotelCheckInInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotelCheckInInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        // Inflating with attachToRoot true adds the layout's children directly to this view, which
        // is what lets initView find them by id on this.
        LayoutInflater.from(context).inflate(R.layout.include_order_hotel_check_in_info, this, true);
        initView();
    }

    private void initView() {
        tvRoom = findViewById(R.id.tv_room);
        tvRoomType = findViewById(R.id.tv_room_type);
        tvDate = findViewById(R.id.tv_date);
        rvOccupant = findViewById(R.id.rv_occupant);
        rvCost = findViewById(R.id.rv_cost);
        tvPrice = findViewById(R.id.tv_price);
        tvRoomType.setOnClickListener(this);
        initOccupant();
        initCost();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void initOccupant() {
        rvOccupant.setLayoutManager(new LinearLayoutManager(getContext()));
        occupantAdapter = new OccupantAdapter(getContext());
        rvOccupant.setAdapter(occupantAdapter);
        // Two default Occupant entries, so the occupant list starts with two rows.
        List<Occupant> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            list.add(new Occupant());
        }
        occupantAdapter.setItems(list);
    }

    private void initCost() {
        rvCost.setLayoutManager(new LinearLayoutManager(getContext()));
        costAdapter = new LabelValueAdapter(getContext());
        rvCost.setAdapter(costAdapter);
        List<LabelValue> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Both cost rows get the same label and amount text. Label and value colour are set
            // explicitly to #333333 on each row.
            LabelValue item = new LabelValue("2月2日 房费 不含早", "￥0.00*2");
            item.setLabelColor(Color.parseColor("#333333"));
            item.setValueColor(Color.parseColor("#333333"));
            list.add(item);
        }
        costAdapter.setItems(list);
    }
}
