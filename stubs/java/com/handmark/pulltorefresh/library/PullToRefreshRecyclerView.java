/*
 * A stand-in for the handmark Android-PullToRefresh library (com.handmark.pulltorefresh.library),
 * not that library: only the members this app calls, written from its callers.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/** A RecyclerView that can be pulled to refresh. */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    private Orientation mScrollDirection = Orientation.VERTICAL;

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshRecyclerView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshRecyclerView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return mScrollDirection;
    }

    /** The direction the list scrolls in; pulling works at the ends of that direction. */
    public void setOrientation(Orientation orientation) {
        mScrollDirection = orientation;
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context, attrs);
        recyclerView.setId(View.generateViewId());
        return recyclerView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return mScrollDirection == Orientation.VERTICAL ? !mRefreshableView.canScrollVertically(-1)
                : !mRefreshableView.canScrollHorizontally(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return mScrollDirection == Orientation.VERTICAL ? !mRefreshableView.canScrollVertically(1)
                : !mRefreshableView.canScrollHorizontally(1);
    }
}
