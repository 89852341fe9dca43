/*
 * Lists vouchers in two tabs, citywide vouchers and coupons. Each tab has its own CouponAdapter,
 * and both share the single list from ListActivity. cardType picks which adapter is shown and
 * which IndexApi call request makes. type picks valid (1) or expired (2) items and is sent only
 * with the coupon list call. onCreate builds both adapters, the citywide one last so it is shown
 * first, then loads the data. Changing tabs swaps the adapter and reloads, the invalid link flips
 * type and refreshes, and onRequestSucceed parses the NestData list into the adapter that matches
 * the response.
 */
package com.tallarix.eepcshopmang.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.tabs.TabLayout;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CouponAdapter;
import com.tallarix.eepcshopmang.api.IndexApi;
import com.tallarix.eepcshopmang.app.ListActivity;
import com.tallarix.eepcshopmang.dialog.CouponCodeDialog;
import com.tallarix.eepcshopmang.dialog.HintDialog;
import com.tallarix.eepcshopmang.index.MerchantAty;
import com.tallarix.eepcshopmang.model.Coupon;
import com.tallarix.eepcshopmang.model.NestData;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.CommodityType;
import com.tallarix.eepcshopmang.type.MerchantType;
import com.tallarix.eepcshopmang.type.RedPacketCardType;

import java.util.List;

//红包卡券页面
public class RedPacketCardAty extends ListActivity implements TabLayout.OnTabSelectedListener {
    private TabLayout tabLayout;
    private TextView tvInvalid; // 查看失效卡券
    private RedPacketCardType cardType; // 通兑券或卡券
    private boolean enableUse = true; // 是否可用
    private IndexApi indexApi;
    /**
     * Sent only with userCouponList, so switching between valid and expired changes the coupon
     * tab's results and not the citywide request.
     */
    private int type = 1; // 1-可用卡券；2-过期卡券
    /**
     * Both adapters share one list view, and whichever was set last is the one on screen.
     */
    private CouponAdapter couponAdapter, citywideAdapter;
    @Override
    public void onInitViews() {
        setSwipeRefreshLoading(R.id.refresh_loading);
        tabLayout = findViewById(R.id.tab_layout);
        tvInvalid = findViewById(R.id.tv_invalid);
        indexApi=new IndexApi();
        addClick(tvInvalid);
        // Matches tab 0, so the first load fetches citywide vouchers.
        cardType = RedPacketCardType.CITYWIDE_VOUCHER;
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_invalid: // 切换可用/失效卡券
                enableUse = !enableUse;
                tvInvalid.setText(enableUse ? "查看失效卡券>>" : "查看可用卡券>>");
                // Derived from enableUse: true gives 1 for valid and false gives 2 for expired.
                // onRefresh then reloads the current tab with the new value.
                type = enableUse ? 1 : 2;
                onRefresh();
                break;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        switch (position) {
            case 0: // 通兑券
                cardType = RedPacketCardType.CITYWIDE_VOUCHER;
                // Setting the adapter before the request makes the list show this tab's earlier
                // items until the response replaces them.
                setAdapter(citywideAdapter);
                break;

            case 1: // 卡券
                cardType = RedPacketCardType.COUPONS;
                setAdapter(couponAdapter);
                break;
        }
        // A position other than 0 or 1 keeps the previous cardType and reloads it.
        request();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_red_packet_card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("红包卡券");
        // Coupons are set up first and citywide last. Because initCitywide calls setAdapter, the
        // citywide list is on screen when onRefresh loads.
        initCoupons();
        initCitywide();
        onRefresh();
    }

    private void initCoupons() {
        // Each init method sets a new LinearLayoutManager on the shared list, and the second call
        // replaces the first.
        setLayoutManager(new LinearLayoutManager(getContext()));
        couponAdapter = new CouponAdapter(getContext());
        couponAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Every coupon click reads bid, but only the use button needs it, to open that
            // merchant with the DELICACY merchant and commodity types.
            String merchantId = adapter.getItem(position).getBid();
            switch (view.getId()){
                case R.id.sbt_code:
                    showCouponCode(adapter.getItem(position));
                    break;
                case R.id.sbt_use:
                    MerchantAty.start(getContext(),merchantId,MerchantType.DELICACY, CommodityType.DELICACY);
                    break;
                case R.id.tv_rule:
                    showRule(adapter.getItem(position).getContent());
                    break;
            }
        });
    }

    private void showRule(String rule){
        HintDialog dialog=new HintDialog(getContext());
        dialog.setTitle("使用规则");
        dialog.setContent(rule);
        dialog.setConfirm("确认");
        dialog.show();
    }

    private void showCouponCode(Coupon coupon){
        // Returns early when no item is found at the clicked position. Otherwise the dialog gets
        // the coupon id as its code and the coupon url.
        if (coupon==null)return;
        CouponCodeDialog codeDialog=new CouponCodeDialog(getContext());
        codeDialog.setCode(coupon.getId());
        codeDialog.setCodeUrl(coupon.getUrl());
        codeDialog.show();
    }

    private void initCitywide() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        citywideAdapter = new CouponAdapter(getContext());
        // ITEM_CITYWIDE selects the citywide item view, whose left and right buttons are handled
        // in the listener below.
        citywideAdapter.setItemType(CouponAdapter.ITEM_CITYWIDE);
        // This adapter is set last during onCreate, which makes the citywide tab the first one
        // shown.
        setAdapter(citywideAdapter);
        citywideAdapter.setOnItemClickListener((adapter, view, position) -> {
            String couponId=citywideAdapter.getItem(position).getId();
            switch (view.getId()){
                case R.id.btn_left://核销记录
                    WriteOffRecordAty.start(getContext(),couponId);
                    break;
                case R.id.btn_right://显示二维码
                    showCouponCode(citywideAdapter.getItem(position));
                    break;
            }
        });
    }
    @Override
    protected void request() {
        // Both ifs are checked, so a cardType other than these two constants sends nothing. The
        // citywide call is paged with page and limit, while the coupon call sends only type.
        if (cardType==RedPacketCardType.CITYWIDE_VOUCHER)
            indexApi.getUserCityCoupon(getContext(),page,limit,this);
        if (cardType==RedPacketCardType.COUPONS)
            indexApi.userCouponList(getContext(),type,this);
    }

    @Override
    public void onRequestSucceed(Request request, String api, ResponseBody body) {
        super.onRequestSucceed(request, api, body);
        if (api.contains("getUserCityCoupon")){
            // The payload is a NestData wrapper, and the rows are parsed from its list data.
            NestData data=JSON.toObject(body.getData(),NestData.class);
            List<Coupon> list= JSON.toCollection(data.getListData(),Coupon.class);
            // Reattaching here puts the adapter that matches this response back on the list.
            setAdapter(citywideAdapter);
            // The citywide list is filled page by page with the current page number, while the
            // coupon list below is set in one call with setItems.
            citywideAdapter.setPageItems(page,list);
            setSwipeRefreshLoadingFinish();
        }
        if (api.contains("userCouponList")){
            NestData data=JSON.toObject(body.getData(),NestData.class);
            List<Coupon> list=JSON.toCollection(data.getListData(),Coupon.class);
            setAdapter(couponAdapter);
            couponAdapter.setItems(list);
            setSwipeRefreshLoadingFinish();
        }
    }
}
