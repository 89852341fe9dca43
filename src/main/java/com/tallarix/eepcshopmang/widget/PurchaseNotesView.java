/*
 * Shows a purchase-notes list for an order, filled from the order's first goods item.
 * initAttributeSet inflates the layout and connects the RecyclerView to a TitleValueAdapter.
 * notifyOrderChanged then hides the view for orders of type 1 and rebuilds the list. The list has
 * three title and value rows: validity period, appointment notes and a reminder.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.Size;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.TitleValueAdapter;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.model.Order;
import com.tallarix.eepcshopmang.model.TitleValue;

import java.util.ArrayList;
import java.util.List;

public class PurchaseNotesView extends OrderView {

    private RecyclerView rvNotes;
    private TitleValueAdapter purchaseNoteAdapter;

    public PurchaseNotesView(Context context) {
        super(context);
    }

    public PurchaseNotesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PurchaseNotesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        super.initAttributeSet(context, attrs);
        // Inflated with this view as the parent after the superclass setup has run, so rv_notes
        // can be looked up right after.
        LayoutInflater.from(context).inflate(R.layout.view_purchase_notes, this, true);
        initView();
    }

    private void initView() {
        rvNotes = findViewById(R.id.rv_notes);
        initPurchaseNotes();
    }

    /**
     * 购买须知
     */
    private void initPurchaseNotes() {
        rvNotes.setLayoutManager(new LinearLayoutManager(getContext()));
        purchaseNoteAdapter = new TitleValueAdapter(getContext());
        rvNotes.setAdapter(purchaseNoteAdapter);
    }

    @Override
    public void notifyOrderChanged(Order order) {
        super.notifyOrderChanged(order);
        // Order type 1 hides the view, but the notes list is still rebuilt below.
        boolean virtual = order.getOrder_type() == 1;
        setVisibility(virtual ? GONE : VISIBLE);
        showPurchaseNotes(order);
    }

    private void showPurchaseNotes(Order order) {
        List<Commodity> goodsList = order.getGoodsList();
        // Nothing changes when Size.of reports no goods, so the adapter keeps whatever rows it
        // already held.
        if (Size.of(goodsList) > 0) {
            // Only the first goods item supplies the notes; e.g. a validity of 30 yields the row
            // text 购买后30天内有效.
            Commodity goods = goodsList.get(0);
            List<TitleValue> purchaseNotes = new ArrayList<>();
            int validity = goods.getValidity();
            String appointmentType = goods.getAppointment_type();
            String appointmentText = goods.getAppointment_text();
            String reminder = goods.getReminder();
            purchaseNotes.add(new TitleValue("有效时长", "购买后" + validity + "天内有效"));
            // Appointment type "1" shows a fixed no-booking text; any other value shows the item's
            // own appointment text.
            purchaseNotes.add(new TitleValue("预约说明", appointmentType.equals("1") ?
                    "无需预约，消费高峰时可能需要等位" : appointmentText));
            // A reminder that Text.isEmpty accepts is replaced by a fixed fallback text.
            purchaseNotes.add(new TitleValue("温馨提示", Text.isEmpty(reminder) ? "暂无温馨提示" : reminder));
            purchaseNoteAdapter.setItems(purchaseNotes);
        }
    }
}
