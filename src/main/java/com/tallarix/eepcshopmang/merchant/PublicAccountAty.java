/*
 * Loads, shows and saves the merchant's corporate bank account. onCreate requests the stored
 * record, and showPublicAccount fills the form, switching to edit mode when a card number exists.
 * The bank name comes back from BankAty through onActivityResult. submit checks the four inputs,
 * then sends either an edit or an add request. A successful save shows the server message and
 * closes the activity.
 */
package com.tallarix.eepcshopmang.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.ui.core.text.Text;
import androidx.ui.core.widget.ClearEditText;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.MWalletApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.PublicAccount;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.wallet.BankAty;

/**
 * 对公账户
 * */
public class PublicAccountAty extends BaseActivity {

    private ClearEditText etAccount;
    private TextView tvType;
    private ClearEditText etNumber;
    private TextView tvBank;
    private ClearEditText etBranch;
    private ShapeButton sbtOk;
    private MWalletApi mWalletApi;
    /**
     * Kept as a field instead of being read from tvBank. It is passed to BankAty when the picker
     * opens and checked in submit.
     */
    private String bank_name;
    /**
     * False until loaded data has a card number. It decides whether submit sends an edit or an add
     * request.
     */
    private boolean isEdit;
    /**
     * Taken from the loaded record and sent only with the edit request.
     */
    private String id;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_public_account;
    }

    @Override
    public void onInitViews() {
        etAccount = findViewById(R.id.et_account);
        tvType = findViewById(R.id.tv_type);
        etNumber = findViewById(R.id.et_number);
        tvBank = findViewById(R.id.tv_bank);
        etBranch = findViewById(R.id.et_branch);
        sbtOk = findViewById(R.id.sbt_ok);
        addClick(tvBank, sbtOk);
        mWalletApi = new MWalletApi();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bank:
                BankAty.start(this, bank_name);
                break;
            case R.id.sbt_ok:
                submit();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("对公账户");
        requestInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with BankAty.REQUEST_CODE from the bank picker replaces bank_name.
        if (requestCode == BankAty.REQUEST_CODE && resultCode == RESULT_OK) {
            bank_name = data.getStringExtra("name");
            tvBank.setText(bank_name);
        }
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * The checks run in this order: account name, card number, bank and branch. The first empty
     * one shows that view's hint as a toast and stops. For example, with both card number and bank
     * empty, only the card number hint appears.
     */
    private void submit() {
        String userName = Text.from(etAccount);
        if (TextUtils.isEmpty(userName)) {
            showToast(etAccount.getHint().toString());
            return;
        }
        String card = Text.from(etNumber);
        if (TextUtils.isEmpty(card)) {
            showToast(etNumber.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(bank_name)) {
            showToast(tvBank.getHint().toString());
            return;
        }
        String subName = Text.from(etBranch);
        if (TextUtils.isEmpty(subName)) {
            showToast(etBranch.getHint().toString());
            return;
        }
        if (isEdit()) {
            mWalletApi.publicBankCardEdit(getContext(), id, bank_name, subName, card, userName, "", this);
        } else {
            mWalletApi.publicBankCardAdd(getContext(), bank_name, subName, card, userName, "", this);
        }
    }

    private void requestInfo() {
        mWalletApi.publicBankCardInfo(getContext(), this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        if (url.contains("publicBankCardInfo")) {
            showPublicAccount(JSON.toObject(body.getData(), PublicAccount.class));
        }
        if (url.contains("publicBankCardAdd")) {
            showToast(body.getMsg());
            finish();
        }
        if (url.contains("publicBankCardEdit")) {
            showToast(body.getMsg());
            finish();
        }
    }

    /**
     * Null data returns early, leaving the form empty and isEdit false, so a later submit adds a
     * new record.
     */
    private void showPublicAccount(PublicAccount info) {
        if (info == null) {
            return;
        }
        if (info != null && Text.isAssign(info.getBank_cardno())){
            isEdit = true;
        }
        // The id and fields are copied even when isEdit stays false.
        id = info.getId();
        etAccount.setText(info.getBusiness_true_name());
        etNumber.setText(info.getBank_cardno());
        bank_name = info.getBank_name();
        tvBank.setText(bank_name);
        etBranch.setText(info.getBank_sub_name());
    }
}
