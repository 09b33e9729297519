/*
 * Shows one topic as two tabbed lists held by a pair of TopicDetailFragment instances, built from
 * either a topic title or a topic id in the launching intent. Both tabs are added to one container
 * at start and later switched by hiding one and showing the other. The bottom button starts the
 * send-post screen for a result, and the header image opens a share dialog. When a post is sent,
 * or a post detail screen reports a deletion, both tabs reload. Public setters let other code
 * change the toolbar alpha, the bottom button's visibility, the share description and a fallback
 * topic id.
 */
package com.zenvetia.bbs.top;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.bbs.R;
import com.zenvetia.bbs.R2;
import com.zenvetia.bbs.send.SectionSendPostFragment;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.ui.CourseShareDialog;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.ShareUtils;

/*
* 话题详情页
* */
@Route(path = "/bbs/topicdetail")
public class TopicDetailActivity extends SwipeBackActivity implements CourseShareDialog.CourseShareDialogOnClickLister {

    /**
     * Topic title from the intent; stays null unless a non-empty title was passed. It is what the
     * send-post screen and the share URL receive.
     */
    public String topic;
    private String fromTopic;
    /**
     * Index 0 is the LEFT tab and index 1 the RIGHT tab; built once in initOnCreate and used by
     * every tab switch and refresh.
     */
    private TopicDetailFragment[] fgts;

    //跳转:发送话题消息
    public static final int TOPIC_CODE_SEND_POST = 4660;

    //跳转:帖子详情
    public static final int TOPIC_CODE_POST_DETAIL = 4661;

    //从删除跳转回来后，刷新话题列表
    public static final String TOPIC_JUMP_KEY = "topic_jump_key";
    /**
     * BBSActivity puts this value under TOPIC_JUMP_KEY after deleting a post; onActivityResult
     * refreshes only when it sees exactly this value.
     */
    public static final String TOPIC_JUMP_DELETE = "topic_jump_delete";


    @BindView(R2.id.headerRightImage)
    ImageView ivShare;

    //话题简介，分享时使用
    private String topicBrief;
    /**
     * -1 means unset. For sharing, the intent id wins, and topicIdFromServer, set through
     * setTopicIdFromServer, is used only when no id came with the intent.
     */
    private int topicId = -1;
    private int topicIdFromServer = -1;

