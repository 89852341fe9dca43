/*
 * Shareholder management list with a search box hinted for phone numbers. The rows are ten blank
 * records built locally, request makes no call, and nothing in this class reads the search box.
 * Tapping any row opens ManageEditAty with a fixed title.
 */
package com.tallarix.eepcshopmang.member;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.model.Record;
import com.tallarix.eepcshopmang.widget.EditSearchView;

import java.util.ArrayList;
import java.util.List;

public class ManageAty extends ListActivity {

    private EditSearchView searchView;
    private RecordAdapter adapter;

    @Override
    public void onInitViews() {
        searchView = findViewById(R.id.search_view);
        // Only the hint is set here; no listener is attached to the search box.
        searchView.setHint("请输入手机号搜索股东");
        setSwipeRefreshLoading(R.id.refresh_loading);
        initAdapter();
    }

    @Override
    protected void request() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("股东管理");
    }

    private void initAdapter() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordAdapter(getContext());
        adapter.setItemType(RecordAdapter.ITEM_SHAREHOLDER_MANAGE);
        setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The same fixed title is passed for every row.
            ManageEditAty.start(getContext(), "张三");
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
        return R.layout.aty_shareholder_manage;
    }
}
