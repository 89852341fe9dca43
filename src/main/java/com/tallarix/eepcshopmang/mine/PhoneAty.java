/*
 * Shows the phone account screen. Tapping the code button starts an SMSTimer countdown on that
 * same button.
 */
package com.tallarix.eepcshopmang.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.ui.core.util.SMSTimer;
import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.app.BaseActivity;

//手机号页面
public class PhoneAty extends BaseActivity {
    private LinearLayout llSms;
    private ShapeButton btnCode,btnOk;
    private SMSTimer timer;
    @Override
    public void onInitViews() {
        llSms=findViewById(R.id.ll_sms);
        btnCode=findViewById(R.id.btn_code);
        btnOk=findViewById(R.id.btn_ok);
        addClick(btnCode,btnOk);
        // The timer is bound to btnCode and drives its countdown from the moment start is called.
        timer=new SMSTimer(btnCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_code:
                // The countdown starts straight from the click, with no request made first.
                timer.start();
                break;
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("手机账号");
    }
}
