/*
 * Result screen shown after a withdrawal. start puts the amount and the description into the
 * intent extras "money" and "desc", and onInitViews reads them back under the same keys to fill
 * the price and description text. The OK button only finishes the activity, returning to whatever
 * screen started it.
 */
package com.tallarix.eepcshopmang.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.ui.core.widget.ShapeButton;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.app.BaseActivity;

public class WithdrawalSuccessAty extends BaseActivity {

    private ImageView ivStatus;
    private TextView tvStatus;
    private TextView tvPrice;
    private TextView tvDesc;
    private TextView tvDesc2;
    private ShapeButton sbtOk;

    /**
     * Both values travel as strings, so the caller formats the amount before passing it. It is
     * shown after a ￥ sign exactly as given.
     */
    public static void start(Context context, String money, String desc) {
        Intent intent = new Intent(context, WithdrawalSuccessAty.class);
        intent.putExtra("money", money);
        intent.putExtra("desc", desc);
        context.startActivity(intent);
    }

    @Override
    public void onInitViews() {
        ivStatus = findViewById(R.id.iv_status);
        tvStatus = findViewById(R.id.tv_status);
        tvPrice = findViewById(R.id.tv_price);
        tvDesc = findViewById(R.id.tv_desc);
        tvDesc2 = findViewById(R.id.tv_desc_2);
        sbtOk = findViewById(R.id.sbt_ok);
        addClick(sbtOk);

        // getStringExtra returns null for a missing key, and string concatenation then shows
        // ￥null. The keys here must match the ones written in start.
        tvPrice.setText("￥" + getIntent().getStringExtra("money"));
        tvDesc.setText(getIntent().getStringExtra("desc"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sbt_ok:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("结果详情");
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_withdrawal_success;
    }
}
