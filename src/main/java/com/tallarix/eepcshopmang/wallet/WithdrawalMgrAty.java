/*
 * Shows a list of withdrawal-method rows and opens the matching management screen when one is
 * tapped. initMgr runs from onCreate after super.onCreate and uses rvMgr, so onInitViews must
 * already have bound the view. It always adds the personal bank card row, and adds the public
 * account row only when Cache reports a merchant. onItemClick chooses the screen by list position,
 * so the order in which initMgr adds rows decides which screen each row opens.
 */
package com.tallarix.eepcshopmang.wallet;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.recycler.RecyclerAdapter;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.WithdrawalMgrAdapter;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.merchant.PublicAccountAty;
import com.tallarix.eepcshopmang.model.WithdrawalMgr;
import com.tallarix.eepcshopmang.type.UserType;
import com.tallarix.eepcshopmang.type.WithdrawalType;
import com.tallarix.eepcshopmang.utils.Cache;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalMgrAty extends BaseActivity implements RecyclerAdapter.OnItemClickListener<WithdrawalMgr> {

    private RecyclerView rvMgr;
    private WithdrawalMgrAdapter adapter;

    @Override
    public void onInitViews() {
        rvMgr = findViewById(R.id.rv_mgr);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("提现方式管理");

        initMgr();
    }

    /**
     * The adapter gets this activity as its click listener before the items are set, so every row
     * it shows reports taps to onItemClick.
     */
    private void initMgr() {
        adapter = new WithdrawalMgrAdapter(getContext());
        adapter.setOnItemClickListener(this);
        rvMgr.setLayoutManager(new LinearLayoutManager(getContext()));
        rvMgr.setAdapter(adapter);
        List<WithdrawalMgr> mgrs = new ArrayList<>();
        mgrs.add(new WithdrawalMgr("个人银行卡管理", "绑定/解绑银行卡，用于收入提现"));
        // Non-merchants get a single row, so position 1 exists only for merchants.
        if (Cache.isMerchant(getContext()))
            mgrs.add(new WithdrawalMgr("对公账户管理", "设置对公银行卡/账户，用于收入提现"));
        adapter.setItems(mgrs);
    }

    @Override
    public void onItemClick(RecyclerAdapter<WithdrawalMgr> adapter, View v, int position) {
        // Positions follow the add order in initMgr: 0 is the personal bank card row and 1 is the
        // public account row. The Alipay and WeChat branches pass the tapped row's name along with
        // the withdrawal type.
        switch (position) {
            //个人银行卡
            case 0:
                BankCardAty.start(this, UserType.USER);
                break;
            //支付宝管理
            case 2:
                WechatAlipayMgrAty.start(this, adapter.getItem(position).getName(), WithdrawalType.ALIPAY);
                break;
            //微信管理
            case 3:
                WechatAlipayMgrAty.start(this, adapter.getItem(position).getName(), WithdrawalType.WECHAT);
                break;
            //对公账户
            case 1:
                startActivity(PublicAccountAty.class);
                break;
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_withdrawal_mgr;
    }
}
