/*
 * Edits a list of matching commodities that arrives as JSON in the "json" extra, and returns the
 * edited list as JSON under the same key. start opens the screen for a result with REQUEST_CODE.
 * initAdapter parses the input into a CommodityAdapter. A CommodityMatchingDialog collects name,
 * serving size, unit and price both for new entries and for edits. Changes stay in the adapter
 * until the "完成" menu item is pressed. An empty list is refused with a toast and is not returned.
 */
package com.tallarix.eepcshopmang.merchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.ok.api.JSON;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.dialog.MessageDialog;
import androidx.ui.core.dialog.MessageDialogCallback;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.Placeholder;
import androidx.ui.core.widget.ShapeLayout;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CommodityAdapter;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.dialog.CommodityMatchingDialog;
import com.tallarix.eepcshopmang.model.Commodity;

import java.util.List;

public class CommodityMatchingAty extends BaseActivity {

    public static final int REQUEST_CODE = 3245;

    private Placeholder placeholder;
    private RecyclerView rvContent;
    private ShapeLayout groupNew;

    private CommodityAdapter adapter;

    /**
     * Row index saved by delConfirm and removed when the user confirms the dialog.
     */
    private int itemPosition;

    public static void start(BaseActivity ctx, String json) {
        Intent intent = new Intent(ctx, CommodityMatchingAty.class);
        intent.putExtra("json", json);
        ctx.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_commodity_matching;
    }

    @Override
    public void onInitViews() {
        placeholder = findViewById(R.id.placeholder);
        rvContent = findViewById(R.id.rv_content);
        groupNew = findViewById(R.id.group_new);

        placeholder.setText("请添加商品搭配");
        addClick(groupNew);
        initAdapter();
    }

    @Override
    public void onMenuClick(View v) {
        super.onMenuClick(v);
        // The menu button is the only path that returns data, and it goes through the checks in
        // setResult.
        setResult();
    }

    private void setResult() {
        List<Commodity> commodityList = adapter.getItems();
        // Finishing is blocked while the list is empty, so this path never returns an empty list
        // to the caller.
        if (Size.of(commodityList) == 0) {
            showToast("请添加商品");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("json", JSON.toJson(commodityList));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.group_new) {
            // Position -1 opens the dialog empty, and the confirmed entry is appended to the list.
            addEditCommodity(-1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("搭配商品");
        setMenuIconText(0, "完成");
    }


    private void initAdapter() {
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommodityAdapter(getContext());
        adapter.setViewType(CommodityAdapter.ITEM_COMMODITY_NEW_MATCHING);
        adapter.setPlaceholder(placeholder);
        adapter.setShowDel(true);
        adapter.setShowEdit(true);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            int id = view.getId();
            if (id == R.id.iv_del) {
                delConfirm(position);
            } else if (id == R.id.iv_edit) {
                addEditCommodity(position);
            }
        });
        rvContent.setAdapter(adapter);

        // Rows come only from the caller's JSON; nothing is loaded from a server here.
        List<Commodity> commodityList = JSON.toCollection(getIntent().getStringExtra("json"), Commodity.class);
        adapter.setItems(commodityList);
    }

    private void delConfirm(int position) {
        itemPosition = position;
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setTitleVisibility(View.GONE);
        dialog.setContent("确认删除商品吗？");
        dialog.setOnMessageDialogListener(new MessageDialogCallback() {
            @Override
            public void onMessageDialogConfirm(MessageDialog dialog) {
                super.onMessageDialogConfirm(dialog);
                dialog.dismiss();
                adapter.removeItem(itemPosition);
            }
        });
        dialog.show();
    }

    private void addEditCommodity(int position) {
        CommodityMatchingDialog dialog = new CommodityMatchingDialog(getContext());
        // For an existing row, the dialog is prefilled with that row's four values.
        if (position > -1) {
            Commodity commodity = adapter.getItem(position);
            dialog.setName(commodity.getTradeName());
            dialog.setServingSize(commodity.getTradeNum());
            dialog.setServingUnit(commodity.getTradeNumUnit());
            dialog.setPrice(commodity.getTradePrice());
        }
        dialog.setOnCommodityMatchingConfirmListener((name, numberStr, unit, price) -> {
            // A fresh Commodity is built from the dialog values, so an edit drops any field of the
            // old entry other than these four.
            Commodity commodity = new Commodity();
            commodity.setTradeName(name);
            commodity.setTradeNum(numberStr);
            commodity.setTradePrice(price);
            commodity.setTradeNumUnit(unit);
            if (position == -1) {
                adapter.addItem(commodity);
            } else {
                // An edit writes into the list returned by getItems and then tells the adapter to
                // redraw only that row.
                adapter.getItems().set(position, commodity);
                adapter.notifyItemChanged(position);
            }

        });
        dialog.show();
    }

}
