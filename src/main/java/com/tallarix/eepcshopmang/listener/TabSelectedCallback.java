package com.tallarix.eepcshopmang.listener;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout listener with empty callbacks, so a subclass overrides only the ones it needs.
 */
public class TabSelectedCallback implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
