package androidx.ui.core.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.R;
import androidx.ui.core.refrsh.SwipeRefreshLayout;
import androidx.ui.core.widget.Placeholder;

/**
 * A list with pull-to-refresh, a load-more footer and an empty-state placeholder. Scrolling to the
 * end of the list starts loading (see SwipeLoadingLayout); the placeholder shows while the adapter
 * is empty.
 */
public class SwipeRefreshLoading extends LinearLayout {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private Placeholder placeholder;
    private SwipeLoadingLayout swipeLoading;
    private RecyclerView.Adapter<?> adapter;

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updatePlaceholder();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updatePlaceholder();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updatePlaceholder();
        }
    };

    public SwipeRefreshLoading(Context context) {
        this(context, null);
    }

    public SwipeRefreshLoading(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ui_core_swipe_refresh_loading, this, true);
        swipeRefreshLayout = findViewById(R.id.ui_core_refresh);
        recyclerView = findViewById(R.id.ui_core_recycler);
        placeholder = findViewById(R.id.ui_core_placeholder);
        swipeLoading = findViewById(R.id.ui_core_swipe_loading);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (dy > 0 && !rv.canScrollVertically(1) && !swipeRefreshLayout.isRefreshing()) {
                    swipeLoading.startLoading();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public SwipeLoadingLayout getSwipeLoading() {
        return swipeLoading;
    }

    public Placeholder getPlaceholder() {
        return placeholder;
    }

    public void setColorSchemeColors(int... colors) {
        swipeRefreshLayout.setColorSchemeColors(colors);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * With swipe, rows of a SwipeRecyclerAdapter close their open menus when the list is dragged.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager, boolean swipe) {
        setLayoutManager(layoutManager);
        if (swipe) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        closeSwipe();
                    }
                }
            });
        }
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        updatePlaceholder();
    }

    private void updatePlaceholder() {
        placeholder.setVisibility(adapter != null && adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    public void setOnLoadingListener(SwipeLoadingLayout.OnLoadingListener listener) {
        swipeLoading.setOnLoadingListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    public void setLoading(boolean loading) {
        swipeLoading.setLoading(loading);
    }

    /**
     * Stops both the refresh and the load-more indicators.
     */
    public void finish() {
        setRefreshing(false);
        setLoading(false);
    }

    /**
     * Closes any open swipe menu.
     */
    public void closeSwipe() {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child instanceof SwipeRecyclerAdapter.SwipeMenuLayout) {
                ((SwipeRecyclerAdapter.SwipeMenuLayout) child).close(true);
            }
        }
    }
}