    @BindView(R2.id.btn_bottom)
    RelativeLayout btnBottom;
    public TextView title;
    @BindView(R2.id.frameLayout)
    FrameLayout layout_2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_detail_topic);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            fromTopic = intent.getStringExtra("fromTopic");
            String topicTitle = intent.getStringExtra("topicTitle");
            if (!TextUtils.isEmpty(topicTitle)) {
                topic = topicTitle;
            }
            // A missing extra yields -1, which leaves the field unchanged.
            int topicId = intent.getIntExtra("topicId", -1);
            if (topicId != -1) {
                this.topicId = topicId;
            }
        }
        customActionBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        ivShare.setImageResource(R.drawable.ic_topic_detail_drawable_share_svg);
        ivShare.setVisibility(View.VISIBLE);
        ((ImageView) customActionBar.findViewById(R.id.actionbarButtonBack)).setImageResource(R.drawable.actionbar_button_blue_back);
        initOnCreate();
    }


    /**
     * 初始化标题和左右两个话题fragment
     */
    private void initOnCreate() {
        title = (TextView) customActionBar.findViewById(R.id.actionbarTitle);
        title.setText("话题精选");

        // The title text starts fully transparent.
        title.setAlpha(0f);
        // A title takes precedence over an id: with both present, the tabs are built from the
        // title and the id only feeds the share URL.
        if (topic != null) {
            fgts = new TopicDetailFragment[]{
                    TopicDetailFragment.newInstance(TopicDetailFragment.SelectedTab.LEFT, topic, fromTopic),
                    TopicDetailFragment.newInstance(TopicDetailFragment.SelectedTab.RIGHT, topic, fromTopic)
            };
        } else if (topic == null && topicId != -1) {
            fgts = new TopicDetailFragment[]{
                    TopicDetailFragment.newInstance(TopicDetailFragment.SelectedTab.LEFT, topicId, fromTopic),
                    TopicDetailFragment.newInstance(TopicDetailFragment.SelectedTab.RIGHT, topicId, fromTopic)
            };
        }
        initFgt();
    }

    private void initFgt() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Both tabs are added at once and RIGHT is then hidden, so LEFT shows first and later
        // switches only hide and show.
        // Tabs restored from saved state are removed so that only the tabs in fgts remain.
        for (String tag : new String[]{"topic_tab_left", "topic_tab_right"}) {
            Fragment old = getSupportFragmentManager().findFragmentByTag(tag);
            if (old != null) {
                transaction.remove(old);
            }
        }
        transaction.add(R.id.frameLayout, fgts[1], "topic_tab_right");
        transaction.add(R.id.frameLayout, fgts[0], "topic_tab_left");
        transaction.hide(fgts[1]).commit();
    }

    /**
     * With no from, to is only added, and a null to does nothing. Otherwise from is hidden and to
     * is added on first use or shown if already added. Neither fragment is removed, so each keeps
     * its state across switches.
     */
    public void changeFragment(TopicDetailFragment from, TopicDetailFragment to) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (from == null && to != null) {
            transaction.add(R.id.frameLayout, to).commit();
        } else if (to != null) {
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.frameLayout, to);
            } else {
                transaction.hide(from).show(to);
            }
            try {
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens by title; onCreate ignores an empty title.
     */
    public static Intent newIntent(Context context, String topicTitle, String fromTopic) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("topicTitle", topicTitle);
        intent.putExtra("fromTopic", fromTopic);
        return intent;
    }

    /**
     * Opens by id; onCreate reads an id of -1 as absent.
     */
    public static Intent newIntent(Context context, int topicId, String fromTopic) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("fromTopic", fromTopic);
        return intent;
    }

    /**
     * alpha is scaled from 0 to 1 onto the drawable's 0 to 255 range; 0.5 gives 127 after the cast
     * truncates. mutate gives this bar's background its own state, so other users of the same
     * drawable keep their alpha.
     */
    public void setToolbarAlpha(float alpha) {
        customActionBar.getBackground().mutate().setAlpha((int) (alpha * 255));
    }

    public View getToolbar() {
        return customActionBar;
    }

    /**
     * Any tab other than LEFT, including null, shows the right tab.
     */
    public void changeFragmentByTab(TopicDetailFragment.SelectedTab tab) {
        if (tab == TopicDetailFragment.SelectedTab.LEFT) {
            changeFragment(fgts[1], fgts[0]);
        } else {
            changeFragment(fgts[0], fgts[1]);
        }
    }



    //底部发帖按钮与右上角分享按钮
    @OnClick({R2.id.btn_bottom, R2.id.headerRightImage})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_bottom) {
            // This request code makes onActivityResult refresh and switch to the right tab on
            // return.
            this.startActivityForResult(SectionSendPostFragment.newIntent(TopicDetailActivity.this, this.topic), TOPIC_CODE_SEND_POST);
        } else if (id == R.id.headerRightImage) {
            shareTopic();
        }
    }

    //分享话题
    private void shareTopic() {
        // Skips the dialog when isActivityAlive reports false.
        if(!isActivityAlive()){
            return;
        }

        CourseShareDialog courseShareDialog = new CourseShareDialog(this, R.style.shareDialogTheme, this);
        // The title is URL-encoded and followed by the id. With topic "a b" and topicId 12, the
        // URL ends in a%20b/12; with topicId -1, the server id is used instead.
        String url = NetEnv.getTopicShare() + Uri.encode(topic) + "/" + (topicId != -1 ? topicId : topicIdFromServer);
        courseShareDialog.setData(topic, topicBrief, url);
        courseShareDialog.show();
    }

    /*
     * 分享
     */
    @Override
    public void onShareSession(String title, String desc, String url, Bitmap thumbBmp) {
        // Both dialog callbacks pass the prepared title, description, URL and thumbnail to
        // ShareUtils unchanged.
        ShareUtils.sharePageToWeChatSession(this, title, desc, url, thumbBmp);
    }

    @Override
    public void onShareTimeline(String title, String desc, String url, Bitmap thumbBmp) {
        ShareUtils.sharePageToWeChatTimeline(this, title, desc, url, thumbBmp);
    }

    /**
     * 发帖返回后刷新并切换到右侧tab；帖子详情返回时若帖子已删除则刷新
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // resultCode is not checked, so returning from the send-post screen refreshes even if
        // nothing was sent. runOnUiThread runs at once here because results arrive on the main
        // thread.
        switch (requestCode) {
            case TOPIC_CODE_SEND_POST:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshAllFragment();
                        changeFragmentByTab(TopicDetailFragment.SelectedTab.RIGHT);
                    }
                });

                break;
            case TOPIC_CODE_POST_DETAIL:
                //跳转至其他页面，是否删除了该帖子所产生的刷新
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a returned intent whose TOPIC_JUMP_KEY extra equals
                        // TOPIC_JUMP_DELETE triggers a refresh; a missing intent or extra is
                        // ignored.
                        if (data != null) {
                            String page = data.getStringExtra(TOPIC_JUMP_KEY);
                            if (page != null) {
                                if (TOPIC_JUMP_DELETE.equals(page)) {
                                    refreshAllFragment();
                                }
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    public void refreshAllFragment() {
        // Reloads both tabs, hidden or not, so the other tab is already current when switched to.
        for (TopicDetailFragment fragment : fgts) {
            fragment.refreshTopicList();
        }
    }

    public void showBtnBottom(boolean isShow) {
        // GONE rather than INVISIBLE, so the button also stops taking layout space.
        btnBottom.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setSignature(String signature) {
        // Stored as the description that shareTopic passes to the share dialog.
        this.topicBrief = signature;
    }

    public void setTopicIdFromServer(int topicId) {
        this.topicIdFromServer = topicId;
    }
}
