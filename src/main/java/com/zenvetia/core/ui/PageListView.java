/*
 * Extends ListView to request the next page when the user scrolls to the last row, provided the
 * previous request has finished and no tracked footer is visible. Its own scroll listener works
 * out how many pages are loaded from the adapter size, minus headers and footers, and passes that
 * number to IScrollPageListener. A data-set observer on the adapter re-arms loading whenever the
 * data changes. Footer views are tracked through the add and remove overrides so that a visible
 * footer can block requests.
 */
package com.zenvetia.core.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * 分页加载数据的ListView
 * <p/>
 * 滚动到列表底部且没有显示FooterView时，通过IScrollPageListener请求下一页。
 */
public class PageListView extends ListView {

    /**
     * 存储所有FooterView
     */
    private ArrayList<View> mFooterViewList = new ArrayList<View>();

    /**
     * 每页个数
     */
    private int mPageCapacity = 20;

    /**
     * 上一页是否加载完成
     */
    private boolean mIsLoadOver = true;
    /**
     * 滚动加载下一页的接口
     */
    private IScrollPageListener mScrollPageListener;

    public PageListView(Context context) {
        super(context);
        init();
    }

    public PageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PageListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Installed through super because the public setter throws, so callers cannot attach
        // another scroll listener.
        super.setOnScrollListener(new MyOnScrollListener());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * 设置分页列表页面默认数量
     *
     * @param mPageCapacity 每页个数，需在setAdapter之前设置
     */
    public void setPageCapacity(int mPageCapacity) {
        // Once an adapter is set, the capacity can no longer change.
        if (getAdapter() != null) {
            throw new IllegalStateException("call setPageCapacity(int) before setAdapter");
        }
        this.mPageCapacity = mPageCapacity;
    }

    /**
     * 获取 PageCapacity
     *
     * @return PageCapacity
     */
    public int getPageCapacity() {
        return mPageCapacity;
    }


    @Override
    public void setOnScrollListener(OnScrollListener l) {
        throw new UnsupportedOperationException("not support set new AbsListView.OnScrollListener");

    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter == null) {
            return;
        }
        // Any change or invalidation, including a reload that leaves the list empty, lets the next
        // scroll request again.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                mIsLoadOver = true;
            }

            @Override
            public void onInvalidated() {
                mIsLoadOver = true;
            }
        });
    }

    /**
     * 判断 是否展示FooterView
     *
     * @return true/false
     */
    private boolean isFooterViewShown() {
        for (View view : mFooterViewList) {
            if (view != null && view.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }


    /**
     * 滚动到底部且没有显示FooterView时，回调加载下一页。
     */
    private class MyOnScrollListener implements OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            int lastVisibleIndex = firstVisibleItem + visibleItemCount;
            // After a request, later scroll events are ignored until the adapter reports a change.
            if (!mIsLoadOver || totalItemCount == 0) {
                return;
            }
            // Requires at least one footer with none of them visible, so a shown loading or end
            // row blocks paging.
            if (lastVisibleIndex >= totalItemCount && getFooterViewsCount() != 0 && !isFooterViewShown()) {
                // Rounds up to a whole page. For example, the adapter count is 47 with one header
                // and one footer, so there are 45 data rows; with capacity 20, 45 / 20 = 2 with
                // remainder 5, so 3 is passed.
                int totalPage = (getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount()) / mPageCapacity;
                if ((getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount()) % mPageCapacity != 0) {
                    totalPage += 1;
                }

                if (mScrollPageListener != null) {
                    mScrollPageListener.scroll2NextPage(totalPage);
                }
                // Set even when no listener exists, so paging stays blocked until the adapter data
                // changes.
                mIsLoadOver = false;
            }

        }
    }

    @Override
    public void addFooterView(View v) {
        super.addFooterView(v);
        mFooterViewList.add(v);
    }

    @Override
    public void addFooterView(View v, Object data, boolean isSelectable) {
        super.addFooterView(v, data, isSelectable);
        mFooterViewList.add(v);
    }

    @Override
    public boolean removeFooterView(View v) {
        boolean ret = super.removeFooterView(v);
        // The tracking list is updated whether or not the list actually held the view.
        mFooterViewList.remove(v);
        return ret;
    }

    /**
     * 设置滚动之后获取 下一页的接口
     *
     * @param scrollPageListener 滚动到底部时的回调
     */
    public void setScrollPageListener(IScrollPageListener scrollPageListener) {
        mScrollPageListener = scrollPageListener;

    }

    /**
     * 实现滚动之后获取 下一页的接口
     */
    public interface IScrollPageListener {
        void scroll2NextPage(int currentPage);
    }

}
