package com.tallarix.eepcshopmang.view.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可下拉刷新的滚动视图,滚动时告诉监听者
 */
public class PullableRefreshScrollView extends ScrollView {

    public interface OnScrollChangeListener {
        void onScrollChange(PullableRefreshScrollView view, int l, int t, int oldl, int oldt);
    }

    private OnScrollChangeListener listener;

    public PullableRefreshScrollView(Context context) {
        super(context);
    }

    public PullableRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChange(this, l, t, oldl, oldt);
        }
    }
}
