package com.zenvetia.usercenter.material.adpage.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls loadMore with the next page number once the list is scrolled to within a few rows of its
 * end. The page count can be set back, for example to 1 on a refresh.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 3;

    private final LinearLayoutManager mLinearLayoutManager;
    private int previousTotal = 0;
    private boolean loading = true;
    private int currentPage = 1;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only scrolling towards the end can ask for more.
        if (dy <= 0) {
            return;
        }
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = mLinearLayoutManager.getItemCount();
        int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + VISIBLE_THRESHOLD)) {
            currentPage++;
            loadMore(currentPage);
            loading = true;
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Sets the page last loaded. Setting page 1 also forgets the old item count, as after a
     * refresh.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        if (currentPage <= 1) {
            previousTotal = 0;
            loading = true;
        }
    }

    public abstract void loadMore(int current_page);
}
