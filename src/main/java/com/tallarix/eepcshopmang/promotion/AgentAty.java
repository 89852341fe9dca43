/*
 * Renders the regional agent home screen: a profile header, merchant counts, merchant cash-flow
 * totals and a list of today's profit records, all from one areaIndex request. onRefresh is called
 * by onCreate and by pull-to-refresh, and it issues that request; onRequestSucceed fills the views
 * and ends the refresh spinner. Taps on the header actions and on the two summary groups open the
 * detail screens for merchants, cash flow, promotion management and revenue. Where a screen needs
 * extra input, the tap passes the cached user id or a type constant.
 */
package com.tallarix.eepcshopmang.promotion;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.ok.api.Request;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.refrsh.SwipeRefreshLayout;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Text;
import androidx.ui.core.widget.CardImage;

import com.android.pay.net.JSON;
import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.RecordAdapter;
import com.tallarix.eepcshopmang.api.PromoteApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.model.AgentUser;
import com.tallarix.eepcshopmang.model.AreaAgent;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.CashFlowType;
import com.tallarix.eepcshopmang.type.PromotionType;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.utils.ImageLoader;

/**
 * 区域代理
 */
public class AgentAty extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private TextView tvName;
    private TextView tvTel;
    private CardImage cardImage;
    private TextView tvMoney;
    private TextView tvMgr;
    private TextView tvAreaMerchant;
    private TextView tvListMerchant;
    private RecyclerView rvContent;
    private SwipeRefreshLayout refresh;
    private TextView tvMerchantSum;// 当月累计商户（户）
    private TextView tvLeftTodayNew; // 今日新增
    private TextView tvLeftMonthNew; // 当月新增
    private TextView tvTotalBusinessFlow;// 总商家流水
    private TextView tvRightTodayNew;// 今日流水
    private TextView tvRightMonthNew;// 当月流水

    private RecordAdapter adapter;
    private PromoteApi promoteApi;

    @Override
    public void onInitViews() {
        refresh = findViewById(R.id.refresh);
        tvName = findViewById(R.id.tv_name);
        tvTel = findViewById(R.id.tv_tel);
        cardImage = findViewById(R.id.card_image);
        tvMoney = findViewById(R.id.tv_money);
        tvMgr = findViewById(R.id.tv_mgr);
        tvAreaMerchant = findViewById(R.id.tv_area_merchant);
        tvListMerchant = findViewById(R.id.tv_list_merchant);
        rvContent = findViewById(R.id.rv_content);
        tvMerchantSum = findViewById(R.id.tv_merchant_sum);
        tvLeftTodayNew = findViewById(R.id.tv_left_today_new);
        tvLeftMonthNew = findViewById(R.id.tv_left_month_new);
        tvTotalBusinessFlow = findViewById(R.id.tv_total_business_flow);
        tvRightTodayNew = findViewById(R.id.tv_right_today_new);
        tvRightMonthNew = findViewById(R.id.tv_right_month_new);

        refresh.setOnRefreshListener(this);
        // Registers the four text actions here and the two summary groups by view id on the next
        // line; onClick dispatches on these same ids.
        addClick(tvMoney, tvMgr, tvAreaMerchant, tvListMerchant);
        addClick(R.id.group_merchant_total, R.id.group_total_business_flow);
        initAdapter();
        promoteApi = new PromoteApi();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_merchant_total:
                // Merchant totals are scoped to the logged-in user, whose id is read from the
                // local cache.
                MerchantTotalAty.start(getContext(), Cache.getUserId(getContext()));
                break;
            case R.id.group_total_business_flow:
                CashFlowAty.start(getContext(), CashFlowType.REGIONAL_AGENT_TOTAL);
                break;
            case R.id.tv_area_merchant:
                startActivity(AreaMerchantAty.class);
                break;
            case R.id.tv_list_merchant:
                startActivity(MerchantListAty.class);
                break;
            case R.id.tv_mgr:
                PromotionMgrAty.start(getContext(), PromotionType.REGIONAL_AGENT);
                break;
            case R.id.tv_money:
                // Where tvMoney leads depends on the label it currently shows: 商家流水 opens the
                // merchant flow list, 代理收益 opens agency revenue, and any other text does nothing.
                String money = Text.from(tvMoney);
                if (money.equals("商家流水")) {
                    startActivity(AgentFlowAty.class);
                }
                if (money.equals("代理收益")) {
                    startActivity(AgencyRevenueAty.class);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackground("区域代理", Color.parseColor("#6386FA"));
        // First load; it needs promoteApi, which onInitViews creates.
        onRefresh();
    }


    private void initAdapter() {
        adapter = new RecordAdapter(getContext());
        adapter.setItemType(RecordAdapter.ITEM_AGENT);
        rvContent.setAdapter(adapter);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        rvContent.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // One request feeds the whole screen; its result comes back to onRequestSucceed because
        // this activity is passed as the listener.
        promoteApi.areaIndex(getContext(), this);
    }


    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // Replies are matched by URL, so only an areaIndex reply updates the views.
        if (url.contains("areaIndex")) {
            AreaAgent item = JSON.toObject(body.getData(), AreaAgent.class);
            // When the reply has no info block, the name, phone and avatar keep whatever they
            // showed before.
            if (item.getInfo() != null) {
                AgentUser info = item.getInfo();
                tvName.setText(info.getTitle());
                tvTel.setText(info.getPhone());
                // Loads the head image into cardImage, passing the gray round logo resource as the
                // default image.
                ImageLoader.show(getContext(), info.getHead(), cardImage, R.mipmap.ic_logo_round_gray);
            }

            // Appending an empty string turns the value into text, so setText receives a
            // CharSequence; a bare int would be read by TextView as a string resource id.
            tvMerchantSum.setText(item.getBusiness_count() + "");//当月累计商户（户）
            tvLeftTodayNew.setText(item.getToday_business_count() + "");// 今日新增
            tvLeftMonthNew.setText(item.getMonth_business_count() + "");// 当月新增
            // Money values go through Decimal.format before display, unlike the counts above.
            tvTotalBusinessFlow.setText(Decimal.format(item.getTotal_money()));// 总商家流水
            tvRightTodayNew.setText(Decimal.format(item.getToday_money()));// 今日流水
            tvRightMonthNew.setText(Decimal.format(item.getMonth_money()));// 当月流水
            // Today's profit records replace the adapter's items as a whole; this screen does no
            // paging.
            adapter.setItems(item.getToday_profit());// 今日收益
        }

        // Runs after every successful reply, not only areaIndex, so the spinner stops whichever
        // request finished.
        refresh.setRefreshing(false);
    }


    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_agent;
    }
}
