/*
 * Placeholder list screen: it shows the title passed to start over an empty coupon list and never
 * loads data, so every refresh just stops the loading indicator.
 */
package com.tallarix.eepcshopmang.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CouponAdapter;
import com.tallarix.eepcshopmang.app.ListActivity;

public class DevelopAty extends ListActivity {
    private CouponAdapter adapter;
    private String title;

    public static void start(Context context, String title) {
        Intent intent = new Intent(context, DevelopAty.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title extra is null when the activity is opened without start.
        title = getIntent().getStringExtra("title");
        setSwipeRefreshLoading(R.id.refresh_loading);
        setTitle(title);
        initCoupons();
        // Stops the indicator right away, since nothing is loaded.
        setSwipeRefreshLoadingFinish();
    }

    private void initCoupons() {
        adapter = new CouponAdapter(getContext());
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(adapter);
    }

    @Override
    protected void request() {
        setSwipeRefreshLoadingFinish();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_develop;
    }
}
