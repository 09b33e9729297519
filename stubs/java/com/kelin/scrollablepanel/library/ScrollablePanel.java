// A stand-in for the kelin ScrollablePanel library's ScrollablePanel, not that library: a table that
// scrolls both ways, built row by row from a PanelAdapter. Only the members the project uses.
package com.kelin.scrollablepanel.library;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class ScrollablePanel extends FrameLayout {

    private final RecyclerView mRows;
    private PanelAdapter mPanelAdapter;

    public ScrollablePanel(Context context) {
        this(context, null);
    }

    public ScrollablePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every row, the first one included, sits inside this one sideways scroller. So no header
        // row or column stays in place, unlike the library's panel.
        HorizontalScrollView horizontal = new HorizontalScrollView(context);
        mRows = new RecyclerView(context);
        mRows.setLayoutManager(new LinearLayoutManager(context));
        horizontal.addView(mRows, new HorizontalScrollView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(horizontal, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRows.setAdapter(new RowAdapter());
    }

    public void setPanelAdapter(PanelAdapter panelAdapter) {
        mPanelAdapter = panelAdapter;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        mRows.getAdapter().notifyDataSetChanged();
    }

    /**
     * One item per table row; each row lays its cells side by side.
     */
    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int row) {
            LinearLayout rowView = (LinearLayout) holder.itemView;
            rowView.removeAllViews();
            for (int column = 0; column < mPanelAdapter.getColumnCount(); column++) {
                // Each bind makes new cell holders through the adapter and throws away the row's
                // old cells, whereas the library recycles cell views.
                RecyclerView.ViewHolder cell = mPanelAdapter.onCreateViewHolder(rowView,
                        mPanelAdapter.getItemViewType(row, column));
                mPanelAdapter.onBindViewHolder(cell, row, column);
                rowView.addView(cell.itemView);
            }
        }

        @Override
        public int getItemCount() {
            return mPanelAdapter == null ? 0 : mPanelAdapter.getRowCount();
        }
    }
}
