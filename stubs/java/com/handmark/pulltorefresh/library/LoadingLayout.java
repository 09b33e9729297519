/*
 * A stand-in for the handmark Android-PullToRefresh library (com.handmark.pulltorefresh.library),
 * not that library: only the members this app calls, written from its callers.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

/** The row shown above (or below) the content while it is pulled: one line of text. */
class LoadingLayout extends TextView implements ILoadingLayout {

    private CharSequence mPullLabel;
    private CharSequence mReleaseLabel;
    private CharSequence mRefreshingLabel;

    LoadingLayout(Context context, boolean start) {
        super(context);
        setGravity(Gravity.CENTER);
        mPullLabel = start ? "下拉刷新" : "上拉加载更多";
        mReleaseLabel = "松开刷新";
        mRefreshingLabel = "加载中…";
        setText(mPullLabel);
    }

    void pullToRefresh() {
        setText(mPullLabel);
    }

    void releaseToRefresh() {
        setText(mReleaseLabel);
    }

    void refreshing() {
        setText(mRefreshingLabel);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        mPullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        setTypeface(tf);
    }
}
