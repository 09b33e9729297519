/*
 * Presents one list made of header views, then the wrapped adapter's rows, then footer views. Each
 * header or footer gets its own view type: headers are keyed from 100000 in the order they are
 * added, footers from 200000. getItemViewType maps a position to one of these keys or to the inner
 * adapter's type, and onCreateViewHolder maps the key back to the stored view. Inner positions are
 * shifted by the header count before they reach the inner adapter.
 */
package com.zenvetia.core.ui.customView.headerandfooterrecyclerview;

import android.support.annotation.NonNull;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a RecyclerView adapter and shows header views before its rows and footer views after
 * them.
 */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Inner view types must stay clear of these ranges; otherwise onCreateViewHolder would return
     * a header or footer view for an inner row.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;

    private final SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();
    private final SparseArrayCompat<View> mFootViews = new SparseArrayCompat<>();
    private final RecyclerView.Adapter mInnerAdapter;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    public RecyclerView.Adapter getmInnerAdapter() {
        return mInnerAdapter;
    }

    public void addHeaderView(View view) {
        // The key is the base plus the current count, so the first header gets 100000, the second
        // 100001, and so on.
        mHeaderViews.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, view);
    }

    public void addFootView(View view) {
        mFootViews.put(mFootViews.size() + BASE_ITEM_TYPE_FOOTER, view);
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    public int getFootersCount() {
        return mFootViews.size();
    }

    private int getRealItemCount() {
        return mInnerAdapter.getItemCount();
    }

    private boolean isHeaderViewPos(int position) {
        return position < getHeadersCount();
    }

    private boolean isFooterViewPos(int position) {
        // For example, with 2 headers and 5 rows, positions 7 and beyond are footers.
        return position >= getHeadersCount() + getRealItemCount();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A header or footer holder wraps the stored view itself instead of inflating a new one.
        View header = mHeaderViews.get(viewType);
        if (header != null) {
            return new FixedViewHolder(header);
        }
        View footer = mFootViews.get(viewType);
        if (footer != null) {
            return new FixedViewHolder(footer);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPos(position)) {
            // Headers occupy positions 0 to count-1, and keyAt returns the keys in ascending
            // order, which is also the order they were added in.
            return mHeaderViews.keyAt(position);
        }
        if (isFooterViewPos(position)) {
            // Continuing the example of 2 headers, 5 rows and 1 footer, position 7 maps to footer
            // index 0, type 200000.
            return mFootViews.keyAt(position - getHeadersCount() - getRealItemCount());
        }
        // Rows sit at positions 2 to 6 in that example, which become inner positions 0 to 4.
        return mInnerAdapter.getItemViewType(position - getHeadersCount());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer views need no binding because their content lives in the stored views.
        if (isHeaderViewPos(position) || isFooterViewPos(position)) {
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getHeadersCount());
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getFootersCount() + getRealItemCount();
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
