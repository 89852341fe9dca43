/*
 * Editing view for a combo commodity that adds, on top of CommodityNewView, a list of matched
 * items plus sale price, underlined price and stock fields. The list is edited on
 * CommodityMatchingAty. A tap on the new-match group or on any list row sends the current items
 * there as JSON, and onActivityResult parses the returned json extra and replaces the list.
 * notifyCommodity loads an existing commodity the same way, from its setmeal JSON, and fills the
 * three fields. The getters read back the list, its CommodityCombo conversion and the field text.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.ok.api.JSON;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.Size;
import androidx.ui.core.widget.ShapeLayout;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CommodityAdapter;
import com.tallarix.eepcshopmang.merchant.CommodityMatchingAty;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.model.CommodityCombo;
import com.tallarix.eepcshopmang.model.CommodityNew;

import java.util.ArrayList;
import java.util.List;

public class CommodityMatchingView extends CommodityNewView implements View.OnClickListener {

    private ShapeLayout groupMatchingNew;

    private RecyclerView rvMatching;

    private TextView tvExtends;

    private TextView tvMatchingNew;

    private EditText etSalePrice;

    private EditText etUnderlinedPrice;

    private EditText etStock;

    private CommodityAdapter adapter;

    /**
     * Last list parsed from JSON. The getters read the adapter instead, so the adapter holds the
     * current items.
     */
    private List<Commodity> commodities;

    public CommodityMatchingView(@NonNull Context context) {
        super(context);
    }

    public CommodityMatchingView(@NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommodityMatchingView(@NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attributeSet) {
        // initView needs the layout the base inflated, so it has to run after the super call.
        super.initAttributeSet(context, attributeSet);
        initView();
    }

    private void initView() {
        tvExtends = findViewById(R.id.tv_extends);
        rvMatching = findViewById(R.id.rv_matching);

        groupMatchingNew = findViewById(R.id.group_matching_new);
        tvMatchingNew = findViewById(R.id.tv_matching_new);
        etSalePrice = findViewById(R.id.et_sale_price);
        etUnderlinedPrice = findViewById(R.id.et_underlined_price);
        etStock = findViewById(R.id.et_stock);

        tvExtends.setOnClickListener(this);
        groupMatchingNew.setOnClickListener(this);

        initMatchingAdapter();
    }

    @Override
    public void onClick(View view) {
        int resId = view.getId();
        if (resId == R.id.tv_extends) {
            // The tag must already hold a String before the first tap. A tag of "1" becomes "0",
            // which labels the button 展开 and hides the list. Any other string becomes "1", which
            // shows the list and labels the button 收起.
            String extendTag = (String) tvExtends.getTag();
            extendTag = extendTag.equals("1") ? "0" : "1";

            tvExtends.setTag(extendTag);
            tvExtends.setText(extendTag.equals("1") ? "收起" : "展开");

            rvMatching.setVisibility(extendTag.equals("1") ? VISIBLE : GONE);
            return;
        }
        if (resId == R.id.group_matching_new) {
            matching();
        }
    }

    private void matching() {
        // Serializes the adapter's current items, so the matching screen starts from what is shown
        // here.
        String setmeal = JSON.toJson(adapter.getItems());
        CommodityMatchingAty.start(getActivity(), setmeal);
    }

    private void initMatchingAdapter() {
        rvMatching.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommodityAdapter(getContext());
        adapter.setViewType(CommodityAdapter.ITEM_COMMODITY_NEW_MATCHING);
        // Tapping any row reopens the matching screen with the whole list, not just the tapped
        // item.
        adapter.setOnItemClickListener((adapter1, view, position) -> matching());
        rvMatching.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data leaves the list unchanged. The base still sees every result first.
        if (data == null) return;
        if (requestCode == CommodityMatchingAty.REQUEST_CODE) {
            String json = data.getStringExtra("json");
            commodities = JSON.toCollection(json, Commodity.class);
            adapter.setItems(commodities);
        }
    }

    public List<Commodity> getMatchingCommodity() {
        return adapter.getItems();
    }

    /**
     * Builds a new list on each call, converting the items one by one in adapter order. An empty
     * adapter gives an empty list.
     */
    public List<CommodityCombo> getMatchingCommodityCombo() {
        List<CommodityCombo> comboList = new ArrayList<>();
        List<Commodity> commodityList = adapter.getItems();
        for (int index = 0; index < Size.of(commodityList); index++) {
            Commodity commodity = commodityList.get(index);
            CommodityCombo commodityCombo = commodity.convertCommodityCombo();
            comboList.add(commodityCombo);
        }
        return comboList;
    }

    public void setSalePrice(String price) {
        // Prices are shown through Decimal.format, while setStock writes the stock string as
        // given.
        etSalePrice.setText(Decimal.format(price));
    }

    public String getSalePrice() {
        // Returns the current field text, including any edits the user made after it was set.
        return Text.from(etSalePrice);
    }

    public void setUnderlinePrice(String price) {
        etUnderlinedPrice.setText(Decimal.format(price));
    }

    public String getUnderlinePrice() {
        return Text.from(etUnderlinedPrice);
    }

    public void setStock(String stock) {
        etStock.setText(stock);
    }

    public String getStock() {
        return Text.from(etStock);
    }

    @Override
    public void notifyCommodity(CommodityNew commodityNew) {
        super.notifyCommodity(commodityNew);
        // A null commodity leaves the list and the fields untouched once the base has handled it.
        if (commodityNew == null) return;

        // Replaces the list with the items parsed from the setmeal JSON.
        commodities = JSON.toCollection(commodityNew.getSetmeal(), Commodity.class);
        adapter.setItems(commodities);

        setSalePrice(commodityNew.getSelling_price());
        setUnderlinePrice(commodityNew.getCost_price());
        setStock(commodityNew.getStock());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_commodity_matching;
    }
}
