package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.ui.core.text.Text;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.app.Configure;
import com.tallarix.eepcshopmang.model.CommodityDetail;

/**
 * 图文详情: the commodity's HTML details, images included. Relative image paths resolve against
 * the app's server.
 */
public class CommodityGraphicsView extends CommodityDetailView {

    private WebView webView;

    public CommodityGraphicsView(Context context) {
        super(context);
    }

    public CommodityGraphicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommodityGraphicsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        super.initAttributeSet(context, attrs);
        webView = findViewById(R.id.web_view);
    }

    @Override
    public void notifyDetailChanged(CommodityDetail detail) {
        super.notifyDetailChanged(detail);
        String html = "<style>img{max-width:100%;height:auto;}</style>" + Text.from(detail.getDetails());
        webView.loadDataWithBaseURL(Configure.BASE_URL, html, "text/html", "utf-8", null);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_commodity_graphics;
    }
}
