/*
 * Shows a titled vertical list of ten Staff entries built on the device from the default
 * constructor, with no request or click handling.
 */
package com.tallarix.eepcshopmang.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.StaffAdapter;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.Staff;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 金牌厨师
 */
public class StaffAty extends BaseActivity {

    private RecyclerView rvStaff;

    private StaffAdapter adapter;

    public static void start(Context context) {
        Intent starter = new Intent(context, StaffAty.class);
        context.startActivity(starter);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_staff;
    }

    @Override
    public void onInitViews() {
        // The list must be bound here because initCook, run from onCreate, uses it.
        rvStaff = findViewById(R.id.rv_staff);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("金牌厨师");
        initCook();
    }

    private void initCook() {
        rvStaff.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new StaffAdapter(getContext());
        rvStaff.setAdapter(adapter);
        List<Staff> data = new ArrayList<>();
        // Ten blank Staff objects fill the adapter, so the row count is fixed at ten.
        for (int i = 0; i < 10; i++) {
            data.add(new Staff());
        }
        adapter.setItems(data);
    }
}
