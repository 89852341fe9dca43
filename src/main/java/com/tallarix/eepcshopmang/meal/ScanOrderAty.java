/*
 * Menu screen showing a two-column grid of three icons. They open the product manager in scan-meal
 * mode, the order list, or the order-code settings screen. The click handler picks the target by
 * comparing the tapped item's name, so each label in iconList must match its string comparison
 * exactly.
 */
package com.tallarix.eepcshopmang.meal;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CategoryIconAdapter;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.merchant.CommodityMgrAty;
import com.tallarix.eepcshopmang.model.CategoryIcon;
import com.tallarix.eepcshopmang.type.CommodityMgrType;

import java.util.ArrayList;
import java.util.List;

public class ScanOrderAty extends BaseActivity {

    private RecyclerView rvContent;
    private CategoryIconAdapter adapter;
    private List<CategoryIcon> iconList;

    @Override
    public void onInitViews() {
        rvContent = findViewById(R.id.rv_content);
        initAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫码点餐");
    }

    private void initAdapter() {
        rvContent.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new CategoryIconAdapter(getContext());
        // Each name is checked separately, and a name that matches none of the three does nothing.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            String name = this.adapter.getItem(position).getName();
            if (name.equals("商品管理")) {
                CommodityMgrAty.start(getContext(), CommodityMgrType.SCAN_MEAL);
            }
            if (name.equals("订单管理")) {
                startActivity(OrderAty.class);
            }
            if (name.equals("点餐码设置")) {
                startActivity(OrderSettingsAty.class);
            }
        });
        rvContent.setAdapter(adapter);
        // List order is grid order; with two columns the third icon starts the second row.
        iconList = new ArrayList<>();
        iconList.add(new CategoryIcon(R.mipmap.ic_category_icon_0, "商品管理"));
        iconList.add(new CategoryIcon(R.mipmap.ic_category_icon_1, "订单管理"));
        iconList.add(new CategoryIcon(R.mipmap.ic_category_icon_2, "点餐码设置"));
        adapter.setItems(iconList);
    }


    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_scan_order;
    }
}
