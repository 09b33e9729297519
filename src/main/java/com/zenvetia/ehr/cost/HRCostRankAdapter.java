/*
 * Binds a list of HrCostProfileItem rows to column views, with position 0 drawn as an invisible,
 * nameless, unclickable spacer. setDatas replaces the whole list. A click reports the row's
 * current adapter position to the listener, which can read the row back through getAll.
 */
package com.zenvetia.ehr.cost;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvetia.ehr.R;
import com.zenvetia.ehr.cost.view.MercuryColumnView;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门人工成本排行: one column per department, its height the department's cash flow and its fill
 * the cost ratio, with the department's rank on top. Row 0 is the blank spacer HrCostCheckActivity
 * puts first, drawn empty.
 */
public class HRCostRankAdapter extends RecyclerView.Adapter<HRCostRankAdapter.RankViewHolder> {

    private final LayoutInflater mInflater;
    /**
     * The adapter keeps its own list; setDatas replaces its contents rather than keeping the
     * caller's list, and null leaves it empty.
     */
    private final List<HrCostProfileItem> mDatas = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public HRCostRankAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setDatas(List<HrCostProfileItem> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * A copy of the rows, spacer included.
     */
    public List<HrCostProfileItem> getAll() {
        return new ArrayList<>(mDatas);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RankViewHolder(mInflater.inflate(R.layout.item_hr_cost_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(final RankViewHolder holder, int position) {
        HrCostProfileItem item = mDatas.get(position);
        boolean spacer = position == 0;
        // INVISIBLE rather than GONE keeps the spacer's width in the row.
        holder.mColumn.setVisibility(spacer ? View.INVISIBLE : View.VISIBLE);
        // Recycled holders are cleared for the spacer, and a null name shows as empty.
        holder.mName.setText(spacer || item.getOrgName() == null ? "" : item.getOrgName());
        if (!spacer) {
            holder.mColumn.setRank(item.getOrderNum());
            // The score is the cash flow in CASH_UNIT units. The outer fill is the income ratio
            // and the inner fill the actual cost ratio, and an over-line row is forced into the
            // warning colour.
            holder.mColumn.setScore(item.getCashFlow() / HrCostCheckPresenter.CASH_UNIT);
            holder.mColumn.setForceShowWarningColor(item.isOverLine());
            holder.mColumn.setOutterPercentage(item.getIncomeRatio());
            holder.mColumn.setInnerPercentage(item.getActualCostRatio());
        }
        // The spacer gets a null listener so that a recycled holder doesn't keep an old one.
        holder.itemView.setOnClickListener(spacer ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the bound position can be stale after
                // the list changes; NO_POSITION, for a row being removed, is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (mOnItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class RankViewHolder extends RecyclerView.ViewHolder {
        final MercuryColumnView mColumn;
        final TextView mName;

        RankViewHolder(View itemView) {
            super(itemView);
            mColumn = (MercuryColumnView) itemView.findViewById(R.id.mcv_item);
            mName = (TextView) itemView.findViewById(R.id.tv_item_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
