/*
 * Dashboard for a promotion agent or team manager: it loads profile and earnings figures, shows
 * them, and routes taps to the team, merchant, cash-flow and function screens. start passes a
 * PromotionType that onInitViews reads back. onRefresh picks the index or teamIndex request from
 * that type, and onRequestSucceed fills the labels and stores the uid, aid and tid that later
 * navigation passes on. Pull-to-refresh calls onRefresh again, and the spinner is stopped on a
 * parsed reply or on failure.
 */
package com.tallarix.eepcshopmang.promotion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.io.core.core.StatusBar;
import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.refrsh.SwipeRefreshLayout;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Text;
import androidx.ui.core.widget.CardImage;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.IconAdapter;
import com.tallarix.eepcshopmang.api.PromoteApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.dialog.LogInterceptorDialog;
import com.tallarix.eepcshopmang.model.AgentIndex;
import com.tallarix.eepcshopmang.model.AgentUser;
import com.tallarix.eepcshopmang.model.Icon;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.type.CashFlowType;
import com.tallarix.eepcshopmang.type.CommodityMgrType;
import com.tallarix.eepcshopmang.type.PromotionType;
import com.tallarix.eepcshopmang.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PromotionMgrAty extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    public static void start(Context context, PromotionType promotionType) {
        Intent intent = new Intent(context, PromotionMgrAty.class);
        intent.putExtra("promotionType", promotionType);
        context.startActivity(intent);
    }

    private SwipeRefreshLayout refresh;
    private ImageView ivBackground;
    private ImageView ivBack;
    private TextView tvName;
    private TextView tvTel;
    private TextView tvUserType;
    private CardImage cardImage;
    private TextView tvTotalPrice;
    private TextView tvTodayPrice;
    private TextView tvTeamCount;
    private TextView tvRecommendCount;
    private LinearLayout groupTeam;
    private LinearLayout groupMerchant;
    private RecyclerView rvFunction;
    private IconAdapter functionAdapter;

    private PromoteApi promoteApi;
    private PromotionType promotionType;
    private String uid;
    private String aid;
    private String tid;

    @Override
    public void onInitViews() {
        refresh = findViewById(R.id.refresh);
        ivBackground = findViewById(R.id.iv_background);
        ivBack = findViewById(R.id.iv_back);
        tvName = findViewById(R.id.tv_name);
        tvTel = findViewById(R.id.tv_tel);
        tvUserType = findViewById(R.id.tv_user_type);
        cardImage = findViewById(R.id.card_image);
        tvTotalPrice = findViewById(R.id.tv_total_price);
        tvTodayPrice = findViewById(R.id.tv_today_price);
        tvTeamCount = findViewById(R.id.tv_team_count);
        tvRecommendCount = findViewById(R.id.tv_recommend_count);
        rvFunction = findViewById(R.id.rv_function);
        groupTeam = findViewById(R.id.group_team);
        groupMerchant = findViewById(R.id.group_merchant);

        // Views are registered directly and the two totals by id; onClick tells them apart by
        // getId either way.
        addClick(new View[]{ivBack, groupTeam, groupMerchant, ivBackground});
        addClick(new int[]{R.id.group_total_price, R.id.group_today_price});
        initFunctionIco();
        promoteApi = new PromoteApi();
        refresh.setOnRefreshListener(this);
        // Must be set before onRefresh, which branches on it; a missing extra gives null, and then
        // no request is sent.
        promotionType = (PromotionType) getIntent().getSerializableExtra("promotionType");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_background:
                LogInterceptorDialog.showLog(getContext());
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.group_team:
                // uid stays null until the first successful index reply is handled, so a tap
                // before that passes null on.
                TeamMgrAty.start(getContext(), promotionType, uid);
                break;
            case R.id.group_merchant:
                RecommendMerchantAty.start(getContext(), uid);
                break;
            case R.id.group_total_price:
                CashFlowAty.start(getContext(), CashFlowType.PROMOTION_TOTAL);
                break;
            case R.id.group_today_price:
                CashFlowAty.start(getContext(), CashFlowType.PROMOTION_TODAY);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ViewGroup.MarginLayoutParams) ivBack.getLayoutParams()).topMargin = StatusBar.height(getContext());
        getAppActionBar().setImmersed(false);
        onRefresh();
    }

    private void initFunctionIco() {
        functionAdapter = new IconAdapter(getContext());
        functionAdapter.setSize(getContext().getResources().getDimensionPixelSize(R.dimen.dp_34));
        // Three columns, so the four icons fill one row and put one on the next.
        rvFunction.setLayoutManager(new GridLayoutManager(getContext(), 3));
        functionAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Icons without a target class are ignored. Every target gets the same extras whether
            // it reads them or not; teamCount is whatever tvTeamCount shows at tap time, so before
            // the first load it is the layout's initial text.
            Class clazz = adapter.getItem(position).getClazz();
            if (clazz != null) {
                Intent intent = new Intent(this, clazz);
                intent.putExtra("promotionType", promotionType);
                intent.putExtra("mgrType", CommodityMgrType.AGENT);
                intent.putExtra("uid", uid);
                intent.putExtra("aid", aid);
                intent.putExtra("tid", tid);
                intent.putExtra("teamCount", Text.from(tvTeamCount));
                startActivity(intent);
            }
        });
        rvFunction.setAdapter(functionAdapter);
        List<Icon> list = new ArrayList<>();
        list.add(new Icon(R.mipmap.ic_function_0, "团队管理", TeamMgrAty.class));
        list.add(new Icon(R.mipmap.ic_function_1, "邀请商家", InviteMerchantAty.class));
        list.add(new Icon(R.mipmap.ic_function_2, "数据统计", DataAnalysisAty.class));
        list.add(new Icon(R.mipmap.ic_function_3, "商户管理", MerchantMgrAty.class));
        functionAdapter.setItems(list);
    }

    @Override
    public void onRefresh() {
        // Only these two types send a request; for any other value, including null, nothing later
        // calls setRefreshing(false) for this refresh.
        if (promotionType == PromotionType.REGIONAL_AGENT) {
            promoteApi.index(getContext(), this);
        }
        if (promotionType == PromotionType.TEAM_MGR) {
            promoteApi.teamIndex(getContext(), this);
        }
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // Substring match: any URL containing index takes this branch and is parsed as AgentIndex.
        if (url.contains("index")) {
            AgentIndex index = JSON.toObject(body.getData(), AgentIndex.class);
            // Without info, the ids and profile labels keep their earlier values, while the money
            // and count labels below are still updated.
            if (index.getInfo() != null) {
                AgentUser user = index.getInfo();
                uid = user.getId();
                aid = user.getAid();
                tid = user.getTid();
                tvName.setText(user.getNick());
                tvTel.setText(user.getPhone());
                tvUserType.setText(user.getTitle());
                ImageLoader.show(getContext(), user.getHead(), cardImage, R.mipmap.ic_logo_round_gray);
            }
            // Decimal.format renders the money values; the counts are turned into text by
            // concatenation.
            tvTotalPrice.setText(Decimal.format(index.getTotal_money()));
            tvTodayPrice.setText(Decimal.format(index.getToday_money()));
            tvTeamCount.setText(index.getTeam_count() + "");
            tvRecommendCount.setText(index.getBusiness_count() + "");
            // For successes the spinner stops only here; a reply whose URL lacks index leaves it
            // running until a failure or a later matching reply.
            refresh.setRefreshing(false);
        }
    }

    @Override
    public void onRequestFailed(Request request, Exception error) {
        super.onRequestFailed(request, error);
        // Failures stop the spinner whatever request failed.
        refresh.setRefreshing(false);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_promotion_mgr;
    }
}
