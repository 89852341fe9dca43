/*
 * Shareholder consumption list filled with ten blank records built locally; request makes no
 * server call. Tapping any row opens ConsumptionDetailAty with a fixed title, and the menu
 * callback appends another blank record.
 */
package com.tallarix.eepcshopmang.member;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.model.Record;

import java.util.ArrayList;
import java.util.List;

public class ConsumptionAty extends ListActivity {

    private RecordAdapter adapter;

    @Override
    public void onInitViews() {
        setSwipeRefreshLoading(R.id.refresh_loading);
        initAdapter();
    }

    @Override
    protected void request() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("股东消费记录");
    }

    @Override
    public void onMenuClick(View v) {
        // Each menu tap adds one more empty Record to the list.
        adapter.addItem(new Record());
    }

    private void initAdapter() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordAdapter(getContext());
        adapter.setItemType(RecordAdapter.ITEM_SHAREHOLDER_CONSUMPTION_RECORD);
        setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The same fixed title is passed whatever position was tapped.
            ConsumptionDetailAty.start(getContext(), "张三");
        });

        // Ten empty Record objects serve as the initial rows shown by setItems.
        List<Record> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add(new Record());
        }
        adapter.setItems(list);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_member_consumption;
    }
}
