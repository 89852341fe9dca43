package com.tallarix.eepcshopmang.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 顶部导航栏,右边按钮的文字和显示可改
 */
public class TopNvgBar5 extends TopNvgBar2 {

    public TopNvgBar5(Context context) {
        super(context);
    }

    public TopNvgBar5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRight(String text) {
        right.setText(text);
    }

    public void setRightVisibility(int visibility) {
        right.setVisibility(visibility);
    }
}
