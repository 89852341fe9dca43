/*
 * Merchant home fragment built from three grids: a top row of four action icons, a lower grid of
 * feature icons, and a two-column statistics panel. onActivityCreated fills all three with fixed
 * entries and placeholder figures, then requestData sends two requests with the fragment as
 * callback. onRequestSucceed tells the two replies apart by a substring of the URL. The statistics
 * reply replaces the panel's placeholders with formatted figures. The store reply shows the
 * merchant name and caches the merchant id and name. Icon taps are routed by each entry's display
 * name, so labels and listener checks must match.
 */
package com.tallarix.eepcshopmang.merchant;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.text.Decimal;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.IconAdapter;
import com.tallarix.eepcshopmang.adapter.TopBelowAdapter;
import com.tallarix.eepcshopmang.api.MStatisticsApi;
import com.tallarix.eepcshopmang.api.MerchantApi;
import com.tallarix.eepcshopmang.app.BaseFragment;
import com.tallarix.eepcshopmang.dialog.LogInterceptorDialog;
import com.tallarix.eepcshopmang.main.WebAty;
import com.tallarix.eepcshopmang.meal.ScanOrderAty;
import com.tallarix.eepcshopmang.model.Icon;
import com.tallarix.eepcshopmang.model.MerchantUser;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.model.StatisticsResult;
import com.tallarix.eepcshopmang.model.TopBelow;
import com.tallarix.eepcshopmang.pay.Client;
import com.tallarix.eepcshopmang.scan.ScanCodeAty;
import com.tallarix.eepcshopmang.type.CommodityMgrType;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.utils.CustomerService;

import java.util.ArrayList;
import java.util.List;

/**
 * 商户首页Fgt
 */
public class IndexFgt extends BaseFragment {

    private TextView tvMerchantName;
    private RecyclerView rvTop;
    private RecyclerView rvBelow;
    private RecyclerView rvData;
    private TextView tvData;

    private ImageView ivBack;

    private IconAdapter topAdapter;
    private IconAdapter belowAdapter;
    private TopBelowAdapter dataAdapter;

    /**
     * Created in onInitViews and used by requestData, so onInitViews must already have run when
     * onActivityCreated fires.
     */
    private MStatisticsApi statisticsApi;
    private MerchantApi merchantApi;

    @Override
    public void onInitViews() {
        ivBack = findViewById(R.id.iv_back);
        tvMerchantName = findViewById(R.id.tv_merchant_name);
        rvTop = findViewById(R.id.rv_top);
        rvBelow = findViewById(R.id.rv_below);
        rvData = findViewById(R.id.rv_data);
        tvData = findViewById(R.id.tv_data);

        addClick(new View[]{ivBack, tvMerchantName, tvData});

        statisticsApi = new MStatisticsApi();
        merchantApi = new MerchantApi();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: // 返回
                // Back closes the whole host activity rather than popping the fragment.
                getActivity().finish();
                break;
            case R.id.tv_merchant_name:
                // Tapping the merchant name opens the log dialog.
                LogInterceptorDialog.showLog(getContext());
                break;
            case R.id.tv_data: // 数据统计
                startActivity(StatisticsAty.class);
                break;
            default:
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initTop();
        initBelow();
        initData();

        requestData();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.fgt_merchant_index;
    }

