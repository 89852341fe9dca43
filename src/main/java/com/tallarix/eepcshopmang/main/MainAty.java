/*
 * Hosts the bottom tab bar and swaps the matching fragment into R.id.container when a tab is
 * clicked. Tabs 2 to 4 require a login. Server replies arrive in onRequestSucceed and are told
 * apart by URL substring. For a logged-in user, userCenter starts a chain: if the account is an
 * approved merchant it requests store, and store then requests wallet; each reply is written to
 * Cache. Tab 2's badge count is changed by unread-count replies and by global messages. A
 * login-expired intent, read in onNewIntent, clears the session and goes back to tab 0.
 */
package com.tallarix.eepcshopmang.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.ok.api.JSON;
import androidx.ok.api.OkCookieJar;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.dialog.MessageDialog;
import androidx.ui.core.dialog.MessageDialogCallback;
import androidx.ui.core.recycler.RecyclerAdapter;
import androidx.ui.core.text.Numeric;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.adapter.MainAdapter;
import com.tallarix.eepcshopmang.api.IndexApi;
import com.tallarix.eepcshopmang.api.MerchantApi;
import com.tallarix.eepcshopmang.api.MessageApi;
import com.tallarix.eepcshopmang.api.MineApi;
import com.tallarix.eepcshopmang.api.OrderApi;
import com.tallarix.eepcshopmang.app.BaseActivity;
import com.tallarix.eepcshopmang.app.GlobalMessage;
import com.tallarix.eepcshopmang.dialog.WriteOffSucceedDialog;
import com.tallarix.eepcshopmang.index.ExchangeFgt;
import com.tallarix.eepcshopmang.index.IndexFgt;
import com.tallarix.eepcshopmang.listener.OnGlobalMessageListener;
import com.tallarix.eepcshopmang.message.MessageFgt;
import com.tallarix.eepcshopmang.mine.MineFgt;
import com.tallarix.eepcshopmang.mine.RedPacketCardAty;
import com.tallarix.eepcshopmang.model.MainTab;
import com.tallarix.eepcshopmang.model.MerchantUser;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.model.UserInfo;
import com.tallarix.eepcshopmang.model.WalletInfo;
import com.tallarix.eepcshopmang.order.OrderFgt;
import com.tallarix.eepcshopmang.push.Push;
import com.tallarix.eepcshopmang.service.ReceiptVoiceService;
import com.tallarix.eepcshopmang.type.MainType;
import com.tallarix.eepcshopmang.type.UserType;
import com.tallarix.eepcshopmang.utils.ActivityMessage;
import com.tallarix.eepcshopmang.utils.AppVersion;
import com.tallarix.eepcshopmang.utils.Cache;

import java.util.ArrayList;
import java.util.List;

/**
 * des:主页面
 */
public class MainAty extends BaseActivity implements RecyclerAdapter.OnItemClickListener<MainTab>, OnGlobalMessageListener {
    /**
     * Tab strip laid out as a grid with one column per tab, so all five tabs sit in a single row.
     */
    private RecyclerView rv_tab;
    private MainAdapter adapter;
    private AppVersion appVersion;
    private MineApi mineApi;
    private MerchantApi merchantApi;
    private MessageApi messageApi;
    private IndexApi indexApi;
    /**
     * Time in ms of the last throttled request, shared by onResume and the user-info refresh;
     * starting at 0 makes the first check always pass.
     */
    private long time = 0;
    private MainType mainType;

