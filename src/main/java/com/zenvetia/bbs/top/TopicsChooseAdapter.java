/*
 * Feeds a list of topics to a list view, one row per topic with an icon and a title. Each new row
 * gets a holder that binds its views and stores itself as the row's tag. Recycled rows fetch that
 * holder back, and every row is refilled through its bind method.
 */
package com.zenvetia.bbs.top;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.bbs.R;
import com.zenvetia.core.greendao.entity.TopicEntity;
import com.zenvetia.core.image.newversion.ImageLoad;

import java.util.ArrayList;

public class TopicsChooseAdapter extends BaseAdapter
{
    private ArrayList<TopicEntity> topics = new ArrayList<>();
    private Context                context;
    private LayoutInflater         inflater;

    public TopicsChooseAdapter(Context context)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setTopics(ArrayList<TopicEntity> topics)
    {
        // Keeps the caller's list itself, so later changes to that list show up here. The caller
        // must call notifyDataSetChanged for the view to redraw. A null list yields a count of
        // zero.
        this.topics = topics;
    }

    @Override
    public int getCount()
    {
        return topics != null ? topics.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return topics != null && position <= topics.size() ? topics.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View con, ViewGroup parent)
    {
        ViewHolder holder;
        View view = con;
        TopicEntity entity = (TopicEntity) getItem(position);
        if (con == null)
        {
            view = inflater.inflate(R.layout.item_view_chooose_topic, parent, false);
            holder = new ViewHolder(view);
        } else
        {
            // The tag is the holder that its constructor set when this row was first inflated.
            holder = (ViewHolder) view.getTag();
        }

        holder.bind(entity);
        return view;
    }

    static class ViewHolder
    {
        @BindView(R.id.ivIcon) ImageView        ivIcon;
        @BindView(R.id.tvTopic) TextView        tvTopic;

        ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }

        public void bind(TopicEntity entity)
        {
            if (entity != null)
            {
                if (!TextUtils.isEmpty(entity.getMediaLinks()))
                {
                    // The image is loaded only when a media link is present.
                    ImageLoad.with(ivIcon.getContext()).load(Uri.parse(entity.getMediaLinks())).into(ivIcon);
                }

                if (!TextUtils.isEmpty(entity.getTopicTitle()))
                {
                    // A title such as abc is shown as #abc#.
                    tvTopic.setText("#" + entity.getTopicTitle() + "#");
                }
            }
        }
    }
}
