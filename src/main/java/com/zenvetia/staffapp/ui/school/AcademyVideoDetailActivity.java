/*
 * Shows one academy video: plays it, shows its details, handles praise and sign-up, and lists
 * recommended videos. onCreate builds the presenter and wires the views and listeners. loadData
 * then reads videoId and videoType from the Intent built by createIntent and asks the presenter
 * for the detail and the recommendations. showVideoDetail, showRecommend and onSignUpSuccess are
 * the public methods that put results on screen. praiseCount and isPraised start from the loaded
 * detail and then change locally through togglePraise. While the page is resumed, a
 * MyUserActionStandard records player events as user actions.
 */
package com.zenvetia.staffapp.ui.school;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.VideoDetailEntity;
import com.zenvetia.staffapp.entity.VideoRecommendEntity;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.customview.ExpandableTextView;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.LoginDialogUtil;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.zenvetia.core.util.Utils;

import fm.jiecao.jcvideoplayer_lib.JCUserActionStandard;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

/**
 * 学院视频详情
 */
public class AcademyVideoDetailActivity extends BaseActivity implements View.OnClickListener, AcademyVideoDetailAdapter.OnRecommendItemClickListener {
    private ImageView backButton, praiseButton;
    private TextView titleView, playCountView, praiseCountView, playButton, infoView, signUpButton;
    private LinearLayout offlineLayout;
    private JCVideoPlayerStandard videoPlayer;
    private RecyclerView recommendView;
    private ExpandableTextView briefView;
    private String videoUrl;

    /**
     * Number shown beside the praise button. showVideoDetail loads it, and togglePraise then moves
     * it by one up or down.
     */
    private int praiseCount;
    /**
     * isPraised is this user's current praise state. Once set, praiseInProgress blocks further
     * praise taps; only setPraiseInProgress clears it.
     */
    private boolean isPraised, praiseInProgress;
    private AcademyVideoDetailPresenter presenter;
    private int videoId, videoType;
    private AlertDialog dialog;
    /**
     * Created in initViews around the empty recommendEntities list; showRecommend later hands it
     * the loaded list.
     */
    private AcademyVideoDetailAdapter adapter = null;
    private ArrayList<VideoRecommendEntity> recommendEntities = new ArrayList<>();

    /**
     * The extras "videoId", "videoType" and "videoUrl" written here are the keys that loadData and
     * initViews read back. A missing id or type reads as 0.
     */
    public static Intent createIntent(Context context, int videoId, int videoType, String videoUrl) {
        Intent intent = new Intent();
        intent.setClass(context, AcademyVideoDetailActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("videoType", videoType);
        intent.putExtra("videoUrl", videoUrl);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_academy_video_detail);
        super.onCreate(savedInstanceState);
        presenter = new AcademyVideoDetailPresenter(this);
        // initViews runs before loadData so the views and adapter exist before any result is
        // shown.
        initViews();
        bindClickListeners();
        loadData();
    }

    private void loadData() {
        videoId = getIntent().getIntExtra("videoId", 0);
        videoType = getIntent().getIntExtra("videoType", 0);
        // Both requests send the user's stored location along with the video id.
        presenter.loadVideoDetail(videoId, AccountUtils.getLatLng(this));
        presenter.loadRecommendVideos(AccountUtils.getLatLng(this), videoId, videoType);
    }

    private void bindClickListeners() {
        playButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        signUpButton.setOnClickListener(this);
        praiseButton.setOnClickListener(this);
    }

