/*
 * Branch-list screen opened from BrandAty. It shows ten default-constructed Merchant entries in a
 * vertical list, using MerchantAdapter's default view type.
 */
package com.tallarix.eepcshopmang.index;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.MerchantAdapter;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.Merchant;

import java.util.ArrayList;
import java.util.List;

public class BrandBranchAty extends BaseActivity {

    private RecyclerView rvMerchant;
    private MerchantAdapter merchantAdapter;

    @Override
    public void onInitViews() {
        // The base class's own view setup runs first, and only then is the list view looked up.
        super.onInitViews();
        rvMerchant = findViewById(R.id.rv_merchant);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("品牌分店");
        // initMerchant calls setLayoutManager on rvMerchant, so onInitViews must have assigned
        // that field before this line runs.
        initMerchant();
    }

    private void initMerchant() {
        rvMerchant.setLayoutManager(new LinearLayoutManager(getContext()));
        merchantAdapter = new MerchantAdapter(getContext());
        // No setViewType call is made here, unlike in BrandAty, so rows use the adapter's default
        // layout.
        rvMerchant.setAdapter(merchantAdapter);

        List<Merchant> merchantList = new ArrayList<>();
        // The loop adds ten default-constructed merchants, so the list always shows ten rows.
        for (int i = 0; i < 10; i++) {
            merchantList.add(new Merchant());
        }
        merchantAdapter.setItems(merchantList);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_brand_branch;
    }
}
