/*
 * Sound settings screen. Tapping the personal row flips an in-memory toggle and swaps its icon.
 * The three checkboxes report their changes to onCheckedChanged, whose body is empty.
 */
package com.tallarix.eepcshopmang.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.app.BaseActivity;

public class VoiceAty extends BaseActivity implements CompoundButton.OnCheckedChangeListener{
    /**
     * Starts false each time the screen opens and is kept only in memory, so the icon state is not
     * saved anywhere.
     */
    private boolean audioToggle;


    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_voice;
    }

    @Override
    public void onInitViews() {
        rlPersonal = findViewById(R.id.rl_personal);
        tvLabel1 = findViewById(R.id.tv_label_1);
        ivToggle = findViewById(R.id.iv_toggle);
        cbMessage = findViewById(R.id.cb_message);
        cbReceive = findViewById(R.id.cb_receive);
        cbPay = findViewById(R.id.cb_pay);
        addClick(rlPersonal);
        cbMessage.setOnCheckedChangeListener(this);
        cbReceive.setOnCheckedChangeListener(this);
        cbPay.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_personal:
                 audioToggle = !audioToggle;
                 // Each tap inverts the flag; for example, going from false to true shows
                 // ic_toggle_on, and the next tap brings back ic_toggle_off.
                 ivToggle.setImageResource(audioToggle?R.mipmap.ic_toggle_on:R.mipmap.ic_toggle_off);
                 break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private RelativeLayout rlPersonal;
    private TextView tvLabel1;
    private ImageView ivToggle;
    private CheckBox cbMessage;
    private CheckBox cbReceive;
    private CheckBox cbPay;



    /**
     * With an empty body, a checkbox change only changes that checkbox's own checked state.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
