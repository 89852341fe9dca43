package com.tallarix.eepcshopmang.app;

import androidx.annotation.IdRes;
import androidx.ok.api.Request;
import androidx.recyclerview.widget.RecyclerView;
import androidx.ui.core.recycler.SwipeLoadingLayout;
import androidx.ui.core.recycler.SwipeRefreshLoading;
import androidx.ui.core.refrsh.SwipeRefreshLayout;

/**
 * Base for paged list screens on a SwipeRefreshLoading. Pull-to-refresh asks for page 1 again,
 * reaching the bottom asks for the next page; both end in request(), which subclasses implement
 * with the current page and limit.
 */
public abstract class ListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        SwipeLoadingLayout.OnLoadingListener {

    protected int page = 1;
    protected int limit = 20;
    protected SwipeRefreshLoading swipeRefreshLoading;

    /**
     * Finds the list view and listens to its refresh and load-more. Call it in onInitViews before
     * the other setters.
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
     * Text shown while the list is empty.
     */
    protected void setPlaceholderText(String text) {
        swipeRefreshLoading.getPlaceholder().setText(text);
    }

    /**
     * Shows the refresh spinner and loads page 1.
     */
    protected void setSwipeRefreshStart() {
        swipeRefreshLoading.setRefreshing(true);
        onRefresh();
    }

    /**
     * Stops both the refresh and the load-more indicator.
     */
    protected void setSwipeRefreshLoadingFinish() {
        swipeRefreshLoading.setRefreshing(false);
        swipeRefreshLoading.setLoading(false);
    }

    @Override
    public void onRefresh() {
        page = 1;
        request();
    }

    @Override
    public void onLoading() {
        page++;
        request();
    }

    /**
     * Requests the list for the current page and limit.
     */
    protected abstract void request();

    @Override
    public void onRequestFailed(Request request, Exception exception) {
        super.onRequestFailed(request, exception);
        // Only a failed load-more steps back; other requests of the screen leave the page alone.
        if (page > 1 && swipeRefreshLoading != null && swipeRefreshLoading.getSwipeLoading().isLoading()) page--;
        // A failed page leaves no spinner running, so the user can pull again.
        if (swipeRefreshLoading != null) setSwipeRefreshLoadingFinish();
    }

}
