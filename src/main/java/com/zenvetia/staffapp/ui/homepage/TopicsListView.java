/*
 * Shows topics as inflated item views inside a LinearLayout, followed by a "more topics" item that
 * opens the topic list screen. Until setTopicList is called, it shows three empty entities, which
 * render with the placeholder image and no text. Every call to setTopicList rebuilds all children
 * through refreshViews. refreshViews inflates one item per entity through createTopicView and
 * appends the more item only when there are at least five topics. All items share a single
 * LayoutParams instance, sized from the screen width the first time applyItemLayoutParams can
 * compute it. Tapping a titled topic records a statistic and opens that topic's detail page.
 */
package com.zenvetia.staffapp.ui.homepage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.TopicEntity;
import com.zenvetia.staffapp.ui.bbs.TopicDetailActivity;
import com.zenvetia.staffapp.ui.bbs.TopicListActivity;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题列表视图，每个话题项中有一个图片、一个标题、一个参与人数
 */
public class TopicsListView extends LinearLayout {

    private Context context;
    private LayoutInflater inflater;

    //每个话题项的布局参数，决定它的大小
    private LayoutParams itemLayoutParams;
    /**
     * Pixel value of the 165 dp limit. It is computed in applyItemLayoutParams on first use; 0
     * means it has not been computed yet.
     */
    private int maxItemWidth;
    private View moreView;//话题最后有个更多话题的点击项

    /**
     * setTopicList replaces this reference, so it can become null. Views are built from it only in
     * refreshViews, so later changes to the list show up only after the next refresh.
     */
    private List<TopicEntity> topics = new ArrayList<>();//话题的数据entity对象

    public TopicsListView(Context context) {
        this(context, null);
    }

    public TopicsListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //默认放三个空话题，显示占位图
        topics.add(new TopicEntity());
        topics.add(new TopicEntity());
        topics.add(new TopicEntity());
        
        // The placeholders must already be in the list here, because init ends with refreshViews,
        // which renders whatever the list holds.
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        // The more view has to exist before refreshViews runs, because refreshViews may add it as
        // a child.
        setupMoreView();
        refreshViews();
    }

    private void setupMoreView() {
        //设置点击“更多话题”的按钮
        moreView = inflater.inflate(R.layout.topics_item_layout, null);
        applyItemLayoutParams(moreView); //设置父布局下元素的规格

        // Reuses the topic item layout, then hides both text views so that only the "more" image
        // is left.
        SimpleDraweeView imageView = (SimpleDraweeView) moreView.findViewById(R.id.topic_item_img);
        TextView textView = (TextView) moreView.findViewById(R.id.topic_item_text);
        TextView textViewDesc = (TextView) moreView.findViewById(R.id.topic_item_desc);

        imageView.setImageURI(Uri.parse("res:///" + R.drawable.topic_more));
        textView.setVisibility(GONE);
        textViewDesc.setVisibility(GONE);

        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged with id -1, whereas a tap on a topic passes that topic's id.
                UserActionStatisticUtil.recordAction(context, "view_moretopic",
                        "homepage", -1);

                Intent topicsIntent = new Intent();
                topicsIntent.setClass(context, TopicListActivity.class);
                context.startActivity(topicsIntent);
            }
        });
    }

    /**
     * A null or empty list leaves no children and no more item. The list itself is kept, not
     * copied.
     */
    public void setTopicList(List<TopicEntity> topics) {
        this.topics = topics;
        refreshViews();
    }

    /**
     * Rebuilds from scratch: all children are removed, one item is added per entity, and the more
     * item goes last only when there are at least five topics. So the three placeholders give
     * three children, and five topics give six.
     */
    private void refreshViews() {
        removeAllViews();
        addTopicViews();
        removeView(moreView);
        if (topics != null && topics.size() >= 5) {
            addView(moreView);
        }
    }

    private void addTopicViews() {
        if (topics != null) {
            int size = topics.size();
            if (size >= 1) {
                for (int i = 0; i < size; i++) {
                    addView(createTopicView(topics.get(i)));
                }
            }
        }
    }

    private View createTopicView(final TopicEntity entity) {

        View topicItemView = inflater.inflate(R.layout.topics_item_layout, null);
        // A null entity yields a bare inflated view with no layout params, no content and no click
        // handler.
        if (entity != null) {
            applyItemLayoutParams(topicItemView); //设置父布局下元素的规格

            SimpleDraweeView imageView = (SimpleDraweeView) topicItemView.findViewById(R.id.topic_item_img);
            TextView titleView = (TextView) topicItemView.findViewById(R.id.topic_item_text);
            TextView descView = (TextView) topicItemView.findViewById(R.id.topic_item_desc);

            if (!TextUtils.isEmpty(entity.getTopicTitle())) {
                titleView.setVisibility(VISIBLE);
                // The title is wrapped in hash signs, so "Travel" shows as "#Travel#". A null or
                // empty title hides the view.
                titleView.setText("#" + entity.getTopicTitle() + "#");
            } else
                titleView.setVisibility(GONE);

            if (!TextUtils.isEmpty(entity.getMediaLinks())) {
                imageView.setImageURI(Uri.parse(entity.getMediaLinks()));
                imageView.getHierarchy().a(R.drawable.placeholder_topic);
                imageView.getHierarchy().a(ResourcesCompat.a(this.context.getResources(), R.drawable.topic_image_fallback, null));
            } else
                imageView.setImageURI(Uri.parse("res:///" + R.drawable.placeholder_topic));

            // A count of 12 shows "12人参与讨论". Zero or a negative count hides the description.
            if (entity.getDiscussCount() > 0) {
                descView.setVisibility(VISIBLE);
                descView.setText( entity.getDiscussCount() + "人参与讨论");
            } else
                descView.setVisibility(GONE);

            topicItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on untitled items, such as the default placeholders, do nothing,
                    // because the detail page is opened by title.
                    if(entity != null && !TextUtils.isEmpty(entity.getTopicTitle())) {
                        UserActionStatisticUtil.recordAction(context, "selectedtopic",
                                "homepage", entity.getTopicId());
                        context.startActivity(TopicDetailActivity.createIntentByTitle(context, entity.getTopicTitle(),""));//这里啊 跳的是详情页面
                    }
                }
            });
        }
        return topicItemView;
    }

    private void applyItemLayoutParams(View item) {
        //宽度取屏幕宽度的1/2.5，高宽比6:11；超过165dp时不设置布局参数

        if (maxItemWidth == 0)
        maxItemWidth = (int) Utils.dpToPx(context, 165.0F);

        if (itemLayoutParams == null) {
            // On a 1080 px wide screen, the width is (int)(1080 / 2.5) = 432 and the height is 432
            // * 6 / 11 = 235 by integer division. If 165 dp comes to 495 px, 432 fits and the
            // params are cached.
            int actualWidth = (int) (Utils.getScreenWidth(context) / 2.5);
            int actualHeight = actualWidth * 6 / 11;
            // Above the limit, the item keeps the params it already has, and itemLayoutParams
            // stays null, so this calculation repeats for every item.
            if (actualWidth > maxItemWidth) {
                return;
            } else {
                itemLayoutParams = new LayoutParams(actualWidth, actualHeight);
            }
        }
        // Every item gets this same instance, so changing it would resize all of them.
        item.setLayoutParams(itemLayoutParams);
    }
}
