/*
 * Takeout management menu: a two-column grid of three buttons, each opening the activity class
 * stored in its Button item. The same intent setup is used for every target, so each opened screen
 * receives both the mgrType and orderType extras set to TAKEOUT.
 */
package com.tallarix.eepcshopmang.merchant;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.ButtonAdapter;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.Button;
import com.tallarix.eepcshopmang.type.CommodityMgrType;
import com.tallarix.eepcshopmang.type.MerchantOrderType;

import java.util.ArrayList;
import java.util.List;

public class TakeoutAty extends BaseActivity {

    private RecyclerView rvContent;

    private ButtonAdapter adapter;

    @Override
    public void onInitViews() {
        rvContent = findViewById(R.id.rv_content);
        initAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("外卖管理");
    }

    private void initAdapter() {
        adapter = new ButtonAdapter(getContext());
        adapter.setItemView(ButtonAdapter.ITEM_SHAREHOLDER);
        rvContent.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rvContent.setAdapter(adapter);

        List<Button> list = new ArrayList<>();
        list.add(new Button("外卖商品管理", R.mipmap.ic_merchant_takeout_01, CommodityMgrAty.class));
        list.add(new Button("订单管理", R.mipmap.ic_merchant_takeout_02, OrderAty.class));
        list.add(new Button("外卖设置", R.mipmap.ic_merchant_takeout_03, TakeoutSettingAty.class));
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The item is looked up by the clicked position in the adapter's list, so the order of
            // the list entries sets the button order.
            Button item = adapter.getItem(position);

            Class<?> clazz = item.getClazz();
            Intent intent = new Intent(getContext(), clazz);
            // Both extras are always added, whichever screen opens.
            intent.putExtra("mgrType", CommodityMgrType.TAKEOUT);
            intent.putExtra("orderType", MerchantOrderType.TAKEOUT);

            startActivity(intent);

        });
        adapter.setItems(list);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_merchant_takeout;
    }
}
