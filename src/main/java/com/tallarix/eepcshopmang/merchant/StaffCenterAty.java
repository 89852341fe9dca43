/*
 * Builds the staff home screen: a three-column grid of write-off shortcuts, a four-column grid of
 * management shortcuts and a three-cell row of sales figures. onInitViews finds the views, creates
 * both APIs, fills each grid and the figures with placeholder values, then fires the profit and
 * store requests. The store response puts its id and name into Cache and shows the name as the
 * title. The profit response rebuilds the three figure cells. Shortcut taps mostly start the
 * activity class stored on the icon, with special handling chosen by the icon's name.
 */
package com.tallarix.eepcshopmang.merchant;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Time;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.IconAdapter;
import com.tallarix.eepcshopmang.adapter.TopBelowAdapter;
import com.tallarix.eepcshopmang.api.MStatisticsApi;
import com.tallarix.eepcshopmang.api.MerchantApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.meal.ScanOrderAty;
import com.tallarix.eepcshopmang.model.Icon;
import com.tallarix.eepcshopmang.model.MerchantUser;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.model.StatisticsResult;
import com.tallarix.eepcshopmang.model.TopBelow;
import com.tallarix.eepcshopmang.pay.Client;
import com.tallarix.eepcshopmang.scan.ScanCodeAty;
import com.tallarix.eepcshopmang.type.AssetsType;
import com.tallarix.eepcshopmang.type.CommodityMgrType;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.utils.CustomerService;

import java.util.ArrayList;
import java.util.List;

/**
 * 员工中心
 */
public class StaffCenterAty extends BaseActivity {

    private RecyclerView rvTop;
    private RecyclerView rvBelow;
    private IconAdapter topAdapter;
    private IconAdapter belowAdapter;
    private RecyclerView rvData;
    private TopBelowAdapter dataAdapter;
    private TextView tvData;
    private MStatisticsApi statisticsApi;
    private MerchantApi merchantApi;

    public static void start(Context context) {
        // Starts this screen with a plain intent and no extras.
        context.startActivity(new Intent(context, StaffCenterAty.class));
    }

    @Override
    public void onInitViews() {
        rvTop = findViewById(R.id.rv_top);
        rvBelow = findViewById(R.id.rv_below);
        rvData = findViewById(R.id.rv_data);
        tvData = findViewById(R.id.tv_data);
        addClick(tvData);
        statisticsApi = new MStatisticsApi();
        merchantApi = new MerchantApi();
        initTop();
        initBelow();
        initData();
        // Requests are sent last, after every adapter exists, so either response finds dataAdapter
        // ready to update.
        requestData();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_staff_center;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_data:
                startActivity(StatisticsAty.class);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This title is replaced by the store name once the store request succeeds.
        setTitleBackground("员工中心", getResources().getColor(R.color.theme));
    }

    private void initTop() {
        // Three columns hold the three write-off icons in one row.
        rvTop.setLayoutManager(new GridLayoutManager(getContext(), 3));
        topAdapter = new IconAdapter(getContext());
        topAdapter.setTextColor(Color.WHITE);
        topAdapter.setSize(getResources().getDimensionPixelSize(R.dimen.dp_40));
        topAdapter.setOnItemClickListener((adapter, view, position) -> {
            Class<?> clazz = adapter.getItem(position).getClazz();
            // Matching on the visible name sends 扫码核销 to startScanCode(true) instead of opening
            // its stored ScanCodeAty class, so renaming the label changes the route.
            if (adapter.getItem(position).getName().equals("扫码核销")) {
                startScanCode(true);
            } else if (clazz != null) {
                startActivity(new Intent(getContext(), clazz));
            }
        });
        rvTop.setAdapter(topAdapter);
        List<Icon> icons = new ArrayList<>();
        icons.add(new Icon(R.mipmap.ic_merchant_1, "扫码核销", ScanCodeAty.class));
        icons.add(new Icon(R.mipmap.ic_merchant_2, "输码核销", EnterWriteOffAty.class));
        icons.add(new Icon(R.mipmap.ic_merchant_3, "核销记录", WriteOffRecordAty.class));
        topAdapter.setItems(icons);
    }

