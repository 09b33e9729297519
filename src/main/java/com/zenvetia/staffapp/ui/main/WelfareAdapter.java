/*
 * Feeds a list of welfare announcements into a RecyclerView, one row per entry. Each row shows a
 * title, a description, a dotted date range and a status marker. Every bound row forwards clicks
 * to the hosting Context, which must implement OnWelfareItemClickListener.
 */
package com.zenvetia.staffapp.ui.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.WelfareInfoEntity;

import java.util.List;

public class WelfareAdapter extends RecyclerView.Adapter<WelfareAdapter.ViewHolder> {

    private Context context;
    private List<WelfareInfoEntity> items;
    private OnWelfareItemClickListener itemClickListener;

    public WelfareAdapter(Context context, List<WelfareInfoEntity> items) {
        this.context = context;
        this.items = items;
        // Throws ClassCastException at construction if the context does not implement the listener
        // interface.
        this.itemClickListener = (OnWelfareItemClickListener) context;
    }

    @Override
    public WelfareAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_welfare_list, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WelfareAdapter.ViewHolder holder, int position) {
        final WelfareInfoEntity entity = items.get(position);
        String title = entity.getAnnSubject();
        String description = entity.getAnnDescription();
        String publishTime = formatDateRange(entity.getStartTime(), entity.getEndTime());
        int status = entity.getStatus();
        holder.titleText.setText(title);
        holder.descriptionText.setText(description);
        holder.dateText.setText(publishTime);
        // Status 0 shows the marker image and any other value hides it. Hiding it also resets
        // views recycled from a status-0 row.
        if(status == 0) {
            holder.statusImage.setVisibility(View.VISIBLE);
        } else {
            holder.statusImage.setVisibility(View.GONE);
        }
        // Each bind sets a new listener that captures this position's entity, so recycled rows
        // always report the entity they currently show.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null) {
                    itemClickListener.onWelfareItemClick(entity);
                }
            }
        });
    }

    /**
     * Keeps the part of each value before its first whitespace and turns dashes into dots, so
     * inputs of the form "yyyy-MM-dd HH:mm" become "yyyy.MM.dd-yyyy.MM.dd". A null start or end
     * throws NullPointerException.
     */
    private String formatDateRange(String startTime, String endTime) {
        String startPart = startTime.split("\\s")[0];
        String endPart = endTime.split("\\s")[0];
        return startPart.replace("-", ".") + "-" + endPart.replace("-", ".");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView titleText;
        TextView descriptionText;
        TextView dateText;
        ImageView statusImage;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleText = (TextView) itemView.findViewById(R.id.title);
            descriptionText = (TextView) itemView.findViewById(R.id.description);
            dateText = (TextView) itemView.findViewById(R.id.dateText);
            statusImage = (ImageView) itemView.findViewById(R.id.statusImage);
        }
    }

    public interface OnWelfareItemClickListener {
        void onWelfareItemClick(WelfareInfoEntity welfare);
    }
}
