/*
 * Shows a web page whose title and address come from the launching intent's "name" and "url"
 * extras. initViews runs once from onCreate and configures the view; lifecycle, activity-result
 * and back events are then forwarded to it. Page script can call backToApp on the "Android" object
 * to close the screen and post a ShequEvent, and tel: links are handed to another app.
 */
package com.tallarix.eepcshopmang.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.dialog.LoadingDialog;
import com.tallarix.eepcshopmang.eventbus.ShequEvent;
import com.tallarix.eepcshopmang.view.AdvancedWebView;
import com.tallarix.eepcshopmang.view.TopNvgBar5;

import org.greenrobot.eventbus.EventBus;

public class DsWebViewActivity extends AppCompatActivity implements AdvancedWebView.Listener{

	/**
	 * Created in initViews; the listener callbacks below use it, so they rely on initViews having
	 * run.
	 */
	private LoadingDialog dialog;
	private AdvancedWebView webView;

	@Override
	 protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  setContentView(R.layout.activity_about_web);
		  initViews();
	}

	/**
	 * Must run first, because onResume, onPause and the other forwarding methods use the webView
	 * field assigned here.
	 */
	protected void initViews() {
		Intent intent = getIntent();
		String name = intent.getStringExtra("name");
		String url = intent.getStringExtra("url");
		TopNvgBar5 top_nvg_bar = (TopNvgBar5) findViewById(R.id.top_nvg_bar);
		top_nvg_bar.setTitle(name);
		top_nvg_bar.setMyOnClickListener(new TopNvgBar5.MyOnClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}

			@Override
			public void onRightClick() {
			}
		});

		dialog = new LoadingDialog(this, R.style.dialog, "加载中");
		dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
		webView=(AdvancedWebView)findViewById(R.id.acw_webview);
		WebSettings setting=webView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		// Page script reaches WebAppInterface as Android.backToApp(), which needs the JavaScript
		// setting enabled above.
		webView.addJavascriptInterface(new WebAppInterface(), "Android");
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.removeJavascriptInterface("searchBoxJavaBredge_");
		webView.loadUrl(url);
		WebSettings webSettings=webView.getSettings();

		webSettings.setDefaultTextEncodingName("utf-8");

		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Returning true for a tel: link sends it to an ACTION_VIEW handler and keeps the current
		// page; false lets the web view load every other URL itself.
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//接收并处理拨打电话的请求
				if(url.startsWith("tel:")){
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
					return true;
				}
				return false;
			}
		});


		
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPause() {
		webView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		webView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		webView.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onBackPressed() {
		// When the view returns false the activity stays open; only true reaches the default back
		// handling.
		if (!webView.onBackPressed()) { return; }
		super.onBackPressed();
	}

	/**
	 * Its annotated methods run when page script calls them, on a WebView thread rather than the
	 * main thread.
	 */
	public class WebAppInterface {
		@JavascriptInterface
        @SuppressLint("JavascriptInterface")
		public void backToApp() {
			finish();
			EventBus.getDefault().post(new ShequEvent());
		}
	}
	/**
	 * Finish and error both dismiss the dialog, so a failed load does not leave it showing.
	 */
	@Override
	public void onPageStarted(String url, Bitmap favicon) {
		dialog.show();
	}

	@Override
	public void onPageFinished(String url) {
		dialog.dismiss();
	}

	@Override
	public void onPageError(int errorCode, String description, String failingUrl) {
		dialog.dismiss();
	}

	@Override
	public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

	}

	@Override
	public void onExternalPageRequest(String url) {

	}
}
