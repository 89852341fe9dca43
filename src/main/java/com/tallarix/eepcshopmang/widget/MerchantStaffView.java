/*
 * Shows a horizontal row of staff cards on a merchant detail page, and tapping any card opens the
 * staff screen. During initAttributeSet the views are looked up and the list is filled once with
 * six default-constructed Staff objects. This class feeds no merchant data into it.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.StaffAdapter;
import com.tallarix.eepcshopmang.index.StaffAty;
import com.tallarix.eepcshopmang.model.Staff;

import java.util.ArrayList;
import java.util.List;

public class MerchantStaffView extends MerchantDetailView {

    private TextView tvMoreCook;
    private RecyclerView rvStaff;
    private StaffAdapter adapter;

    public MerchantStaffView(Context context) {
        super(context);
    }

    public MerchantStaffView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MerchantStaffView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        super.initAttributeSet(context, attrs);
        // initView must run first, because initStaff uses rvStaff.
        initView();
        initStaff();
    }


    private void initView() {
        tvMoreCook = findViewById(R.id.tv_more_cook);
        rvStaff = findViewById(R.id.rv_staff);
    }

    private void initStaff() {
        // Horizontal and not reversed, so the cards run left to right.
        rvStaff.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        adapter = new StaffAdapter(getContext());
        adapter.setOnItemClickListener((adapter, v, position) -> {
            // The tapped position is ignored; every card opens StaffAty the same way.
            StaffAty.start(getContext());
        });
        rvStaff.setAdapter(adapter);
        List<Staff> staffs = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            staffs.add(new Staff());
        }
        adapter.setItems(staffs);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_merchant_staff;
    }
}
