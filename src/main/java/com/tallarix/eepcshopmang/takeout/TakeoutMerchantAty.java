/*
 * Runs the takeout merchant screen: it fetches the merchant detail for the bid in the launch
 * intent, fills the header and coupon strip from it, and hands the same TakeoutMerchant to the
 * commodity, evaluation and info fragments. Every network reply reaches onRequestSucceed, which
 * tells them apart by a substring of the request URL. Tabs swap the fragment in the container, and
 * the detail is requested again on each restart.
 */
package com.tallarix.eepcshopmang.takeout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.widget.CardImage;
import androidx.ui.core.widget.ShapeText;

import com.google.android.material.tabs.TabLayout;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.CouponAdapter;
import com.tallarix.eepcshopmang.api.CategoryApi;
import com.tallarix.eepcshopmang.api.IndexApi;
import com.tallarix.eepcshopmang.api.TakeoutApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.Merchant;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.model.TakeoutMerchant;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.utils.ImageLoader;

/**
 * 外卖商家页
 */
public class TakeoutMerchantAty extends BaseActivity implements TabLayout.OnTabSelectedListener {

    private CardImage cardImage;
    private TextView tvMerchantName;
    private TextView tvDesc;
    private TextView tvNotice;
    private LinearLayout groupCoupon;
    private ShapeText stFullReduce;
    private RecyclerView rvCashCoupons;
    private TabLayout tabLayout;
    private FrameLayout container;

    /**
     * Both come from the launch intent and go with every detail request; product_type_id is also
     * copied onto each merchant received.
     */
    private String bid;
    private int product_type_id;

    private CategoryApi categoryApi;//分类相关
    private TakeoutApi takeoutApi;//外卖
    private IndexApi indexApi;

    private TakeoutCommodityFgt commodityFgt;
    private TakeoutEvaluateFgt evaluateFgt;
    private TakeoutInfoFgt infoFgt;

    private CouponAdapter couponAdapter;

    /**
     * Opens the screen with product type 1, the same value onInitViews falls back to when the
     * extra is absent.
     */
    public static void start(Context context, String bid) {
        Intent intent = new Intent(context, TakeoutMerchantAty.class);
        intent.putExtra("bid", bid);
        intent.putExtra("product_type_id", 1);
        context.startActivity(intent);
    }

    public static void start(Context context, String bid, int product_type_id) {
        Intent intent = new Intent(context, TakeoutMerchantAty.class);
        intent.putExtra("bid", bid);
        intent.putExtra("product_type_id", product_type_id);
        context.startActivity(intent);
    }