    /**
     * Opens this activity with isLoginExpired set; NEW_TASK allows a non-activity Context to start
     * it. Only onNewIntent reads that extra, not onCreate.
     */
    public static void loginExpired(Context context) {
        Intent intent = new Intent(context, MainAty.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isLoginExpired", true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppActionBar().hide();
        mineApi = new MineApi();
        messageApi = new MessageApi();
        merchantApi = new MerchantApi();
        indexApi = new IndexApi();
        rv_tab = findViewById(R.id.rv_tab);
        setAppActionBarColor(getResources().getColor(R.color.theme));
        adapter = new MainAdapter(this);
        // Must come after the adapter is built, since createBottomTab attaches it and sets the tab
        // 2 badge.
        createBottomTab();
        // Stores a fixed latitude/longitude pair in Cache, replacing any earlier value each time
        // the activity is created.
        Cache.setLatLng(this, "29.62333", "106.523727");
        // The version check runs only once the user has accepted the agreement.
        if (Cache.isAgreeAgreement(getContext())) {
            appVersion = new AppVersion(this, getPermission());
            appVersion.check(false);
        }
        GlobalMessage.register(getContext(), this);
        // Tab 0's fragment is shown first, matching the tab created with the checked flag set.
        addFragment(IndexFgt.class);
        // Jumps to the message tab; for a logged-out user onItemClick sends them to login instead.
        if (getIntent().getBooleanExtra("isCheckMsg", false)) {
            adapter.performClick(2);
        }
        // Each reply is handled by onRequestSucceed, and userCenter may go on to request store and
        // wallet.
        if (isLogin()) {
            mineApi.userCenter(getContext(), this);
            indexApi.getPayChannel(getContext(), this);
        }
        // A launch URI whose path contains "exchange" opens tab 1.
        if (getIntent().getData() != null) {
            startExchange(getIntent());
        }
        new OrderApi().getAdData(getContext(), "32", this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) return;
        // CHECK_ORDER selects the order tab (3); CITYWIDE_VOUCHER opens RedPacketCardAty without
        // changing tabs.
        if (intent.getSerializableExtra("mainType") != null) {
            mainType = (MainType) intent.getSerializableExtra("mainType");
            if (mainType != null && mainType == MainType.CHECK_ORDER) adapter.performClick(3);
            if (mainType != null && mainType == MainType.CITYWIDE_VOUCHER) {
                //全城代金券
                startActivity(RedPacketCardAty.class);
            }
        }
        // Clears the login in memory, the cookies, the cached login flag and the token, stops the
        // receipt voice service, then opens login and resets to tab 0.
        if (intent.getBooleanExtra("isLoginExpired", false)) {
            setLogin(false);
            OkCookieJar.clear(getContext());
            Cache.setLogin(getContext(), false);
            Cache.setButtonLoginOut(this.getContext(), true);
            Cache.setToken(getContext(), "");
            ReceiptVoiceService.stopService(getContext());
            LoginAty.start(this);
            adapter.performClick(0);
        }
        if (intent.getData() != null) startExchange(intent);
    }

    private void startExchange(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            String host = uri.getHost();
            String path = uri.getPath();
            Log.i(MainAty.class.getSimpleName(), "->startExchange host=" + host + ",path=" + path);
            // Only the path is checked; the host is logged but any host is accepted.
            if (path != null && path.contains("exchange")) adapter.performClick(1);
        }
    }

    @Override
    public void onRequestPermissionsGranted(int requestCode, String[] permissions) {
        super.onRequestPermissionsGranted(requestCode, permissions);
        if (appVersion != null) appVersion.onRequestPermissionsGranted(requestCode, permissions);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: with the last request 1500 ms ago, pastTime is 1500 and nothing is sent, so
        // quick pause/resume cycles don't repeat the unread-count request.
        long pastTime = (System.currentTimeMillis() - time);
        if (isLogin() && pastTime > 2000) {
            requestUnreadMsgCount();
            time = System.currentTimeMillis();
        }
    }

