/*
 * Plays a recorded lesson video with its courseware document, floating controls, danmaku overlay
 * and chat, quiz and feedback pages. The launch intent is read in onCreate from one of three
 * sources: a reminding-task entity, a course entity, or plain extras. From it the activity takes
 * the cast id, name, unit id, quiz group and training flag, then looks up a downloaded local path.
 * initFragment then either starts loading or waits on a connectivity receiver, installs the float
 * control fragment and attaches a three-page pager. The teacher video view is moved between the
 * main area, a sub-video layout and a small floating window. Danmaku visibility follows whichever
 * container holds it. Presenter callbacks reach the views through runOnUiThread wrappers, and
 * rotation rebuilds the float fragment from state kept in fields.
 */
package com.zenvetia.course.ui.video;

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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gensee.media.PlaySpeed;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.zenvetia.core.greendao.dao.CourseEntity;
import com.zenvetia.core.greendao.dao.RemindingTaskEntity;
import com.zenvetia.core.greendao.dao.VodDownLoadMyEntity;
import com.zenvetia.core.greendao.entity.GenseeChatEntity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.Utils;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.ConnectionChangeReceiver;
import com.zenvetia.course.ui.danmaku.DanmakuView;
import com.zenvetia.course.util.VodDownloadEntityDaoUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * ARouter path under which other modules can open this activity without referencing the class.
 */
