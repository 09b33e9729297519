/*
 * Runs the screen for a live class. The course identity comes from the launching Intent and is
 * used to build an SDK presenter, a control presenter, a floating control fragment and a
 * three-page pager for chat, quizzes and feedback. The SDK presenter draws the video and the
 * slides into containers this activity gives it: the main area, a small window under it, or a
 * docked sub-video area. The danmaku overlay is shown or hidden together with those areas.
 * Presenters call many of the public methods, which post their view changes through runOnUiThread.
 * A 3 second Timer hides the close buttons again after each touch.
 */
package com.zenvetia.course.ui.video;

import com.zenvetia.course.ui.video.VideoActivityInterface;
import com.zenvetia.course.ui.video.VideoChatRoomFragment;
import com.zenvetia.course.ui.video.VideoControlPresenter;
import com.zenvetia.course.ui.video.VideoFeedBackFragment;
import com.zenvetia.course.ui.video.VideoFloatFragment;
import com.zenvetia.course.ui.video.VideoPlayFeedbackDialog;
import com.zenvetia.course.ui.video.VideoQuizzFragment;
import com.zenvetia.course.ui.video.ZalrerexOnliveSdkPresenter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.core.greendao.dao.CourseEntity;
import com.zenvetia.core.greendao.dao.RemindingTaskEntity;
import com.zenvetia.core.greendao.entity.GenseeChatEntity;
import com.zenvetia.course.ui.danmaku.DanmakuView;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.course.ui.ConnectionChangeReceiver;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.zenvetia.core.util.Utils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.wxop.stat.StatService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the callback target for the pager, clicks, both video layouts, chat sending, the
 * feedback dialog and the control presenter. Much of its state is boolean flags that these
 * callbacks read and flip.
 */
public class ZalreRexOnliveVideoActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, GenseeVideoLayout.VideoLayoutCallBack, SendMessageInterface, VideoActivityInterface, VideoLayout.SubVideoLayoutCallBack, VideoPlayFeedbackDialog.VideoPlayFeedBackDialogOnClickLister {

    /**
     * Holds the single pending auto-hide timer. resetHideTimer cancels it before creating a new
     * one, so only the most recent 3 second countdown can hide the buttons.
     */
    private Timer hideTimer;

    @BindView(R.id.im_subCloseVideo)
    ImageView im_subCloseVideo;
    /**
     * Docked sub-video area. showWindowLayoutMode acts only when this area has at least one child.
     */
    @BindView(R.id.fl_subvideolayout)
    VideoLayout fl_subvideolayout;
    /**
     * Small window placed under the main video. Its maximum height is taken from rl_mainVideo's
     * layout height in initFromIntent.
     */
    @BindView(R.id.rl_windowLayout)
    GenseeVideoLayout rl_windowLayout;

    @BindView(R.id.ll_switches)
    LinearLayout ll_switches;

    @BindView(R.id.rlDocView)
    RelativeLayout rlDocView;

    /**
     * Created in initFromIntent. The lifecycle methods onResume, onPause, onStop and onDestroy
     * call it without a null check, so they rely on onCreate having finished.
     */
    private ZalrerexOnliveSdkPresenter sdkPresenter;
    private VideoControlPresenter controlPresenter;
    /**
     * Replaced with a fresh instance on every configuration change, so callers must read this
     * field each time rather than keep a reference.
     */
    private VideoFloatFragment floatFragment;
    private VideoChatRoomFragment chatRoomFragment;
    private VideoQuizzFragment quizzFragment;
    private VideoFeedBackFragment feedBackFragment;

    private ConnectionChangeReceiver connectionReceiver;
    @BindView(R.id.danmaku_view)
    DanmakuView danmakuView;
    @BindView(R.id.chose_line_layout)
    RelativeLayout rl_chooseLine;
    @BindView(R.id.im_open_teacher)
    ImageView im_openTeacher;
    @BindView(R.id.im_close_teacher)
    ImageView im_closeTeacher;

    @BindView(R.id.inclearing_layout)
    LinearLayout rl_warning;

    @BindView(R.id.rl_window)
    RelativeLayout rl_window;

    @BindView(R.id.ll_whole)
    RelativeLayout rlWhole;
    @BindView(R.id.progressBar_loading)
    ProgressBar progressBar_loading;
    @BindView(R.id.immediately_layout)
    RelativeLayout immediately_layout;
    @BindView(R.id.ibFeedBack)
    ImageButton ibFeedBack;
    @BindView(R.id.immediately_image)
    ImageView immediately_image;
    @BindView(R.id.immediately_text)
    TextView immediately_text;
    @BindView(R.id.rl_mainVideo)
    RelativeLayout rl_mainVideo;
    @BindView(R.id.fl_float)
    RelativeLayout rl_float;

    @BindView(R.id.rl_sub_video)
    RelativeLayout rl_subvideo;
    /**
     * Created on the first appendChatEntity call. The chat adapter holds this same list, so adding
     * to it and calling notifyDataSetChanged is how new messages appear.
     */
    private List<GenseeChatEntity> chatEntities;
    private GenseeVideoChatRoomAdapter chatRoomAdapter;
    private OrientationEventListener orientationListener;
    private boolean orientationLocked = false;

    private RemindingTaskEntity remindingTask;
    private CourseEntity courseEntity;
    /**
     * 1 is the default. Any other value clears readyToOpen, and for launches that carry an entity
     * it also hides the sub-video area in setupFragments.
     */
    public int courseStatus = 1;
    private boolean readyToOpen = true;
    private String courseName;
    private String courseOnShowId;
    private int teachUnitId;
    private String quizzesGroupId;
    /**
     * Read from the Intent only in the plain-extras branch. Launches that carry an entity leave it
     * false.
     */
    private boolean courseFreeTalk = false;

