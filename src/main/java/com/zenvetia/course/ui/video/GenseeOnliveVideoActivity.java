/*
 * Runs a live lesson screen. It reads course details from one of three intent forms and passes
 * them to an SDK presenter, which starts the stream into a video view and a document view. Those
 * two content views are then moved between a main area, an embedded sub area and a floating
 * window. A control fragment over the video is rebuilt on every configuration change from state
 * fields kept here (window open, sub area in use, comments on, video opened), so it matches the
 * current layout. Under the video, a pager holds chat, quiz and feedback fragments; chat entities
 * passed to addChatMessage are collected into an adapter here, and danmaku text is drawn over the
 * video. Most public methods post their view work with runOnUiThread so they can be called from
 * any thread, and two timers hide the line-switch hint and the close buttons after a delay.
 */
package com.zenvetia.course.ui.video;

import com.zenvetia.course.ui.video.GenseeOnliveSdkPresenter;
import com.zenvetia.course.ui.video.GenseeOnliveVideoChatPresenter;
import com.zenvetia.course.ui.video.VideoActivityInterface;
import com.zenvetia.course.ui.video.VideoChatRoomFragment;
import com.zenvetia.course.ui.video.VideoControlPresenter;
import com.zenvetia.course.ui.video.VideoFeedBackFragment;
import com.zenvetia.course.ui.video.VideoFloatFragment;
import com.zenvetia.course.ui.video.VideoQuizzFragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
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

import com.gensee.callback.IChatCallBack;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.keyboard.view.R;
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
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Besides the pager and click listeners, this class implements the callbacks of both video
 * layouts, the chat fragment's send interface and the activity interface whose play, pause,
 * orientation, danmaku and swap methods appear below. Most of those calls end up in sdkPresenter
 * or in the swap helpers that move the content views between areas.
 */
