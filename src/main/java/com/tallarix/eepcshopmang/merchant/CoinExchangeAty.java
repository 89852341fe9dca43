/*
 * Displays the coin exchange screen. Two rows open the redemption-code and exchange-detail
 * screens, and the record list is filled locally rather than from a request. onInitViews binds the
 * views and registers the two rows for clicks; onCreate then sets the title and builds the list.
 */
package com.tallarix.eepcshopmang.merchant;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.refrsh.SwipeRefreshLayout;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.Record;

import java.util.ArrayList;
import java.util.List;

/**
 * 云金币兑换
 */
public class CoinExchangeAty extends BaseActivity {

    private SwipeRefreshLayout refresh;
    private NestedScrollView scrollView;
    private TextView tvLabel;
    private TextView tvCoin;
    private TextView tvToday;
    private TextView tvMonth;
    private LinearLayout groupExchangeCode;
    private LinearLayout groupDetail;
    private RecyclerView rvContent;

    private RecordAdapter adapter;

    @Override
    public void onInitViews() {
        refresh = findViewById(R.id.refresh);
        scrollView = findViewById(R.id.scroll_view);
        tvLabel = findViewById(R.id.tv_label);
        tvCoin = findViewById(R.id.tv_coin);
        tvToday = findViewById(R.id.tv_today);
        tvMonth = findViewById(R.id.tv_month);
        groupExchangeCode = findViewById(R.id.group_exchange_code);
        groupDetail = findViewById(R.id.group_detail);
        rvContent = findViewById(R.id.rv_content);
        // Only these two rows are registered, so onClick sees no other view ids.
        addClick(groupExchangeCode,groupDetail);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Each case starts its screen by class alone, with no extras.
            case R.id.group_exchange_code:startActivity(RedemptionCodeAty.class);break;
            case R.id.group_detail:startActivity(ExchangeDetailAty.class);break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("云金币兑换");
        initRecord();
    }

    /**
     * Fills the adapter with ten Record objects made by the no-argument constructor, so the list
     * always shows ten rows and is never reloaded; unlike AssetsAty, no item type is set on the
     * adapter.
     */
    private void initRecord(){
        adapter = new RecordAdapter(getContext());
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        rvContent.setAdapter(adapter);

        List<Record> recordList = new ArrayList<>();
        for (int i=0;i<10;i++){
            recordList.add(new Record());
        }
        adapter.setItems(recordList);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_coin_exchange;
    }
}
