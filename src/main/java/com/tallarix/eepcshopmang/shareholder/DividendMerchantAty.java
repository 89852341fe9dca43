/*
 * Lists the merchants that pay dividends: onInitViews finds the today and total text views,
 * registers the refresh view and builds a vertical RecordAdapter list in dividend-merchant mode
 * with ten newly built Record objects, while onCreate sets the title. A tap on any row opens
 * DividendMerchantDetailAty through its start helper, which passes a fixed merchant name as the
 * detail screen's title.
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
 * 分红商家界面
 */
public class DividendMerchantAty extends ListActivity {

    private TextView tvToday;
    private TextView tvTotal;

    private RecordAdapter adapter;

    @Override
    public void onInitViews() {
        tvToday = findViewById(R.id.tv_today);
        tvTotal = findViewById(R.id.tv_total);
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
        setTitle("分红商家");
    }

    private void initRecord() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordAdapter(getContext());
        adapter.setItemType(RecordAdapter.ITEM_SHAREHOLDER_DIVIDEND_MERCHANT);
        // The row position is ignored, so every row leads to a detail screen with the same title
        // string.
        adapter.setOnItemClickListener((adapter, view, position) -> DividendMerchantDetailAty.start(getContext(),"张三面馆"));
        setAdapter(adapter);
        List<Record> recordList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Record record = new Record();
            recordList.add(record);
        }
        adapter.setItems(recordList);
    }

}
