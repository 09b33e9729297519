/*
 * A RecyclerView adapter that shows material ad entities as numbered rows with legion name and
 * project leader, and reports clicks by position. Pages are appended with addEntities, while
 * setEntities replaces every row. Each row's holder remembers the position it was bound to, so a
 * click hands that index to the listener.
 */
package com.zenvetia.usercenter.material.adpage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.material.adpage.entity.MaterialAdEntity;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class AdVerticalLeftAdapter extends RecyclerView.Adapter<AdVerticalLeftAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private OnLeftItemClickListener itemClickListener;

    /**
     * Owned by the adapter and never replaced. getEntities returns this same list, so changes made
     * through it are not announced to the RecyclerView.
     */
    private List<MaterialAdEntity> entities = new ArrayList<>();

    public AdVerticalLeftAdapter(Context context, OnLeftItemClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemClickListener = listener;
    }

    /**
     * Appends a page and announces only the inserted range. Example: with 20 rows and 20 new
     * entities, start is 20 and rows 20 to 39 are inserted. Both branches give the current size.
     */
    public void addEntities(List<MaterialAdEntity> newEntities) {
        int start = 0;
        if (CollectionUtils.isEmpty(entities)) {
            start = 0;
        }else {
            start = entities.size();
        }
        entities.addAll(newEntities);
        notifyItemRangeInserted(start, newEntities.size());
    }

    /**
     * Replaces all rows in place, keeping the same list object, and redraws everything.
     */
    public void setEntities(List<MaterialAdEntity> newEntities) {
        entities.clear();
        entities.addAll(newEntities);
        notifyDataSetChanged();
    }

    public void clearEntities() {
        if (!CollectionUtils.isEmpty(entities)) {
            entities.clear();
        }
        notifyDataSetChanged();
    }

    public List<MaterialAdEntity> getEntities() {
        return entities;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_left_tv_layout, parent, false);
        return new ViewHolder(view, itemClickListener);
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MaterialAdEntity entity = entities.get(position);
        if (entity != null) {
            // The holder stores the position it was last bound to, and clicks report that value.
            holder.setPosition(position);
            // The first column shows a 1-based rank: position 0 shows "1".
            holder.mLeftTv1.setText(String.valueOf(position + 1));
            holder.mLeftTv2.setText(entity.getLegionName());
            holder.mLeftTv3.setText(entity.getProjectLeader());
        }
    }

    /**
     * ButterKnife binds the views in the constructor, and the whole row layout is the click
     * target.
     */
    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @BindView(R.id.item_layout)
        LinearLayout mItemLayout;
        @BindView(R.id.tv1)
        TextView mLeftTv1;
        @BindView(R.id.tv2)
        TextView mLeftTv2;
        @BindView(R.id.tv3)
        TextView mLeftTv3;

        OnLeftItemClickListener listener;
        int position;

        public ViewHolder(View itemView, OnLeftItemClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mItemLayout.setOnClickListener(this);
            this.listener = listener;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // When the listener is null, clicks do nothing.
            if (listener != null) {
                listener.onItemClick(position);
            }
        }
    }

    public interface OnLeftItemClickListener {
        void onItemClick(int position);
    }
}
