/*
 * Shows start and end date views, a search button, a total text and a swipe-refresh list of
 * RecordAdapter rows in the write-off layout. initRecord attaches the adapter to the
 * SwipeRefreshLoading view and fills it with ten Record objects built with the default
 * constructor. The class implements the refresh and loading listener interfaces of the swipe
 * layouts.
 */
package com.tallarix.eepcshopmang.merchant;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.ui.core.recycler.SwipeLoadingLayout;
import androidx.ui.core.recycler.SwipeRefreshLoading;
import androidx.ui.core.refrsh.SwipeRefreshLayout;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.Record;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc     兑换明细
 */
public class ExchangeDetailAty extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, SwipeLoadingLayout.OnLoadingListener {

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_exchange_detail;
    }

    private TextView tvStart, tvEnd;
    private ShapeButton sbtSearch;
    private TextView tvTotal;
    private SwipeRefreshLoading refreshLoading;

    private RecordAdapter adapter;


    @Override
    public void onInitViews() {
        tvStart = findViewById(R.id.tv_start);
        tvEnd = findViewById(R.id.tv_end);
        sbtSearch = findViewById(R.id.sbt_search);
        tvTotal = findViewById(R.id.tv_total);
        // This one view takes both the layout manager and the adapter in initRecord.
        refreshLoading = findViewById(R.id.refresh_loading);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("兑换明细");
        // initRecord depends on refreshLoading, which onInitViews binds.
        initRecord();
    }

    private void initRecord() {
        adapter = new RecordAdapter(getContext());
        // ITEM_WRITE_OFF selects this RecordAdapter's row layout, the same adapter class other
        // lists use with other item types.
        adapter.setItemType(RecordAdapter.ITEM_WRITE_OFF);
        refreshLoading.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLoading.setAdapter(adapter);
        List<Record> list = new ArrayList<>();
        // Builds exactly ten rows, each a new default Record, and sets them as the adapter's
        // items.
        for (int i = 0; i < 10; i++) {
            list.add(new Record());
        }
        adapter.setItems(list);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoading() {

    }

}
