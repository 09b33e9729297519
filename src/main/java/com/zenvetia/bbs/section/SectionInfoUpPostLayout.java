/*
 * Shows a vertical list of pinned posts, one inflated row per entity, with a 1px gray separator
 * between rows. setList stores the list and rebuilds every child on the UI thread through the
 * owning Activity. Each row's title width is capped at the screen width minus fixed padding and
 * reserved space, and shrinks further when the global-top tag or star icon is shown. Tapping a row
 * passes the post's master id to the HandleClick and records a statistics event that tells
 * global-top rows from ordinary pinned rows.
 */
package com.zenvetia.bbs.section;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetia.bbs.R;
import com.zenvetia.bbs.bbsinterface.HandleClick;
import com.zenvetia.core.greendao.entity.PostDetailEntity;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.zenvetia.core.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块信息置顶帖布局
 */
public class SectionInfoUpPostLayout extends LinearLayout{

    /**
     * Replaced wholesale by setList; after setList(null) the layout is emptied and stays empty.
     */
    public List<PostDetailEntity> postList = new ArrayList<PostDetailEntity>(); //置顶帖list

    private int screenWidth;//设备屏幕宽度
    /**
     * Computed once in loadDimensions from dp values and truncated to whole pixels, like the other
     * widths below.
     */
    private float baseReservedWidth;//标题需要预留的基本宽度
    private float starIconWidth;//星标的宽度
    private float globalTopTagWidth;//全局置顶标识的宽度
    private float horizontalPadding;
    private Context context;
    private Activity activity;
    private HandleClick handleClick;
    private int lineColor = 0;//分割线颜色
    private ViewGroup.LayoutParams lineLayoutParams;//分割线布局参数

    public SectionInfoUpPostLayout(Context context) {
        this(context,null);
    }

    public SectionInfoUpPostLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SectionInfoUpPostLayout(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The cast throws ClassCastException unless the Context really is an Activity;
        // populateViews needs it for runOnUiThread.
        activity = (Activity) context;
        loadDimensions();
        setOrientation(VERTICAL);
    }

    /**
     * 加载尺寸
     */
    private void loadDimensions() {
        screenWidth = Utils.getScreenWidth(context);
        baseReservedWidth = (int) Utils.dip2px(context, 65);
        starIconWidth = (int) Utils.dip2px(context, 35);
        horizontalPadding = (int) Utils.dip2px(context, 10);
        globalTopTagWidth = (int) Utils.dip2px(context, 55);
    }

    /**
     * 初始化数据
     */
    public void setList(List<PostDetailEntity> postList){
        this.postList = postList;
        populateViews();
    }

    /**
     * 填充置顶帖布局视图
     */
    private void populateViews() {
        // runOnUiThread runs at once when already on the UI thread and posts otherwise, so setList
        // may be called from a worker thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clears the previous rows so repeated setList calls replace the content instead
                // of appending to it.
                removeAllViews();
                if(postList != null){
                    final int size = postList.size();
                    //至少显示一个置顶帖
                    if(size >= 1){
                        for (int i = 0; i < size; i++){
                            //不是第一条就添加一个分隔线
                            if(i > 0){
                                // A separator goes before every row except the first, so n posts
                                // give 2n-1 children, e.g. 3 posts give 5.
                                addView(getLineView());
                            }
                            //添加一个置顶帖视图
                            addView(createPostView(postList.get(i)));
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取分隔线
     */
    private View getLineView() {
        View view = new View(context);
        // Created lazily and shared by every separator this layout adds.
        if(lineLayoutParams == null){
            lineLayoutParams = new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, 1);
        }
        view.setLayoutParams(lineLayoutParams);
        // Zero doubles as "not set yet", so the gray is parsed only on first use.
        if(lineColor == 0){
            lineColor = Color.parseColor("#d9d9d9");
        }
        view.setBackgroundColor(lineColor);
        return view;
    }

    /**
     * 创建置顶帖视图
     */
    private View createPostView(final PostDetailEntity entity) {
        // Inflated with no parent, so the item's root layout_* attributes are dropped and addView
        // applies LinearLayout defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.section_info_up_post_item,null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_up_post_title);
        TextView tvGlobalTop = (TextView) view.findViewById(R.id.tv_global_top);
        TextView ivStar = (TextView) view.findViewById(R.id.iv_star);

        // Example at density 2 on a 1080px screen: 1080 - 20 - 130 = 930px before any tag or icon
        // is subtracted.
        int maxWidth = (int) (screenWidth - horizontalPadding - baseReservedWidth);

        //如果是全局置顶，则增加一个全局置顶标识，并减少标题最大可显示宽度
        if(entity != null && entity.getPostGlobalTop()){
            tvGlobalTop.setVisibility(VISIBLE);
            // Continuing the example, a global-top post leaves 930 - 110 = 820px.
            maxWidth = (int) (maxWidth - globalTopTagWidth);
        }else{
            tvGlobalTop.setVisibility(GONE);
        }

        //如果是精华帖则显示星标，并适当减少标题可显示宽度
        if(entity != null && entity.isPostStar()){
            ivStar.setVisibility(VISIBLE);
            // With both tag and star the title gets 930 - 110 - 70 = 750px.
            maxWidth = (int) (maxWidth - starIconWidth);
        }else {
            ivStar.setVisibility(GONE);

        }

        tvTitle.setMaxWidth(maxWidth);//要根据有没有星标和全局置顶图标确定最大可显示宽高
        // The subject wins; an empty subject falls back to the content, and when both are empty no
        // text is set.
        if(entity != null && !TextUtils.isEmpty(entity.getPostSubject())){
            tvTitle.setText(entity.getPostSubject());
        }else if(entity != null && !TextUtils.isEmpty(entity.getContent())){
            tvTitle.setText(entity.getContent());
        }

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows built from a null entity ignore taps.
                if(entity == null){
                    return;
                }
                // The statistics event below is still recorded when no HandleClick has been set.
                if(handleClick != null){
                    handleClick.toPostDetail(entity.getPostMasterId());
                }
                if(entity != null && entity.getPostGlobalTop()){
                    UserActionStatisticUtil.recordAction(context,"click_globalpost","bbs_section_homepage",entity.getPostMasterId());
                }else{
                    UserActionStatisticUtil.recordAction(context,"click_toppost","bbs_section_homepage",entity.getPostMasterId());
                }
            }
        });
        return view;
    }

    /**
     * Read only at click time, so it also takes effect for rows built by an earlier setList.
     */
    public void setHandleClick(HandleClick handleClick){
        this.handleClick = handleClick;
    }
}