    @Override
    public void onInitViews() {
        cardImage = findViewById(R.id.card_image);
        tvMerchantName = findViewById(R.id.tv_merchant_name);
        tvDesc = findViewById(R.id.tv_desc);
        tvNotice = findViewById(R.id.tv_notice);
        groupCoupon = findViewById(R.id.group_coupon);
        stFullReduce = findViewById(R.id.st_full_reduce);
        rvCashCoupons = findViewById(R.id.rv_cash_coupons);
        tabLayout = findViewById(R.id.tab_layout);
        container = findViewById(R.id.container);

        bid = getIntent().getStringExtra("bid");
        product_type_id = getIntent().getIntExtra("product_type_id", 1);
        categoryApi = new CategoryApi();
        takeoutApi = new TakeoutApi();
        indexApi = new IndexApi();
        commodityFgt = new TakeoutCommodityFgt();
        evaluateFgt = new TakeoutEvaluateFgt();
        // The fragments are created once here and reused by every tab switch and data update.
        infoFgt = new TakeoutInfoFgt();

        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("外卖商家");
        // The commodity fragment is shown first, matching tab 0; this needs commodityFgt and the
        // coupon views assigned by the time super.onCreate returns.
        addFragment(commodityFgt);

        initCoupons();
        requestDetail();

        // The coupon group starts hidden and is shown only by a detail reply that carries at least
        // one coupon.
        groupCoupon.setVisibility(View.GONE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Refreshes the detail each time the activity comes back from being stopped, so header,
        // coupons and fragments are rebuilt from a fresh reply.
        requestDetail();
    }

    private void initCoupons() {
        rvCashCoupons.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        couponAdapter = new CouponAdapter(getContext());
        couponAdapter.setItemType(CouponAdapter.ITEM_MERCHANT);
        couponAdapter.setOnItemClickListener((adapter, view, position) -> {
            String id = adapter.getItem(position).getId();

            // Only taps on a row's group_get view call receiveCoupon; the loading shown here is
            // dismissed when that reply reaches onRequestSucceed.
            if (view.getId() == R.id.group_get) {
                showLoading("领取优惠券");
                indexApi.receiveCoupon(getContext(), id, this);

            }

        });

        rvCashCoupons.setAdapter(couponAdapter);
    }

    public void requestDetail() {
        String lat = Cache.getLat(getContext());
        String lng = Cache.getLng(getContext());

        // Longitude goes before latitude in this call, both read from the cache; each reply comes
        // back to this activity's onRequestSucceed.
        takeoutApi.takeawayBusinessDetail(getContext(), lng, lat, bid, product_type_id, this);
        indexApi.businessUserAdd(getContext(), bid, 415, this);
    }

    public void notifyTakeoutMerchantChanged(TakeoutMerchant takeoutMerchant) {
        // The product type is stamped on the merchant before any fragment sees it, so each gets
        // the type this screen was opened with.
        takeoutMerchant.setProduct_type_id(product_type_id);
        // 刷新数据
        if (commodityFgt != null) {
            // The commodity fragment also receives this activity; the null checks guard fields
            // that stay null until onInitViews runs.
            commodityFgt.notifyTakeoutMerchantChanged(takeoutMerchant, this);
        }

        if (evaluateFgt != null) {
            evaluateFgt.notifyTakeoutMerchantChanged(takeoutMerchant);
        }

        if (infoFgt != null) {
            infoFgt.notifyTakeoutMerchantChanged(takeoutMerchant);
        }
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // Each reply is routed by a substring of its URL; a businessUserAdd reply matches neither
        // branch and is handled only by the base class.
        if (url.contains("takeawayBusinessDetail")) {
            TakeoutMerchant takeoutMerchant = JSON.toObject(body.getData(), TakeoutMerchant.class);
            notifyTakeoutMerchantChanged(takeoutMerchant);

            Merchant merchant = takeoutMerchant.getbInfos();

            // 商家信息
            ImageLoader.show(getContext(), merchant.getDoorheader(), cardImage, R.mipmap.ic_logo_round_gray);
            tvMerchantName.setText(merchant.getName());
            setTitle(merchant.getName());

            merchant.getDistribution_fee();
            String prepTime = merchant.getPreparation_time();
            tvDesc.setText("配送约" + prepTime + "分钟 | " + merchant.getDistance());
            tvDesc.setText("配送约" + prepTime + "分钟");

            tvNotice.setText("公告：" + merchant.getSlogan());

            // 更新优惠券列表
            couponAdapter.setItems(takeoutMerchant.getCouponList());
            // Visibility follows the adapter count after setItems: an empty coupon list gives 0
            // items and hides the group, three coupons show it.
            groupCoupon.setVisibility(couponAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);

        }

        if (url.contains("receiveCoupon")) {
            // Closes the loading opened by the coupon tap and shows the reply's message in a
            // status dialog.
            dismissLoading();

            String msg = body.getMsg();
            showStatusDialog(msg);

        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        // Tab 0 shows the commodity fragment and tab 1 the info fragment, both placed in the
        // container from getContainerViewResId; any other position leaves the current fragment in
        // place.
        switch (position) {
            case 0:
                addFragment(commodityFgt);
                break;
            case 1:
                addFragment(infoFgt);
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public int getContainerViewResId() {
        return R.id.container;
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_takeout_merchant;
    }
}
