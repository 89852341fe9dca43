/*
 * Withdrawal settings screen with two entries. The bill row opens RecordAty for the user's bill
 * records with no virtual currency type, and the management row opens WithdrawalMgrAty.
 * onInitViews also asks GlobalMessage to refresh the user whenever the views are set up.
 */
package com.tallarix.eepcshopmang.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.app.GlobalMessage;
import com.tallarix.eepcshopmang.type.RecordType;
import com.tallarix.eepcshopmang.type.UserType;
import com.tallarix.eepcshopmang.type.VirtualCurrencyType;

public class WithdrawalSettingAty extends BaseActivity {

    private TextView tvBill;
    private TextView tvMgr;

    @Override
    public void onInitViews() {
        tvBill = findViewById(R.id.tv_bill);
        tvMgr = findViewById(R.id.tv_mgr);
        // Both rows share this activity's onClick, which tells them apart by view id.
        addClick(tvBill, tvMgr);

        GlobalMessage.updateUser(getContext());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bill:
                //提现账单
                RecordAty.start(getContext(), UserType.USER, RecordType.BILL, VirtualCurrencyType.NONE);
                break;
            case R.id.tv_mgr:
                //提现方式管理
                startActivity(WithdrawalMgrAty.class);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("提现设置");
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_withdrawal_setting;
    }
}
