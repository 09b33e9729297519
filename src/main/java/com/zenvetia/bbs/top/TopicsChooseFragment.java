/*
 * Shows all topics in one list so the user can pick one. When the fragment becomes visible inside
 * a BBSActivity, it puts its own toolbar in the action bar. Each onStart sends one request for
 * page 1 with room for 1000 topics and shows the parsed list through TopicsChooseAdapter. A tap
 * records the action, reports the topic to the OnTopicChoose listener and goes back. A request
 * still open is cancelled in onDestroy.
 */
package com.zenvetia.bbs.top;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.bbs.OnTopicChoose;
import com.zenvetia.bbs.R;
import com.zenvetia.core.greendao.entity.TopicEntity;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.ui.PostListFooterView;
import com.zenvetia.core.ui.swipeback.SwipeBackFragment;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.UserActionStatisticUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import okhttp3.Call;

import org.json.JSONObject;

public class TopicsChooseFragment extends SwipeBackFragment implements AdapterView.OnItemClickListener
{
    private Context context;
    private ListView                listView;
    private RelativeLayout          emptyView;
    private TopicsChooseAdapter     adapter;
    private BBSActivity             activity;
    /**
     * This is the same list handed to the adapter; onItemClick maps positions to topics through
     * it.
     */
    private ArrayList<TopicEntity>  topics;
    private OnTopicChoose           listener;

    /**
     * activity is set only for a BBSActivity host, and setUserVisibleHint and onItemClick rely on
     * it.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.context = context;
        if (this.context instanceof BBSActivity)
        {
            activity = (BBSActivity) this.context;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // The toolbar is swapped only when the page turns visible and the host has an action bar.
        // Turning hidden leaves the toolbar as it is.
        if (isVisibleToUser && activity != null && activity.getSupportActionBar() != null)
        {
            View v = LayoutInflater.from(activity).inflate(R.layout.toolbar_section_post_detail, null);
            activity.getSupportActionBar().setCustomView(v);
            v.findViewById(R.id.toolbar_bbs_iv_back).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    activity.onBackPressed();
                }
            });
            v.findViewById(R.id.toolbar_bbs_more_operations).setVisibility(View.GONE);
            ((TextView) v.findViewById(R.id.toolbar_bbs_tv_title)).setText("选择话题");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        return inflater.inflate(R.layout.fragment_topics_choose, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.lvChooseTopics);
        emptyView = (RelativeLayout) view.findViewById(R.id.rlEmpty);

        // The footer is set to its end state at once, because the whole list comes back in one
        // response.
        PostListFooterView footerView = new PostListFooterView(context);
        footerView.setEnd();
        listView.addFooterView(footerView);
        // The empty view stays up until the adapter has rows, which also covers a failed or
        // unparsed request.
        listView.setEmptyView(emptyView);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // This runs on every start, so returning to the fragment refetches and replaces the list.
        loadTopics();
        listView.setOnItemClickListener(this);
    }

    private void loadTopics()
    {
        Context context = this.context;
        // Sends page 1 with a page size of 1000 to the relative topic list path, so a single
        // request is meant to return every topic.
        ZenvetiaOkHttp.post().tag(this).url(NetConstant.NET_BBS_TOPIC_LIST).putParams("pageNo", 1)
                .putParams("pageSize", 1000).putParams("userId", AccountUtils.getUserId(context))
                .build().execute(new JSONObjectCallback()
        {
            @Override
            public void onResponse(JSONObject response, int id)
            {
                // A response without a resultList array is ignored, and the list stays as it was.
                if (response != null && listView != null)
                {
                    try
                    {
                        JSONArray arr = response.getJSONArray("resultList");
                        ArrayList<TopicEntity> list = TopicEntity.parseJsonArray(arr);
                        showTopics(list);
                    } catch (JSONException e)
                    {
                    }
                }
            }

            // Errors are not shown; the list keeps what it showed before, or the empty view.
            @Override
            public void onError(Call call, Exception e, int id)
            {
            }
        });
    }

    /**
     * The first result creates the adapter. Later results replace its list and notify it, and set
     * it on the list view again if that view has none.
     */
    private void showTopics(ArrayList<TopicEntity> topics)
    {
        this.topics = topics;
        if (adapter == null)
        {
            adapter = new TopicsChooseAdapter(context);
            adapter.setTopics(topics);
            listView.setAdapter(adapter);
        } else
        {
            adapter.setTopics(topics);
            adapter.notifyDataSetChanged();
            if (listView.getAdapter() == null)
            {
                listView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The list has one footer and no header, so rows 0 to size-1 are topics. With 5 topics, a
        // tap on the footer gives position 5 and is ignored.
        if (topics != null && position < topics.size())
        {
            UserActionStatisticUtil.recordAction(activity, "choosetopic", "addtopicpage", topics.get(position).getTopicId());
            if (listener != null)
            {
                listener.onChoose(topics.get(position));
            }
            activity.onBackPressed();
        }
    }

    public void setOnTopicChoose(OnTopicChoose listener)
    {
        this.listener = listener;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancels the topic request tagged with this fragment.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
