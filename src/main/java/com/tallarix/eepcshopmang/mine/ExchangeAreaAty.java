/*
 * Static screen that only sets its title and inflates the exchange area layout, with no data
 * loading.
 */
package com.tallarix.eepcshopmang.mine;

import android.os.Bundle;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.app.BaseActivity;

public class ExchangeAreaAty extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("兑换专区");
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_exchange_area;
    }
}
