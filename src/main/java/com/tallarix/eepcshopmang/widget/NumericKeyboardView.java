/*
 * Builds a numeric keypad from a layout once this view has been inflated from XML, and reports
 * each key press as a string to a single listener. onFinishInflate walks the keypad's rows, wires
 * each text or image key, then adds the keypad as a child. Android calls onFinishInflate only for
 * views inflated from XML, so an instance built in code gets no keys.
 */
package com.tallarix.eepcshopmang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tallarix.eepcshopmang.R;

/**
 * 数字键盘
 */
public class NumericKeyboardView extends FrameLayout {

    private OnKeyClickListener onKeyClickListener;

    /**
     * Key string sent for any image key, which acts as the clear key.
     */
    public static final String KEY_CLEAR = "X";

    public interface OnKeyClickListener {

        /**
         * @param view view
         * @param key  点击Key
         */
        void onKeyClick(View view, String key);
    }

    public NumericKeyboardView(@NonNull Context context) {
        super(context);
    }

    public NumericKeyboardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NumericKeyboardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The root must be a LinearLayout whose children are all LinearLayout rows; any other
        // child type makes the casts throw.
        LinearLayout keyboard = (LinearLayout) inflate(getContext(), R.layout.view_numeric_keyboard, null);

        int rowCount = keyboard.getChildCount();
        for (int i = 0; i < rowCount; i++) {
            LinearLayout columnGroup = (LinearLayout) keyboard.getChildAt(i);

            for (int j = 0; j < columnGroup.getChildCount(); j++) {
                View view = columnGroup.getChildAt(j);
                if (view instanceof TextView || view instanceof ImageView) {
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The listener is read at tap time, so it can be set after inflation;
                            // taps before that are dropped.
                            if (onKeyClickListener != null) {

                                // A text key sends its label, for example "7"; an image key sends
                                // KEY_CLEAR instead.
                                String key = v instanceof TextView ? ((TextView) v).getText().toString() : "";
                                if (v instanceof ImageView) {
                                    key = KEY_CLEAR;
                                }

                                onKeyClickListener.onKeyClick(v, key);
                            }
                        }
                    });
                }
            }
        }

        addView(keyboard);
    }

    public void setOnKeyClickListener(OnKeyClickListener onKeyClickListener) {
        this.onKeyClickListener = onKeyClickListener;
    }
}
