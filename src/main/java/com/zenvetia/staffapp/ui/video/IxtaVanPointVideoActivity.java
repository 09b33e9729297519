/*
 * Plays a recorded class inside a playback room. The screen shows a slide document, the video, a
 * replayed chat list, on-screen scrolling comments, and pager tabs for chat, quizzes and feedback.
 * initData picks the room id, class id and quiz group from the intent. initPlayback then either
 * builds the room from downloaded files or asks the server for a token, and enterPlaybackRoom
 * joins that room and wires the player and chat callbacks. onLaunchSuccess resumes from the saved
 * position and sets roomReady, which gates every container swap; the float controls are rebuilt
 * from activity fields on each configuration change, and onDestroy stores the last position for
 * the next resume.
 */
package com.zenvetia.staffapp.ui.video;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtavan.player.playback.LivePlaybackSDK;
import com.ixtavan.player.playback.PBRoom;
import com.ixtavan.player.playback.mocklive.OnPlayerListener;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.context.LPError;
import com.baijiahulian.livecore.context.LiveRoom;
import com.baijiahulian.livecore.launch.LPLaunchListener;
import com.baijiahulian.livecore.models.imodels.IMessageModel;
import com.baijiahulian.livecore.ppt.LPPPTFragment;
import com.baijiahulian.livecore.utils.LPErrorPrintSubscriber;
import com.baijiahulian.player.BJPlayerView;
import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.bean.VideoItem;
import com.baijiahulian.player.playerview.IPlayerBottomContact;
import com.baijiahulian.player.playerview.IPlayerCenterContact;
import com.baijiahulian.player.playerview.IPlayerTopContact;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.CourseEntity;
import com.zenvetia.staffapp.dao.RemindingTaskEntity;
import com.zenvetia.staffapp.dao.VideoPlayDataEntity;
import com.zenvetia.staffapp.dao.VodDownLoadMyEntity;
import com.zenvetia.staffapp.daoutils.VideoPlayDataEntityDaoUtil;
import com.zenvetia.staffapp.daoutils.VodDownloadEntityDaoUtil;
import com.zenvetia.staffapp.entity.GenseeChatEntity;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.staffapp.ui.customview.danmaku.DanmakuView;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.ConnectionChangeReceiver;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.wxop.stat.StatService;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The activity is the callback target for the pager, clicks, room launch steps, both video
 * layouts, the control presenter and connection changes. Several interface methods do work their
 * names do not suggest, such as setSeekPosition changing orientation and setPageIndex changing
 * speed.
 */
public class IxtaVanPointVideoActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, LPLaunchListener, GenseeVideoLayout.VideoLayoutCallBack, VideoActivityInterface, VideoLayout.SubVideoLayoutCallBack, ConnectionChangeReceiver.ConnectionChangeOnClickLister {
    private CourseEntity courseEntity;
    private RemindingTaskEntity remindingTaskEntity;
    private String courseId;
    private String subjectsName;
    private String productionName = "安卓测试";
    /**
     * Course status is 4 unless the intent carries courseStatus. It is passed unchanged to the
     * feedback tab arguments.
     */
    private int courseStatus = 4;
    private boolean autoPlay = true;
    /**
     * Class id, sent with the token request and the join record, cast to int for each action
     * record and for the quiz loader.
     */
    private long teachUnitId;
    private String pendingToken = null;
    /**
     * Saved playback record for courseId, looked up once in initData. A positive play position in
     * it, in milliseconds, makes onLaunchSuccess resume from there.
     */
    private VideoPlayDataEntity videoPlayDataEntity;
    /**
     * Read only in the plain-extras branch of initData and forwarded to the feedback tab as
     * courseFreeTalkTrue.
     */
    private boolean courseFreeTalk = false;
    private boolean freeTalkAllowed = false;
    private OrientationEventListener orientationListener;
    /**
     * Replaced with a new instance on every configuration change, so every caller null-checks it;
     * setupContent creates the first one.
     */
    private VideoFloatFragment floatFragment;
    /**
     * Set once the room launches, and kept so each float fragment recreated in
     * onConfigurationChanged is also marked ready.
     */
    private boolean successOpen = false;
    /**
     * Total video length in seconds, from onVideoInfoInitialized. It is multiplied by 1000
     * wherever the float fragment or the saved record needs milliseconds.
     */
    private int durationSeconds = 0;
    private GenseeVideoChatRoomAdapter chatAdapter;
    private String quizzesGroupId;

    /**
     * Assigned by either branch of initPlayback; onDestroy calls quitRoom on it when it is set.
     */
    private PBRoom playbackRoom;
    private LPPPTFragment pptFragment;

