/*
 * Plays a recorded course screen made of a main video area, a draggable small window and a
 * sub-video area, plus a danmaku overlay, a floating control fragment and a three-tab pager of
 * chat, quiz and feedback fragments. The video view and the document view are moved between these
 * containers. onCreate runs initViews, then initData, then setupContent. initData takes the course
 * fields from a RemindingTaskEntity, else a CourseEntity, else plain extras. setupContent then
 * starts loading through GenseePointVideoSdkPresenter, or leaves it to a connectivity receiver.
 * The presenters call back into the public methods, and most of these post their view changes with
 * runOnUiThread. Fields such as subVideoVisible, videoWindowOpen, successOpen, duration and
 * playSpeedIndex keep state so that each configuration change can rebuild the float fragment as it
 * was.
 */
package com.zenvetia.staffapp.ui.video;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.res.ResourcesCompat;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gensee.media.PlaySpeed;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.keyboard.view.R;
import com.zenvetia.staffapp.dao.CourseEntity;
import com.zenvetia.staffapp.dao.RemindingTaskEntity;
import com.zenvetia.staffapp.dao.VodDownLoadMyEntity;
import com.zenvetia.staffapp.daoutils.VodDownloadEntityDaoUtil;
import com.zenvetia.staffapp.entity.GenseeChatEntity;
import com.zenvetia.staffapp.ui.customview.danmaku.DanmakuView;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.ConnectionChangeReceiver;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.wxop.stat.StatService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Listens for its own tab clicks and pager changes and is the callback passed to both draggable
 * layouts in initViews; the overridden interface methods should be read by what their bodies do,
 * since several of them change the layout or the danmaku view rather than what their names
 * suggest.
 */
