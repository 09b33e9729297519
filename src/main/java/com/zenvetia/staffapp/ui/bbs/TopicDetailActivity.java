/*
 * Shows a topic's detail screen as two TopicDetailFragment tabs, built from either a topic title
 * or a topic id carried in the launching Intent, which createIntentByTitle and createIntentById
 * produce. onCreate reads those extras, styles the action bar, then initTitleAndFragments builds
 * the pair and commitFragments places both in the container, after which selectTab and
 * switchFragment move between them. The bottom button opens the post composer with request code
 * 0x1234, and its result reloads both fragments and selects the right tab. The share icon opens a
 * dialog whose URL is built from the share base URL, the encoded title and either topicId or
 * sourceId.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.net.NetEnv;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.freelessones.CourseShareDialog;
import com.zenvetia.staffapp.util.ShareUtils;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 话题详情页
 */

public class TopicDetailActivity extends BaseActivity implements CourseShareDialog.CourseShareDialogOnClickLister {

    @BindView(R.id.container)
    FrameLayout layout;
    @BindView(R.id.btn_bottom)
    Button btnBottom;
    @BindView(R.id.topic_share)
    ImageView ivShare;

    /**
     * Index 0 is the LEFT tab and index 1 the RIGHT tab; selectTab and commitFragments depend on
     * this order.
     */
    private TopicDetailFragment[] fragments;
    private View actionBarOverlay;
    private String shareSummary;//分享文案
    /**
     * -1 means unset; the share URL uses it only when topicId is also -1.
     */
    private int sourceId = -1;
    private int topicId = -1;
    public String topicTitle;//话题Title
    private String fromTopic;
    public TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_topic_detail);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            fromTopic = intent.getStringExtra("fromTopic");
            String title = intent.getStringExtra("topicTitle");
            // An empty title is kept as null, so initTitleAndFragments can fall back to the id.
            if (!TextUtils.isEmpty(title)) {
                topicTitle = title;
            }
            // -1 is both the default and the "no id" marker, so a real id of -1 is treated as
            // absent.
            int id = intent.getIntExtra("topicId", -1);
            if (id != -1) {
                topicId = id;
            }
        }
        //设置导航条背景色
        customActionBar.setBackgroundColor(ContextCompat.c(this, R.color.apptheme_primary_color));
        ivShare.setImageResource(R.drawable.share);
        ivShare.setVisibility(View.VISIBLE);
        actionBarOverlay = customActionBar.findViewById(R.id.action_bar_overlay);
        initTitleAndFragments();
    }

    /**
     * 初始化Title和fragments
     */
    private void initTitleAndFragments() {
        titleView = (TextView) customActionBar.findViewById(R.id.title_txt);
        titleView.setText("话题精选");
        // The title starts fully transparent; titleView is public, so other code can change its
        // alpha later.
        titleView.setAlpha(0);
        // A title takes priority over an id: when both arrive, the fragments are built from the
        // title and the id is only used in the share URL.
        if (topicTitle != null) {
            fragments = new TopicDetailFragment[]{
                    TopicDetailFragment.newInstanceByTitle(TopicDetailFragment.SelectedTab.LEFT, topicTitle, fromTopic),
                    TopicDetailFragment.newInstanceByTitle(TopicDetailFragment.SelectedTab.RIGHT, topicTitle, fromTopic)};
        } else if (topicTitle == null && topicId != -1) {
            fragments = new TopicDetailFragment[]{
                    TopicDetailFragment.newInstanceById(TopicDetailFragment.SelectedTab.LEFT, topicId, fromTopic),
                    TopicDetailFragment.newInstanceById(TopicDetailFragment.SelectedTab.RIGHT, topicId, fromTopic),
            };
        }
        commitFragments();
    }

    /**
     * 添加左右两个fragment,先隐藏右侧的
     */
    private void commitFragments() {
        FragmentTransaction transaction = getSupportFragmentManager()
                .a();
        // The right fragment is given to the transaction before the left one.
        transaction.a(R.id.container, fragments[1]);
        transaction.a(R.id.container, fragments[0]);
        transaction.b(fragments[1]).b();
    }

    /**
     * 切换fragment
     *
     * @param fromFragment from
     * @param toFragment   to
     */
    public void switchFragment(TopicDetailFragment fromFragment, TopicDetailFragment toFragment) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .a();
        // A null fromFragment with a non-null target takes the first branch; a null toFragment
        // does nothing at all.
        if (fromFragment == null && toFragment != null) {
            transaction.a(R.id.container, toFragment).b();
        } else if (toFragment != null) {
            // Whether toFragment is already attached decides which transaction call follows, so a
            // fragment that was added once is not given to the container again.
            if (!toFragment.isAdded()) {
                transaction.b(fromFragment).a(R.id.container, toFragment);
            } else {
                transaction.b(fromFragment).c(toFragment);
            }
            // Any exception from the final transaction call is only printed, so a failed switch
            // leaves the current tab showing instead of crashing.
            try {
                transaction.c();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param context 上下文
     * @param title   话题标题
     * @return 跳转Intent
     */
    public static Intent createIntentByTitle(Context context, String title, String fromTopic) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("topicTitle", title);
        intent.putExtra("fromTopic", fromTopic);
        return intent;
    }

    /**
     * @param context 上下文
     * @param topicId 话题id
     * @return 跳转Intent
     */
    public static Intent createIntentById(Context context, int topicId, String fromTopic) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("fromTopic", fromTopic);
        return intent;
    }

    /**
     * 调整actionbar背景
     */
    public void setActionBarAlpha(float percent) {
        // percent is expected in 0..1; for example 0.5 gives (int) 127.5 = 127. mutate() stops the
        // alpha change from reaching other drawables that share the same state.
        customActionBar.getBackground().mutate().setAlpha((int) (255 * percent));
        actionBarOverlay.getBackground().mutate().setAlpha((int) (255 * percent));
    }

    /**
     * 获取导航条
     *
     * @return 导航条
     */
    public View getActionBarView() {
        return customActionBar;
    }

    /**
     * Any value other than LEFT, null included, selects the right tab.
     */
    public void selectTab(TopicDetailFragment.SelectedTab tab) {
        if (tab == TopicDetailFragment.SelectedTab.LEFT) {
            switchFragment(fragments[1], fragments[0]);
        } else {
            switchFragment(fragments[0], fragments[1]);
        }
    }

    @OnClick({R.id.btn_bottom, R.id.topic_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_bottom:
                //参加话题讨论按钮
                UserActionStatisticUtil.recordAction(this, "joindiscussion", "topicdetailpage", -1);
                // The request code must match the 0x1234 case in onActivityResult for the page to
                // refresh after posting.
                startActivityForResult(SectionSendPostFragment.createTopicIntent(this, topicTitle), 0x1234);
                break;
            case R.id.topic_share:
                showShareDialog();
                break;
        }
    }

    private void showShareDialog() {
        try {
            CourseShareDialog shareDialog = new CourseShareDialog(this, 2131362269, this);
            // For example, title "a b" with topicId 12 gives the base URL + "a+b/12", because
            // URLEncoder turns a space into "+". With topicId at -1, sourceId is used instead.
            shareDialog.setShareInfo(topicTitle, shareSummary, NetEnv.getTopicShareUrl() + URLEncoder.encode(topicTitle, "UTF-8") + "/" + (topicId != -1 ? topicId :sourceId));
            shareDialog.show();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // resultCode is not checked, so returning from the composer refreshes even when nothing
        // was posted.
        switch (requestCode) {
            case 0x1234:
                //发帖后刷新页面
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshFragments();
                        // After reloading, the right tab is selected; selectTab handles the case
                        // where that fragment is already added.
                        selectTab(TopicDetailFragment.SelectedTab.RIGHT);
                    }
                });
                break;
            case 0x1235:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            String key = data.getStringExtra("topic_jump_key");
                            // Only the "topic_jump_delete" value triggers a reload; a missing
                            // extra or any other value leaves the page unchanged.
                            if (key != null && "topic_jump_delete".equals(key)) {
                                refreshFragments();
                            }
                        }
                    }
                });
                break;
        }
    }

    public void refreshFragments() {
        // Each fragment is told to reload, the hidden one included, so both tabs show fresh data.
        TopicDetailFragment[] fs = fragments;
        for (TopicDetailFragment f : fs) {
            f.reload();
        }
    }

    /**
     * 底部button隐藏
     *
     * @param visible 是否显示
     */
    public void setBottomButtonVisible(boolean visible) {
        btnBottom.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 标识topic分享的sourceId
     *
     * @param id 分享ID
     */
    public void setSourceId(int id) {
        // Read only by showShareDialog, and only when topicId is -1.
        this.sourceId = id;
    }

    @Override
    public void shareToSession(String title, String content, String url, Bitmap bitmap) {         //分享到朋友
        // Logs the share URL before handing off to ShareUtils.
        Log.i("wxbnb", "onShareSession: " + url);
        ShareUtils.shareWebPageToSession(this, title, content, url, bitmap);
    }

    @Override
    public void shareToTimeline(String title, String content, String url, Bitmap bitmap) {    //分享到朋友圈
        ShareUtils.shareWebPageToTimeline(this, title, content, url, bitmap);
    }
}
