/*
 * Builds the user's personal-center screen. On creation it paints the stored user profile, fills a
 * four-icon shortcut grid and a tool list, and asks the server for the user center data. Every
 * refresh path (creation, onResume, pull-to-refresh) goes through requestUserCenterInfo, which
 * drops calls that come within two seconds of the last request it sent. The userCenter response
 * rewrites the header, balances, asset view and tool list, and stores the user. For shop accounts
 * it then sends an orderProfit request, whose response fills the merchant service panel.
 */
package com.tallarix.eepcshopmang.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.ok.api.JSON;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.refrsh.SwipeRefreshLayout;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.widget.CardImage;
import androidx.ui.core.widget.ShapeText;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.IconAdapter;
import com.tallarix.eepcshopmang.adapter.MineToolAdapter;
import com.tallarix.eepcshopmang.api.IndexApi;
import com.tallarix.eepcshopmang.api.MStatisticsApi;
import com.tallarix.eepcshopmang.api.MerchantApi;
import com.tallarix.eepcshopmang.api.MineApi;
import com.tallarix.eepcshopmang.app.BaseFragment;
import com.tallarix.eepcshopmang.app.GlobalMessage;
import com.tallarix.eepcshopmang.dialog.LogInterceptorDialog;
import com.tallarix.eepcshopmang.index.ExchangeFgt;
import com.tallarix.eepcshopmang.model.Icon;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.model.StatisticsResult;
import com.tallarix.eepcshopmang.model.UserInfo;
import com.tallarix.eepcshopmang.model.WalletInfo;
import com.tallarix.eepcshopmang.type.UserType;
import com.tallarix.eepcshopmang.type.VirtualCurrencyType;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.utils.ImageLoader;
import com.tallarix.eepcshopmang.wallet.VirtualCurrencyAty;
import com.tallarix.eepcshopmang.widget.MerchantServiceView;
import com.tallarix.eepcshopmang.widget.MyAssetsView;

import java.util.ArrayList;
import java.util.List;

