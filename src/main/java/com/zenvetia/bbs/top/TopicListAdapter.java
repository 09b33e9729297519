/*
 * Adapts the activity's topic list to ListView rows, filling each row with an image, title, brief
 * and discussion count. It holds the caller's list itself, so rows change when the caller adds to
 * that list and calls notifyDataSetChanged. Rows are recycled through a ViewHolder kept in each
 * view's tag.
 */
package com.zenvetia.bbs.top;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.bbs.R;
import com.zenvetia.bbs.R2;
import com.zenvetia.core.greendao.entity.TopicListEntity;
import com.zenvetia.core.image.newversion.ImageLoad;

import java.util.List;

public class TopicListAdapter extends BaseAdapter {
    private Context context;
    private List<TopicListEntity> entities;
    private LayoutInflater inflater;

    public TopicListAdapter(Context context, List<TopicListEntity> entities) {
        this.context = context;
        this.entities = entities;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for a row in that case.
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities == null ? null : entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with an entity when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and bound only when ListView offers no recycled view; otherwise
        // the holder comes back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_topic, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every call because a recycled row may have hidden or shown the divider for
        // another position; only the first row goes without it.
        if (position == 0) {
            holder.itemDivider.setVisibility(View.GONE);
        } else {
            holder.itemDivider.setVisibility(View.VISIBLE);
        }
        TopicListEntity entity;
        entity = entities.get(position);

        // A null media link is parsed as an empty string, so the image loader still receives a
        // Uri.
        Uri uri = Uri.parse(entity.getMediaLinks() == null ? "" : entity.getMediaLinks());
        ImageLoad.with(context).load(uri).into(holder.topicImage);

        String topicTitle = entity.getTopicTitle();
        // Title and count are put into string resource templates rather than shown bare.
        holder.tvTopicTitle.setText(context.getString(R.string.topicTitle, topicTitle));

        String topicBrief = entity.getTopicBrief();
        holder.tvBrief.setText(topicBrief);

        int discussCount = entity.getDiscussCount();
        holder.tvNumber.setText(context.getString(R.string.discuss_count, discussCount));
        return convertView;
    }

    /**
     * Caches the row's child views so that recycled rows skip the id lookups.
     */
    static class ViewHolder {
        @BindView(R2.id.item_divider)
        View itemDivider;
        @BindView(R2.id.topic_image)
        ImageView topicImage;
        @BindView(R2.id.tv_topic_title)
        TextView tvTopicTitle;
        @BindView(R2.id.tv_brief)
        TextView tvBrief;
        @BindView(R2.id.tv_number)
        TextView tvNumber;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
