/*
 * Builds the reservation-notice section of a merchant detail page, using the layout named by
 * getLayoutResId. After the superclass setup it finds rv_notice and fills it once with fixed label
 * and value rows covering refunds, invoices, check-in and check-out times, and house rules.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.LabelValueAdapter;
import com.tallarix.eepcshopmang.model.LabelValue;

import java.util.ArrayList;
import java.util.List;

public class HotelReservationNoticeView extends MerchantDetailView {
    private RecyclerView rvNotice;
    private LabelValueAdapter adapter;

    public HotelReservationNoticeView(Context context) {
        super(context);
    }

    public HotelReservationNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotelReservationNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        super.initAttributeSet(context, attrs);
        // Looked up after super.initAttributeSet and before initReservation, which uses rvNotice
        // right away.
        rvNotice = findViewById(R.id.rv_notice);
        initReservation();
    }

    private void initReservation() {
        adapter = new LabelValueAdapter(getContext());
        rvNotice.setLayoutManager(new LinearLayoutManager(getContext()));
        rvNotice.setAdapter(adapter);
        // Rows keep insertion order, so the list reads refund rule, invoice, times, then notes.
        // The last value is two string literals joined into one.
        List<LabelValue> list = new ArrayList<>();
        list.add(new LabelValue("退订规则", "入住前1天退订，可退全款,预订成功，入住当天，不可退款"));
        list.add(new LabelValue("提供发票", "不支持开发票，如有需要请与房东协商"));
        list.add(new LabelValue("入离时间", "14：00之后可入住，12：00之前需退房"));
        list.add(new LabelValue("入住须知", "入住需要交押金，一人一证实名登记入住，禁止黄赌毒 " +
                "1、晚上十点以后请不要制造过大的噪音，不要影响周围邻居。"));
        adapter.setItems(list);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_hotel_reservation_notice;
    }
}