public class MineFgt extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private TextView    tvTitle;
    private FrameLayout settingGroup;
    private SwipeRefreshLayout refresh;
    private ImageView ivMerchantType;
    private ImageView ivSetting;
    private ImageView ivAgentType;
    private RelativeLayout headGroup;
    private CardImage      cardHead;
    private TextView       tvNickname;
    private MyAssetsView myAssets;
    private ShapeText    stCoin;
    private ShapeText    stBean;
    private RecyclerView  rvFunction;
    private ImageView     ivExchange;
    private RecyclerView  rvTools;

    private IconAdapter     topFunctionAdapter;
    private MineToolAdapter toolAdapter;

    private MineApi                    mineApi;
    private MerchantApi                merchantApi;
    private IndexApi                   indexApi;

    /**
     * Last user parsed from a userCenter response; stays null until the first one arrives.
     */
    private UserInfo userInfo;
    /**
     * Formatted balances handed to VirtualCurrencyAty when the coin or bean button is tapped; they
     * stay "0.00" until a userCenter response replaces them.
     */
    private String coinValue = "0.00", beanValue = "0.00";

    /**
     * Time in milliseconds of the last userCenter request sent; starting at 0 lets the very first
     * call through the two-second throttle.
     */
    private long time = 0;

    private MerchantServiceView merchantService;
    private MStatisticsApi      statisticsApi;

    @Override
    public void onInitViews() {
        tvTitle = findViewById(R.id.tv_title);
        settingGroup = findViewById(R.id.setting_group);
        refresh = findViewById(R.id.refresh);
        ivMerchantType = findViewById(R.id.iv_merchant_type);
        ivSetting = findViewById(R.id.iv_setting);
        ivAgentType = findViewById(R.id.iv_agent_type);
        headGroup = findViewById(R.id.head_group);
        cardHead = findViewById(R.id.card_head);
        tvNickname = findViewById(R.id.tv_nickname);
        myAssets = findViewById(R.id.my_assets);
        stCoin = findViewById(R.id.st_coin);
        stBean = findViewById(R.id.st_bean);
        rvFunction = findViewById(R.id.rv_function);
        merchantService = findViewById(R.id.merchant_service);
        ivExchange = findViewById(R.id.iv_exchange);
        rvTools = findViewById(R.id.rv_tools);

        refresh.setOnRefreshListener(this);
        // All of these views report clicks to onClick, which dispatches on the view id.
        addClick(tvTitle, settingGroup, tvNickname, ivSetting, cardHead, stCoin, stBean, ivExchange);
        mineApi = new MineApi();
        merchantApi = new MerchantApi();
        indexApi = new IndexApi();
        statisticsApi = new MStatisticsApi();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.fgt_mine;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_title:
                LogInterceptorDialog.showLog(getContext());
                break;
            case R.id.iv_setting:
                startActivity(SettingAty.class);
                break;
            case R.id.iv_exchange:
                GlobalMessage.checkExchange(getContext());
                break;
            case R.id.card_head:
            case R.id.tv_nickname:
                startActivity(HomepageAty.class);
                break;
            case R.id.st_coin:
                // Passes the formatted coin balance from the last response, or "0.00" if none has
                // arrived yet.
                VirtualCurrencyAty.start(getContext(), UserType.USER, VirtualCurrencyType.CLOUD_GOLD_COIN, coinValue);
                break;
            case R.id.st_bean:
                VirtualCurrencyAty.start(getContext(), UserType.USER, VirtualCurrencyType.CLOUD_BEAN, beanValue);
                break;
        }
    }

    /**
     * 功能初始化完成
     */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Parses the user JSON from getUserInfo so the header shows known values before the
        // network answers. This local shadows the field, which stays null here.
        UserInfo userInfo = JSON.toObject(getUserInfo(), UserInfo.class);
        ImageLoader.show(getContext(), userInfo.getHead(), cardHead.getImageView(), R.mipmap.ic_logo_round_gray);
        tvNickname.setText(userInfo.getNick());
        stCoin.setText("云金币" + Decimal.format(userInfo.getGolden_coin() + ""));
        stBean.setText("云豆" + userInfo.getGolden_bean());
        initTopFunction();
        initTools();
        // Sends the first userCenter request; the onResume that follows creation calls onRefresh
        // again, and that call falls inside the two-second window, so it is dropped.
        onRefresh();
        indexApi.businessUserAdd(getContext(), "0", 413, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        requestUserCenterInfo();
    }

    private void initTopFunction() {
        // Four columns with four icons gives a single row of shortcuts.
        rvFunction.setLayoutManager(new GridLayoutManager(getContext(), 4));
        topFunctionAdapter = new IconAdapter(getContext());
        topFunctionAdapter.setTextColor(Color.WHITE);
        topFunctionAdapter.setSize(getResources().getDimensionPixelSize(R.dimen.dp_40));
        // Starts the item's activity only when it carries a class; an icon with a null class does
        // nothing on tap.
        topFunctionAdapter.setOnItemClickListener((adapter, view, i) -> {
            Icon      item  = adapter.getItem(i);
            Class<?>clazz = item.getClazz();
            if (clazz != null) {
                Intent intent = new Intent(getContext(), clazz);
                startActivity(intent);
            }
        });
        rvFunction.setAdapter(topFunctionAdapter);
        List<Icon> list = new ArrayList<>();
        list.add(new Icon(R.mipmap.ic_mine_funcation_0, "收藏", CollectAty.class));
        list.add(new Icon(R.mipmap.ic_mine_funcation_1, "购物车", CartAty.class));
        list.add(new Icon(R.mipmap.ic_mine_funcation_2, "红包卡券", RedPacketCardAty.class));
        list.add(new Icon(R.mipmap.ic_mine_funcation_3, "足迹", BrowseAty.class));
        topFunctionAdapter.setItems(list);
    }

    private void initTools() {
        rvTools.setLayoutManager(new LinearLayoutManager(getContext()));
        toolAdapter = new MineToolAdapter(getContext());
        rvTools.setAdapter(toolAdapter);
        // Starts with every role flag false; the real flags arrive with the userCenter response.
        toolAdapter.setItems(false, false, false, false, false);
    }

    private void requestUserCenterInfo() {
        // Example: if the last request was sent at t=10000, a call at t=11500 gives 1500, not
        // above 2000, so it only stops the spinner; a call at t=12001 sends. The timestamp changes
        // only when a request is actually sent.
        if (System.currentTimeMillis() - time > 2000) {
            mineApi.userCenter(getContext(), this);
            time = System.currentTimeMillis();
        }
        else {
            refresh.setRefreshing(false);
        }
    }

    @Override
    public void onRequestSucceed(Request request, String url,
                                 ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        // Responses are matched by URL substring in three separate ifs, so each response is tested
        // against all three branches.
        if (url.contains("userCenter")) {
            // 更新用户信息
            GlobalMessage.updateUser(getContext());
            userInfo = JSON.toObject(body.getData(), UserInfo.class);
            Cache.setUserId(getContext(), userInfo.getId() + "");
            // Writes the fresh user back through setUserInfo, the counterpart of the getUserInfo
            // read in onActivityCreated.
            setUserInfo(JSON.toJson(userInfo));
            ImageLoader.show(getContext(), userInfo.getHead(), cardHead, R.mipmap.ic_logo_round_gray);
            tvNickname.setText(userInfo.getNick());
            // Keeps the formatted values in fields so the coin and bean clicks pass the same
            // numbers the buttons show.
            coinValue = Decimal.format(userInfo.getGolden_coin());
            beanValue = Decimal.format(userInfo.getGolden_bean());
            stCoin.setText("云金币 " + coinValue);
            stBean.setText("云豆 " + beanValue);
            myAssets.setUserInfo(userInfo);

            int     businessExamine = userInfo.getBusiness_examine();
            // Only a business_examine value of exactly 5 counts as a shop.
            boolean isShop          = businessExamine == 5;
            boolean agent           = userInfo.isAgent() || userInfo.isAgent() && userInfo.isPromoter(); // 代理推广员
            boolean team            = userInfo.isTeam() || userInfo.isTeamPromoter();                   // 区域团队
            boolean promoter        = !userInfo.isAgent() && userInfo.isPromoter();                     // 推广员
            boolean staff           = userInfo.isStaff();                                               // 员工
            toolAdapter.setUserInfo(userInfo);
            // Rebuilds the tool rows from five flags, in the order agent, team, promoter, shop,
            // staff, replacing the all-false list set in initTools.
            toolAdapter.setItems(agent, team, promoter, isShop, staff);

            // 代理类别
            if (userInfo.isAgent()) {
                ivAgentType.setVisibility(View.VISIBLE);
                ivAgentType.setImageResource(userInfo.getAgentIcon());
            }
            else {
                ivAgentType.setVisibility(View.GONE);
            }

            // 商家或员工
            if (isShop || staff) {
                if (isShop) {
                    ivMerchantType.setVisibility(View.VISIBLE);
                    merchantService.setVisibility(View.VISIBLE);
                }

                // 为商家时，查询收益
                if (isShop) statisticsApi.orderProfit(getContext(), this);
            }
            // This condition holds exactly when isShop is false, so every non-shop user, staff or
            // not, gets the badge and the service panel hidden. Shops keep what the block above
            // showed.
            if (!isShop && !staff || !isShop && staff) {
                ivMerchantType.setVisibility(View.GONE);
                merchantService.setVisibility(View.GONE);
            }

            // 刷新
            toolAdapter.notifyDataSetChanged();
            // The spinner is cleared only in this branch and in onRequestFailed.
            refresh.setRefreshing(false);
        }
        // 查询商家钱包
        if (url.contains("/index.php/business/wallet")) {
            // Fills the asset view's merchant wallet part whenever a response from the business
            // wallet path arrives.
            WalletInfo merchantWalletInfo = JSON.toObject(body.getData(), WalletInfo.class);
            myAssets.setMerchantWalletInfo(merchantWalletInfo);
        }
        // 收益信息
        if (url.contains("orderProfit")) {
            // Copies today's amount, total profit and locked amount into the merchant service
            // panel.
            StatisticsResult result = JSON.toObject(body.getData(), StatisticsResult.class);
            merchantService.setTodayTurnover(result.getDay_amount());
            merchantService.setTotalTurnover(result.getProfit_amount());
            merchantService.setLockAmount(result.getLock_amount());
        }
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {
        super.onRequestFailed(request, e);
        // Stops the spinner after any failed request, so a pull-to-refresh does not keep spinning.
        refresh.setRefreshing(false);
    }
}
