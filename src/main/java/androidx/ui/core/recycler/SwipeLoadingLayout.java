package androidx.ui.core.recycler;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.ui.core.R;

/**
 * "Load more" footer. Attached to a NestedScrollView, reaching its bottom while the footer is
 * visible and not loading starts loading and calls onLoading; setLoading(false) allows the next
 * load. The scroll view's NestedScrollView scroll listener stays free for the screen.
 */
public class SwipeLoadingLayout extends LinearLayout {
    private ProgressBar progressBar;
    private TextView tvText;
    private boolean loading;
    private OnLoadingListener onLoadingListener;
    private OnNestedScrollChangeListener onNestedScrollChangeListener;

    public SwipeLoadingLayout(Context context) {
        this(context, null);
    }

    public SwipeLoadingLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.ui_core_swipe_loading, this, true);
        progressBar = findViewById(R.id.ui_core_loading_progress);
        tvText = findViewById(R.id.ui_core_loading_text);
    }

    public interface OnLoadingListener {
        void onLoading();
    }

    public interface OnNestedScrollChangeListener {
        void onNestedScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        tvText.setText(loading ? "加载中..." : "上拉加载更多");
    }

    /**
     * Starts a load if the footer is visible and idle.
     */
    void startLoading() {
        if (getVisibility() == View.VISIBLE && !loading) {
            setLoading(true);
            if (onLoadingListener != null) {
                onLoadingListener.onLoading();
            }
        }
    }

    /**
     * Watches the scroll view through View's own scroll listener (the view tree on API 21-22),
     * which NestedScrollView.setOnScrollChangeListener leaves alone.
     */
    public void attachNestedScrollView(NestedScrollView scrollView) {
        int[] old = {scrollView.getScrollX(), scrollView.getScrollY()};
        Runnable onScroll = () -> {
            int x = scrollView.getScrollX();
            int y = scrollView.getScrollY();
            if (x == old[0] && y == old[1]) {
                return;
            }
            int oldX = old[0];
            int oldY = old[1];
            old[0] = x;
            old[1] = y;
            if (onNestedScrollChangeListener != null) {
                onNestedScrollChangeListener.onNestedScrollChange(scrollView, x, y, oldX, oldY);
            }
            if (y > oldY && !scrollView.canScrollVertically(1)) {
                startLoading();
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, x, y, oldX, oldY) -> onScroll.run());
        } else {
            scrollView.getViewTreeObserver().addOnScrollChangedListener(onScroll::run);
        }
    }

    public void setOnLoadingListener(OnLoadingListener onLoadingListener) {
        this.onLoadingListener = onLoadingListener;
    }

    public void setOnNestedScrollChangeListener(OnNestedScrollChangeListener onNestedScrollChangeListener) {
        this.onNestedScrollChangeListener = onNestedScrollChangeListener;
    }
}
