/*
 * Two tappable cards, a group card and an exchange card, each showing a balance and a settlement
 * amount. Tapping a card calls check with its position, which moves the highlighted background to
 * that card and reports the position to the listener. Each amount is passed through Decimal.format
 * before display.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ui.core.text.Decimal;

import com.tallarix.eepcshopmang.R;

public class GroupExchangeView extends GroupView implements View.OnClickListener {

    private LinearLayout groupGroup, groupExchange;
    private TextView tvGroupBalance, tvGroupSettlement, tvExchangeBalance, tvExchangeSettlement;
    private OnGroupExchangeItemCheckListener onGroupExchangeItemCheckListener;

    public GroupExchangeView(Context context) {
        super(context);
    }

    public GroupExchangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupExchangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        super.initAttributeSet(context, attrs);
        initView();
    }

    /**
     * Only the two card containers take clicks; the four amount labels are for display only.
     */
    private void initView() {
        groupGroup = findViewById(R.id.group_group);
        tvGroupBalance = findViewById(R.id.tv_group_balance);
        tvGroupSettlement = findViewById(R.id.tv_group_settlement);
        groupExchange = findViewById(R.id.group_exchange);
        tvExchangeBalance = findViewById(R.id.tv_exchange_balance);
        tvExchangeSettlement = findViewById(R.id.tv_exchange_settlement);
        groupGroup.setOnClickListener(this);
        groupExchange.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_group:
                check(0);
                break;
            case R.id.group_exchange:
                check(1);
                break;
        }
    }

    /**
     * Position 0 highlights the group card and 1 the exchange card. Any other value leaves both
     * backgrounds unchanged but is still reported. The listener fires on every call, including
     * direct calls from code and repeat checks of the card that is already highlighted. So setting
     * the first selection in code also triggers a listener that is already set.
     */
    public void check(int position) {
        if (position == 0) {
            groupGroup.setBackgroundResource(R.drawable.shape_sky_ff_5);
            groupExchange.setBackgroundResource(R.drawable.shape_white_5);
        }
        if (position == 1) {
            groupGroup.setBackgroundResource(R.drawable.shape_white_5);
            groupExchange.setBackgroundResource(R.drawable.shape_sky_ff_5);
        }
        if (onGroupExchangeItemCheckListener != null) {
            onGroupExchangeItemCheckListener.onGroupExchangeItemChecked(position);
        }
    }

    /**
     * Each amount setter formats its raw string value with Decimal.format before showing it.
     */
    public void setGroupBalance(String value) {
        tvGroupBalance.setText(Decimal.format(value));
    }

    public void setGroupSettlement(String value) {
        tvGroupSettlement.setText(Decimal.format(value));
    }

    public void setExchangeBalance(String value) {
        tvExchangeBalance.setText(Decimal.format(value));
    }

    public void setExchangeSettlement(String value) {
        tvExchangeSettlement.setText(Decimal.format(value));
    }

    public void setOnGroupExchangeItemCheckListener(OnGroupExchangeItemCheckListener onGroupExchangeItemCheckListener) {
        this.onGroupExchangeItemCheckListener = onGroupExchangeItemCheckListener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_group_exchange;
    }

    public interface OnGroupExchangeItemCheckListener {
        void onGroupExchangeItemChecked(int position);
    }
}
