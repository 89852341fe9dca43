package com.tallarix.eepcshopmang.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 网页:随页面的生命周期暂停、恢复和销毁;返回键先回到上一页
 */
public class AdvancedWebView extends WebView {

    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent);

        void onExternalPageRequest(String url);
    }

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onDestroy() {
        destroy();
    }

    /**
     * No file chooser is opened, so no result is waited for.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    /**
     * Goes back a page and returns false while there is one; true when the page may close.
     */
    public boolean onBackPressed() {
        if (canGoBack()) {
            goBack();
            return false;
        }
        return true;
    }
}
