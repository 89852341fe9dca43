/*
 * Shows two tappable code rows, a profit code and a promotional code, each with a formatted value,
 * and keeps one of them checked. A tap maps its row to index 0 or 1 and goes through check. check
 * updates the rows through LinearLayoutSetting and then tells the optional listener, so calling
 * check directly behaves the same as a tap.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.ui.core.text.Decimal;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.utils.LinearLayoutSetting;

/**
 * 表示锁码视图。
 */
public class LockCodeView extends GroupView implements View.OnClickListener {

    private LinearLayout groupProfit;
    private TextView tvProfit;
    private LinearLayout groupPromotionalCode;
    private TextView tvPromotional;
    /**
     * The array order gives each index its meaning: 0 is the profit row and 1 is the promotional
     * row, matching the values onClick passes to check.
     */
    private LinearLayout[] groups;

    private OnLockCodeItemCheckListener onLockCodeItemCheckListener;

    /**
     * 构造方法。
     *
     * @param context 上下文对象。
     * @param attrs   属性组。
     */
    public LockCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造方法。
     *
     * @param context  上下文对象。
     * @param attrs    属性组。
     * @param defStyle 默认风格。
     */
    public LockCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 构造方法。
     *
     * @param context 上下文。
     */
    public LockCodeView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_lock_code;
    }

    @Override
    protected void initAttributeSet(Context context, AttributeSet attrs) {
        super.initAttributeSet(context, attrs);
        groupProfit = findViewById(R.id.group_profit);
        tvProfit = findViewById(R.id.tv_profit);
        groupPromotionalCode = findViewById(R.id.group_promotional_code);
        tvPromotional = findViewById(R.id.tv_promotional);
        // The view is its own click listener, so taps on both rows reach onClick below.
        groupProfit.setOnClickListener(this);
        groupPromotionalCode.setOnClickListener(this);
        groups = new LinearLayout[]{groupProfit, groupPromotionalCode};
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_profit:
                // 收益码。
                check(0);
                break;
            case R.id.group_promotional_code:
                // 推广码。
                check(1);
                break;
        }
    }

    /**
     * 选中某个锁码。
     *
     * @param index 锁码索引。
     */
    public void check(int index) {
        // The listener is called only after the rows have been updated, and it is skipped when
        // none is set.
        LinearLayoutSetting.check(groups, index);
        if (onLockCodeItemCheckListener != null) onLockCodeItemCheckListener.onLockCodeItemChecked(index);
    }

    /**
     * 设置收益码的值。
     *
     * @param value 收益码的值。
     */
    public void setLockProfit(String value) {
        // The raw string goes through Decimal.format before it is displayed; setPromotionalCode
        // does the same for the other row.
        tvProfit.setText(Decimal.format(value));
    }

    /**
     * 设置推广码的值。
     *
     * @param value 推广码的值。
     */
    public void setPromotionalCode(String value) {
        tvPromotional.setText(Decimal.format(value));
    }

    /**
     * 设置锁码的选中监听器。
     *
     * @param onLockCodeItemCheckListener 锁码的选中监听器。
     */
    public void setOnLockCodeItemCheckListener(OnLockCodeItemCheckListener onLockCodeItemCheckListener) {
        this.onLockCodeItemCheckListener = onLockCodeItemCheckListener;
    }

    /**
     * Receives the index that was passed to check, whether it came from a tap or from a direct
     * call.
     */
    public interface OnLockCodeItemCheckListener {

        /**
         * 被选中时发生。
         *
         * @param index 当前被选中的锁码索引。
         */
        void onLockCodeItemChecked(int index);

    }

}
