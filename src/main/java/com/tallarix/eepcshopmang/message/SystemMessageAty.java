/*
 * Sets up the system notification screen. The list view is bound in onInitViews, and onCreate
 * creates a MessageAdapter using the ITEM_SYSTEM item view and gives the list a linear layout
 * manager.
 */
package com.tallarix.eepcshopmang.message;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.ui.core.recycler.SwipeRefreshLoading;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.MessageAdapter;
import com.tallarix.eepcshopmang.app.BaseActivity;

/**
 * 通知消息
 */
public class SystemMessageAty extends BaseActivity {

    private SwipeRefreshLoading refreshLoading;
    private MessageAdapter adapter;

    @Override
    public void onInitViews() {
        refreshLoading = findViewById(R.id.refresh_loading);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("系统通知");
        adapter = new MessageAdapter(getContext());
        adapter.setItemView(MessageAdapter.ITEM_SYSTEM);
        // A LinearLayoutManager built from a context alone lays the rows out vertically.
        refreshLoading.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_system_message;
    }
}
