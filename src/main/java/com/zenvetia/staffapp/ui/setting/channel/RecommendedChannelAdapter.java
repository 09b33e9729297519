/*
 * Feeds a list widget from a mutable list of InterestEntity rows, drawing each from
 * view_interest_item as a course-name label with its delete icon always hidden. getView reads the
 * showLastItemLabel field. addInterest, removeSelected and setSelectedPosition change state and
 * then call notifyDataSetChanged to redraw. The constructor keeps the caller's list by reference,
 * so additions and removals also change that list.
 */
package com.zenvetia.staffapp.ui.setting.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.staffapp.R;
import com.zenvetia.core.greendao.dao.InterestEntity;

import java.util.ArrayList;
import java.util.List;

public class RecommendedChannelAdapter extends BaseAdapter {

    private List<InterestEntity> interests;
    private Context context;
    /**
     * -1 means no selection. Set a valid index through setSelectedPosition before calling
     * removeSelected, which resets it to -1.
     */
    private int selectedPosition = -1;
    private boolean showLastItemLabel = true;

    @Override
    public Object getItem(int position) {
        return getInterest(position);
    }

    public RecommendedChannelAdapter(Context context, List<InterestEntity> tabInterests) {
        this.context = context;
        this.interests = tabInterests;
    }

    @Override
    public int getCount() {
        return interests == null ? 0 : interests.size();
    }

    public InterestEntity getInterest(int position) {
        // Returns null instead of throwing for a null or empty list or an out-of-range index. With
        // 2 items, positions -1 and 2 both give null.
        return interests == null || interests.size() == 0 || position < 0 || interests.size() <= position ? null
                : interests.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InterestEntity entity = interests.get(position);
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered. Its child views are cached in a
        // tagged holder, so rebinding skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_interest_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_deleteIcon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches reset text and background, since a recycled row may carry the other style.
        // With 5 items and the flag off, only position 4 is blank.
        if(!showLastItemLabel && isLastPosition(position)){
            holder.title.setText("");
            holder.title.setBackgroundResource(R.drawable.channel_bg_add_channel);
        }else{
            holder.title.setText(entity.getCourseName());
            holder.title.setBackgroundResource(R.drawable.channel_bg_interest_item);
        }

        // The icon is hidden on every bind, so no row of this adapter shows the delete control.
        holder.deleteIcon.setVisibility(View.GONE);

        return convertView;
    }

    class ViewHolder {
        TextView title;
        ImageView deleteIcon;
    }

    private boolean isLastPosition(int position){
        return getCount() - 1 == position;
    }
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void removeSelected() {
        interests.remove(selectedPosition);
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void addInterest(InterestEntity entity) {
        // Lazy creation lets an adapter built with a null list still accept items.
        if (interests == null) {
            interests = new ArrayList<InterestEntity>();
        }
        interests.add(entity);
        notifyDataSetChanged();
    }

    public void setShowLastItemLabel(boolean showLastItemLabel){
        // No redraw is requested here; the change appears at the next notifyDataSetChanged.
        this.showLastItemLabel = showLastItemLabel;
    }

}
