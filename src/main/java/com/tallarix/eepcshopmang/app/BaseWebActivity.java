package com.tallarix.eepcshopmang.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.main.WebAty;
import com.tallarix.eepcshopmang.type.WebType;

/**
 * Web page screen. It opens the "url" extra in a WebView under the "title" extra; links stay in
 * the page, and Back goes back in the page history first.
 */
public class BaseWebActivity extends BaseActivity {

    protected WebView webView;

    /**
     * Opens an agreement page by its type.
     */
    public static void start(Context context, WebType type) {
        if (type == WebType.USER_AGREEMENT) {
            start(context, "用户协议", "https://app.example/agreement/yhxy.html");
        }
        if (type == WebType.PRIVACY_AGREEMENT) {
            start(context, "隐私政策", "https://app.example/agreement/yszc.html");
        }
    }

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebAty.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_web;
    }

    @Override
    public void onInitViews() {
        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

}
