package com.tallarix.eepcshopmang.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tallarix.eepcshopmang.view.pullableview.Pullable;

/**
 * 下拉刷新、上拉加载更多。内容是唯一的子视图;内容到底后再上拉,且内容是可上拉的
 * Pullable 时,加载更多,直到 loadmoreFinish。
 */
public class PullLayout extends SwipeRefreshLayout {

    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    public interface OnRefreshListener {
        void onRefresh(PullLayout pullLayout);

        void onLoadMore(PullLayout pullLayout);
    }

    private OnRefreshListener listener;
    private boolean loading;
    private float downY;
    private final int touchSlop;

    public PullLayout(Context context) {
        this(context, null);
    }

    public PullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh(PullLayout.this);
                }
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * @param refreshResult SUCCEED or FAIL; either way the spinner stops.
     */
    public void refreshFinish(int refreshResult) {
        setRefreshing(false);
    }

    public void loadmoreFinish(int refreshResult) {
        loading = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !loading && !isRefreshing()
                && downY - event.getY() > touchSlop && getChildCount() > 0) {
            View content = findContent();
            if (content instanceof Pullable && ((Pullable) content).canPullUp() && !content.canScrollVertically(1)
                    && listener != null) {
                loading = true;
                listener.onLoadMore(this);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private View findContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Pullable) {
                return getChildAt(i);
            }
        }
        return null;
    }
}
