package com.tallarix.eepcshopmang.app;

import androidx.annotation.IdRes;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.recycler.SwipeLoadingLayout;
import androidx.ui.core.recycler.SwipeRefreshLoading;
import androidx.ui.core.refrsh.SwipeRefreshLayout;

/**
 * Fragment twin of ListActivity. onRefresh and onLoading only set the page; subclasses override
 * them, call super and then send their own request.
 */
public class ListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        SwipeLoadingLayout.OnLoadingListener {

    protected int page = 1;
    protected int limit = 20;
    protected SwipeRefreshLoading swipeRefreshLoading;

    /**
     * Finds the list view and listens to its refresh and load-more. Call it in onInitViews.
     */
    protected void setSwipeRefreshLoading(@IdRes int id) {
        swipeRefreshLoading = findViewById(id);
        swipeRefreshLoading.setOnRefreshListener(this);
        swipeRefreshLoading.setOnLoadingListener(this);
    }

    protected void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        swipeRefreshLoading.setLayoutManager(layoutManager);
    }

    protected void setAdapter(RecyclerView.Adapter<?> adapter) {
        swipeRefreshLoading.setAdapter(adapter);
    }

    /**
     * Shows the refresh spinner and refreshes.
     */
    protected void setSwipeRefreshStart() {
        swipeRefreshLoading.setRefreshing(true);
        onRefresh();
    }

    protected void setSwipeRefreshLoadingFinish() {
        swipeRefreshLoading.setRefreshing(false);
        swipeRefreshLoading.setLoading(false);
    }

    @Override
    public void onRefresh() {
        page = 1;
    }

    @Override
    public void onLoading() {
        page++;
    }

    @Override
    public void onRequestFailed(Request request, Exception exception) {
        super.onRequestFailed(request, exception);
        // Only a failed load-more steps back; other requests of the screen leave the page alone.
        if (page > 1 && swipeRefreshLoading != null && swipeRefreshLoading.getSwipeLoading().isLoading()) page--;
        if (swipeRefreshLoading != null) setSwipeRefreshLoadingFinish();
    }

}
