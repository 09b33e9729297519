/*
 * Lists evaluated items as name and score rows and can fold the list to its first
 * COLLAPSE_MIN_COUNT rows. getCount trims what the list view sees while collapsed, getListState
 * uses the full size to choose which toggle to show, and setCollapsed switches the mode and
 * redraws.
 */
package com.zenvetia.bbs.user;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvetia.bbs.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 测评项列表适配器. Like the change history list it folds to a few rows, and getListState tells
 * which toggle to offer.
 */
public class EvaluationListAdapter extends ArrayAdapter<EvaluationEntity.EmpEvaluationInfo> {

    /**
     * Which toggle to offer: NONE when all rows fit, EXPAND while collapsed, COLLAPSE while
     * expanded.
     */
    public enum ListState {
        NONE,
        EXPAND,
        COLLAPSE,
    }

    /**
     * A collapsed list shows at most this many rows.
     */
    public static final int COLLAPSE_MIN_COUNT = 3;

    /**
     * New adapters start collapsed.
     */
    private boolean bIsCollapsed = true;

    public EvaluationListAdapter(@NonNull Context context, List<EvaluationEntity.EmpEvaluationInfo> list) {
        // A null list becomes an empty one; the base adapter fills item_evaluation_tv_name with
        // each item's toString, which getView then overwrites.
        super(context, R.layout.item_evaluation, R.id.item_evaluation_tv_name,
                list == null ? new ArrayList<EvaluationEntity.EmpEvaluationInfo>() : list);
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // With 5 items this gives 3 while collapsed and 5 when expanded; with 2 items it gives 2
        // either way.
        return (count > COLLAPSE_MIN_COUNT && bIsCollapsed) ? COLLAPSE_MIN_COUNT : count;
    }

    public boolean isCollapsed() {
        return bIsCollapsed;
    }

    public void setCollapsed(boolean collapsed) {
        bIsCollapsed = collapsed;
        notifyDataSetChanged();
    }

    public ListState getListState() {
        // Uses the base count because getCount is already trimmed; exactly 3 items still needs no
        // toggle.
        if (super.getCount() <= COLLAPSE_MIN_COUNT) return ListState.NONE;
        if (bIsCollapsed) return ListState.EXPAND;
        return ListState.COLLAPSE;
    }

    @Override
    public @NonNull View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View rootView = super.getView(position, convertView, parent);
        TextView tvName = (TextView) rootView.findViewById(R.id.item_evaluation_tv_name);
        TextView tvScore = (TextView) rootView.findViewById(R.id.item_evaluation_tv_score);
        EvaluationEntity.EmpEvaluationInfo info = getItem(position);
        if (info != null) {
            tvName.setText(info.getEvaluationName() == null ? "" : info.getEvaluationName());
            // Two decimals are always shown, so a score of 4.5 reads 4.50分.
            tvScore.setText(new DecimalFormat("0.00").format(info.getEvaluationScore()) + "分");
        }
        return rootView;
    }
}
