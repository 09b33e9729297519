/*
 * Renders one tappable card per topic inside this LinearLayout, plus a trailing "more" card when
 * there are at least five topics. The constructor seeds three empty placeholder entities and binds
 * them at once; setTopicList later swaps in the real list, and bindData rebuilds every child from
 * it. Each card is sized from the screen width and loads its image through ImageLoad. On tap it
 * records a statistic and routes through ARouter. A single lastClick timestamp, shared by all
 * cards, drops taps that come within 300 ms of the last accepted one.
 */
package com.zenvetia.bbs.homepage;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.bbs.R;
import com.zenvetia.core.greendao.entity.TopicEntity;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.ui.customView.FlowLayout;
import com.zenvetia.core.ui.customView.OverlayImageView;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class TopicsListView extends LinearLayout {
    private Context context;
    /**
     * Starts with three empty entities added in the constructor; they render as cards with no
     * title, brief or user images, and their taps do nothing.
     */
    private List<TopicEntity> topicList = new ArrayList<>();
    private LayoutInflater inflater;
    private LinearLayout.LayoutParams params;
    /**
     * Built once in initMoreView and re-added on each rebind rather than inflated again.
     */
    private View viewMore;//加载更多
    /**
     * Shared by every topic card, so a tap on one card also blocks a quick tap on another.
     */
    private long lastClick;//最后一次点击时间

    public TopicsListView(Context context) {
        this(context,null);
    }

    public TopicsListView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TopicsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        topicList.add(new TopicEntity());
        topicList.add(new TopicEntity());
        topicList.add(new TopicEntity());
        lastClick = 0;
        init(context);
    }

    private void init(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Must run before bindData, because bindData removes and re-adds viewMore.
        initMoreView();
        bindData();
    }





    //初始化加载更多View
    private void initMoreView(){
        // Reuses the topic card layout and size, then shows only a fixed background with all three
        // text fields hidden.
        viewMore = inflater.inflate(R.layout.item_topics_listview, null);
        resizeWidthAndHeight(viewMore);
        ImageView ivBackground = (ImageView) viewMore.findViewById(R.id.item_topics_listview_iv_background);
        TextView tvTopic = (TextView) viewMore.findViewById(R.id.item_topics_listview_tv_topic);
        TextView tvCount = (TextView) viewMore.findViewById(R.id.item_topics_listview_tv_count);
        TextView tvBrief = (TextView) viewMore.findViewById(R.id.item_topics_listview_tv_brief);
        ivBackground.setImageResource(R.drawable.item_topics_listview_bcg_more);
        tvTopic.setVisibility(View.GONE);
        tvCount.setVisibility(View.GONE);
        tvBrief.setVisibility(View.GONE);
        viewMore.setOnClickListener(v1 -> {
            StaffPlatformStatistic.recordAction(context, "click_homepage_topicmore", "homepage");
            ARouter.getInstance().build("/bbs/topiclist").navigation();
        });
    }

    //设置话题列表
    public void setTopicList(List<TopicEntity> list){
        // The list is kept by reference; null is accepted and yields no cards and no "more" card.
        this.topicList = list;
        bindData();
    }

    //绑定数据,话题数不少于5个时添加一个更多项
    private void bindData(){
        // Clears every child, including the "more" card, so each bind rebuilds the whole row from
        // topicList.
        removeAllViews();
        addTopicView();
        removeView(viewMore);
        // For example, 4 topics give 4 cards only, while 5 topics give 5 cards followed by the
        // "more" card.
        if (topicList!=null&&topicList.size()>=5){
            addView(viewMore);
        }
    }

    private void addTopicView(){
        if (topicList==null){
            return;
        }
        int size = topicList.size();
        if (size<1){
            return;
        }
        for (int i=0;i<size ;i ++ ){
            View topicView = getTopicView(topicList.get(i));
            addView(topicView);
        }
    }

    private View getTopicView(TopicEntity entity){
        View topicView = inflater.inflate(R.layout.item_topics_listview, null);
        // A null entity gets the bare inflated layout with no sizing, data or click listener.
        if (entity==null){
            return topicView;
        }
        resizeWidthAndHeight(topicView);
        OverlayImageView headIv = (OverlayImageView)topicView.findViewById(R.id.item_topics_listview_head_iv);
        TextView tvTopic = (TextView) topicView.findViewById(R.id.item_topics_listview_tv_topic);
        TextView tvCount = (TextView) topicView.findViewById(R.id.item_topics_listview_tv_count);
        TextView tvBrief = (TextView) topicView.findViewById(R.id.item_topics_listview_tv_brief);
        FlowLayout userImagesLayout = (FlowLayout) topicView.findViewById(R.id.item_topics_listview_user_img);
        if(!TextUtils.isEmpty(entity.getTopicTitle())){
            tvTopic.setVisibility(View.VISIBLE);
            // For example, the title "abc" is shown as "#abc#".
            tvTopic.setText("#" + entity.getTopicTitle() + "#");
        }else{
            tvTopic.setVisibility(View.GONE);
        }
        if(entity.getUserImages()!=null && entity.getUserImages().size()>0){
            userImagesLayout.setVisibility(View.VISIBLE);
            userImagesLayout.setFlag(true);
            userImagesLayout.setUrls(entity.getUserImages());
        }else{
            userImagesLayout.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(entity.getTopicBrief())){
            tvBrief.setVisibility(View.VISIBLE);
            tvBrief.setText(entity.getTopicBrief());
        }else{
            tvBrief.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(entity.getMediaLinks())){
            ImageLoad.with(getContext())
                    .load(Uri.parse(entity.getMediaLinks()))
                    .setPlaceholderId(R.drawable.item_topics_listview_bcg_default)
                    .setErrorId(R.drawable.item_topics_listview_bcg_default)
                    .setRoundCorner(5.0F)
                    .into(headIv);
            headIv.setRoundCorner(5);
        }else{
            ImageLoad.with(getContext())
                    .load(Uri.parse("res:///" + R.drawable.item_topics_listview_bcg_default))
                    .setPlaceholderId(R.drawable.item_topics_listview_bcg_default)
                    .setRoundCorner(5.0F)
                    .into(headIv);
        }
        // Shows the discuss count followed by the fixed "人参与讨论" suffix.
        tvCount.setText( entity.getDiscussCount()+ "人参与讨论");
        topicView.setOnClickListener(v->{
            if (isQuick()){
                return;
            }
            // Title-less entities, such as the constructor's placeholders, are not navigable.
            if (entity==null|| TextUtils.isEmpty(entity.getTopicTitle())){
                return;
            }
            StaffPlatformStatistic.recordAction(context, "click_homepage_topic", "homepage");
            ARouter.getInstance()
                    .build("/bbs/topicdetail")
                    .withString("topicTitle", entity.getTopicTitle())
                    .withString("fromTopic", "")
                    .navigation();
        });
        return topicView;
    }

    /**
     * 判断是否是快速点击
     */
    public boolean isQuick(){
        // lastClick only moves on an accepted tap, so repeated rapid taps do not extend the
        // window: accepted at 1000 ms, a tap at 1200 ms is rejected and one at 1350 ms is accepted
        // (350 ≥ 300).
        long curClick = System.currentTimeMillis();
        if (curClick - lastClick < 300){
            return true;
        }
        lastClick = curClick;
        return false;
    }

    private void resizeWidthAndHeight(View view){
        // Width is screenWidth / 1.7 truncated, and height is width * 6 / 13 in integer math; for
        // 1080 px, width is 635 and height is 3810 / 13 = 293.
        double screenWidth = Utils.getScreenWidth(context);
        int width = (int) (screenWidth / 1.7);
        params = new LinearLayout.LayoutParams(width, width * 6 / 13);
        view.setLayoutParams(params);
    }
}
