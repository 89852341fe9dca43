/*
 * Quantity stepper with minus and plus buttons that keeps value between min, which defaults to 1,
 * and max, where -1 means no upper limit. Each click records its direction in add. If afterChange
 * is false the step is applied at once, and the listener is notified in both cases. With
 * afterChange set, the listener decides whether to call addOne or reduceOne. getValue parses the
 * displayed text, so the text is the value the caller sees.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallarix.eepcshopmang.R;

/**
 * @Description: 购物车数量
 */

public class CartNumber extends FrameLayout implements View.OnClickListener {

    private ImageView ivReduce, ivAdd;
    private TextView tvValue;
    private int min = 1;
    /**
     * Starts equal to the default min of 1.
     */
    private int value = min;
    /**
     * -1 turns off the upper clamp in addOne.
     */
    private int max = -1;
    /**
     * When true, a click leaves the number unchanged and only notifies the listener.
     */
    private boolean afterChange;
    /**
     * Direction of the most recent click, read through isAdd inside the listener.
     */
    private boolean add;


    public CartNumber(Context context) {
        super(context);
        initAttributeSet(context, null);
    }

    public CartNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributeSet(context, attrs);
    }

    public CartNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributeSet(context, attrs);
    }

    private void initAttributeSet(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.widget_cart_number, this, true);

        ivReduce = findViewById(R.id.iv_reduce);
        tvValue = findViewById(R.id.tv_value);
        ivAdd = findViewById(R.id.iv_add);

        ivReduce.setOnClickListener(this);
        ivAdd.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_reduce:
                add = false;
                // The listener is called whether or not the step was applied.
                if (!isAfterChange()) {
                    reduceOne();
                }
                if (null != onCartNumberChangeListener) {
                    onCartNumberChangeListener.onCartNumberChanged(this);
                }
                break;
            case R.id.iv_add:
                add = true;
                Log.i("RRL", "-->" + isAfterChange());
                if (!isAfterChange()) {
                    addOne();
                }
                if (null != onCartNumberChangeListener) {
                    onCartNumberChangeListener.onCartNumberChanged(this);
                }
                break;
        }
    }

    public boolean isAdd() {
        return add;
    }

    public void setAfterChange(boolean afterChange) {
        this.afterChange = afterChange;
    }

    public boolean isAfterChange() {
        return afterChange;
    }

    /**
     * Decrements and then clamps. With value 1 and min 1, it goes to 0 and is set back to 1.
     */
    public void reduceOne() {
        value--;
        if (value < min) {
            value = min;
        }
        tvValue.setText(String.valueOf(value));
    }

    /**
     * With max 5 and value 5, it goes to 6 and is set back to 5. With max -1 it is never clamped.
     */
    public void addOne() {
        value++;
        if (max > -1) {
            if (value > max) {
                value = max;
            }
        }
        tvValue.setText(String.valueOf(value));
    }

    /**
     * The current value is not re-clamped. The new bound applies from the next step.
     */
    public void setMin(int min) {
        this.min = min;
    }

    public void setMax(int max) {
        this.max = max;
    }

    /**
     * Writes the value as given, without checking min or max.
     */
    public void setValue(int value) {
        this.value = value;
        tvValue.setText(String.valueOf(value));
    }

    public int getValue() {
        // Parses the displayed text, so it returns the last value written by setValue or a step.
        return Integer.parseInt(tvValue.getText().toString());
    }

    private OnCartNumberChangeListener onCartNumberChangeListener;

    public void setOnCartNumberChangeListener(OnCartNumberChangeListener onCartNumberChangeListener) {
        this.onCartNumberChangeListener = onCartNumberChangeListener;
    }

    public interface OnCartNumberChangeListener {
        void onCartNumberChanged(CartNumber cartNumber);
    }
}
