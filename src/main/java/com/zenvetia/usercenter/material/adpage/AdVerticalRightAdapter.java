/*
 * Adapter for a vertical RecyclerView list that shows five statistics per MaterialAdEntity in the
 * right-hand columns. Callers append with addEntities, swap the whole list with replaceEntities or
 * empty it with clearEntities. onBindViewHolder then formats each entity's values into the row's
 * TextViews.
 */
package com.zenvetia.usercenter.material.adpage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.material.adpage.entity.MaterialAdEntity;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class AdVerticalRightAdapter extends RecyclerView.Adapter<AdVerticalRightAdapter.ViewHolder> {

    /**
     * The list the adapter reads from. The add and replace methods copy the caller's elements into
     * it, so later changes to the caller's own list do not show here.
     */
    private List<MaterialAdEntity> entities = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public AdVerticalRightAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void addEntities(List<MaterialAdEntity> entityList) {
        // The insert position is the current size. For example, with 4 rows and 3 new entities the
        // inserted range is positions 4 to 6, so the existing rows are not rebound.
        int index = CollectionUtils.isEmpty(entities) ? 0 : entities.size();
        this.entities.addAll(entityList);
        notifyItemRangeInserted(index, entityList.size());
    }

    public void replaceEntities(List<MaterialAdEntity> entityList) {
        entities.clear();
        entities.addAll(entityList);
        notifyDataSetChanged();
    }

    public void clearEntities() {
        if (!CollectionUtils.isEmpty(entities)) {
            entities.clear();
        }
        // Notifies even when the list was already empty.
        notifyDataSetChanged();
    }

    @Override
    public AdVerticalRightAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.sl_item_advertical_right, parent, false));
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MaterialAdEntity entity = entities.get(position);
        if(entity != null) {
            holder.mRightTv1.setText(entity.getPv());
            // Ratios get a percent sign and the two durations get an "s" suffix. A null entity
            // leaves the recycled row showing its previous values.
            holder.mRightTv2.setText(entity.getChatPVRatio() + "%");
            holder.mRightTv3.setText(entity.getOppPVRatio() + "%");
            holder.mRightTv4.setText(entity.getAvgCostSecond() + "s");
            holder.mRightTv5.setText(entity.getAvgStaySecond() + "s");
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.right_tv1)
        TextView mRightTv1;
        @BindView(R.id.right_tv2)
        TextView mRightTv2;
        @BindView(R.id.right_tv3)
        TextView mRightTv3;
        @BindView(R.id.right_tv4)
        TextView mRightTv4;
        @BindView(R.id.right_tv5)
        TextView mRightTv5;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