@Route(path = "/course/genseepointvideoactivity")
public class GenseePointVideoActivity extends AppCompatActivity implements VideoActivityInterface,
        ViewPager.OnPageChangeListener, View.OnClickListener, GenseeVideoLayout.VideoLayoutCallBack, VideoLayout.SubVideoLayoutCallBack, SendMessageInterface {
    /**
     * Log tag for every L.d call in this activity.
     */
    private static final String TAG = "GenseePointVideoActivity";
    /**
     * Fills the plain extras read by initData's last branch; the teacherId argument is stored
     * under the "teachUnitId" key. No training extra is written, so isTraining stays 0.
     */
    public static Intent newIntent(Context context, String playWebcastId, String productionName, int teacherId, String quizzesGroupId, String moduleName, boolean courseFreeTalkTrue) {
        Intent intent = new Intent();
        intent.setClass(context, GenseePointVideoActivity.class);
        intent.putExtra("playWebcastId", playWebcastId);
        intent.putExtra("productionName", productionName);
        intent.putExtra("teachUnitId", teacherId);
        intent.putExtra("quizzesGroupId", quizzesGroupId);
        intent.putExtra("courseFreeTalkTrue", courseFreeTalkTrue);
        intent.putExtra("courseSubjectsName", moduleName);
        return intent;
    }

    /**
     * Sends the training flag as text, which initData turns into an int with Integer.parseInt, so
     * it must be empty, null or numeric digits; other text throws during onCreate.
     */
    public static Intent newIntent(Context context, String playWebcastId, String productionName, int teacherId, String quizzesGroupId, String moduleName, String isTraining) {
        Intent intent = new Intent();
        intent.setClass(context, GenseePointVideoActivity.class);
        intent.putExtra("playWebcastId", playWebcastId);
        intent.putExtra("productionName", productionName);
        intent.putExtra("teachUnitId", teacherId);
        intent.putExtra("quizzesGroupId", quizzesGroupId);
        intent.putExtra("courseSubjectsName", moduleName);
        intent.putExtra("courseisTraining", isTraining);
        return intent;
    }

    /**
     * Its callers (recent watch, downloaded videos) pass the lesson's training flag as the last
     * argument, so it goes to the training extra, and "" is passed as the module name.
     */
    public static Intent newIntent(Context context, String playWebcastId, String productionName, int teacherId, String quizzesGroupId, boolean onlyLandScape, String moduleName) {
        Intent intent = newIntent(context, playWebcastId, productionName, teacherId,
                quizzesGroupId, "", moduleName);
        if (intent != null) {
            intent.putExtra("onlyLandScape", onlyLandScape);
        }
        return intent;
    }

    /**
     * Carries a reminding-task entity as a Parcelable; initData gives it priority over a course
     * entity and over plain extras, and state becomes courseStatus.
     */
    public static Intent newIntent(Context context, RemindingTaskEntity remindingTaskEntity, String moduleName, int state) {
        Intent intent = new Intent();
        intent.setClass(context, GenseePointVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("remindingTaskEntity", remindingTaskEntity);
        bundle.putString("courseSubjectsName", moduleName);
        bundle.putInt("courseStatus", state);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Adds onlyLandScape, which onCreate reads before inflating the layout to lock the screen to
     * landscape.
     */
    public static Intent newIntent(Context context, RemindingTaskEntity remindingTaskEntity, String moduleName, int state, boolean onlyLandScape) {
        Intent intent = newIntent(context, remindingTaskEntity, moduleName, state);
        if (intent != null) {
            intent.putExtra("onlyLandScape", onlyLandScape);
        }
        return intent;
    }

    /**
     * Course-entity variant; its fields are used only when the intent holds no reminding-task
     * entity.
     */
    public static Intent newIntent(Context context, CourseEntity courseEntity, String moduleName, int state) {
        Intent intent = new Intent();
        intent.setClass(context, GenseePointVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("courseEntity", courseEntity);
        bundle.putString("courseSubjectsName", moduleName);
        bundle.putInt("courseStatus", state);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Same as the course-entity variant plus the landscape-only flag.
     */
    public static Intent newIntent(Context context, CourseEntity courseEntity, String moduleName, int state, boolean onlyLandScape) {
        Intent intent = newIntent(context, courseEntity, moduleName, state);
        if (intent != null) {
            intent.putExtra("onlyLandScape", onlyLandScape);
        }
        return intent;
    }


    /**
     * The chat, quiz and feedback fragments are created once in initFragment and served by
     * pagerAdapter; floatFragment is replaced on each initFragment call and on each configuration
     * change.
     */
    private VideoChatRoomFragment chatFragment;
    private VideoFeedBackFragment feedBackFragment;
    private VideoQuizzFragment quizzFragment;
    private VideoFloatFragment floatFragment;

    /**
     * These fields are set by ButterKnife.bind in initViews and are null before it, which is why
     * onCreate calls initViews before initData.
     */
    @BindView(R.id.activity_gensee_video_view_pager)
    ViewPager viewPager;
    @BindView(R.id.activity_gensee_video_gsvideoview)
    GSVideoView videoView;
    @BindView(R.id.activity_gensee_video_dm_view)
    DanmakuView danmakuView;
    @BindView(R.id.activity_gensee_video_ppt_view)
    GSDocViewGx docView;
    @BindView(R.id.activity_gensee_video_tab_chat)
    Button tabChat;
    @BindView(R.id.activity_gensee_video_tab_quizz)
    Button tabQuizz;
    @BindView(R.id.activity_gensee_video_tab_feedback)
    Button tabFeedBack;
    @BindView(R.id.activity_gensee_video_open_teacher_window_image)
    ImageView im_openTeacher;
    @BindView(R.id.activity_gensee_video_close_teacher)
    ImageView im_closeTeacher;
    @BindView(R.id.activity_gensee_video_layout)
    RelativeLayout rlWhole;
    @BindView(R.id.activity_gensee_video_rl_mainvideo)
    RelativeLayout rl_mainVideo;
    /**
     * The sub-video layout wraps rl_subvideo and the window layout wraps rl_window; the teacher
     * video view is handed between these two children.
     */
    @BindView(R.id.activity_gensee_video_subvideo_layout)
    VideoLayout rl_subvideoLayout;
    @BindView(R.id.activity_gensee_video_rl_subvideo_layout)
    GenseeVideoLayout rl_windowLayout;
    @BindView(R.id.activity_gensee_video_rl_subvideo)
    RelativeLayout rl_subvideo;
    @BindView(R.id.activity_gensee_video_rl_window)
    RelativeLayout rl_window;
    @BindView(R.id.activity_gensee_video_rl_float)
    RelativeLayout rl_float;
    @BindView(R.id.activity_gensee_video_guide_the_figure_choose_line)
    RelativeLayout rl_chooseLine;
    @BindView(R.id.activity_gensee_video_guide_the_figure_close_video)
    RelativeLayout rl_closeVideo;
    @BindView(R.id.activity_gensee_video_guide_the_figure_open_video)
    RelativeLayout rl_openVideo;
    @BindView(R.id.activity_gensee_video_progress_bar_loading)
    ProgressBar progressBar_loading;
    @BindView(R.id.activity_gensee_video_subvideo_close_teacher)
    ImageView im_subvideoCloseTeacher;
    @BindView(R.id.activity_gensee_video_progress_bar_caching_loading)
    ProgressBar progressBar_caching_loading;
    @BindView(R.id.activity_gensee_video_warning)
    LinearLayout rl_warning;
    @BindView(R.id.immediately_layout)
    RelativeLayout immediately_layout;
    @BindView(R.id.immediately_image)
    ImageView immediately_image;
    @BindView(R.id.immediately_text)
    TextView immediately_text;
    @BindView(R.id.ll_switches)
    LinearLayout ll_switches;
    /**
     * Starts true, is cleared by initData when courseStatus is not 4 and is set again by
     * changeIsOrNoOnLiveStatus.
     */
    private boolean isOrNoOnLiveStatus = true;
    private List<GenseeChatEntity> chatList;
    private GenseeVideoChatRoomAdapter chatAdapter;

    private RemindingTaskEntity entity;
    private CourseEntity courseEntity;
    /**
     * Default status 4 matches the default initData uses when reading "courseStatus".
     */
    private int courseStatus = 4;

    private String castId;
    private String quizzesGroupId;
    private String className;
    /**
     * Non-null only when a download record exists for castId; it makes loading use the local
     * player and skips the traffic-setting check in initFragment.
     */
    private String loacalPath;
    private String moduleName;

    private ConnectionChangeReceiver myReceiver;

    private VodDownloadEntityDaoUtil util;
    /**
     * Fallback unit id used when neither an entity nor the "teachUnitId" extra supplies one.
     */
    private int teacherUnitId = 107408;
    /**
     * Set from the text extra first, then overwritten by either entity's own training value.
     */
    private int isTraining = 0;
    private GenseePointVideoSdkPresenter sdkPresenter;
    private VideoControlPresenter controlPresenter;
    private boolean isNoFreeCourse = false;
    /**
     * Index order matches pager positions: 0 chat, 1 quiz, 2 feedback; switchTab and onClick rely
     * on this.
     */
    private Button[] tabs = new Button[3];
    /**
     * getItem returns the fragments built in initFragment before the adapter is attached. For
     * position 2 it also gives the feedback fragment its arguments at that moment: not-live, the
     * unit id as a string, the status and the free-talk flag.
     */
    private FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return chatFragment;
                case 1:
                    return quizzFragment;
                case 2:
                    if (feedBackFragment != null) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isOnlive", false);
                        bundle.putString("teachUnitId", teacherUnitId + "");
                        bundle.putInt("status", courseStatus);
                        bundle.putBoolean("courseFreeTalkTrue", isNoFreeCourse);
                        feedBackFragment.setArguments(bundle);
                    }
                    return feedBackFragment;
                // Positions past 2 fall back to chat, although getCount limits the pager to three
                // pages.
                default:
                    return chatFragment;
            }
        }

        @Override
        public int getCount() {
            return 3;
        }
    };

    /**
     * Set by setOpenStatus and passed to each float fragment rebuilt in onConfigurationChanged.
     */
    private boolean successOpen = false;


    /**
     * When true the orientation listener is never enabled and the float fragment is told the mode.
     */
    private boolean onlyLandScape = false;
    private OrientationEventListener orListner;
    /**
     * True while the teacher video sits in the sub-video layout; it selects which close button to
     * show and hide and gates both move methods.
     */
    private boolean isSubViewShow = false;
    public boolean selectStutas = true;
    /**
     * Whether the small teacher window is open; onPageSelected only moves video when it is true.
     */
    private boolean videoWindowStatus = true;
    /**
     * Duration last passed to setTimeMax, replayed into rebuilt float fragments.
     */
    private int maxTime = 0;
    /**
     * Last danmaku state requested, passed to rebuilt float fragments.
     */
    private boolean isDanmaku = true;
    /**
     * Speed choice 1 to 4 as numbered in setSpeedPlay; 1 is normal speed.
     */
    private int speedNumber = 1;

    /**
     * The order matters: orientation is requested before inflation, views are bound before
     * initData registers listeners on them, and initData sets castId and the presenters before
     * initFragment uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onlyLandScape = getIntent().getBooleanExtra("onlyLandScape", false);
        // Called on the UI thread, so runOnUiThread applies the orientation at once, before
        // setContentView.
        if (onlyLandScape)
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_gensee_onlive_video);
        initViews();
        initData();
        initFragment();
    }

    /**
     * The orientation listener is created once, enabled on every start and disabled in onStop;
     * landscape-only mode never creates it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(onlyLandScape)   return;
        if (orListner == null) {
            initOrientationEventListener();
        }
        orListner.enable();
    }

    public String getCourseName() {
        return className;
    }

    public void changeIsOrNoOnLiveStatus() {
        isOrNoOnLiveStatus = true;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getCastId() {
        return castId;
    }

    public String getQuizzesGroupId() {
        return quizzesGroupId;
    }

    public int getTeacherUnitId() {
        return teacherUnitId;
    }

    /**
     * Fields come from the reminding-task entity if present, else the course entity, else plain
     * extras. Example: an intent from the RemindingTaskEntity builder takes castId and unit id
     * from the entity and ignores any "playWebcastId" extra. Only the plain-extras branch sets
     * isNoFreeCourse.
     */
    private void initData() {
        Intent intent = getIntent();
        util = new VodDownloadEntityDaoUtil(this);
        entity = intent.getParcelableExtra("remindingTaskEntity");
        courseEntity = intent.getParcelableExtra("courseEntity");
        courseStatus = intent.getIntExtra("courseStatus", 4);
        moduleName = intent.getStringExtra("courseSubjectsName");
        String istraining = intent.getStringExtra("courseisTraining");
        if (!TextUtils.isEmpty(istraining)) {
            isTraining = Integer.parseInt(istraining);
        }
        // Any status other than the default 4 clears the live flag.
        if (courseStatus != 4) {
            isOrNoOnLiveStatus = false;
        }
        if (entity != null) {
            castId = entity.getPlayWebcastId();
            className = entity.getCourseName();
            teacherUnitId = entity.getCourseId();
            quizzesGroupId = entity.getQuizzesGroupId();
            isTraining = entity.getIsTraining();
        } else if (courseEntity != null) {
            className = courseEntity.getCourseName();
            castId = courseEntity.getPlayWebcastId();
            teacherUnitId = courseEntity.getCourseId();
            quizzesGroupId = courseEntity.getQuizzesGroupId();
            // The course entity's training value can be null, so it is checked before unboxing and
            // becomes 0.
            isTraining = null == courseEntity.getIsTraining() ? 0 : courseEntity.getIsTraining();
        } else {
            castId = intent.getStringExtra("playWebcastId");
            className = intent.getStringExtra("productionName");
            teacherUnitId = intent.getIntExtra("teachUnitId", 107408);
            quizzesGroupId = intent.getStringExtra("quizzesGroupId");
            isNoFreeCourse = intent.getBooleanExtra("courseFreeTalkTrue", false);
        }
        // A download record keyed by castId supplies the local file path.
        VodDownLoadMyEntity tmp = util.getEntity(castId);
        if (tmp != null) {
            loacalPath = tmp.getLocalPath();
        }
        L.d(TAG, "teacherId: " + teacherUnitId);
        // The presenters are built only after the fields above are set. sdkPresenter is also the
        // doc-view click listener and the connectivity receiver's callback, and controlPresenter
        // is the float fragment's callback and the orientation handler.
        sdkPresenter = new GenseePointVideoSdkPresenter(this);
        controlPresenter = new VideoControlPresenter(this);
        im_openTeacher.setOnClickListener(this);
        im_closeTeacher.setOnClickListener(this);
        im_subvideoCloseTeacher.setOnClickListener(this);
        // Caps the floating window at the main video area's height as given by its layout params,
        // which come from the layout XML at this point.
        rl_windowLayout.setMaxHight(rl_mainVideo.getLayoutParams().height);
        // Attaches course and module names to crash reports sent by the crash-reporting library.
        CrashReport.putUserData(this, "GenseePoint", className);
        CrashReport.putUserData(this, "moduleName", moduleName);

        // The second guide step starts hidden; the first step's click reveals it.
        rl_closeVideo.setVisibility(View.GONE);
    }

    /**
     * Presenters may call this off the UI thread, hence runOnUiThread.
     */
    public void loadingImageVisibleFalse() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar_loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows or hides the buffering spinner on the UI thread according to boo.
     */
    public void onSetCachingImageVisible(final boolean boo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (boo) {
                    progressBar_caching_loading.setVisibility(View.VISIBLE);
                } else {
                    progressBar_caching_loading.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Binds views, then routes tab and guide clicks to onClick and drag/tap callbacks from both
     * video layouts to this activity.
     */
    private void initViews() {
        ButterKnife.bind(this);
        tabs[0] = tabChat;
        tabs[1] = tabQuizz;
        tabs[2] = tabFeedBack;
        for (Button button : tabs) {
            button.setOnClickListener(this);
        }
        rl_chooseLine.setOnClickListener(this);
        rl_closeVideo.setOnClickListener(this);
        rl_openVideo.setOnClickListener(this);
        rl_windowLayout.setCallBack(this);
        rl_subvideoLayout.setCallBack(this);
    }

    /**
     * Exposed so a connectivity callback can start loading later when initFragment did not.
     */
    public void loadVideo() {
        initGensee();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Highlights the chosen tab. If the teacher window is open, the video also moves out of the
     * sub-video layout (a no-op unless it is there) and the float fragment is told the size
     * changed.
     */
    @Override
    public void onPageSelected(int position) {
        switchTab(position);
        if (videoWindowStatus) {
            setrlWindowLoaction();
            switchSubVideo2Floating();//视频下移
            if (floatFragment != null) {
                floatFragment.selectChangeBigOrSmall(true);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void sendMsg(String type, String msg) {

    }

    /**
     * Danmaku visibility follows the sub-video layout, since danmaku is only shown with the
     * enlarged teacher view.
     */
    public void setSubVideoLayoutVisible(final boolean isVisible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isVisible) {
                    rl_subvideoLayout.setVisibility(View.VISIBLE);
                    danmakuView.setVisibility(View.VISIBLE);
                } else {
                    rl_subvideoLayout.setVisibility(View.GONE);
                    danmakuView.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Compares against 0, which is View.VISIBLE; any other value hides the view as GONE, so
     * passing View.INVISIBLE (4) also yields GONE.
     */
    public void setImmediatelyLayoutVisible(final int visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (visible == 0) {
                    immediately_layout.setVisibility(View.VISIBLE);
                } else {
                    immediately_layout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Not wrapped in runOnUiThread, so callers must already be on the UI thread.
     */
    public void setimmediatelyStutas(int image, String text) {
        immediately_image.setImageResource(image);
        immediately_text.setText(text);
    }

    /**
     * Runs from onCreate and again after the last guide step. The placeholder text depends on
     * whether a cast id exists. Loading starts at once for a local file or when the stored traffic
     * setting is true; otherwise the connectivity receiver waits. A new float fragment is then
     * installed, the page fragments are built on the first call only, and the teacher video is
     * moved out of the sub-video layout.
     */
    private void initFragment() {
        L.d(TAG, "castId" + castId);
        // Without a cast id nothing will load, so the spinner is hidden and the longer text is
        // shown.
        if (TextUtils.isEmpty(castId)) {
            loadingImageVisibleFalse();
            setimmediatelyStutas(R.drawable.course_immediately_open, "录播视频正在准备,请先观看课件或习题");
        } else {
            setimmediatelyStutas(R.drawable.course_immediately_open, "录播视频正在准备");
        }
        // Entity-launched lessons with a non-default status start with the sub-video layout and
        // danmaku hidden.
        if ((entity != null || courseEntity != null) && courseStatus != 4) {
            setSubVideoLayoutVisible(false);
        }
        setImmediatelyLayoutVisible(View.VISIBLE);
        // Only streamed playback depends on the traffic setting; a downloaded file always loads at
        // once.
        if (loacalPath == null) {
            boolean isChecked = AccountUtils.getTraffic(this);
            if (isChecked) {
                loadVideo();
            } else {
                registerReceiver();
            }
        } else {
            loadVideo();
        }
        floatFragment = new VideoFloatFragment();
        floatFragment.setOnlyLandScape(onlyLandScape);
        Bundle bundle = new Bundle();
        bundle.putString("courseName", className);
        floatFragment.setArguments(bundle);
        floatFragment.setCallBack(controlPresenter);
        floatFragment.setPointVideo();
        floatFragment.setIsOnlive();
        floatFragment.setSpeedNumber(speedNumber);
        floatFragment.setVideoName(className);
        // Uses the platform fragment manager and commitAllowingStateLoss, which does not throw if
        // the instance state has already been saved.
        getFragmentManager().beginTransaction().replace(rl_float.getId(), floatFragment).commitAllowingStateLoss();

        // The null check keeps the chat, quiz and feedback fragments, and their state, when
        // initFragment runs again.
        if (chatFragment == null) {
            chatFragment = new VideoChatRoomFragment();
            chatFragment.setPoint();
            chatFragment.setSendMessageInterface(this);
            quizzFragment = new VideoQuizzFragment();
            quizzFragment.setQuizzes(teacherUnitId, quizzesGroupId);
            quizzFragment.showQuizzes();
            feedBackFragment = new VideoFeedBackFragment();
        }
        viewPager.setAdapter(pagerAdapter);
        // Removing first keeps a repeated initFragment call from registering this listener twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        // A limit of 3 keeps all three pages alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        if (TextUtils.isEmpty(castId)) {
            // With no video to watch, the pager opens on the feedback page.
            viewPager.setCurrentItem(2, true);
        }
        changeSubViewSmall();
    }

    /**
     * Skips when the quiz fragment is not built yet or no quiz group is known.
     */
    public void showQuizzes() {
        if (quizzFragment == null || TextUtils.isEmpty(quizzesGroupId))
            return;
        quizzFragment.showQuizzes();
    }

    public boolean getIsNoFree() {
        return isNoFreeCourse;
    }

    /**
     * Marks the control presenter's success flag; in landscape-only mode the teacher video also
     * leaves the sub-video layout.
     */
    public void changeSuccess() {
        controlPresenter.isNOSuccess = true;
        if (onlyLandScape) {
            switchSubVideo2Floating();
        }
    }

    /**
     * Keeps the screen on while visible and tells the presenter the activity is showing; both are
     * undone in onStop, not onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sdkPresenter.onliveStutas = true;

    }

    @Override
    protected void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sdkPresenter.onliveStutas = false;
        if (orListner != null) {
            orListner.disable();
        }
    }


    /**
     * The doc view is set up even without a cast id so the courseware area still shows. With a
     * cast id, and when the presenter's getloadLobrarry returns true, playback comes from the
     * local file or from the online cast.
     */
    private void initGensee() {
        docView.showFillView();
        docView.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
        docView.setOnDocViewClickedListener(sdkPresenter);
        if (TextUtils.isEmpty(castId)) {
            return;
        }
        if (sdkPresenter.getloadLobrarry()) {
            if (loacalPath == null) {
                sdkPresenter.initComp(castId, isTraining);
            } else {
                sdkPresenter.setLoacalPath(castId, loacalPath);
                sdkPresenter.initPlayer();
            }
        }
    }

    public int getIsTraining() {
        return isTraining;
    }

    public GSDocViewGx getDocView() {
        return docView;
    }


    /**
     * May be called from any thread; the request is posted to the UI thread.
     */
    @Override
    public void setOrientation(final int requestedOrientation) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GenseePointVideoActivity.this.setRequestedOrientation(requestedOrientation);
            }
        });
    }

    /**
     * Each sensor angle reading is passed to controlPresenter, which decides whether to rotate.
     */
    private void initOrientationEventListener() {
        orListner = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                controlPresenter.handleOrientationChanged(orientation);
            }
        };
    }

    /**
     * Runs when a configuration change is delivered to the activity instead of recreating it.
     * Portrait makes the main area 260dp tall and moves danmaku below it in the root layout;
     * landscape makes the main area fill the screen and puts danmaku back inside it. In both cases
     * a new float fragment is built from the stored fields.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            RelativeLayout.LayoutParams danMuParams = (RelativeLayout.LayoutParams) rl_mainVideo.getLayoutParams();
            danMuParams.height = (int) Utils.dip2px(this, 260);
            // -1 is MATCH_PARENT.
            danMuParams.width = -1;
            rl_mainVideo.setLayoutParams(danMuParams);
            // A view may have only one parent, so danmaku is detached from wherever it is before
            // addView, which would otherwise throw.
            rl_mainVideo.removeView(danmakuView);
            ViewParent viewParent = danmakuView.getParent();
            if (viewParent != null) {
                ViewGroup parentGroup = (ViewGroup) viewParent;
                parentGroup.removeView(danmakuView);
            }
            rlWhole.addView(danmakuView);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(danMuParams.width, danMuParams.height);
            params.addRule(RelativeLayout.BELOW, rl_mainVideo.getId());
            danmakuView.setLayoutParams(params);
            // In portrait, danmaku stays visible only while the teacher video is enlarged.
            if (!isSubViewShow) {
                shutDanmaku();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            RelativeLayout.LayoutParams danMuParams = (RelativeLayout.LayoutParams) rl_mainVideo.getLayoutParams();
            danMuParams.width = -1;
            danMuParams.height = -1;
            rl_mainVideo.setLayoutParams(danMuParams);
            ViewParent viewParent = danmakuView.getParent();
            if (viewParent != null) {
                ViewGroup parentGroup = (ViewGroup) viewParent;
                parentGroup.removeView(danmakuView);
            }
            rlWhole.removeView(danmakuView);
            // Index 2 places danmaku above the first two children of the main area, the video or
            // document content among them.
            rl_mainVideo.addView(danmakuView, 2);
            // Danmaku shares the main area's params object, so both fill the screen.
            danmakuView.setLayoutParams(danMuParams);
        }
        floatFragment = new VideoFloatFragment();
        floatFragment.setOnlyLandScape(onlyLandScape);
        floatFragment.setPointVideo();
        floatFragment.setIsOnlive();
        floatFragment.setCallBack(controlPresenter);
        floatFragment.setVideoMaxTime(maxTime);
        L.d(TAG, "onConfigurationChanged floatFragment : " + floatFragment);
        floatFragment.setDanmakuOn(isDanmaku);
        floatFragment.setVideoName(className);
        floatFragment.setVideoWindowStatus(videoWindowStatus);
        floatFragment.setIsSubBig(isSubViewShow);
        floatFragment.setSpeedNumber(speedNumber);
        if (successOpen)
            floatFragment.setOnOpenVideo(true);
        Bundle bundle = new Bundle();
        bundle.putInt("duration", maxTime);
        bundle.putString("courseName", className);
        bundle.putBoolean("successOpen", successOpen);
        // The playback end position is passed to the new controls so they can restore progress.
        bundle.putInt("endPosition", sdkPresenter.getEndPosition());
        bundle.putBoolean("videoWindow", videoWindowStatus);
        // The play-button state follows the player. When the whole duration is positive, the
        // current position is pushed to the seek bar and time label of the new fragment.
        if (sdkPresenter.isPlaying()) {
            bundle.putBoolean("ivPlay", true);
            int currentPosition = sdkPresenter.getCurrentPosition();
            if (sdkPresenter.getWholeDuration() > 0) {
                setSeekBarProgress(sdkPresenter.getWholeDuration(), currentPosition);
                setPlayCurrtime(currentPosition);
            }
        } else {
            bundle.putBoolean("ivPlay", false);
        }
        floatFragment.setArguments(bundle);
        getFragmentManager().beginTransaction().replace(rl_float.getId(), floatFragment).commitAllowingStateLoss();
    }

    /**
     * Ignored before the float fragment exists; otherwise the flag is stored for later rebuilds
     * and the current fragment is told.
     */
    public void setOpenStatus() {
        if (floatFragment == null)
            return;
        successOpen = true;
        floatFragment.setOnOpenVideo(true);
    }

    /**
     * Skips when the chat fragment or adapter is missing; the adapter is attached on the UI
     * thread.
     */
    public void setChatAdapter(final BaseAdapter adapter) {
        if (null == chatFragment || adapter == null)
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chatFragment.setOnChatAdapter(adapter);
            }
        });
    }


    /**
     * The first call builds the adapter around chatList with the initial batch, appended on the
     * caller's thread. Later calls append on the UI thread, refresh and scroll to the last row
     * when more than one exists. Example: 3 rows plus 2 new gives size 5 and selection 4.
     */
    public void refreshChatAdapter(final List<GenseeChatEntity> tChat) {
        if (chatList == null) {
            chatList = new ArrayList<>();
        }
        if (chatAdapter == null) {
            if (tChat != null)
                chatList.addAll(tChat);
            chatAdapter = new GenseeVideoChatRoomAdapter(this);
            chatAdapter.setChatList(chatList);
            setChatAdapter(chatAdapter);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (tChat != null)
                        chatList.addAll(tChat);
                    chatAdapter.notifyDataSetChanged();
                    if (chatFragment != null && chatList.size() > 1)
                        chatFragment.setSelection(chatList.size() - 1);
                }
            });
        }
    }

    /**
     * Ignores a null text; it is not posted to the UI thread.
     */
    public void addDanmakuText(String danmaku) {
        if (danmakuView == null || danmaku == null)
            return;
        danmakuView.addSubText(danmaku);
    }

    @Override
    public boolean getIsSubViewShow() {
        return isSubViewShow;
    }

    /**
     * The move is skipped unless the video is in the sub-video layout; danmaku is hidden either
     * way.
     */
    @Override
    public void changeSubViewSmall() {
        switchSubVideo2Floating();
        shutDanmaku();
    }

    /**
     * The flag is set first because switchFloating2SubVideo returns early unless it is true.
     */
    @Override
    public void changeSubViewBig() {
        isSubViewShow = true;
        switchFloating2SubVideo();
        showDanmaku();
    }

    public boolean getSelectStutas() {
        return selectStutas;
    }

    /**
     * Does nothing unless both layouts exist, the sub container holds a view and the teacher view
     * is enlarged. It then moves that first child into the floating window and clears the enlarged
     * flag on the UI thread.
     */
    private void switchSubVideo2Floating() {
        if (rl_subvideoLayout == null || rl_windowLayout == null)
            return;
        if (rl_subvideo.getChildCount() == 0)
            return;
        if (!isSubViewShow) {
            return;
        }
        shutDanmaku();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                selectStutas = false;
                View tempView = rl_subvideo.getChildAt(0);
                // Resets any drag offset so the view sits at the window's origin.
                tempView.setX(0);
                tempView.setY(0);
                rl_subvideo.removeView(tempView);
                rl_subvideoLayout.setVisibility(View.GONE);
                shutDanmaku();
                // Clearing first keeps the window to one child, as other code always reads child
                // 0.
                rl_window.removeAllViews();
                rl_window.addView(tempView);
                rl_windowLayout.setVisibility(View.VISIBLE);
                im_closeTeacher.setVisibility(View.GONE);
                isSubViewShow = false;
            }
        });
    }

    /**
     * Moves the window's first child into the sub-video container; it runs only while
     * isSubViewShow is true, which changeSubViewBig ensures.
     */
    private void switchFloating2SubVideo() {
        if (rl_subvideoLayout == null || rl_windowLayout == null)
            return;
        if (rl_window.getChildCount() == 0)
            return;
        if (!isSubViewShow) {
            return;
        }
        showDanmaku();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                selectStutas = true;
                View tempView = rl_window.getChildAt(0);
                rl_window.removeView(tempView);
                rl_windowLayout.setVisibility(View.GONE);
                rl_subvideo.removeAllViews();
                rl_subvideo.addView(tempView, 0);
                rl_subvideoLayout.setVisibility(View.VISIBLE);
                im_subvideoCloseTeacher.setVisibility(View.GONE);
                showDanmaku();
            }
        });
    }

    public void setrlWindowLoaction() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Shows the small-window container on the UI thread.
     */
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
     * Shows the sub-video container and danmaku together on the UI thread.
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

    /**
     * Hides the sub-video container and danmaku together on the UI thread.
     */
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
     * Dispatches by view id. Tab clicks change the pager page, and onPageSelected then highlights
     * the tab. Open/close buttons toggle the container that holds the teacher video. The three
     * guide overlays advance one step per click.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_gensee_video_tab_chat) {
            StatService.trackCustomEvent(this, "class-chatTAB");
            viewPager.setCurrentItem(0, true);
        } else if (id == R.id.activity_gensee_video_tab_feedback) {
            StatService.trackCustomEvent(this, "class-evaluateTAB");
            viewPager.setCurrentItem(2, true);
        } else if (id == R.id.activity_gensee_video_tab_quizz) {
            StatService.trackCustomEvent(this, "class-examTAB");
            viewPager.setCurrentItem(1, true);
        } else if (id == R.id.activity_gensee_video_open_teacher_window_image) {
            StatService.trackCustomEvent(this, "v2.6.1class-opensmallwindow");
            // Display is switched on only when the view in the window is the video view, not the
            // document.
            View opentempView = rl_window.getChildAt(0);
            if (opentempView != null) {
                if (opentempView.equals(videoView)) {
                    sdkPresenter.setDisplay();
                }
            }
            if (isSubViewShow) {
                showSubVideoContainer();
            } else {
                showVideoContainer();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    im_openTeacher.setVisibility(View.GONE);
                    if (floatFragment != null) {
                        floatFragment.showVideoChange();
                    }
                    if (isSubViewShow) {
                        im_subvideoCloseTeacher.setVisibility(View.VISIBLE);
                    } else {
                        im_closeTeacher.setVisibility(View.VISIBLE);
                    }
                    // The close button shows and then hides after three seconds unless tapped
                    // again.
                    startVanishTimer();
                }
            });
            // Set at once, before the posted UI work runs.
            videoWindowStatus = true;
        } else if (id == R.id.activity_gensee_video_close_teacher) {
            StatService.trackCustomEvent(this, "v2.6.1class-closesmallwindow");
            View closetempView1 = rl_window.getChildAt(0);
            if (closetempView1 != null) {
                if (closetempView1.equals(videoView)) {
                    sdkPresenter.setUnDisplay();
                }
            }
            hideVideoContainer();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    im_openTeacher.setVisibility(View.VISIBLE);
                    if (floatFragment != null) {
                        floatFragment.hideVideoChange();
                    }
                }
            });
            videoWindowStatus = false;
        } else if (id == R.id.activity_gensee_video_guide_the_figure_choose_line) {
            // Guide step one hides itself and reveals step two.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rl_chooseLine.setVisibility(View.GONE);
                    rl_closeVideo.setVisibility(View.VISIBLE);
                }
            });
        } else if (id == R.id.activity_gensee_video_guide_the_figure_close_video) {
            // Guide step two hides itself and reveals step three.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rl_closeVideo.setVisibility(View.GONE);
                    rl_openVideo.setVisibility(View.VISIBLE);
                }
            });
        } else if (id == R.id.activity_gensee_video_guide_the_figure_open_video) {
            // The guide is marked as seen, then initFragment runs again, which rebuilds the
            // float fragment and restarts loading.
            AccountUtils.saveVideoGuideFigure(this, false);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rl_openVideo.setVisibility(View.GONE);
                    initFragment();
                }
            });
        } else if (id == R.id.activity_gensee_video_subvideo_close_teacher) {
            StatService.trackCustomEvent(this, "v2.6.1class-closesmallwindow");
            // Same as closing the small window, but for the enlarged sub-video container.
            final View closetempView2 = rl_subvideo.getChildAt(0);
            if (closetempView2 != null) {
                if (closetempView2.equals(videoView)) {
                    sdkPresenter.setUnDisplay();
                }
            }
            hideSubVideoContainer();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    im_openTeacher.setVisibility(View.VISIBLE);
                    if (floatFragment != null) {
                        floatFragment.hideVideoChange();
                    }
                }
            });
            videoWindowStatus = false;
        } else if (id == R.id.activity_gensee_video_rl_subvideo_layout) {
            L.d(TAG, "activity_gensee_video_rl_subvideo_layout");
        }
    }


    /**
     * Resets all three tabs, then colours the selected one; position must be 0 to 2.
     */
    private void switchTab(int position) {
        for (Button button : tabs) {
            button.setTextColor(Color.parseColor("#848484"));
            button.setBackgroundResource(R.drawable.activity_video_background_tab_notselect);
        }
        tabs[position].setTextColor(Color.parseColor("#ce0000"));
        tabs[position].setBackgroundResource(R.drawable.activity_video_background_tab_selected);
    }

    /**
     * Forwards a play or pause state to the controls on the UI thread when they exist.
     */
    @Override
    public void setPlayOp(final int op) {
        if (floatFragment != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    floatFragment.setPlayOp(op);
                }
            });

        }
    }

    /**
     * Updates the controls directly, without posting to the UI thread.
     */
    public void setSeekBarProgress(final int duration, final int progress) {
        if (floatFragment != null) {
            floatFragment.setSeekBarProgress(duration, progress);
        }
    }

    public void setPlayCurrtime(int currentPosition) {
        if (floatFragment != null) {
            floatFragment.setPlayCurrtime(currentPosition);
        }
    }

    /**
     * Stored in maxTime so later float fragments get the duration too; floatFragment is created in
     * onCreate, before any duration can arrive.
     */
    public void setTimeMax(int timeMax) {
        L.d(TAG, "timeMax : " + timeMax);
        L.d(TAG, "setTimeMax floatFragment : " + floatFragment);
        this.maxTime = timeMax;
        floatFragment.setVideoMaxTime(maxTime);
    }

    /**
     * The flag is recorded even when the view is missing, so rebuilt controls reflect the request.
     */
    @Override
    public void shutDanmaku() {
        isDanmaku = false;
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
     * bringToFront raises danmaku above its siblings within its current parent.
     */
    @Override
    public void showDanmaku() {
        isDanmaku = true;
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
     * Runs only when the sub layout is visible and both containers hold a view. It swaps their
     * first children, and each moved view is placed at index 0, below overlays such as danmaku.
     */
    @Override
    public void switchMainSub() {
        if (rl_mainVideo == null || rl_subvideo == null)
            return;
        if (rl_subvideoLayout.getVisibility() != View.VISIBLE || rl_mainVideo.getChildCount() < 1 || rl_subvideo.getChildCount() < 1)
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View mainTempView = rl_mainVideo.getChildAt(0);
                View subTempView = rl_subvideo.getChildAt(0);
                // The icon is chosen from the view leaving the main area.
                switchIconOfVideoAndPPT(mainTempView);
                rl_mainVideo.removeView(mainTempView);
                rl_subvideo.removeView(subTempView);
                rl_mainVideo.addView(subTempView, 0);
                rl_subvideo.addView(mainTempView, 0);

            }
        });
    }


    /**
     * Same swap as switchMainSub, between the main area and the floating window, and only while
     * the window layout is visible.
     */
    @Override
    public void switchMainFloat() {
        if (rl_mainVideo == null || rl_float == null)
            return;
        if (rl_windowLayout.getVisibility() != View.VISIBLE || rl_mainVideo.getChildCount() < 1 || rl_window.getChildCount() < 1)
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View mainTempView = rl_mainVideo.getChildAt(0);
                View windowTempView = rl_window.getChildAt(0);
                switchIconOfVideoAndPPT(mainTempView);
                rl_mainVideo.removeView(mainTempView);
                rl_window.removeView(windowTempView);
                rl_mainVideo.addView(windowTempView, 0);
                rl_window.addView(mainTempView, 0);
            }
        });
    }

    /**
     * If the video leaves the main area, the document takes its place and the icon offers the
     * teacher; otherwise the icon offers the document.
     */
    private void switchIconOfVideoAndPPT(View tempView) {
        if (tempView.equals(videoView)) {
            //切换到PPT
            im_openTeacher.setBackgroundResource(R.drawable.video_open_teacher);
            StatService.trackCustomEvent(this, "class-screentoppt");
        } else {
            im_openTeacher.setBackgroundResource(R.drawable.video_open_ppt);
            StatService.trackCustomEvent(this, "class-screentohead");
        }
    }

    @Override
    public void finishActivity() {
        onBackPressed();
    }

    @Override
    public boolean isPlaying() {
        return sdkPresenter.isPlaying();
    }

    @Override
    public void pauseVideo() {
        StatService.trackCustomEvent(this, "class-pausebutton");
        sdkPresenter.pauseVideo();
    }

    @Override
    public void startVideo() {
        StatService.trackCustomEvent(this, "class-playbutton");
        sdkPresenter.startVideo();
    }

    @Override
    public void seekTo(int position) {
        sdkPresenter.seekTo(position);
    }

    /**
     * Dragging the seek bar seeks exactly like a tap.
     */
    @Override
    public void seekToSliding(int position) {
        seekTo(position);
    }

    /**
     * Positions 1 to 4 map to normal, 1.25x, 1.5x and 2x. Example: 3 selects SPEED_150 and stores
     * 3 for rebuilt controls. Other values change nothing but are still tracked.
     */
    @Override
    public void setSpeedPlay(int position) {
        StatService.trackCustomEvent(this, "v2.6.7beisuchoose");
        if (sdkPresenter == null) {
            return;
        }
        switch (position) {
            case 1:
                speedNumber = 1;
                sdkPresenter.speedPlay(PlaySpeed.SPEED_NORMAL);
                break;
            case 2:
                speedNumber = 2;
                sdkPresenter.speedPlay(PlaySpeed.SPEED_125);
                break;
            case 3:
                speedNumber = 3;
                sdkPresenter.speedPlay(PlaySpeed.SPEED_150);
                break;
            case 4:
                speedNumber = 4;
                sdkPresenter.speedPlay(PlaySpeed.SPEED_200);
                break;
        }
    }

    public GSVideoView getVideoView() {
        return videoView;
    }

    /**
     * isShow goes straight to setVisibility, so callers pass View visibility constants.
     */
    public void showNetWorkWarning(final int isShow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rl_warning != null) {
                    rl_warning.setVisibility(isShow);
                }
            }
        });
    }

    /**
     * Volume keys go to the float fragment, whose result decides whether the key is consumed;
     * other keys take the default path.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (floatFragment != null &&
                (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE)) {
            return floatFragment.onKey(null, keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Any earlier receiver is unregistered first. The new receiver reports connectivity broadcasts
     * to sdkPresenter.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        unregisterReceiver();
        myReceiver = new ConnectionChangeReceiver();
        myReceiver.setConnectionChangeOnClickLister(sdkPresenter);
        registerReceiver(myReceiver, filter);
    }

    /**
     * Skips the call when no receiver was ever created.
     */
    private void unregisterReceiver() {
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The receiver is unregistered whenever one was registered, even if the traffic setting has
     * changed since. unregisterReceiver() skips the call when no receiver was ever created, for
     * example when a local path bypassed registration.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
        docView.destroy();
        if (sdkPresenter != null) {
            // The end position is recorded before the player is released.
            sdkPresenter.updateEndPosition();
            sdkPresenter.release();
        }
        chatFragment.onDestroyView();
        feedBackFragment.onDestroyView();
        quizzFragment.onDestroyView();
        floatFragment.onDestroyView();
    }


    /**
     * A tap on the floating window shows its close button and restarts the hide timer.
     */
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

    @Override
    public void onCloseTheCircuit() {

    }

    @Override
    public void onShowLine() {

    }

    /**
     * Only one timer is kept; each start cancels the last, so repeated taps extend the visible
     * time.
     */
    Timer timer;

    /**
     * Example: taps at 0s and 2s hide the button at 5s, because the first task is cancelled. The
     * task runs on the timer's thread, and vanish posts back to the UI thread.
     */
    public void startVanishTimer() {
        try {
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    vanish();
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the close button of whichever container holds the video when the timer fires.
     */
    public void vanish() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isSubViewShow)
                    im_subvideoCloseTeacher.setVisibility(View.GONE);
                else
                    im_closeTeacher.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the close button for the current container and restarts the three-second hide timer.
     */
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
     * Same as onclickDown, for the enlarged sub-video container.
     */
    @Override
    public void onSubVideoClickDown() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                im_subvideoCloseTeacher.setVisibility(View.VISIBLE);
            }
        });
        startVanishTimer();
    }

    /**
     * Returns true only when the focused view is an EditText and the touch is outside its bounds
     * in window coordinates; touches on the edges count as outside. Example: a field at top 1000
     * and 120px tall, touched at y 900, gives true.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        // Does nothing without a window token.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The check runs on ACTION_DOWN only, and the event is always passed on, so the tapped view
     * still receives it after the keyboard is hidden.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
