package com.tallarix.eepcshopmang.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.ui.core.flow.Flow;

/**
 * 流式布局:子项从左到右排,排不下换行(排法同 Flow)
 */
public class FlowLayout extends Flow {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
