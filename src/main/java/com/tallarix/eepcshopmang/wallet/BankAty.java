/*
 * Bank picker screen that loads the bank list from the merchant wallet API and pre-checks the bank
 * name passed by the caller. The user taps a row to check it, then presses the menu confirm item,
 * which returns the checked bank's name under the "name" extra with RESULT_OK. Callers launch it
 * through start() for a result and match REQUEST_CODE in their onActivityResult.
 */
package com.tallarix.eepcshopmang.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.BankAdapter;
import com.tallarix.eepcshopmang.api.MWalletApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.Bank;
import com.tallarix.eepcshopmang.model.ResponseBody;

import java.util.List;

public class BankAty extends BaseActivity {
    /**
     * Request code that callers such as BankCardAddAty compare in onActivityResult to recognise
     * this picker's result.
     */
    public static final int REQUEST_CODE = 455;

    private MWalletApi mWalletApi;
    private String bankName;

    private RecyclerView rvBank;

    private BankAdapter adapter;

    /**
     * The bank name passed here is the previous choice, used only to pre-check a row once the list
     * arrives.
     */
    public static void start(BaseActivity activity, String bankName) {
        Intent intent = new Intent(activity, BankAty.class);
        intent.putExtra("bankName", bankName);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onInitViews() {
        rvBank = findViewById(R.id.rv_bank);

        bankName = getIntent().getStringExtra("bankName");

        mWalletApi = new MWalletApi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("开户银行");
        setMenuIconText(0, "确认");
        setMenuTextColor(getResources().getColor(R.color.theme));
        // initBank uses rvBank, so the views must already be bound when this runs; the request is
        // sent only after the adapter exists, so the response always has an adapter to fill.
        initBank();
        request();
    }

    @Override
    public void onMenuClick(View view) {
        // Null when no row has been checked, so confirming without a selection only shows a toast
        // and keeps the screen open.
        Bank bank = adapter.getCheckItem();
        if (bank == null) {
            showToast("请选择银行");
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("name", bank.getName());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initBank() {
        rvBank.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BankAdapter(getContext());
        // A row tap only moves the check mark; the choice is returned only when the menu confirm
        // item is pressed.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            adapter.check(position);
        });
        rvBank.setAdapter(adapter);
    }

    private void request(){
        mWalletApi.bankList(getContext(), this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody result) {
        super.onRequestSucceed(request, url, result);
        // The callback receives every request's success, so the URL is matched to handle only the
        // bank list response.
        if (url.contains("bankList")){
            List<Bank> banks = JSON.toCollection(result.getData(), Bank.class);
            adapter.setItems(banks);
            // Must come after setItems so the caller's previous bank name is matched against the
            // freshly loaded rows.
            adapter.check(bankName);
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_bank;
    }
}
