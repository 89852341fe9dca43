package com.tallarix.eepcshopmang.activity;

import android.os.Bundle;

/**
 * 发现详情网页:"type" 为发现 id,"name" 为标题
 */
public class MyWebViewActivity extends DsWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", "http://shop.example/common/discoverDetail/" + getIntent().getStringExtra("type"));
        super.onCreate(savedInstanceState);
    }
}
