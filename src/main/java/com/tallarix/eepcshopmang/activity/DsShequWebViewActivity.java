package com.tallarix.eepcshopmang.activity;

/**
 * 社区网页:同 DsWebViewActivity("name" 为标题,"url" 为网址)
 */
public class DsShequWebViewActivity extends DsWebViewActivity {
}
