/*
 * Detail list for one dividend merchant. Callers open it with start, which stores the title in the
 * "title" extra; onCreate reads that extra back as the screen title. onInitViews builds a vertical
 * RecordAdapter list in dividend-merchant-detail mode holding ten newly built Record objects, and
 * the screen reuses the layout of DividendMerchantAty.
 */
package com.tallarix.eepcshopmang.shareholder;

import android.content.Context;
import android.content.Intent;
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
 * 分红商家详情界面
 */
public class DividendMerchantDetailAty extends ListActivity {

    private TextView tvToday;

    private RecordAdapter adapter;

    /**
     * The given context starts the activity directly with no new-task flag, so it should be an
     * Activity context; the "title" key must match the one read in onCreate.
     */
    public static void start(Context context, String title) {
        Intent intent = new Intent(context, DividendMerchantDetailAty.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void onInitViews() {
        tvToday = findViewById(R.id.tv_today);
        setSwipeRefreshLoading(R.id.refresh_loading);

        initRecord();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_shareholder_dividend_merchant;
    }

    @Override
    protected void request() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null when the activity is started without the extra.
        setTitle(getIntent().getStringExtra("title"));
    }

    private void initRecord() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordAdapter(getContext());
        adapter.setItemType(RecordAdapter.ITEM_SHAREHOLDER_DIVIDEND_MERCHANT_DETAIL);
        adapter.setOnItemClickListener((adapter, view, position) -> {

        });
        setAdapter(adapter);
        List<Record> recordList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Record record = new Record();
            recordList.add(record);
        }
        adapter.setItems(recordList);
    }

}
