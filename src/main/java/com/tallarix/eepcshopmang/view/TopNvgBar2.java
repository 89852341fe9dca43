package com.tallarix.eepcshopmang.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 顶部导航栏:左边返回,中间标题(布局里的 android:text),右边按钮
 */
public class TopNvgBar2 extends LinearLayout {

    public interface MyOnClickListener {
        void onLeftClick();

        void onRightClick();
    }

    private final TextView title;
    protected final TextView right;
    private MyOnClickListener listener;

    public TopNvgBar2(Context context) {
        this(context, null);
    }

    public TopNvgBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        TextView left = new TextView(context);
        left.setText("〈 返回");
        left.setPadding(padding, padding, padding, padding);
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });
        addView(left);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(17);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        title.setText(array.getText(0));
        array.recycle();
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        right = new TextView(context);
        right.setPadding(padding, padding, padding, padding);
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
        addView(right);
    }

    public void setMyOnClickListener(MyOnClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}
