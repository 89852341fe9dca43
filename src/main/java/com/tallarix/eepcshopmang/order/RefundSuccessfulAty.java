/*
 * Confirms a finished refund by showing the refunded amount from the launch intent. It offers two
 * ways out: back to the previous screen, or on to the order's detail.
 */
package com.tallarix.eepcshopmang.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.ui.core.text.Decimal;
import androidx.ui.core.widget.ShapeText;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.app.BaseActivity;

public class RefundSuccessfulAty extends BaseActivity {

    /**
     * Both values travel as String extras; money is formatted for display, and id is read only
     * when the order button is tapped.
     */
    public static void start(Context context, String money, String id) {
        Intent intent = new Intent(context, RefundSuccessfulAty.class);
        intent.putExtra("money", money);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    private TextView tvTag, tvDesc, tvPrice;
    private ShapeText stIndex, stOrder;
    private String money;

    @Override
    public void onInitViews() {
        super.onInitViews();
        tvTag = findViewById(R.id.tv_tag);
        tvDesc = findViewById(R.id.tv_desc);
        tvPrice = findViewById(R.id.tv_price);

        stIndex = findViewById(R.id.st_index);
        stOrder = findViewById(R.id.st_order);
        addClick(stIndex, stOrder);

        money = getIntent().getStringExtra("money");

        // The raw amount goes through Decimal.format and is shown with the ￥ sign in front.
        tvPrice.setText("￥" + Decimal.format(money));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.st_index:
                // Finishing returns to whichever screen launched this one.
                finish();
                break;
            case R.id.st_order:
                // Opens the detail screen of the refunded order.
                OrderDetailAty.start(this, getIntent().getStringExtra("id"));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppActionBar().hide();
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.aty_refund_succeessful;
    }
}
