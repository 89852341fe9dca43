/*
 * Shareholder hub screen: onInitViews finds the RecyclerView and fills it with a two-column grid
 * of ButtonAdapter entries, each holding a label, an icon and a target activity class. A tap on an
 * entry reads that class from the tapped item and starts it with an explicit Intent, making the
 * grid the way into the recharge, consumption, dividend, dividend merchant and share poster
 * screens.
 */
package com.tallarix.eepcshopmang.shareholder;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.ButtonAdapter;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.Button;

import java.util.ArrayList;
import java.util.List;

/**
 * 入股商家页面
 */
public class ShareholderAty extends BaseActivity {

    private RecyclerView rvContent;

    private ButtonAdapter adapter;

    @Override
    public void onInitViews() {
        rvContent = findViewById(R.id.rv_content);
        initAdapter();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_share_holder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("入股商家");
    }

    private void initAdapter() {
        adapter = new ButtonAdapter(getContext());
        adapter.setItemView(ButtonAdapter.ITEM_SHAREHOLDER);
        // Two columns with five entries give three rows of 2, 2 and 1, so the share poster entry
        // sits alone in the last row.
        rvContent.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rvContent.setAdapter(adapter);
        List<Button> buttonList = new ArrayList<>();
        buttonList.add(new Button("股东充值", R.mipmap.ic_shareholder_01, RechargeAty.class));
        buttonList.add(new Button("股东总消费", R.mipmap.ic_shareholder_02, ConsumptionAty.class));
        buttonList.add(new Button("分红记录", R.mipmap.ic_shareholder_03, DividendAty.class));
        buttonList.add(new Button("分红商家", R.mipmap.ic_shareholder_04, DividendMerchantAty.class));
        buttonList.add(new Button("分享海报", R.mipmap.ic_shareholder_05, ShareAty.class));
        adapter.setOnItemClickListener((adapter, view, i) -> {
            // Each target class must be declared in the manifest, or startActivity throws
            // ActivityNotFoundException.
            Class clazz = adapter.getItem(i).getClazz();
            startActivity(new Intent(getContext(), clazz));
        });
        adapter.setItems(buttonList);
    }
}
