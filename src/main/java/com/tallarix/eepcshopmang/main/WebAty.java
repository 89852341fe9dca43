package com.tallarix.eepcshopmang.main;

import com.tallarix.eepcshopmang.app.BaseWebActivity;

/**
 * des:Web 页面
 */
public class WebAty extends BaseWebActivity {
}
