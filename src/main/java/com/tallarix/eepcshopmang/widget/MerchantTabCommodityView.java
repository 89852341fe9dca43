/*
 * Shows a merchant's goods under three tabs (hot sale at 0, group buy at 1, voucher at 2) in one
 * RecyclerView whose adapter switches view type and list per tab. notifyMerchantDetail caches the
 * three lists. setItemByPosition swaps the adapter's items and rewrites the inherited
 * commodityType to match the tab, so item taps and the "more" button use the type of the visible
 * tab. Tab changes come from the user through onTabSelected or from code through setTabPosition
 * and setCommodityType, and all of them end in setItemByPosition.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CommodityAdapter;
import com.tallarix.eepcshopmang.index.CommodityDetailAty;
import com.tallarix.eepcshopmang.index.MoreCommodityAty;
import com.tallarix.eepcshopmang.model.Commodity;
import com.tallarix.eepcshopmang.model.MerchantDetail;
import com.tallarix.eepcshopmang.type.CommodityType;

import java.util.List;

public class MerchantTabCommodityView extends MerchantDetailView implements TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;
    private RecyclerView rvTab;
    private FrameLayout groupMoreCommodity;

    private CommodityAdapter adapter;
    /**
     * Index of the current tab, 0 to 2. onClick reads it so that "more" only acts on the hot sale
     * tab.
     */
    private int tabPosition = 0;

    /**
     * These three lists stay null until the first non-null detail arrives, so a tab shown before
     * then hands null to the adapter.
     */
    private List<Commodity> hotSaleCommodities;//热销商品
    private List<Commodity> groupCommodities;//团购商品
    private List<Commodity> voucherCommodities;//代金券

    public MerchantTabCommodityView(Context context) {
        super(context);
    }

    public MerchantTabCommodityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MerchantTabCommodityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        super.initAttributeSet(context, attrs);

        tabLayout = findViewById(R.id.tab_layout);
        rvTab = findViewById(R.id.rv_tab);
        groupMoreCommodity = findViewById(R.id.group_more_commodity);

        tabLayout.addOnTabSelectedListener(this);
        // addClick comes from the base class; onClick below checks for this view's id.
        addClick(groupMoreCommodity);
        initAdapter();
    }

    private void initAdapter() {
        rvTab.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommodityAdapter(getContext());
        adapter.setViewType(CommodityAdapter.ITEM_HOT_SALE);
        adapter.setOnItemClickListener((adapter, v, position) -> {
            // This uses the lambda's adapter parameter directly. bid, buid and commodityType are
            // inherited fields, so the detail screen gets the type of the tab currently shown.
            String commodityId = adapter.getItem(position).getId();
            CommodityDetailAty.start(getContext(), "商品详情", bid, buid, commodityId, commodityType);
        });
        rvTab.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // setItemByPosition also hides the "more" group off tab 0; the tabPosition check guards
        // the tap itself.
        if (v.getId() == R.id.group_more_commodity && tabPosition == 0) {
            MoreCommodityAty.start(getContext(), commodityType, bid);
        }
    }

    @Override
    public void setCommodityType(CommodityType commodityType) {
        super.setCommodityType(commodityType);
        // GROUP_BUY maps to tab 1, VOUCHER to 2, and any other type to 0, where setItemByPosition
        // then overwrites commodityType with DELICACY.
        if (commodityType == CommodityType.GROUP_BUY) {
            setTabPosition(1);
        } else if (commodityType == CommodityType.VOUCHER) {
            setTabPosition(2);
        } else {
            setTabPosition(0);
        }
    }

    public void setTabPosition(int position) {
        tabPosition = position;
        // getTabAt returns null for an index with no tab, so position must be 0 to 2 and the
        // layout must define three tabs. select() only fires onTabSelected when the tab actually
        // changes, so the explicit call below is what refreshes the list when the tab is already
        // selected.
        tabLayout.getTabAt(position).select();
        setItemByPosition(position);
    }

    private void setItemByPosition(int position) {
        groupMoreCommodity.setVisibility(position == 0 ? VISIBLE : GONE);
        // A position outside 0 to 2 changes nothing except the "more" visibility set above.
        switch (position) {
            case 0:
                commodityType = CommodityType.DELICACY;
                adapter.setViewType(CommodityAdapter.ITEM_HOT_SALE);
                adapter.setItems(hotSaleCommodities);
                break;
            case 1:
                commodityType = CommodityType.GROUP_BUY;
                adapter.setViewType(CommodityAdapter.ITEM_MERCHANT_GROUP_BUY);
                adapter.setItems(groupCommodities);
                break;
            case 2:
                commodityType = CommodityType.VOUCHER;
                adapter.setViewType(CommodityAdapter.ITEM_MERCHANT_VOUCHER);
                adapter.setItems(voucherCommodities);
                break;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        tabPosition = tab.getPosition();
        setItemByPosition(tabPosition);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void notifyMerchantDetail(MerchantDetail merchantDetail) {
        super.notifyMerchantDetail(merchantDetail);
        if (merchantDetail == null) {
            return;
        }

        hotSaleCommodities = merchantDetail.getHotGoodsList();
        groupCommodities = merchantDetail.getGroupList();
        voucherCommodities = merchantDetail.getVoucherList();
        // The current commodityType picks the tab again, so a refresh keeps the same tab with the
        // new lists. For example, after the voucher tab was chosen the type is VOUCHER and tab 2
        // is kept.
        if (commodityType == CommodityType.GROUP_BUY) {
            setTabPosition(1);
        } else if (commodityType == CommodityType.VOUCHER) {
            setTabPosition(2);
        } else {
            setTabPosition(0);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_merchant_tab_commodity;
    }


}
