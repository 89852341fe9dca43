/*
 * Merchant dashboard card with three tappable amount groups (today's turnover, total turnover and
 * total profit), each opening a detail screen, plus a link to the merchant center.
 * initAttributeSet looks up the views and routes their clicks to onClick, which picks a screen by
 * view id. Owners push amounts in through the three setters, which format them and prefix the ￥
 * sign.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Time;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.merchant.AssetsAty;
import com.tallarix.eepcshopmang.merchant.MerchantCenterAty;
import com.tallarix.eepcshopmang.merchant.TurnoverDetailAty;
import com.tallarix.eepcshopmang.type.AssetsType;

public class MerchantServiceView extends GroupView implements View.OnClickListener {

    private LinearLayout groupTodayTurnover;
    private LinearLayout groupTotalTurnover;
    private LinearLayout groupTotalProfit;
    private TextView tvMerchantCenter;
    private TextView tvTodayTurnover;
    private View vDivider;
    private TextView tvTotalTurnover;
    private TextView tvTotalProfit;

    public MerchantServiceView(Context context) {
        super(context);
    }

    public MerchantServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MerchantServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        // Views are looked up after super.initAttributeSet, so these ids must be present in the
        // layout returned by getLayoutResId.
        super.initAttributeSet(context, attrs);
        initView();
    }


    private void initView() {
        tvMerchantCenter = findViewById(R.id.tv_merchant_center);
        tvTodayTurnover = findViewById(R.id.tv_today_turnover);
        vDivider = findViewById(R.id.v_divider);
        tvTotalTurnover = findViewById(R.id.tv_total_turnover);
        groupTodayTurnover = findViewById(R.id.group_today_turnover);
        groupTotalTurnover = findViewById(R.id.group_total_turnover);
        groupTotalProfit = findViewById(R.id.group_total_profit);
        tvTotalProfit = findViewById(R.id.tv_total_profit);

        // Clicks are taken by the center link and the three containing groups, not the inner
        // amount texts, so a tap anywhere in a group counts.
        tvMerchantCenter.setOnClickListener(this);
        groupTodayTurnover.setOnClickListener(this);
        groupTotalTurnover.setOnClickListener(this);
        groupTotalProfit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_merchant_center:
                MerchantCenterAty.start(getContext());
                break;
            case R.id.group_today_turnover:
                // Today's date as yyyy-MM-dd is the only argument the turnover detail screen
                // receives.
                String today = Time.now("yyyy-MM-dd");
                TurnoverDetailAty.start(getContext(), today);
                break;
            case R.id.group_total_turnover:
                // Both total groups open the same assets screen and differ only in the AssetsType:
                // TURNOVER here, PROMOTE for the profit group.
                AssetsAty.start(getContext(), AssetsType.TURNOVER);
                break;
            case R.id.group_total_profit:
                AssetsAty.start(getContext(), AssetsType.PROMOTE);
                break;

        }
    }

    public void setTodayTurnover(String todayTurnover) {
        // Amounts arrive as strings and go through Decimal.format before the ￥ prefix is added.
        this.tvTodayTurnover.setText("￥" + Decimal.format(todayTurnover));
    }

    public void setTotalTurnover(String totalTurnover) {
        this.tvTotalTurnover.setText("￥" + Decimal.format(totalTurnover));
    }

    public void setLockAmount(String lockAmount) {
        // The lock amount is written into the total-profit text view; there is no separate view
        // for it.
        tvTotalProfit.setText("￥" + Decimal.format(lockAmount));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_merchant_service;
    }
}
