/*
 * Withdrawal settings menu for merchants or clerks, with two rows. One leads to the bank card
 * screen, the other to the public account screen. The UserType given to start() travels as a
 * serializable extra and is read back in onInitViews. It is then forwarded to BankCardAty;
 * PublicAccountAty is opened without it.
 */
package com.tallarix.eepcshopmang.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.type.UserType;
import com.tallarix.eepcshopmang.wallet.BankCardAty;

/**
 * 商家/店员-钱包提现设置
 */
public class WithdrawalSettingAty extends BaseActivity {

    private RelativeLayout groupCard, groupAccount;
    private TextView tvLabel0, tvLabel1;
    /**
     * Null if the screen was started without the "userType" extra, since getSerializableExtra
     * returns null for a missing key.
     */
    private UserType userType;

    public static void start(Context context, UserType userType) {
        Intent intent = new Intent(context, WithdrawalSettingAty.class);
        intent.putExtra("userType", userType);
        context.startActivity(intent);
    }

    @Override
    public void onInitViews() {
        groupCard = findViewById(R.id.group_card);
        tvLabel0 = findViewById(R.id.tv_label_0);
        groupAccount = findViewById(R.id.group_account);
        tvLabel1 = findViewById(R.id.tv_label_1);
        addClick(groupCard, groupAccount);
        // The cast matches the serializable putExtra overload used in start().
        userType = (UserType) getIntent().getSerializableExtra("userType");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.group_card:
                // Passes on the role received at launch.
                BankCardAty.start(getContext(), userType);
                break;
            case R.id.group_account:
                startActivity(PublicAccountAty.class);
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
        return R.layout.aty_merchant_withdrawal_setting;
    }

}