    // 初始化topAdapter
    private void initTop() {
        // Four columns put the four top entries in a single row.
        rvTop.setLayoutManager(new GridLayoutManager(getContext(), 4));
        topAdapter = new IconAdapter(getContext());
        topAdapter.setTextColor(Color.WHITE);
        topAdapter.setSize(getResources().getDimensionPixelSize(R.dimen.dp_40));
        topAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The scan entry is caught by its label and sent to startScanCode instead of launching
            // its class directly.
            Class clazz = adapter.getItem(position).getClazz();
            if (adapter.getItem(position).getName().equals("扫码核销")) {
                startScanCode();
            } else {
                // An entry whose class is null is ignored on tap.
                if (clazz != null) {
                    startActivity(new Intent(getContext(), clazz));
                }
            }
        });
        rvTop.setAdapter(topAdapter);

        // These label strings are compared in the click listener above; renaming an entry loses
        // its special handling.
        List<Icon> topData = new ArrayList<>();
        topData.add(new Icon(R.mipmap.ic_merchant_0, "收款码", ReceiptCodeAty.class));
        topData.add(new Icon(R.mipmap.ic_merchant_1, "扫码核销", ScanCodeAty.class));
        topData.add(new Icon(R.mipmap.ic_merchant_2, "输码核销", EnterWriteOffAty.class));
        topData.add(new Icon(R.mipmap.ic_merchant_3, "核销记录", WriteOffRecordAty.class));
        topAdapter.setItems(topData);
    }

    // 初始化belowAdapter
    private void initBelow() {
        // Four columns over the thirteen entries give four rows, and the last row holds only the
        // customer-service icon.
        rvBelow.setLayoutManager(new GridLayoutManager(getContext(), 4));
        belowAdapter = new IconAdapter(getContext());
        belowAdapter.setTextColor(getResources().getColor(R.color.black_33));
        belowAdapter.setSize(getResources().getDimensionPixelSize(R.dimen.dp_30));
        belowAdapter.setOnItemClickListener((adapter, view, position) -> {
            Class clazz = adapter.getItem(position).getClazz();
            String title = adapter.getItem(position).getName();
            // Customer service is the only entry built without a class, so it is handled before
            // the null check.
            if (title.equals("客服")) {
                CustomerService.chat(getContext());
            } else {
                if (clazz != null) {
                    Intent intent = new Intent(getContext(), clazz);
                    switch (title) {
                        case "商品管理":
                            // Commodity management gets a mgrType extra of MERCHANT so the shared
                            // activity opens in merchant mode.
                            intent.putExtra("mgrType", CommodityMgrType.MERCHANT);
                            break;
                        case "商家管理网页版":
                            Client.startBrowser(getContext(), "https://merchant.example");
                            // The web entry opens the external browser at a fixed address and
                            // returns, so the WebAty intent is never started.
                            return;
                        default:
                    }
                    startActivity(intent);
                }
            }
        });

        rvBelow.setAdapter(belowAdapter);

        List<Icon> belowData = new ArrayList<>();
        belowData.add(new Icon(R.mipmap.ic_merchant_below_0, "商品管理", CommodityMgrAty.class));
        belowData.add(new Icon(R.mipmap.ic_merchant_below_7, "扫码点餐", ScanOrderAty.class));
        belowData.add(new Icon(R.mipmap.ic_merchant_below_15, "外卖管理", TakeoutAty.class));
        belowData.add(new Icon(R.mipmap.ic_merchant_below_3, "员工管理", StaffMgrAty.class));
        belowData.add(new Icon(R.mipmap.ic_merchant_below_4, "私域流量", TrafficMgrAty.class));
        belowData.add(new Icon(R.mipmap.ic_merchant_below_5, "宣传码", PublicizeCodeAty.class));
        belowData.add(new Icon(R.mipmap.ic_merchant_below_11, "粉丝顾客", CustomerAty.class));
        belowData.add(new Icon(R.mipmap.ic_merchant_below_1, "数据统计", StatisticsAty.class));
        belowData.add(new Icon(R.mipmap.ic_merchant_below_9, "抖音推广", DouYinPromotionAty.class));
        belowData.add(new Icon(R.mipmap.ic_merchant_below_12, "商家管理网页版", WebAty.class));
        belowData.add(new Icon(R.mipmap.ic_merchant_below_2, "兑换码", RedemptionCodeAty.class));
        belowData.add(new Icon(R.mipmap.ic_merchant_below_14, "营销中心", ActivityCenterAty.class));
        belowData.add(new Icon(R.mipmap.ic_merchant_below_6, "客服"));
        belowAdapter.setItems(belowData);
    }

    // 初始化数据adapter
    private void initData() {
        // Two columns lay the four tiles out as a 2 by 2 grid.
        rvData.setLayoutManager(new GridLayoutManager(getContext(), 2));
        dataAdapter = new TopBelowAdapter(getContext());
        dataAdapter.setOnItemClickListener((adapter, view, position) -> {

        });
        rvData.setAdapter(dataAdapter);

        // Placeholders shown until the statistics reply arrives; the reply rebuilds the tiles in
        // the same order.
        List<TopBelow> data = new ArrayList<>();
        data.add(new TopBelow("￥0.00", "今日营业额"));
        data.add(new TopBelow("￥0.00", "营业总额"));
        data.add(new TopBelow("￥0.00", "分润总额"));
        data.add(new TopBelow("0", "订单总数"));

        dataAdapter.setItems(data);
    }

    /**
     * Both requests go out together; onRequestSucceed handles each reply on its own, keyed by URL.
     */
    private void requestData() {
        statisticsApi.orderProfit(getContext(), this);
        merchantApi.store(getContext(), this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // Uses contains, and the two checks are separate ifs, so a URL holding both substrings
        // would run both branches.
        if (url.contains("store")) {
            MerchantUser merchantUser = JSON.toObject(body.getData(), MerchantUser.class);
            tvMerchantName.setText(merchantUser.getName());
            // The id and name are stored as strings by concatenation, so a null name is cached as
            // "null".
            Cache.setMerchantId(getContext(), "" + merchantUser.getId());
            Cache.setMerchantName(getContext(), "" + merchantUser.getName());
        }
        if (url.contains("orderProfit")) {
            StatisticsResult statisticsResult = JSON.toObject(body.getData(), StatisticsResult.class);

            List<TopBelow> data = new ArrayList<>();
            // Amounts go through Decimal.format with a ￥ prefix; the order count is plain
            // concatenation without a currency sign.
            data.add(new TopBelow("￥" + Decimal.format(statisticsResult.getDay_amount()), "今日营业额"));
            data.add(new TopBelow("￥" + Decimal.format(statisticsResult.getProfit_amount()), "营业总额"));
            data.add(new TopBelow("￥" + Decimal.format(statisticsResult.getDis_amount()), "分润总额"));
            data.add(new TopBelow("" + statisticsResult.getOrder_count(), "订单总数"));

            dataAdapter.setItems(data);
        }
    }

}
