/*
 * Merchant profile screen with three tabs that swap fragments into the container: billing info,
 * business license and license. onCreate shows the billing info fragment first, matching tab
 * position 0. Unselect and reselect do nothing, so tapping the current tab does not reload it.
 */
package com.tallarix.eepcshopmang.merchant;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.android.material.tabs.TabLayout;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.app.BaseActivity;

/**
 * 商家资料
 */
public class MerchantProfileAty extends BaseActivity implements TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;
    private FrameLayout container;

    @Override
    public void onInitViews() {
        tabLayout = findViewById(R.id.tab_layout);
        container = findViewById(R.id.container);

        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("商家资料");
        // Shows tab 0's content before any tab selection event arrives.
        addFragment(BillingInfoFgt.class);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Positions follow the tab order in the layout; any position past 2 is ignored.
        switch (tab.getPosition()) {
            case 0:
                addFragment(BillingInfoFgt.class);
                break;
            case 1:
                addFragment(BusinessLicenseFgt.class);
                break;
            case 2:
                addFragment(LicenseFgt.class);
                break;
            default:
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public int getContainerViewResId() {
        return R.id.container;
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_merchant_profile;
    }
}