    private void initViews() {
        videoPlayer = (JCVideoPlayerStandard) findViewById(R.id.jcVideoPlayerStandard);
        infoView = (TextView) findViewById(R.id.textView_video_info);
        titleView = (TextView) findViewById(R.id.textView_title);
        playCountView = (TextView) findViewById(R.id.play_count);
        praiseCountView = (TextView) findViewById(R.id.textView_praise);
        praiseButton = (ImageView) findViewById(R.id.image_button_praise);
        signUpButton = (TextView) findViewById(R.id.text_sign_up);
        recommendView = (RecyclerView) findViewById(R.id.recyclerView_recommend);
        playButton = (TextView) findViewById(R.id.play_textView);
        offlineLayout = (LinearLayout) findViewById(R.id.offline_linearLayout);
        backButton = (ImageView) findViewById(R.id.imageView_back);
        briefView = (ExpandableTextView) findViewById(R.id.expand_text_view);

        recommendView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AcademyVideoDetailAdapter(this, recommendEntities);
        adapter.setOnRecommendItemClickListener(this);
        recommendView.setAdapter(adapter);

        // Read here rather than in loadData because the player is set up right below.
        videoUrl = getIntent().getStringExtra("videoUrl");
        // On Wi-Fi the player is shown and its start button is clicked at once. Otherwise the offline
        // layout covers it until the play button is tapped. Both branches make the same call with
        // videoUrl.
        if (presenter.isWifiConnected(this)) {
            videoPlayer.setVisibility(View.VISIBLE);
            offlineLayout.setVisibility(View.GONE);
            videoPlayer.setUp(videoUrl, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
            videoPlayer.startButton.performClick();
        } else {
            videoPlayer.setVisibility(View.GONE);
            offlineLayout.setVisibility(View.VISIBLE);
            videoPlayer.setUp(videoUrl, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
        }
    }

    @Override
    public void onBackPressed() {
        // When JCVideoPlayer.backPress() returns true the back press is consumed and the activity stays
        // open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player's action listener is installed on resume and removed on pause, so player
        // events are recorded only while this page is in front.
        JCVideoPlayer.setJcUserAction(new MyUserActionStandard());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // All playback is released when the page leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
        JCVideoPlayer.setJcUserAction(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_textView:
                // Acts only while the offline layout covers the player. On Wi-Fi, playback already
                // started in initViews, so the tap does nothing.
                if (offlineLayout.getVisibility() == View.VISIBLE) {
                    offlineLayout.setVisibility(View.GONE);
                    videoPlayer.setVisibility(View.VISIBLE);
                    videoPlayer.startVideo();
                }
                break;
            case R.id.imageView_back:
                //返回按钮
                finish();
                break;
            case R.id.image_button_praise:
                // Taps are ignored while a praise request is running. A logged-out user gets the
                // login dialog instead, and the flag stays unset.
                if (!praiseInProgress) {
                    if (AccountUtils.getLoginStatus(AcademyVideoDetailActivity.this)) {
                        setPraiseInProgress(true);
                        praise();
                    } else {
                        LoginDialogUtil.showLoginDialog(AcademyVideoDetailActivity.this);
                    }
                }
                break;
            case R.id.text_sign_up:
                //报名按钮
                if (AccountUtils.getLoginStatus(this) && !AccountUtils.isVip(this)) {
                    UserActionStatisticUtil.recordAction(this, "wantto_signup", "videodetailpage", videoId);
                    presenter.signUp();
                } else if (!AccountUtils.getLoginStatus(this)) {
                    LoginDialogUtil.showLoginDialog(this);
                }
                break;
        }
    }

    private void praise() {
        // togglePraise runs first, so isPraised already holds the new state. +1 is sent when the
        // video has just been praised, -1 when the praise is withdrawn.
        togglePraise();
        presenter.praise(videoId, isPraised ? 1 : -1);
        UserActionStatisticUtil.recordAction(this, "videopraise", "videodetailpage", videoId);
    }

    public void togglePraise() {
        // Example: praised with a count of 5 becomes unpraised showing 4. Praised with a count of
        // 1 drops to 0 and shows the plain label instead of 0. Unpraised with 0 becomes praised
        // showing 1.
        if (isPraised) {
            isPraised = false;
            praiseButton.setBackgroundResource(R.drawable.lessons_button_zan);
            praiseCountView.setTextColor(Color.parseColor("#888888"));
            if (praiseCount == 1) {
                praiseCount--;
                praiseCountView.setText("赞");
            } else {
                praiseCountView.setText(String.valueOf(--praiseCount));
            }
        } else {
            isPraised = true;
            praiseButton.setBackgroundResource(R.drawable.lessons_button_zan_pre);
            praiseCountView.setTextColor(Color.parseColor("#ce0000"));
            praiseCountView.setText(String.valueOf(++praiseCount));
        }
    }

    public void setPraiseInProgress(boolean praiseInProgress) {
        this.praiseInProgress = praiseInProgress;
    }

    public void showVideoDetail(VideoDetailEntity videoDetailEntity) {
        // An isSignUpShow of 0 hides the button; any other value shows it.
        if (videoDetailEntity.getIsSignUpShow() == 0) {
            //隐藏报名按钮
            signUpButton.setVisibility(View.GONE);
        } else {
            //显示报名按钮
            signUpButton.setVisibility(View.VISIBLE);
        }
        titleView.setText(videoDetailEntity.getName());
        playCountView.setText(videoDetailEntity.getPlayCount() + "");

        praiseCount = videoDetailEntity.getUserPraiseCount();
        // A count of 0 or less shows the plain label instead of a number, the same rule
        // togglePraise uses when the count drops to 0.
        if (praiseCount > 0) {
            praiseCountView.setText(String.valueOf(praiseCount));
        } else {
            praiseCountView.setText("赞");
        }
        // Only an isPraise value of 1 counts as praised.
        isPraised = videoDetailEntity.getIsPraise() == 1;
        if (isPraised) {
            praiseButton.setBackgroundResource(R.drawable.lessons_button_zan_pre);
            praiseCountView.setTextColor(Color.parseColor("#ce0000"));
        } else {
            praiseButton.setBackgroundResource(R.drawable.lessons_button_zan);
            praiseCountView.setTextColor(Color.parseColor("#888888"));
        }
        briefView.setText(videoDetailEntity.getVideoBreif());

        int videoTime = videoDetailEntity.getVideoTime();
        // The size is multiplied by 1024 and truncated to a long before Utils.getSize formats it.
        // The duration is multiplied by 1000L, so the product is a long; 90 becomes 90000L and
        // large values do not overflow int.
        String videoSize = Utils.getSize((long) (videoDetailEntity.getVideoSize() * 1024));
        String videoTimeString = Utils.millsecondsToStr(videoTime * 1000L);
        infoView.setText("视频时长" + videoTimeString + "|" + "流量约" + videoSize);
    }

    public void showRecommend(List<VideoRecommendEntity> items) {
        // Replaces the adapter's list and redraws every row.
        adapter.setItems(items);
    }

    public void onSignUpSuccess() {
        presenter.showDialog(this, dialog);
        // The button is hidden after success, though a later showVideoDetail call can show it
        // again.
        signUpButton.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(int position, List<VideoRecommendEntity> items) {
        // Recommended items with videoType 3 open SchoolVideoDetailActivity; all others open a new
        // instance of this activity. The recorded action uses this page's videoId, not the clicked
        // item's.
        if (items.get(position).getVideoType() == 3) {
            startActivity(SchoolVideoDetailActivity.createIntent(this, items.get(position).getVideoId(), items.get(position).getVideoType(), items.get(position).getVideoUrl()));
        } else {
            startActivity(createIntent(this, items.get(position).getVideoId(), items.get(position).getVideoType(), items.get(position).getVideoUrl()));
        }
        UserActionStatisticUtil.recordAction(this, "view_video", "videodetailpage", videoId);
    }

    public void onLoginSuccess() {
        // Both requests are reloaded so the page reflects the user who has just logged in.
        presenter.loadVideoDetail(videoId, AccountUtils.getLatLng(this));
        presenter.loadRecommendVideos(AccountUtils.getLatLng(this), videoId, videoType);
    }

    /**
     * Reloads the same two requests as onLoginSuccess.
     */
    public void onPraiseLoginSuccess() {
        presenter.loadVideoDetail(videoId, AccountUtils.getLatLng(this));
        presenter.loadRecommendVideos(AccountUtils.getLatLng(this), videoId, videoType);
    }

    /**
     * Records the player action codes 0, 3, 4, 7 and 8 under the event names beside them, each
     * with this page's videoId; any other code is ignored.
     */
    class MyUserActionStandard implements JCUserActionStandard {
        @Override
        public void onEvent(int action, String url, int screen, Object... objects) {
            switch (action) {
                case 0:
                    UserActionStatisticUtil.recordAction(AcademyVideoDetailActivity.this, "click_play", "videodetailpage", videoId);
                    break;
                case 3:
                    UserActionStatisticUtil.recordAction(AcademyVideoDetailActivity.this, "click_pause", "videodetailpage", videoId);
                    break;
                case 4:
                    UserActionStatisticUtil.recordAction(AcademyVideoDetailActivity.this, "click_continueplay", "videodetailpage", videoId);
                    break;
                case 7:
                    UserActionStatisticUtil.recordAction(AcademyVideoDetailActivity.this, "click_fullscreen", "videodetailpage", videoId);
                    break;
                case 8:
                    UserActionStatisticUtil.recordAction(AcademyVideoDetailActivity.this, "click_restore_screen", "videodetailpage", videoId);
                    break;
            }

        }
    }
}