    @BindView(R.id.tab_chat_button)
    Button tabChat;
    @BindView(R.id.tab_exam_button)
    Button tabQuizz;
    @BindView(R.id.tab_feedback_button)
    Button tabFeedBack;
    /**
     * The index of each button matches the pager page it selects (0 chat, 1 quizzes, 2 feedback),
     * and updateTabStyles depends on that order.
     */
    private Button[] tabButtons = new Button[3];
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Built in a field initializer, before onCreate runs. getItem reads the fragment fields, so
     * setupFragments creates those fragments before it calls viewPager.setAdapter.
     */
    private FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            android.support.v4.app.Fragment retFragment;
            switch (position) {
                case 0:
                    retFragment = chatRoomFragment;
                    break;
                case 1:
                    retFragment = quizzFragment;
                    break;
                case 2:
                    // Fills the feedback page's arguments each time the pager asks for page 2.
                    // They use teachUnitId and courseFreeTalk as they are at that moment, which is
                    // after initFromIntent.
                    if (feedBackFragment != null) {
                        Bundle args = new Bundle();
                        args.putBoolean("isOnlive", false);
                        args.putString("teachUnitId", "" + teachUnitId);
                        args.putBoolean("courseFreeTalkTrue", courseFreeTalk);
                        feedBackFragment.setArguments(args);
                    }
                    retFragment = feedBackFragment;
                    break;
                default:
                    retFragment = null;
                    break;
            }
            return retFragment;
        }
    };
    /**
     * onResume forwards to the SDK presenter only after markPendingResume has set this flag. The
     * flag is never cleared here.
     */
    public boolean pendingResume = false;
    /**
     * Set by markSuccessOpen and passed to the new float fragment in onConfigurationChanged, so
     * the opened state survives a rotation.
     */
    private boolean successOpen = false;
    /**
     * True while the docked sub-video mode is active. Several methods use it to choose which close
     * button and which container to act on.
     */
    private boolean subVideoActive = false;
    public boolean subVideoVisible = true;
    /**
     * Tracks whether the small window is open. Opening the teacher window sets it to true; either
     * close button sets it to false.
     */
    private boolean smallWindowOpen = true;
    /**
     * Mirrors the danmaku state: shutDanmaku sets it false and showDanmaku sets it true. A rebuilt
     * float fragment receives it.
     */
    private boolean commentsEnabled = true;
    /**
     * Toggled by switchMainSub and switchMainFloat. It decides whether the small container gets
     * the video or the slides.
     */
    private boolean videoOnMain = true;
    /**
     * 0 means the line button has not been tapped yet, so onShowLine reloads at once on the first
     * tap.
     */
    private long lastLineClickTime = 0L;
    @BindView(R.id.rl_closevideo)
    RelativeLayout rl_closeVideo;
    @BindView(R.id.rl_openvideo)
    RelativeLayout rl_openVideo;
    public boolean docViewActive = false;

    /**
     * The volume keys go to the float fragment only while it exists; without it they fall through
     * to the default handling. Back is routed through onBackPressed and reported as handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        if (floatFragment != null && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE)) {
            ret = floatFragment.onKey(null, keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Plain-extras launch. Its keys are the ones initFromIntent reads in its last branch when
     * neither entity extra is present.
     */
    public static Intent newIntent(Context context, String courseOnShowId, String productionName, int teachUnitId, String quizzesGroupId, boolean isCourseFreeTalk) {
        Intent intent = new Intent();
        intent.setClass(context, ZalreRexOnliveVideoActivity.class);
        intent.putExtra("courseOnShowId", courseOnShowId);
        intent.putExtra("productionName", productionName);
        intent.putExtra("teachUnitId", teachUnitId);
        intent.putExtra("quizzesGroupId", quizzesGroupId);
        intent.putExtra("courseFreeTalkTrue", isCourseFreeTalk);
        return intent;
    }

    /**
     * Launch that carries a reminding task. initFromIntent gives this entity priority over a
     * course entity.
     */
    public static Intent newIntent(Context context, RemindingTaskEntity remindingTaskEntity, int courseStatus) {
        Intent intent = new Intent();
        intent.setClass(context, ZalreRexOnliveVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("remindingTaskEntity", remindingTaskEntity);
        bundle.putInt("courseStatus", courseStatus);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent newIntent(Context context, CourseEntity courseEntity, int courseStatus) {
        Intent intent = new Intent();
        intent.setClass(context, ZalreRexOnliveVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("courseEntity", courseEntity);
        bundle.putInt("courseStatus", courseStatus);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * The order matters. initViews binds the views that initFromIntent attaches listeners to and
     * measures; setupFragments needs the course fields and presenters that initFromIntent sets.
     * The orientation listener is created once and enabled here, and onDestroy disables it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (orientationLocked) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.activity_onlive_teanfun_video_play);
        initViews();
        initFromIntent();
        // When the stored grade flag is false the guide's first step, the line chooser, stays
        // hidden. Tapping rl_openvideo sets that flag to false for later launches.
        if (!AccountUtils.getVideoGuideFiqure(ZalreRexOnliveVideoActivity.this)) {
            rl_chooseLine.setVisibility(View.GONE);
        }
        setupFragments();
        if (!orientationLocked) {
            if (orientationListener == null)
                createOrientationListener();
            orientationListener.enable();
        }
    }

    public void markReadyToOpen() {
        readyToOpen = true;
    }

    /**
     * Takes the course fields from the reminding task first, then from the course entity, and last
     * from plain extras. The entity branches put a "." in front of the name, so "Math" becomes
     * ".Math".
     */
    private void initFromIntent() {
        Intent intent = getIntent();
        remindingTask = intent.getParcelableExtra("remindingTaskEntity");
        courseEntity = intent.getParcelableExtra("courseEntity");
        // Missing status counts as 1, which keeps readyToOpen true.
        courseStatus = intent.getIntExtra("courseStatus", 1);
        if (courseStatus != 1) {
            readyToOpen = false;
        }
        if (remindingTask != null) {
            courseOnShowId = remindingTask.getCourseOnShowId();
            courseName = "." + remindingTask.getCourseName();
            teachUnitId = remindingTask.getCourseId();
            quizzesGroupId = remindingTask.getQuizzesGroupId();
        } else if (courseEntity != null) {
            courseName = "." + courseEntity.getCourseName();
            courseOnShowId = courseEntity.getCourseOnShowId();
            teachUnitId = courseEntity.getCourseId();
            quizzesGroupId = courseEntity.getQuizzesGroupId();
        } else {
            courseOnShowId = intent.getStringExtra("courseOnShowId");
            courseName = intent.getStringExtra("productionName");
            // A missing unit id falls back to a fixed default instead of 0.
            teachUnitId = intent.getIntExtra("teachUnitId", 107408);
            quizzesGroupId = intent.getStringExtra("quizzesGroupId");
            courseFreeTalk = intent.getBooleanExtra("courseFreeTalkTrue", false);
        }

        sdkPresenter = new ZalrerexOnliveSdkPresenter(this);
        sdkPresenter.setTeacherUnitId(teachUnitId);
        controlPresenter = new VideoControlPresenter(this);

        im_openTeacher.setOnClickListener(this);
        im_closeTeacher.setOnClickListener(this);

        // Uses the main video's layout height at creation time as the cap for the small window.
        rl_windowLayout.setMaxHight(rl_mainVideo.getLayoutParams().height);

        // 设置bugly的用户数据信息
        CrashReport.putUserData(this, "ZalrerexOnline", courseName);
    }

    /**
     * Posts to the UI thread so presenters can call it from any thread.
     */
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar_loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The receiver reports connectivity changes to the SDK presenter. It is registered only when
     * playback was not started directly in setupFragments.
     */
    private void registerConnectionReceiver() {
        IntentFilter connectionFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectionReceiver = new ConnectionChangeReceiver();
        connectionReceiver.setConnectionChangeOnClickLister(sdkPresenter);
        registerReceiver(connectionReceiver, connectionFilter);
    }

    /**
     * connectionReceiver stays null when playback started directly, so the check keeps
     * unregisterReceiver from being called for a receiver that was never registered.
     */
    private void unregisterConnectionReceiver() {
        if (connectionReceiver != null) {
            unregisterReceiver(connectionReceiver);
        }
    }

    /**
     * ButterKnife.bind has to run first, because every other line here uses the bound views.
     */
    private void initViews() {
        ButterKnife.bind(this);
        tabButtons[0] = tabChat;
        tabButtons[1] = tabQuizz;
        tabButtons[2] = tabFeedBack;
        ibFeedBack.setOnClickListener(this);
        for (int i = 0; i < tabButtons.length; i++) {
            tabButtons[i].setOnClickListener(this);
        }
        rl_chooseLine.setOnClickListener(this);
        rl_closeVideo.setOnClickListener(this);
        rl_openVideo.setOnClickListener(this);

        fl_subvideolayout.setCallBack(this);
        rl_windowLayout.setCallBack(this);
    }

    /**
     * Shows or hides the sub-video area and the danmaku view together.
     */
    public void setSubVideoVisible(boolean visible) {
        if (visible) {
            rl_subvideo.setVisibility(View.VISIBLE);
            danmakuView.setVisibility(View.VISIBLE);
        } else {
            rl_subvideo.setVisibility(View.GONE);
            danmakuView.setVisibility(View.GONE);
        }
    }

    /**
     * Only 0 shows the tip layout; any other value, for example 1, hides it.
     */
    public void setImmediateLayoutVisible(int tip) {
        if (tip == 0) {
            immediately_layout.setVisibility(View.VISIBLE);
        } else {
            immediately_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the tip image and text on the UI thread. It does not change whether the tip layout is
     * visible.
     */
    public void showImmediateTip(final int imageRes, final String tip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                immediately_image.setImageResource(imageRes);
                immediately_text.setText(tip);
            }
        });
    }

    /**
     * A null or empty courseOnShowId hides the loading spinner and shows the longer pending tip.
     * Otherwise the spinner stays and a short tip is shown. The tip layout is then made visible in
     * either case.
     */
    private void setupFragments() {
        Log.d("zhangsan", "classNumber : 1 :" + courseOnShowId);
        if (TextUtils.isEmpty(courseOnShowId)) {
            hideLoading();
            showImmediateTip(R.drawable.icon_course_pending, "课程即将开始,请先预习课件");
        } else {
            showImmediateTip(R.drawable.icon_course_pending, "课程即将开始");
        }

        // A launch that carries an entity but has a status other than 1 starts with the sub-video
        // area and danmaku hidden.
        if ((remindingTask != null || courseEntity != null) && courseStatus != 1) {
            setSubVideoVisible(false);
        }

        setImmediateLayoutVisible(0);

        floatFragment = new VideoFloatFragment();
        Bundle args = new Bundle();
        args.putString("courseName", courseName);
        floatFragment.setArguments(args);

        floatFragment.setCallBack(controlPresenter);
        floatFragment.setVideoName(courseName);
        floatFragment.setOnlive();
        floatFragment.setGenseeLine();
        // The float fragment uses the platform fragment manager, while the pager uses the support
        // manager. commitAllowingStateLoss lets the commit go through even after state has been
        // saved.
        getFragmentManager().beginTransaction().replace(rl_float.getId(), floatFragment).commitAllowingStateLoss();

        chatRoomFragment = new VideoChatRoomFragment();
        chatRoomFragment.setOnlive();
        chatRoomFragment.setZalreRex();
        chatRoomFragment.setSendMessageInterface(this);

        quizzFragment = new VideoQuizzFragment();
        quizzFragment.setQuizzes(teachUnitId, quizzesGroupId);

        feedBackFragment = new VideoFeedBackFragment();

        // The adapter is attached only now, because getItem returns the three fragments created
        // just above.
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // A limit of 3 keeps every page alive, so switching tabs never recreates a fragment.
        viewPager.setOffscreenPageLimit(3);
        im_subCloseVideo.setOnClickListener(this);
        // At this point subVideoActive is still false, so showWindowLayoutMode does nothing. The
        // call's only effect is shutDanmaku: it hides the danmaku, sets commentsEnabled to false
        // and records the close-comments action.
        changeSubViewSmall();
        // When isTrafficForPhone is true playback starts now; otherwise it is left to the
        // connectivity receiver, which onDestroy unregisters even if the setting changed since.
        if (AccountUtils.getTraffic(this)) {
            startSdkPlayback();
        } else {
            registerConnectionReceiver();
        }
    }

    public boolean isCourseFreeTalk() {
        return courseFreeTalk;
    }

    /**
     * Keeps the screen awake while visible; onStop clears the same flag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (pendingResume) {
            sdkPresenter.onResume();
        }
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void markPendingResume() {
        pendingResume = true;
    }

    @Override
    protected void onDestroy() {
        // The SDK is released after the framework teardown. The receiver is unregistered whenever
        // one was registered.
        super.onDestroy();
        if (orientationListener != null) {
            orientationListener.disable();
        }
        sdkPresenter.onDestroy();
        unregisterConnectionReceiver();
    }

    /**
     * Shows the small window on the UI thread. It does not move the SDK rendering.
     */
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
     * Showing the sub-video area also makes the danmaku view visible (showDanmaku); hiding it
     * hides the danmaku again.
     */
    public void showSubVideoLayout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fl_subvideolayout.setVisibility(View.VISIBLE);
                showDanmaku();
            }
        });
    }

    /**
     * Hides the docked area and, through shutDanmaku, the danmaku overlay as well.
     */
    public void hideSubVideoLayout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fl_subvideolayout.setVisibility(View.GONE);
                shutDanmaku();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdkPresenter.onStop();
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Sets a flag on the control presenter. What the flag does is decided inside that presenter.
     */
    public void markControllerActive() {
        controlPresenter.isNOSuccess = true;
    }

    /**
     * Starts the SDK with the unit id and free-talk flag from initFromIntent. setupFragments calls
     * it directly when the stored traffic setting is true.
     */
    public void startSdkPlayback() {
        sdkPresenter.initSDK(teachUnitId, courseFreeTalk);
    }

    /**
     * Requests a screen orientation constant, posted to the UI thread.
     */
    @Override
    public void setOrientation(final int orientation) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setRequestedOrientation(orientation);
            }
        });

    }

    /**
     * Forwards every orientation reading, in degrees, to the control presenter, which decides
     * whether to call setOrientation.
     */
    private void createOrientationListener() {
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                controlPresenter.handleOrientationChanged(orientation);
            }
        };
    }

    /**
     * Resizes the main video and moves the danmaku view to match the new orientation, then
     * rebuilds the float fragment. In portrait the main video is 260 dp high and full width, and
     * the danmaku view sits in rlWhole directly below it at the same size.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_mainVideo.getLayoutParams();
            layoutParams.height = (int) Utils.dip2px(this, 260.0F);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rl_mainVideo.setLayoutParams(layoutParams);

            // A view can have only one parent. It is removed from the old container and from
            // whatever parent it still has, because addView throws if the view is already attached
            // elsewhere.
            rl_mainVideo.removeView(danmakuView);

            ViewParent parent = danmakuView.getParent();
            if (null != parent) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(danmakuView);
            }
            rlWhole.addView(danmakuView);
            RelativeLayout.LayoutParams dualLayoutParams = new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);
            dualLayoutParams.addRule(RelativeLayout.BELOW, rl_mainVideo.getId());
            danmakuView.setLayoutParams(dualLayoutParams);

            // In portrait the danmaku stays hidden unless the docked sub-video mode is active.
            if (!subVideoActive) {
                shutDanmaku();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_mainVideo.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rl_mainVideo.setLayoutParams(layoutParams);

            rlWhole.removeView(danmakuView);

            ViewParent parent = danmakuView.getParent();
            if (null != parent) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(danmakuView);
            }
            // Index 2 stacks the danmaku above the first two children of rl_mainVideo, so that
            // container must already hold at least two children. The danmaku then shares the
            // full-size layout params object.
            rl_mainVideo.addView(danmakuView, 2);

            danmakuView.setLayoutParams(layoutParams);
        }

        // The new float fragment is given the saved state (duration, danmaku flag, small-window
        // flag, docked flag, success flag) both through setters and through arguments, so it shows
        // the same state after the rotation.
        floatFragment = new VideoFloatFragment();
        floatFragment.setCallBack(controlPresenter);
        floatFragment.setVideoMaxTime(controlPresenter.getWholeDuration());
        floatFragment.setDanmakuOn(commentsEnabled);
        floatFragment.setVideoName(courseName);
        floatFragment.setVideoWindowStatus(smallWindowOpen);
        floatFragment.setIsSubBig(subVideoActive);
        floatFragment.setOnlive();
        floatFragment.setGenseeLine();
        if (successOpen) {
            floatFragment.setOnOpenVideo(true);
        }
        Bundle args = new Bundle();
        args.putInt("duration", controlPresenter.getWholeDuration());
        args.putBoolean("successOpen", successOpen);
        args.putString("courseName", courseName);
        args.putBoolean("videoWindow", smallWindowOpen);
        floatFragment.setArguments(args);
        getFragmentManager().beginTransaction().replace(rl_float.getId(), floatFragment).commitAllowingStateLoss();
        // The new fragment starts without a play state, so the pause icon is applied again when
        // the SDK is still playing.
        if (sdkPresenter.isPlaying()) {
            setPlayOp(R.drawable.btn_video_pause);
        }

    }

    /**
     * successOpen is recorded only when a float fragment exists; a call made before setupFragments
     * is dropped.
     */
    public void markSuccessOpen() {
        if (floatFragment != null) {
            successOpen = true;
            floatFragment.setOnOpenVideo(true);
        }
    }


    /**
     * Ignores a null adapter or a chat fragment that does not exist yet. The actual swap runs on
     * the UI thread.
     */
    public void setChatAdapter(final BaseAdapter tpChatAdapter) {
        if (chatRoomFragment != null && tpChatAdapter != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chatRoomFragment.setOnChatAdapter(tpChatAdapter);
                }
            });
        }
    }

    /**
     * The first message is added to the list on the calling thread, before the adapter exists.
     * Later messages are added on the UI thread and followed by a refresh. Once there are two or
     * more, the list scrolls to the last one; for example, the third message selects position 2.
     */
    public void appendChatEntity(final GenseeChatEntity entity) {
        if (entity != null) {
            if (chatEntities == null) {
                chatEntities = new ArrayList<>();
            }
            if (chatRoomAdapter == null) {
                chatEntities.add(entity);
                chatRoomAdapter = new GenseeVideoChatRoomAdapter(ZalreRexOnliveVideoActivity.this);
                chatRoomAdapter.setPlainTextMode();
                chatRoomAdapter.setChatList(chatEntities);
                setChatAdapter(chatRoomAdapter);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chatEntities.add(entity);
                        chatRoomAdapter.notifyDataSetChanged();
                        if (chatRoomFragment != null && chatEntities.size() > 1) {
                            chatRoomFragment.setSelection(chatEntities.size() - 1);
                        }
                    }
                });
            }
        }
    }

    /**
     * Adds a line of text to the danmaku overlay. Null text is ignored.
     */
    public void showDanmaku(String text) {
        if (danmakuView != null && text != null) {
            danmakuView.addSubText(text);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Restyles the tabs. While the small window is open, any page change also puts the window back
     * under the main video, leaves docked mode if it is active, and tells the float fragment the
     * small layout is in use.
     */
    @Override
    public void onPageSelected(int position) {
        updateTabStyles(position);
        if (smallWindowOpen) {
            resetWindowPosition();
            showWindowLayoutMode();
            if (floatFragment != null) {
                floatFragment.selectChangeBigOrSmall(true);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Reports whether the docked sub-video mode is active.
     */
    @Override
    public boolean getIsSubViewShow() {
        return subVideoActive;
    }

    @Override
    public void changeSubViewSmall() {
        showWindowLayoutMode();
        shutDanmaku();
    }

    /**
     * The flag is set first because showSubVideoMode only acts while subVideoActive is true.
     */
    @Override
    public void changeSubViewBig() {
        subVideoActive = true;
        showSubVideoMode();
        showDanmaku();
    }

    /**
     * Acts only in docked mode and only when the docked area has content. It hands whichever
     * stream is in the small container (video or slides, per videoOnMain) to rl_window and clears
     * subVideoActive on the UI thread.
     */
    private void showWindowLayoutMode() {
        if (fl_subvideolayout != null && rl_windowLayout != null && fl_subvideolayout.getChildCount() != 0) {
            if (subVideoActive) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        subVideoVisible = false;
                        fl_subvideolayout.setVisibility(View.GONE);
                        shutDanmaku();
                        subVideoActive = false;
                        rl_windowLayout.setVisibility(View.VISIBLE);
                        if (videoOnMain) {
                            sdkPresenter.setVideoContainer(rl_window);
                        } else {
                            sdkPresenter.setPPtContainer(rl_window);
                        }
                        im_closeTeacher.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Acts only while subVideoActive is true and the small window has content. It moves the
     * small-container stream into rl_subvideo and shows the danmaku.
     */
    private void showSubVideoMode() {
        if (fl_subvideolayout != null && rl_windowLayout != null && rl_windowLayout.getChildCount() != 0) {
            if (subVideoActive) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        subVideoVisible = true;
                        rl_windowLayout.setVisibility(View.GONE);
                        fl_subvideolayout.setVisibility(View.VISIBLE);
                        showDanmaku();
                        if (videoOnMain) {
                            sdkPresenter.setVideoContainer(rl_subvideo);
                        } else {
                            sdkPresenter.setPPtContainer(rl_subvideo);
                        }
                        im_subCloseVideo.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Puts the small window at x 0 with its top at the main video's layout height. For example, a
     * main area 780 px high places the window at y 780, directly beneath it.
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

    /**
     * Dispatches on view id. The tab cases log analytics and scroll the pager. The teacher-window
     * cases show or hide the small container and set smallWindowOpen. The guide cases move through
     * three guide overlays in turn.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_zalrerex_video_tab_chat:
                StatService.trackCustomEvent(this, "class-chatTAB");
                UserActionStatisticUtil.recordAction(this, "choose_chattable", "livepage", teachUnitId);
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.activity_zalrerex_video_tab_quizz:
                StatService.trackCustomEvent(this, "class-examTAB");
                UserActionStatisticUtil.recordAction(this, "choose_commenttable", "livepage", teachUnitId);
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.activity_zalrerex_video_tab_feedback:
                StatService.trackCustomEvent(this, "class-evaluateTAB");
                UserActionStatisticUtil.recordAction(this, "choose_stktable", "livepage", teachUnitId);
                viewPager.setCurrentItem(2, true);
                break;
            // Asks the SDK to show the video only when the video, not the slides, belongs in the
            // small container. The area that opens depends on the docked flag, and the matching
            // close button appears and is hidden again after the 3 second timer.
            case R.id.activity_zalrerex_video_open_teacher_window_image:
                StatService.trackCustomEvent(this, "v2.6.1class-opensmallwindow");
                if (videoOnMain) {
                    sdkPresenter.setShowVideo();
                    UserActionStatisticUtil.recordAction(this, "enablevideo", "livepage", teachUnitId);
                } else {
                    UserActionStatisticUtil.recordAction(this, "enableppt", "livepage", teachUnitId);
                }
                if (subVideoActive) {
                    showSubVideoLayout();
                } else {
                    showWindowLayout();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        im_openTeacher.setVisibility(View.GONE);
                        if (floatFragment != null) {
                            floatFragment.showVideoChange();
                        }
                        if (subVideoActive) {
                            im_subCloseVideo.setVisibility(View.VISIBLE);
                        } else {
                            im_closeTeacher.setVisibility(View.VISIBLE);
                        }
                        resetHideTimer();
                    }
                });
                smallWindowOpen = true;
                break;
            // Closes the docked area. The SDK is told to hide the video only in video mode; in
            // slide mode the action is just recorded.
            case R.id.activity_Zalrerex_video_subvideo_close_teacher:
                StatService.trackCustomEvent(this, "v2.6.1class-closesmallwindow");
                if (videoOnMain) {
                    sdkPresenter.setHideVideo();
                    UserActionStatisticUtil.recordAction(this, "closevideo", "livepage", teachUnitId);
                } else {
                    UserActionStatisticUtil.recordAction(this, "closeppt", "livepage", teachUnitId);
                }
                hideSubVideoLayout();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        im_openTeacher.setVisibility(View.VISIBLE);
                        if (floatFragment != null) {
                            floatFragment.hideVideoChange();
                        }
                    }
                });
                smallWindowOpen = false;
                break;
            case R.id.activity_zalrerex_video_close_teacher:
                StatService.trackCustomEvent(this, "v2.6.1class-closesmallwindow");
                if (videoOnMain) {
                    sdkPresenter.setHideVideo();
                    UserActionStatisticUtil.recordAction(this, "closevideo", "livepage", teachUnitId);
                } else {
                    UserActionStatisticUtil.recordAction(this, "closeppt", "livepage", teachUnitId);
                }
                hideWindowLayout();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        im_openTeacher.setVisibility(View.VISIBLE);
                        if (floatFragment != null) {
                            floatFragment.hideVideoChange();
                        }
                    }
                });
                smallWindowOpen = false;
                break;
            case R.id.activity_zalrerex_video_feedback_btn:
                StatService.trackCustomEvent(this, "class-feedback");

                // Opens the feedback dialog with this activity as its listener and slides the
                // feedback button away. onCancelDialog brings the button back.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VideoPlayFeedbackDialog feedbackDialog = new VideoPlayFeedbackDialog(ZalreRexOnliveVideoActivity.this, R.style.Feedback_Dialog, ZalreRexOnliveVideoActivity.this);
                        feedbackDialog.show();
                        animateButtonOut(ibFeedBack);
                    }
                });
                break;
            case R.id.activity_zalrerex_video_guide_the_figure_choose_line:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rl_chooseLine.setVisibility(View.GONE);
                        rl_closeVideo.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case R.id.activity_zalrerex_video_guide_the_figure_close_video:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rl_closeVideo.setVisibility(View.GONE);
                        rl_openVideo.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case R.id.activity_zalrerex_video_guide_the_figure_open_video:
                // Clearing the grade flag makes later launches hide rl_chooseLine in onCreate.
                AccountUtils.saveVideoGuideFigure(ZalreRexOnliveVideoActivity.this, false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rl_openVideo.setVisibility(View.GONE);
                    }
                });
                break;
            default:
                break;
        }
    }


    /**
     * Resets every tab to the normal style, then highlights the selected one. selectedIndex must
     * be 0 to 2 or the array access throws.
     */
    private void updateTabStyles(int selectedIndex) {
        for (int i = 0; i < tabButtons.length; i++) {
            tabButtons[i].setTextColor(Color.parseColor("#848484"));
            tabButtons[i].setBackgroundResource(R.drawable.bg_separator_left);
        }
        tabButtons[selectedIndex].setTextColor(Color.parseColor("#ce0000"));
        tabButtons[selectedIndex].setBackgroundResource(R.drawable.bg_separator_left_selected);
    }


    /**
     * Null messages are dropped. A message containing ">" is sent unchanged. Any other message has
     * each "&nbsp;" turned into a space, e.g. "a&nbsp;&nbsp;b" becomes "a  b".
     */
    @Override
    public void sendMsg(String msg, String userId) {
        if (sdkPresenter != null && msg != null) {
            if (msg.indexOf(">") == -1) {
                String tt = replaceNbsp(msg);
                sdkPresenter.sendMsg(tt, userId);
                return;
            } else {
                sdkPresenter.sendMsg(msg, userId);
            }
        }
    }

    /**
     * The caller must pass a non-null string, because the StringBuffer constructor rejects null;
     * sendMsg checks for null before calling.
     */
    private String replaceNbsp(String answerStr) {
        StringBuffer sbAnswer = new StringBuffer(answerStr);
        // Each pass replaces one 6-character "&nbsp;" with one space, so the loop ends when none
        // are left.
        while (sbAnswer.indexOf("&nbsp;") != -1) {
            int iIndex = sbAnswer.indexOf("&nbsp;");
            sbAnswer = sbAnswer.replace(iIndex, iIndex + 6, " ");
        }
        return sbAnswer.toString();
    }

    /**
     * Does nothing while no float fragment exists. Otherwise it passes the drawable id to the
     * fragment on the UI thread.
     */
    @Override
    public void setPlayOp(final int iconId) {
        if (floatFragment != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    floatFragment.setPlayOp(iconId);
                }
            });
        }
    }

    /**
     * Hides the danmaku overlay and records comments as off; showDanmaku does the reverse. The
     * main video itself is not touched.
     */
    @Override
    public void shutDanmaku() {
        commentsEnabled = false;
        UserActionStatisticUtil.recordAction(this, "click_close_comments", "livepage", teachUnitId);
        if (danmakuView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    danmakuView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Records the enable action on every call, including internal calls from showSubVideoLayout,
     * changeSubViewBig and showSubVideoMode.
     */
    @Override
    public void showDanmaku() {
        commentsEnabled = true;
        UserActionStatisticUtil.recordAction(this, "click_enable_comments", "livepage", teachUnitId);
        if (danmakuView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    danmakuView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Runs only while the docked area is visible and both the main area and the docked area hold
     * children. Whether the main area's first child is rl_subvideo picks which swap event is
     * logged. videoOnMain is flipped before the SDK swap, and the open-teacher icon is updated to
     * match.
     */
    @Override
    public void switchMainSub() {
        if (rl_mainVideo != null && rl_subvideo != null && fl_subvideolayout.getVisibility() == View.VISIBLE && rl_mainVideo.getChildCount() >= 1 && fl_subvideolayout.getChildCount() >= 1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (rl_mainVideo.getChildAt(0).equals(rl_subvideo)) {
                        StatService.trackCustomEvent(ZalreRexOnliveVideoActivity.this, "class-screentoppt");
                        UserActionStatisticUtil.recordAction(ZalreRexOnliveVideoActivity.this, "click_change_ppt", "livepage", teachUnitId);
                    } else {
                        StatService.trackCustomEvent(ZalreRexOnliveVideoActivity.this, "class-screentohead");
                        UserActionStatisticUtil.recordAction(ZalreRexOnliveVideoActivity.this, "click_change_screen", "livepage", teachUnitId);
                    }
                    videoOnMain = !videoOnMain;
                    if (sdkPresenter != null) {
                        sdkPresenter.changeVideoAndPpt();
                    }

                    if (videoOnMain) {
                        im_openTeacher.setBackgroundResource(R.drawable.to_teacher);
                    } else {
                        im_openTeacher.setBackgroundResource(R.drawable.to_ppt);
                    }
                }
            });
        }
    }

    @Override
    public void switchMainFloat() {
        // The same swap as switchMainSub, but for the small-window mode. It runs only when
        // rl_windowLayout is visible and has content.
        if (rl_mainVideo != null && rl_float != null && rl_windowLayout.getVisibility() == View.VISIBLE && rl_mainVideo.getChildCount() >= 1 && rl_windowLayout.getChildCount() >= 1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (rl_mainVideo.getChildAt(0).equals(rl_subvideo)) {
                        StatService.trackCustomEvent(ZalreRexOnliveVideoActivity.this, "class-screentoppt");
                        UserActionStatisticUtil.recordAction(ZalreRexOnliveVideoActivity.this, "click_change_ppt", "livepage", teachUnitId);
                    } else {
                        StatService.trackCustomEvent(ZalreRexOnliveVideoActivity.this, "class-screentohead");
                        UserActionStatisticUtil.recordAction(ZalreRexOnliveVideoActivity.this, "click_change_screen", "livepage", teachUnitId);
                    }
                    videoOnMain = !videoOnMain;
                    if (sdkPresenter != null) {
                        sdkPresenter.changeVideoAndPpt();
                    }
                    if (videoOnMain) {
                        im_openTeacher.setBackgroundResource(R.drawable.to_teacher);
                    } else {
                        im_openTeacher.setBackgroundResource(R.drawable.to_ppt);
                    }
                }

            });
        }
    }

    @Override
    public void finishActivity() {
        this.finish();
    }

    @Override
    public void seekTo(int progress) {

    }

    @Override
    public void seekToSliding(int progress) {
        seekTo(progress);
    }

    /**
     * Reports false while no SDK presenter exists.
     */
    @Override
    public boolean isPlaying() {
        return sdkPresenter != null ? sdkPresenter.isPlaying() : false;
    }

    @Override
    public void startVideo() {

    }

    @Override
    public void pauseVideo() {

    }

    /**
     * Debounces line reloads to one per 2000 ms. Taps at 0, 1500 and 2500 ms reload at 0 and 2500:
     * at 1500 the gap is too short and the stored time stays at 0. Analytics are logged for every
     * tap, including ignored ones.
     */
    @Override
    public void onShowLine() {
        StatService.trackCustomEvent(this, "v2.6.1class-xianlu");
        UserActionStatisticUtil.recordAction(this, "click_line", "livepage", teachUnitId);
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        if (this.lastLineClickTime == 0) {
            this.lastLineClickTime = currentTimeMillis;
            sdkPresenter.reload();
        } else if (currentTimeMillis - this.lastLineClickTime > 2000) {
            this.lastLineClickTime = currentTimeMillis;
            sdkPresenter.reload();
        }
    }

    @Override
    public void onCloseTheCircuit() {

    }

    @Override
    public void setSpeedPlay(int speed) {

    }

    /**
     * Asks the quiz fragment to show its quizzes, if it has been created.
     */
    public void refreshQuizz() {
        if (quizzFragment != null) {
            quizzFragment.showQuizzes();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdkPresenter.onPause();
    }

    /**
     * Sets docViewActive; nothing in this class reads it.
     */
    public void markDocOpened() {
        docViewActive = true;
    }

    /**
     * Gives the SDK side the container for the document view.
     */
    public ViewGroup getDocContainer() {
        return rlDocView != null ? rlDocView : null;
    }

    public ViewGroup getWindowContainer() {
        return rl_window;
    }

    /**
     * Over 500 ms the button slides five of its own widths to the right while shrinking to nothing
     * around its centre. fillAfter keeps it in that hidden end state. A view animation moves only
     * the drawing, not the view's real bounds.
     */
    private void animateButtonOut(final View fromButton) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AnimationSet animationSet = new AnimationSet(true);

                animationSet.setDuration(500);
                animationSet.setInterpolator(new AccelerateInterpolator());

                //slide the button to the right
                TranslateAnimation positionAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 5,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0
                );

                //shrink around the center
                ScaleAnimation sizeAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

                animationSet.addAnimation(positionAnimation);
                animationSet.addAnimation(sizeAnimation);
                animationSet.setFillAfter(true);
                fromButton.startAnimation(animationSet);
            }
        });
    }

    /**
     * The reverse of animateButtonOut, without fillAfter, so the button ends back at its normal
     * layout position and size.
     */
    private void animateButtonIn(final View toButton) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.setDuration(500);
                animationSet.setInterpolator(new AccelerateInterpolator());
                //shift the button to its original position
                TranslateAnimation positionAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 5,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0
                );

                //grow around the center
                ScaleAnimation sizeAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

                animationSet.addAnimation(positionAnimation);
                animationSet.addAnimation(sizeAnimation);
                toButton.startAnimation(animationSet);
            }
        });
    }

    /**
     * Called by the feedback dialog. The label and content go to the SDK presenter only when a
     * network is available; otherwise the user gets a network-check toast and nothing is sent.
     */
    @Override
    public void onFreedContent(final String label, final String content) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isNetworkAvailable()) {
                    Toast.makeText(ZalreRexOnliveVideoActivity.this, "感谢您的反馈，我们会尽快解决此问题", Toast.LENGTH_SHORT).show();
                    sdkPresenter.updateFeedBack(teachUnitId, label, content);
                } else {
                    Toast.makeText(ZalreRexOnliveVideoActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Runs when the feedback dialog is cancelled and brings the feedback button back.
     */
    @Override
    public void onCancelDialog() {
        animateButtonIn(ibFeedBack);
    }

    /**
     * Returns false when there is no connectivity service or no active network. Otherwise it
     * reports whether the active network is available.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null && connectivity.getActiveNetworkInfo() != null) {
            return connectivity.getActiveNetworkInfo().isAvailable();
        } else {
            return false;
        }
    }

    /**
     * A touch on the docked area shows its close button and restarts the 3 second hide countdown.
     */
    @Override
    public void onSubVideoClickDown() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                im_subCloseVideo.setVisibility(View.VISIBLE);
            }
        });
        resetHideTimer();
    }

    @Override
    public void onclickDown() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                im_closeTeacher.setVisibility(View.VISIBLE);
            }
        });
        resetHideTimer();
    }

    /**
     * Each Timer runs on its own background thread. Cancelling the previous Timer drops its
     * pending task, so repeated touches keep pushing the hide back by 3 s. The task reaches the
     * views only through hideControlButtons, which posts to the UI thread.
     */
    public void resetHideTimer() {
        try {
            if (this.hideTimer != null) {
                this.hideTimer.cancel();
                this.hideTimer.purge();
            }
            hideTimer = new Timer();
            hideTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    hideControlButtons();
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides only the close button for the current mode, docked or small window.
     */
    public void hideControlButtons() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (subVideoActive) {
                    im_subCloseVideo.setVisibility(View.GONE);
                } else {
                    im_closeTeacher.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows the close button for the current mode and starts the 3 second countdown that hides it
     * again.
     */
    public void showControlButtons() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (subVideoActive) {
                    im_subCloseVideo.setVisibility(View.VISIBLE);
                } else {
                    im_closeTeacher.setVisibility(View.VISIBLE);
                }
            }
        });
        resetHideTimer();
    }

    /**
     * Applies only when the focused view is an EditText. It compares the view's window position
     * with the touch coordinates using strict comparisons, so a touch exactly on an edge counts as
     * outside. For a field at left 100 and width 200, x 150 is inside, while x 100 and x 300 are
     * outside.
     */
    private boolean isOutsideEditText(View v, MotionEvent ev) {
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            return !(ev.getX() > left) || !(ev.getX() < right) || !(ev.getY() > top) || !(ev.getY() < bottom);
        }
        return false;
    }

    /**
     * A null token is ignored. HIDE_NOT_ALWAYS leaves the keyboard up when the user opened it
     * explicitly.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * On each finger-down outside the focused text field the keyboard is hidden. The event is
     * always passed on to super, so the touched view still receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isOutsideEditText(view, ev)) {
                hideKeyboard(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
