/*
 * Shows an order-submission screen for an entertainment purchase. onInitViews binds the layout's
 * views and routes their clicks to onClick. onCreate then fills the commodity list with three
 * placeholder Commodity objects. Tapping a list row marks it through the adapter's check. onClick
 * only acts on the rule checkbox and its label, so the other registered views pass through it
 * without effect here.
 */
package com.tallarix.eepcshopmang.index;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CommodityAdapter;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.type.CommodityType;

import java.util.ArrayList;
import java.util.List;

public class SubmitOrderEntertainmentAty extends BaseActivity {

    private CommodityAdapter commodityAdapter;

    private TextView tvName;
    private TextView tvNumberPeople;
    private TextView tvDetail;
    private RecyclerView rvCommodity;
    private LinearLayout groupDiscount;
    private TextView tvDiscount;
    private LinearLayout groupVoucher;
    private TextView tvVoucher;
    private LinearLayout groupRealPay;
    private TextView tvRealPay;
    private TextView tvTel;
    private EditText etName;
    private CheckedTextView ctvRule;
    private TextView tvRule;
    private TextView sbtBuy;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_submit_order_entertainment;
    }

    @Override
    public void onInitViews() {
        tvName = findViewById(R.id.tv_name);
        tvNumberPeople = findViewById(R.id.tv_number_people);
        tvDetail = findViewById(R.id.tv_detail);
        rvCommodity = findViewById(R.id.rv_commodity);
        groupDiscount = findViewById(R.id.group_discount);
        tvDiscount = findViewById(R.id.tv_discount);
        groupVoucher = findViewById(R.id.group_voucher);
        tvVoucher = findViewById(R.id.tv_voucher);
        groupRealPay = findViewById(R.id.group_real_pay);
        tvRealPay = findViewById(R.id.tv_real_pay);
        tvTel = findViewById(R.id.tv_tel);
        etName = findViewById(R.id.et_name);
        ctvRule = findViewById(R.id.ctv_rule);
        tvRule = findViewById(R.id.tv_rule);
        sbtBuy = findViewById(R.id.sbt_buy);

        // Every view passed here is routed to onClick, but only the two rule ids are acted on
        // there.
        addClick(tvDetail, ctvRule, tvRule, groupDiscount, groupVoucher, groupRealPay, sbtBuy);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The checkbox and its label text share one toggle, so a tap on either flips the same
        // checked state.
        if (id == R.id.ctv_rule || id == R.id.tv_rule) {
            ctvRule.setChecked(!ctvRule.isChecked());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and needs rvCommodity to have been found by onInitViews
        // already.
        initCommodity();
    }

    private void initCommodity() {
        rvCommodity.setLayoutManager(new LinearLayoutManager(getContext()));
        commodityAdapter = new CommodityAdapter(getContext());
        // A row tap marks the tapped position through the adapter's check instead of opening
        // another screen.
        commodityAdapter.setOnItemClickListener((adapter, view, position) -> commodityAdapter.check(position));
        commodityAdapter.setCommodityType(CommodityType.ENTERTAINMENT);
        commodityAdapter.setViewType(CommodityAdapter.ITEM_SUBMIT_ORDER_ENTERTAINMENT);
        rvCommodity.setAdapter(commodityAdapter);

        List<Commodity> commodityList = new ArrayList<>();
        // Three empty Commodity instances give the list three rows with default content.
        for (int i = 0; i < 3; i++) {
            commodityList.add(new Commodity());
        }
        commodityAdapter.setItems(commodityList);
    }
}