public class GenseeOnliveVideoActivity extends AppCompatActivity
        implements ViewPager.OnPageChangeListener,
        View.OnClickListener,
        GenseeVideoLayout.VideoLayoutCallBack,
        SendMessageInterface,
        VideoActivityInterface,
        VideoLayout.SubVideoLayoutCallBack{

    /**
     * Builds an intent with plain extras. readIntentExtras reads these keys only when neither
     * entity extra is present. No courseStatus is put, so the status read later defaults to 1 and
     * autoplay stays on.
     */
    public static Intent newIntent(Context context,String courseOnshowId,
                                      String productionName,
                                      int teachUnitId,
                                      String quizzesGroupId,
                                      boolean courseFreeTalkTrue,
                                      int isTrainingCourse){
        Intent intent = new Intent();
        intent.setClass(context, GenseeOnliveVideoActivity.class);
        // The key is spelled "courseOnShowId" even though the parameter is courseOnshowId; the key
        // must match what readIntentExtras looks up, not the parameter name.
        intent.putExtra("courseOnShowId",courseOnshowId);
        intent.putExtra("productionName",productionName);
        intent.putExtra("teachUnitId",teachUnitId);
        intent.putExtra("quizzesGroupId",quizzesGroupId);
        intent.putExtra("courseFreeTalkTrue",courseFreeTalkTrue);
        intent.putExtra("courseisTraining",isTrainingCourse);
        return intent;
    }

    /**
     * Builds an intent from a reminding task plus a status. In readIntentExtras the task is
     * checked before any course entity, and a status other than 1 turns autoplay off and hides the
     * sub video in initContent.
     */
    public static Intent newIntent(Context context,RemindingTaskEntity entity,int status){
        Intent intent = new Intent();
        intent.setClass(context, GenseeOnliveVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("remindingTaskEntity",entity);
        bundle.putInt("courseStatus",status);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Same shape as the task form but with a course entity. The entity's training flag may be
     * null, and readIntentExtras reads a null flag as 0.
     */
    public static Intent newIntent(Context context, CourseEntity entity,int status){
        Intent intent = new Intent();
        intent.setClass(context,GenseeOnliveVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("courseEntity",entity);
        bundle.putInt("courseStatus",status);
        intent.putExtras(bundle);
        return intent;
    }

    @BindView(R.id.video_view)
    GSVideoView videoView;
    @BindView(R.id.ViewPager_gensee_online)
    ViewPager viewPager;
    @BindView(R.id.rl_chooseLine)
    LinearLayout rlChooseLayout;
    @BindView(R.id.im_control)
    ImageView im_openTeacher;
    @BindView(R.id.im_closeTeacher)
    ImageView im_closeTeacher;
    @BindView(R.id.im_subvideoCloseTeacher)
    ImageView im_subvideoCloseTeacher;
    @BindView(R.id.showChooseLineLayout)
    LinearLayout showChooswLayout;
    @BindView(R.id.rl_mainVideo)
    RelativeLayout rl_mainVideo;
    @BindView(R.id.rl_subvideo)
    RelativeLayout rl_subvideo;
    @BindView(R.id.rl_window)
    RelativeLayout rl_window;
    @BindView(R.id.rl_subvideoLayout)
    VideoLayout rl_subvideoLayout;
    @BindView(R.id.rl_windowLayout)
    GenseeVideoLayout rl_windowLayout;
    @BindView(R.id.rl_float)
    RelativeLayout rl_float;
    @BindView(R.id.rl_warning)
    LinearLayout rl_warning;
    @BindView(R.id.rl_chooseLine_cnc)
    RelativeLayout rl_chooseLine;
    @BindView(R.id.rl_closeVideo)
    RelativeLayout rl_closeVideo;
    @BindView(R.id.rl_openVideo)
    RelativeLayout rl_openVideo;
    @BindView(R.id.tx_cnc)
    TextView txCnc;
    @BindView(R.id.tx_cmc)
    TextView txCmc;
    @BindView(R.id.tx_ctc)
    TextView txCtc;
    @BindView(R.id.tx_gdctc)
    TextView txGdctc;
    @BindView(R.id.tx_usa)
    TextView txUsa;
    @BindView(R.id.tx_gwbn)
    TextView txGwbn;
    @BindView(R.id.showChooseText)
    TextView showChooseText;
    @BindView(R.id.main_view)
    GSDocViewGx docView;
    @BindView(R.id.rl_whole)
    RelativeLayout rlWhole;
    @BindView(R.id.progressBar_loading)
    ProgressBar progressBar_loading;
    @BindView(R.id.immediately_layout)
    RelativeLayout immediately_layout;
    @BindView(R.id.immediately_image)
    ImageView immediately_image;
    @BindView(R.id.immediately_text)
    TextView immediately_text;
    @BindView(R.id.tab_chat)
    Button tabChat;
    @BindView(R.id.tab_quizz)
    Button tabQuizz;
    @BindView(R.id.tab_feedback)
    Button tabFeedBack;
    @BindView(R.id.ll_switches)
    LinearLayout ll_switches;
    @BindView(R.id.main_view_danmaku)
    DanmakuView danmakuView;

    /**
     * Timer for hiding the line-switch hint. It is non-null only while a hide is pending;
     * scheduleHintHide checks that to avoid starting a second timer.
     */
    Timer hintTimer;

    /**
     * Created on the first onStart, enabled on every onStart and disabled in onStop, so sensor
     * updates reach controlPresenter only while the activity is visible.
     */
    private OrientationEventListener orientationListener;

    private VideoFloatFragment floatFragment;
    private VideoChatRoomFragment chatRoomFragment;
    private VideoQuizzFragment quizzFragment;
    private VideoFeedBackFragment feedBackFragment;
    private GenseeOnliveVideoChatPresenter chatPresenter;
    private GenseeOnliveSdkPresenter sdkPresenter;
    private VideoControlPresenter controlPresenter;
    private GenseeVideoChatRoomAdapter chatRoomAdapter;
    private RemindingTaskEntity reminderTask;
    private CourseEntity courseEntity;

    private List<GenseeChatEntity> chatEntities;
    private ConnectionChangeReceiver connectionReceiver;
    /**
     * Cleared by readIntentExtras when the course status is not 1. enableAutoPlay sets it back.
     */
    private boolean autoPlay = true;
    /**
     * Defaults to 1 when the intent carries no status. Only a status of 1 keeps autoplay on and
     * leaves the sub video visible for entity-based intents.
     */
    public int courseStatus = 1;
    private String courseOnShowId;
    private String productionName;
    private int teachUnitId;
    private String quizzesGroupId ;
    private boolean courseFreeTalk = false;
    /**
     * Set to true by onStop and cleared by onResume. The value held before each change is what
     * gets handed to sdkPresenter.setVideoLiveStatus.
     */
    public boolean wasStopped = false;
    /**
     * Passed unchanged to initRtSDK. It comes from the task, the entity (null read as 0) or the
     * "courseisTraining" extra (default 0).
     */
    private int courseTrainingType = 0;

    /**
     * The order matches the pager positions (0 chat, 1 quiz, 2 feedback), so highlightTab can
     * index this array directly with the selected page position.
     */
    private Button tabButtons[] = new Button[3];

    /**
     * Set once markVideoOpened runs while a float fragment exists. onConfigurationChanged replays
     * it into each rebuilt float fragment, so the opened state survives rotation.
     */
    private boolean successOpen = false;

    /**
     * True while the content view sits in the embedded sub area, and false once swapSubToWindow
     * has moved it to the floating window. Both swap helpers require it to be true. Click handling
     * and button hiding read it to pick which area and which close button to act on.
     */
    private boolean subVideoEmbedded = true;
    /**
     * Set false when content moves into the floating window and true when it moves back into the
     * sub area.
     */
    public boolean primaryInSub = true;
    /**
     * False after either close button is used and true after the open button. While it is true,
     * every page change pulls content back into the floating window.
     */
    private boolean videoWindowOpen = true;
    /**
     * Mirrors whether the danmaku layer was last shown or hidden; each rebuilt float fragment
     * reads it to set its danmaku toggle.
     */
    private boolean commentsEnabled = true;

    /**
     * Serves the fragments created in initContent. The adapter is attached at the end of that
     * method, after all three fragments exist, so the pager gets real fragments for positions 0 to
     * 2.
     */
    private FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position){
                case 0:
                    return chatRoomFragment;
                case 1:
                    return quizzFragment;
                case 2:
                    // The feedback page gets fresh arguments each time the pager asks for it: an
                    // online flag, the teach unit id as a string, the current status and the
                    // free-talk flag. A status change before that page is created is therefore
                    // reflected.
                    if (feedBackFragment != null){
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isOnlive",true);
                        bundle.putString("teachUnitId",teachUnitId + "");
                        bundle.putInt("status",courseStatus);
                        bundle.putBoolean("courseFreeTalkTrue",courseFreeTalk);
                        feedBackFragment.setArguments(bundle);
                    }
                    return feedBackFragment;
                default: return null;
            }
        }
    };
    /**
     * Starts false. When true, onCreate forces landscape and onStart skips the orientation
     * listener.
     */
    private boolean fullscreenMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(fullscreenMode){
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        setContentView(R.layout.activity_gensee_online);

        // Views are bound first because readIntentExtras attaches click listeners to bound views
        // and reads the main video height. initContent then needs the presenters that
        // readIntentExtras builds.
        bindViews();
        readIntentExtras();
        // When the stored guide flag is false, the first guide step is hidden. The other steps are
        // shown one after another by clicks in onClick, and the final step stores false so the
        // guide does not return.
        if(!AccountUtils.getVideoGuideFiqure(this)){
            rl_chooseLine.setVisibility(View.GONE);
        }
        initContent();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // When fullscreenMode is set, the sensor listener is never created, so the rotation is
        // left to the forced landscape.
        if(!fullscreenMode){
            if(null == orientationListener){
                initOrientationListener();
            }
            orientationListener.enable();
        }
    }

    public int getCourseStatus(){
        return courseStatus;
    }

    public void enableAutoPlay(){
        autoPlay = true;
    }

    /**
     * Reads course data from one of three sources and then builds the SDK and control presenters.
     * The presenters must exist before initContent runs, because that method passes them to the
     * doc view, the network receiver and the float fragment.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        reminderTask = intent.getParcelableExtra("remindingTaskEntity");
        courseEntity = intent.getParcelableExtra("courseEntity");
        courseStatus = intent.getIntExtra("courseStatus", 1);
        // Any status other than the default 1 means the lesson is not auto-started.
        if (courseStatus != 1)
            autoPlay = false;
        // The sources are checked in a fixed order: reminding task, then course entity, then plain
        // extras. Only the plain-extras path reads the free-talk flag, so courseFreeTalk stays
        // false for both entity forms.
        if (reminderTask != null) {
            courseOnShowId = reminderTask.getCourseOnShowId();
            productionName = reminderTask.getProductionName();
            teachUnitId = reminderTask.getCourseId();
            quizzesGroupId = reminderTask.getQuizzesGroupId();
            courseTrainingType = reminderTask.getIsTraining();
        } else if (courseEntity != null) {
            productionName = courseEntity.getProductionName();
            courseOnShowId = courseEntity.getCourseOnShowId();
            teachUnitId = courseEntity.getCourseId();
            quizzesGroupId = courseEntity.getQuizzesGroupId();
            courseTrainingType = courseEntity.getIsTraining() == null?0:courseEntity.getIsTraining();
        } else {
            courseOnShowId = intent.getStringExtra("courseOnShowId");
            productionName = intent.getStringExtra("productionName");
            // A missing teach unit id falls back to the fixed value written here rather than to 0.
            teachUnitId = intent.getIntExtra("teachUnitId", 107408);
            quizzesGroupId = intent.getStringExtra("quizzesGroupId");
            courseFreeTalk = intent.getBooleanExtra("courseFreeTalkTrue", false);
            courseTrainingType = intent.getIntExtra("courseisTraining", 0);
        }
        // The SDK presenter receives the teach unit id right after it is built, before initRtSDK
        // can run from setupDocView.
        sdkPresenter = new GenseeOnliveSdkPresenter(this);
        sdkPresenter.setTeachUnitId(teachUnitId);

        controlPresenter = new VideoControlPresenter(this);
        im_openTeacher.setOnClickListener(this);
        im_closeTeacher.setOnClickListener(this);
        im_subvideoCloseTeacher.setOnClickListener(this);
        // The window layout's maximum height is taken from the main video area's layout height as
        // it is declared in the layout, before any rotation changes it.
        rl_windowLayout.setMaxHight(rl_mainVideo.getLayoutParams().height);

        // Attaches the production name to crash reports under the "GenseeOnline" key, so a crash
        // can be matched to a lesson.
        CrashReport.putUserData(this, "GenseeOnline", productionName);

    }

    /**
     * Like the other view setters in this class, it posts to the UI thread so callers on
     * background threads can use it.
     */
    public void hideLoading(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar_loading.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Sets the placeholder image and text together on the UI thread. Visibility is controlled
     * separately by setImmediateVisibility.
     */
    public void showImmediateHint(final int id, final String text){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                immediately_image.setImageResource(id);
                immediately_text.setText(text);
            }
        });

    }

    /**
     * Any value other than VISIBLE, including INVISIBLE, is mapped to GONE. Compare
     * setWarningVisibility, which passes its value through unchanged.
     */
    public void setImmediateVisibility(final int vis){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (vis == View.VISIBLE){
                    immediately_layout.setVisibility(View.VISIBLE);
                } else {
                    immediately_layout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Public entry point for setting up the doc view. initContent calls it directly when
     * AccountUtils.getTraffic is true; otherwise the connectivity receiver route is taken.
     */
    public void initDocView() {
        setupDocView();
    }

    /**
     * After binding, every line label, tab button and guide step gets this activity as its click
     * listener, and both video layouts report touches back through their callbacks.
     */
    private void bindViews() {
        ButterKnife.bind(this);
        tabButtons[0] = tabChat;
        tabButtons[1] = tabQuizz;
        tabButtons[2] = tabFeedBack;
        txCnc.setOnClickListener(this);
        txCmc.setOnClickListener(this);
        txCtc.setOnClickListener(this);
        txUsa.setOnClickListener(this);
        txGdctc.setOnClickListener(this);
        txGwbn.setOnClickListener(this);
        for (int i = 0; i < tabButtons.length; i++){
            tabButtons[i].setOnClickListener(this);
        }
        rl_chooseLine.setOnClickListener(this);
        rl_closeVideo.setOnClickListener(this);
        rl_openVideo.setOnClickListener(this);
        rl_subvideoLayout.setCallBack(this);
        rl_windowLayout.setCallBack(this);
    }

    private void initContent() {
        // With no live id, the loading bar is hidden straight away and the longer hint is shown,
        // because setupDocView will not start the SDK. With an id, loading continues under the
        // short hint.
        if (TextUtils.isEmpty(courseOnShowId)){
            hideLoading();
            showImmediateHint(R.drawable.course_icon_preview, "课程即将开始,请先预习课件");
        } else {
            showImmediateHint(R.drawable.course_icon_preview, "课程即将开始");
        }

        // For intents built from a task or course entity, any status other than 1 hides the sub
        // video and the danmaku layer. Plain-extras intents keep it, since they carry no status.
        if ((reminderTask != null || courseEntity != null) && courseStatus != 1) {
            setSubVideoVisible(false);
        }
        setImmediateVisibility(View.VISIBLE);
        // The doc view and SDK start now only when AccountUtils.getTraffic is true. Otherwise a
        // connectivity receiver is registered with sdkPresenter as its listener, and onDestroy
        // applies the same check to unregister it.
        if (AccountUtils.getTraffic(this)) {
            initDocView();
        } else registerNetworkReceiver();
        floatFragment = new VideoFloatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("courseName", productionName);
        floatFragment.setArguments(bundle);
        floatFragment.setCallBack(controlPresenter);
        floatFragment.setVideoName(productionName);
        floatFragment.setOnlive();
        // The float fragment goes through the platform fragment manager, while the pager uses the
        // support manager. commitAllowingStateLoss lets the commit go ahead even if the activity
        // state has already been saved.
        getFragmentManager().beginTransaction().replace(rl_float.getId(), floatFragment)
                .commitAllowingStateLoss();
        chatRoomFragment = new VideoChatRoomFragment();
        chatRoomFragment.setOnlive();
        chatRoomFragment.setSendMessageInterface(this);
        quizzFragment = new VideoQuizzFragment();
        quizzFragment.setQuizzes(teachUnitId,quizzesGroupId);
        feedBackFragment = new VideoFeedBackFragment();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // A limit of 3 keeps all three pages alive, so the chat fragment keeps its adapter and
        // list position while other tabs are viewed.
        viewPager.setOffscreenPageLimit(3);
        // Runs at the end, so the content view starts out in the floating window whenever the sub
        // area already holds a child. It also hides danmaku at startup.
        changeSubViewSmall();
    }

    public boolean isCourseFreeTalk() {
        return courseFreeTalk;
    }

    /**
     * Sets a flag directly on controlPresenter. How it is used is decided by that presenter.
     */
    public void enableVideoControl(){
        controlPresenter.isNOSuccess = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen stays on from onResume until onStop clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // After a stop, the presenter gets true here. Together with onStop this yields false on
        // the first stop and true on each resume, and then alternates in that order.
        if (wasStopped) {
            sdkPresenter.setVideoLiveStatus(wasStopped);
            wasStopped = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public String getProductionName() {
        return productionName;
    }

    @Override
    protected void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The listener may still be null if fullscreenMode kept onStart from creating it.
        if (orientationListener != null)
            orientationListener.disable();
        // The flag is passed before it is set, so the first stop sends false. wasStopped is then
        // raised so the next onResume knows a stop happened.
        sdkPresenter.setVideoLiveStatus(wasStopped);
        wasStopped = true;
    }

    private void setupDocView() {
        // The doc view is always styled and wired to sdkPresenter for clicks. The SDK itself is
        // started only when a live id exists, which matches the hint chosen in initContent.
        docView.showFillView();
        docView.setBackgroundColor(getResources().getColor(R.color.white));
        docView.setOnDocViewClickedListener(sdkPresenter);
        if (!TextUtils.isEmpty(courseOnShowId))
            sdkPresenter.initRtSDK(courseOnShowId, videoView, docView, courseTrainingType);
    }

    public GSDocViewGx getDocView() {
        return docView;
    }

    /**
     * Forwards a raw frame, its size and its timestamp to the video view. Frames are dropped if
     * the view is not bound.
     */
    public void pushVideoFrame(byte[] data, int size, int timeStamp) {
        if (videoView != null) {
            videoView.onReceiveFrame(data, size, timeStamp);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only on the same condition under which initContent registered.
        // unregisterNetworkReceiver also skips the call when no receiver was ever created.
        if (!AccountUtils.getTraffic(this))
            unregisterNetworkReceiver();
    }

    @Override
    public void setOrientation(final int orientation) {
        // The portrait request counts as "restore screen". Any other value is logged as going
        // fullscreen.
        if(orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            UserActionStatisticUtil.recordAction(this, "click_restore_screen", "livepage", teachUnitId);
        }
        else {
            UserActionStatisticUtil.recordAction(this, "click_fullscreen", "livepage", teachUnitId);
        }
        // The statistic is recorded on the calling thread, but the requested orientation is
        // applied on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setRequestedOrientation(orientation);
            }
        });
    }

    private void initOrientationListener(){
        // Every orientation reading in degrees is passed to controlPresenter, which decides
        // whether to rotate.
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                controlPresenter.handleOrientationChanged(orientation);
            }
        };
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RelativeLayout.LayoutParams lp;
        // In portrait the main area gets a fixed height of 260 dp at full width. The danmaku view
        // is moved out of the main area and placed in the whole layout directly below it, with the
        // same size.
        if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
            lp = (RelativeLayout.LayoutParams) rl_mainVideo.getLayoutParams();
            int newHeight = (int) Utils.dip2px(this, 260f);
            lp.height = newHeight;
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            rl_mainVideo.setLayoutParams(lp);
            // The view is removed from rl_mainVideo and then from whatever parent it still has. A
            // view that still has a parent cannot be added to another one, so addView would fail
            // without these removals.
            rl_mainVideo.removeView(danmakuView);
            ViewParent parent = danmakuView.getParent();
            if(parent != null){
                ((ViewGroup)parent).removeView(danmakuView);
            }
            rlWhole.addView(danmakuView);
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(lp.width,lp.height);
            lp1.addRule(RelativeLayout.BELOW,rl_mainVideo.getId());
            danmakuView.setLayoutParams(lp1);
            // When content is in the floating window rather than the sub area, danmaku stays
            // hidden in portrait.
            if (!subVideoEmbedded)
                shutDanmaku();
        } else if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {

            lp = (RelativeLayout.LayoutParams) rl_mainVideo.getLayoutParams();

            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;

            rl_mainVideo.setLayoutParams(lp);
            rlWhole.removeView(danmakuView);
            ViewParent parent = danmakuView.getParent();
            if(parent != null){
                ((ViewGroup)parent).removeView(danmakuView);
            }
            // In landscape the danmaku view goes back inside the main area at index 2, above the
            // first children. This keeps the video or doc view at index 0, which is where the swap
            // methods read it.
            rl_mainVideo.addView(danmakuView,2);
            danmakuView.setLayoutParams(lp);

        }
        // A new float fragment is built and given all saved state (duration, danmaku, window and
        // sub-area flags, whether the video opened) as setters and arguments. It then replaces the
        // old one, so the controls match the new orientation.
        floatFragment = new VideoFloatFragment();
        floatFragment.setCallBack(controlPresenter);
        floatFragment.setVideoMaxTime(controlPresenter.getWholeDuration());
        // commentsEnabled is true while the danmaku view is visible, because showDanmaku sets it
        // and shows danmaku.
        floatFragment.setDanmakuOn(commentsEnabled);
        floatFragment.setVideoName(productionName);
        floatFragment.setVideoWindowStatus(videoWindowOpen);
        floatFragment.setIsSubBig(subVideoEmbedded);
        floatFragment.setOnlive();
        if (successOpen)
            floatFragment.setOnOpenVideo(true);
        Bundle bundle = new Bundle();
        bundle.putInt("duration", controlPresenter.getWholeDuration());
        bundle.putString("courseName", productionName);
        bundle.putBoolean("successOpen", successOpen);
        bundle.putBoolean("videoWindow", videoWindowOpen);
        floatFragment.setArguments(bundle);
        getFragmentManager().beginTransaction().replace(rl_float.getId(), floatFragment)
                .commitAllowingStateLoss();
        // While playing, the pause icon and seek bar are restored. The seek bar is updated only
        // when the total duration is positive.
        if (sdkPresenter.isPlaying()) {
            setPlayOp(R.drawable.ic_pause);
            int playerStatus = sdkPresenter.getCurrentPosition();
            if (sdkPresenter.getWholeDuration() > 0) {
                setFloatSize(sdkPresenter.getWholeDuration(), playerStatus);
                updateFloatStatus(playerStatus);
            }
        }
    }

    /**
     * Has no effect until the float fragment exists. Once it runs, successOpen stays true for
     * later rebuilds.
     */
    public void markVideoOpened(){
        if (floatFragment != null){
            successOpen = true;
            floatFragment.setOnOpenVideo(true);
        }
    }

    /**
     * Created on the first request and then reused, so every caller gets the same chat presenter
     * instance.
     */
    public IChatCallBack getChatCallBack() {
        if (chatPresenter == null)
            chatPresenter = new GenseeOnliveVideoChatPresenter(this);
        return chatPresenter;
    }

    /**
     * Listens for the connectivity-change broadcast and hands each change to sdkPresenter through
     * the receiver's listener.
     */
    private void registerNetworkReceiver(){
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        connectionReceiver = new ConnectionChangeReceiver();
        connectionReceiver.setConnectionChangeOnClickLister(sdkPresenter);
        registerReceiver(connectionReceiver,filter);
    }

    private void unregisterNetworkReceiver(){
        if (connectionReceiver != null)
            unregisterReceiver(connectionReceiver);

    }

    /**
     * A null fragment or a null adapter makes this a no-op. Otherwise the adapter is attached on
     * the UI thread.
     */
    public void setChatAdapter(final BaseAdapter adapter) {
        if (chatRoomFragment != null) {
            if (adapter != null){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chatRoomFragment.setOnChatAdapter(adapter);
                    }
                });
            }

        }
    }

    /**
     * Null entities are ignored. The first message creates the adapter, is added on the calling
     * thread and is handed to the fragment through setChatAdapter. Later messages are added and
     * announced on the UI thread. Example: the third message makes the list size 3, so the
     * fragment selects position 2, the newest row.
     */
    public void addChatMessage(final GenseeChatEntity entity) {
        if (entity != null) {
            if (chatEntities == null)
                chatEntities = new ArrayList<>();
            if (chatRoomAdapter == null) {
                chatRoomAdapter = new GenseeVideoChatRoomAdapter(this);
                chatEntities.add(entity);
                chatRoomAdapter.setChatList(chatEntities);
                setChatAdapter(chatRoomAdapter);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chatEntities.add(entity);
                        chatRoomAdapter.notifyDataSetChanged();
                        if (chatRoomFragment != null && chatEntities.size() > 1)
                            chatRoomFragment.setSelection(chatEntities.size() - 1);
                    }
                });
            }
        }
    }

    /**
     * Null or empty codes do nothing. A known code colours its label with the chosen colour and
     * the other five white. An unknown non-empty code leaves the colours as they were but still
     * shows the line layout.
     */
    public void highlightLine(final String s) {
        if (!TextUtils.isEmpty(s)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (s.equals("cnc")) {
                        txCnc.setTextColor(getResources().getColor(R.color.chosen));
                        txCmc.setTextColor(getResources().getColor(R.color.white));
                        txCtc.setTextColor(getResources().getColor(R.color.white));
                        txUsa.setTextColor(getResources().getColor(R.color.white));
                        txGdctc.setTextColor(getResources().getColor(R.color.white));
                        txGwbn.setTextColor(getResources().getColor(R.color.white));
                    } else if (s.equals("cmc")) {
                        txCnc.setTextColor(getResources().getColor(R.color.white));
                        txCmc.setTextColor(getResources().getColor(R.color.chosen));
                        txCtc.setTextColor(getResources().getColor(R.color.white));
                        txUsa.setTextColor(getResources().getColor(R.color.white));
                        txGdctc.setTextColor(getResources().getColor(R.color.white));
                        txGwbn.setTextColor(getResources().getColor(R.color.white));
                    } else if (s.equals("ctc")) {
                        txCnc.setTextColor(getResources().getColor(R.color.white));
                        txCmc.setTextColor(getResources().getColor(R.color.white));
                        txCtc.setTextColor(getResources().getColor(R.color.chosen));
                        txUsa.setTextColor(getResources().getColor(R.color.white));
                        txGdctc.setTextColor(getResources().getColor(R.color.white));
                        txGwbn.setTextColor(getResources().getColor(R.color.white));
                    } else if (s.equals("usa")) {
                        txCnc.setTextColor(getResources().getColor(R.color.white));
                        txCmc.setTextColor(getResources().getColor(R.color.white));
                        txCtc.setTextColor(getResources().getColor(R.color.white));
                        txUsa.setTextColor(getResources().getColor(R.color.chosen));
                        txGdctc.setTextColor(getResources().getColor(R.color.white));
                        txGwbn.setTextColor(getResources().getColor(R.color.white));
                    } else if (s.equals("gdctc")) {
                        txCnc.setTextColor(getResources().getColor(R.color.white));
                        txCmc.setTextColor(getResources().getColor(R.color.white));
                        txCtc.setTextColor(getResources().getColor(R.color.white));
                        txUsa.setTextColor(getResources().getColor(R.color.white));
                        txGdctc.setTextColor(getResources().getColor(R.color.chosen));
                        txGwbn.setTextColor(getResources().getColor(R.color.white));
                    } else if (s.equals("gwbn")) {
                        txCnc.setTextColor(getResources().getColor(R.color.white));
                        txCmc.setTextColor(getResources().getColor(R.color.white));
                        txCtc.setTextColor(getResources().getColor(R.color.white));
                        txUsa.setTextColor(getResources().getColor(R.color.white));
                        txGdctc.setTextColor(getResources().getColor(R.color.white));
                        txGwbn.setTextColor(getResources().getColor(R.color.chosen));
                    }
                    rlChooseLayout.setVisibility(View.VISIBLE);
                }
            });
        }

    }

    /**
     * Maps a line code to the label that onClick also passes to chooseLineLandNum. For example,
     * "ctc" gives the same text used in the ctc click case. Null, empty or unknown codes give an
     * empty string.
     */
    public String getLineName(String s) {

            if (TextUtils.isEmpty(s)) {
                return "";
            }
            if (s.equals("cnc")){
                return "移动";
            } else if (s.equals("cmc")){
                return "联通";
            } else if (s.equals("ctc")){
                return "电信";
            } else if (s.equals("usa")){
                return "海外";
            }else if (s.equals("gdctc")){
                return "南方电信";
            } else if (s.equals("gwbn")){
                return "长城宽带";
            }


        return "";
    }



    /**
     * Ignores null text. The string is queued on the danmaku view whether or not that view is
     * currently visible.
     */
    public void sendDanmaku(String string) {
        if (danmakuView != null && string != null)
            danmakuView.addSubText(string);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Selecting any page recolours the tabs. If the floating window is open, it also snaps back
     * below the main area, takes the content from the sub area, and the float fragment is told it
     * is in the small state.
     */
    @Override
    public void onPageSelected(int position) {
        highlightTab(position);
        if (videoWindowOpen){
            moveWindowToOrigin();
            swapSubToWindow();
            if (floatFragment != null)
                floatFragment.selectChangeBigOrSmall(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Reports whether content sits in the embedded sub area rather than the floating window.
     */
    @Override
    public boolean getIsSubViewShow() {
        return subVideoEmbedded;
    }

    @Override
    public void changeSubViewSmall() {
        // Moves content into the floating window and then hides danmaku. This runs even when the
        // swap's conditions fail, so the comments are hidden regardless.
        swapSubToWindow();
        shutDanmaku();
    }

    @Override
    public void changeSubViewBig() {
        // The flag must be set before the swap, because swapWindowToSub proceeds only when
        // subVideoEmbedded is true.
        subVideoEmbedded = true;
        swapWindowToSub();
        showDanmaku();
    }

    /**
     * Shows or hides the sub area and the danmaku layer together. commentsEnabled is not changed.
     */
    public void setSubVideoVisible(final boolean vis){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (vis){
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
     * Returns primaryInSub, which the swaps set to true when content is in the sub area and to
     * false when it is in the floating window.
     */
    public boolean isPrimaryVideoShown(){
        return primaryInSub;
    }

    //把sub中的视图移到window中
    private void swapSubToWindow() {
        // Runs only when the sub area has a child and content is still marked as embedded, so a
        // second call after the move does nothing.
        if (rl_subvideo != null && rl_window != null && rl_subvideo.getChildCount() != 0 && subVideoEmbedded) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    primaryInSub = false;
                    // Position offsets left on the child from the sub area are reset to 0 before
                    // it is placed in the window.
                    View child = rl_subvideo.getChildAt(0);
                    child.setX(0);
                    child.setY(0);
                    rl_subvideo.removeView(child);
                    subVideoEmbedded = false;
                    rl_subvideoLayout.setVisibility(View.GONE);
                    shutDanmaku();
                    // The window is emptied so the moved view is its only child at index 0, which
                    // is the child the close handler and switchMainFloat read.
                    rl_window.removeAllViews();
                    rl_window.addView(child, 0);
                    rl_windowLayout.setVisibility(View.VISIBLE);
                    // The window's close button starts hidden; onclickDown shows it and starts the
                    // 3-second hide timer.
                    im_closeTeacher.setVisibility(View.GONE);
                }
            });
        }
    }

    private void swapWindowToSub() {
        // The same guard as swapSubToWindow applies, except the window must hold a child. Callers
        // must set subVideoEmbedded to true first.
        if (rl_subvideo != null && rl_window != null && rl_window.getChildCount() != 0 && subVideoEmbedded) {
            showDanmaku();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    primaryInSub = true;
                    View child = rl_window.getChildAt(0);
                    rl_window.removeView(child);
                    rl_windowLayout.setVisibility(View.GONE);
                    // The sub area is emptied before the child is added, so the moved view is its
                    // only child at index 0. The close and open handlers and switchMainSub read
                    // that index.
                    rl_subvideo.removeAllViews();
                    rl_subvideo.addView(child, 0);
                    rl_subvideoLayout.setVisibility(View.VISIBLE);
                    im_subvideoCloseTeacher.setVisibility(View.GONE);
                    showDanmaku();
                }
            });
        }
    }

    /**
     * Puts the floating window at x 0 and at a y equal to the main area's layout height, which is
     * directly below the main area.
     */
    public void moveWindowToOrigin(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rl_windowLayout.setX(0);
                rl_windowLayout.setY(rl_mainVideo.getLayoutParams().height);
            }
        });
    }

    //View.OnClickListener

    @Override
    public void onClick(View v) {
        // Tab clicks log statistics and change the page. The resulting onPageSelected then
        // recolours the tabs and may move the content.
        switch (v.getId()){
            case R.id.activity_gensee_video_tab_chat:
                StatService.trackCustomEvent(this,"class-chatTAB");
                UserActionStatisticUtil.recordAction(this,"choose_chattable", "livepage", teachUnitId);
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.activity_gensee_video_tab_quizz:
                StatService.trackCustomEvent(this,"class-examTAB");
                UserActionStatisticUtil.recordAction(this,"choose_commenttable", "livepage", teachUnitId);
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.activity_gensee_video_tab_feedback:
                StatService.trackCustomEvent(this,"class-evaluateTAB");
                UserActionStatisticUtil.recordAction(this,"choose_stktable", "livepage", teachUnitId);
                viewPager.setCurrentItem(2, true);
                break;
            // Closing the floating window pauses display only when its child is the video view,
            // and logs a video close. Any other child is logged as a doc close. In both cases the
            // window is hidden and the open button is shown.
            case R.id.activity_gensee_video_close_teacher:
                StatService.trackCustomEvent(this,"v2.6.1class-closesmallwindow");
                View child2 = rl_window.getChildAt(0);
                if (child2 != null && child2.equals(videoView)){
                    sdkPresenter.setUnDisplay();
                    UserActionStatisticUtil.recordAction(this, "closevideo", "livepage", teachUnitId);
                } else if (child2 != null){
                    UserActionStatisticUtil.recordAction(this, "closeppt", "livepage", teachUnitId);
                }
                hideWindowLayout();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        im_openTeacher.setVisibility(View.VISIBLE);
                        if (floatFragment != null)
                            floatFragment.hideVideoChange();
                    }
                });
                videoWindowOpen = false;
                break;
            // Same steps as the window close, but the sub area's child is checked, and hiding the
            // sub area also hides danmaku.
            case R.id.activity_gensee_video_subvideo_close_teacher:
                StatService.trackCustomEvent(this,"v2.6.1class-closesmallwindow");
                View subChild = rl_subvideo.getChildAt(0);
                if (subChild != null && subChild.equals(videoView)){
                    sdkPresenter.setUnDisplay();
                    UserActionStatisticUtil.recordAction(this, "closevideo", "livepage", teachUnitId);
                } else if (subChild != null){
                    UserActionStatisticUtil.recordAction(this, "closeppt", "livepage", teachUnitId);
                }
                hideSubLayout();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        im_openTeacher.setVisibility(View.VISIBLE);
                        if (floatFragment != null)
                            floatFragment.hideVideoChange();
                    }
                });
                videoWindowOpen = false;
                break;
            case R.id.activity_gensee_video_open_teacher_window_image:
                StatService.trackCustomEvent(this,"v2.6.1class-opensmallwindow");
                // What is counted and resumed depends on the child of whichever area is in use,
                // the sub area or the floating window.
                View child1 = subVideoEmbedded ? rl_subvideo.getChildAt(0) : rl_window.getChildAt(0);
                if (child1 != null && child1.equals(videoView)){
                    sdkPresenter.setDisplay();
                    UserActionStatisticUtil.recordAction(this, "enablevideo", "livepage", teachUnitId);
                } else if (child1 != null) {
                    UserActionStatisticUtil.recordAction(this, "enableppt", "livepage", teachUnitId);
                }

                // The area that was closed earlier is shown again, and its own close button is
                // shown and set to hide after 3 seconds.
                if (subVideoEmbedded)
                    showSubLayout();
                else showWindowLayout();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        im_openTeacher.setVisibility(View.GONE);
                        if (floatFragment != null)
                            floatFragment.showVideoChange();
                        if (subVideoEmbedded)
                            im_subvideoCloseTeacher.setVisibility(View.VISIBLE);
                        else
                            im_closeTeacher.setVisibility(View.VISIBLE);
                        scheduleHideButtons();

                    }
                });
                videoWindowOpen = true;
                break;
            // First guide step: tapping it hides it and shows the close-video step.
            case R.id.activity_gensee_video_guide_the_figure_choose_line:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rl_chooseLine.setVisibility(View.GONE);
                        rl_closeVideo.setVisibility(View.VISIBLE);
                    }
                });
                break;
            // Second guide step: it leads to the open-video step.
            case R.id.activity_gensee_video_guide_the_figure_close_video:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rl_closeVideo.setVisibility(View.GONE);
                        rl_openVideo.setVisibility(View.VISIBLE);
                    }
                });
                break;
            // Last guide step: storing false here makes onCreate hide the guide on later visits.
            case R.id.activity_gensee_video_guide_the_figure_open_video:
                AccountUtils.saveVideoGuideFigure(this,false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rl_openVideo.setVisibility(View.GONE);
                    }
                });
                break;
            // Each line label sends its code and display label to sdkPresenter, then closes the
            // picker. The result is reported back through showSwitchingLine and related methods.
            case R.id.choose_line_cnc_land:
                UserActionStatisticUtil.recordAction(this, "choose_line", "livepage", teachUnitId);
                if (sdkPresenter != null)
                    sdkPresenter.chooseLineLandNum("cnc","移动");
                hideChooseLayout();
                break;
            case R.id.choose_line_cmc_land:
                UserActionStatisticUtil.recordAction(this, "choose_line", "livepage", teachUnitId);
                if (sdkPresenter != null)
                    sdkPresenter.chooseLineLandNum("cmc","联通");
                hideChooseLayout();
                break;
            case R.id.choose_line_ctc_land:
                UserActionStatisticUtil.recordAction(this, "choose_line", "livepage", teachUnitId);
                if (sdkPresenter != null)
                    sdkPresenter.chooseLineLandNum("ctc","电信");
                hideChooseLayout();
                break;
            case R.id.choose_line_usa_land:
                UserActionStatisticUtil.recordAction(this, "choose_line", "livepage", teachUnitId);
                if (sdkPresenter != null)
                    sdkPresenter.chooseLineLandNum("usa","海外");
                hideChooseLayout();
                break;
            case R.id.choose_line_gdctc_land:
                UserActionStatisticUtil.recordAction(this, "choose_line", "livepage", teachUnitId);
                if (sdkPresenter != null)
                    sdkPresenter.chooseLineLandNum("gdctc","南方电信");
                hideChooseLayout();
                break;
            case R.id.choose_line_gwbn_land:
                UserActionStatisticUtil.recordAction(this, "choose_line", "livepage", teachUnitId);
                if (sdkPresenter != null)
                    sdkPresenter.chooseLineLandNum("gwbn","长城宽带");
                hideChooseLayout();
                break;
            default: break;
        }
    }

    /**
     * Only toggles visibility; the child and position of the floating window are left as they are.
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
    //显示第二视频窗口
    public void showSubLayout() {
        // Showing the sub area also turns on danmaku and records the enable action.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rl_subvideoLayout.setVisibility(View.VISIBLE);
                showDanmaku();
            }
        });

    }
    //隐藏第二视频窗口
    public void hideSubLayout() {
        // Hiding the sub area also turns off danmaku and records the close action.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rl_subvideoLayout.setVisibility(View.GONE);
                shutDanmaku();
            }
        });

    }

    /**
     * Used after a line is picked and when the control fragment closes the picker through
     * onCloseTheCircuit.
     */
    public void hideChooseLayout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rlChooseLayout.setVisibility(View.GONE);
            }
        });

    }

    public void showSwitchingLine(final String s) {
        // Shows the switch banner with the target label. The banner stays up until
        // showSwitchedLine or showAutoLineSelected schedules its hide.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showChooswLayout.setVisibility(View.VISIBLE);
                showChooseText.setText("正在切换到" + s + ",请稍等...");
            }
        });

    }

    public void showSwitchedLine(final String s) {
        // Replaces the banner text with the success message and starts the hide timer.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showChooseText.setText("您已成功切换到" +s);
                scheduleHintHide();
            }
        });
    }

    public void showAutoLineSelected(final String s) {
        // Used when the requested line is full and another line was assigned. The banner names
        // that line and is hidden after the timer.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showChooseText.setText("您所选择的线路已满,已为您自动选择了最优线路"+s);
                scheduleHintHide();
            }
        });
    }

    /**
     * Clearing the field lets the next scheduleHintHide create a new timer.
     */
    public  void cancelHintTimer(){
        if(null != hintTimer){
            hintTimer.cancel();
            hintTimer = null;
        }
    }

    private void scheduleHintHide(){
        // If a hide is already pending, the call is ignored, so the earlier schedule is not
        // restarted.
        if(null == hintTimer){
            hintTimer = new Timer();
            // Scheduled with a 1000 ms delay and a 1000 ms period, but the first tick hides the
            // banner and cancels the timer. In effect the banner goes away once, about one second
            // later.
            hintTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showChooswLayout.setVisibility(View.GONE);
                            cancelHintTimer();
                        }
                    });
                }
            },1000,1000);
        }
    }

    private void highlightTab(int i){
        for (int j = 0; j < tabButtons.length; j++){
            // Every tab is reset to the grey colour and unselected background, then the tab at the
            // page index is given the red colour and selected background.
            tabButtons[j].setTextColor(Color.parseColor("#848484"));
            tabButtons[j].setBackgroundResource(R.drawable.unslected);
        }
        tabButtons[i].setTextColor(Color.parseColor("#ce0000"));
        tabButtons[i].setBackgroundResource(R.drawable.selected);
    }

    @Override
    public void sendMsg(String message,String receiverId) {
        // Null messages are dropped. The receiver id is passed on as given.
        if (sdkPresenter != null && message != null) {
            sdkPresenter.sendMsg(message,receiverId);
        }
    }

    @Override
    public void setPlayOp(final int pic) {
        // Icon updates are dropped while no float fragment exists.
        if (floatFragment != null)
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    floatFragment.setPlayOp(pic);
                }
            });
    }

    public void setFloatSize(int size, int total) {
        // The first argument is passed as the total and the second as the position.
        // onConfigurationChanged calls it with the whole duration first and the current position
        // second.
        if (floatFragment != null)
            floatFragment.setSeekBarProgress(size, total);
    }

    public void updateFloatStatus(int size) {
        if (floatFragment != null)
            floatFragment.setPlayCurrtime(size);
    }

    @Override
    public void shutDanmaku() {
        // Hides the danmaku layer and marks comments disabled. It also records a "close comments" action on every call, including calls from
        // the view swaps and not only user clicks.
        commentsEnabled = false;
        UserActionStatisticUtil.recordAction(this, "click_close_comments", "livepage", teachUnitId);
        if (danmakuView != null)
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    danmakuView.setVisibility(View.GONE);
                }
            });
    }

    @Override
    public void showDanmaku() {
        // The opposite of shutDanmaku: it marks comments enabled, records the enable action on
        // every call and shows the layer.
        commentsEnabled = true;
        UserActionStatisticUtil.recordAction(this, "click_enable_comments", "livepage", teachUnitId);
        if (danmakuView != null)
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    danmakuView.setVisibility(View.VISIBLE);
                }
            });
    }

    @Override
    public void switchMainSub() {
        // Swaps only while the sub area is visible and both areas hold at least one child. The
        // child at index 0 of each is exchanged.
        if (rl_mainVideo != null && rl_subvideo != null && rl_subvideoLayout.getVisibility() == View.VISIBLE && rl_mainVideo.getChildCount() >= 1 && rl_subvideo.getChildCount() >= 1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View child1 = rl_mainVideo.getChildAt(0);
                    View child2 = rl_subvideo.getChildAt(0);
                    // The open button's icon and the logged event depend on what the main area
                    // held before the swap. If it held the video view, the main area now shows the
                    // other view, and the doc icon is set.
                    if (child1.equals(videoView)){
                        im_openTeacher.setBackgroundResource(R.drawable.video_ppt);
                        StatService.trackCustomEvent(GenseeOnliveVideoActivity.this,"class-screentoppt");
                        UserActionStatisticUtil.recordAction(GenseeOnliveVideoActivity.this, "click_change_ppt", "livepage", teachUnitId);
                    } else {
                        im_openTeacher.setBackgroundResource(R.drawable.video_teacher);
                        StatService.trackCustomEvent(GenseeOnliveVideoActivity.this,"class-screentohead");
                        UserActionStatisticUtil.recordAction(GenseeOnliveVideoActivity.this, "click_change_screen", "livepage", teachUnitId);
                    }
                    // Both children are removed before either is re-added, because a view cannot
                    // be added while it still has a parent. Inserting at index 0 keeps each below
                    // any overlay, such as the danmaku view in landscape.
                    rl_mainVideo.removeView(child1);
                    rl_subvideo.removeView(child2);
                    rl_mainVideo.addView(child2,0);
                    rl_subvideo.addView(child1,0);
                }
            });

        }
    }

    @Override
    public void switchMainFloat() {
        // This is the same swap as switchMainSub, done between the main area and the floating
        // window instead of the sub area.
        if (rl_mainVideo != null && rl_float != null && rl_windowLayout.getVisibility() == View.VISIBLE  && rl_mainVideo.getChildCount() >= 1 && rl_window.getChildCount() >= 1) {
            // Requires the floating window layout to be visible and both the main area and the
            // window to hold a child. Otherwise nothing is swapped and no event is logged.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View child1 = rl_mainVideo.getChildAt(0);
                    View child2 = rl_window.getChildAt(0);
                    if (child1.equals(videoView)){
                        im_openTeacher.setBackgroundResource(R.drawable.video_ppt);
                        StatService.trackCustomEvent(GenseeOnliveVideoActivity.this,"class-screentoppt");
                        UserActionStatisticUtil.recordAction(GenseeOnliveVideoActivity.this, "click_change_ppt", "livepage", teachUnitId);
                    } else {
                        im_openTeacher.setBackgroundResource(R.drawable.video_teacher);
                        StatService.trackCustomEvent(GenseeOnliveVideoActivity.this,"class-screentohead");
                        UserActionStatisticUtil.recordAction(GenseeOnliveVideoActivity.this, "click_change_screen", "livepage", teachUnitId);
                    }
                    rl_mainVideo.removeView(child1);
                    rl_window.removeView(child2);
                    rl_mainVideo.addView(child2,0);
                    rl_window.addView(child1,0);
                }
            });

        }
    }

    @Override
    public void finishActivity() {
        // Goes through onBackPressed, so the SDK video is ended the same way as with the back key.
        onBackPressed();
    }

    @Override
    public boolean isPlaying() {
        // Reports false when there is no SDK presenter.
        return sdkPresenter != null ? sdkPresenter.isPlaying() : false;
    }

    @Override
    public void pauseVideo() {
        Log.e("livetag","pauseVideo");
        if (sdkPresenter != null)
            sdkPresenter.pause();
    }

    @Override
    public void startVideo() {
        Log.e("livetag","startVideo");
        if (sdkPresenter != null)
            sdkPresenter.start();
    }

    @Override
    public void seekTo(int progress) {

    }

    @Override
    public void seekToSliding(int progress) {
        seekTo(progress);
    }

    @Override
    public void onShowLine() {
        // Logs the tap and asks sdkPresenter to offer network lines. The picker is filled in later
        // through highlightLine.
        StatService.trackCustomEvent(this,"v2.6.1class-xianlu");
        UserActionStatisticUtil.recordAction(this, "click_line", "livepage", teachUnitId);
        if (sdkPresenter != null)
            sdkPresenter.seleteNetwork();
    }

    @Override
    public void onCloseTheCircuit() {
        hideChooseLayout();
    }


    @Override
    public void setSpeedPlay(int speed) {

    }

    /**
     * The given visibility is applied as passed, on the UI thread, and only if the warning view is
     * bound.
     */
    public void setWarningVisibility(final int vis){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rl_warning != null)
                    rl_warning.setVisibility(vis);
            }
        });
    }

    /**
     * Asks the quiz fragment to show its quizzes again. Nothing happens before initContent creates
     * it.
     */
    public void refreshQuizz(){
        if (quizzFragment != null)
            quizzFragment.showQuizzes();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When AccountUtils.getTraffic is true, every key press calls unregisterNetworkReceiver.
        // That call does nothing if no receiver was created.
        if(AccountUtils.getTraffic(GenseeOnliveVideoActivity.this)){
            unregisterNetworkReceiver();
        }
        // The volume up, volume down and mute keys go to the float fragment, with no source
        // view, when it exists; all other keys use the default handling.
        if(floatFragment != null && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE)) {
            // The float fragment's result is returned as is, so whether the default volume
            // handling also runs depends on that fragment.
            return floatFragment.onKey(null, keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The SDK video is ended after the default back handling, on every back press.
        super.onBackPressed();
        if (sdkPresenter != null)
            sdkPresenter.endVideo();
    }

    @Override
    public void onSubVideoClickDown() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                im_subvideoCloseTeacher.setVisibility(View.VISIBLE);
            }
        });
        scheduleHideButtons();
    }

    @Override
    public void onclickDown() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                im_closeTeacher.setVisibility(View.VISIBLE);
            }
        });
        scheduleHideButtons();
    }

    /**
     * Timer for hiding the close buttons. It is replaced on every schedule, so only the latest
     * press counts.
     */
    Timer hideTimer;
    public void scheduleHideButtons(){
        try {
            // The previous countdown is cancelled and purged, so repeated presses keep pushing the
            // hide back. For example, presses at 0 s and 2 s hide the button at about 5 s, not 3
            // s.
            if (this.hideTimer != null) {
                hideTimer.cancel();
                hideTimer.purge();
            }
            this.hideTimer = new Timer();
            // The task runs on the timer's thread, so hideCloseButtons posts the actual view
            // change to the UI thread.
            this.hideTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    hideCloseButtons();
                }
            }, 3000);
        } catch (Exception ex){
            ex.printStackTrace();
        }

    }


    /**
     * Hides only the close button of the area currently in use, as chosen by subVideoEmbedded when
     * the task runs.
     */
    public void hideCloseButtons() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (subVideoEmbedded)
                    im_subvideoCloseTeacher.setVisibility(View.GONE);
                else
                    im_closeTeacher.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the close button of the area in use and starts the 3-second countdown to hide it.
     */
    public void showCloseButtonsAndSchedule(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (subVideoEmbedded)
                    im_subvideoCloseTeacher.setVisibility(View.VISIBLE);
                else
                    im_closeTeacher.setVisibility(View.VISIBLE);
            }
        });
        scheduleHideButtons();
    }

    private boolean isOutsideEditText(View v, MotionEvent event){
        // Returns false unless the focused view is an EditText, so other focused views never close
        // the keyboard.
        if (v != null && v instanceof EditText){
            int[] l = {0,0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            // Bounds come from the view's position in the window plus its size. A touch exactly on
            // an edge counts as outside. For example, with left 100 and width 200, right is 300,
            // and x = 300 is outside.
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            //点击范围在edittext外面
            return (event.getX() <= left || event.getX() >= right || event.getY() <= top || event.getY() >= bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder binder){
        // Does nothing for a null token. Otherwise it asks the input method manager to hide the
        // keyboard attached to that window.
        if (binder != null){
            InputMethodManager manager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event of a touch is checked. If the focus is in an EditText and the touch
        // lands outside it, the keyboard is hidden; the event is still dispatched normally in
        // every case.
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            View v = getCurrentFocus();
            if (isOutsideEditText(v,ev)){
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