    /**
     * 获取未读消息数量
     */
    private void requestUnreadMsgCount() {
        // The reply comes back to onRequestSucceed under getNoReadCount and replaces the badge
        // count.
        messageApi.getNoReadCount(getContext(), -1, this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        super.onRequestSucceed(request, url, body);
        //更新用户信息
        if (url.contains("userCenter")) {
            setUserInfo(body.getData());

            UserInfo userInfo = JSON.toObject(body.getData(), UserInfo.class);
            Push.setAlias(getContext(), userInfo.getId() + "");
            Cache.setUserId(getContext(), userInfo.getId() + "");
            Cache.setUserPhone(getContext(), userInfo.getPhone());
            Cache.setMerchantPhone(getContext(), userInfo.getPhone());
            Cache.setUserSettingPayPwdStatus(getContext(), userInfo.getIsSetPaypass() == 1);
            boolean isMerchant = (userInfo.getIs_business() == 1);
            int business_examine = userInfo.getBusiness_examine();
            Log.i(MainAty.class.getSimpleName(), "->isMerchant=" + isMerchant + ",business_examine=" + business_examine);
            // Only an approved merchant (5, according to the log text below) gets the voice
            // service and the store request; any other state clears the merchant flag.
            if (isMerchant && business_examine == 5) {
                Cache.setMerchantStatus(getContext(), true);
                ReceiptVoiceService.startService(getContext());
                merchantApi.store(getContext(), this);
            } else {
                Cache.setMerchantStatus(getContext(), false);
                Log.i(MainAty.class.getSimpleName(), "->isMerchant=" + isMerchant + ",business_examine=" + business_examine + " (商家审核状态 0未提交 1-4待审核 5已通过 6失败)");
            }
        }
        if (url.contains("getPayChannel")) Cache.setPayChannel(this.getContext(), body.getData());
        // Reached only after an approved-merchant userCenter reply; its success in turn requests
        // wallet.
        if (url.contains("store")) {
            Cache.setMerchantInfo(getContext(), body.getData());
            MerchantUser merchantUser = JSON.toObject(body.getData(), MerchantUser.class);
            Cache.setMerchantId(getContext(), merchantUser.getId());
            Cache.setMerchantName(getContext(), merchantUser.getName());
            merchantApi.wallet(getContext(), this);
        }
        if (url.contains("wallet")) {
            WalletInfo walletInfo = JSON.toObject(body.getData(), WalletInfo.class);
            Cache.setMerchantSettingPayPwdStatus(getContext(), walletInfo.getIs_set_paypass() == 1);
        }
        if (url.contains("getNoReadCount"))
            setMessageCount(Numeric.parseInt(body.getData()));
    }

    private void createBottomTab() {
        List<MainTab> mainTabs = new ArrayList<>();
        int colorTheme = getResources().getColor(R.color.theme);
        int colorWhite = getResources().getColor(R.color.white);
        int colorBlue = getResources().getColor(R.color.blue_de);
        // List order fixes the positions the rest of this class uses: 0 home, 1 exchange, 2
        // messages, 3 orders, 4 mine.
        mainTabs.add(new MainTab(R.drawable.selector_index, "首页", IndexFgt.class, colorTheme, true));
        mainTabs.add(new MainTab(R.drawable.selector_exchange, "兑换", ExchangeFgt.class, colorBlue, false));
        mainTabs.add(new MainTab(R.drawable.selector_message, "消息", MessageFgt.class, colorWhite, false));
        mainTabs.add(new MainTab(R.drawable.selector_order, "订单", OrderFgt.class, colorWhite, false));
        mainTabs.add(new MainTab(R.drawable.selector_mine, "我的", MineFgt.class, colorTheme, false));

        rv_tab.setLayoutManager(new GridLayoutManager(this, mainTabs.size()));
        rv_tab.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setItems(mainTabs);
        // Resets tab 2's badge to 0 once the items are in place.
        setMessageCount(0);
    }

    /**
     * Position 2 is the message tab, so the badge lives on that item; notifyItemChanged redraws
     * only that cell.
     */
    private void setMessageCount(int number) {
        adapter.getItem(2).setNumber(number);
        adapter.notifyItemChanged(2);
    }

    private int getMessageCount() {
        return adapter.getItem(2).getNumber();
    }

    @Override
    public int getContainerViewResId() {
        return R.id.container;
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_main;
    }

    @Override
    public void onInitViews() {
    }

    @Override
    public void onItemClick(RecyclerAdapter<MainTab> viewRecyclerAdapter, View view, int position) {
        // Positions 2 to 4 need a login; tapping one while logged out opens LoginAty and leaves
        // the current tab selected.
        if (position > 1 && !isLogin()) {
            startActivity(LoginAty.class);
            return;
        }
        // A tab with no fragment class is still marked selected by adapter.check but shows no new
        // content.
        if (adapter.getItem(position).getClazz() != null) {
            setAppActionBarColor(adapter.getItem(position).getStatusColor());
            Bundle bundle = new Bundle();
            // Every tab's fragment receives UserType.USER under the key userType.
            bundle.putSerializable("userType", UserType.USER);
            addFragment(adapter.getItem(position).getClazz(), bundle);
        }
        adapter.check(position);
    }

    @Override
    public void onGlobalMessageReceive(Context context, Intent intent, int msgType) {
        // TYPE_NOTIFY_USER_INFO refreshes user info and shares the 2000 ms throttle with onResume.
        if (msgType == ActivityMessage.TYPE_NOTIFY_USER_INFO && isLogin() && (System.currentTimeMillis() - time) > 2000) {
            mineApi.userCenter(getContext(), this);
            time = System.currentTimeMillis();
        }
        if (msgType == ActivityMessage.TYPE_CHECK_MSG) {
            // Selects tab 1 through the normal click path, so the login rule in onItemClick
            // applies.
            adapter.performClick(1);
        }
        if (msgType == ActivityMessage.TYPE_MSG_COUNT_UPDATE) {
            boolean isAdd = intent.getBooleanExtra("increase", true); //是否是添加
            int number = intent.getIntExtra("count", 0);
            int count = getMessageCount();
            // Example: a badge of 3 with increase=false and count=5 gives -2, which is clamped to
            // 0; if increase is missing it is treated as true.
            count = isAdd ? (count + number) : (count - number);
            setMessageCount(count < 0 ? 0 : count);
        }
        if (msgType == ActivityMessage.TYPE_MSG_COUNT_RESET) {
            setMessageCount(0);
        }
        if (msgType == ActivityMessage.TYPE_MSG_COUNT_SETTING) {
            setMessageCount(intent.getIntExtra("count", 0));
        }
        if (msgType == ActivityMessage.TYPE_MSG_REQUEST) {
            requestUnreadMsgCount();
        }
        if (msgType == ActivityMessage.TYPE_WRITE_OFF_SUCCEED) {
            new WriteOffSucceedDialog(getContext()).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlobalMessage.unregister(this);
        // Stops the voice service that an approved-merchant userCenter reply may have started.
        ReceiptVoiceService.stopService(getContext());
    }

    /**
     * Back does not finish the activity directly; it only asks first.
     */
    @Override
    public void onBackPressed() {
        showExitConfirmDialog();
    }

    private void showExitConfirmDialog() {
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setTitleVisibility(View.GONE);
        dialog.setContent("是否退出" + getResources().getString(R.string.app_name) + "返回桌面？");
        dialog.setOnMessageDialogListener(new MessageDialogCallback() {
            @Override
            public void onMessageDialogConfirm(MessageDialog dialog) {
                super.onMessageDialogConfirm(dialog);
                // Only confirming closes the activity; dismissing the dialog keeps it open.
                MainAty.this.finish();
            }
        });
        dialog.show();
    }
}
