/*
 * Plays a recorded class video next to its slide panel, with a chat replay, a danmaku overlay and
 * three tabs for chat, quizzes and feedback. onCreate reads the course identity from the Intent,
 * builds the tab fragments and the floating control fragment, and, once storage permission is
 * granted, either opens a finished download from local files or fetches a replay token from the
 * server to open a playback room. The room's launch callbacks start playback, resuming from a
 * saved position, and player callbacks push the duration and position into the floating fragment.
 * The last position is saved to the database in onDestroy. Layout actions move the player view or
 * the slide view between the main, window and small containers, and the flags isSubViewShow,
 * isPPTshow and fristOpen decide which moves are allowed.
 */
package com.zenvetia.course.ui.video;

import android.content.Context;
import android.content.Intent;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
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
import com.zenvetia.core.greendao.dao.CourseEntity;
import com.zenvetia.core.greendao.dao.RemindingTaskEntity;
import com.zenvetia.core.greendao.dao.VideoPlayDataEntity;
import com.zenvetia.core.greendao.dao.VodDownLoadMyEntity;
import com.zenvetia.core.greendao.daoutils.VideoPlayDataEntityDaoUtil;
import com.zenvetia.core.greendao.entity.GenseeChatEntity;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.ConnectionChangeReceiver;
import com.zenvetia.course.ui.danmaku.DanmakuView;
import com.zenvetia.course.util.VodDownloadEntityDaoUtil;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.stat.StatService;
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
 * 点播视频播放
 */
