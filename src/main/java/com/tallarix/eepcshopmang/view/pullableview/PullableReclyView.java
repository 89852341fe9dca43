package com.tallarix.eepcshopmang.view.pullableview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 可上拉加载更多的 RecyclerView
 */
public class PullableReclyView extends RecyclerView implements Pullable {

    public PullableReclyView(Context context) {
        super(context);
    }

    public PullableReclyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullUp() {
        return true;
    }
}
