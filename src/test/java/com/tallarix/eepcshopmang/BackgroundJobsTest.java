package com.tallarix.eepcshopmang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallarix.eepcshopmang.dialog.AgreementDialog;
import com.tallarix.eepcshopmang.dialog.LogInterceptorDialog;
import com.tallarix.eepcshopmang.index.CitySelectAty;
import com.tallarix.eepcshopmang.main.MainAty;
import com.tallarix.eepcshopmang.merchant.ReceiptRecordAty;
import com.tallarix.eepcshopmang.message.MessageFgt;
import com.tallarix.eepcshopmang.mine.AboutAty;
import com.tallarix.eepcshopmang.mine.SettingAty;
import com.tallarix.eepcshopmang.order.OrderDetailAty;
import com.tallarix.eepcshopmang.push.Push;
import com.tallarix.eepcshopmang.server.StandInServer;
import com.tallarix.eepcshopmang.service.ReceiptVoiceService;
import com.tallarix.eepcshopmang.utils.Cache;
import com.tallarix.eepcshopmang.wxapi.WXPayEntryActivity;
import com.baidu.location.LocationClient;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * The background jobs as the app starts them, against the backend stand-in and
 * the SDK stand-ins: the SDKs started by the agreement and the located city, the receipt voice
 * service, push alias and notification opens, the version check with its download, the request
 * log, behaviour tracking, in-app messages and the WeChat payment callback.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    private static final String USER = "13800000001";
    private static final String MERCHANT = "13800000002";

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppRun.freshServer();
        app = RuntimeEnvironment.getApplication();
        Cache.setFirstUse(app, false);
    }

    /** Leaves the device position and a clean stand-in (the version tests publish a newer one) to others. */
    @After
    public void tearDown() throws Exception {
        LocationClient.setDevicePosition(29.62333, 106.523727, "重庆市", "重庆市", "渝北区", "中国重庆市渝北区");
        AppRun.freshServer();
    }

    @Test
    public void agreeingOnHomeStartsSdksAndLocatesCity() throws Exception {
        LocationClient.setDevicePosition(30.657, 104.066, "四川省", "成都市", "锦江区", "四川省成都市锦江区");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        assertFalse(app.getDatabasePath("ui_core_sqlite.db").exists());
        MainAty main = AppRun.launch(MainAty.class);

        assertTrue(AppRun.dialog() instanceof AgreementDialog);
        AppRun.click(AppRun.dialog().findViewById(R.id.tv_yes));
        assertTrue(AppRun.texts(AppRun.dialog().getWindow().getDecorView()).contains("根据您的位置信息为您推荐周边的生活商家"));
        AppRun.click(AppRun.dialog().findViewById(R.id.ui_core_confirm));

        assertTrue(Cache.isAgreeAgreement(app));
        assertTrue("SQLite not started", app.getDatabasePath("ui_core_sqlite.db").exists());
        assertEquals("成都市", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
        AppRun.click(main.findViewById(R.id.tv_city));
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(CitySelectAty.class.getName(), pick.getComponent().getClassName());
        assertEquals("锦江区", pick.getStringExtra("district"));
        assertEquals("30.657", Cache.getLat(app));
    }

    @Test
    public void receiptVoiceServicePlaysReceiptAndRefreshesRecords() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        AppRun.login(MERCHANT);
        AppRun.launch(MainAty.class);
        AppRun.awaitRequest("/index.php/client/userCenter");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ReceiptVoiceService.class.getName(), started.getComponent().getClassName());

        ReceiptRecordAty records = AppRun.launch(ReceiptRecordAty.class);
        // a customer pays by the collection code
        server.table("scan_money_record").add(new JSONObject().put("id", 801).put("user_id", 2)
                .put("tag", "扫码收款").put("cur_amount", "25.00").put("intime", "2024-05-04 09:00"));
        assertFalse(AppRun.texts(records).contains("￥25"));
        Robolectric.buildService(ReceiptVoiceService.class, started).create().startCommand(0, 1);

        assertEquals(Cache.getToken(app), AppRun.awaitRequest("/business/queryScanMoneyRecord").token);
        AppRun.await(() -> !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(server.base() + "/voice/801.mp3"), players.get(0).getDataSource());
        AppRun.await(() -> "已更新记录".equals(AppRun.toast()));
        AppRun.await(() -> AppRun.texts(records).contains("￥25"));
    }

    @Test
    public void pushAliasSetForUserAndDeletedOnLogout() throws Exception {
        // the next start of the app, the agreement stored, starts the push service
        Cache.setAgreeAgreement(app, true);
        app.onCreate();
        server = AppRun.server();
        AppRun.login(USER);
        AppRun.launch(MainAty.class);
        AppRun.awaitRequest("/index.php/client/userCenter");

        assertEquals("1", Push.getPushAlias(app).getAlias());
        assertEquals(0, Push.getPushAliasCode(app));
        assertTrue(Push.getAliasSucceedInterval(app) < 10000);

        SettingAty setting = AppRun.launch(SettingAty.class);
        AppRun.click(setting.findViewById(R.id.exit_btn));
        AppRun.click(AppRun.dialog().findViewById(R.id.ui_core_confirm));
        assertNull(Push.getPushAlias(app));
        assertFalse(Cache.isLogin(app));
        assertEquals(ReceiptVoiceService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void openedMessagePushShowsMessageTab() throws Exception {
        AppRun.login(USER);
        open("{\"skip_type\":\"msg\"}");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainAty.class.getName(), intent.getComponent().getClassName());

        MainAty main = AppRun.launch(MainAty.class, intent);
        RecyclerView tabs = main.findViewById(R.id.rv_tab);
        assertTrue(tabs.getLayoutManager().findViewByPosition(2).findViewById(R.id.tv_name).isSelected());
        assertTrue(main.getSupportFragmentManager()
                .findFragmentByTag(MessageFgt.class.getName()).isVisible());
    }

    @Test
    public void pushOpenRoutesByType() {
        open("{\"skip_type\":\"order_consumption\",\"order_id\":205}");
        Intent order = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderDetailAty.class.getName(), order.getComponent().getClassName());
        assertEquals("205", order.getStringExtra("id"));

        open("{\"skip_type\":\"unknown\"}");
        open("{}");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        server.table("version").get(0).put("android_ver", "1.1").put("android_update_content", "修复已知问题")
                .put("android_url", server.base() + "/download/eepcshopmang.apk");
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Cache.setAgreeAgreement(app, true);
        MainAty main = AppRun.launch(MainAty.class);
        AppRun.awaitRequest("/index.php/client/getVersion");

        Dialog update = AppRun.dialog();
        assertTrue(AppRun.texts(update.getWindow().getDecorView()).contains("修复已知问题"));
        AppRun.click(update.findViewById(R.id.ui_core_confirm));
        AppRun.awaitRequest("/download/eepcshopmang.apk");
        Intent install = awaitStarted(main, Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.tallarix.eepcshopmang.fileProvider/cache/download/eepcshopmang.apk",
                install.getData().toString());
        assertFalse(main.isFinishing());
    }

    @Test
    public void versionCheckRules() throws Exception {
        // same version: only the manual check says so
        AboutAty about = AppRun.launch(AboutAty.class);
        AppRun.click(about.findViewById(R.id.tv_version));
        AppRun.awaitRequest("/index.php/client/getVersion");
        assertEquals("已是最新版本", AppRun.toast());

        // newer, but installing unknown apps not allowed: the settings page is offered
        server.table("version").get(0).put("android_ver", "1.0.1");
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        AppRun.click(about.findViewById(R.id.tv_version));
        AppRun.await(() -> AppRun.dialog() != null && AppRun.dialog().isShowing());
        assertTrue(AppRun.texts(AppRun.dialog().getWindow().getDecorView()).contains("发现新版本，是否更新下载。"));
        AppRun.click(AppRun.dialog().findViewById(R.id.ui_core_confirm));
        assertTrue(AppRun.texts(AppRun.dialog().getWindow().getDecorView()).contains("允许安装未知来源应用？"));
        AppRun.click(AppRun.dialog().findViewById(R.id.ui_core_confirm));
        assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                shadowOf(about).getNextStartedActivity().getAction());
    }

    @Test
    public void requestLogShownInDeveloperModeAndCopied() throws Exception {
        AboutAty about = AppRun.launch(AboutAty.class);
        View label = about.findViewById(R.id.tv_version_label);
        for (int i = 0; i < 8; i++) AppRun.click(label);
        assertEquals("已开启开发者模式", AppRun.toast());
        AppRun.click(about.findViewById(R.id.tv_version));
        AppRun.awaitRequest("/index.php/client/getVersion");

        View title = about.getAppActionBar().getTitleView();
        for (int i = 0; i < 7; i++) AppRun.click(title);
        Dialog log = AppRun.dialog();
        assertTrue(log instanceof LogInterceptorDialog);
        RecyclerView rows = log.findViewById(R.id.rv_content);
        TextView url = null;
        for (int i = 0; i < rows.getChildCount() && url == null; i++) {
            TextView row = rows.getChildAt(i).findViewById(R.id.tv_url);
            if (row.getText().toString().equals(server.base() + "/index.php/client/getVersion")) url = row;
        }
        assertNotNull("getVersion not in the log", url);
        AppRun.click(url);
        assertEquals("复制成功", AppRun.toast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void homeVisitTrackedOnlyWithSession() throws Exception {
        AppRun.launch(MainAty.class);
        AppRun.awaitRequest("/index.php/client/getAdData");
        assertNull(server.last("/index.php/client/businessUserAdd"));

        AppRun.login(USER);
        AppRun.launch(MainAty.class);
        AppRun.awaitRequest("/index.php/client/businessUserAdd");
        JSONObject visit = server.table("behaviour").get(0);
        assertEquals("408", visit.getString("act_id"));
        assertEquals("2", visit.getString("terminal_id"));
        assertEquals(1, visit.getInt("user_id"));
        assertEquals(Cache.getLat(app), visit.getString("gis_alt"));
    }

    @Test
    public void readingAllMessagesClearsTabBadge() throws Exception {
        AppRun.login("13800000003");
        MainAty main = AppRun.launch(MainAty.class);
        AppRun.awaitRequest("/index.php/client/getNoReadCount");
        RecyclerView tabs = main.findViewById(R.id.rv_tab);
        TextView badge = tabs.getLayoutManager().findViewByPosition(2).findViewById(R.id.tv_num);
        AppRun.await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());

        AppRun.click(tabs.getLayoutManager().findViewByPosition(2));
        AppRun.click(main.findViewById(R.id.tv_all_read));
        AppRun.click(AppRun.dialog().findViewById(R.id.ui_core_confirm));
        AppRun.awaitRequest("/index.php/client/allMsgRead");
        AppRun.await(() -> badge.getVisibility() != View.VISIBLE);
    }

    @Test
    public void weChatPaymentResultHandedBack() throws Exception {
        // WeChat answers a payment by starting the app's entry activity with the result and its checksum
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.prepayId = "wx201";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp", wechat = "com.tencent.mm";
        int sdk = 638067200;
        Intent intent = new Intent(app, WXPayEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", sdk).putExtra("_mmessage_appPackage", wechat)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, sdk, wechat));
        Activity entry = AppRun.launch(WXPayEntryActivity.class, intent);
        assertEquals("支付成功", AppRun.toast());
        assertTrue(entry.isFinishing());
    }

    /** Delivers a notification open as the push service does. */
    private void open(String extras) {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
        AppRun.idle();
    }

    private Intent awaitStarted(Activity from, String action) {
        Intent[] found = new Intent[1];
        AppRun.await(() -> {
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
                if (action.equals(i.getAction())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
