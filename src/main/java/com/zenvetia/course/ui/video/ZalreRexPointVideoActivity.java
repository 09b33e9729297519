/*
 * Runs the replay screen for a course video: the SDK presenter plays the recording, the control
 * presenter handles player controls, a float fragment overlays the controls, and a ViewPager below
 * holds chat, quiz and feedback pages. onCreate binds views, reads the launch extras in
 * initIntentData, then starts playback from a downloaded local path, from a network token request,
 * or after a connectivity receiver fires. The video or slides sit either in the main window layout
 * or in the sub video layout, tracked by windowModeActive and isTeacherVideoMain. Many methods are
 * called by the presenters and post view work through runOnUiThread. A configuration change
 * rebuilds the float fragment from the saved duration, danmaku, open and window fields.
 */
package com.zenvetia.course.ui.video;

import com.zenvetia.course.ui.video.VideoActivityInterface;
import com.zenvetia.course.ui.video.VideoChatRoomFragment;
import com.zenvetia.course.ui.video.VideoControlPresenter;
import com.zenvetia.course.ui.video.VideoFeedBackFragment;
import com.zenvetia.course.ui.video.VideoFloatFragment;
import com.zenvetia.course.ui.video.VideoQuizzFragment;

import android.app.AlertDialog;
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

import com.zenvetia.staffapp.R;
import com.zenvetia.core.greendao.dao.CourseEntity;
import com.zenvetia.core.greendao.dao.RemindingTaskEntity;
import com.zenvetia.core.greendao.dao.VodDownLoadMyEntity;
import com.zenvetia.course.util.VodDownloadEntityDaoUtil;
import com.zenvetia.core.greendao.entity.GenseeChatEntity;
import com.zenvetia.course.ui.danmaku.DanmakuView;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.course.ui.ConnectionChangeReceiver;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.zenvetia.core.util.Utils;
import com.zalrerex.sdk.HtSdk;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.wxop.stat.StatService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ZalreRexPointVideoActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener, GenseeVideoLayout.VideoLayoutCallBack, SendMessageInterface, VideoActivityInterface,
		VideoLayout.SubVideoLayoutCallBack {

	/**
	 * Filled by ButterKnife.bind in initViews, so none of these views may be touched before
	 * initViews runs.
	 */
	@BindView(R.id.viewpager) ViewPager viewPager;
	@BindView(R.id.fl_subvideolayout) VideoLayout fl_subvideolayout;
	@BindView(R.id.rl_window) RelativeLayout rl_window;
	@BindView(R.id.rl_mainvideo2) GenseeVideoLayout rl_windowLayout;
	@BindView(R.id.rl_subvideo) RelativeLayout rl_subvideo;
	@BindView(R.id.im_subCloseVideo) ImageView im_subCloseVideo;
	@BindView(R.id.rl_chooseLine) RelativeLayout rl_chooseLine;
	@BindView(R.id.rl_closeVideo) RelativeLayout rl_closeVideo;
	@BindView(R.id.rl_openVideo) RelativeLayout rl_openVideo;

	@BindView(R.id.immediately_image) ImageView immediately_image;
	@BindView(R.id.immediately_text) TextView immediately_text;
	@BindView(R.id.immediately_layout) RelativeLayout immediately_layout;
	@BindView(R.id.rl_float) RelativeLayout rl_float;
	@BindView(R.id.rl_mainvideo) RelativeLayout rl_mainVideo;
	@BindView(R.id.rl_warning) LinearLayout rl_warning;
	@BindView(R.id.ll_switches) LinearLayout ll_switches;
	@BindView(R.id.im_openTeacher) ImageView im_openTeacher;
	@BindView(R.id.im_closeTeacher) ImageView im_closeTeacher;
	@BindView(R.id.rlWhole) RelativeLayout rlWhole;
	@BindView(R.id.danmakuView) DanmakuView danmakuView;
	@BindView(R.id.rlDocView) RelativeLayout rlDocView;
	@BindView(R.id.pbar_loading) ProgressBar progressBar_loading;
	@BindView(R.id.tab_chat) Button tabChat;
	@BindView(R.id.tab_feedback) Button tabFeedBack;
	@BindView(R.id.tab_quizz) Button tabQuizz;

	/**
	 * At most one of these two entities drives the course fields; initIntentData checks
	 * remindingTask first and uses courseEntity only when it is null.
	 */
	private RemindingTaskEntity remindingTask;
	private CourseEntity courseEntity;
	private String classNumber;
    private List<GenseeChatEntity> chatMessages;
	private String productionName;
	private int teachUnitId;
	private String quizzesGroupId;
	private String courseSubjectsName;
	private boolean onlyLandScape = false;
	private boolean courseFreeTalk = false;
	/**
	 * 4 is the default when no status extra is passed; any other value clears courseAvailable, and
	 * setupReplayUi then hides the sub video when an entity was supplied.
	 */
	private int courseStatus = 4;
	private boolean courseAvailable = true;
	/**
	 * Set only when a download record for the class has a local path; a non-null value makes every
	 * playback start use this path instead of requesting a token.
	 */
	private String localVideoUrl = null;
	/**
	 * Indexes match the pager positions (0 chat, 1 quiz, 2 feedback), which highlightTab relies
	 * on.
	 */
	private Button[] tabButtons = new Button[3];
	private VideoQuizzFragment quizzFragment;
	private VideoFeedBackFragment feedBackFragment;
	private VideoChatRoomFragment chatRoomFragment;
	private VodDownloadEntityDaoUtil downloadDaoUtil;
	private ConnectionChangeReceiver networkReceiver;
	private GenseeVideoChatRoomAdapter chatRoomAdapter;
	private Timer hideTimer;
	private VideoFloatFragment floatFragment;
	private ZalrerexPointSdkPresenter sdkPresenter;
	private VideoControlPresenter controlPresenter;
	private AlertDialog networkDialog;
	private OrientationEventListener orientationListener;
	/**
	 * getItem returns the fragment fields as they are when the pager asks, so they must be
	 * assigned before viewPager.setAdapter in setupReplayUi; before that every page would be null.
	 */
	private FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
				case 0: {
					fragment = chatRoomFragment;
					break;
				}
				case 1: {
					fragment = quizzFragment;
					break;
				}
				case 2: {
					// The feedback page gets fresh arguments each time the pager builds it, with
					// isOnlive false and the unit id as a string.
					if (feedBackFragment != null) {
						Bundle bundle = new Bundle();
						bundle.putBoolean("isOnlive", false);
						bundle.putString("teachUnitId", teachUnitId + "");
						bundle.putBoolean("courseFreeTalkTrue", courseFreeTalk);
						feedBackFragment.setArguments(bundle);
					}
					fragment = feedBackFragment;
					break;
				}
			}
			return fragment;
		}
	};
	/**
	 * Gates resumePlayer in onResume and stopPlayer in onStop; only markSdkStarted sets it.
	 */
	public boolean sdkStarted = false;
	public boolean subVideoVisible = true;
	/**
	 * True while the video area is shown in the sub video layout (fl_subvideolayout), false while
	 * it is in the main window layout; hideCloseButtons and onClick pick which close button to use
	 * from it.
	 */
	private boolean windowModeActive = false;
	/**
	 * Whether the small video window was left open; onPageSelected only moves the window when
	 * true, and the rebuilt float fragment receives it.
	 */
	public boolean videoWindowOpen = true;
	/**
	 * Only stored by setDuration and handed to the float fragment rebuilt in
	 * onConfigurationChanged.
	 */
	private int duration = 0;
	/**
	 * Holds the last value passed to setDanmakuShown, so it is true while danmaku is shown, and it
	 * is passed to setDanmakuOn on rebuild.
	 */
	private boolean barrageClosed = true;
	/**
	 * True when the windowed container holds the teacher video, false when it holds the slides;
	 * the switch methods flip it and the window moves pick setVideoContainer or setPptContainer
	 * from it.
	 */
	private boolean isTeacherVideoMain = true;
	/**
	 * Set by markSuccessOpen and replayed onto each float fragment rebuilt in
	 * onConfigurationChanged.
	 */
	private boolean successOpened = false;
	public boolean docLoaded=false;

	//@formatter:off
	public static Intent newIntent(Context ctx,
            String classNumber,
            String courseName,
            int teachUnitId,
            String quizzesGroupId,
            String courseSubjectsName) {
		// No entity extra is added, so initIntentData reads these plain extras in its last branch;
		// the class number travels under the key courseOnShowId.
		Intent intent = new Intent();
		intent.setClass(ctx, ZalreRexPointVideoActivity.class);
		intent.putExtra("courseOnShowId", classNumber);
		intent.putExtra("productionName", courseName);
		intent.putExtra("teachUnitId", teachUnitId);
		intent.putExtra("quizzesGroupId", quizzesGroupId);
		intent.putExtra("courseSubjectsName", courseSubjectsName);
		return intent;
	}

	public static Intent newIntent(Context ctx,
	                                          String classNumber,
	                                          String courseName,
	                                          int teachUnitId,
	                                          String quizzesGroupId,
	                                          String courseSubjectsName,
	                                          boolean courseFreeTalkTrue) {
		// The free-talk flag is read only in initIntentData's last branch, which this intent
		// reaches because it carries no entity.
		Intent intent = new Intent();
		intent.setClass(ctx, ZalreRexPointVideoActivity.class);
		intent.putExtra("courseOnShowId", classNumber);
		intent.putExtra("productionName", courseName);
		intent.putExtra("teachUnitId", teachUnitId);
		intent.putExtra("quizzesGroupId", quizzesGroupId);
		intent.putExtra("courseFreeTalkTrue", courseFreeTalkTrue);
		intent.putExtra("courseSubjectsName", courseSubjectsName);
		return intent;
	}

	public static Intent newIntent(Context ctx,
            String classNumber,
            String courseName,
            int teachUnitId,
            String quizzesGroupId,
			boolean onlyLandScape) {
		// Delegates with an empty subject name and adds the landscape-only flag that onCreate
		// reads before inflating the layout.
		Intent intent= newIntent(ctx, classNumber, courseName, teachUnitId, quizzesGroupId, "");
		if (intent != null) {
			intent.putExtra("onlyLandScape", onlyLandScape);
		}
		return intent;
	}

	public static Intent newIntent(
			Context ctx,
			RemindingTaskEntity task,
			String moduleName,
			int courseStatus) {
		// The task travels as a parcelable; a courseStatus other than 4 makes the course start
		// unavailable.
		Intent intent = new Intent();
		intent.setClass(ctx, ZalreRexPointVideoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("remindingTaskEntity", task);
		bundle.putString("courseSubjectsName", moduleName);
		bundle.putInt("courseStatus", courseStatus);
		intent.putExtras(bundle);
		return intent;
	}

	public static Intent newIntent(
			Context ctx,
			CourseEntity task,
			String moduleName,
			int courseStatus,
			boolean onlyLandScape) {
		// The CourseEntity argument selects the CourseEntity overload below, and the landscape
		// flag is added on top.
		Intent intent = newIntent(ctx, task, moduleName, courseStatus);
		if (intent != null) {
			intent.putExtra("onlyLandScape", onlyLandScape);
		}
		return intent;
	}

	public static Intent newIntent(
			Context ctx,
			CourseEntity task,
			String moduleName,
			int courseStatus) {
		// initIntentData uses this entity only when no remindingTaskEntity extra is present.
		Intent intent = new Intent();
		intent.setClass(ctx, ZalreRexPointVideoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("courseEntity", task);
		bundle.putString("courseSubjectsName", moduleName);
		bundle.putInt("courseStatus", courseStatus);
		intent.putExtras(bundle);
		return intent;
	}

	//@formatter:on

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setOrientation locks landscape before the layout is inflated. It also records a
		// fullscreen statistic.
		super.onCreate(savedInstanceState);
		onlyLandScape = getIntent().getBooleanExtra("onlyLandScape", false);
		if (onlyLandScape) {
			setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		// The layout must be inflated before initViews binds it, and initViews must run before
		// initIntentData, which sets listeners on bound views and creates the presenters used just
		// below.
		setContentView(R.layout.activity_talkingfan_pointvideo);
		initViews();
		initIntentData();//获取课程id等参数

		// Three paths start playback: a local file, a token request when AccountUtils.getTraffic
		// returns true, or a connectivity receiver that hands control to sdkPresenter. The guide's
		// last step in onClick repeats the same choice.
		if (localVideoUrl != null) {
			//本地视频使用本地路径播放
			sdkPresenter.startPlayback(getClassNumber(), localVideoUrl);
		} else {
			if (AccountUtils.getTraffic(this)) {
				loadPlayback();
			} else {
				registerNetworkReceiver();
			}
		}

		// The sensor listener exists only when the screen is not locked to landscape; it is built
		// lazily and passes each angle to controlPresenter.handleOrientationChanged.
		if (!onlyLandScape) {
			if (orientationListener == null) {
				createOrientationListener();
			}
			orientationListener.enable();
		}
	}

	public String getLocalVideoUrl() {
		return localVideoUrl;
	}

	public String getTeachUnitIdString() {
		return "" + teachUnitId;
	}

	public String getQuizzesGroupId() {
		return quizzesGroupId;
	}

	/**
	 * Logs, then returns the webcast id that startPlayback uses to identify the class.
	 */
	public String getClassNumber() {
		Log.d("jinlong", "classNumber : " + classNumber + "  teacherUnitId : " + teachUnitId);
		return classNumber;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public String getCourseSubjectsName() {
		return courseSubjectsName;
	}

	private void initIntentData() {
		Intent intent = getIntent();
		downloadDaoUtil = new VodDownloadEntityDaoUtil(this);
		new VodDownLoadMyEntity();
		remindingTask = intent.getParcelableExtra("remindingTaskEntity");
		courseEntity = intent.getParcelableExtra("courseEntity");
		courseStatus = intent.getIntExtra("courseStatus", 4);
		courseSubjectsName = intent.getStringExtra("courseSubjectsName");
		// markCourseAvailable is the only way to set the flag back to true.
		if (courseStatus != 4) {
			courseAvailable = false;
		}
		// The entity branches take the webcast id, name, course id and quiz group from the entity,
		// and only the plain-extra branch reads the free-talk flag.
		if (remindingTask != null) {
			classNumber = remindingTask.getPlayWebcastId();
			productionName = remindingTask.getCourseName();
			teachUnitId = remindingTask.getCourseId();
			quizzesGroupId = remindingTask.getQuizzesGroupId(); //获取考试id
		} else if(courseEntity != null){
			productionName = courseEntity.getCourseName();
			classNumber = courseEntity.getPlayWebcastId();
			teachUnitId = courseEntity.getCourseId();
			quizzesGroupId = courseEntity.getQuizzesGroupId(); //获取考试id
		} else {
			classNumber = intent.getStringExtra("courseOnShowId");
			productionName = intent.getStringExtra("productionName");
			teachUnitId = intent.getIntExtra("teachUnitId", 107408);
			quizzesGroupId = intent.getStringExtra("quizzesGroupId"); //获取考试id
			courseFreeTalk = intent.getBooleanExtra("courseFreeTalkTrue",false); //是否为自由讲话课程
		}

		// A download record for this class whose local path is set switches playback to
		// that value as a local path.
		VodDownLoadMyEntity vodDownLoadMyEntity = downloadDaoUtil.getEntity(classNumber);
		if (vodDownLoadMyEntity != null && vodDownLoadMyEntity.getLocalPath() != null) {
			localVideoUrl = vodDownLoadMyEntity.getLocalPath();
		}

		// Both presenters take this activity, so they must be created after the views are bound;
		// onCreate uses sdkPresenter right after this method returns.
		sdkPresenter = new ZalrerexPointSdkPresenter(this);
		controlPresenter = new VideoControlPresenter(this);

		im_openTeacher.setOnClickListener(this);
		im_closeTeacher.setOnClickListener(this);
		im_subCloseVideo.setOnClickListener(this);
		// Uses the main video area's layout-param height, not its measured size, as the window
		// layout's maximum height.
		rl_windowLayout.setMaxHight(rl_mainVideo.getLayoutParams().height);

		// 设置bugly信息
		CrashReport.putUserData(this, "ZalrerexPoint", productionName);
		CrashReport.putUserData(this, "moduleName", courseSubjectsName);
		// rl_closeVideo is the second guide step; onClick reveals it after rl_chooseLine is
		// tapped.
		rl_closeVideo.setVisibility(View.GONE);
	}

	public String getOnShowCourseId() {
		return classNumber;
	}

	public void hideLoadingProgress() {
		// Posted to the UI thread so the SDK presenter can call it from any thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar_loading.setVisibility(View.GONE);
			}
		});
	}

	public void markCourseAvailable() {
		courseAvailable = true;
	}

	private void initViews() {
		// Binding must happen first, because the lines below read bound fields.
		ButterKnife.bind(this);
		// This order fixes which button highlightTab colours for each pager position.
		tabButtons[0] = tabChat;
		tabButtons[1] = tabQuizz;
		tabButtons[2] = tabFeedBack;
		for (int i = 0; i < tabButtons.length; i++) {
			tabButtons[i].setOnClickListener(this);
		}
		rl_chooseLine.setOnClickListener(this);
		rl_closeVideo.setOnClickListener(this);
		rl_openVideo.setOnClickListener(this);

		// Registers this activity as the callback of both video layouts so their events reach the
		// implemented callback methods.
		fl_subvideolayout.setCallBack(this);
		rl_windowLayout.setCallBack(this);
	}

	/**
	 * Not posted to the UI thread, so callers must already be on it; the danmaku view is hidden
	 * together with the sub video, but barrageClosed is left unchanged.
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

	public void setImmediatelyVisibility(int visibility) {
		final int visible = visibility;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Any value other than VISIBLE, including INVISIBLE, ends up as GONE.
				if (visible == View.VISIBLE) {
					immediately_layout.setVisibility(View.VISIBLE);
				} else {
					immediately_layout.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Changes views directly, so it must be called on the UI thread.
	 */
	public void setImmediateHint(int imageId, String hint) {
		immediately_image.setImageResource(imageId);
		immediately_text.setText(hint);
	}

	public void setupReplayUi() {
		// With no webcast id there is nothing to load, so the spinner is hidden and the hint asks
		// the user to look at courseware or exercises meanwhile.
		if (TextUtils.isEmpty(classNumber)) {
			hideLoadingProgress();
			setImmediateHint(R.drawable.bg_replay_loading, "录播视频正在准备,请先观看课件或习题");
		} else {
			setImmediateHint(R.drawable.bg_replay_loading, "录播视频正在准备");
		}
		if (remindingTask != null || courseEntity != null) {
			if (courseStatus != 4) {
				setSubVideoVisible(false);
			}
		}
		setImmediatelyVisibility(View.VISIBLE);
		floatFragment = new VideoFloatFragment();
		floatFragment.setOnlyLandScape(onlyLandScape);
		Bundle dataBundle = new Bundle();
		// The name gets a leading dot both in the arguments and through setVideoName.
		dataBundle.putString("courseName", "." + productionName);

		floatFragment.setArguments(dataBundle);

		floatFragment.setCallBack(controlPresenter);
		floatFragment.setVideoName("." + productionName);
		// Point-video mode is set here only when the presenter's resumeOnFirstStart is true, while
		// onConfigurationChanged always sets it.
		if (sdkPresenter.resumeOnFirstStart) {
			floatFragment.setPointVideo();
		}

		floatFragment.setGenseeLine();
		// Checks that the activity is not finishing or destroyed before committing, and
		// commitAllowingStateLoss lets the commit go through even after state has been saved.
		if (!isFinishing() && !isDestroyed()) {//只有在Activity没有退出或没有被销毁的时候才能提交事务，避免抛出异常
			getFragmentManager().beginTransaction().replace(rl_float.getId(), floatFragment).commitAllowingStateLoss();

		}
		chatRoomFragment = new VideoChatRoomFragment();
		chatRoomFragment.setPoint();
		chatRoomFragment.setZalreRex();
		chatRoomFragment.setSendMessageInterface(this);
		quizzFragment = new VideoQuizzFragment();
		quizzFragment.setQuizzes(teachUnitId, quizzesGroupId);
		// Quizzes are shown only for a non-empty group id; refreshQuizzes repeats the same test.
		if (quizzesGroupId != null && !quizzesGroupId.equals("")) {
			quizzFragment.showQuizzes();
		}
		feedBackFragment = new VideoFeedBackFragment();

		// The fragments above must exist before this line, because the adapter reads them when the
		// pager builds its pages.
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(this);
		// A limit of 3 is more than the two neighbours a three-page pager needs, so every page
		// stays alive.
		viewPager.setOffscreenPageLimit(3);

		// Ends setup in main-window mode.
		changeSubViewSmall();

	}

	public void showMainWindowLayout() {
		// Each show or hide helper below posts to the UI thread, so presenters may call them from
		// any thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				rl_windowLayout.setVisibility(View.VISIBLE);
			}
		});
	}

	public void hideMainWindowLayout() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				rl_windowLayout.setVisibility(View.GONE);
			}
		});
	}

	public void showSubVideoLayout() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Showing the sub layout also turns danmaku on, which updates barrageClosed.
				fl_subvideolayout.setVisibility(View.VISIBLE);
				setDanmakuShown(true);
			}
		});
	}

	public void hideSubVideoLayout() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				fl_subvideolayout.setVisibility(View.GONE);
				setDanmakuShown(false);
			}
		});
	}

	public boolean isCourseFreeTalk() {
		return courseFreeTalk;
	}

	private void registerNetworkReceiver() {
		// Drops any earlier receiver first, so calls from both onCreate and the guide step leave
		// only one registered.
		unregisterNetworkReceiver();
		IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		networkReceiver = new ConnectionChangeReceiver();
		// The presenter gets the receiver's callbacks and decides what to do when connectivity
		// changes.
		networkReceiver.setConnectionChangeOnClickLister(sdkPresenter);
		registerReceiver(networkReceiver, filter);
	}

	private void unregisterNetworkReceiver() {
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The player is resumed only after markSdkStarted; the screen stays on while in the
		// foreground and onStop clears the flag.
		if (sdkStarted) {
			sdkPresenter.resumePlayer();
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public void markSdkStarted() {
		sdkStarted = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The presenter saves play data on the way out, and the orientation listener is turned off
		// so it stops calling controlPresenter.
		sdkPresenter.savePlayData();
		if (orientationListener != null) {
			orientationListener.disable();
		}

		// Unregisters whenever a receiver was registered. The null check covers
		// the case where registration never happened.
		if (networkReceiver != null) {
			unregisterNetworkReceiver();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Mirrors onResume: the player is stopped only once the SDK has started.
		if (sdkStarted) {
			sdkPresenter.stopPlayer();
		}
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public void loadPlayback() {
		Log.d("jinlong", "classId : " + classNumber + " TeacherUnitId :" + teachUnitId);
		// Only asks the presenter for a token with the unit id and free-talk flag; later playback
		// steps are handled by the presenter.
		if (sdkPresenter != null) {
				sdkPresenter.requestToken(teachUnitId, courseFreeTalk);  //courseFreeTalk 是否是自由讲话
		}

	}

	public int getTeachUnitId() {
		return teachUnitId;
	}

	public void enableControllerMode() {
		// Sets the control presenter's isNOSuccess flag; in landscape-only mode the video also
		// returns to the main window. switchToMainWindow reads windowModeActive before this line
		// clears it.
		controlPresenter.isNOSuccess = true;
		if (onlyLandScape) {
			switchToMainWindow();
			windowModeActive = false;
		}
	}

	@Override
	public void setOrientation(final int orientation) {
		// Portrait is logged as a restore click and every other orientation as a fullscreen click;
		// the request itself is posted to the UI thread.
		if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			UserActionStatisticUtil.recordAction(this, "click_restore_screen", "replayspage", teachUnitId);
		} else {
			UserActionStatisticUtil.recordAction(this, "click_fullscreen", "replayspage", teachUnitId);
		}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setRequestedOrientation(orientation);
			}
		});
	}

	private void createOrientationListener() {
		// Called only from onCreate when the screen is not locked to landscape; every sensor angle
		// goes to the control presenter.
		orientationListener = new OrientationEventListener(this) {
			@Override
			public void onOrientationChanged(int i) {
				controlPresenter.handleOrientationChanged(i);
			}
		};
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The SDK singleton is told about the change only if it exists.
		if (HtSdk.getInstance() != null) {
			HtSdk.getInstance().onConfigurationChanged();
		}
		// Portrait: the main video becomes 260 dp high at full width (-1 is MATCH_PARENT), and the
		// danmaku view moves under it into rlWhole at the same size.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_mainVideo.getLayoutParams();
			params.height = (int) Utils.dip2px(this, 260);
			params.width = -1;
			rl_mainVideo.setLayoutParams(params);
			rl_mainVideo.removeView(danmakuView);
			// A view can't be added while it still has a parent, so any remaining parent is
			// detached before addView.
			ViewParent viewParent = danmakuView.getParent();
			if (viewParent != null) {
				ViewGroup viewGroup = (ViewGroup) viewParent;
				viewGroup.removeView(danmakuView);
			}
			rlWhole.addView(danmakuView);
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(params.width, params.height);
			params1.addRule(RelativeLayout.BELOW, rl_mainVideo.getId());
			danmakuView.setLayoutParams(params1);

			// In portrait, danmaku stays visible only while the sub video window is active.
			if (!windowModeActive) {
				setDanmakuShown(false);
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			//将mainVideoLayout设置成全屏
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_mainVideo.getLayoutParams();
			// Landscape: the main video fills the screen and the danmaku view is inserted into it
			// at index 2, so it sits above the first two children; this needs the main video to
			// hold at least two children already.
			params.width = -1;
			params.height = -1;
			rl_mainVideo.setLayoutParams(params);

			// 将danmakuView移动到mainVideoLayout
			rlWhole.removeView(danmakuView);
			ViewParent viewParent = danmakuView.getParent();
			if (viewParent != null) {
				ViewGroup viewGroup = (ViewGroup) viewParent;
				viewGroup.removeView(danmakuView);
			}
			rl_mainVideo.addView(danmakuView, 2);
			danmakuView.setLayoutParams(params);
		}

		// A new float fragment is built on each change and given state from the fields: duration,
		// danmaku state, window mode, window open, open flag, and the current position in ms as
		// endPosition.
		floatFragment = new VideoFloatFragment();
		floatFragment.setCallBack(controlPresenter);
		floatFragment.setVideoMaxTime(duration);
		floatFragment.setDanmakuOn(barrageClosed);
		floatFragment.setVideoName("." + productionName);
		floatFragment.setIsSubBig(windowModeActive);
		floatFragment.setVideoWindowStatus(videoWindowOpen);
		floatFragment.setPointVideo();
		floatFragment.setGenseeLine();
		if (successOpened) {
			floatFragment.setOnOpenVideo(true);
		}
		Bundle dataBundle = new Bundle();

		dataBundle.putInt("duration", duration);
		dataBundle.putString("courseName", "." + productionName);
		dataBundle.putBoolean("successOpen", successOpened);
		dataBundle.putInt("endPosition", sdkPresenter.getPlayPositionMs());

		//将视频开关的状态传入到float的arguments中
		dataBundle.putBoolean("videoWindow", videoWindowOpen);

		// ivPlay tells the new controls whether playback is currently started.
		if (sdkPresenter.isPlaybackStarted()) {
			dataBundle.putBoolean("ivPlay", true);
		} else {
			dataBundle.putBoolean("ivPlay", false);
		}
		floatFragment.setArguments(dataBundle);//设置数据

		getFragmentManager().beginTransaction().replace(rl_float.getId(), floatFragment).commitAllowingStateLoss();

	}

	public void setChatAdapter(final BaseAdapter adapter) {
		// Does nothing if the chat fragment or the adapter is missing; otherwise the adapter is
		// handed over on the UI thread.
		if (chatRoomFragment != null && adapter != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					chatRoomFragment.setOnChatAdapter(adapter);
				}
			});
		}
	}

    public void addChatMessage(final GenseeChatEntity chatMessage) {
        if (chatMessage != null) {
            if (this.chatMessages == null) {
                this.chatMessages = new ArrayList<>();
            }
            // The first message creates the list and the adapter, in plain-text mode, and hands
            // them to the chat fragment. Later messages are appended on the UI thread, and the
            // list scrolls to the newest once there are at least two, so the 2nd message selects
            // index 1.
            if (chatRoomAdapter == null) {
				chatMessages.add(chatMessage);
				chatRoomAdapter = new GenseeVideoChatRoomAdapter(this);
				chatRoomAdapter.setPlainTextMode();
				chatRoomAdapter.setChatList(chatMessages);
				setChatAdapter(chatRoomAdapter);
            } else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						chatMessages.add(chatMessage);
						chatRoomAdapter.notifyDataSetChanged();
						if (chatRoomFragment != null && chatMessages.size() > 1) {
							chatRoomFragment.setSelection(chatMessages.size() - 1);
						}
					}
				});
            }
        }
    }

	public void resetWindowLayoutPosition() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Puts the window layout at the left edge, right below the main video area; in
				// portrait that is 260 dp down.
				rl_windowLayout.setX(0);
				rl_windowLayout.setY(rl_mainVideo.getLayoutParams().height);
			}
		});
	}

	public void showDanmaku(String content) {
		// A null view or null text is ignored.
		if (danmakuView != null && content != null) {
			danmakuView.addSubText(content);
		}
	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {

	}

	public String getProductionName() {
		return productionName;
	}

	@Override
	public void onPageSelected(int position) {
		// Selecting a page highlights its tab, and when the window is open it also moves the
		// window back and returns the video to main-window mode.
		highlightTab(position);
		if (videoWindowOpen) {
			// 仅当开启了视频窗口时，才进行视频窗口切换
			resetWindowLayoutPosition();
			switchToMainWindow();
			if (floatFragment != null) {
				floatFragment.selectChangeBigOrSmall(true);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

	@Override
	public boolean getIsSubViewShow() {
		return windowModeActive;
	}

	/**
	 * switchToMainWindow acts only when window mode is active, while danmaku is hidden either way.
	 */
	@Override
	public void changeSubViewSmall() {
		switchToMainWindow();
		setDanmakuShown(false);
	}

	@Override
	public void changeSubViewBig() {
		// The flag must be set before switchToSubWindow, which does nothing unless it is true.
		windowModeActive = true;
		switchToSubWindow();
		setDanmakuShown(true);
	}

	private void switchToMainWindow() {
		if (fl_subvideolayout != null && rl_windowLayout != null) {
			// Acts only when the sub layout holds content and window mode is active. The runnable
			// moves the video or the slides (per isTeacherVideoMain) into rl_window and clears
			// windowModeActive.
			if (fl_subvideolayout.getChildCount() != 0 && windowModeActive) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						subVideoVisible = false;
						fl_subvideolayout.setVisibility(View.GONE);
						rl_windowLayout.setVisibility(View.VISIBLE);

						setDanmakuShown(false);
						if (isTeacherVideoMain) {
							sdkPresenter.setVideoContainer(rl_window);
						} else {
							sdkPresenter.setPptContainer(rl_window);
						}

						windowModeActive = false;

						im_closeTeacher.setVisibility(View.GONE);
					}
				});
			}
		}
	}

	private void switchToSubWindow() {
		if (fl_subvideolayout != null && rl_windowLayout != null) {
			// The reverse move requires content in the window layout and an active window mode; it
			// leaves windowModeActive set, so changeSubViewSmall can later undo it.
			if (rl_windowLayout.getChildCount() != 0 && windowModeActive) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						subVideoVisible = true;
						fl_subvideolayout.setVisibility(View.VISIBLE);
						rl_windowLayout.setVisibility(View.GONE);

						setDanmakuShown(true);
						if (isTeacherVideoMain) {
							sdkPresenter.setVideoContainer(rl_subvideo);
						} else {
							sdkPresenter.setPptContainer(rl_subvideo);
						}

						im_subCloseVideo.setVisibility(View.GONE);
					}
				});
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_zalrerex_video_open_teacher_window_image:
				StatService.trackCustomEvent(this, "v2.6.1class-opensmallwindow");
				// Only the teacher video is re-enabled through the SDK; with slides in the window
				// only the statistic differs. The layout shown matches the current window mode.
				if (isTeacherVideoMain) {
					sdkPresenter.showVideo();
					UserActionStatisticUtil.recordAction(this, "enablevideo", "replayspage", teachUnitId);
				} else {
					UserActionStatisticUtil.recordAction(this, "enableppt", "replayspage", teachUnitId);
				}
				if (windowModeActive) {
					showSubVideoLayout();
				} else {
					showMainWindowLayout();
				}

				// Hides the open button, shows the close button of the visible layout and starts
				// the 3 s auto-hide.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						im_openTeacher.setVisibility(View.GONE);
						if (floatFragment != null) {
							floatFragment.showVideoChange();
						}
						if (windowModeActive) {
							im_subCloseVideo.setVisibility(View.VISIBLE);
						} else {
							im_closeTeacher.setVisibility(View.VISIBLE);
						}
						// 开始倒计时，倒计时结束时隐藏关闭按钮
						scheduleAutoHide();
					}
				});
				//判断是否开启视频窗口,然后记录一下.
				videoWindowOpen = true;
				break;
			case R.id.activity_zalrerex_video_close_teacher:
				StatService.trackCustomEvent(this, "v2.6.1class-closesmallwindow");
				// Closes the main window: the SDK hides the video when it is the teacher video,
				// and the open button comes back.
				if (isTeacherVideoMain) {
					sdkPresenter.hideVideo();
					UserActionStatisticUtil.recordAction(this, "closevideo", "replayspage", teachUnitId);
				} else {
					UserActionStatisticUtil.recordAction(this, "closeppt", "replayspage", teachUnitId);
				}
				hideMainWindowLayout();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						im_openTeacher.setVisibility(View.VISIBLE);
						if (floatFragment != null) {
							floatFragment.hideVideoChange();
						}
					}
				});
				//判断视频窗口是否开启.然后记录一下
				videoWindowOpen = false;
				break;
			case R.id.activity_Zalrerex_video_subvideo_close_teacher:
				StatService.trackCustomEvent(this, "v2.6.1class-closesmallwindow");
				// Same as the previous case but for the sub video layout.
				if (isTeacherVideoMain) {
					sdkPresenter.hideVideo();
					UserActionStatisticUtil.recordAction(this, "closevideo", "replayspage", teachUnitId);
				} else {
					UserActionStatisticUtil.recordAction(this, "closeppt", "replayspage", teachUnitId);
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
				//判断视频窗口是否开启.然后记录一下
				videoWindowOpen = false;
				break;
			case R.id.activity_zalrerex_video_tab_chat:
				StatService.trackCustomEvent(this, "class-chatTAB");
				UserActionStatisticUtil.recordAction(this, "choosechat", "replayspage", teachUnitId);
				// setCurrentItem triggers onPageSelected, which does the highlighting and window
				// reset.
				viewPager.setCurrentItem(0, true);
				break;
			case R.id.activity_zalrerex_video_tab_quizz:
				StatService.trackCustomEvent(this, "class-examTAB");
				UserActionStatisticUtil.recordAction(this, "choose_commenttable", "replayspage", teachUnitId);
				viewPager.setCurrentItem(1, true);
				break;
			case R.id.activity_zalrerex_video_tab_feedback:
				StatService.trackCustomEvent(this, "class-evaluateTAB");
				UserActionStatisticUtil.recordAction(this, "choose_stktable", "replayspage", teachUnitId);
				viewPager.setCurrentItem(2, true);
				break;
			// The three guide steps run in order: choose line, then close video, then open video.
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
				// The last guide step stores the guide flag as false, then starts playback with
				// the same three-way choice as onCreate.
				AccountUtils.saveVideoGuideFigure(this, false);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						rl_openVideo.setVisibility(View.GONE);

						if (localVideoUrl != null) {
							sdkPresenter.startPlayback(getClassNumber(), localVideoUrl);
						} else {
							if (AccountUtils.getTraffic(ZalreRexPointVideoActivity.this)) {
								loadPlayback();
							} else {
								registerNetworkReceiver();
							}
						}
					}
				});
				break;
		}
	}

	private void highlightTab(int tabNumber) {
		// All tabs are reset to grey, then the chosen one is marked red; tabNumber must be 0 to 2.
		for (int i = 0; i < tabButtons.length; i++) {
			tabButtons[i].setTextColor(Color.parseColor("#848484"));
			tabButtons[i].setBackgroundResource(R.drawable.question_left);
		}
		tabButtons[tabNumber].setTextColor(Color.parseColor("#ce0000"));
		tabButtons[tabNumber].setBackgroundResource(R.drawable.question_left_choose);
	}

	// 发送消息
	@Override
	public void sendMsg(String content, String receiver) {
		// Ignored when the presenter or the text is null; otherwise the text goes to the
		// presenter's onPlaybackSilent together with the receiver.
		if (sdkPresenter != null && content != null) {
			sdkPresenter.onPlaybackSilent(content, receiver);
		}
	}

	@Override
	public void setPlayOp(final int state) {
		// Posted so the player state can come from a background thread; ignored when no float
		// fragment exists.
		if (floatFragment != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					floatFragment.setPlayOp(state);
				}
			});
		}
	}

	/**
	 * Sets only the fragment's maximum; setDuration separately keeps the value for rebuilds.
	 */
	public void setFloatProgressValue(int value) {
		if (floatFragment != null) {
			floatFragment.setVideoMaxTime(value);
		}
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void updateProgress(int duration, int position) {
        Log.e("duoduo", "setSkbProgress duration:" + duration + ";position:" + position);
		// Dropped when no float fragment exists yet.
		if (floatFragment != null) {
			floatFragment.setSeekBarProgress(duration, position);
		}
	}


	public void setFloatPosition(int position) {
		if (floatFragment != null) {
			floatFragment.setPlayCurrtime(position);
		}
	}

	@Override
	public void shutDanmaku() {
		UserActionStatisticUtil.recordAction(this, "click_close_comments", "replayspage", teachUnitId);
		setDanmakuShown(false);
	}

	@Override
	public void showDanmaku() {
		UserActionStatisticUtil.recordAction(this, "click_enable_comments", "replayspage", teachUnitId);
		setDanmakuShown(true);
	}

	private void setDanmakuShown(final boolean shown) {
		// The state is saved before the null check, so a rebuilt float fragment sees it even if
		// the view is missing.
		barrageClosed = shown;
		if (danmakuView != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					danmakuView.setVisibility(shown ? View.VISIBLE : View.GONE);
				}
			});
		}
	}

	@Override
	public void switchMainSub() {
		if (rl_mainVideo != null && rl_subvideo != null) {
			// Acts only when the sub layout is visible and both containers hold a child.
			if (fl_subvideolayout.getVisibility() == View.VISIBLE && rl_mainVideo.getChildCount() >= 1 && fl_subvideolayout.getChildCount() >= 1 ) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						View v = rl_mainVideo.getChildAt(0);
                        isTeacherVideoMain = !isTeacherVideoMain;
						// The statistic depends on whether rl_subvideo is currently the first
						// child of the main video area.
						if (v.equals(rl_subvideo)) {
							StatService.trackCustomEvent(ZalreRexPointVideoActivity.this, "class-screentoppt");
							UserActionStatisticUtil.recordAction(ZalreRexPointVideoActivity.this, "click_change_ppt", "replayspage", teachUnitId);
						} else {
							StatService.trackCustomEvent(ZalreRexPointVideoActivity.this, "class-screentohead");
							UserActionStatisticUtil.recordAction(ZalreRexPointVideoActivity.this, "click_change_screen", "replayspage", teachUnitId);
						}

						if (sdkPresenter != null) {
							// The SDK swaps video and slides, and the open button's icon is set to
							// match what the window now holds.
							sdkPresenter.exchangeVideoAndPpt();
						}
                        if (isTeacherVideoMain) {
                            im_openTeacher.setBackgroundResource(R.drawable.ft_teacher_video);
                        } else {
                            im_openTeacher.setBackgroundResource(R.drawable.ft_teacher_ppt);
                        }
					}
				});
			}
		}
	}

    @Override
    public void switchMainFloat() {
        if (rl_mainVideo != null && rl_float != null) {
            // Same swap as switchMainSub but for the main window layout; the flag is flipped after
            // the statistic here, which does not matter because the statistic does not read it.
            if (rl_windowLayout.getVisibility() == View.VISIBLE && rl_mainVideo.getChildCount() >= 1 && rl_windowLayout.getChildCount() >= 1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        View v = rl_mainVideo.getChildAt(0);
						if (v.equals(rl_subvideo)) {
							StatService.trackCustomEvent(ZalreRexPointVideoActivity.this, "class-screentoppt");
							UserActionStatisticUtil.recordAction(ZalreRexPointVideoActivity.this, "click_change_ppt", "replayspage", teachUnitId);
						} else {
							StatService.trackCustomEvent(ZalreRexPointVideoActivity.this, "class-screentohead");
							UserActionStatisticUtil.recordAction(ZalreRexPointVideoActivity.this, "click_change_screen", "replayspage", teachUnitId);
						}
                        isTeacherVideoMain = !isTeacherVideoMain;
						if (sdkPresenter != null) {
							sdkPresenter.exchangeVideoAndPpt();
						}
                        if (isTeacherVideoMain) {
                            im_openTeacher.setBackgroundResource(R.drawable.ft_teacher_video);
                        } else {
                            im_openTeacher.setBackgroundResource(R.drawable.ft_teacher_ppt);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public boolean isPlaying() {
        // False when the presenter is null.
        return sdkPresenter != null && sdkPresenter.isPlaybackStarted();
    }

    /**
     * Pauses the SDK and clears its started flag. startVideo below does the reverse.
     */
    @Override
    public void pauseVideo() {
        StatService.trackCustomEvent(this, "class-pausebutton");
        UserActionStatisticUtil.recordAction(this, "click_pause", "replayspage", teachUnitId);
        sdkPresenter.pauseVideo();
        sdkPresenter.setPlaybackStarted(false);
    }

    @Override
    public void startVideo() {
        // Unlike pauseVideo, only the custom event is tracked here, with no action statistic.
        StatService.trackCustomEvent(this, "class-playbutton");
        sdkPresenter.resumeVideo();
        sdkPresenter.setPlaybackStarted(true);
    }

    /**
     * No-op.
     */
    @Override
    public void onShowLine() {

    }

    /**
     * No-op.
     */
    @Override
    public void onCloseTheCircuit() {

    }

    /**
     * The speed is ignored.
     */
    @Override
    public void setSpeedPlay(int speed) {

    }

	/**
	 * 跳转到指定位置，position单位为毫秒
	 */
	@Override
	public void seekTo(final int position) {
		UserActionStatisticUtil.recordAction(this, "click_forward", "replayspage", teachUnitId);
		Log.d("jinlong", "seekTo :" + position);
		// Integer division turns ms into whole seconds, for example 65400 becomes 65 and the
		// fraction is dropped.
		sdkPresenter.seekTo(position / 1000);

	}

	@Override
	public void seekToSliding(int position) {
		// Goes through seekTo, so a sliding seek also records click_forward.
		seekTo(position);
	}

    public void markSuccessOpen() {
        // The flag is set only when a float fragment exists, so a call made before setupReplayUi
        // is lost.
        if (floatFragment != null) {
            successOpened = true;
            floatFragment.setOnOpenVideo(true);
        }
    }

    public void refreshQuizzes() {
		// Same non-empty test as setupReplayUi.
		if (quizzFragment != null && !TextUtils.isEmpty(quizzesGroupId)) {
			quizzFragment.showQuizzes();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unlike onResume and onStop, the pause is not gated by sdkStarted.
		sdkPresenter.pausePlayer();
	}

    public void markDocLoaded(){
        // Only stored here.
        docLoaded=true;
    }

	public ViewGroup getDocViewContainer() {
		// These containers are exposed to the presenters so they can place the document and video
		// views.
		return rlDocView;
	}

	public ViewGroup getWindowContainer() {
		return rl_window;
	}

    /**
     * 显示网络不可用对话框
     */
    public void showNetworkErrorDialog() {
		if (this == null || isFinishing()) {
			return;
		}
        // The dialog is built once and reused, and it is not shown again while already showing.
        // Since it can't be cancelled, the user must pick back, which finishes the activity, or
        // refresh, which reloads the player.
        if (networkDialog == null || !networkDialog.isShowing()) {
            if (networkDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("网络不可用，请检查网络是否连接！");
                builder.setTitle("提示");

                builder.setPositiveButton("返回", (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                });
                builder.setNegativeButton("刷新", (dialog, which) -> {
                    dialog.dismiss();
                    sdkPresenter.reloadPlayer();
                });
                networkDialog = builder.create();
                networkDialog.setCancelable(false);
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					networkDialog.show();
				}
			});
        }
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	// 键盘的监听事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Volume keys go to the float fragment with a null view; other keys go to the default
		// handling, and back additionally calls onBackPressed.
		if (floatFragment != null && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE)) {
			handled = floatFragment.onKey(null, keyCode, event);
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				onBackPressed();
			}
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onclickDown() {
		// A tap on the main window shows its close button and restarts the hide countdown.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				im_closeTeacher.setVisibility(View.VISIBLE);
			}
		});
		scheduleAutoHide();
	}

	@Override
	public void onSubVideoClickDown() {
		// The same for the sub video's close button.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				im_subCloseVideo.setVisibility(View.VISIBLE);
			}
		});
		scheduleAutoHide();
	}

	public void scheduleAutoHide(){
		try {
			// Cancels any pending timer so only the newest countdown fires; a tap at 0 s and
			// another at 2 s hides the buttons at 5 s. The task runs on the timer thread, and
			// hideCloseButtons posts back to the UI thread.
			if (hideTimer != null){
				hideTimer.cancel();
				hideTimer.purge();
			}
			hideTimer = new Timer();
			hideTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					hideCloseButtons();
				}
			},3000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideCloseButtons(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Hides only the close button that belongs to the current window mode.
				if (windowModeActive) {
					im_subCloseVideo.setVisibility(View.GONE);
				} else {
					im_closeTeacher.setVisibility(View.GONE);
				}
			}
		});
	}

	public void showCloseButtons() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Shows the current mode's close button and starts a new 3 s countdown.
				if (windowModeActive) {
					im_subCloseVideo.setVisibility(View.VISIBLE);
				} else {
					im_closeTeacher.setVisibility(View.VISIBLE);
				}
			}
		});
		scheduleAutoHide();
	}

	private boolean isTouchOutsideEditText(View view, MotionEvent event) {
		// True only when the focused view is an EditText and the touch falls outside its on-window
		// rectangle; a null focus fails instanceof and gives false. The comparisons are strict, so
		// a touch exactly on an edge counts as outside.
		if (view instanceof EditText) {
			int[] location = { 0, 0 };
			view.getLocationInWindow(location);
			int left = location[0], top = location[1], bottom = top + view.getHeight(), right = left + view.getWidth();
			return !(((event.getX() > left) && (event.getX() < right)) && ((event.getY() > top) && (event.getY() < bottom)));
		}
		return false;
	}

	private void hideKeyboard(IBinder token) {
		// A null token, which happens when the view is not attached to a window, is skipped.
		if (token != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the first touch of a gesture is checked, so tapping outside the focused text field
		// hides the keyboard.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isTouchOutsideEditText(v, ev)) {
				//获取焦点,关闭软键盘
				hideKeyboard(v.getWindowToken());
			}
		}
		boolean ret = false;
		// An exception thrown while dispatching is caught, and the event is then reported as not
		// handled.
		try {
			ret = super.dispatchTouchEvent(ev);
		} catch (Exception e) {
		}
		return ret;
	}

}
