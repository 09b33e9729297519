/*
 * Shows a home-page block with the first page of discussion topics for the current user, and hides
 * itself when the request fails, the reply can't be parsed or the list is empty. All three
 * constructors lead to initView, which inflates the layout, wires the "more" button to open
 * TopicListActivity and then starts the request, so each new instance fetches once. The network
 * callback replaces the topics field, and refreshTopics then sets visibility from it and passes
 * the list on to TopicsListView.
 */
package com.zenvetia.bbs.homepage;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvetia.bbs.R;
import com.zenvetia.bbs.top.TopicListActivity;
import com.zenvetia.core.greendao.entity.TopicEntity;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.UserActionStatisticUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 话题列表的自定义布局
 */
public class HomePageTopicsLayout extends FrameLayout {

    private Context context;
    private LayoutInflater inflater;

    private View contentView;
    private TextView moreButton;
    private TopicsListView topicsListView;

    /**
     * Starts empty rather than null, and each successful response replaces the whole list;
     * refreshTopics still guards against a null result from the parser.
     */
    private List<TopicEntity> topics = new ArrayList<>();

    public HomePageTopicsLayout(Context context) {
        this(context, null);
    }

    public HomePageTopicsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageTopicsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Inflated without a parent and then attached by addView below, so this layout becomes a
        // child of the FrameLayout.
        contentView = inflater.inflate(R.layout.component_homepage_topic, null);
        topicsListView = (TopicsListView) contentView.findViewById(R.id.topic_list_view);
        moreButton = (TextView) contentView.findViewById(R.id.home_page_topic_more);
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionStatisticUtil.recordAction(context, "clickmoretopic1",
                        "homepage", -1);
                Intent intent = new Intent();
                intent.setClass(context, TopicListActivity.class);
                context.startActivity(intent);
            }
        });
        addView(contentView);
        // The fetch runs during construction; getTopicList is public, so callers can run it again
        // to reload.
        getTopicList();
    }

    //获取话题列表
    public void getTopicList() {
        // Asks for page 1 with pageSize 5, sent along with the stored user id.
        ZenvetiaOkHttp.post().url(NetConstant.NET_BBS_TOPIC_LIST)
                .putParams("pageNo", 1)
                .putParams("pageSize", 5)
                .putParams("userId", AccountUtils.getUserId(context))
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(JSONObject response, int id) {
                // A null response changes nothing: the current list and visibility stay as they
                // were.
                if(response != null) {

                    //请求返回信息处理
                    try {
                        // getJSONArray throws when "resultList" is missing or is not an array, and
                        // the catch below then collapses the whole block.
                        JSONArray array = response.getJSONArray("resultList");
                        topics = TopicEntity.parseJsonArray(array);
                        refreshTopics();
                    } catch (JSONException e) {
                        setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);
                setVisibility(View.GONE);
            }
        });
    }

    private void refreshTopics() {
        // Example: three parsed topics make the block visible and hand all three to the list view;
        // zero topics or a null list set GONE, which also frees the block's layout space.
        if(topics != null && topics.size() > 0) {
            setVisibility(View.VISIBLE);
            topicsListView.setTopicList(topics);
        } else {
            setVisibility(View.GONE);
        }
    }
}
