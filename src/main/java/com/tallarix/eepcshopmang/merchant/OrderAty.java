package com.tallarix.eepcshopmang.merchant;

import android.os.Bundle;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.app.BaseActivity;

public class OrderAty extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("订单管理");
        OrderFgt fgt = new OrderFgt();
        Bundle bundle = new Bundle();
        // Launch extras are forwarded to OrderFgt; showCategoryTab defaults to false. Without an
        // orderType OrderFgt keeps its defaults: category tabs shown, ORDINARY.
        bundle.putBoolean("showCategoryTab", getIntent().getBooleanExtra("showCategoryTab", false));
        bundle.putSerializable("orderType", getIntent().getSerializableExtra("orderType"));
        if (getIntent().hasExtra("orderType")) fgt.setArguments(bundle);
        addFragment(fgt);
    }

    @Override
    public int getContainerViewResId() {
        return R.id.container;
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_merchant_order;
    }
}
