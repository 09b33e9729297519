/*
 * Runs one live-class screen from start to exit. onCreate binds the views, wires the tabs, reads
 * the course data from the Intent, posts a request for a sign and builds the pager fragments. The
 * sign reply calls enterLiveRoom. Launch success then calls setupLiveRoom, which subscribes to the
 * room's streams and places the PPT fragment and the single video renderer. That one renderer and
 * the PPT view then move among flWindow, rl_subvideo and flDocView as the user opens split screen,
 * swaps views or closes the window, and teacherVideoSwapped, subVideoActive and videoWindowVisible
 * track where each one is. View changes are posted with runOnUiThread, so callers on other
 * threads, such as the Timer behind the close buttons, can use the same methods.
 */
package com.zenvetia.course.ui.video;

import com.zenvetia.course.ui.video.VideoActivityInterface;
import com.zenvetia.course.ui.video.VideoChatRoomFragment;
import com.zenvetia.course.ui.video.VideoControlPresenter;
import com.zenvetia.course.ui.video.VideoFeedBackFragment;
import com.zenvetia.course.ui.video.VideoFloatFragment;
import com.zenvetia.course.ui.video.VideoQuizzFragment;

import android.content.Context;
import android.content.DialogInterface;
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
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.TextureView;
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

import com.baijiahulian.avsdk.liveplayer.ViETextureViewRenderer;
import com.baijiahulian.livecore.LiveSDK;
import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.context.LPError;
import com.baijiahulian.livecore.context.LiveRoom;
import com.baijiahulian.livecore.context.OnLiveRoomListener;
import com.baijiahulian.livecore.launch.LPLaunchListener;
import com.baijiahulian.livecore.models.LPKVModel;
import com.baijiahulian.livecore.models.imodels.ILoginConflictModel;
import com.baijiahulian.livecore.models.imodels.IMediaModel;
import com.baijiahulian.livecore.models.imodels.IMessageModel;
import com.baijiahulian.livecore.ppt.LPPPTFragment;
import com.baijiahulian.livecore.utils.LPErrorPrintSubscriber;
import com.baijiahulian.livecore.wrapper.LPPlayer;
import com.keyboard.view.R;
import com.zenvetia.core.greendao.dao.CourseEntity;
import com.zenvetia.core.greendao.dao.RemindingTaskEntity;
import com.zenvetia.core.greendao.entity.GenseeChatEntity;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.course.ui.danmaku.DanmakuView;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.course.ui.ConnectionChangeReceiver;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.zenvetia.core.util.Utils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.wxop.stat.StatService;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.observables.ConnectableObservable;

/**
 * Screen for a IxtaVan live class. It fetches a sign, enters the room through LiveSDK and hosts the
 * chat, quiz and feedback pages. It places the PPT in fl_docView and the teacher video in a
 * floating window or in split screen.
 */
public class IxtaVanOnliveVideoActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, GenseeVideoLayout.VideoLayoutCallBack,
        SendMessageInterface, VideoActivityInterface, VideoLayout.SubVideoLayoutCallBack, ConnectionChangeReceiver.ConnectionChangeOnClickLister {

    /**
     * Moved between two parents by onConfigurationChanged: it sits in rlWhole below the main video
     * in portrait, and inside rl_mainVideo over the video in landscape. Chat text reaches it
     * through sendDanmaku.
     */
    @BindView(R.id.activity_ixtavan_video_danmakuview)
    DanmakuView danmakuView;
    /**
     * Hidden by hideLoading, which initFragments calls when no room id was found. Nothing in this
     * class shows it again.
     */
    @BindView(R.id.activity_ixtavan_video_loading_image)
    ProgressBar progressBar_loading;
    /**
     * Bound to tabButtons[0], the chat page. tabQuizz and tabFeedBack fill indices 1 and 2 in
     * initTabs, in step with the pager positions.
     */
    @BindView(R.id.activity_ixtavan_video_tab_chat)
    Button tabChat;
    @BindView(R.id.activity_ixtavan_video_tab_quizz)
    Button tabQuizz;
    @BindView(R.id.activity_ixtavan_video_tab_feedback)
    Button tabFeedBack;
    /**
     * Its three pages come from pagerAdapter. Selecting a page calls onPageSelected, which
     * recolours the tabs and can move the floating window back to its default place.
     */
    @BindView(R.id.activity_ixtavan_video_viewpager)
    ViewPager viewPager;
    /**
     * Shown when the floating or split window is closed, and hidden again when tapped.
     * switchMainSub and switchMainFloat change its background to match the view currently in the
     * main area.
     */
    @BindView(R.id.activity_ixtavan_video_open_teacher_window_image)
    ImageView im_openTeacher;
    /**
     * Close button of the floating window. A touch on the window shows it, and
     * scheduleHideCloseButtons hides it 3 seconds after the last touch.
     */
    @BindView(R.id.activity_ixtavan_video_close_teacher)
    ImageView im_closeTeacher;
    /**
     * Close button of the split-screen window. It works like im_closeTeacher but acts on
     * rl_subvideo.
     */
    @BindView(R.id.activity_ixtavan_video_subvideo_close_teacher)
    ImageView im_subvideoCloseTeacher;
    /**
     * Container whose content is replaced by a new VideoFloatFragment in initFragments and on
     * every orientation change.
     */
    @BindView(R.id.activity_ixtavan_video_rl_float)
    RelativeLayout rl_float;
    /**
     * Root layout. In portrait the danmaku view is added here, placed below rl_mainVideo.
     */
    @BindView(R.id.activity_ixtavan_video_whole)
    RelativeLayout rlWhole;


    /**
     * With tcpLand, this is one of the line chooser choices. highlightLine paints the link in use
     * red and the other one white.
     */
    @BindView(R.id.choose_line_UDP_land)
    TextView udpLand;
    @BindView(R.id.choose_line_TCP_land)
    TextView tcpLand;
    @BindView(R.id.choose_line_layout)
    LinearLayout chooseLinelayout;
    /**
     * Content of the floating window. Its child 0 is either videoRenderer or the PPT view, and
     * onClick reads it to decide between a video action and a PPT action.
     */
    @BindView(R.id.activity_ixtavan_video_rl_window)
    FrameLayout flWindow;
    /**
     * Main area. pptFragment is added here in setupLiveRoom, and the swap methods exchange its
     * child 0 with the small window's child.
     */
    @BindView(R.id.activity_ixtavan_video_rl_docview)
    FrameLayout flDocView;
    /**
     * Split-screen layout, made visible by enterSubVideoMode. exitSubVideoMode checks that it has
     * children before it restores floating-window mode.
     */
    @BindView(R.id.activity_ixtavan_video_rl_subvideo_layout)
    VideoLayout fl_subvideoLayout;
    @BindView(R.id.activity_ixtavan_immediately_imageview)
    ImageView immediately_image;
    @BindView(R.id.activity_ixtavan_immediately_text)
    TextView immediately_text;
    @BindView(R.id.activity_ixtavan_video_ll_switch)
    LinearLayout ll_switches;
    /**
     * Tip layout with immediately_image and immediately_text. setImmediateVisible(0) shows it, and
     * launch success hides it with 1.
     */
    @BindView(R.id.activity_ixtavan_video_layout)
    RelativeLayout immediately_layout;


    @BindView(R.id.activity_ixtavan_video_choose_line_hand)
    ImageView showChooseLine;

    /**
     * Floating window. initTabs gives it a maximum height and registers this activity for its
     * callbacks, and resetWindowPosition moves it back under the main video.
     */
    @BindView(R.id.activity_ixtavan_video_rl_window_layout)
    GenseeVideoLayout rl_windowLayout;


    /**
     * Holds the view shown in split screen: videoRenderer, or the PPT view when
     * teacherVideoSwapped is true.
     */
    @BindView(R.id.activity_ixtavan_video_rl_subvideo)
    FrameLayout rl_subvideo;
    /**
     * Main video area. Its layout height is 260 dp in portrait and MATCH_PARENT in landscape, and
     * both initTabs and resetWindowPosition read that height.
     */
    @BindView(R.id.activity_ixtavan_video_rl_mainvideo)
    RelativeLayout rl_mainVideo;
    private VideoFeedBackFragment feedBackFragment;
    private VideoQuizzFragment quizzFragment;
    private VideoChatRoomFragment chatRoomFragment;
    /**
     * Created in loadIntentData. It receives orientation angles and float-control callbacks, and
     * its isNOSuccess flag is set on launch.
     */
    private VideoControlPresenter controlPresenter;
    /**
     * roomId is sent in the sign request, and enterLiveRoom parses it with Long.parseLong. A value
     * that is not numeric makes that call throw NumberFormatException.
     */
    private String roomId,quizzesGroupId;
    /**
     * Created when the first chat message arrives. Later messages only add to chatEntities and
     * notify it.
     */
    private GenseeVideoChatRoomAdapter chatAdapter;
    private FragmentManager fragmentManager = getSupportFragmentManager();
    private VideoFloatFragment floatFragment;
    /**
     * The same list object is handed to the adapter with setChatList, so adding to it and calling
     * notifyDataSetChanged shows new rows.
     */
    private List<GenseeChatEntity> chatEntities;
    /**
     * Copied into the feedback page's arguments as "status" when that page is first created.
     */
    public int courseStatus = 1;
    private CourseEntity courseEntity;
    private RemindingTaskEntity remindingTask;
    private String userName;
    private String userNumber;
    private boolean initialized = true;
    /**
     * Set only by the loose-extras branch of loadIntentData, so intents built by either newIntent
     * leave it false.
     */
    private boolean courseFreeTalk = false;
    private OrientationEventListener orientationListener;   //重力传感器,摇屏
    private boolean launched = false;   //是否已经加入直播间
    private List<IMediaModel> activeMediaModels = new ArrayList<IMediaModel>(); //接受老师
    private LiveRoom liveRoom;
    /**
     * Updated from the room's self-forbid stream. sendMsg checks it before every send.
     */
    private boolean selfChatForbidden = false;

    /**
     * Index i is the tab for pager position i. highlightTab and initTabs loop over all three
     * entries.
     */
    private Button[] tabButtons = new Button[3];
    /**
     * Replaced in loadIntentData whenever an Intent is present. It names the course in the float
     * fragment and in the crash report data.
     */
    private String productionName = "安卓测试";
    private boolean liveStarted = false;    //课程是否已经开始
    private boolean videoWindowVisible = true;  //视频窗口是否可见
    private LPPlayer player;    //底层音视频解码
    private LPPPTFragment pptFragment;  //直播PPT板块
    private TextureView videoRenderer;  //视频画面
    /**
     * Null until onActiveUsers finds a user with video on. The pause, resume and audio/video
     * switch methods do nothing while it is null.
     */
    private String playingUserId;

    /**
     * Page positions 0, 1 and 2 must stay in step with the tabButtons indices and the
     * setCurrentItem calls in onClick. getItem returns fragments built in initFragments, and the
     * adapter is attached only after they exist.
     */
    private FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        // Returns the fragment objects that initFragments built. It does not create new ones, so
        // each page keeps the instance this activity holds.
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = chatRoomFragment;
                    break;
                case 1:
                    fragment = quizzFragment;
                    break;
                case 2:
                    // Arguments are attached when the page is first created, so they carry
                    // courseStatus and courseFreeTalk as they stand at that moment.
                    if (feedBackFragment != null) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isOnlive", true);
                        // The int is turned into a string, so a teachUnitId of 107408 is stored as
                        // "107408".
                        bundle.putString("teachUnitId", teachUnitId + "");
                        bundle.putInt("status", courseStatus);
                        bundle.putBoolean("courseFreeTalkTrue", courseFreeTalk);
                        feedBackFragment.setArguments(bundle);
                    }
                    fragment = feedBackFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must equal tabButtons.length, because highlightTab indexes the array by page
            // position.
            return 3;
        }
    };

    /**
     * Course id from the Intent. It feeds the quizzes, the feedback arguments, every recordEvent
     * call and recordJoin.
     */
    private int teachUnitId = 0;
    /**
     * Follows showDanmaku and shutDanmaku, and is copied into each rebuilt float fragment as its
     * danmaku state.
     */
    private boolean commentsEnabled = true;
    /**
     * False while videoRenderer is in the small window and the PPT view is in flDocView. Each swap
     * flips it, and the split-screen methods use it to decide which view to move.
     */
    private boolean teacherVideoSwapped = false;
    /**
     * Chooses which dialog onTypeMobileStatus builds, and whether onTypeWifiStatus calls
     * allowMobileData.
     */
    private boolean showDataWarning = true; //是否提示非网络环境下的数据提示
    /**
     * True while split screen is active. Close-button handling, danmaku visibility and the rebuilt
     * float fragment's setIsSubBig all follow it.
     */
    private boolean subVideoActive = false;  //是否二分屏
    public boolean subVideoVisible = true;  //二分屏视频应该可见
    private boolean autoRotate = true;

    /**
     * Called from launch success. controlPresenter must already exist, which loadIntentData
     * ensures during onCreate.
     */
    public void enableControlPresenter() {
        controlPresenter.isNOSuccess = true;
    }


    /**
     * The listener is built once and enabled on every start. It forwards raw angles to
     * controlPresenter, which loadIntentData creates during onCreate, before this runs.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (orientationListener == null) {
            initOrientationListener();  //初始化监听器
        }
        orientationListener.enable();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops sensor callbacks while the activity is not visible. onStart enables the same
        // listener again.
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    private void initOrientationListener() {
        // Android reports the device angle in degrees, 0 to 359, or ORIENTATION_UNKNOWN when the
        // device lies flat. The raw value goes straight to the presenter.
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int i) {
                //摇屏的监听器
                controlPresenter.handleOrientationChanged(i);
            }
        };
    }

    /**
     * 通过课程实体类获取Intent
     */
    public static Intent newIntent(Context context, CourseEntity courseEntity, int status) {
        // The keys "courseEntity" and "courseStatus" must match the ones read back in
        // loadIntentData and elsewhere.
        Intent intent = new Intent();
        intent.setClass(context, IxtaVanOnliveVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("courseEntity", courseEntity);
        bundle.putInt("courseStatus", status);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 通过课程提醒实体类获取Intent
     */
    public static Intent newIntent(Context context, RemindingTaskEntity remindingTaskEntity, int status) {
        // Same layout as the course version, but the entity goes under "remindingTaskEntity",
        // which loadIntentData checks only when no courseEntity is present.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(context, IxtaVanOnliveVideoActivity.class);
        bundle.putParcelable("remindingTaskEntity", remindingTaskEntity);
        bundle.putInt("courseStatus", status);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 获取intent之中的数据
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The account values are read first because the sign request and the avatar key both
            // use them.
            userName = AccountUtils.getNickName(this);
            userNumber = AccountUtils.getUserId(this);
            courseEntity = intent.getParcelableExtra("courseEntity");
            remindingTask = intent.getParcelableExtra("remindingTaskEntity");
            // The source is chosen in order: a course entity, then a reminder entity, then loose
            // extras. If an Intent carries both entities, the course entity wins.
            if (courseEntity != null) {
                roomId = courseEntity.getCourseOnShowId();
                productionName = courseEntity.getCourseName();
                teachUnitId = courseEntity.getCourseId();
                quizzesGroupId = courseEntity.getQuizzesGroupId();
            } else if (remindingTask != null) {
                roomId = remindingTask.getCourseOnShowId();
                productionName = remindingTask.getCourseName();
                teachUnitId = remindingTask.getCourseId();
                quizzesGroupId = remindingTask.getQuizzesGroupId();
            } else {
                // Fallback for callers that put plain extras on the Intent. Here teachUnitId falls
                // back to 107408 when its extra is absent.
                roomId = intent.getStringExtra("courseOnShowId");
                productionName = intent.getStringExtra("productionName");
                teachUnitId = intent.getIntExtra("teachUnitId", 107408);
                quizzesGroupId = intent.getStringExtra("quizzesGroupId");
                courseFreeTalk = intent.getBooleanExtra("courseFreeTalkTrue", false);
            }
            // Built before the sign request and before initFragments, which passes this presenter
            // to the float fragment as its callback.
            controlPresenter = new VideoControlPresenter(IxtaVanOnliveVideoActivity.this);
            String positionId = Utils.getHeadPortrait(userNumber);
            // The user id is passed in the userName slot, and the avatar URL built from that id
            // fills the live_id slot. Role 0 is sent as user_role.
            requestIxtavanSign(userNumber, userName, 0 , positionId);

            // Tags crash reports with the course name under the key "IxtaVanOnline".
            CrashReport.putUserData(this, "IxtaVanOnline", productionName); //百家直播统计
        }
    }

    /**
     * 百家直播接口，获取sign
     */
    public void requestIxtavanSign(final String userName, final String userNiclaName, final int userRole, final String live_id) {
        // Posts the room and user fields to the backend. A reply with resultMessage.sign goes on
        // to enterLiveRoom with the same values, and a network error or a malformed reply shows a
        // toast. The parameters are final so the anonymous callback can capture them.
        ZenvetiaOkHttp.post().url("mobile_uc/live/getIxtavanSign.action")
                .putParams("room_id", roomId )
                .putParams("user_number", userName)
                .putParams("user_name", userNiclaName )
                .putParams("user_role", userRole)
                .putParams("user_avatar", live_id)
                .build().execute(new JSONObjectCallback2() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("jinlong", "getIxtaVanSign" + e.toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(IxtaVanOnliveVideoActivity.this, "获取sign失败,请联系技术人员", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        handleSignResponse(response, id);
                    }

                    // A null response is ignored without a message. A reply without resultMessage
                    // or sign makes getJSONObject or getString throw JSONException, which shows
                    // the failure toast.
                    public void handleSignResponse(JSONObject response, int i) {
                        if (response != null) {
                            try {
                                JSONObject resultJson = response.getJSONObject("resultMessage");
                                String sign = resultJson.getString("sign");
                                Log.d("jinlong", " userId :"+ userName + " userName: " + userNiclaName
                                        + " classNumber :" + roomId);
                                // A response that arrives after the activity started finishing
                                // does not join the room.
                                if (!IxtaVanOnliveVideoActivity.this.isFinishing()) {
                                    // The user number fills enterLiveRoom's roomNumber parameter
                                    // and the avatar URL fills positionId, keeping the order the
                                    // sign request used.
                                    enterLiveRoom(IxtaVanOnliveVideoActivity.this, roomId, userName, userNiclaName, LPConstants.LPUserType.Student, live_id, sign);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(IxtaVanOnliveVideoActivity.this, "获取sign失败,请联系技术人员", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_bai_jia_onlive_video);
        ButterKnife.bind(this);
        // The order is fixed: initTabs needs bound views, loadIntentData sets roomId,
        // productionName, teachUnitId and controlPresenter, and initFragments reads all of them.
        initTabs();
        loadIntentData();
        initFragments();
    }

    /**
     * 通过百家直播提供的方法,加入直播间
     *
     * @param context
     * @param roomIdContext
     * @param roomNumber
     * @param realName
     * @param userType
     * @param positionId
     * @param sign
     */
    public void enterLiveRoom(Context context, String roomIdContext, String roomNumber, String realName, LPConstants.LPUserType userType, String positionId, String sign) {
        // An empty or null room id stops here with a toast, and LiveSDK is never called.
        if (TextUtils.isEmpty(roomIdContext)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(IxtaVanOnliveVideoActivity.this, "播放失败，请联系技术人员", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // The LiveRoom returned here is stored at once. setupLiveRoom then assigns the
            // instance passed to onLaunchSuccess.
            liveRoom = LiveSDK.enterRoom(context, Long.parseLong(roomIdContext), roomNumber, realName, userType, positionId, sign, new LPLaunchListener() {
                @Override
                public void onLaunchSteps(int i, int i1) {
                    Log.d("jinlong", "i : " + i + " i1: " + i1);
                }

                @Override
                public void onLaunchError(final LPError lpError) {
                    // The SDK's error text is logged and shown in a toast. No retry follows.
                    Log.d("jinlong", "lpError : " + lpError.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(IxtaVanOnliveVideoActivity.this, lpError.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                // The liveRoom parameter shadows the field, and setupLiveRoom assigns it to the
                // field. liveStarted and launched are set first because onPause, onResume and the
                // split-screen and swap methods check them.
                @Override
                public void onLaunchSuccess(LiveRoom liveRoom) {
                    liveStarted = true;
                    launched = true;
                    enableControlPresenter();
                    onLiveOpened();
                    markInitialized();
                    // Hides the waiting tip that initFragments showed.
                    setImmediateVisible(1);
                    setupLiveRoom(liveRoom);
                    // statisticsType 1 marks a join that happened on a successful launch.
                    recordJoin(teachUnitId, 1);
                    // Shows the close button for the current mode and starts its 3-second hide
                    // countdown.
                    showCloseButtons();
                }
            });
        }

    }


    /**
     * chooseLinelayout's visibility is changed on the UI thread, so listener threads can call this
     * too.
     */
    public void hideLineChooser() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chooseLinelayout.setVisibility(View.GONE);
            }
        });
    }


    public void showLineChooser() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chooseLinelayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Order matters here. player must be read from the room before any subscription that calls it.
     * The renderer is added to flWindow last, and later code treats child 0 of flWindow, or of
     * rl_subvideo in split screen, as either videoRenderer or the PPT view.
     */
    public void setupLiveRoom(LiveRoom currentRoom) {
        liveRoom = currentRoom;
        player = liveRoom.getPlayer();

        // The PPT fragment is bound to the room before it is attached to flDocView.
        pptFragment = new LPPPTFragment();
        pptFragment.setLiveRoom(liveRoom);

        // A failure here is only logged and setup continues. The PPT area then stays empty.
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.activity_ixtavan_video_rl_docview, pptFragment);
            transaction.commit();
            pptFragment.setFlingEnable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //激活播放视频
        LPErrorPrintSubscriber myActiveUsers = new LPErrorPrintSubscriber<List<IMediaModel>>() {
            @Override
            public void call(List<IMediaModel> users) {
                onActiveUsers(users);
            }

            // Rebuilds the list on every emission and keeps only users whose video is on. A null
            // list clears the list and returns, leaving playingUserId at its previous value.
            public void onActiveUsers(List<IMediaModel> users) {
                activeMediaModels.clear();
                if (users == null)
                    return;
                for (IMediaModel imageModel : users) {
                    if (imageModel.isVideoOn()) {
                        activeMediaModels.add(imageModel);
                    }
                }
                // If users are present but none has video on, the method also returns here, and
                // playingUserId keeps its old value.
                if (activeMediaModels.isEmpty())
                    return;
                // The first video-on user becomes the one that pause, resume and the open/close
                // buttons act on.
                playingUserId = activeMediaModels.get(0).getUser().getUserId();

                // Example: users [A with video off, B with video and audio on] leave
                // activeMediaModels as [B]. playingUserId becomes B's id, and B's audio and video
                // are both started.
                if (activeMediaModels.get(0).isAudioOn())
                    player.playAudio(playingUserId);

                // Always true here, because activeMediaModels holds only models whose video is on.
                if (activeMediaModels.get(0).isVideoOn()) {
                    player.playVideo(playingUserId);
                }
            }
        };

        ConnectableObservable<List<IMediaModel>> myActiveUsersObservable = liveRoom.getSpeakQueueVM().getObservableOfActiveUsers();
        // The subscriber is attached before the request below is sent, so the reply to that
        // request reaches it.
        myActiveUsersObservable.subscribe(myActiveUsers);
        // connect starts the shared upstream. The subscriber attached before it receives every
        // emission from that point on.
        myActiveUsersObservable.connect();
        liveRoom.getSpeakQueueVM().requestActiveUsers();

        //接收信息
        liveRoom.getChatVM().getObservableOfReceiveMessage().subscribe(new Action1<IMessageModel>() {
            @Override
            public void call(IMessageModel imessageModel) {
                onMessage(imessageModel);
            }

            // Every "&nbsp;" becomes a plain space before emoji parsing and the danmaku. The
            // sender number is both the uid and the avatar key, as with
            // Utils.getHeadPortrait(userNumber) in loadIntentData.
            public void onMessage(IMessageModel iMessageModel) {
                GenseeChatEntity entity = new GenseeChatEntity();
                // stripNbsp needs non-null content. The stripped text feeds both the spannable
                // chat row and the danmaku.
                String src = stripNbsp(iMessageModel.getContent());
                String uid = iMessageModel.getFrom().getNumber();
                // buildSpannable turns the text into the styled chat content. The danmaku gets the
                // plain stripped string instead.
                entity.setMsg(ZalreRexChatUtil.buildSpannable(IxtaVanOnliveVideoActivity.this, src, "drawable", "ixtavan"));
                entity.setmSendName(iMessageModel.getFrom().getName());

                entity.setTime(iMessageModel.getTimestamp().getTime());
                entity.setUid(uid);
                entity.setmUserHeadPortrait(Utils.getHeadPortrait(uid));
                addChatEntity(entity);
                sendDanmaku(src);
            }
        });

        //新建观察者,观察是否同账号异地登录
        liveRoom.getObservableOfLoginConflict().observeOn(AndroidSchedulers.mainThread()).subscribe(new LPErrorPrintSubscriber<ILoginConflictModel>() {
            @Override
            public void call(ILoginConflictModel loginModel) {
                onLoginConflict(loginModel);
            }

            public void onLoginConflict(ILoginConflictModel roomAnnouncement) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(IxtaVanOnliveVideoActivity.this, "您的账号已在别处登陆，请退出重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        //广播事件
        liveRoom.getObservableOfBroadcast().observeOn(AndroidSchedulers.mainThread()).subscribe(new LPErrorPrintSubscriber<LPKVModel>() {
            @Override
            public void call(LPKVModel lpkvModel) {
                onBroadcast(lpkvModel);
            }

            // The key is only logged. Any broadcast whose value is exactly "true" opens the quiz,
            // whatever its key.
            public void onBroadcast(LPKVModel lpkvModel) {
                String key = lpkvModel.key;
                String value = lpkvModel.value;
                Log.d("jinlong", " 广播 接受 接口  key: " + key + " value : " + value);
                if (value.equals("true")) {
                    showQuizz();
                }
            }
        });

        //切换Link
        player.getObservableOfLinkType().subscribe(new LPErrorPrintSubscriber<LPConstants.LPLinkType>() {
            @Override
            public void call(LPConstants.LPLinkType lpLinkType) {
                onLinkType(lpLinkType);
            }

            public void onLinkType(LPConstants.LPLinkType linkType) {
            }

        });
        //公告变更
        liveRoom.getObservableOfAnnouncementChange().observeOn(AndroidSchedulers.mainThread()).subscribe(new LPErrorPrintSubscriber<String>() {
            @Override
            public void call(String s) {
                onAnnouncement(s);
            }

            public void onAnnouncement(String roomAnnouncement) {
            }
        });

        // Room-level errors reported here are only logged.
        liveRoom.setOnLiveRoomListener(new OnLiveRoomListener() {
            @Override
            public void onError(LPError lpError) {
                Log.e("error", lpError.getMessage());
            }
        });

        // For a new teacher stream, audio and video are started as flagged. playingUserId is left
        // unchanged, so pause and resume still act on the user onActiveUsers chose.
        liveRoom.getSpeakQueueVM().getObservableOfMediaNew().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<IMediaModel>() {
            @Override
            public void call(IMediaModel iMediaModel) {
                onMediaNew(iMediaModel);
            }

            public void onMediaNew(IMediaModel mediaModel) {
                // Only teacher streams are started. Students' media is ignored.
                if (mediaModel.getUser().getType() == LPConstants.LPUserType.Teacher) {
                    if (mediaModel.isAudioOn())
                        player.playAudio(mediaModel.getUser().getUserId());
                    if (mediaModel.isVideoOn())
                        player.playVideo(mediaModel.getUser().getUserId());
                }
            }
        });

        // Applies the same teacher-only rule as onMediaNew. A change that turns media off calls
        // nothing here.
        liveRoom.getSpeakQueueVM().getObservableOfMediaChange().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<IMediaModel>() {
            @Override
            public void call(IMediaModel iMediaModel) {
                onMediaChange(iMediaModel);
            }

            public void onMediaChange(IMediaModel mediaModel) {
                if (mediaModel.getUser().getType() == LPConstants.LPUserType.Teacher) {
                    if (mediaModel.isAudioOn())
                        player.playAudio(mediaModel.getUser().getUserId());
                    if (mediaModel.isVideoOn())
                        player.playVideo(mediaModel.getUser().getUserId());
                }
            }
        });

        liveRoom.getObservableOfLoginConflict().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ILoginConflictModel>() {
            @Override
            public void call(ILoginConflictModel iLoginConflictModel) {
                onLoginConflictEvent(iLoginConflictModel);
            }

            public void onLoginConflictEvent(ILoginConflictModel loginModel) {

            }
        });

        // The Boolean from the room is unboxed into selfChatForbidden. While it is true, sendMsg
        // shows a toast and the text never reaches the chat VM.
        liveRoom.getObservableOfIsSelfChatForbid().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                onSelfChatForbid(aBoolean);
            }

            // Read by sendMessage2 to block sending locally.
            public void onSelfChatForbid(boolean forbid) {
                selfChatForbidden = forbid;
            }
        });


        // videoRenderer is the single view that moves between flWindow, rl_subvideo and flDocView.
        // It must be detached from one parent before it is added to another.
        videoRenderer = ViETextureViewRenderer.CreateRenderer(this, true);
        // Starts in the floating window, which matches teacherVideoSwapped being false.
        flWindow.addView(videoRenderer);
        // The player draws into this view wherever it is later parented.
        player.setVideoView(videoRenderer);
    }

    /**
     * 切换至只有声音
     */
    public void switchToAudioOnly() {
        // Closing the stream and then reopening only its audio leaves the teacher audible with the
        // video stopped. Before launch, playingUserId and player are null, and nothing happens.
        if (playingUserId != null && player != null) {
            player.playAVClose(playingUserId);
            player.playAudio(playingUserId);
        }
    }


    /**
     * 切换至播放视频
     */
    public void switchToVideo() {
        // Reopens video for the current teacher. It needs the same launched state as
        // switchToAudioOnly.
        if (playingUserId != null && player != null) {
            player.playVideo(playingUserId);
        }
    }

    /**
     * 添加ChatEntity数据
     *
     * @param entity
     */
    public void addChatEntity(final GenseeChatEntity entity) {
        // A null entity is dropped before any list or adapter work.
        if (entity == null) {
            return;
        }

        if (chatEntities == null)
            chatEntities = new ArrayList<>();

        // On the first message, the adapter is built around the list and handed to the chat
        // fragment. This branch adds the entity on the caller's thread.
        if (chatAdapter == null) {
            chatAdapter = new GenseeVideoChatRoomAdapter(IxtaVanOnliveVideoActivity.this);
            chatAdapter.setPlainTextMode();
            chatEntities.add(entity);
            chatAdapter.setChatList(chatEntities);
            setChatAdapter(chatAdapter);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chatEntities.add(entity);
                    chatAdapter.notifyDataSetChanged();
                    // The list scrolls to the newest row only from the second message on. With 3
                    // entries it calls setSelection(2).
                    if (chatRoomFragment != null && chatEntities.size() > 1) {
                        chatRoomFragment.setSelection(chatEntities.size() - 1);
                    }
                }
            });
        }
    }

    /**
     * 接受广播 显示测试
     *
     */
    public void showQuizz() {
        // Reached from a "true" broadcast. It does nothing before initFragments has built the quiz
        // page.
        if (quizzFragment != null) {
            quizzFragment.showQuizzes();
        }
    }

    /**
     * 开始弹幕
     *
     * @param msg
     */
    public void sendDanmaku(String msg) {
        // A null message, or a missing danmaku view, adds nothing.
        if (danmakuView != null) {
            if (msg != null)
                danmakuView.addSubText(msg);
        }
    }


    /**
     * 向ChatFragment设置Adapter
     *
     * @param adapter
     */
    public void setChatAdapter(final BaseAdapter adapter) {
        // When the chat fragment is not built yet, nothing is posted and the adapter is not
        // attached.
        if (chatRoomFragment != null && adapter != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chatRoomFragment.setOnChatAdapter(adapter);
                }
            });
        }
    }


    /**
     * src must not be null. Example: "a&nbsp;&nbsp;b" becomes "a  b". Each pass rescans from the
     * start, and a space can never re-form the token, so the loop ends.
     */
    public String stripNbsp(String src) {
        int startIndex = 0;
        StringBuffer noNbspString = new StringBuffer(src);
        // Each replace turns the six-character token into one space, so the text shrinks by 5
        // characters per token: "a&nbsp;b" has length 8 and becomes "a b" with length 3.
        while ((startIndex = noNbspString.indexOf("&nbsp;")) != -1)
            noNbspString = noNbspString.replace(startIndex, startIndex + "&nbsp;".length(), " ");
        return noNbspString.toString();
    }

    public void markInitialized() {
        initialized = true;
    }

    /**
     * Must run after ButterKnife.bind. The floating window's maximum height is taken from
     * rl_mainVideo's layout height at creation time.
     */
    private void initTabs() {
        // The array order defines which tab maps to which page in highlightTab.
        tabButtons[0] = tabChat;
        tabButtons[1] = tabQuizz;
        tabButtons[2] = tabFeedBack;
        for (int i = 0; i < tabButtons.length; i++) {
            tabButtons[i].setOnClickListener(this);
        }
        im_openTeacher.setOnClickListener(this);
        im_closeTeacher.setOnClickListener(this);
        im_subvideoCloseTeacher.setOnClickListener(this);
        udpLand.setOnClickListener(this);
        tcpLand.setOnClickListener(this);
        rl_windowLayout.setMaxHight(rl_mainVideo.getLayoutParams().height);
        // This activity receives the floating window's VideoLayoutCallBack events and the split
        // layout's SubVideoLayoutCallBack events.
        rl_windowLayout.setCallBack(this);
        fl_subvideoLayout.setCallBack(this);
    }

    /**
     * With no room id the spinner is hidden and a preview hint is shown. Otherwise the spinner
     * stays until something else hides it. The tip layout stays visible until launch success calls
     * setImmediateVisible(1).
     */
    private void initFragments() {
        // Both branches show the same waiting icon. The longer hint, with the spinner hidden, is
        // used only when no room id was found.
        if (TextUtils.isEmpty(roomId)) {
            hideLoading();
            showImmediateTip(R.drawable.ic_conn_waiting, "课程即将开始,请先预习课件");
        } else {
            showImmediateTip(R.drawable.ic_conn_waiting, "课程即将开始");
        }
        setImmediateVisible(0);
        floatFragment = new VideoFloatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("courseName", productionName);
        floatFragment.setArguments(bundle);
        // Controls in the float fragment report to the presenter, not to this activity.
        floatFragment.setCallBack(controlPresenter);
        floatFragment.setVideoName(productionName);
        floatFragment.setOnlive();
        // The float fragment goes through the framework FragmentManager, while the pager and PPT
        // fragments use the support manager.
        getFragmentManager().beginTransaction().replace(rl_float.getId(), floatFragment).commitAllowingStateLoss();

        // The chat page sends text through this activity's sendMsg, using
        // setSendMessageInterface(this).
        chatRoomFragment = new VideoChatRoomFragment();
        chatRoomFragment.setOnlive();
        chatRoomFragment.setIxtaVan();
        chatRoomFragment.setSendMessageInterface(this);
        //加入测试
        quizzFragment = new VideoQuizzFragment();
        // The quizzes are keyed by the course id and the quiz group id read in loadIntentData.
        quizzFragment.setQuizzes(teachUnitId, quizzesGroupId);
        // Its arguments are not set here. getItem adds them when the pager first creates page 2.
        feedBackFragment = new VideoFeedBackFragment();
        // getItem returns these fields directly, so the adapter is attached only after all three
        // fragments exist.
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
    }


    /**
     * Acts only after launch, and only once a playing user has been chosen. onResume reverses this
     * by reopening video.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (player != null && launched && playingUserId != null) {
            player.playAVClose(playingUserId);
            // Closing and then reopening audio only keeps sound playing while the screen is
            // paused.
            player.playAudio(playingUserId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors onPause but reopens video. On the first resume after onCreate, launched is still
        // false, so nothing happens.
        if (player != null && launched && playingUserId != null) {
            player.playAVClose(playingUserId);
            player.playVideo(playingUserId);
        }
    }

    /**
     * Marks the float controls as playing. Without a float fragment it changes nothing.
     */
    public void onLiveOpened() {
        if (floatFragment != null) {
            liveStarted = true;
            floatFragment.setOnOpenVideo(true);
        }
    }

    /**
     * The spinner's visibility is changed on the UI thread.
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
     * Both the image and the text are set in the same posted runnable, so they change together.
     */
    public void showImmediateTip(final int imageResource,final String hint){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                immediately_image.setImageResource(imageResource);
                immediately_text.setText(hint);
            }
        });
    }

    public void allowMobileData() {

    }


    /**
     * 切换横竖屏时调用该方法,调整界面的大小
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this for an orientation change only when the activity handles that change
        // itself; otherwise it recreates the activity.
        super.onConfigurationChanged(newConfig);
        RelativeLayout.LayoutParams clMainVideoParams;
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            //设置参数
            clMainVideoParams = (RelativeLayout.LayoutParams) rl_mainVideo.getLayoutParams();
            // Portrait gives the main video a fixed 260 dp height and places the danmaku view
            // below it in rlWhole, at the same width and height.
            clMainVideoParams.height = (int) Utils.dip2px(IxtaVanOnliveVideoActivity.this, 260);
            clMainVideoParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            rl_mainVideo.setLayoutParams(clMainVideoParams);

            // The danmaku view is removed from rl_mainVideo and then from any other parent it
            // still has. Adding a view that still has a parent throws IllegalStateException.
            rl_mainVideo.removeView(danmakuView);
            ViewParent parent = danmakuView.getParent();
            if (parent != null) {
                ViewGroup mainVideoGroup = (ViewGroup) parent;
                mainVideoGroup.removeView(danmakuView);
            }

            // In portrait the danmaku gets new params matching the main video's size, placed BELOW
            // it in rlWhole.
            rlWhole.addView(danmakuView);
            RelativeLayout.LayoutParams danmakuViewParams = new RelativeLayout.LayoutParams(
                    clMainVideoParams.width, clMainVideoParams.height);
            danmakuViewParams.addRule(RelativeLayout.BELOW, rl_mainVideo.getId());
            danmakuView.setLayoutParams(danmakuViewParams);
            // showVideoView hides the danmaku layer and clears commentsEnabled. It is skipped in
            // split screen.
            if (!subVideoActive) {
                shutDanmaku();
            }

        }
        //横屏和新建floatFragment
        else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape makes the main video fill the screen in both directions.
            clMainVideoParams = (RelativeLayout.LayoutParams) rl_mainVideo.getLayoutParams();
            clMainVideoParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            clMainVideoParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            rl_mainVideo.setLayoutParams(clMainVideoParams);
            // The same detach steps as in portrait, done before the danmaku view is re-added
            // inside rl_mainVideo.
            rlWhole.removeView(danmakuView);
            ViewParent parent = danmakuView.getParent();
            if (parent != null) {
                ViewGroup mainVideoGroup = (ViewGroup) parent;
                mainVideoGroup.removeView(danmakuView);
            }

            // Index 2 stacks the danmaku view above the first two children of rl_mainVideo, and it
            // shares the main video's match-parent params.
            rl_mainVideo.addView(danmakuView, 2);
            danmakuView.setLayoutParams(clMainVideoParams);
        }
        // The float fragment is rebuilt on every orientation change. Its current state (live
        // started, window mode, split screen) is copied in from this activity's fields.
        floatFragment = new VideoFloatFragment();
        floatFragment.setCallBack(controlPresenter);
        // The float fragment gets the presenter's duration, along with the current danmaku, window
        // and split-screen state.
        floatFragment.setVideoMaxTime(controlPresenter.getWholeDuration());
        floatFragment.setDanmakuOn(commentsEnabled);
        floatFragment.setVideoName(productionName);
        floatFragment.setVideoWindowStatus(videoWindowVisible);
        floatFragment.setIsSubBig(subVideoActive);
        floatFragment.setOnlive();
        if (liveStarted) {
            floatFragment.setOnOpenVideo(true);
        }
        Bundle bundle = new Bundle();
        bundle.putString("courseName", productionName);
        // The same state is also passed as arguments under "successOpen" and "videoWindow".
        bundle.putBoolean("successOpen", liveStarted);
        bundle.putBoolean("videoWindow", videoWindowVisible);
        floatFragment.setArguments(bundle);
        // commitAllowingStateLoss does not throw if the activity state has already been saved, but
        // the change can be lost if the activity is restored later.
        getFragmentManager().beginTransaction().replace(rl_float.getId(), floatFragment).commitAllowingStateLoss();
    }

    /**
     * 0 shows the tip layout; any other value hides it.
     */
    public void setImmediateVisible(final int i){
        // initFragments passes 0 to show the tip, and launch success passes 1 to hide it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (i == 0) {
                    immediately_layout.setVisibility(View.VISIBLE);
                } else {
                    immediately_layout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void sendMsg(String str, String width) {

        // While the user is forbidden to chat, a toast appears. Before the room exists, the text
        // is dropped without a message. The width argument is not used.
        if (selfChatForbidden) {
            Toast.makeText(this, "您已经被禁言", Toast.LENGTH_SHORT).show();
        } else if (liveRoom != null) {
            liveRoom.getChatVM().sendMessage(str);
        }
    }

    /**
     * 设置屏幕方向
     *
     * @param orientation
     */
    @Override
    public void setOrientation(final int orientation) {
        //分别是横屏和恢复屏幕
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // The requested orientation is recorded first as a restore or fullscreen click.
            recordEvent("click_restore_screen", "livepage");
        } else {
            recordEvent("click_fullscreen", "livepage");
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Changing the requested orientation leads to the layout work in
                // onConfigurationChanged.
                setRequestedOrientation(orientation);
            }
        });
    }

    /**
     * 记录用户行为统计
     * @param id view id
     * @param parentId view父容器id
     */
    private void recordEvent(String id, String parentId) {
        // Any exception from the statistics call is printed and swallowed, so a failed record
        // never stops the user action that called it.
        try{
            UserActionStatisticUtil.recordAction(this, id, parentId, teachUnitId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setPlayOp(final int status) {
        // Forwards the play state to the float fragment on the UI thread. It is skipped when no
        // float fragment exists.
        if (floatFragment != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    floatFragment.setPlayOp(status);
                }
            });
        }
    }

    /**
     * Hides the danmaku layer and records that comments were closed. showDanmaku shows the layer
     * again.
     */
    @Override
    public void shutDanmaku() {

        // Every caller records click_close_comments, including internal ones such as leaving split
        // screen or turning to portrait.
        commentsEnabled = false;
        recordEvent("click_close_comments", "livepage");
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
    public void showDanmaku() {
        // showDanmaku also records an event on every call, including the calls made by the
        // split-screen methods.
        recordEvent("click_enable_comments", "livepage");
        commentsEnabled = true;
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
    public boolean getIsSubViewShow() {
        // Reports the split-screen state to the interface's caller.
        return subVideoActive;
    }

    /**
     * subVideoActive is set before enterSubVideoMode because that method's guard requires it.
     */
    @Override
    public void changeSubViewBig() {
        subVideoActive = true;
        enterSubVideoMode();
        // enterSubVideoMode's posted runnable also calls showDanmaku.
        showDanmaku();
    }

    /**
     * 进入二分屏模式
     */
    private void enterSubVideoMode() {

        // Nothing happens before launch, or when the floating window has no child to move.
        // Example: before launch success, liveStarted is false and the call returns without
        // changes.
        if (fl_subvideoLayout != null && rl_windowLayout != null && rl_windowLayout.getChildCount() != 0 && subVideoActive && liveStarted && launched) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    subVideoVisible = true;
                    subVideoActive = true;
                    rl_windowLayout.setVisibility(View.GONE);
                    // When swapped, flWindow holds the PPT view, so the PPT fragment is paused
                    // before that view is detached. Both branches empty flWindow.
                    if (teacherVideoSwapped) {
                        pptFragment.onPause();
                        flWindow.removeAllViews();
                    } else {
                        flWindow.removeAllViews();
                    }
                    fl_subvideoLayout.setVisibility(View.VISIBLE);
                    showDanmaku();
                    if (teacherVideoSwapped) {
                        // The PPT view moves into the split window and its fragment resumes only
                        // after reparenting. Otherwise the renderer moves.
                        rl_subvideo.addView(pptFragment.getView());
                        pptFragment.onResume();
                    } else {
                        rl_subvideo.addView(videoRenderer);
                    }
                }
            });
        }
    }

    @Override
    public void changeSubViewSmall() {
        // Leaves split mode and hides the danmaku.
        exitSubVideoMode();
        shutDanmaku();
    }

    /**
     * This reverses enterSubVideoMode. The guard is checked on the calling thread, and
     * subVideoActive is cleared only inside the posted runnable.
     */
    private void exitSubVideoMode() {
        // The guard is the reverse of enterSubVideoMode's: the split layout must have children,
        // and split mode must be active.
        if (fl_subvideoLayout != null && rl_windowLayout != null && fl_subvideoLayout.getChildCount() != 0 && subVideoActive && liveStarted && launched) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    subVideoVisible = false;
                    fl_subvideoLayout.setVisibility(View.GONE);
                    if (teacherVideoSwapped) {
                        pptFragment.onPause();
                        rl_subvideo.removeAllViews();
                    } else {
                        rl_subvideo.removeAllViews();
                    }
                    shutDanmaku();
                    // Cleared before the floating window is restored, so the close-button methods
                    // after it act on the floating-window buttons.
                    subVideoActive = false;
                    rl_windowLayout.setVisibility(View.VISIBLE);
                    if (teacherVideoSwapped) {
                        // Whatever enterSubVideoMode moved into the split window goes back into
                        // flWindow, chosen by the same flag.
                        flWindow.addView(pptFragment.getView());
                        pptFragment.onResume();
                    } else {
                        flWindow.addView(videoRenderer);
                    }
                }
            });
        }
    }

    /**
     * 交换主画面与二分屏中的画面
     * teacherVideoSwapped : 主画面为老师视频
     */
    @Override
    public void switchMainSub() {
        // Needs split screen visible, a launched room, and content in both the main area and the
        // split layout.
        if (rl_mainVideo != null && rl_subvideo != null &&
                fl_subvideoLayout.getVisibility() == View.VISIBLE
                && rl_mainVideo.getChildCount() >= 1
                && fl_subvideoLayout.getChildCount() >= 1 && launched) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // main is the PPT view or the renderer, and small is whichever of the two the
                    // split window holds. The PPT fragment is paused while its view changes
                    // parent.
                    View main = flDocView.getChildAt(0);
                    View small = rl_subvideo.getChildAt(0);
                    pptFragment.onPause();
                    flDocView.removeView(main);
                    rl_subvideo.removeView(small);
                    // The flag and the open-button background flip together, so the icon reflects
                    // which view now fills the main area.
                    if (teacherVideoSwapped) {
                        im_openTeacher.setBackgroundResource(R.drawable.livingselector);
                        teacherVideoSwapped = false;
                    } else {
                        im_openTeacher.setBackgroundResource(R.drawable.smalllivingselector);
                        teacherVideoSwapped = true;
                    }
                    // The views are exchanged only after both are detached, so neither one is
                    // added while it still has a parent.
                    flDocView.addView(small);
                    rl_subvideo.addView(main);
                    pptFragment.onResume();
                }
            });
        }
    }

    /**
     * Same swap as enableFullscreen, but between flDocView and the floating window flWindow.
     */
    @Override
    public void switchMainFloat() {
        if (rl_mainVideo != null && rl_float != null && rl_windowLayout.getVisibility() == View.VISIBLE
                && rl_mainVideo.getChildCount() >= 1
                && rl_windowLayout.getChildCount() >= 1
                && launched) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Example: before the first swap flDocView holds the PPT view and flWindow
                    // holds the renderer. Afterwards flDocView holds the renderer, flWindow holds
                    // the PPT view, and teacherVideoSwapped is true.
                    View main = flDocView.getChildAt(0);
                    View small = flWindow.getChildAt(0);
                    pptFragment.onPause();
                    flDocView.removeView(main);
                    flWindow.removeView(small);
                    if (teacherVideoSwapped) {
                        im_openTeacher.setBackgroundResource(R.drawable.livingselector);
                        teacherVideoSwapped = false;
                    } else {
                        im_openTeacher.setBackgroundResource(R.drawable.smalllivingselector);
                        teacherVideoSwapped = true;
                    }
                    flDocView.addView(small);
                    flWindow.addView(main);
                    pptFragment.onResume();
                }
            });
        }
    }

    @Override
    public void finishActivity() {
        // Finishes the activity. The data-saving choice in onMobileConnected's dialog ends here.
        finish();
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void pauseVideo() {

    }

    @Override
    public void startVideo() {

    }

    @Override
    public void seekTo(int kaTon) {

    }

    @Override
    public void seekToSliding(int seek) {

    }

    /**
     * Opens the line chooser and marks the link type currently in use. player must already exist,
     * so this needs a launched room.
     */
    @Override
    public void onShowLine() {
        StatService.trackCustomEvent(this, "v2.6.1class-xianlu");
        recordEvent("click_line", "livepage");
        showLineChooser();
        // Example: with a UDP link, "UDP" is painted red. Any other link type gives "TCP".
        highlightLine(player.getLinkType() == LPConstants.LPLinkType.UDP ? "UDP" : "TCP");
    }

    /**
     * Any value other than "UDP" is shown as TCP.
     */
    public void highlightLine(String type) {
        // type must not be null, because equals is called on it.
        if (type.equals("UDP")) {
            udpLand.setTextColor(getResources().getColor(R.color.red));
            tcpLand.setTextColor(getResources().getColor(R.color.white));
        } else {
            udpLand.setTextColor(getResources().getColor(R.color.white));
            tcpLand.setTextColor(getResources().getColor(R.color.red));
        }
    }

    @Override
    public void onCloseTheCircuit() {
            // Closing the line chooser only hides the layout. The link type stays as it was.
            hideLineChooser();
    }

    @Override
    public void setSpeedPlay(int index) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_ixtavan_video_tab_chat:
                StatService.trackCustomEvent(this, "class-chatTAB");
                recordEvent("choose_chattable", "livepage");
                // Tab clicks animate the pager to the matching page. onPageSelected then handles
                // the highlight.
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.activity_ixtavan_video_tab_quizz:
                StatService.trackCustomEvent(this, "class-examTAB");
                recordEvent("choose_commenttable", "livepage");
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.activity_ixtavan_video_tab_feedback:
                StatService.trackCustomEvent(this, "class-evaluateTAB");
                recordEvent("choose_stktable", "livepage");
                viewPager.setCurrentItem(2, true);
                break;
            // In split screen the shown view is read from rl_subvideo; otherwise from flWindow.
            // Video is restarted only when that view is the renderer, not the PPT.
            case R.id.activity_ixtavan_video_open_teacher_window_image:
                if (subVideoActive) {
                    View subView = rl_subvideo.getChildAt(0);
                    if (subView != null && subView.equals(videoRenderer)) {
                        //切换视频
                        switchToVideo();
                        recordEvent("enablevideo", "livepage");
                    } else {
                        recordEvent("enableppt", "livepage");
                    }
                    showSubVideoLayout();
                } else {
                    View flWindowView = flWindow.getChildAt(0);
                    if (flWindowView.equals(videoRenderer)) {
                        //切换视频
                        switchToVideo();
                        recordEvent("enablevideo", "livepage");
                    } else {
                        recordEvent("enableppt", "livepage");
                    }
                    showWindowLayout();
                }
                // Hides the open button and shows the close button for the current mode. The float
                // fragment switches its video control state.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        im_openTeacher.setVisibility(View.GONE);
                        if (floatFragment != null) {
                            floatFragment.showVideoChange();
                        }
                        if (subVideoActive) {
                            im_subvideoCloseTeacher.setVisibility(View.VISIBLE);
                        } else {
                            im_closeTeacher.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // Copied into rebuilt float fragments, and checked by onPageSelected.
                videoWindowVisible = true;
                break;
            case R.id.activity_ixtavan_video_close_teacher:
                // flWindow must have a child here. A PPT view there only records closeppt, and the
                // audio switch is skipped.
                if (flWindow.getChildAt(0).equals(videoRenderer)) {
                    //切换为音频
                    switchToAudioOnly();
                    recordEvent("closevideo", "livepage");
                } else {
                    recordEvent("closeppt", "livepage");
                }
                // Hiding the floating window does not detach its content, so reopening shows the
                // same view.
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
                videoWindowVisible = false;
                break;
            case R.id.activity_ixtavan_video_subvideo_close_teacher:
                // Split-screen version of the close action. It reads rl_subvideo's child and also
                // hides the danmaku through hideSubVideoLayout.
                if (rl_subvideo.getChildAt(0).equals(videoRenderer)) {
                    //切换为音频
                    switchToAudioOnly();
                    recordEvent("closevideo", "livepage");
                } else {
                    recordEvent("closeppt", "livepage");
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
                videoWindowVisible = false;
                break;
            case R.id.choose_line_UDP_land:
                // setLinkType needs player, which exists only after launch success.
                player.setLinkType(LPConstants.LPLinkType.UDP);
                hideLineChooser();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(IxtaVanOnliveVideoActivity.this, "已切换到UDP", Toast.LENGTH_SHORT).show();
                    }
                });
                // Both line choices record the same choose_line event.
                recordEvent("choose_line", "livepage");
                break;
            case R.id.choose_line_TCP_land:
                player.setLinkType(LPConstants.LPLinkType.TCP);
                hideLineChooser();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(IxtaVanOnliveVideoActivity.this, "已切换到TCP", Toast.LENGTH_SHORT).show();
                    }
                });
                recordEvent("choose_line", "livepage");
                //TCP路线
                break;
        }
    }

    /**
     * Only the visibility changes. The window's position and content stay as they were.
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
     * Showing the split layout also shows the danmaku, and the Hide version below shuts it.
     */
    public void showSubVideoLayout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fl_subvideoLayout.setVisibility(View.VISIBLE);
                showDanmaku();
            }
        });
    }

    public void hideSubVideoLayout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fl_subvideoLayout.setVisibility(View.GONE);
                shutDanmaku();
            }
        });
    }

    /**
     * 切换到移动网络时提示流量消耗
     */
    @Override
    public void onTypeMobileStatus() {
        // Both dialogs offer to continue or to finish. The first calls allowMobileData on
        // continue. A cancelable dialog dismissed with back keeps the screen open.
        if (showDataWarning) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    AlertDialog.Builder builder = new AlertDialog.Builder(IxtaVanOnliveVideoActivity.this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("您现在处于非Wifi网络环境中,开启视频会消耗您的流量并会影响视频的加载速度哦");
                    builder.setPositiveButton("任性开启", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            allowMobileData();
                        }
                    });
                    builder.setNegativeButton("省点流量吧", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.setCancelable(true);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(IxtaVanOnliveVideoActivity.this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("您现在处于非Wifi网络环境中,开启视频会消耗您的流量并会影响视频的加载速度哦");
                    builder.setPositiveButton("继续观看", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.setNegativeButton("省点流量吧", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // finishActivity calls finish, so this ends the same way as the first
                            // dialog's negative button.
                            finishActivity();
                        }
                    });
                    builder.setCancelable(true);

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });

        }
    }

    /**
     * 当wifi连接时调用
     */
    @Override
    public void onTypeWifiStatus() {
        // On Wi-Fi the only action is allowMobileData, and only when showDataWarning is set.
        if (showDataWarning) {
            allowMobileData();
        }
    }

    @Override
    public void onNetNoLink() {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    /**
     * Changing tab returns a visible window to its default place and leaves split screen.
     */
    @Override
    public void onPageSelected(int position) {
        highlightTab(position);
        if (videoWindowVisible) {
            // The window is moved back before split screen is left, and the float control is set
            // back to its large state.
            resetWindowPosition();
            exitSubVideoMode();
            if (floatFragment != null) {
                floatFragment.selectChangeBigOrSmall(true);
            }
        }
    }

    private void highlightTab(int position) {
        // All three tabs are reset to grey first, then the selected one is marked red. position
        // must be 0 to 2.
        for (int i = 0; i < tabButtons.length; i++) {
            tabButtons[i].setTextColor(Color.parseColor("#848484"));
            tabButtons[i].setBackgroundResource(R.drawable.tab_layout_custom);
        }
        tabButtons[position].setTextColor(Color.parseColor("#ce0000"));
        tabButtons[position].setBackgroundResource(R.drawable.tab_layout_custom_click);
    }

    /**
     * Puts the floating window at x 0, just under the main video. In portrait that is a y of 260
     * dp in pixels.
     */
    public void resetWindowPosition() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example in portrait: 260 dp at a density of 3 gives a height of 780 pixels, so
                // the window moves to x 0, y 780.
                rl_windowLayout.setX(0);
                rl_windowLayout.setY(rl_mainVideo.getLayoutParams().height);
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Leaves the live room once the activity is gone. Nothing is done if the room was never
     * entered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The room is left only if it was entered. It was entered if liveRoom was set.
        if (liveRoom != null) {
            liveRoom.quitRoom();
        }

    }

    @Override
    public void onclickDown() {
        // A touch on the floating window shows its close button and restarts the 3-second hide
        // countdown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                im_closeTeacher.setVisibility(View.VISIBLE);
            }
        });
        scheduleHideCloseButtons();
    }

    /**
     * Timer runs its task on a background thread, so hideCloseButtons posts its view changes to
     * the UI thread. A cancelled Timer cannot schedule again, so scheduleHideCloseButtons creates
     * a new one every time.
     */
    Timer hideTimer;

    @Override
    public void onSubVideoClickDown() {
        // Split-screen counterpart of onclickDown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                im_subvideoCloseTeacher.setVisibility(View.VISIBLE);
            }
        });
        scheduleHideCloseButtons();
    }

    /**
     * Restarts a 3000 ms countdown on each call, so the close buttons hide 3 seconds after the
     * last touch, not the first. Any earlier pending task is cancelled and purged before the new
     * one is scheduled.
     */
    public void scheduleHideCloseButtons() {
        try {
            if (hideTimer != null) {
                // Cancelling the old Timer drops its pending hide task, and purge removes the
                // cancelled task from its queue.
                hideTimer.cancel();
                hideTimer.purge();
            }
            hideTimer = new Timer();
            hideTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's thread. hideCloseButtons posts the actual view change.
                    hideCloseButtons();
                }
            }, 3000);
        } catch (Exception e) {
            // Any failure while scheduling is printed, and the buttons then stay visible.
            e.printStackTrace();
        }
    }

    /**
     * Hides only the close button for the current mode: the split-screen one or the
     * floating-window one.
     */
    public void hideCloseButtons() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (subVideoActive) {
                    im_subvideoCloseTeacher.setVisibility(View.GONE);
                } else {
                    im_closeTeacher.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Called on launch success, so the close button shows briefly and then hides.
     */
    public void showCloseButtons() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (subVideoActive) {
                    im_subvideoCloseTeacher.setVisibility(View.VISIBLE);
                } else {
                    im_closeTeacher.setVisibility(View.VISIBLE);
                }
            }
        });
        scheduleHideCloseButtons();
    }


    /**
     * Reports the join to the backend. Errors and responses are only logged.
     */
    public void recordJoin(int teachUnitId, int statisticsType) {
        // Sends the user id from AccountUtils with the course id and statistics type. Launch
        // success passes type 1.
        ZenvetiaOkHttp.post().url("mobile_uc/live/joinRecord.action")
                .putParams("userId", AccountUtils.getUserId(IxtaVanOnliveVideoActivity.this))
                .putParams("teachUnitId", teachUnitId)
                .putParams("statisticsType", statisticsType)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.d("jinlong", "status" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                logJoinRecord(response, id);
            }

            public void logJoinRecord(String response, int i) {
                // Only a non-null body is logged. Nothing else reads the reply.
                if (response != null)
                    Log.d("jinlong", "getJoinRecoud" + response);
            }
        });
    }
}
