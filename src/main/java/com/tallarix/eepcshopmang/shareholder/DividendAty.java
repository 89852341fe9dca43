/*
 * Dividend record screen: onInitViews looks up the today, total and count text views, registers
 * the refresh view and then builds the list, and onCreate sets the title. The list uses
 * RecordAdapter in shareholder-dividend mode with a vertical LinearLayoutManager and holds ten
 * newly built Record objects; no row click handler is set here.
 */
package com.tallarix.eepcshopmang.shareholder;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.model.Record;

import java.util.ArrayList;
import java.util.List;

/**
 * 分红记录
 */
public class DividendAty extends ListActivity {

    private TextView tvToday;
    private TextView tvTotal;
    private TextView tvNum;

    private RecordAdapter adapter;

    @Override
    public void onInitViews() {
        tvToday = findViewById(R.id.tv_today);
        tvTotal = findViewById(R.id.tv_total);
        tvNum = findViewById(R.id.tv_num);

        setSwipeRefreshLoading(R.id.refresh_loading);

        initRecord();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_shareholder_dividend;
    }

    @Override
    protected void request() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("分红记录");
    }

    private void initRecord() {
        // A RecyclerView lays out nothing without a layout manager, so it is set before the
        // adapter and its items.
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordAdapter(getContext());
        adapter.setItemType(RecordAdapter.ITEM_SHAREHOLDER_DIVIDEND);
        setAdapter(adapter);
        List<Record> recordList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Record record = new Record();
            recordList.add(record);
        }
        adapter.setItems(recordList);
    }
}
