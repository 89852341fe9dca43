package com.tallarix.eepcshopmang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.ok.api.Request;

import com.sun.net.httpserver.HttpServer;
import com.tallarix.eepcshopmang.api.ApiException;
import com.tallarix.eepcshopmang.api.IndexApi;
import com.tallarix.eepcshopmang.api.SMSApi;
import com.tallarix.eepcshopmang.app.BaseRequestResult;
import com.tallarix.eepcshopmang.app.Configure;
import com.tallarix.eepcshopmang.listener.OnBaseRequestListener;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.scan.ScanCodeAty;
import com.tallarix.eepcshopmang.server.StandInServer;
import com.tallarix.eepcshopmang.utils.Cache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

/**
 * The HTTP rules the jobs rest on, through the app's own Api classes: what is posted arrives as
 * sent, replies reach the listener on the main thread, and refusals, non-JSON replies and refused
 * connections take the paths BaseRequestResult and BaseActivity give them.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRulesTest {

    private StandInServer server;
    private Context app;

    /** What a BaseRequestResult handed on, and on which thread. */
    private ResponseBody succeed;
    private Exception failed;
    private Thread thread;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    private BaseRequestResult result() {
        return new BaseRequestResult(app, new OnBaseRequestListener() {
            @Override
            public void onRequestSucceed(Request request, String url, ResponseBody data) {
                succeed = data;
                thread = Thread.currentThread();
            }

            @Override
            public void onRequestFailed(Request request, Exception e) {
                failed = e;
                thread = Thread.currentThread();
            }
        });
    }

    private static void awaitToast(String text) {
        AppRun.await(() -> text.equals(AppRun.toast()));
    }

    /** Points the app at another address, as the developer switch would. */
    private static void pointAt(String base) {
        Configure.BASE_URL = base;
        androidx.ok.api.Configure.Config().url(-9, base).address(-9);
    }

    @Test
    public void postWithTokenArrivesAsSentAndReplyReachesListenerOnMainThread() {
        String token = server.token("13800000001");
        Cache.setToken(app, token);
        Cache.setLatLng(app, "29.62333", "106.523727");
        new IndexApi().businessUserAdd(app, "", 415, result());
        assertNull(succeed);

        StandInServer.Received received = AppRun.awaitRequest("/index.php/client/businessUserAdd");
        assertEquals("POST", received.method);
        assertEquals(token, received.token);
        assertEquals("2", received.params.get("terminal_id"));
        assertEquals("0", received.params.get("bid"));
        assertEquals("415", received.params.get("act_id"));
        assertEquals("29.62333", received.params.get("gis_alt"));
        assertEquals("106.523727", received.params.get("gis_lng"));
        assertEquals("\u7528\u6237\u884c\u4e3a_\u6253\u5f00\u5546\u5bb6\u9996\u9875", received.params.get("remark"));

        assertTrue(succeed.isSucceed());
        assertEquals("操作成功", succeed.getMsg());
        assertEquals(Thread.currentThread(), thread);
    }

    @Test
    public void refusalShowsTheServerMessageAndTellsTheListener() {
        new SMSApi().registeredGetSms(app, "13900000009", "App", result());
        awaitToast("该手机号未注册");
        assertNull(succeed);
        assertTrue(failed instanceof ApiException);
        assertEquals("该手机号未注册", failed.getMessage());
    }

    @Test
    public void nonJsonReplyShowsBusy() throws Exception {
        HttpServer html = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        html.createContext("/", exchange -> {
            byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(502, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        html.start();
        try {
            pointAt("http://127.0.0.1:" + html.getAddress().getPort());
            new SMSApi().registeredGetSms(app, "13800000001", "App", result());
            awaitToast("系统繁忙，请稍后再试");
            assertNull(succeed);
            assertTrue(failed instanceof ApiException);

            ShadowToast.reset();
            ScanCodeAty screen = AppRun.launch(ScanCodeAty.class);
            new SMSApi().registeredGetSms(screen, "13800000001", "App", screen);
            awaitToast("系统繁忙，请稍后再试");
        } finally {
            html.stop(0);
        }
    }

    @Test
    public void refusedConnectionShowsNetworkError() throws Exception {
        int port;
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        pointAt("http://127.0.0.1:" + port);
        new SMSApi().registeredGetSms(app, "13800000001", "App", result());
        awaitToast("网络异常，请稍后再试");
        assertNull(succeed);
        assertFalse(failed instanceof ApiException);
        assertTrue(failed instanceof java.io.IOException);

        ShadowToast.reset();
        ScanCodeAty screen = AppRun.launch(ScanCodeAty.class);
        new SMSApi().registeredGetSms(screen, "13800000001", "App", screen);
        awaitToast("网络异常，请稍后再试");
    }
}