@Route(path = "/course/baijiapointvideoactivity")
public class IxtaVanPointVideoActivity extends AppCompatActivity implements VideoActivityInterface, View.OnClickListener,
        ConnectionChangeReceiver.ConnectionChangeOnClickLister,
        ViewPager.OnPageChangeListener, LPLaunchListener, VideoLayout.SubVideoLayoutCallBack, GenseeVideoLayout.VideoLayoutCallBack {

    private static final String TAG = "IxtaVanPointVideoActivity";
    private CourseEntity courseEntity;
    /**
     * Used when the Intent carries no "courseStatus" extra; the pager copies it into the feedback
     * page's arguments.
     */
    private int courseStatus = 4;
    private RemindingTaskEntity taskEntity;
    /**
     * Only a placeholder until initData runs; there it is overwritten from the entity or the
     * "productionName" extra, which can leave it null.
     */
    private String className = "安卓测试";
    /**
     * Recording id used as the key for the download lookup and the saved-progress lookup, and
     * parsed as a long to open the network playback room. An empty value makes initFragment show
     * the "no recording yet" message.
     */
    private String classNumber;
    /**
     * Kept as a long; it is sent with the token and join-record requests and stored as text with
     * the saved progress.
     */
    private long teacherUnitId;
    private String quizzesGroupId;
    private boolean isOrNoOnLiveStatus = true;
    private String myToken = null;
    private String moduleName;
    //播放窗口的容器
    @BindView(R.id.activity_ixtavan_video_whole)
    RelativeLayout rlWhole;

    @BindView(R.id.player)
    BJPlayerView playerView;
    @BindView(R.id.activity_video_immediately_layout)
    RelativeLayout immediately_layout;
    @BindView(R.id.activity_video_immediately_image)
    ImageView immediately_image;
    @BindView(R.id.activity_video_immediately_text)
    TextView immediately_text;


    @BindView(R.id.activity_ixtavan_video_open_teacher_window_image)
    ImageView im_openTeacher;
    @BindView(R.id.activity_ixtavan_video_close_teacher)
    ImageView im_closeTeacher;
    @BindView(R.id.activity_ixtavan_video_subvideo_close_teacher)
    ImageView im_subvideoCloseTeacher;

    @BindView(R.id.activity_ixtavan_video_rl_videocontainer)
    RelativeLayout rl_mainVideo;
    @BindView(R.id.activity_ixtavan_video_rl_docview)
    FrameLayout rlDocView;
    @BindView(R.id.activity_ixtavan_video_rl_subvideo)
    FrameLayout rl_subvideo;
    @BindView(R.id.activity_ixtavan_video_rl_windowcontainer)
    FrameLayout rl_window;
    @BindView(R.id.rl_subvideoLayout)
    VideoLayout rl_subvideoLayout;
    @BindView(R.id.rl_windowLayout)
    GenseeVideoLayout rl_windowLayout;

    @BindView(R.id.activity_ixtavan_video_switch_line)
    ImageView showChooseLine;

    @BindView(R.id.activity_ixtavan_video_tab_chat)
    Button tabChat;
    @BindView(R.id.activity_ixtavan_video_tab_quizz)
    Button tabQuizz;
    @BindView(R.id.activity_ixtavan_video_tab_feedback)
    Button tabFeedBack;
    @BindView(R.id.activity_ixtavan_danmakuView)
    DanmakuView danmakuView;
    @BindView(R.id.activity_threesegment_video_magic_indicator)
    LinearLayout ll_switches;
    @BindView(R.id.activity_ixtavan_video_rl_float)
    RelativeLayout rl_float;
    @BindView(R.id.activity_ixtavan_video_progress_loading)
    ProgressBar progressBar_loading;
    @BindView(R.id.activity_video_threesegment_viewpager)
    ViewPager viewPager;
    private VideoPlayDataEntityDaoUtil util;
    private VodDownloadEntityDaoUtil vodDownloadEntityDaoUtil;
    private VideoPlayDataEntity playDataEntity;
    private VodDownLoadMyEntity myEntity;
    /**
     * Set from the Intent only in initData's third branch, when neither entity is passed; the
     * feedback page receives it as "courseFreeTalkTrue".
     */
    private boolean isNoFree = false;
    private boolean isNoFreeCourse = false;
    /**
     * Becomes true in setOpenStatus after the room launches; onConfigurationChanged reads it so a
     * rebuilt floating fragment keeps the opened state.
     */
    private boolean successOpen = false;//是否收到第一次课件信息

    /**
     * Video length in seconds from onVideoInfoInitialized; it is multiplied by 1000 wherever the
     * floating fragment expects milliseconds.
     */
    private int maxTime = 0;//播放器 播放总时长
    private VideoChatRoomFragment chatFragment;
    private GenseeVideoChatRoomAdapter chatAdapter;
    private List<GenseeChatEntity> chatList;
    private LPPPTFragment mPPTFragment;

    private VideoQuizzFragment quizzFragment;
    private VideoFeedBackFragment feedBackFragment;
    private VideoFloatFragment floatFragment;

    private int nowTime = 0;//现在的播放时间
    /**
     * False until onLaunchSuccess; switchFloating2SubVideo, switchSubVideo2Floating, switchMainSub
     * and switchMainFloat do nothing before it turns true.
     */
    public boolean fristOpen = false;//是否刚进入
    /**
     * True while a video window is open; the close buttons clear it and the open button sets it.
     * onPageSelected moves views only while it is true.
     */
    public boolean videoWindowStatus = true;//显示区域
    private boolean isDanmaku = true;
    /**
     * True when the small container is the active video window rather than the floating window; it
     * picks which close button is shown and hidden and which container the open button restores.
     */
    private boolean isSubViewShow = false;//是否小窗口显示
    public boolean selectStutas = true;
    /**
     * True when the slide view, not the player, sits in the window or small container;
     * switchIconOfVideoAndPPT flips it on every main/window swap.
     */
    private boolean isPPTshow = false;
    /**
     * Last position reported by the player, in seconds; updateEndPosition saves it as milliseconds
     * when the activity is destroyed.
     */
    private int endPosition;//课程视频结束时间
    //容器
    private VideoControlPresenter controlPresenter;

    /**
     * Playback room opened either from local files or with a token; onDestroy quits it when it is
     * set.
     */
    private PBRoom mRoom;
    /**
     * Single timer shared by startVanishTimer, which replaces it on every tap; onDestroy cancels
     * it.
     */
    Timer layoutTimer;
    private FragmentManager fm = getSupportFragmentManager();

    private boolean isPlaying = false;
    /**
     * Speed choice code from 1 to 4, the same numbering setSpeedPlay accepts; it is handed to each
     * new floating fragment so a rebuilt control shows the current speed.
     */
    private int speedNumber = 1;
    /**
     * Teacher's user id, read from the room in onLaunchSuccess.
     */
    private String userId;

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // An empty recording id means there is no video to open, so the spinner is hidden at once
        // and the message asks the user to view the courseware or exercises first.
        if (TextUtils.isEmpty(classNumber)) {
            loadingImageVisibleFalse();
            setimmediatelyStutas(R.drawable.course_immediately_open, "录播视频正在准备,请先观看课件或习题");
        } else {
            setimmediatelyStutas(R.drawable.course_immediately_open, "录播视频正在准备");
        }
        // View.VISIBLE is 0, and setImmediatelyLayoutVisible shows the placeholder only for 0;
        // onLaunchSuccess later passes View.GONE to hide it.
        setImmediatelyLayoutVisible(View.VISIBLE);
        // The floating fragment gets controlPresenter as its seek-bar callback, so initData must
        // have created the presenter first, which onCreate's call order ensures.
        floatFragment = new VideoFloatFragment();
        Bundle bu = new Bundle();
        bu.putString("courseName", className);
        floatFragment.setArguments(bu);
        floatFragment.setCallBack(controlPresenter);//设置seekBar控制
        floatFragment.setVideoName(className);//设置课件名字
        floatFragment.setPointVideo();
        floatFragment.setIsOnlive();
        floatFragment.setGenseeLine();//设置线路
        floatFragment.setSpeedNumber(speedNumber);//设置默认倍速
        // Committed through the framework fragment manager, not the support one used by the pager
        // and the slide fragment. commitAllowingStateLoss lets the commit go through even after
        // state has been saved.
        getFragmentManager().beginTransaction().replace(rl_float.getId(), floatFragment).commitAllowingStateLoss();
        //聊天
        chatFragment = new VideoChatRoomFragment();
        chatFragment.setPoint();
        //设置点播聊天
        chatFragment.setIxtaVan();
        //问题
        quizzFragment = new VideoQuizzFragment();
        // The course id is narrowed to int for the quiz fragment, together with the quiz group id
        // read in initData.
        quizzFragment.setQuizzes((int) teacherUnitId, quizzesGroupId);
        // Does nothing when there is no quiz group id.
        showQuizzes();
        //评价
        feedBackFragment = new VideoFeedBackFragment();
        //设置ViewPager管理
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);//设置点击切换
    }

    /**
     * 设置直播状态
     */
    public void setOpenStatus() {
        // With no floating fragment this returns before successOpen is set, so a later rebuild in
        // onConfigurationChanged would not mark the video as opened.
        if (floatFragment == null) {
            return;
        }
        successOpen = true;//第一次打开
        floatFragment.setOnOpenVideo(true);
    }

    /**
     * 设置点播视频总时长
     */
    public void setTimeMax(int max) {
        // Expects milliseconds; the room callback passes maxTime * 1000, for example 1800 s
        // becomes 1800000. The floating fragment must already exist, which initFragment ensures.
        floatFragment.setVideoMaxTime(max);
    }

    /**
     * 设置小窗口
     */
    public void setSubVideoLayoutVisible(boolean isSub) {
        // The small container and the danmaku overlay are always shown or hidden together here.
        if (isSub) {
            rl_subvideo.setVisibility(View.VISIBLE);
            danmakuView.setVisibility(View.VISIBLE);
        } else {
            rl_subvideo.setVisibility(View.GONE);
            danmakuView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置没有直播时候加载视图
     */
    public void setimmediatelyStutas(int drawableId, String text) {
        immediately_image.setImageResource(drawableId);
        immediately_text.setText(text);
    }

    /**
     * 显示当堂问题
     */
    public void showQuizzes() {
        // Shows quizzes only when both the fragment and a quiz group id exist, so courses without
        // a quiz group leave the page as built.
        if (quizzFragment != null && !TextUtils.isEmpty(quizzesGroupId)) {
            quizzFragment.showQuizzes();
        }
    }

    /**
     * 设置加载视图
     */
    public void setImmediatelyLayoutVisible(final int count) {
        // Posted to the UI thread because it is also called from room callbacks. Only 0
        // (View.VISIBLE) shows the layout; any other value, such as View.GONE (8), hides it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (count == 0) {
                    immediately_layout.setVisibility(View.VISIBLE);
                } else {
                    immediately_layout.setVisibility(View.GONE);
                }
            }
        });

    }


    /**
     * 切换视图
     */
    private FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        // Positions 0, 1 and 2 map to chat, quizzes and feedback, the same order as the tabs array
        // and the indices onClick passes to setCurrentItem.
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = chatFragment;
                    break;
                case 1:
                    fragment = quizzFragment;
                    break;
                case 2:
                    // The feedback arguments are set when the pager asks for the page, so they
                    // carry courseStatus and isNoFree as they are at that moment.
                    if (feedBackFragment != null) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isOnlive", true);
                        bundle.putString("teachUnitId", teacherUnitId + "");
                        bundle.putInt("status", courseStatus);
                        bundle.putBoolean("courseFreeTalkTrue", isNoFree);
                        feedBackFragment.setArguments(bundle);
                    }
                    fragment = feedBackFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count is fixed at three; switchTab indexes tabs with the selected position,
            // so it must stay within the array's three slots.
            return 3;
        }
    };

    /**
     * 切换tab
     */
    private Button[] tabs = new Button[3];

    /**
     * 程序入口
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ixtavan_point_video);
        // Binding must come before initView, which uses the injected views straight away.
        ButterKnife.bind(this);
        L.d(TAG, "onCreate time :");
        // initView, then initData, then initFragment: the fragments need the course fields and the
        // presenter that initData sets.
        initView();
        initData();
        RxPermissions rxPermissions = new RxPermissions(this);
        // initIxtaVanView runs only if both storage permissions are granted. On denial a toast is
        // shown and no room is entered, while initFragment below still runs.
        rxPermissions.request(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    L.d(TAG, "observable time :");
                    initIxtaVanView();
                } else {
                    ToastUtil.showShort("无法操作");
                }
            }
        });
        // Creates floatFragment, which the room's player callbacks later write duration and
        // position into.
        initFragment();
    }


    private void initData() {
        // The course identity comes from one of three sources, in this order: a CourseEntity
        // extra, a RemindingTaskEntity extra, or plain extras written by the string-based
        // newIntent overloads.
        Intent intent = getIntent();
        myEntity = new VodDownLoadMyEntity();
        util = new VideoPlayDataEntityDaoUtil(this);
        vodDownloadEntityDaoUtil = new VodDownloadEntityDaoUtil(this);

        courseEntity = intent.getParcelableExtra("courseEntity");
        taskEntity = intent.getParcelableExtra("remindingTaskEntity");
        moduleName = intent.getStringExtra("courseSubjectsName");
        // Defaults to 4 when the extra is missing, matching the field's initial value.
        courseStatus = intent.getIntExtra("courseStatus", 4);
        //通过传过来的实体类设置名字和数字
        if (courseEntity != null) {
            classNumber = courseEntity.getPlayWebcastId();
            className = courseEntity.getCourseName();
            teacherUnitId = courseEntity.getCourseId();
            quizzesGroupId = courseEntity.getQuizzesGroupId();
        } else if (taskEntity != null) {
            classNumber = taskEntity.getPlayWebcastId();
            className = taskEntity.getCourseName();
            teacherUnitId = taskEntity.getCourseId();
            quizzesGroupId = taskEntity.getQuizzesGroupId();
        } else {
            classNumber = intent.getStringExtra("courseOnShowId");
            className = intent.getStringExtra("productionName");
            // newIntent 以 long 类型写入 teachUnitId
            teacherUnitId = intent.getLongExtra("teachUnitId", 107408);
            quizzesGroupId = intent.getStringExtra("quizzesGroupId");
            // Only this branch reads the free-course flag; with either entity extra isNoFree stays
            // false.
            isNoFree = intent.getBooleanExtra("courseFreeTalkTrue", false);
        }
        // Replaces the empty entity created above with the download record for this recording id;
        // the result can be null, and initIxtaVanView checks for that before using it.
        myEntity = vodDownloadEntityDaoUtil.getEntity(classNumber);
        controlPresenter = new VideoControlPresenter(this);
        // Saved progress for this recording, or null; onLaunchSuccess resumes from its
        // playPosition when that is above zero.
        playDataEntity = util.getEntity(classNumber);
        // Attaches the course and module names as extra user data to crash reports.
        CrashReport.putUserData(this, "IxtaVanPoint", className);
        CrashReport.putUserData(this, "moduleName", moduleName);
    }

    /**
     * Carries no extras, so initData takes its third branch with every string null and the default
     * course id.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, IxtaVanPointVideoActivity.class);
        return intent;
    }

    /**
     * Puts the entity, status and module name in one Bundle; initData reads them as the first
     * branch.
     */
    public static Intent newIntent(Context context, CourseEntity courseEntity, String subjectsName, int status) {
        Intent intent = new Intent();
        intent.setClass(context, IxtaVanPointVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("courseEntity", courseEntity);
        bundle.putInt("courseStatus", status);
        bundle.putString("courseSubjectsName", subjectsName);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Same as the CourseEntity overload, but initData reads this entity only when no CourseEntity
     * extra is present.
     */
    public static Intent newIntent(Context context, RemindingTaskEntity taskEntity, String subjectsName, int status) {
        Intent intent = new Intent();
        intent.setClass(context, IxtaVanPointVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("remindingTaskEntity", taskEntity);
        bundle.putInt("courseStatus", status);
        bundle.putString("courseSubjectsName", subjectsName);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Intent 跳转
     *
     * @param context       上下文
     * @param courseOnShowId 课件ID
     * @param productionName 课件名字
     * @param teacherUnitId 教学班
     * @param quizzesGroupId 问题组ID
     * @param subjectsName  课件模块名字
     * @param isFree 是否免费
     *
     */
    public static Intent newIntent(Context context, String courseOnShowId, String productionName, long teacherUnitId, String quizzesGroupId, String subjectsName, boolean isFree) {
        Intent intent = new Intent();
        intent.setClass(context, IxtaVanPointVideoActivity.class);
        intent.putExtra("courseOnShowId", courseOnShowId);
        intent.putExtra("productionName", productionName);
        // Written as a long, which matches the getLongExtra read in initData.
        intent.putExtra("teachUnitId", teacherUnitId);
        intent.putExtra("quizzesGroupId", quizzesGroupId);
        intent.putExtra("courseFreeTalkTrue", isFree);
        intent.putExtra("courseSubjectsName", subjectsName);
        return intent;
    }

    /**
     * Intent 跳转
     *
     * @param context        上下文
     * @param courseOnShowId 课件ID
     * @param productionName 课件名字
     * @param teacherUnitId  教学班
     * @param quizzesGroupId 问题组ID
     * @param subjectsName   课件模块名字
     */
    public static Intent newIntent(Context context, String courseOnShowId, String productionName, long teacherUnitId, String quizzesGroupId, String subjectsName) {
        Intent intent = new Intent();
        intent.setClass(context, IxtaVanPointVideoActivity.class);
        intent.putExtra("courseOnShowId", courseOnShowId);
        intent.putExtra("productionName", productionName);
        intent.putExtra("teachUnitId", teacherUnitId);
        intent.putExtra("quizzesGroupId", quizzesGroupId);
        intent.putExtra("courseSubjectsName", subjectsName);
        return intent;
    }

    public static Intent newIntent(Context context, String courseOnShowId, String productionName, long teacherUnitId, String quizzesGroupId, boolean isFree) {
        // Built on the overload without a free flag and with an empty module name. The flag is
        // then stored under "onlyLandScape", which initData does not read, so isNoFree stays false
        // for these intents.
        Intent intent = newIntent(context, courseOnShowId, productionName, teacherUnitId, quizzesGroupId, "");
        if (intent != null) {
            intent.putExtra("onlyLandScape", isFree);
        }
        return intent;
    }

    /**
     * 初始化点击监听
     */
    public void initView() {
        // Fills the tabs array in pager order; switchTab and onPageSelected depend on this order.
        tabs[0] = tabChat;
        tabs[1] = tabQuizz;
        tabs[2] = tabFeedBack;
        for (Button b : tabs) {
            b.setOnClickListener(this);
        }

        im_openTeacher.setOnClickListener(this);
        im_closeTeacher.setOnClickListener(this);
        im_subvideoCloseTeacher.setOnClickListener(this);
        // The window layout's height limit is the main container's layout height at this point,
        // before any rotation has changed it.
        rl_windowLayout.setMaxHight(rl_mainVideo.getLayoutParams().height);
        // Both layouts report taps back here, to onclickDown and onSubVideoClickDown.
        rl_windowLayout.setCallBack(this);
        rl_subvideoLayout.setCallBack(this);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Chat, quiz and feedback tabs jump to pages 0, 1 and 2; the order of the checks does not
        // matter because the ids differ.
        if (id == R.id.activity_ixtavan_video_tab_chat) {  //viewPager
            StatService.trackCustomEvent(this, "class-chatTAB");
            viewPager.setCurrentItem(0, true);
        } else if (id == R.id.activity_ixtavan_video_tab_feedback) {
            StatService.trackCustomEvent(this, "class-evaluateTAB");
            viewPager.setCurrentItem(2, true);
        } else if (id == R.id.activity_ixtavan_video_tab_quizz) {
            StatService.trackCustomEvent(this, "class-examTAB");
            viewPager.setCurrentItem(1, true);
        } else if (id == R.id.activity_ixtavan_video_subvideo_close_teacher) {
            //小窗口关闭
            View view = rl_subvideo.getChildAt(0);
            if (view != null && view.equals(playerView)) {
                closeVideo();
            }
            hideSubVideoContainer();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    im_openTeacher.setVisibility(View.VISIBLE);
                    if (floatFragment != null)
                        floatFragment.hideVideoChange();
                }
            });
            // Clearing this flag stops onPageSelected from moving views while no window is open.
            videoWindowStatus = false;
        } else if (id == R.id.activity_ixtavan_video_close_teacher) {
            //大窗口 关闭
            View view = rl_window.getChildAt(0);
            if (view != null && view.equals(playerView)) {
                closeVideo();
            }
            hideVideoContainer();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    im_openTeacher.setVisibility(View.VISIBLE);
                    if (floatFragment != null)
                        floatFragment.hideVideoChange();
                }
            });
            videoWindowStatus = false;
        } else if (id == R.id.activity_ixtavan_video_open_teacher_window_image) {
            // Reopens whichever container was last active, chosen by isSubViewShow, and restores
            // the matching close button.
            if (isSubViewShow) {
                View view = rl_subvideo.getChildAt(0);
                if (view != null && view.equals(playerView)) {
                    playVideo();
                }
                showSubVideoContainer();
            } else {
                View view = rl_window.getChildAt(0);
                if (view.equals(playerView)) {
                    playVideo();
                }
                showVideoContainer();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    im_openTeacher.setVisibility(View.GONE);
                    if (floatFragment != null)
                        floatFragment.showVideoChange();
                    if (isSubViewShow) {
                        im_subvideoCloseTeacher.setVisibility(View.VISIBLE);
                    } else {
                        im_closeTeacher.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Marks a window as open again, so page changes resume their layout switching.
            videoWindowStatus = true;
        }
    }

    /**
     * 设置切换
     */
    private void switchTab(int position) {
        // Resets every tab to the unselected colour and background, then highlights only the tab
        // at the given position.
        for (Button button : tabs) {
            button.setTextColor(Color.parseColor("#848484"));
            button.setBackgroundResource(R.drawable.activity_video_background_tab_notselect);
        }
        tabs[position].setTextColor(Color.parseColor("#ce0000"));
        tabs[position].setBackgroundResource(R.drawable.activity_video_background_tab_selected);
    }

    /**
     * 1. 设置播放器的空视图
     * 2. 进入回放房间
     */
    private void initIxtaVanView() {
        // The bottom, top and center presenters are replaced with handlers that ignore every call,
        // so the player view shows none of these controls; playback control goes through the
        // floating fragment and controlPresenter.
        playerView.setBottomPresenter(new IPlayerBottomContact.BottomView() {
            @Override
            public void setIsPlaying(boolean b) {

            }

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
            public void onBufferingUpdate(int i) {

            }

            @Override
            public void setOrientation(int i) {

            }
        });

        playerView.setTopPresenter(new IPlayerTopContact.TopView() {
            @Override
            public void setOrientation(int i) {

            }

            @Override
            public void setTitle(String s) {

            }

            @Override
            public void setOnBackClickListener(View.OnClickListener onClickListener) {

            }

            @Override
            public void onBind(IPlayerTopContact.IPlayer iPlayer) {

            }
        });

        playerView.setCenterPresenter(new IPlayerCenterContact.CenterView() {

            @Override
            public void dismissLoading() {

            }

            @Override
            public void showLoading(String s) {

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
            public void setOrientation(int i) {


            }

            @Override
            public void onBind(IPlayerCenterContact.IPlayer iPlayer) {

            }

            @Override
            public void onShow() {

            }

            @Override
            public void onHide() {

            }

            // Returning false leaves back presses to the activity, and reports that no player
            // dialog is open.
            @Override
            public boolean onBackTouch() {
                return false;
            }

            @Override
            public boolean isDialogShowing() {
                return false;
            }

            @Override
            public void showVolumeSlide(int i, int i1) {

            }

            @Override
            public void showBrightnessSlide(int i) {

            }

            @Override
            public void showProgressSlide(int i) {

            }

            @Override
            public void onVideoInfoLoaded(VideoItem videoItem) {

            }
        });

        // A finished download (status 4) opens the room from the local video and signal files
        // without a token. The stored course id must parse as a long, or Long.parseLong throws.
        if (myEntity != null && myEntity.getNStatus() == 4) {  //下载完成
            File video_File=new File(myEntity.getLocalPath());
            File signal_File=new File(myEntity.getSignalFilePath());
            mRoom = LivePlaybackSDK.newPlayBackRoom(this, Long.parseLong(myEntity.getCourseId()), LPConstants.LPDeployType.Product, video_File, signal_File);
            initRoom(mRoom);
        } else {
            // Without a finished download the room is opened over the network, which first needs a
            // replay token.
            getToken(teacherUnitId);
        }
    }

    /**
     * 获取回放token并进入房间
     */
    public void getToken(long teachUnitId) {
        // tag(this) lets onDestroy cancel this request if the activity closes before the response
        // arrives.
        ZenvetiaOkHttp.post().url("mobile_uc/live/getIxtavanRepalyToken.action")
                .putParams("teachUnitId", teachUnitId)
                .tag(this)
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.d(TAG, "ixtavan getToken: " + e.toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShort("获取token失败,请联系技术人员");
                            }
                        });
                    }

                    @Override
                    public void onResponse(JSONObject object, int id) {
                        // A null body is ignored without any message, and no room is opened.
                        if (null == object)
                            return;
                        try {
                            // The token is read from resultMessage.token; if either key is missing
                            // a JSONException leads to the same toast as a network error.
                            JSONObject result = object.getJSONObject("resultMessage");
                            String token = result.getString("token");
                            L.d(TAG, "token received classNumber :" + classNumber);
                            // Checked so a room is not entered after the user has already left the
                            // screen.
                            if (!isFinishing()) {
                                // classNumber must be numeric here; a NumberFormatException is not
                                // caught by the JSONException handler below.
                                mRoom = LivePlaybackSDK.newPlayBackRoom(IxtaVanPointVideoActivity.this, Long.parseLong(classNumber), token, LPConstants.LPDeployType.Product);
                                initRoom(mRoom);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showShort("获取token失败,请联系技术人员");
                                }
                            });
                        }

                    }
                });
    }

    /**
     * 设置视频源
     *
     * @param pbRoom 视频源
     */
    public void initRoom(final PBRoom pbRoom) {
        // Passing this as the launch listener leads to onLaunchSteps, onLaunchError or
        // onLaunchSuccess.
        pbRoom.enterRoom(this);
        // Final so the player callback below can build the user info from it.
        final String nickName = AccountUtils.getNickName(this);
        // The slide fragment is bound to the same room and added to the document container;
        // switchMainSub and switchMainFloat later move its view between containers.
        mPPTFragment = new LPPPTFragment();
        mPPTFragment.setLiveRoom(pbRoom);
        //ppt加载
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.activity_ixtavan_video_rl_docview, mPPTFragment);
            transaction.commitAllowingStateLoss();
            // Swiping on the slides is turned off, so the user cannot page through the slides by
            // hand.
            mPPTFragment.setFlingEnable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        playerView.initPartner(0L, 2);
        // Binding connects the room's playback to the player view, which the listener below then
        // reports on.
        pbRoom.bindPlayerView(playerView);
        pbRoom.setOnPlayerListener(new OnPlayerListener() {
            @Override
            public void onVideoPrepared(BJPlayerView bjPlayerView) {

            }

            @Override
            public void onVideoDefinition(BJPlayerView bjPlayerView, int i) {

            }

            @Override
            public void onVideoInfoInitialized(BJPlayerView bjPlayerView, long duration, HttpException e) {
                String userId = AccountUtils.getUserId(IxtaVanPointVideoActivity.this);
                try {
                    // The nickname is encoded, then the whole query string is encoded again. For
                    // user 12 named "A B": "user_number=12&user_name=A+B" becomes
                    // "user_number%3D12%26user_name%3DA%2BB". UTF-8 is a required charset, so the
                    // catch is not reached.
                    String userParams = "user_number=" + userId + "&user_name=" + URLEncoder.encode(nickName, "UTF-8");
                    bjPlayerView.setUserInfo(URLEncoder.encode(userParams, "UTF-8"));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                L.d(TAG, "onVideoInfoInitialized : " + duration);
                // 点播（网络、本地）具备时长
                maxTime = (int) duration;
                setTimeMax(maxTime * 1000);
                // Resets the shown current time to zero once the video info is ready.
                setPlayCurrtime(0);
            }

            @Override
            public void onUpdatePosition(BJPlayerView bjPlayerView, int i) {
                // position 秒
                L.d(TAG, "onUpdatePosition : " + i);
                // Positions arrive in seconds. The seek bar takes seconds for both max and
                // progress, while the time label takes milliseconds: position 75 of 1800 gives
                // progress 75/1800 and a label value of 75000.
                endPosition = i;
                setSeekBarProgress(maxTime, i);
                setPlayCurrtime(i * 1000);
            }

            @Override
            public void onPlayCompleted(BJPlayerView bjPlayerView, VideoItem videoItem, SectionItem sectionItem) {
                // At the end the play icon is shown and pauseVideo clears isPlaying, so a rebuilt
                // floating fragment shows the paused state.
                setPlayOp(R.drawable.fragment_video_float_drawable_play);
                pauseVideo();
            }

            @Override
            public void onError(BJPlayerView bjPlayerView, int i) {

            }

            @Override
            public void onSpeedUp(BJPlayerView bjPlayerView, float v) {

            }

            @Override
            public void onSeekComplete(BJPlayerView bjPlayerView, int i) {
                // A finished seek updates the saved position and the display the same way as a
                // regular position update.
                endPosition = i;
                setSeekBarProgress(maxTime, i);
                setPlayCurrtime(i * 1000);
            }
        });
        // On every chat change the whole message list is rebuilt from the room's chat model and
        // replaces the adapter's content, instead of appending only the new messages.
        pbRoom.getChatVM().getObservableOfNotifyDataChange().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                        List<GenseeChatEntity> chatList = new ArrayList<>();
                        int messageCount = pbRoom.getChatVM().getMessageCount();
                        // With no messages it returns early, so whatever the chat list already
                        // holds stays on screen.
                        if (messageCount == 0)
                            return;
                        for (int i = 0; i < messageCount; i++) {
                            IMessageModel tempMsg = pbRoom.getChatVM().getMessage(i);
                            GenseeChatEntity chatEntity = new GenseeChatEntity();
                            // "&nbsp;" entities are replaced with spaces before the text is turned
                            // into a spannable; the raw content is kept separately as the rich
                            // text.
                            String msg = replaceData(tempMsg.getContent());
                            chatEntity.setMsg(ZalreRexChatUtil.buildSpannable(IxtaVanPointVideoActivity.this, msg, "drawable", "ixtavan"));
                            chatEntity.setRich(tempMsg.getContent());
                            chatEntity.setmSendName(tempMsg.getFrom().getName());
                            // The time is fixed at 0 for every replay message, and the sender's
                            // number is stored as the uid.
                            chatEntity.setTime(0L);
                            chatEntity.setUid(tempMsg.getFrom().getNumber());
                            chatEntity.setmUserHeadPortrait(tempMsg.getFrom().getAvatar());
                            chatList.add(chatEntity);
                        }

                        refreshChatAdapter(chatList);
                    }
                });
        // 弹幕：每 500ms 合并一次，只保留与最后一条相差 1 秒以内的消息
        mRoom.getChatVM().getObservableOfReceiveMessage()
                .buffer(500, TimeUnit.MILLISECONDS)
                .map(new Func1<List<IMessageModel>, List<IMessageModel>>() {
                    @Override
                    public List<IMessageModel> call(List<IMessageModel> iMessageModelList) {
                        // Buffers of zero or one message pass through unchanged; the time filter
                        // below applies only when there are two or more.
                        if (iMessageModelList.size() <= 1) return iMessageModelList;
                        IMessageModel flagMessage = iMessageModelList.get(iMessageModelList.size() - 1);
                        List<IMessageModel> filteredList = new ArrayList<>();
                        for (IMessageModel messageModel : iMessageModelList) {
                            // Keeps messages less than 1000 ms older than the last one in the
                            // buffer. Timestamps of 10.0 s, 10.3 s and 11.2 s give gaps of 1200,
                            // 900 and 0 ms, so only the last two are kept.
                            long interval = flagMessage.getTimestamp().getTime() - messageModel.getTimestamp().getTime();
                            if (interval < 1000) {
                                filteredList.add(messageModel);
                            }
                        }
                        return filteredList;
                    }
                })
                .flatMap(new Func1<List<IMessageModel>, Observable<IMessageModel>>() {
                    @Override
                    public Observable<IMessageModel> call(List<IMessageModel> iMessageModelList) {
                        // Flattens the filtered batch back into single messages, so each one
                        // becomes its own danmaku line.
                        return Observable.from(iMessageModelList);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LPErrorPrintSubscriber<IMessageModel>() {
                    @Override
                    public void call(IMessageModel iMessageModel) {
                        // Null content is dropped by addDanmakuText.
                        addDanmakuText(iMessageModel.getContent());
                    }
                });
    }


    /**
     * Replaces every "&nbsp;" with one space; 6 is the length of that entity. Example:
     * "a&nbsp;&nbsp;b" becomes "a  b". The input must not be null.
     */
    public String replaceData(String string) {
        StringBuffer stringBuffer = new StringBuffer(string);
        while (stringBuffer.indexOf("&nbsp;") != -1) {
            int startIndex = stringBuffer.indexOf("&nbsp;");
            // Each pass swaps the six-character entity for one character, so the buffer shrinks by
            // five, and the search then starts again from the beginning.
            stringBuffer = stringBuffer.replace(startIndex, startIndex + 6, " ");
        }
        return stringBuffer.toString();
    }

    /**
     * 关闭视频
     */
    public void closeVideo() {
        if (playerView == null) {
            return;
        }
    }

    /**
     * 开始视频
     */
    public void playVideo() {
        if (playerView == null) {
            return;
        }
    }

    /**
     * 添加 系统监听
     */
    @Override
    protected void onStart() {
        super.onStart();
        // The listener is created once and enabled on every start; onStop disables it so
        // orientation is not tracked while the screen is hidden.
        if (orListner == null) {
            initOrientationEventListener();
        }
        orListner.enable();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (orListner != null) {
            orListner.disable();
        }
    }

    /**
     * 横竖屏监听
     */
    private OrientationEventListener orListner;

    /**
     * 添加弹幕
     */
    public void addDanmakuText(String content) {
        if (danmakuView != null && content != null) {
            danmakuView.addSubText(content);
        }
    }

    /**
     * 聊天面板刷新
     */
    public void refreshChatAdapter(final List<GenseeChatEntity> chatList1) {
        // The same list object is handed to the adapter, so later clear and addAll calls change
        // what the adapter shows without replacing it.
        if (chatList == null) {
            chatList = new ArrayList<>();
        }
        // The first call creates the adapter in plain-text mode and gives it to the chat page;
        // later calls only replace the list content and notify the adapter.
        if (chatAdapter == null) {
            if (chatList1 != null) {
                chatList.addAll(chatList1);
            }
            chatAdapter = new GenseeVideoChatRoomAdapter(this);
            chatAdapter.setPlainTextMode();
            chatAdapter.setChatList(chatList);
            setChatAdapter(chatAdapter);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (chatList1 != null) {
                        chatList.clear();
                        chatList.addAll(chatList1);
                    }
                    chatAdapter.notifyDataSetChanged();
                    // Scrolls to the newest message only when there is more than one.
                    if (chatFragment != null && chatList1.size() > 1) {
                        chatFragment.setSelection(chatList1.size() - 1);
                    }
                }
            });
        }
    }

    /**
     * 设置适配器
     */
    public void setChatAdapter(final BaseAdapter adapter) {
        // The adapter is not attached when the chat fragment does not exist yet.
        if (chatFragment == null || adapter == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chatFragment.setOnChatAdapter(adapter);
            }
        });
    }

    /**
     * 去掉加载视图
     */
    public void loadingImageVisibleFalse() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides the loading spinner; both the no-recording path and a successful launch
                // call it.
                progressBar_loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 进入房间监听
     */

    @Override
    public void onLaunchSteps(int step, int totalSteps) {
        L.d(TAG, "step :" + step + " totalStep : " + totalSteps);
    }

    @Override
    public void onLaunchError(final LPError lpError) {
        L.d(TAG, "onLaunchError :" + lpError.getMessage());
        // The SDK's error message is shown as a toast on the UI thread; the placeholder and the
        // spinner stay as they are.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(lpError.getMessage());
            }
        });
    }

    @Override
    public void onLaunchSuccess(LiveRoom liveRoom) {
        L.d(TAG, "onLaunchSuccess");
        // The saved position is in milliseconds and the player takes seconds: 125000 resumes at
        // 125. A missing record or a position of 0 starts from the beginning.
        if (playDataEntity != null && playDataEntity.getPlayPosition() > 0) {
            playerView.playVideo(playDataEntity.getPlayPosition() / 1000);
        } else {
            playerView.playVideo();
        }
        // View.GONE is not 0, so the "preparing" placeholder is hidden.
        setImmediatelyLayoutVisible(View.GONE);
        // The order matters: the floating fragment is marked opened and the presenter marked
        // successful before the play state and icon are set.
        setOpenStatus();
        changeSuccess();
        changeIsOrNoOnLiveStatus();
        setIsPlaying(true);
        loadingImageVisibleFalse();
        // Records the join with statistics type 2 for this course.
        getJoinRecoud(teacherUnitId, 2);
        setPlayOp(R.drawable.fragment_video_float_drawable_pause);
        // From here on the window and small-container switches are allowed to move views.
        fristOpen = true;
        userId = liveRoom.getTeacherUser().getUserId();
        // Shows the close button for the active window and starts the three-second timer that
        // hides it.
        showUp();//显示关闭按钮，3秒后隐藏
    }

    public void changeIsOrNoOnLiveStatus() {
        isOrNoOnLiveStatus = true;
    }

    public void changeSuccess() {
        // Sets the presenter's flag showing that the room launched.
        controlPresenter.isNOSuccess = true;
    }

    /**
     * 初始化横竖屏监听
     */
    private void initOrientationEventListener() {
        orListner = new OrientationEventListener(IxtaVanPointVideoActivity.this) {
            @Override
            public void onOrientationChanged(int orien) {
                // Raw orientation degrees go to the presenter, which can call back into
                // setOrientation to change the requested orientation.
                controlPresenter.handleOrientationChanged(orien);
            }
        };
    }

    /**
     * 视图滑动监听
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Highlights the tab for the page, then, while a window is open, moves small-window
        // content back to the floating window and tells the floating fragment.
        switchTab(position);
        if (videoWindowStatus) {
            setrlWindowLoaction();
            switchSubVideo2Floating();
            if (floatFragment != null) {
                floatFragment.selectChangeBigOrSmall(true);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 设置播放窗口的大小
     */
    public void setrlWindowLoaction() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    /**
     * 横竖屏回调
     */
    @Override
    public void setOrientation(int value) {
        // Copied into a final local so the Runnable can use it.
        final int value1 = value;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setRequestedOrientation(value1);
            }
        });
    }

    /**
     * 系统监听横竖屏设置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The player view gets the new configuration first, so it can adjust itself before the
        // containers are resized.
        if (playerView != null) {
            playerView.onConfigurationChanged(newConfig);
        }
        // In portrait the main container is 260 dp tall and full width, and the danmaku view moves
        // out of it into the whole layout, placed below it at the same size.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {  //竖屏
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_mainVideo.getLayoutParams();
            layoutParams.height = (int) Utils.dip2px(this, 260);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rl_mainVideo.setLayoutParams(layoutParams);
            rl_mainVideo.removeView(danmakuView);
            // A view can have only one parent, and addView throws if it still has one, so the view
            // is detached from any remaining parent first.
            ViewParent viewParent = danmakuView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(danmakuView);
            }
            rlWhole.addView(danmakuView);
            RelativeLayout.LayoutParams danmakuParams = new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);
            danmakuParams.addRule(RelativeLayout.BELOW, rl_mainVideo.getId());
            danmakuView.setLayoutParams(danmakuParams);
            // In portrait the danmaku is shown only while the small window is open.
            if (!isSubViewShow) {  //小窗口没有被打开
                shutDanmaku();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rl_mainVideo.getLayoutParams();
            layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams1.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rl_mainVideo.setLayoutParams(layoutParams1);
            ViewGroup viewGroup = (ViewGroup) rlWhole;
            viewGroup.removeView(danmakuView);
            ViewParent viewParent = danmakuView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(danmakuView);
            }
            rl_mainVideo.addView(danmakuView, 2);
            danmakuView.setLayoutParams(layoutParams1);
        }
        // A new floating fragment is built from the current state (duration, danmaku, name, window
        // mode, speed and play state) and replaces the old one in the float container.
        floatFragment = new VideoFloatFragment();
        floatFragment.setCallBack(controlPresenter);//设置seekBar控制
        floatFragment.setVideoMaxTime(maxTime * 1000);//设置时间
        floatFragment.setDanmakuOn(isDanmaku);//设置弹幕
        floatFragment.setVideoName(className);//设置课件名字
        floatFragment.setIsSubBig(isSubViewShow);
        floatFragment.setVideoWindowStatus(videoWindowStatus);
        floatFragment.setPointVideo();//设置点播视频
        floatFragment.setGenseeLine();//设置线路
        floatFragment.setIsOnlive();//设置状态
        floatFragment.setSpeedNumber(speedNumber);//设置倍速
        // The opened state is set only when the room has already launched, matching what
        // setOpenStatus did for the old fragment.
        if (successOpen) {
            floatFragment.setOnOpenVideo(true);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("duration", maxTime * 1000);
        bundle.putString("courseName", className);
        bundle.putBoolean("successOpen", successOpen);
        bundle.putBoolean("videoWindow", videoWindowStatus); //是否显示窗口
        // "ivPlay" tells the new fragment whether to show the playing state, based on isPlaying.
        if (isPlaying()) {  //正在播放
            bundle.putBoolean("ivPlay", true);
        } else {
            bundle.putBoolean("ivPlay", false);
        }
        floatFragment.setArguments(bundle);
        getFragmentManager().beginTransaction().replace(rl_float.getId(), floatFragment).commitAllowingStateLoss();
    }

    /**
     * 点击线路
     */
    @Override
    public void onShowLine() {
    }

    @Override
    public void onCloseTheCircuit() {

    }

    @Override
    public void onTypeWifiStatus() {
    }

    @Override
    public void onTypeMobileStatus() {
    }

    @Override
    public void onNetNoLink() {
    }


    /**
     * 根据视频切换播放状态和Float上面的播放切换
     */
    @Override
    public void setPlayOp(final int i) {
        // Nothing is posted when the floating fragment does not exist; the icon is set on the UI
        // thread.
        if (floatFragment != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    floatFragment.setPlayOp(i);
                }
            });
        }
    }

    public void showVideoContainer() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rl_windowLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    public void hideVideoContainer() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rl_windowLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Showing or hiding the small container also shows or hides the danmaku.
     */
    public void showSubVideoContainer() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rl_subvideoLayout.setVisibility(View.VISIBLE);
                showDanmaku();
            }
        });
    }

    public void hideSubVideoContainer() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rl_subvideoLayout.setVisibility(View.GONE);
                shutDanmaku();
            }
        });
    }

    /**
     * 弹幕方法实现
     */
    @Override
    public void shutDanmaku() {
        // The flag is updated even when the view is missing, so a floating fragment built later
        // still shows the right danmaku state.
        isDanmaku = false;
        if (danmakuView == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                danmakuView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showDanmaku() {
        isDanmaku = true;
        if (danmakuView == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                danmakuView.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * 获取小窗口
     *
     * @return isSubViewShow 是否小窗口
     */
    @Override
    public boolean getIsSubViewShow() {
        return isSubViewShow;
    }

    @Override
    public void changeSubViewBig() {
        // The flag is set before the switch because switchFloating2SubVideo acts only while
        // isSubViewShow is true.
        isSubViewShow = true;
        switchFloating2SubVideo();
        showDanmaku();
    }

    /**
     * 切换为小窗口
     */
    private void switchFloating2SubVideo() {
        if (rl_subvideoLayout == null || rl_windowLayout == null) {
            return;
        }
        // There is nothing to move when the floating window has no child.
        if (rl_windowLayout.getChildCount() == 0) {
            return;
        }
        if (isSubViewShow && fristOpen) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    selectStutas = true;
                    isSubViewShow = true;
                    rl_windowLayout.setVisibility(View.GONE);
                    // When the window holds the slide view, the slide fragment is paused before
                    // its view is detached, and resumed only after the view is re-added to the
                    // small container.
                    if (isPPTshow) {
                        mPPTFragment.onPause();
                        rl_window.removeAllViews();
                    } else {
                        rl_window.removeAllViews();
                    }
                    rl_subvideoLayout.setVisibility(View.VISIBLE);
                    showDanmaku();
                    if (isPPTshow) {
                        rl_subvideo.addView(mPPTFragment.getView());
                        mPPTFragment.onResume();
                    } else {
                        // The removeAllViews call above detached the player from the window, which
                        // is where this path expects it, so it can be added here directly.
                        rl_subvideo.addView(playerView); //切换到小窗口显示
                    }
                }
            });
        }
    }

    @Override
    public void changeSubViewSmall() {
        // The danmaku is hidden once more after the switch; the switch itself hides it only when
        // it runs.
        switchSubVideo2Floating();
        shutDanmaku();
    }

    /**
     * 切换为浮窗
     */
    private void switchSubVideo2Floating() {
        if (rl_subvideoLayout == null || rl_windowLayout == null) {
            return;
        }
        if (rl_subvideoLayout.getChildCount() == 0) {
            return;
        }
        // This acts only while the small window is active, so calls from onPageSelected do nothing
        // in floating mode.
        if (isSubViewShow && fristOpen) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    selectStutas = false;
                    rl_subvideoLayout.setVisibility(View.GONE);
                    //移除小窗口中的内容
                    if (isPPTshow) {
                        mPPTFragment.onPause();
                        rl_subvideo.removeAllViews();
                    } else {
                        rl_subvideo.removeAllViews();
                    }
                    shutDanmaku();//弹幕关闭
                    isSubViewShow = false;//是否是小窗
                    rl_windowLayout.setVisibility(View.VISIBLE);
                    if (isPPTshow) {
                        rl_window.addView(mPPTFragment.getView());
                        mPPTFragment.onResume();
                    } else {
                        // The player is detached from whatever parent it still has before being
                        // added to the window, so addView does not throw.
                        ViewGroup viewParent = (ViewGroup) playerView.getParent();
                        if (null != viewParent) {
                            viewParent.removeView(playerView);
                        }
                        rl_window.addView(playerView);
                    }
                }
            });
        }
    }

    /**
     * 切换大小屏
     */
    @Override
    public void switchMainSub() {
        if (rl_mainVideo == null || rl_subvideo == null) {
            return;
        }
        // Runs only after launch, when the small container is visible and both containers hold a
        // child. The document container's child and the small container's child swap places; with
        // slides in the document and the player small, the player moves to the document area and
        // the slides to the small window.
        if (rl_subvideoLayout.getVisibility() == View.VISIBLE && rl_mainVideo.getChildCount() >= 1 && rl_subvideoLayout.getChildCount() >= 1 && fristOpen) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View pptView = rlDocView.getChildAt(0); //文档
                    View subVideoView = rl_subvideo.getChildAt(0);  //小窗口视频
                    mPPTFragment.onPause();
                    // Flips isPPTshow and the open-button icon so they match the swap made on the
                    // following lines.
                    switchIconOfVideoAndPPT();
                    rlDocView.removeView(pptView);
                    rl_subvideo.removeView(subVideoView);
                    rlDocView.addView(subVideoView); //PPT界面
                    rl_subvideo.addView(pptView); //小窗口显示
                    mPPTFragment.onResume();
                }
            });
        }
    }


    @Override
    public void switchMainFloat() {
        if (rl_mainVideo == null || rl_float == null) {
            return;
        }
        // Same swap as switchMainSub, between the document container and the floating window, and
        // only while the window layout is visible.
        if (rl_windowLayout.getVisibility() == View.VISIBLE && rl_mainVideo.getChildCount() >= 1 && rl_windowLayout.getChildCount() >= 1 && fristOpen) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View pptView = rlDocView.getChildAt(0); //文档
                    View windowView = rl_window.getChildAt(0);  //大小视频
                    mPPTFragment.onPause();
                    switchIconOfVideoAndPPT();
                    rlDocView.removeView(pptView);
                    rl_window.removeView(windowView);
                    rlDocView.addView(windowView); //PPT界面
                    rl_window.addView(pptView); //小窗口显示
                    mPPTFragment.onResume();
                }
            });
        }
    }

    /**
     * 更换图标
     */
    private void switchIconOfVideoAndPPT() {
        // The icon shows the opposite of what is now in the window: the teacher icon once slides
        // are back in the document area, the PPT icon once the slides are in the window.
        if (isPPTshow) {
            im_openTeacher.setBackgroundResource(R.drawable.video_open_teacher);
            isPPTshow = false;
        } else {
            im_openTeacher.setBackgroundResource(R.drawable.video_open_ppt);
            isPPTshow = true;
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public void pauseVideo() {
        // The flag is cleared before the player call, so isPlaying reflects the request even when
        // the player view is missing.
        setIsPlaying(false);
        if (playerView != null) {
            playerView.pauseVideo();
        }
    }

    @Override
    public void startVideo() {
        setIsPlaying(true);
        if (playerView != null) {
            playerView.playVideo();
        }
    }

    @Override
    public void seekTo(int progress) {
        L.d(TAG, " progress :" + progress);
        if (null != playerView) {
            // Progress arrives in milliseconds and is truncated to whole seconds: 90500 seeks to
            // 90.
            playerView.seekVideo(progress / 1000);
        }
    }

    @Override
    public void seekToSliding(int progress) {
        // Passed unchanged, unlike seekTo, which divides by 1000.
        playerView.seekVideo(progress);
    }

    @Override
    public void setSpeedPlay(int type) {
        if (playerView == null) {
            return;
        }
        // Only types 1 to 4 change speedNumber and the player's rate; any other value leaves both
        // as they were.
        switch (type) {
            case 1: //正常速度
                speedNumber = 1;
                playerView.setVideoRate(0);
                break;
            case 2: //1.2
                speedNumber = 2;
                playerView.setVideoRate(12);
                break;
            case 3:  //1.5
                speedNumber = 3;
                playerView.setVideoRate(15);
                break;
            case 4:  //2.0
                speedNumber = 4;
                playerView.setVideoRate(2);
                break;
        }
    }

    /**
     * 底部的播放进度条显示
     */
    public void setSeekBarProgress(int max, int progress) {
        if (floatFragment != null) {
            floatFragment.setSeekBarProgress(max, progress);
        }
    }

    public void setPlayCurrtime(int currentPosition) {
        if (floatFragment != null) {
            floatFragment.setPlayCurrtime(currentPosition);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released and the room quit before the position is saved; endPosition is a
        // plain field, so releasing them does not change what gets saved.
        if (playerView != null) {
            playerView.onDestroy();
        }
        if (mRoom != null) {
            mRoom.quitRoom();
        }
        updateEndPosition();
        // Cancels requests tagged with this activity, such as the token request; the join-record
        // request has no tag and is not cancelled.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
        if (layoutTimer != null) {
            layoutTimer.cancel();
        }
    }

    /**
     * 保存播放进度到数据库
     */
    public void updateEndPosition() {
        // Saves only when a recording id exists and the player reported a position above zero. The
        // seconds become milliseconds: endPosition 300 stores 300000 as both the play position and
        // the play total time.
        if (classNumber != null && endPosition > 0) {
            VideoPlayDataEntity videoPlayDataEntity = new VideoPlayDataEntity();
            videoPlayDataEntity.setCourseId(classNumber);
            videoPlayDataEntity.setPlayPosition(endPosition * 1000);
            videoPlayDataEntity.setPlayTotalTime(endPosition * 1000);
            videoPlayDataEntity.setCourseName(className);
            videoPlayDataEntity.setSubjectsName(moduleName);
            // The total length is stored in milliseconds; the watch time is the current wall-clock
            // time.
            videoPlayDataEntity.setTotalTime(maxTime * 1000);
            videoPlayDataEntity.setWatchTime(System.currentTimeMillis());
            videoPlayDataEntity.setQuizzesGroupId(quizzesGroupId);
            videoPlayDataEntity.setTeacherUnitId(teacherUnitId + "");
            videoPlayDataEntity.setLiveProvider("ixtavan");
            util.addEntity(videoPlayDataEntity);
        }
    }

    @Override
    public void onSubVideoClickDown() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                im_subvideoCloseTeacher.setVisibility(View.VISIBLE);
            }
        });
        // Each tap on a video window shows its close button again and restarts the three-second
        // hide timer.
        startVanishTimer();
    }

    @Override
    public void onclickDown() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                im_closeTeacher.setVisibility(View.VISIBLE);
            }
        });
        startVanishTimer();
    }

    /**
     * 点击显示 3秒 隐藏
     */
    public void startVanishTimer() {
        try {
            // The previous timer is cancelled so only the latest tap's countdown hides the button.
            // A new Timer is created because a cancelled Timer cannot schedule again.
            if (layoutTimer != null) {
                layoutTimer.cancel();
                layoutTimer.purge();
            }
            layoutTimer = new Timer();
            layoutTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer's thread; vanish posts the visibility change to the UI
                    // thread.
                    vanish();
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void vanish() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides whichever close button belongs to the active window mode at the moment the
                // timer fires.
                if (isSubViewShow) {
                    im_subvideoCloseTeacher.setVisibility(View.GONE);
                } else {
                    im_closeTeacher.setVisibility(View.GONE);
                }
            }
        });
    }

    public void showUp() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isSubViewShow) {
                    im_subvideoCloseTeacher.setVisibility(View.VISIBLE);
                } else {
                    im_closeTeacher.setVisibility(View.VISIBLE);
                }
            }
        });
        startVanishTimer();
    }

    /**
     * 记录进入课堂的状态
     */
    public void getJoinRecoud(long teacherUnitId, int status) {
        // Sends the user id, course id and statistics type; the response or error is only logged
        // and does not change the screen.
        ZenvetiaOkHttp.post().url("mobile_uc/live/joinRecord.action")
                .putParams("userId", AccountUtils.getUserId(this))
                .putParams("teachUnitId", teacherUnitId)
                .putParams("statisticsType", status)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                L.d(TAG, "status" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                if (response == null)
                    return;
                L.d(TAG, "getJoinRecoud" + response);
            }
        });
    }

}
