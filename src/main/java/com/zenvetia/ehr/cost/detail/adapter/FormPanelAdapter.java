/*
 * Feeds a scrollable table panel whose rows come from mRowHeads and whose columns come from mData,
 * plus one leading column of row labels. Row heads are (key, label) pairs: column 0 shows the
 * label, while every other cell looks up that row's key in the map for its column. getItemViewType
 * gives row 0 and column 0 header layouts, so the column titles are whatever each map stores under
 * row 0's key. The setters only swap references, so the caller must refresh the panel afterwards.
 */
package com.zenvetia.ehr.cost.detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kelin.scrollablepanel.library.PanelAdapter;
import com.zenvetia.core.util.L;
import com.zenvetia.ehr.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FormPanelAdapter extends PanelAdapter {

    static final int VIEW_TYPE_COL_HEAD = 0;

    static final int VIEW_TYPE_ROW_HEAD = 1;

    static final int VIEW_TYPE_ITEM_CELL = 2;

    /**
     * One map per data column, keyed by the row keys from mRowHeads.
     */
    private List<Map<String, String>> mData = new LinkedList<>();

    /**
     * first is the lookup key into each column map; second is the text shown in column 0.
     */
    private List<Pair<String, String>> mRowHeads = new ArrayList<>();

    private static class TitleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleTextView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            // The inflated layouts must have a TextView as their root, or this cast fails.
            titleTextView = (TextView) itemView;
        }
    }

    private static final String TAG = "FormPanelAdapter";

    @Override
    public int getRowCount() {
        return mRowHeads.size();
    }

    @Override
    public int getColumnCount() {
        // The extra column holds the row labels; three maps give four columns.
        return mData.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int row, int column) {
        // Stays empty when a row has no head.
        String content = "";
        if (column == 0) {
            if (mRowHeads.size() > row) {
                content = mRowHeads.get(row).second;
            }
        } else {
            // A column index past mData or a null map is logged and leaves the cell empty; a key
            // missing from the map yields null, which the TextView shows as empty.
            try {
                content = mData.get(column - 1).get(mRowHeads.get(row).first);
            } catch (Exception e) {
                L.e(TAG, e.getMessage());
                e.printStackTrace();
            }
        }
        ((TitleViewHolder) viewHolder).titleTextView.setText(content);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_COL_HEAD) {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.report_form_item_col_title, parent, false));
        } else if (VIEW_TYPE_ROW_HEAD == viewType) {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.report_form_item_row_title, parent, false));
        } else {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.report_form_item_cell, parent, false));
        }
    }

    public void setRowHeads(List<Pair<String, String>> list) {
        this.mRowHeads = list;
    }

    public void setData(List<Map<String, String>> data) {
        this.mData = data;
    }

    @Override
    public int getItemViewType(int row, int column) {
        // The corner cell uses the row-head layout; the rest of row 0 uses column-head layouts,
        // and the rest of column 0 uses row-head layouts.
        if (row == 0 && column == 0) {
            return VIEW_TYPE_ROW_HEAD;
        } else if (row == 0) {
            return VIEW_TYPE_COL_HEAD;
        } else if (column == 0) {
            return VIEW_TYPE_ROW_HEAD;
        } else {
            return VIEW_TYPE_ITEM_CELL;
        }
    }
}