    private void initBelow() {
        // Four columns hold the four management icons in one row.
        rvBelow.setLayoutManager(new GridLayoutManager(getContext(), 4));
        belowAdapter = new IconAdapter(getContext());
        belowAdapter.setTextColor(getResources().getColor(R.color.black_33));
        belowAdapter.setSize(getResources().getDimensionPixelSize(R.dimen.dp_30));
        belowAdapter.setOnItemClickListener((adapter, view, position) -> {
            Class<?> clazz = adapter.getItem(position).getClazz();
            String name = adapter.getItem(position).getName();

            // This check comes before the class check, so a 客服 item opens chat even with no class.
            if (name.equals("客服")) {
                CustomerService.chat(getContext());
                return;
            }
            if (clazz != null) {
                Intent intent = new Intent(getContext(), clazz);
                // Only 商品管理 gets the extra, passing CommodityMgrType.MERCHANT as mgrType.
                if (name.equals("商品管理")) {
                    intent.putExtra("mgrType", CommodityMgrType.MERCHANT);
                }
                // The web admin item opens a browser and returns, so the intent built above is not
                // started.
                if (name.equals("商家管理网页版")) {
                    String adminUrl = "https://merchant-admin.example";
                    Client.startBrowser(getContext(), adminUrl);
                    return;
                }
                startActivity(intent);
            }
        });
        rvBelow.setAdapter(belowAdapter);
        List<Icon> icons = new ArrayList<>();
        icons.add(new Icon(R.mipmap.ic_merchant_below_0, "商品管理", CommodityMgrAty.class));
        icons.add(new Icon(R.mipmap.ic_merchant_below_13, "订单管理", OrderAty.class));
        icons.add(new Icon(R.mipmap.ic_merchant_below_7, "扫码点餐", ScanOrderAty.class));
        icons.add(new Icon(R.mipmap.ic_merchant_below_1, "数据统计", StatisticsAty.class));
        belowAdapter.setItems(icons);
    }

    private void initData() {
        rvData.setLayoutManager(new GridLayoutManager(getContext(), 3));
        dataAdapter = new TopBelowAdapter(getContext());
        dataAdapter.setOnItemClickListener((adapter, view, position) -> {
            String below = adapter.getItem(position).getBelow();
            // Both checks compare the label text: 今日营业额 opens the turnover detail for today's date
            // as yyyy-MM-dd, 营业总额 opens AssetsAty with TURNOVER, and 订单总数 matches neither.
            if (below.equals("今日营业额")) {
                TurnoverDetailAty.start(getContext(), Time.now("yyyy-MM-dd"));
            }
            if (below.equals("营业总额")) {
                AssetsAty.start(getContext(), AssetsType.TURNOVER);
            }
        });
        rvData.setAdapter(dataAdapter);
        List<TopBelow> dataList = new ArrayList<>();
        // These placeholder figures show until orderProfit responds; their labels must match those
        // the click listener tests.
        dataList.add(new TopBelow("￥0.00", "今日营业额"));
        dataList.add(new TopBelow("￥0.00", "营业总额"));
        dataList.add(new TopBelow("0", "订单总数"));
        dataAdapter.setItems(dataList);
    }

    private void requestData() {
        statisticsApi.orderProfit(getContext(), this);
        merchantApi.store(getContext(), this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody response) {
        super.onRequestSucceed(request, url, response);
        if (url.contains("store")) {
            MerchantUser merchantUser = JSON.toObject(response.getData(), MerchantUser.class);
            // Appending "" turns the id into a string, and a null name becomes the text "null".
            Cache.setMerchantId(getContext(), merchantUser.getId() + "");
            Cache.setMerchantName(getContext(), merchantUser.getName() + "");
            // Replaces the title with the store name.
            setTitleBackground(merchantUser.getName(), getResources().getColor(R.color.theme));
        }
        if (url.contains("orderProfit")) {
            StatisticsResult orderProfit = JSON.toObject(response.getData(), StatisticsResult.class);

            List<TopBelow> dataList = new ArrayList<>();
            // Both amounts go through Decimal.format with a ￥ prefix, while the order count is
            // shown as is; the labels are rebuilt unchanged so the click listener still matches
            // them.
            dataList.add(new TopBelow("￥" + Decimal.format(orderProfit.getDay_amount()), "今日营业额"));
            dataList.add(new TopBelow("￥" + Decimal.format(orderProfit.getProfit_amount()), "营业总额"));
            dataList.add(new TopBelow(orderProfit.getOrder_count() + "", "订单总数"));
            // setItems replaces the three placeholder cells.
            dataAdapter.setItems(dataList);
        }
    }
}
