/*
 * Detail list for one consumption entry, opened through start with a title that onCreate reads
 * back from the "title" extra. The rows are ten blank local records, row taps do nothing, and the
 * menu callback appends another blank record.
 */
package com.tallarix.eepcshopmang.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.model.Record;

import java.util.ArrayList;
import java.util.List;

public class ConsumptionDetailAty extends ListActivity {

    /**
     * Stores title under the "title" key that onCreate reads; if the activity is launched without
     * start, getStringExtra returns null.
     */
    public static void start(Context context, String title) {
        Intent intent = new Intent(context, ConsumptionDetailAty.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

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
        setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    public void onMenuClick(View v) {
        adapter.addItem(new Record());
    }

    private void initAdapter() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordAdapter(getContext());
        adapter.setItemType(RecordAdapter.ITEM_SHAREHOLDER_CONSUMPTION_RECORD_DETAIL);
        setAdapter(adapter);
        // Empty listener, so row taps have no action.
        adapter.setOnItemClickListener((adapter, view, position) -> {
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
        return R.layout.aty_member_consumption_detail;
    }
}
