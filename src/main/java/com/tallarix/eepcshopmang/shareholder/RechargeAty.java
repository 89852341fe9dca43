/*
 * Shareholder recharge screen: onInitViews runs the base setup, then looks up the phone and amount
 * inputs, the merchant label and the recharge and share icons, registers the refresh view and
 * builds the record list. The list is a vertical RecordAdapter in shareholder-recharge mode
 * holding ten newly built Record objects, with no row click handler, and onCreate sets the title.
 */
package com.tallarix.eepcshopmang.shareholder;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.model.Record;

import java.util.ArrayList;
import java.util.List;

/**
 * 股东充值
 */
public class RechargeAty extends ListActivity {

    private EditText etPhone;
    private TextView tvMerchant;
    private EditText etMoney;
    private ImageView ivRecharge;
    private ImageView ivShare;

    private RecordAdapter adapter;

    @Override
    public void onInitViews() {
        // Unlike the other list screens in this package, this one runs the base onInitViews before
        // its own lookups.
        super.onInitViews();
        etPhone = findViewById(R.id.et_phone);
        tvMerchant = findViewById(R.id.tv_merchant);
        etMoney = findViewById(R.id.et_money);
        ivRecharge = findViewById(R.id.iv_recharge);

        setSwipeRefreshLoading(R.id.refresh_loading);

        ivShare = findViewById(R.id.iv_share);

        initRecord();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_shareholder_recharge;
    }

    @Override
    protected void request() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("股东充值");
    }

    private void initRecord() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordAdapter(getContext());
        adapter.setItemType(RecordAdapter.ITEM_SHAREHOLDER_RECHARGE);
        setAdapter(adapter);
        // Ten default-constructed records, so the list below the form always has ten rows.
        List<Record> recordList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Record record = new Record();
            recordList.add(record);
        }
        adapter.setItems(recordList);
    }
}
