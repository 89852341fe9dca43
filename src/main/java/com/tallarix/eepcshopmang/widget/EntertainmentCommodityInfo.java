/*
 * Order-detail section that inflates its own layout into this view and backs a vertical
 * RecyclerView with a TitleValueAdapter. Construction sets up the list and then calls show with
 * null, so show has to accept a null order.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.TitleValueAdapter;
import com.tallarix.eepcshopmang.model.OrderDetail;
import com.tallarix.eepcshopmang.model.TitleValue;

import java.util.ArrayList;
import java.util.List;

public class EntertainmentCommodityInfo extends OrderView {

    private TitleValueAdapter adapter;
    private RecyclerView rvDetail;

    public EntertainmentCommodityInfo(Context context) {
        super(context);
    }

    public EntertainmentCommodityInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EntertainmentCommodityInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The inflate call must come before the rv_detail lookup, since that view exists only in this
     * layout. initInfo then gives the list its layout manager and adapter before show runs.
     */
    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.include_order_entertainment_commodity_info, this, true);
        rvDetail = findViewById(R.id.rv_detail);
        initInfo();
        show(null);
    }

    private void initInfo() {
        rvDetail.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TitleValueAdapter(getContext());
        rvDetail.setAdapter(adapter);
    }

    /**
     * Builds two TitleValue rows from fixed text, the second with an explicit grey colour.
     * orderDetail is never read, so null is accepted.
     */
    public void show(OrderDetail orderDetail) {
        List<TitleValue> list = new ArrayList<>();
        list.add(new TitleValue("小包（1-5人）", "今天（06-05）13:00~16:00（3小时）"));
        list.add(new TitleValue("4小时欢唱，无酒水套餐", "屈臣氏4瓶+巨无霸特色小吃（含2份小吃）", Color.parseColor("#999999")));
    }
}
