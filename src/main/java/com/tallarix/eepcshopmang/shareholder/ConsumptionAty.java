/*
 * Shows the shareholder consumption list: onInitViews finds two header text views, registers the
 * refresh view and builds the list, while onCreate sets the screen title. The list is a vertical
 * RecordAdapter in shareholder-consumption mode, filled with ten newly built Record objects, and a
 * tap on any row opens ConsumptionDetailAty.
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
 * 股东消费列表页面
 */
public class ConsumptionAty extends ListActivity {

    private TextView tvLeft;
    private TextView tvRight;

    private RecordAdapter adapter;

    @Override
    public void onInitViews() {
        tvLeft = findViewById(R.id.tv_left);
        tvRight = findViewById(R.id.tv_right);

        setSwipeRefreshLoading(R.id.refresh_loading);

        initRecord();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_shareholder_consumption;
    }

    @Override
    protected void request() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("股东消费");
    }

    private void initRecord() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordAdapter(getContext());
        adapter.setItemType(RecordAdapter.ITEM_SHAREHOLDER_CONSUMPTION);
        // The position is not read, so every row opens the detail screen with the same fixed
        // title.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            ConsumptionDetailAty.start(getContext(), "张三面馆消费");
        });
        setAdapter(adapter);
        List<Record> recordList = new ArrayList<>();
        // Ten default-constructed records, so the list always shows exactly ten rows.
        for (int i = 0; i < 10; i++) {
            Record record = new Record();
            recordList.add(record);
        }
        adapter.setItems(recordList);
    }

}