public class GenseePointVideoActivity extends AppCompatActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener,
        GenseeVideoLayout.VideoLayoutCallBack, SendMessageInterface, VideoActivityInterface, VideoLayout.SubVideoLayoutCallBack {

    /**
     * Starts true and is cleared in initData when courseStatus is anything other than 4;
     * activateCourse sets it back to true.
     */
    private boolean isCourseActive = true;
    /**
     * Read from the intent in onCreate; when true the screen is forced to landscape, onStart never
     * enables the orientation listener, the float fragment runs in compact mode and resumeControls
     * moves the sub video into the window.
     */
    private boolean onlyLandScape = false;

    /**
     * Replaced in initData by the entity's course id or the intent extra, which falls back to the
     * same default; it is sent with every analytics record, passed to the quiz loader and written
     * into the feedback fragment's arguments.
     */
    private int teachUnitId = 107408;
    private String productionName;
    private String courseSubjectsName;
    private String quizzesGroupId;
    private String webcastId;
    private String downloadTeacherId;
    /**
     * Defaults to 4 here and in initData; any other value marks the course inactive and, when an
     * entity launched the screen, hides the sub video in setupContent.
     */
    private int courseStatus = 4;
    /**
     * Comes either from the parsed "courseisTraining" string or from the entity, which overwrites
     * the parsed value, and it is passed to loadCourse for online playback.
     */
    private int isTraining = 0;
    private boolean courseFreeTalk = false;
    private GenseePointVideoSdkPresenter sdkPresenter;
    private VideoControlPresenter controlPresenter;
    private ConnectionChangeReceiver connectionReceiver;
    private VideoFloatFragment floatFragment;
    private VideoChatRoomFragment chatRoomFragment;
    private VideoQuizzFragment quizzFragment;
    private VideoFeedBackFragment feedBackFragment;
    /**
     * Its length of three sets the pager's page count and offscreen limit, and each index matches
     * the pager position that the same tab selects in onClick.
     */
    private Button[] tabButtons = new Button[3];
    private RemindingTaskEntity remindingTask;
    private CourseEntity courseEntity;
    private List<GenseeChatEntity> chatMessages;
    private GenseeVideoChatRoomAdapter chatAdapter;
    /**
     * Returns the fragment fields built in setupContent, so those fields must be assigned before
     * viewPager.setAdapter runs.
     */
    private FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(
            getSupportFragmentManager()) {
        @Override
        public int getCount() {
            return tabButtons.length;
        }

        @Override
        public Fragment getItem(int index) {
            Fragment f;
            switch (index) {
                case 0:
                    f = chatRoomFragment;
                    break;
                case 1:
                    f = quizzFragment;
                    break;
                case 2:
                    // The feedback fragment gets fresh arguments every time the adapter asks for
                    // page 2, built from the current teachUnitId, courseStatus and courseFreeTalk,
                    // with the unit id sent as a string.
                    if (feedBackFragment != null) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isOnlive",false);
                        bundle.putString("teachUnitId", teachUnitId + "");
                        bundle.putInt("status", courseStatus);
                        bundle.putBoolean("courseFreeTalkTrue",courseFreeTalk);
                        feedBackFragment.setArguments(bundle);
                    }
                    f = feedBackFragment;
                    break;
                default:
                    f = chatRoomFragment;
                    break;
            }
            return f;
        }
    };
    /**
     * Created in initData and used only to look up a local download record by webcastId.
     */
    private VodDownloadEntityDaoUtil downloadDaoUtil;
    /**
     * Set by showFloatControls once playback is ready, so that a float fragment rebuilt in
     * onConfigurationChanged starts in the ready state.
     */
    private boolean successOpen = false;
    /**
     * Starts true. moveSubVideoToWindow clears it and showWifiDialog sets it again, and both move
     * methods return early when it is false. It also chooses which close button is shown or
     * hidden, and isWifiConnected returns it.
     */
    private boolean subVideoVisible = true;
    /**
     * Becomes true after moveWindowToSubVideo and false after moveSubVideoToWindow.
     */
    public boolean isSubVideoInWindow = true;
    /**
     * Set by the open and close clicks on the teacher buttons; onPageSelected repositions the
     * window only while it is true, and the rebuilt float fragment receives it as its window mode.
     */
    private boolean videoWindowOpen = true;
    /**
     * Stored by setTimeMax so that the total time survives the float fragment being replaced on a
     * configuration change.
     */
    private int duration = 0;
    /**
     * showVideoView sets it false and hideVideoView sets it true, matching whether the danmaku
     * view is hidden or shown, and it is passed to the new float fragment's setBarrageClosed.
     */
    private boolean commentsEnabled = true;
    /**
     * Holds 1 to 4 as set by setPageIndex, where 1 is normal speed; it is replayed into each new
     * float fragment.
     */
    private int playSpeedIndex = 1;
    /**
     * Created lazily in onStart, enabled on each start and disabled in onStop.
     */
    private OrientationEventListener orientationListener;

    @BindView(R.id.activity_gensee_video_layout_douban)
    DanmakuView danmakuView;

    @BindView(R.id.activity_gensee_video_view_pager)
    ViewPager viewPager;

    @BindView(R.id.activity_gensee_video_layout_whole)
    RelativeLayout rlWhole;

    @BindView(R.id.activity_gensee_video_tab_chat)
    Button tabChat;

    @BindView(R.id.activity_gensee_video_immediately_layout)
    RelativeLayout immediately_layout;//立即观看页面

    @BindView(R.id.activity_gensee_video_immediately_image)
    ImageView immediately_image;

    @BindView(R.id.activity_gensee_video_immediately_text)
    TextView immediately_text;

    @BindView(R.id.activity_gensee_video_tab_quizz)
    Button tabQuizz;

    @BindView(R.id.activity_gensee_video_rl_float)
    RelativeLayout rl_float;

    @BindView(R.id.activity_gensee_video_tab_feedback)
    Button tabFeedBack;

    @BindView(R.id.activity_gensee_video_rl_warning)
    LinearLayout rl_warning;
    @BindView(R.id.activity_gensee_video_rl_chooseLine)
    RelativeLayout rl_chooseLine;

    @BindView(R.id.activity_gensee_video_rl_closeVideo)
    RelativeLayout rl_closeVideo;

    @BindView(R.id.activity_gensee_video_rl_openVideo)
    RelativeLayout rl_openVideo;

    @BindView(R.id.activity_gensee_video_rl_mainVideo)
    RelativeLayout rl_mainVideo;

    @BindView(R.id.activity_gensee_video_rl_window)
    RelativeLayout rl_window;

    /**
     * The draggable small window; the view it shows is the single child of rl_window.
     */
    @BindView(R.id.activity_gensee_video_rl_window_layout)
    GenseeVideoLayout rl_windowLayout;

    @BindView(R.id.activity_gensee_video_rl_video_view)
    GSVideoView videoView;

    @BindView(R.id.activity_gensee_video_rl_fullscreen)
    GSDocViewGx docView;

    @BindView(R.id.activity_gensee_video_im_open_teacher)
    ImageView im_openTeacher;

    @BindView(R.id.activity_gensee_video_im_close_teacher)
    ImageView im_closeTeacher;

    @BindView(R.id.activity_gensee_video_rl_subvideo)
    RelativeLayout rl_subvideo;

    /**
     * The sub-video layout; the view it shows is the child of rl_subvideo at index 0.
     */
    @BindView(R.id.activity_gensee_video_rl_subvideo_layout)
    VideoLayout rl_subvideoLayout;

    @BindView(R.id.activity_gensee_video_im_subvideo_close_teacher)
    ImageView im_subvideoCloseTeacher;

    @BindView(R.id.activity_gensee_video_ll_subvideo_switches)
    LinearLayout ll_switches;

    @BindView(R.id.activity_gensee_video_progressBar_caching_loading)
    ProgressBar progressBar_caching_loading;

    @BindView(R.id.activity_gensee_video_progressBar_loading)
    ProgressBar progressBar_loading;

    /**
     * Replaced on each scheduleHideTeacher call, which cancels the previous timer first.
     */
    Timer hideTeacherTimer;

    /**
     * Carries courseFreeTalkTrue, which initData reads only when the intent has no entity.
     */
    public static Intent createIntent(Context context, String id, String title,
                                      int tId, String qId, String courseSubjectsName, boolean courseFreeTalkTrue) {
        Intent intent = new Intent();
        intent.setClass(context, GenseePointVideoActivity.class);
        intent.putExtra("playWebcastId", id);
        intent.putExtra("productionName", title);
        intent.putExtra("teachUnitId", tId);
        intent.putExtra("quizzesGroupId", qId);
        intent.putExtra("courseFreeTalkTrue",courseFreeTalkTrue);
        intent.putExtra("courseSubjectsName", courseSubjectsName);
        return intent;
    }

    /**
     * courseisTraining must be a decimal integer string when non-empty, because initData parses it
     * with Integer.parseInt and a non-numeric value would throw NumberFormatException.
     */
    public static Intent createIntent(Context context, String id, String title,
                                      int tId, String qId, String courseSubjectsName, String courseisTraining) {
        Intent intent = new Intent();
        intent.setClass(context, GenseePointVideoActivity.class);
        intent.putExtra("playWebcastId", id);
        intent.putExtra("productionName", title);
        intent.putExtra("teachUnitId", tId);
        intent.putExtra("quizzesGroupId", qId);
        intent.putExtra("courseSubjectsName", courseSubjectsName);
        intent.putExtra("courseisTraining", courseisTraining);
        return intent;
    }

    /**
     * Adds the onlyLandScape extra to an intent built by another overload.
     */
    public static Intent createIntent(Context context, String id, String title,
                                      int tId, String qId, boolean onlyLandScape, String courseSubjectsName) {
        Intent intent = createIntent(context, id, title, tId, qId, "", courseSubjectsName);
        if (intent != null) {
            intent.putExtra("onlyLandScape", onlyLandScape);
        }
        return intent;
    }

    /**
     * Packs the entity into the extras bundle; initData uses remindingTaskEntity first and reads
     * courseEntity only when that is absent.
     */
    public static Intent createIntent(Context context, RemindingTaskEntity entity, String courseSubjectsName, int courseStatus) {
        Intent intent = new Intent();
        intent.setClass(context, GenseePointVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("remindingTaskEntity", entity);
        bundle.putString("courseSubjectsName", courseSubjectsName);
        bundle.putInt("courseStatus", courseStatus);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent createIntent(Context context, CourseEntity courseEntity, String courseSubjectsName, int courseStatus) {
        Intent intent = new Intent();
        intent.setClass(context, GenseePointVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("courseEntity", courseEntity);
        bundle.putString("courseSubjectsName", courseSubjectsName);
        bundle.putInt("courseStatus", courseStatus);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Adds onlyLandScape to the CourseEntity intent so that the screen opens locked to landscape.
     */
    public static Intent createIntent(Context context, CourseEntity courseEntity,
                                      String courseSubjectsName, int courseStatus, boolean onlyLandScape) {
        Intent intent = createIntent(context, courseEntity, courseSubjectsName, courseStatus);
        if (intent != null) {
            intent.putExtra("onlyLandScape", onlyLandScape);
        }
        return intent;
    }

    /**
     * The order matters: the orientation is requested before the layout is inflated, views are
     * bound before initData attaches listeners to them, and setupContent needs the fields that
     * initData fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onlyLandScape = getIntent().getBooleanExtra("onlyLandScape", false);
        if (onlyLandScape) {
            // Requests landscape through setSeekPosition, which also records a fullscreen
            // analytics action for this call.
            setSeekPosition(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(2130968636);
        initViews();
        initData();
        setupContent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A landscape-only screen never listens for rotation, so controlPresenter gets no
        // orientation events.
        if (!onlyLandScape) {
            if (orientationListener == null) {
                initOrientationListener();
            }
            orientationListener.enable();
        }
    }

    public String getProductionName() {
        return productionName;
    }

    public void activateCourse() {
        isCourseActive = true;
    }

    public String getCourseSubjectsName() {
        return courseSubjectsName;
    }

    public String getQuizzesGroupId() {
        return quizzesGroupId;
    }

    public int getTeachUnitId() {
        return teachUnitId;
    }

    /**
     * Resolves the course fields, finds whether the course was downloaded, creates both presenters
     * and wires the remaining listeners; it must run after initViews because it touches bound
     * views.
     */
    private void initData() {
        Intent intent = this.getIntent();
        downloadDaoUtil = new VodDownloadEntityDaoUtil(this);
        remindingTask = (RemindingTaskEntity) intent.getParcelableExtra("remindingTaskEntity");
        courseEntity = (CourseEntity) intent.getParcelableExtra("courseEntity");
        courseStatus = intent.getIntExtra("courseStatus", 4);
        courseSubjectsName = intent.getStringExtra("courseSubjectsName");
        String courseTrainingStatus = intent.getStringExtra("courseisTraining");
        // The string extra is parsed only when present; either entity branch below then overwrites
        // isTraining.
        if (!TextUtils.isEmpty(courseTrainingStatus)) {
            isTraining = Integer.parseInt(courseTrainingStatus);
        }
        // Any status other than the default 4 marks the course inactive.
        if (courseStatus != 4) {
            isCourseActive = false;
        }
        // A reminding task wins over a course entity, and the plain extras are read only when
        // neither is present, so courseFreeTalk stays false for both entity launches.
        if (remindingTask != null) {
            webcastId = remindingTask.getPlayWebcastId();
            productionName = remindingTask.getCourseName();
            teachUnitId = remindingTask.getCourseId();
            quizzesGroupId = remindingTask.getQuizzesGroupId();
            isTraining = remindingTask.getIsTraining();
        } else if (courseEntity != null) {
            productionName = courseEntity.getCourseTitle();
            webcastId = courseEntity.getCourseRoom();
            teachUnitId = courseEntity.getCourseId();
            quizzesGroupId = courseEntity.getCourseLink();
            // A null progress is treated as 0.
            isTraining = courseEntity.getProgress() == null ? 0 : courseEntity.getProgress();
        } else {
            webcastId = intent.getStringExtra("playWebcastId");
            productionName = intent.getStringExtra("productionName");
            teachUnitId = intent.getIntExtra("teachUnitId", 107408);
            quizzesGroupId = intent.getStringExtra("quizzesGroupId");
            courseFreeTalk = intent.getBooleanExtra("courseFreeTalkTrue", false);
        }
        // A stored download record for this webcastId switches playback to the local path: its
        // description becomes downloadTeacherId, and setupContent and loadDocument test that value
        // for null.
        VodDownLoadMyEntity vodDownLoadMyEntity = downloadDaoUtil.findByDownloadId(webcastId);
        if (vodDownLoadMyEntity != null) {
            downloadTeacherId = vodDownLoadMyEntity.getDescription();
        }
        Log.d("jinlong", "teacherId: " + teachUnitId);
        // Both presenters are built only after the course fields are set, since they receive this
        // activity and read it back through its getters.
        sdkPresenter = new GenseePointVideoSdkPresenter(this);
        controlPresenter = new VideoControlPresenter(this);
        im_openTeacher.setOnClickListener(this);
        im_closeTeacher.setOnClickListener(this);
        im_subvideoCloseTeacher.setOnClickListener(this);
        // Caps the window layout at the main video's height from its layout params as they stand
        // at this point.
        rl_windowLayout.setMaxHight(rl_mainVideo.getLayoutParams().height);
        CrashReport.putUserData(this, "GenseePoint", productionName);
        CrashReport.putUserData(this, "moduleName", courseSubjectsName);
        // Hidden until the choose-line button is clicked.
        rl_closeVideo.setVisibility(View.GONE);
    }

    /**
     * Safe to call from a player thread because the change is posted to the UI thread.
     */
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar_loading.setVisibility(View.GONE);
            }
        });
    }

    public void setCachingLoadingVisible(final boolean visible) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (visible) {
                    progressBar_caching_loading.setVisibility(View.VISIBLE);
                } else {
                    progressBar_caching_loading.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Binds the views and fills tabButtons in pager order: chat at 0, quiz at 1, feedback at 2.
     */
    private void initViews() {
        ButterKnife.bind(this);
        tabButtons[0] = tabChat;
        tabButtons[1] = tabQuizz;
        tabButtons[2] = tabFeedBack;
        for (int i = 0; i < tabButtons.length; i++) {
            tabButtons[i].setOnClickListener(this);
        }
        rl_chooseLine.setOnClickListener(this);
        rl_closeVideo.setOnClickListener(this);
        rl_openVideo.setOnClickListener(this);
        rl_windowLayout.setCallBack(this);
        rl_subvideoLayout.setCallBack(this);
    }

    /**
     * Public entry to loadDocument for callers outside this class.
     */
    public void refreshDocView() {
        loadDocument();
    }


    /**
     * Shows or hides the sub-video layout and the danmaku view together, without touching the
     * subVideoVisible field.
     */
    public void setSubVideoVisible(final boolean visibility) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(visibility){
                    rl_subvideoLayout.setVisibility(View.VISIBLE);
                    danmakuView.setVisibility(View.VISIBLE);
                }else{
                    rl_subvideoLayout.setVisibility(View.GONE);
                    danmakuView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Any value other than View.VISIBLE, including View.INVISIBLE, results in GONE.
     */
    public void setImmediateLayoutVisible(final int visibility) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (visibility == View.VISIBLE) {
                    immediately_layout.setVisibility(View.VISIBLE);
                } else {
                    immediately_layout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Changes the views directly rather than posting to the UI thread, so it must be called on the
     * main thread.
     */
    public void setImmediateContent(int image,String text) {
        immediately_image.setImageResource(image);
        immediately_text.setText(text);
    }

    /**
     * Runs from onCreate and again from the default-video click, so each step below has to work
     * when repeated.
     */
    private void setupContent() {
        Log.d("jinlong", "castId" + webcastId);
        // With no webcast id nothing can load, so the spinner is hidden at once and the longer
        // message is shown; otherwise the shorter message is shown while loading.
        if (TextUtils.isEmpty(webcastId)) {
            hideLoading();
            setImmediateContent(2130837836,"录播视频正在准备,请先观看课件或习题");
        } else {
            setImmediateContent(2130837836,"录播视频正在准备");
        }
        // A course opened from an entity with a status other than 4 starts with the sub video and
        // danmaku hidden.
        if ((remindingTask != null || courseEntity != null) && courseStatus != 4) {
            setSubVideoVisible(false);
        }
        setImmediateLayoutVisible(View.VISIBLE);
        // Without a local download, loading starts at once only when isTrafficForPhone is true.
        // Otherwise a connectivity receiver is registered with sdkPresenter as its listener.
        // onDestroy unregisters it whenever one was registered.
        if (downloadTeacherId == null){
            if (AccountUtils.isTrafficForPhone(this)) {
                refreshDocView();
            } else {
                registerNetworkReceiver();
            }
        }else{
            refreshDocView();
        }
        // A new float fragment replaces any earlier one in rl_float; commitAllowingStateLoss
        // avoids an exception if this runs after the state has been saved.
        floatFragment = new VideoFloatFragment();
        floatFragment.setCompactMode(onlyLandScape);
        Bundle bundle = new Bundle();
        bundle.putString("courseName", productionName);
        floatFragment.setArguments(bundle);
        floatFragment.setCallBack(controlPresenter);
        floatFragment.enableProgressControls();
        floatFragment.showSpeedLabel();
        floatFragment.setSpeedIndex(playSpeedIndex);
        floatFragment.setTitle(productionName);
        getFragmentManager().beginTransaction().replace(rl_float.getId(), floatFragment).commitAllowingStateLoss();
        // The pager fragments are made only once, so a second setupContent reuses them; chat input
        // is disabled for this screen and the quiz starts loading immediately.
        if (chatRoomFragment == null) {
            chatRoomFragment = new VideoChatRoomFragment();
            chatRoomFragment.disableChatInput();
            chatRoomFragment.setMessageSender(this);
            quizzFragment = new VideoQuizzFragment();
            quizzFragment.loadQuizz(teachUnitId, quizzesGroupId);
            quizzFragment.showWebView();
            feedBackFragment = new VideoFeedBackFragment();
        }

        viewPager.setAdapter(pagerAdapter);
        // Removing the listener before adding it keeps repeated setupContent calls from
        // registering it twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        // A limit of 3 keeps all three pages alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(tabButtons.length);
        // With no video to play, the pager jumps straight to the feedback page.
        if (TextUtils.isEmpty(webcastId)) {
            viewPager.setCurrentItem(2, true);
        }

        // Moves the sub video into the small window and hides the danmaku view; the activity is
        // not finished here.
        finishActivity();
    }

    /**
     * Reloads the quiz web view only when a quiz group id exists.
     */
    public void refreshQuizz() {
        if (quizzFragment != null && !TextUtils.isEmpty(quizzesGroupId)) {
            quizzFragment.showWebView();
        }
    }

    public boolean isCourseFreeTalk() {
        return courseFreeTalk;
    }

    /**
     * Re-enables rotation handling in controlPresenter and, in landscape-only mode, moves the sub
     * video into the window.
     */
    public void resumeControls() {
        controlPresenter.orientationEnabled = true;
        if (onlyLandScape) {
            moveSubVideoToWindow();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the screen on while the activity is in the foreground; onStop clears the flag and
        // turns off autoPlay.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sdkPresenter.autoPlay = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sdkPresenter.autoPlay = false;
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    /**
     * Sets up the document view and starts the player. The click listener is set before anything
     * loads, and nothing loads when webcastId is empty or when loadPlayerLibrary returns false.
     */
    private void loadDocument() {
        docView.showFillView();
        docView.setBackgroundColor(ResourcesCompat.getColor(getResources(),
                R.color.white, null));
        docView.setOnDocViewClickedListener(sdkPresenter);
        if (!TextUtils.isEmpty(webcastId)) {
            if (sdkPresenter.loadPlayerLibrary()) {
                // With no local record the course is loaded online using isTraining; otherwise the
                // presenter gets the webcast id and stored description and starts the player
                // directly.
                if (downloadTeacherId == null){
                    sdkPresenter.loadCourse(webcastId, isTraining);
                }else{
                    sdkPresenter.setCourseInfo(webcastId, downloadTeacherId);
                    sdkPresenter.startPlayer();
                }
            }
        }
    }

    public int getTrainingStatus() {
        return isTraining;
    }

    public GSDocViewGx getDocView() {
        return docView;
    }

    /**
     * Despite the name, takes an ActivityInfo orientation constant: portrait records a
     * restore-screen action and any other value records a fullscreen action, so the landscape
     * request from onCreate logs "click_fullscreen". The request is then posted to the UI thread.
     */
    @Override
    public void setSeekPosition(final int position) {
        if (position == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            UserActionStatisticUtil.recordAction(this, "click_restore_screen", "replayspage", teachUnitId);
        } else {
            UserActionStatisticUtil.recordAction(this, "click_fullscreen", "replayspage", teachUnitId);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setRequestedOrientation(position);
            }
        });
    }

    private void initOrientationListener() {
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Forwards the raw angle, which OrientationEventListener gives as 0 to 359 or
                // ORIENTATION_UNKNOWN when the device is flat, for controlPresenter to decide
                // whether to rotate.
                controlPresenter.onOrientationChanged(orientation);
            }
        };
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RelativeLayout.LayoutParams layoutParams;
        // In portrait the main video is 260 dp tall and full width, converted to pixels by
        // Utils.dpToPx.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams = (RelativeLayout.LayoutParams) rl_mainVideo.getLayoutParams();
            layoutParams.height = (int) Utils.dpToPx(this, 260);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rl_mainVideo.setLayoutParams(layoutParams);
            // The danmaku view is removed from rl_mainVideo and then from whatever parent it still
            // has, because addView throws when a view already has a parent.
            rl_mainVideo.removeView(danmakuView);
            ViewParent viewParent = danmakuView.getParent();
            if (viewParent != null) {
                ViewGroup parent = (ViewGroup) viewParent;
                parent.removeView(danmakuView);
            }
            // In portrait the danmaku view sits below the main video
            rlWhole.addView(danmakuView);
            // Gives the danmaku view the same size as the main video, full width and 260 dp in
            // pixels, and places it below the main video.
            layoutParams = new RelativeLayout.LayoutParams(
                    layoutParams.width, layoutParams.height);
            layoutParams.addRule(RelativeLayout.BELOW, rl_mainVideo.getId());
            danmakuView.setLayoutParams(layoutParams);
            // When the sub video has already been moved into the window, showVideoView runs, which
            // hides the danmaku view.
            if(!subVideoVisible) {
                showVideoView();
            }

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the main video fills the screen.
            layoutParams = (RelativeLayout.LayoutParams) rl_mainVideo.getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            rl_mainVideo.setLayoutParams(layoutParams);
            ViewParent viewParent = danmakuView.getParent();
            if (viewParent != null) {
                ViewGroup parent = (ViewGroup) viewParent;
                parent.removeView(danmakuView);
            }
            // In landscape the danmaku view overlays the main video
            rlWhole.removeView(danmakuView);
            // Index 2 puts the danmaku view above the first two children of rl_mainVideo, so that
            // container must hold at least two children when this runs.
            rl_mainVideo.addView(danmakuView, 2);
            // Reuses the main video's params object, so the overlay also fills the screen.
            danmakuView.setLayoutParams(layoutParams);
        }
        // Every configuration change builds a new float fragment and replays the stored fields
        // into it: duration, comment state, window mode, fold state and speed.
        floatFragment = new VideoFloatFragment();
        floatFragment.setCompactMode(onlyLandScape);
        floatFragment.enableProgressControls();
        floatFragment.showSpeedLabel();
        floatFragment.setCallBack(controlPresenter);
        floatFragment.setTotalTime(duration);
        Log.e("jinlong", "onConfigurationChanged floatFragment : " + floatFragment);
        floatFragment.setBarrageClosed(commentsEnabled);
        floatFragment.setTitle(productionName);
        floatFragment.setVideoWindowMode(videoWindowOpen);
        floatFragment.setTwoScreenFolded(subVideoVisible);
        floatFragment.setSpeedIndex(playSpeedIndex);
        // Restores the ready state only when playback had already opened before the rotation.
        if (successOpen) {
            floatFragment.setReady(true);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("duration", duration);
        bundle.putString("courseName", productionName);
        bundle.putBoolean("successOpen", successOpen);
        // The presenter's current position is passed so the new controls can start from where
        // playback is.
        bundle.putInt("endPosition", sdkPresenter.getPosition());
        bundle.putBoolean("videoWindow", videoWindowOpen);
        // The float field already points at the new fragment, so these progress updates reach it;
        // they are skipped when the presenter reports a total time of zero or less.
        if (sdkPresenter.isPlaying()) {
            bundle.putBoolean("ivPlay", true);
            int startTime = sdkPresenter.getStartPosition();
            if (sdkPresenter.getTotalTime() > 0) {
                updateFloatProgress(sdkPresenter.getTotalTime(), startTime);
                updateFloatPosition(startTime);
            }
        } else {
            bundle.putBoolean("ivPlay", false);
        }
        floatFragment.setArguments(bundle);
        getFragmentManager().beginTransaction().replace(rl_float.getId(), floatFragment).commitAllowingStateLoss();
    }

    /**
     * Marks playback ready only when a float fragment exists to show it, so successOpen stays
     * false before setupContent.
     */
    public void showFloatControls() {
        if (floatFragment != null) {
            successOpen = true;
            floatFragment.setReady(true);
        }
    }

    /**
     * Ignored when the chat fragment has not been created or the adapter is null.
     */
    public void setChatAdapter(final BaseAdapter adapter) {
        if (chatRoomFragment == null || adapter == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            public void run() {
                chatRoomFragment.setListAdapter(adapter);
            }
        });
    }

    /**
     * The first call adds the messages on the calling thread, builds the adapter and installs it.
     * Later calls append on the UI thread and refresh the list there. With more than one message
     * the list scrolls to the last one: three messages select index 2.
     */
    public void appendChatMessages(final List<GenseeChatEntity> messages) {
        if (chatMessages == null) {
            chatMessages = new ArrayList<>();
        }
        if (chatAdapter == null) {
            if (messages != null) {
                chatMessages.addAll(messages);
            }
            chatAdapter = new GenseeVideoChatRoomAdapter(this);
            chatAdapter.setChatList(chatMessages);
            setChatAdapter(chatAdapter);
        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (messages != null) {
                        chatMessages.addAll(messages);
                    }
                    chatAdapter.notifyDataSetChanged();
                    if (chatRoomFragment != null && chatMessages.size() > 1) {
                        chatRoomFragment.setListSelection(chatMessages.size() - 1);
                    }
                }
            });
        }
    }

    /**
     * Null text and a missing view are both ignored.
     */
    public void showDanmaku(String text) {
        if (danmakuView != null && text != null) {
            danmakuView.addSubText(text);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    /**
     * Highlights the selected tab; while the window is open it also puts the window right below
     * the main video, moves the sub video into it and resets the float fragment's two-screen
     * state.
     */
    @Override
    public void onPageSelected(int position) {
        updatePageTabs(position);
        if(videoWindowOpen) {
            positionWindowLayout();
            moveSubVideoToWindow();
            if (floatFragment != null) {
                floatFragment.resetTwoScreen(true);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Returns subVideoVisible; no network state is read here.
     */
    @Override
    public boolean isWifiConnected() {
        return subVideoVisible;

    }

    /**
     * Leaves the activity open: it moves the sub video into the window and then hides the danmaku
     * view.
     */
    @Override
    public void finishActivity() {
        moveSubVideoToWindow();
        showVideoView();
    }

    /**
     * subVideoVisible is set before moveWindowToSubVideo because that method returns early while
     * the flag is false; the danmaku view is then shown.
     */
    @Override
    public void showWifiDialog() {
        subVideoVisible = true;
        moveWindowToSubVideo();
        hideVideoView();
    }

    public boolean isSubVideoInWindowState() {
        return isSubVideoInWindow;
    }

    /**
     * Moves the first child of rl_subvideo into rl_window. It does nothing when there is nothing
     * to move or when subVideoVisible is already false.
     */
    private void moveSubVideoToWindow() {
        if(rl_subvideoLayout == null || rl_windowLayout == null || rl_subvideo.getChildCount() == 0){
            return;
        }
        if(!subVideoVisible){
            return;
        }
        showVideoView();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isSubVideoInWindow = false;
                View view = rl_subvideo.getChildAt(0);
                // Resets the offset so that the moved view sits at the window's origin.
                view.setX(0);
                view.setY(0);
                rl_subvideo.removeView(view);
                rl_subvideoLayout.setVisibility(View.GONE);
                showVideoView();
                // Clearing the window first leaves the moved view as its only child.
                rl_window.removeAllViews();
                rl_window.addView(view);
                rl_windowLayout.setVisibility(View.VISIBLE);
                im_closeTeacher.setVisibility(View.GONE);
                // Clearing the flag marks the move as done, so a later call returns early until
                // showWifiDialog sets it again.
                subVideoVisible = false;
            }
        });

    }

    /**
     * Moves the window's child back to index 0 of rl_subvideo; it needs a child in rl_window and
     * subVideoVisible to be true.
     */
    private void moveWindowToSubVideo() {
        if(rl_subvideoLayout == null || rl_windowLayout == null || rl_window.getChildCount() == 0){
            return;
        }
        if(!subVideoVisible){
            return;
        }
        hideVideoView();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isSubVideoInWindow = true;
                View view = rl_window.getChildAt(0);
                rl_window.removeView(view);
                rl_windowLayout.setVisibility(View.GONE);
                rl_subvideo.removeAllViews();
                rl_subvideo.addView(view, 0);
                rl_subvideoLayout.setVisibility(View.VISIBLE);
                im_subvideoCloseTeacher.setVisibility(View.GONE);
                hideVideoView();
            }
        });
    }

    /**
     * Puts the window at the left edge, just below the main video's layout height; in portrait
     * that is 260 dp in pixels.
     */
    public void positionWindowLayout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rl_windowLayout.setX(0);
                rl_windowLayout.setY(rl_mainVideo.getLayoutParams().height);
            }
        });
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
     * Showing the sub-video layout also shows the danmaku view through hideVideoView;
     * hideSubVideoLayout below does the reverse.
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_gensee_video_tab_chat:
                StatService.trackCustomEvent(this, "class-chatTAB");
                UserActionStatisticUtil.recordAction(this, "choosechat", "replayspage", teachUnitId);
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.activity_gensee_video_tab_quizz:
                StatService.trackCustomEvent(this, "class-examTAB");
                UserActionStatisticUtil.recordAction(this, "choose_commenttable", "replayspage", teachUnitId);
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.activity_gensee_video_tab_feedback:
                StatService.trackCustomEvent(this, "class-evaluateTAB");
                UserActionStatisticUtil.recordAction(this, "choose_stktable", "replayspage", teachUnitId);
                viewPager.setCurrentItem(2, true);
                break;
            // Opening the teacher window reattaches the video only when the video view is the
            // window's child; otherwise only the analytics action is recorded.
            case R.id.activity_gensee_video_im_open_teacher:
                StatService.trackCustomEvent(this, "v2.6.1class-opensmallwindow");
                View child = rl_window.getChildAt(0);
                if (child != null && child.equals(videoView)) {
                    sdkPresenter.attachVideoView();
                    UserActionStatisticUtil.recordAction(this, "enablevideo", "replayspage", teachUnitId);
                } else {
                    if (child != null) {
                        UserActionStatisticUtil.recordAction(this, "enableppt", "replayspage", teachUnitId);
                    }
                }
                // The container that is shown depends on where the view currently is, as tracked
                // by subVideoVisible.
                if(subVideoVisible){
                    showSubVideoLayout();
                }else{
                    showWindowLayout();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        im_openTeacher.setVisibility(View.GONE);
                        if (floatFragment != null) {
                            floatFragment.showActionButtons();
                        }
                        if (subVideoVisible) {
                            im_subvideoCloseTeacher.setVisibility(View.VISIBLE);
                        } else {
                            im_closeTeacher.setVisibility(View.VISIBLE);
                        }
                        // The close button that was just shown is hidden again after three seconds
                        // unless another touch resets the timer.
                        scheduleHideTeacher();
                    }
                });
                videoWindowOpen = true;
                break;
            // Closing mirrors opening: the video is detached only when it is the window's child,
            // the window is hidden and the open button comes back.
            case R.id.activity_gensee_video_im_close_teacher:
                StatService.trackCustomEvent(this, "v2.6.1class-closesmallwindow");
                View childview = rl_window.getChildAt(0);
                if (childview != null && childview.equals(videoView)) {
                    sdkPresenter.detachVideoView();
                    UserActionStatisticUtil.recordAction(this, "closevideo", "replayspage", teachUnitId);
                } else {
                    if (childview != null) {
                        UserActionStatisticUtil.recordAction(this, "closeppt", "replayspage", teachUnitId);
                    }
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
                videoWindowOpen = false;
                break;
            // The same close path for the sub-video container, reading rl_subvideo instead of
            // rl_window.
            case R.id.activity_gensee_video_im_subvideo_close_teacher:
                StatService.trackCustomEvent(this, "v2.6.1class-closesmallwindow");
                View childView = rl_subvideo.getChildAt(0);
                if (childView != null && childView.equals(videoView)) {
                    sdkPresenter.detachVideoView();
                    UserActionStatisticUtil.recordAction(this, "closevideo", "replayspage", teachUnitId);
                } else {
                    if (childView != null) {
                        UserActionStatisticUtil.recordAction(this, "closeppt", "replayspage", teachUnitId);
                    }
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
                videoWindowOpen = false;
                break;
            case R.id.activity_gensee_video_rl_subvideo_layout:
                Log.d("jinlong", "activity_gensee_video_rl_subvideo_layout");
                break;
            // Replaces the choose-line button with the close-video panel.
            case R.id.activity_gensee_video_rl_chooseLine:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rl_chooseLine.setVisibility(View.GONE);
                        rl_closeVideo.setVisibility(View.VISIBLE);
                    }
                });
                break;
            // Replaces the close-video panel with the open-video panel.
            case R.id.activity_gensee_video_rl_betterVideo:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rl_closeVideo.setVisibility(View.GONE);
                        rl_openVideo.setVisibility(View.VISIBLE);
                    }
                });
                break;
            // Stores the grade setting and reruns setupContent on the UI thread, which creates a
            // new float fragment and sets the pager adapter again.
            case R.id.activity_gensee_video_rl_defaultVideo:
                // Stores the grade setting as false before setupContent runs again.
                AccountUtils.setVideoGradeCode(GenseePointVideoActivity.this, false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rl_openVideo.setVisibility(View.GONE);
                        setupContent();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Resets every tab to the plain look and then highlights the current one; currentPage must be
     * 0 to 2, or the array index throws.
     */
    private void updatePageTabs(int currentPage) {
        for (int i = 0; i < tabButtons.length; i++) {
            tabButtons[i].setTextColor(Color.parseColor("#848484"));
            tabButtons[i].setBackgroundResource(2130837646);
        }
        tabButtons[currentPage].setTextColor(Color
                .parseColor("#ce0000"));
        tabButtons[currentPage].setBackgroundResource(2130837647);
    }

    @Override
    public void sendMessage2(String msg, String pid) {

    }

    /**
     * Does nothing when no float fragment exists; otherwise the play icon update is posted to the
     * UI thread.
     */
    @Override
    public void setPlaybackStatus(final int status) {
        if (floatFragment != null)
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    floatFragment.setPlayIcon(status);
                }
            });
    }

    /**
     * Both progress helpers ignore calls made before the float fragment exists.
     */
    public void updateFloatProgress(int timeMax, int currentPos) {
        if (floatFragment != null) {
            floatFragment.setSeekProgress(timeMax, currentPos);
        }
    }

    public void updateFloatPosition(int currentPos) {
        if (floatFragment != null) {
            floatFragment.setCurrentTime(currentPos);
        }
    }

    /**
     * Stores the total time so a rebuilt float fragment can receive it, then dereferences
     * floatFragment directly, so it must not be called before setupContent.
     */
    public void setTimeMax(int timeMax) {
        Log.e("jinlong", "timeMax : " + timeMax);
        Log.e("jinlong", "setTimeMax floatFragment : " + floatFragment);
        this.duration = timeMax;
        floatFragment.setTotalTime(duration);
    }

    /**
     * Hides the danmaku view, clears commentsEnabled and records a close-comments action.
     */
    @Override
    public void showVideoView() {
        commentsEnabled = false;
        UserActionStatisticUtil.recordAction(this, "click_close_comments", "replayspage", teachUnitId);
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
     * Shows the danmaku view and brings it to the front so that it draws above the views beside
     * it; it sets commentsEnabled and records an enable-comments action.
     */
    @Override
    public void hideVideoView() {
        commentsEnabled = true;
        UserActionStatisticUtil.recordAction(this, "click_enable_comments", "replayspage", teachUnitId);
        if (danmakuView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    danmakuView.setVisibility(View.VISIBLE);
                    danmakuView.bringToFront();
                }
            });
        }
    }

    /**
     * Swaps the first children of the main and sub-video containers, and only while the sub layout
     * is visible and both containers have a child. The open-teacher icon and the analytics action
     * depend on whether the video view was the main child. Both views are removed before being
     * re-added because a view can have only one parent.
     */
    @Override
    public void enableFullscreen() {
        if (rl_mainVideo != null && rl_subvideo != null
                && rl_subvideoLayout.getVisibility() == View.VISIBLE && rl_mainVideo.getChildCount() >= 1 && rl_subvideo.getChildCount() >= 1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View mainChild = rl_mainVideo.getChildAt(0);
                    View subChild = rl_subvideo.getChildAt(0);
                    if (mainChild.equals(videoView)) {
                        im_openTeacher.setBackgroundResource(2130838756);
                        StatService.trackCustomEvent(GenseePointVideoActivity.this, "class-screentoppt");
                        UserActionStatisticUtil.recordAction(GenseePointVideoActivity.this, "click_change_ppt", "replayspage", teachUnitId);
                    } else {
                        im_openTeacher.setBackgroundResource(2130838755);
                        StatService.trackCustomEvent(GenseePointVideoActivity.this, "class-screentohead");
                        UserActionStatisticUtil.recordAction(GenseePointVideoActivity.this, "click_change_screen", "replayspage", teachUnitId);
                    }
                    rl_mainVideo.removeView(mainChild);
                    rl_subvideo.removeView(subChild);
                    // Inserting at index 0 keeps each swapped view beneath any overlay already in
                    // the container.
                    rl_mainVideo.addView(subChild, 0);
                    rl_subvideo.addView(mainChild, 0);
                }
            });
        }
    }

    /**
     * The same swap as enableFullscreen, done between the main video and the small window while
     * the window is visible.
     */
    @Override
    public void disableFullscreen() {
        if (rl_mainVideo != null && rl_float != null
                && rl_windowLayout.getVisibility() == View.VISIBLE && rl_mainVideo.getChildCount() >= 1 && rl_window.getChildCount() >= 1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View mainChild = rl_mainVideo.getChildAt(0);
                    View windowChild = rl_window.getChildAt(0);
                    if (mainChild.equals(videoView)) {
                        im_openTeacher.setBackgroundResource(2130838756);
                        StatService.trackCustomEvent(GenseePointVideoActivity.this, "class-screentoppt");
                        UserActionStatisticUtil.recordAction(GenseePointVideoActivity.this, "click_change_ppt", "replayspage", teachUnitId);
                    } else {
                        im_openTeacher.setBackgroundResource(2130838755);
                        StatService.trackCustomEvent(GenseePointVideoActivity.this, "class-screentohead");
                        UserActionStatisticUtil.recordAction(GenseePointVideoActivity.this, "click_change_screen", "replayspage", teachUnitId);
                    }
                    rl_mainVideo.removeView(mainChild);
                    rl_window.removeView(windowChild);
                    rl_mainVideo.addView(windowChild, 0);
                    rl_window.addView(mainChild, 0);
                }
            });
        }
    }

    /**
     * Goes back the same way as the system back key.
     */
    @Override
    public void showLoading3() {
        onBackPressed();
    }

    @Override
    public boolean isPlaying() {
        return sdkPresenter.isPlaying();
    }

    /**
     * Pauses playback and records a pause action.
     */
    @Override
    public void hidePlayer() {
        StatService.trackCustomEvent(this, "class-pausebutton");
        UserActionStatisticUtil.recordAction(this, "click_pause", "replayspage", teachUnitId);
        sdkPresenter.pauseVideo();
    }

    @Override
    public void showChat() {
        StatService.trackCustomEvent(this, "class-playbutton");
        sdkPresenter.startVideo();
    }

    @Override
    public void seekTo(int endPosition) {
        UserActionStatisticUtil.recordAction(this, "click_forward", "replayspage", teachUnitId);
        sdkPresenter.seekTo(endPosition);
    }

    @Override
    public void hideChat() {

    }

    @Override
    public void refreshCourse() {

    }

    /**
     * Maps the chosen speed 1 to 4 onto the player: for example, 3 stores index 3 and sets
     * SPEED_150. Any other value still records the analytics action but leaves the speed and the
     * index unchanged.
     */
    @Override
    public void setPageIndex(int pageIndex) {
        StatService.trackCustomEvent(this, "v2.6.7beisuchoose");
        UserActionStatisticUtil.recordAction(this, "choose_beisu", "replayspage", teachUnitId);
        if (sdkPresenter != null) {
            switch (pageIndex) {
                case 1:
                    playSpeedIndex = 1;
                    sdkPresenter.setSpeed(PlaySpeed.SPEED_NORMAL);
                    break;
                case 2:
                    playSpeedIndex = 2;
                    sdkPresenter.setSpeed(PlaySpeed.SPEED_125);
                    break;
                case 3:
                    playSpeedIndex = 3;
                    sdkPresenter.setSpeed(PlaySpeed.SPEED_150);
                    break;
                case 4:
                    playSpeedIndex = 4;
                    sdkPresenter.setSpeed(PlaySpeed.SPEED_200);
                    break;
            }
        }
    }

    public GSVideoView getVideoView() {
        return videoView;
    }

    /**
     * The visibility value is applied as given, so INVISIBLE and GONE both work here.
     */
    public void setWarningVisible(final int visibility) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (rl_warning != null) {
                    rl_warning.setVisibility(visibility);
                }
            }
        });
    }

    /**
     * Volume keys go to the float fragment whenever one exists, and its return value decides
     * whether the key is consumed; all other keys use the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (floatFragment != null
                && (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE)) {
            return floatFragment.onKey(null, keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Unregisters any earlier receiver first so repeated calls do not leave two registered;
     * connectivity changes are reported to sdkPresenter.
     */
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        unregisterNetworkReceiver();
        connectionReceiver = new ConnectionChangeReceiver();
        connectionReceiver.setListener(sdkPresenter);
        registerReceiver(connectionReceiver, filter);
    }

    private void unregisterNetworkReceiver() {
        if (connectionReceiver != null) {
            unregisterReceiver(connectionReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The receiver is unregistered whenever one was registered, even if isTrafficForPhone has
     * changed since; the null check covers the case where it was never registered. The player is
     * released before the play record is saved. The four fragments are created in setupContent,
     * and onDestroyView is called on each directly.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterNetworkReceiver();
        if (sdkPresenter != null) {
            sdkPresenter.releasePlayer();
            sdkPresenter.savePlayRecord();
        }
        // These calls dereference the fragments directly, so setupContent must have run before the
        // activity is destroyed.
        chatRoomFragment.onDestroyView();
        feedBackFragment.onDestroyView();
        quizzFragment.onDestroyView();
        floatFragment.onDestroyView();
    }

    /**
     * Shows the small window's close button and restarts the three-second hide timer.
     */
    @Override
    public void onDown() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                im_closeTeacher.setVisibility(View.VISIBLE);
            }
        });
        scheduleHideTeacher();
    }

    /**
     * Only the latest countdown fires: taps at 0 s and 2 s hide the button at 5 s. The task runs
     * on the Timer's own thread, and hideTeacherButton posts the change to the UI thread.
     */
    public void scheduleHideTeacher() {
        try {
            if (hideTeacherTimer != null) {
                hideTeacherTimer.cancel();
                hideTeacherTimer.purge();
            }
            hideTeacherTimer = new Timer();
            hideTeacherTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    hideTeacherButton();
                }
            }, 3000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the close button that belongs to the container currently holding the view, as chosen
     * by subVideoVisible.
     */
    public void hideTeacherButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (subVideoVisible) {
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
                if (subVideoVisible) {
                    im_subvideoCloseTeacher.setVisibility(View.VISIBLE);
                } else {
                    im_closeTeacher.setVisibility(View.VISIBLE);
                }
            }
        });
        scheduleHideTeacher();
    }

    /**
     * Shows the sub-video close button and restarts the hide timer.
     */
    @Override
    public void onTouchDown() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                im_subvideoCloseTeacher.setVisibility(View.VISIBLE);
            }
        });
        scheduleHideTeacher();
    }
    /**
     * Compares the touch with the view's bounds in the window. For an EditText at (100, 500) that
     * is 300 by 80, a touch at (50, 520) is outside and returns true. A touch exactly on an edge
     * also counts as outside, and a null or non-EditText view returns false.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left+ v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * A null token is ignored; HIDE_NOT_ALWAYS leaves a keyboard that the user opened explicitly
     * on screen.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // Hides the soft keyboard when touching outside the focused EditText
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checks only the first touch of a gesture, and the event is always passed on to super so
        // the views still receive it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