    private String teacherUserId;
    /**
     * Last reported playback position in seconds, updated by both the progress and seek callbacks.
     * saveWatchRecord stores it and skips saving while it is still 0.
     */
    private int playPositionSeconds;
    /**
     * Holds the single pending three-second task that hides the close-teacher buttons. It is
     * replaced on each scheduleHideTeacher call and cancelled in onDestroy.
     */
    Timer closeTeacherTimer;
    private VideoControlPresenter controlPresenter;
    private VideoChatRoomFragment chatRoomFragment;
    private VideoFeedBackFragment feedBackFragment;
    private VideoQuizzFragment quizzFragment;
    /**
     * Backing list shared with chatAdapter. updateChatList replaces its contents in place, so the
     * adapter keeps pointing at the same list object.
     */
    private List<GenseeChatEntity> chatEntities;
    private VodDownLoadMyEntity vodDownLoadEntity;
    private VodDownloadEntityDaoUtil vodDownloadDaoUtil;
    private VideoPlayDataEntityDaoUtil videoPlayDataDaoUtil;
    /**
     * Always reports three pages in the same order as tabButtons, so a page position doubles as
     * the index that highlightTab colours.
     */
    private FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            // The fragment fields are created in setupContent before this adapter is attached to
            // the pager. Any position outside 0 to 2 returns null.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = chatRoomFragment;
                    break;
                case 1:
                    fragment = quizzFragment;
                    break;
                case 2:
                    // The arguments are rebuilt from the current fields each time the pager asks
                    // for page 2, so they reflect teachUnitId, courseStatus and courseFreeTalk as
                    // they stand at that moment.
                    if (feedBackFragment != null) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isOnlive", true);
                        bundle.putString("teachUnitId", String.valueOf(teachUnitId));
                        bundle.putInt("status", courseStatus);
                        bundle.putBoolean("courseFreeTalkTrue", courseFreeTalk);
                        feedBackFragment.setArguments(bundle);
                    }
                    fragment = feedBackFragment;
                    break;
            }
            return fragment;
        }

    };

    /**
     * Filled in bindClickListeners from the bound tab buttons in pager order: chat, quizzes,
     * feedback.
     */
    private Button[] tabButtons = new Button[3];
    private int tabIndex = 0;
    /**
     * Stays false until onLaunchSuccess. swapToSubVideo, swapToWindow, enableFullscreen and
     * disableFullscreen all return early while it is false.
     */
    public boolean roomReady = false;
    /**
     * Whether a small video container is shown. The close buttons clear it and the open button
     * sets it; onPageSelected and the float fragment rebuild read it.
     */
    public boolean videoWindowShown = true;

    /**
     * showVideoView sets this false and hides the scrolling-comment view; hideVideoView sets it
     * true and shows that view. The value is passed to every rebuilt float fragment.
     */
    private boolean commentsEnabled = true;
    /**
     * True while content sits in the sub-video container instead of the floating window.
     * showWifiDialog sets it and swapToWindow clears it; the teacher buttons, the portrait layout
     * and the float rebuild all read it.
     */
    private boolean subVideoMode = false;
    public boolean docOnMainView = true;
    /**
     * True when the PPT view, not playerView, is in the small container. enableFullscreen and
     * disableFullscreen toggle it, and both swap methods read it to decide which view to move.
     */
    private boolean pptSwapped = false;
    private FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * onLaunchSuccess, hidePlayer and showChat keep this in step with the player. The rebuilt
     * float fragment reads it through isPlaying as its ivPlay argument.
     */
    private boolean playing = false;

    /**
     * The bundle keys here must match the ones read in initData, where a courseEntity takes
     * priority over every other source.
     */
    public static Intent createCourseIntent(Context context, CourseEntity courseEntity, String courseSubjectsName, int courseStatus) {
        Intent intent = new Intent();
        intent.setClass(context, IxtaVanPointVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("courseEntity", courseEntity);
        bundle.putInt("courseStatus", courseStatus);
        bundle.putString("courseSubjectsName", courseSubjectsName);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * initData uses the reminder entity only when no courseEntity is present.
     */
    public static Intent createReminderIntent(Context context, RemindingTaskEntity remindingTaskEntity, String courseSubjectsName, int courseStatus) {
        Intent intent = new Intent();
        intent.setClass(context, IxtaVanPointVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("remindingTaskEntity", remindingTaskEntity);
        bundle.putInt("courseStatus", courseStatus);
        bundle.putString("courseSubjectsName", courseSubjectsName);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Builds the plain-extras form, which initData reads only when neither entity extra is
     * present.
     */
    public static Intent createIntent(Context context, String courseOnShowId, String productionName, long teachUnitId, String quizzesGroupId, String courseSubjectsName) {
        Intent intent = new Intent();
        intent.setClass(context, IxtaVanPointVideoActivity.class);
        intent.putExtra("courseOnShowId", courseOnShowId);
        intent.putExtra("productionName", productionName);
        intent.putExtra("teachUnitId", teachUnitId);
        intent.putExtra("quizzesGroupId", quizzesGroupId);
        intent.putExtra("courseSubjectsName", courseSubjectsName);

        return intent;
    }

    /**
     * 点播启动界面
     *
     * @param courseOnShowId     课程ID
     * @param productionName     课程名称
     * @param teachUnitId        班级ID
     */
    public static Intent createLandscapeIntent(Context context, String courseOnShowId, String productionName, long teachUnitId, String quizzesGroupId, boolean onlyLandScape) {
        // Passes an empty subject name and adds onlyLandScape on top of what createIntent puts.
        Intent intent = createIntent(context, courseOnShowId, productionName, teachUnitId, quizzesGroupId, "");
        if (intent != null) {
            intent.putExtra("onlyLandScape", onlyLandScape);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_v2);
        // Binding must run before bindClickListeners, which dereferences the bound tab buttons and
        // layouts.
        ButterKnife.bind(this);
        Log.d("PlaybackLog", "onCreate time :");
        bindClickListeners();
        initData();
        // The Boolean passed to the callback below decides the path. True starts initPlayback;
        // false only shows a toast, so no room is created and the hint overlay stays up.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .b(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .b(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean permission) {
                        onPermission(permission);
                    }

                    public void onPermission(Boolean permission) {
                        if (permission) {
                            Log.d("PlaybackLog", "observable time :");
                            initPlayback();
                        } else {
                            Toast.makeText(IxtaVanPointVideoActivity.this, "无法操作", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        // Called directly after the callback chain is set up, not from inside it, so the fragments
        // and pager are created whatever the Boolean turns out to be.
        setupContent();
    }

    /**
     * Takes identifiers from the first source present: a course entity, then a reminder entity,
     * then plain extras. Each branch sets courseId (used as the room id), productionName,
     * teachUnitId and quizzesGroupId.
     */
    private void initData() {
        Intent intent = getIntent();
        vodDownLoadEntity = new VodDownLoadMyEntity();
        videoPlayDataDaoUtil = new VideoPlayDataEntityDaoUtil(this);
        vodDownloadDaoUtil = new VodDownloadEntityDaoUtil(this);
        courseEntity = intent.getParcelableExtra("courseEntity");
        remindingTaskEntity = intent.getParcelableExtra("remindingTaskEntity");
        subjectsName = intent.getStringExtra("courseSubjectsName");
        courseStatus = intent.getIntExtra("courseStatus", 4);
        if (courseEntity != null) {
            //房间ID
            courseId = courseEntity.getCourseRoom();
            productionName = courseEntity.getTeacherIcon();
            //班级ID
            teachUnitId = courseEntity.getCourseId().intValue();
            //作业ID
            quizzesGroupId = courseEntity.getCourseLink();

        } else if (remindingTaskEntity != null) {
            courseId = remindingTaskEntity.getPlayWebcastId();
            productionName = remindingTaskEntity.getCourseName();
            teachUnitId = remindingTaskEntity.getCourseId();
            quizzesGroupId = remindingTaskEntity.getQuizzesGroupId();
        } else {
            courseId = intent.getStringExtra("courseOnShowId");
            productionName = intent.getStringExtra("productionName");
            //班级id
            teachUnitId = intent.getLongExtra("teachUnitId", 107408);
            quizzesGroupId = intent.getStringExtra("quizzesGroupId");
            courseFreeTalk = intent.getBooleanExtra("courseFreeTalkTrue", false);
        }
        // Looked up by courseId. A matching entry in the expected state makes initPlayback play
        // from local files instead of requesting a token.
        vodDownLoadEntity = vodDownloadDaoUtil.findByDownloadId(courseId);

        // The presenter must exist before setupContent registers it as the float fragment's
        // callback, and before the orientation listener forwards readings to it.
        controlPresenter = new VideoControlPresenter(this);
        // A null result means there is no saved position, so onLaunchSuccess starts from the
        // beginning.
        videoPlayDataEntity = videoPlayDataDaoUtil.findByCourseId(courseId);

        // Attaches the course title and subject name to crash reports for this session.
        CrashReport.putUserData(this, "IxtaVanPoint", productionName);
        CrashReport.putUserData(this, "moduleName", subjectsName);
    }

    /**
     * Shows the waiting overlay, creates the float controls and the three tab fragments, then
     * attaches the pager adapter last so getItem finds the fragments already created.
     */
    private void setupContent() {
        // An empty room id leaves nothing to play, so the spinner is hidden and the hint points to
        // slides or quizzes. Otherwise the spinner stays until onLaunchSuccess hides it.
        if (TextUtils.isEmpty(courseId)) {
            hideProgressBar();
            showImmediateHint(R.drawable.background_images_laystudy_nocourseware, "录播视频正在准备,请先观看课件或习题");
        } else {
            showImmediateHint(R.drawable.background_images_laystudy_nocourseware, "录播视频正在准备");

        }
        setImmediateVisible(View.VISIBLE);
        floatFragment = new VideoFloatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("courseName", productionName);
        floatFragment.setArguments(bundle);
        floatFragment.setCallBack(controlPresenter);
        floatFragment.setTitle(productionName);
        floatFragment.enableProgressControls();
        floatFragment.showSpeedLabel();
        floatFragment.hideSpeedLayout();
        // Restores the current speed choice, which is 1 (normal speed) until setPageIndex changes
        // it.
        floatFragment.setSpeedIndex(playbackRate);
        // Goes through the framework fragment manager, not the support one used for the PPT
        // fragment. commitAllowingStateLoss does not throw if the activity state was already
        // saved.
        getFragmentManager().beginTransaction().replace(rl_float.getId(), floatFragment).commitAllowingStateLoss();

        chatRoomFragment = new VideoChatRoomFragment();
        chatRoomFragment.disableChatInput();
        chatRoomFragment.useZalreRexEmoji();

        quizzFragment = new VideoQuizzFragment();
        quizzFragment.loadQuizz((int) teachUnitId, quizzesGroupId);
        // loadQuizzes shows the quiz web view only when a quiz group id is present.
        loadQuizzes();
        feedBackFragment = new VideoFeedBackFragment();


        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
    }


    /**
     * Marks the controls ready and remembers this in successOpen for later float fragment
     * rebuilds. It does nothing before setupContent has created the fragment.
     */
    public void showFloatSuccess() {
        if (floatFragment != null) {
            successOpen = true;
            floatFragment.setReady(true);
        }
    }

    /**
     * Takes milliseconds. onVideoInfoInitialized passes durationSeconds * 1000, so 3600 seconds
     * becomes 3600000.
     */
    public void setFloatPosition(int time) {
        floatFragment.setTotalTime(time);
    }

    public void showImmediateHint(int imageId, String text) {
        immediately_image.setImageResource(imageId);
        immediately_text.setText(text);
    }

    public void loadQuizzes() {
        if (quizzFragment != null && !TextUtils.isEmpty(quizzesGroupId)) {
            quizzFragment.showWebView();
        }
    }

    /**
     * Any value other than VISIBLE hides the overlay with GONE, so INVISIBLE also takes it out of
     * the layout. The change is posted to the UI thread so network callbacks can call this.
     */
    public void setImmediateVisible(final int visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (visible == View.VISIBLE) {
                    immediately_layout.setVisibility(View.VISIBLE);
                } else {
                    immediately_layout.setVisibility(View.GONE);

                }
            }
        });
    }

    /**
     * Also registers this activity with both video layouts. It caps the floating window's height
     * at the main video height as read from the layout now, before any orientation change.
     */
    public void bindClickListeners() {
        tabButtons[0] = tabChat;
        tabButtons[1] = tabQuizz;
        tabButtons[2] = tabFeedBack;
        for (int i = 0; i < tabButtons.length; i++) {
            tabButtons[i].setOnClickListener(this);
        }
        im_openTeacher.setOnClickListener(this);
        im_closeTeacher.setOnClickListener(this);
        im_subvideoCloseTeacher.setOnClickListener(this);

        rl_windowLayout.setMaxHight(rl_mainVideo.getLayoutParams().height);
        rl_windowLayout.setCallBack(this);
        rl_subvideoLayout.setCallBack(this);
    }

    /**
     * Resets all three buttons to grey, then colours the chosen one. tabIndex must be 0 to 2.
     */
    private void highlightTab(int tabIndex) {
        for (int i = 0; i < tabButtons.length; i++) {
            tabButtons[i].setTextColor(Color.parseColor("#848484"));
            tabButtons[i].setBackgroundResource(R.drawable.video_header_linear);
        }
        tabButtons[tabIndex].setTextColor(Color.parseColor("#ce0000"));
        tabButtons[tabIndex].setBackgroundResource(R.drawable.video_header_linear_on);
    }

    /**
     * The three presenters below are empty, so events the player view sends to them change no UI
     * here. Time and progress reach the float fragment through the room's OnPlayerListener
     * instead.
     */
    private void initPlayback() {
        playerView.setBottomPresenter(new IPlayerBottomContact.BottomView() {
            @Override
            public void onBind(IPlayerBottomContact.IPlayer iPlayer) {

            }

            @Override
            public void setDuration(int i) {

            }

            @Override
            public void setCurrentPosition(int i) {

            }

            @Override
            public void setIsPlaying(boolean b) {

            }

            @Override
            public void setOrientation(int i) {

            }

            @Override
            public void onBufferingUpdate(int i) {

            }
        });
        playerView.setTopPresenter(new IPlayerTopContact.TopView() {
            @Override
            public void onBind(IPlayerTopContact.IPlayer iPlayer) {

            }

            @Override
            public void setTitle(String s) {

            }

            @Override
            public void setOrientation(int i) {

            }

            @Override
            public void setOnBackClickListener(View.OnClickListener onClickListener) {

            }
        });
        playerView.setCenterPresenter(new IPlayerCenterContact.CenterView() {
            @Override
            public void onBind(IPlayerCenterContact.IPlayer iPlayer) {

            }

            @Override
            public boolean onBackTouch() {
                return false;
            }

            @Override
            public void setOrientation(int i) {

            }

            @Override
            public void showProgressSlide(int i) {

            }

            @Override
            public void showLoading(String s) {

            }

            @Override
            public void dismissLoading() {

            }

            @Override
            public void showVolumeSlide(int i, int i1) {

            }

            @Override
            public void showBrightnessSlide(int i) {

            }

            @Override
            public void showError(int i, int i1) {

            }

            @Override
            public void showError(int i, String s) {

            }

            @Override
            public void showWarning(String s) {

            }

            @Override
            public void onShow() {

            }

            @Override
            public void onHide() {

            }

            @Override
            public void onVideoInfoLoaded(VideoItem videoItem) {

            }

            @Override
            public boolean isDialogShowing() {
                return false;
            }
        });
        // A downloaded entry whose getPlayPosition() equals 4 is played from its stored files: the
        // description and note paths name the two files, and getLocalPath holds the room id.
        // Long.parseLong throws NumberFormatException if that id is not numeric. Any other state,
        // or no entry at all, asks the server for a token.
        if (vodDownLoadEntity != null && vodDownLoadEntity.getPlayPosition().intValue() == 4) {
            File courseFile = new File(vodDownLoadEntity.getDescription());
            File liveCacheFile = new File(vodDownLoadEntity.getNote());
            if (courseFile != null && liveCacheFile != null) {
                playbackRoom = LivePlaybackSDK.newPlayBackRoom(IxtaVanPointVideoActivity.this, Long.parseLong(vodDownLoadEntity.getLocalPath()), LPConstants.LPDeployType.Product, courseFile, liveCacheFile);
            }
            enterPlaybackRoom(playbackRoom);
        } else {
            requestPlaybackToken(teachUnitId);
        }
    }

    /**
     * Posts the class id and, on success, reads resultMessage.token. The room is then created from
     * courseId parsed as a long, not from classNumber.
     */
    public void requestPlaybackToken(final long classNumber) {
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/live/getIxtavanRepalyToken.action")
                .putParams("teachUnitId", classNumber)
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure only logs and shows a toast. Nothing retries, so the overlay
                        // stays until the user leaves.
                        Log.e("PlaybackLog", "ixtavan getToken: " + e.toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(IxtaVanPointVideoActivity.this, "获取token失败,请联系技术人员", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        // A null response does nothing at all, not even a toast.
                        if (response != null) {
                            try {
                                JSONObject resultMessage = response.getJSONObject("resultMessage");
                                String token = resultMessage.getString("token");
                                Log.e("PlaybackLog", "token received classNumber :" + courseId);

                                // Skips room creation when the activity is already finishing, so a
                                // late reply does not start playback on a closing screen.
                                if (!isFinishing()) {
                                    playbackRoom = LivePlaybackSDK.newPlayBackRoom(IxtaVanPointVideoActivity.this, Long.parseLong(courseId), token, LPConstants.LPDeployType.Product);
                                    enterPlaybackRoom(playbackRoom);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(IxtaVanPointVideoActivity.this, "获取token失败,请联系技术人员", Toast.LENGTH_SHORT).show();

                                    }
                                });
                            }

                        }
                    }
                });

    }


    /**
     * Joins the room with this activity as launch listener, so onLaunchSteps, onLaunchError and
     * onLaunchSuccess report the outcome. It then attaches the PPT fragment, binds playerView and
     * subscribes to player and chat events.
     */
    public void enterPlaybackRoom(final PBRoom playbackRoom) {
        playbackRoom.enterRoom(this);
        // Read now and captured as final for onVideoInfoInitialized, which runs later.
        final String nickName = AccountUtils.getNickName(this);
        pptFragment = new LPPPTFragment();
        pptFragment.setLiveRoom(playbackRoom);
        // Any exception from the transaction is only printed, and setFlingEnable is then skipped.
        // Playback setup below continues either way.
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.a(R.id.rl_mainVideo, pptFragment);
            transaction.c();
            pptFragment.setFlingEnable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 设置partId
        playerView.initPartner(0, 2);
        // From here the room drives playerView, and the OnPlayerListener below receives its
        // position, seek and completion events.
        playbackRoom.bindPlayerView(playerView);
        playbackRoom.setOnPlayerListener(new OnPlayerListener() {
            @Override
            public void onError(BJPlayerView bjPlayerView, int i) {
            }

            @Override
            public void onUpdatePosition(BJPlayerView bjPlayerView, int position) {
                //更新进度
                Log.d("PlaybackLog", "onUpdatePosition : " + position);
                // The position arrives in seconds. It is stored for saveWatchRecord and sent to
                // the float fragment in milliseconds, so 75 becomes 75000.
                playPositionSeconds = position;
                updateFloatProgress(durationSeconds, position);
                updateFloatTime(position * 1000);

            }

            @Override
            public void onVideoPrepared(BJPlayerView bjPlayerView) {

            }

            @Override
            public void onSeekComplete(BJPlayerView bjPlayerView, int i) {
                // Updates the same state as a position report, so the controls jump to the seek
                // target at once.
                playPositionSeconds = i;
                updateFloatProgress(durationSeconds, i);
                updateFloatTime(i * 1000);
            }

            @Override
            public void onVideoInfoInitialized(BJPlayerView bjPlayerView, long seconds, HttpException e) {
                //获取视频信息
                int totalSeconds = (int) seconds;
                String userId = AccountUtils.getUserId(com.zenvetia.staffapp.ui.video.IxtaVanPointVideoActivity.this);
                /**
                 * 设置userInfo
                 */
                try {
                    // The nickname is URL-encoded once, then the whole query string is encoded
                    // again. The = and & separators become %3D and %26, and percent signs from the
                    // first pass become %25. For nickname "A B" the inner step gives "A+B" and the
                    // outer step gives "A%2BB".
                    bjPlayerView.setUserInfo(
                            URLEncoder.encode("user_number=" + userId + "&user_name="
                                    + URLEncoder.encode(nickName, "UTF-8"), "UTF-8"));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

                Log.d("PlaybackLog", "onVideoInfoInitialized : " + seconds);
                // Stores the length in seconds, after casting it from long to int, and hands the
                // float fragment milliseconds.
                durationSeconds = totalSeconds;
                setFloatPosition(durationSeconds * 1000);
                updateFloatTime(0);
            }

            @Override
            public void onPlayCompleted(BJPlayerView bjPlayerView, VideoItem videoItem, SectionItem sectionItem) {
                // When the video ends, the play icon is reset and hidePlayer pauses, which also
                // records a pause action and clears playing.
                setPlaybackStatus(R.drawable.button_intensive_play_onlive);
                hidePlayer();
            }

            @Override
            public void onSpeedUp(BJPlayerView bjPlayerView, float v) {

            }

            @Override
            public void onVideoDefinition(BJPlayerView bjPlayerView, int i) {

            }
        });

        /**
         * 消息数据更新
         */
        playbackRoom.getChatVM().getObservableOfNotifyDataChange().a(AndroidSchedulers.mainThread()).b(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onNotifyDataChange(aVoid);
            }

            // Rebuilds the whole chat list from index 0 on every change notification rather than
            // appending. When the room holds no messages, the list already shown is left
            // unchanged.
            public void onNotifyDataChange(Void aVoid) {
                List<GenseeChatEntity> genseeChatEntityList = new ArrayList<>();
                int messageCount = playbackRoom.getChatVM().getMessageCount();
                if (messageCount != 0) {
                    for (int i = 0; i < messageCount; i++) {
                        IMessageModel bjlMessage = playbackRoom.getChatVM().getMessage(i);
                        GenseeChatEntity genseeChatEntity = new GenseeChatEntity();
                        // Only the displayed text has &nbsp; replaced; setRich keeps the raw
                        // content.
                        String content = replaceNbsp(bjlMessage.getContent());
                        // Display text gets emoji spans built from the cleaned content, while the
                        // rich field below keeps the original.
                        genseeChatEntity.setMsg(ZalreRexChatUtil.buildSpannable(IxtaVanPointVideoActivity.this, content, "drawable", "ixtavan"));
                        genseeChatEntity.setRich(bjlMessage.getContent());
                        genseeChatEntity.setmSendName(bjlMessage.getFrom().getName());
                        // The time is fixed at 0 for every replayed message.
                        genseeChatEntity.setTime(0);
                        genseeChatEntity.setUid(bjlMessage.getFrom().getNumber());
                        genseeChatEntity.setmUserHeadPortrait(bjlMessage.getFrom().getAvatar());
                        genseeChatEntityList.add(genseeChatEntity);
                    }
                    updateChatList(genseeChatEntityList);
                }
            }
        });
        /**
         * 弹幕数据显示
         */
        IxtaVanPointVideoActivity.this.playbackRoom
                .getChatVM()
                .getObservableOfReceiveMessage()
                .c(500, TimeUnit.MILLISECONDS)
                /** 只保留最后一条消息之前1秒内的消息 **/
                .e(new Func1<List<IMessageModel>, List<IMessageModel>>() {
                    // Only batches of more than one message are trimmed, keeping those less than
                    // 1000 ms older than the last one. With timestamps 100, 900, 1500 and a last
                    // one at 2000, the gaps are 1900, 1100, 500 and 0. Only the 1500 and 2000
                    // messages survive.
                    @Override
                    public List<IMessageModel> call(List<IMessageModel> bjlMessages) {
                        //如果同时收到多个消息
                        //则只显示最后发送的n条消息
                        if (bjlMessages.size() > 1) {
                            //最后发送的消息
                            IMessageModel lastMsg = bjlMessages.get(bjlMessages.size() - 1);//获取最后发送的消息
                            List<IMessageModel> disMessages = new ArrayList<>();
                            //比较发送信息的时间 是否为1秒之内，如果1秒内则合并在一起
                            for (IMessageModel bjlMessage : bjlMessages) {
                                if (lastMsg.getTimestamp().getTime() - bjlMessage.getTimestamp().getTime() < 1000) {
                                    disMessages.add(bjlMessage);
                                }
                            }
                            return disMessages;
                        }
                        return bjlMessages;
                    }
                })
                /** 将列表拆分为逐条发送的消息 **/
                .d(new Func1<List<IMessageModel>, Observable<IMessageModel>>() {
                    // Each kept message is then handed one at a time to the subscriber below.
                    @Override
                    public Observable<IMessageModel> call(List<IMessageModel> bjlMessages) {
                        return Observable.a(bjlMessages);
                    }
                })
                .a(AndroidSchedulers.mainThread())
                .b(new LPErrorPrintSubscriber<IMessageModel>() {
                    @Override
                    public void call(IMessageModel bjlMessage) {
                        onMessage(bjlMessage);
                    }

                    // Content goes to the scrolling-comment view raw, without the &nbsp;
                    // replacement applied to the chat list.
                    public void onMessage(IMessageModel bjlMessage) {
                        /* 展示弹幕 */
                        showDanmaku(bjlMessage.getContent());
                    }
                });
    }

    /**
     * 将&nbsp;换成空格
     */
    public String replaceNbsp(String text) {
        // text must not be null, since the StringBuffer constructor throws on null. The search
        // restarts from the beginning after each replacement, and 6 is the length of "&nbsp;", so
        // "a&nbsp;&nbsp;b" becomes "a  b".
        StringBuffer sb = new StringBuffer(text);
        int start;
        while (sb.indexOf("&nbsp;") != -1) {
            start = sb.indexOf("&nbsp;");
            sb = sb.replace(start, start + 6, " ");
        }
        return sb.toString();
    }

    public void closePlayerView() {
        if (playerView == null) {
        }
    }

    public void openPlayerView() {
        if (playerView == null) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The listener is created once and reused. It is enabled on every start and disabled in
        // onStop, so orientation readings stop reaching controlPresenter while the screen is
        // hidden.
        if (orientationListener == null) {
            createOrientationListener();
        }
        orientationListener.enable();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    /**
     * Null text is ignored, and so is any call made before the view is bound.
     */
    public void showDanmaku(String text) {
        if (danmakuView != null && text != null) {
            danmakuView.addSubText(text);
        }
    }

    @BindView
    DanmakuView danmakuView;

    /**
     * The first call creates the adapter around chatEntities and hands it to the chat fragment.
     * Later calls replace the list contents on the UI thread and notify the adapter.
     */
    public void updateChatList(final List<GenseeChatEntity> list) {
        if (chatEntities == null) {
            chatEntities = new ArrayList<GenseeChatEntity>();
        }
        if (chatAdapter == null) {
            if (list != null) {
                chatEntities.addAll(list);
            }
            chatAdapter = new GenseeVideoChatRoomAdapter(IxtaVanPointVideoActivity.this);
            chatAdapter.setPlainTextMode();
            chatAdapter.setChatList(chatEntities);
            setChatAdapter(chatAdapter);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (list != null) {
                        chatEntities.clear();
                        chatEntities.addAll(list);
                    }
                    chatAdapter.notifyDataSetChanged();
                    // Scrolls to the last row only when more than one message is present.
                    if (chatRoomFragment != null && list.size() > 1) {
                        chatRoomFragment.setListSelection(list.size() - 1);
                    }
                }
            });

        }
    }

    /**
     * Does nothing when either the chat fragment or the adapter is null. The fragment call is
     * posted to the UI thread.
     */
    public void setChatAdapter(final BaseAdapter chatAdapter) {
        if (chatRoomFragment != null && chatAdapter != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chatRoomFragment.setListAdapter(chatAdapter);
                }
            });
        }
    }


    public void hideProgressBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar_loading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onLaunchSteps(int step, int totalSteps) {
        // Launch progress is only logged.
        Log.e("PlaybackLog", "step :" + step + " totalStep : " + totalSteps);

    }

    @Override
    public void onLaunchError(final LPError lpError) {
        // Shows the room's error message. Nothing else is reset, so the overlay and spinner stay
        // visible.
        Log.e("PlaybackLog", "onLaunchError :" + lpError.getMessage());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(IxtaVanPointVideoActivity.this, lpError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onLaunchSuccess(LiveRoom liveRoom) {
        Log.d("PlaybackLog", "onLaunchSuccess");


        // Saved positions are in milliseconds and playVideo takes seconds, so 125000 resumes at
        // 125. A zero or missing record starts from the beginning.
        if (videoPlayDataEntity != null && videoPlayDataEntity.getPlayPosition() > 0) {
            playerView.playVideo(videoPlayDataEntity.getPlayPosition() / 1000);
        } else {
            playerView.playVideo();
        }
        setImmediateVisible(View.GONE);
        showFloatSuccess();
        enableControls();
        enableAutoPlay();
        setPlaying(true);
        hideProgressBar();
        // Reports the join with statistics type 2; the reply is only logged.
        recordJoin(teachUnitId, 2);
        setPlaybackStatus(R.drawable.button_intensive_stop);
        // From here on the container swap methods stop returning early.
        roomReady = true;
        teacherUserId = liveRoom.getTeacherUser().getUserId();
        // Shows the close button for the active container and starts the three-second hide timer.
        showTeacherButton();
    }

    public void enableAutoPlay() {
        autoPlay = true;
    }

    /**
     * controlPresenter reacts to orientation readings only after this is set, which happens once
     * the room has launched.
     */
    public void enableControls() {
        controlPresenter.orientationEnabled = true;
    }


    private void createOrientationListener() {
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int i) {

                // Each sensor reading, in degrees, is forwarded to controlPresenter.
                controlPresenter.onOrientationChanged(i);
            }
        };
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Changing tabs highlights the matching button. While a small video window is shown, it also
     * puts the window back in its default place and moves any sub-video content back into it.
     */
    @Override
    public void onPageSelected(int position) {
        highlightTab(position);
        if (videoWindowShown) {
            resetWindowPosition();
            swapToWindow();
            if (floatFragment != null) {
                floatFragment.resetTwoScreen(true);
            }
        }
    }

    /**
     * Places the window at the left edge, just below the main video area, using that area's layout
     * height.
     */
    public void resetWindowPosition() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rl_windowLayout.setX(0);
                rl_windowLayout.setY(rl_mainVideo.getLayoutParams().height);
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * The argument is a screen orientation constant: portrait records a restore action and any
     * other value a fullscreen action. Recording is wrapped in a try, so a failure there still
     * lets the orientation request below run.
     */
    @Override
    public void setSeekPosition(final int progress) {
        try {
            if (progress == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                recordAction("click_restore_screen", "livepage");
            } else {
                recordAction("click_fullscreen", "livepage");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setRequestedOrientation(progress);
            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The player is told about the new configuration first; then the main area and the
        // comments view are laid out again and the float fragment is rebuilt.
        super.onConfigurationChanged(newConfig);
        if (playerView != null) {
            playerView.onConfigurationChanged(newConfig);
        }

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_mainVideo.getLayoutParams();
            // The portrait main area is 240 plus 20 dp tall, converted to pixels.
            layoutParams.height = (int) Utils.dip2px(IxtaVanPointVideoActivity.this, 240 + 20);
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            rl_mainVideo.setLayoutParams(layoutParams);

            //弹幕
            rl_mainVideo.removeView(danmakuView);
            // The comments view is detached from whatever parent it has before being re-added,
            // since adding a view that still has a parent throws IllegalStateException.
            ViewParent viewparent = danmakuView.getParent();
            if (viewparent != null) {
                ((ViewGroup) viewparent).removeView(danmakuView);
            }
            // In portrait the comments view sits below the main video, with the same width and
            // height.
            rlWhole.addView(danmakuView);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);
            layoutParams1.addRule(RelativeLayout.BELOW, rl_mainVideo.getId());
            danmakuView.setLayoutParams(layoutParams1);

            // Outside sub-video mode, showVideoView hides the comments view in portrait.
            if (!subVideoMode) {
                showVideoView();
            }

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_mainVideo.getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            rl_mainVideo.setLayoutParams(layoutParams);
            //弹幕
            rlWhole.removeView(danmakuView);
            ViewParent viewparent = danmakuView.getParent();
            if (viewparent != null) {
                ((ViewGroup) viewparent).removeView(danmakuView);
            }
            // In landscape the comments view is inserted at child index 2 of the main area and
            // shares its full-size layout params.
            rl_mainVideo.addView(danmakuView, 2);
            danmakuView.setLayoutParams(layoutParams);

        }

        // A new float fragment replaces the old one after every change. Everything it shows is
        // copied in from activity fields: total time in ms, comment state, sub-video mode, window
        // mode, speed, readiness and whether playback is running.
        floatFragment = new VideoFloatFragment();
        floatFragment.setCallBack(controlPresenter);
        floatFragment.setTotalTime(durationSeconds * 1000);
        floatFragment.setBarrageClosed(commentsEnabled);
        floatFragment.setTitle(productionName);
        floatFragment.setTwoScreenFolded(subVideoMode);
        floatFragment.setVideoWindowMode(videoWindowShown);
        floatFragment.enableProgressControls();
        floatFragment.hideSpeedLayout();
        floatFragment.showSpeedLabel();
        floatFragment.setSpeedIndex(playbackRate);


        if (successOpen) {
            floatFragment.setReady(true);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("duration", durationSeconds * 1000);
        bundle.putString("courseName", productionName);
        bundle.putBoolean("successOpen", successOpen);
        bundle.putBoolean("videoWindow", videoWindowShown);

        // ivPlay carries the current playing flag.
        if (isPlaying()) {
            bundle.putBoolean("ivPlay", true);
        } else {
            bundle.putBoolean("ivPlay", false);
        }
        floatFragment.setArguments(bundle);
        getFragmentManager().beginTransaction().replace(rl_float.getId(), floatFragment).commitAllowingStateLoss();
    }

    @Override
    public void setPlaybackStatus(final int drawable) {
        // Ignored before setupContent has created the float fragment; otherwise the icon change is
        // posted to the UI thread.
        if (floatFragment != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    floatFragment.setPlayIcon(drawable);
                }
            });
        }
    }

    @Override
    public void showVideoView() {
        // Clears commentsEnabled, records the action and hides the scrolling-comment view;
        // hideVideoView does the reverse of each step.
        commentsEnabled = false;
        recordAction("click_close_comments", "livepage");
        if (danmakuView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    danmakuView.setVisibility(View.GONE);
                }
            });
        }

    }

    @Override
    public void hideVideoView() {
        commentsEnabled = true;
        recordAction("click_enable_comments", "livepage");
        if (danmakuView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    danmakuView.setVisibility(View.VISIBLE);
                }
            });
        }

    }

    @Override
    public boolean isWifiConnected() {
        // Returns subVideoMode.
        return subVideoMode;
    }

    @Override
    public void showWifiDialog() {
        // Enters sub-video mode, moves the window content into the sub-video container and shows
        // the comments view.
        subVideoMode = true;
        swapToSubVideo();
        hideVideoView();
    }

    /**
     * Returns early unless the window holds content, subVideoMode is already true and the room has
     * launched. Callers must therefore set subVideoMode first, as showWifiDialog does.
     */
    private void swapToSubVideo() {
        if (rl_subvideoLayout == null || rl_windowLayout == null) {
            return;
        }
        if (rl_windowLayout.getChildCount() == 0) {
            return;
        }
        if (!subVideoMode) {
            return;
        }
        if (!roomReady) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                docOnMainView = true;
                subVideoMode = true;
                rl_windowLayout.setVisibility(View.GONE);
                // pptFragment is paused before its view is removed and resumed after the view is
                // added to the other container.
                if (pptSwapped) {
                    pptFragment.onPause();
                    rl_window.removeAllViews();
                } else {
                    rl_window.removeAllViews();
                }
                rl_subvideoLayout.setVisibility(View.VISIBLE);
                hideVideoView();
                if (pptSwapped) {
                    // The PPT view can be added here because removeAllViews above detached it from
                    // rl_window.
                    rl_subvideo.addView(pptFragment.getView());
                    pptFragment.onResume();
                } else {
                    rl_subvideo.addView(playerView);
                }
            }
        });
    }

    @Override
    public void finishActivity() {
        // Moves content back to the floating window, then hides the comments view.
        swapToWindow();
        showVideoView();
    }

    /**
     * The reverse of swapToSubVideo. It needs content in the sub-video container, subVideoMode
     * true and a launched room, and it clears subVideoMode during the move.
     */
    private void swapToWindow() {
        if (rl_subvideoLayout == null || rl_windowLayout == null) {
            return;
        }
        if (rl_subvideoLayout.getChildCount() == 0) {
            return;
        }
        if (!subVideoMode) {
            return;
        }
        if (!roomReady) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                docOnMainView = false;
                rl_subvideoLayout.setVisibility(View.GONE);

                if (pptSwapped) {
                    pptFragment.onPause();
                    rl_subvideo.removeAllViews();
                } else {
                    rl_subvideo.removeAllViews();
                }

                showVideoView();
                subVideoMode = false;
                rl_windowLayout.setVisibility(View.VISIBLE);
                if (pptSwapped) {
                    rl_window.addView(pptFragment.getView());
                    pptFragment.onResume();
                } else {
                    rl_window.addView(playerView);
                }
            }
        });
    }

    /**
     * Action records are best effort: any exception is printed and ignored.
     */
    private void recordAction(String actionId, String pageId) {
        try {
            UserActionStatisticUtil.recordAction(this, actionId, pageId, (int) teachUnitId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the first child of rlDocView with the first child of rl_subvideo and flips pptSwapped.
     * It does nothing unless the sub-video layout is visible, the containers hold views and the
     * room has launched.
     */
    @Override
    public void enableFullscreen() {
        if (rl_mainVideo == null
                || rl_subvideo == null
                || rl_subvideoLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        if (rl_mainVideo.getChildCount() < 1) {
            return;
        }
        if (rl_subvideoLayout.getChildCount() < 1) {
            return;
        }
        if (!roomReady) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View mainView = rlDocView.getChildAt(0);
                final View subView = rl_subvideo.getChildAt(0);

                pptFragment.onPause();
                rlDocView.removeView(mainView);
                rl_subvideo.removeView(subView);
                // The toggle must match where the PPT view ends up, because both swap methods read
                // pptSwapped to decide what to move.
                if (pptSwapped) {
                    im_openTeacher.setBackgroundResource(R.drawable.button_intensive_teacheron);
                    pptSwapped = false;
                } else {
                    im_openTeacher.setBackgroundResource(R.drawable.button_intensive_teacherdown);
                    pptSwapped = true;
                }
                rlDocView.addView(subView);
                rl_subvideo.addView(mainView);

                pptFragment.onResume();
            }
        });


    }

    /**
     * The same exchange as enableFullscreen, but with rl_window, and used when the floating window
     * is visible instead of the sub-video layout.
     */
    @Override
    public void disableFullscreen() {
        if (rl_mainVideo == null
                || rl_float == null
                || rl_windowLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        if (rl_mainVideo.getChildCount() < 1) {
            return;
        }
        if (rl_windowLayout.getChildCount() < 1) {
            return;
        }
        if (!roomReady) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View mainView = rlDocView.getChildAt(0);
                View subView = rl_window.getChildAt(0);

                pptFragment.onPause();
                rlDocView.removeView(mainView);
                rl_window.removeView(subView);
                if (pptSwapped) {
                    im_openTeacher.setBackgroundResource(R.drawable.button_intensive_teacheron);
                    pptSwapped = false;
                } else {
                    im_openTeacher.setBackgroundResource(R.drawable.button_intensive_teacherdown);
                    pptSwapped = true;
                }


                rlDocView.addView(subView);
                rl_window.addView(mainView);

                pptFragment.onResume();
            }
        });

    }

    @Override
    public void showLoading3() {
        // Closes the activity.
        finish();
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    /**
     * 暂停播放
     */
    @Override
    public void hidePlayer() {
        // Called both by the controls and when playback completes; besides pausing, it clears
        // playing and records the action.
        setPlaying(false);
        recordAction("click_pause", "replayspage");
        if (playerView != null) {
            playerView.pauseVideo();
        }

    }

    /**
     * 继续播放
     */
    @Override
    public void showChat() {
        // Resumes from the current position and marks playback as running.
        setPlaying(true);
        if (playerView != null) {
            playerView.playVideo();
        }
    }

    @Override
    public void setProgress(int progress) {
        recordAction("click_forward", "replayspage");
        Log.e("PlaybackLog", " progress :" + progress);

        if (playerView != null) {
            // Progress is in milliseconds and seekVideo takes whole seconds, so 90500 seeks to 90.
            playerView.seekVideo(progress / 1000);
        }
    }

    @Override
    public void hideChat() {

    }

    @Override
    public void refreshCourse() {

    }

    /**
     * 设置播放速度
     *
     * @param speedIndex 1 为正常速度
     */
    private int playbackRate = 1;

    /**
     * An index of 1 to 4 is stored in playbackRate and passed to playerView as the rate code
     * listed for it. Any other index, or a null playerView, changes nothing, though the action is
     * still recorded.
     */
    @Override
    public void setPageIndex(int speedIndex) {
        recordAction("choose_beisu", "replayspage");
        if (playerView != null) {
            switch (speedIndex) {
                case 1:
                    playbackRate = 1;
                    playerView.setVideoRate(0);
                    break;
                case 2:
                    playbackRate = 2;
                    playerView.setVideoRate(12);
                    break;
                case 3:
                    playbackRate = 3;
                    playerView.setVideoRate(15);
                    break;
                case 4:
                    playbackRate = 4;
                    playerView.setVideoRate(2);
                    break;
            }
        }

    }

    @Override
    public void onMobileConnected() {

    }

    @Override
    public void onWifiConnected() {

    }

    @Override
    public void onDisconnected() {

    }

    /**
     * Values are passed on as received, in seconds. Both this and updateFloatTime do nothing
     * before the float fragment exists.
     */
    public void updateFloatProgress(int duration, int progress) {
        if (floatFragment != null) {
            floatFragment.setSeekProgress(duration, progress);
        }
    }

    public void updateFloatTime(int time) {
        if (floatFragment != null) {
            floatFragment.setCurrentTime(time);
        }
    }

    @Override
    public void onClick(View v) {
        // The tab buttons move the pager, which then highlights through onPageSelected. The
        // teacher buttons show or hide a small container and track videoWindowShown.
        switch (v.getId()) {
            case R.id.tab_chat:
                StatService.trackCustomEvent(this, "class-chatTAB");
                recordAction("choose_chattable", "livepage");
                viewPager.setCurrentItem(0, true);

                break;
            case R.id.tab_quizz:
                StatService.trackCustomEvent(this, "class-examTAB");
                recordAction("choose_commenttable", "livepage");
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.tab_feedBack:
                StatService.trackCustomEvent(this, "class-evaluateTAB");
                recordAction("choose_stktable", "livepage");
                viewPager.setCurrentItem(2, true);
                break;
            case R.id.im_openTeacher:
                //恢复视频
                if (subVideoMode) {
                    // The action recorded depends on whether the container holds playerView or the
                    // PPT view; an empty container records nothing.
                    View view = rl_subvideo.getChildAt(0);
                    if (view != null && view.equals(playerView)) {
                        openPlayerView();
                        recordAction("enablevideo", "livepage");
                    } else if (view != null) {
                        recordAction("enableppt", "livepage");
                    }
                    showSubVideoLayout();
                } else {
                    View view = rl_window.getChildAt(0);
                    if (view != null && view.equals(playerView)) {
                        openPlayerView();
                        recordAction("enablevideo", "livepage");

                    } else if (view != null) {
                        recordAction("enableppt", "livepage");
                    }
                    showWindowLayout();
                }
                // Hides the open button, shows the float action buttons and shows the close button
                // of whichever container is active.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        im_openTeacher.setVisibility(View.GONE);
                        if (floatFragment != null) {
                            floatFragment.showActionButtons();
                        }
                        if (subVideoMode) {
                            im_subvideoCloseTeacher.setVisibility(View.VISIBLE);
                        } else {
                            im_closeTeacher.setVisibility(View.VISIBLE);
                        }
                    }
                });
                videoWindowShown = true;
                break;
            case R.id.im_closeTeacher:
                // Only the floating window's content is checked here; the sub-video case has its
                // own button below.
                View view1 = rl_window.getChildAt(0);
                if (view1 != null && view1.equals(playerView)) {
                    closePlayerView();
                    recordAction("closevideo", "livepage");
                } else if (view1 != null) {
                    recordAction("closeppt", "livepage");
                }
                hideWindowLayout();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        im_openTeacher.setVisibility(View.VISIBLE);
                        if (floatFragment != null) {
                            floatFragment.hideActionButtons();
                        }
                    }
                });

                // Once this is false, tab changes no longer move content back into the window.
                videoWindowShown = false;
                break;
            case R.id.im_subvideoCloseTeacher:
                View view = rl_subvideo.getChildAt(0);
                if (view != null && view.equals(playerView)) {
                    closePlayerView();
                    recordAction("closevideo", "livepage");
                } else if (view != null) {
                    recordAction("closeppt", "livepage");
                }
                hideSubVideoLayout();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        im_openTeacher.setVisibility(View.VISIBLE);
                        if (floatFragment != null) {
                            floatFragment.hideActionButtons();
                        }
                    }
                });
                videoWindowShown = false;
                break;
            default:
                break;
        }
    }

    public void showWindowLayout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rl_windowLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    public void hideWindowLayout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rl_windowLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Showing the sub-video layout also calls hideVideoView, which shows the comments view.
     * hideSubVideoLayout calls showVideoView, which hides it again.
     */
    public void showSubVideoLayout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                rl_subvideoLayout.setVisibility(View.VISIBLE);
                hideVideoView();
            }
        });
    }

    public void hideSubVideoLayout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rl_subvideoLayout.setVisibility(View.GONE);
                showVideoView();
            }
        });
    }

    @BindView
    RelativeLayout rlWhole;
    @BindView
    LinearLayout ll_switches;
    @BindView
    ImageView showChooseLine;
    @BindView
    ViewPager viewPager;
    @BindView
    Button tabChat;
    @BindView
    Button tabQuizz;
    @BindView
    Button tabFeedBack;
    @BindView
    ProgressBar progressBar_loading;
    @BindView
    RelativeLayout rl_mainVideo;
    @BindView
    FrameLayout rlDocView;
    @BindView
    ImageView im_closeTeacher;
    @BindView
    ImageView im_openTeacher;
    @BindView
    FrameLayout rl_window;
    @BindView
    FrameLayout rl_subvideo;
    @BindView
    RelativeLayout rl_float;
    @BindView
    RelativeLayout immediately_layout;
    @BindView
    ImageView immediately_image;
    @BindView
    TextView immediately_text;
    @BindView
    ImageView im_subvideoCloseTeacher;
    @BindView
    GenseeVideoLayout rl_windowLayout;
    @BindView
    VideoLayout rl_subvideoLayout;
    @BindView
    BJPlayerView playerView;


    @Override
    protected void onDestroy() {
        // Releases the player, leaves the room, saves the position and stops the hide timer.
        super.onDestroy();
        if (playerView != null) {
            playerView.onDestroy();
        }

        if (playbackRoom != null) {
            playbackRoom.quitRoom();
        }
        saveWatchRecord();
        if (closeTeacherTimer != null) {
            closeTeacherTimer.cancel();
        }
    }

    public void saveWatchRecord() {
        // Saves only with a room id and a position above 0. Play position and play total time both
        // get the position in ms, so 125 seconds saves 125000; total time gets the duration in ms.
        if (courseId != null && playPositionSeconds > 0) {
            VideoPlayDataEntity entity = new VideoPlayDataEntity();
            entity.setCourseId(courseId);
            entity.setPlayPosition(playPositionSeconds * 1000);
            entity.setPlayTotalTime(playPositionSeconds * 1000);
            entity.setCourseName(productionName);
            entity.setSubjectsName(subjectsName);
            entity.setTotalTime(durationSeconds * 1000);
            entity.setWatchTime(System.currentTimeMillis());
            entity.setQuizzesGroupId(quizzesGroupId);
            entity.setTeacherUnitId(teachUnitId + "");
            entity.setLiveProvider("ixtavan");
            videoPlayDataDaoUtil.save(entity);
        }
    }

    @Override
    public void onDown() {
        // Shows the sub-video close button, then restarts the hide countdown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                im_subvideoCloseTeacher.setVisibility(View.VISIBLE);
            }
        });

        scheduleHideTeacher();
    }

    @Override
    public void onTouchDown() {
        // Shows the window close button, then restarts the hide countdown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                im_closeTeacher.setVisibility(View.VISIBLE);
            }
        });
        scheduleHideTeacher();
    }

    /**
     * Cancels any pending timer, so only the latest countdown fires: touches at 0 s and 2 s hide
     * the button at 5 s. The task runs on the timer's own thread, which is why hideTeacherButton
     * posts to the UI thread.
     */
    public void scheduleHideTeacher() {
        try {
            if (closeTeacherTimer != null) {
                closeTeacherTimer.cancel();
                closeTeacherTimer.purge();
            }
            closeTeacherTimer = new Timer();
            closeTeacherTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    hideTeacherButton();
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideTeacherButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Which button hides is decided by subVideoMode when the task fires, not when it
                // was scheduled.
                if (subVideoMode) {
                    im_subvideoCloseTeacher.setVisibility(View.GONE);
                } else {
                    im_closeTeacher.setVisibility(View.GONE);
                }
            }
        });
    }

    public void showTeacherButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Picks the close button for the active container, then starts the same
                // three-second countdown.
                if (subVideoMode) {
                    im_subvideoCloseTeacher.setVisibility(View.VISIBLE);
                } else {
                    im_closeTeacher.setVisibility(View.VISIBLE);
                }
            }
        });

        scheduleHideTeacher();
    }

    /**
     * Posts the user id, class id and statistics type. The reply and any error are only logged.
     */
    public void recordJoin(long teachUnitId, int type) {
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/live/joinRecord.action")
                .putParams("userId", (Object) AccountUtils.getUserId(this))
                .putParams("teachUnitId", teachUnitId)
                .putParams("statisticsType", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("PlaybackLog", "status" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            Log.d("PlaybackLog", "getJoinRecoud" + response);
                        }
                    }
                });

    }

}
