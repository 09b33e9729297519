/*
 * Drives the control overlay that floats over a video player: top bar, bottom progress bar, side
 * menu, volume bar, speed or line panel, and horizontal swipe seeking. User actions become calls
 * on the host's CallBack, and the host pushes state back through public setters such as
 * setPlayingTime, setTotalTime, setPlayIcon and setStatus. The flags canMove, hasLiuChang,
 * bigScreen, isPlayer and speedLayoutShow are read when rootView builds the view, so their setters
 * must run before onViewCreated to change the layout. A Timer hides the controls with a slide 3
 * seconds after they appear, and clicks, drags and keys cancel or restart that countdown. Many
 * view updates go through runOnUiThread so they also work when called from the Timer thread.
 */
package com.zenvetia.staffapp.ui.video;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.customview.VerticalSeekBar;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;
import com.tencent.wxop.stat.StatService;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 该fragment主要用于控制播放窗口悬浮的
 * 
 */
public class VideoFloatFragment extends Fragment implements View.OnClickListener, View.OnKeyListener,
		View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

	private ImageView backButton;
	private ImageView fullscreenButton;
	private ImageView playIcon;
	private ImageView obsoluteFullscreen;
	private ImageView barrageBtn;
	private ImageView twoScreenBtn;
	private ImageView menuBtn;
	private SeekBar progress;
	private RelativeLayout topLayout;
	private RelativeLayout menuRelay;
	private RelativeLayout bottomLayout;
	private RelativeLayout speedLayout;
	private RelativeLayout seekHintLayout;// 滑动出现的界面
	private RelativeLayout speedPannel;
	private TextView speedText;


	private TextView speedText1;
	private TextView speedText125;
	private TextView speedText15;
	private TextView speedText2;
	private RelativeLayout allShow;// 全屏播放器初始出现的界面
	private ViewStub controlButtonStub;

	private TextView titleText;
	private TextView currentTimeText;
	private TextView totalTimeText;
	private TextView seekTimeText;// seek播放时候当前的播放时间
	private TextView seekTotalTimeText;// seek播放时候总过的播放时间
	private ImageView seekStatusImage;
	private ProgressBar seekProgress;

	/** 是否显示流畅线路和超清线路 true显示 */
	private boolean hasLiuChang = true;
	/**
	 * Read from the arguments and applied as the title at the end of bindListeners.
	 */
	private String courseName;
	// 最近一次设置的标题
	private String currentTitle;

	// 当前进度
	private int nowPercent;
	// 总时长
	private int totalTime_second;
	// 参数传入的时长
	private int duration = -1;
	// 参数传入的结束位置
	private int endPosition = 0;
	// 通过滑动进行快退快进时候的时间
	private int currentSeekPosition;
	/**
	 * 控制层是否显示
	 */
	private boolean floatVisiable = true;
	private boolean isStart = false;
	/** 是否支持移动播放 */
	private boolean canMove = false;
	/**
	 * Stored on attach and used for runOnUiThread, system services and stat events; many methods
	 * skip their work while it is null.
	 */
	private Activity activity;

	// 视频id，页面数据传递
	private String video_id;
	private AudioManager audioManager;
	// 当前声音
	private int nowSoundLevel;
	// 最大声音
	private int maxSoundLevel;
	private WindowManager windowManager;
	/**
	 * Created in initAudioService; onTouch feeds it every touch on the overlay, and its listener
	 * turns horizontal scrolls into seek previews.
	 */
	public GestureDetector gestureDetector;
	/**
	 * Last target computed from the bottom bar in onStopTrackingTouch, kept within 0 to
	 * totalTime_second.
	 */
	int dragPosition;
	/**
	 * Holds the pending auto-hide; timerTaskS replaces it and cancleStopTimer cancels and clears
	 * it, so these methods leave at most one hide pending.
	 */
	Timer mTimer;
	private CallBack mCallBack;
	private boolean animEndShow = true;
	/**
	 * Read by rootView to shrink two buttons to zero size, and by the back, title and top-bar
	 * clicks to choose between onExitFullscreen and onBackPress.
	 */
	private boolean bigScreen = false;

	/**
	 * Argument that sets the play icon in defaultUI, after and over the icon chosen from
	 * getPlayStatus.
	 */
	private boolean ivPlay = false;

	private boolean successOpen = false;

	/**
	 * Gate for swipe seeking, drag seeking and the fullscreen button; copied from successOpen in
	 * defaultUI and later changed by setStatus.
	 */
	private boolean getStatus = false;

	private boolean speedLayoutShow = true;

	private VerticalSeekBar verticalSeekBar;

    /**
     * From the videoWindow argument or setPlayer; when false, rootView hides the barrage,
     * two-screen and menu buttons.
     */
    private boolean isPlayer = true;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Activity){
			this.activity = (Activity) context;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;

        // Without a bundle the defaults stay: duration -1 and endPosition 0 skip the position
        // restore in defaultUI. getInt also returns 0 for a missing key, which skips it too.
        if (getArguments() != null) {
			courseName = getArguments().getString("courseName");
			ivPlay = getArguments().getBoolean("ivPlay", false);
			duration = getArguments().getInt("duration");
			endPosition = getArguments().getInt("endPosition");
			successOpen = getArguments().getBoolean("successOpen", false);
			isPlayer = getArguments().getBoolean("videoWindow", true);
        }
    }

	/**
	 * Actions the overlay sends to the host; getPlayStatus is the only query and is read once, in
	 * defaultUI.
	 */
	interface CallBack {
		void onBackPress();

		void onPlay();

		void onDragSeekTo(int position);

		void onFullscreen();

       /**
        * Receives the swipe target from onTouch; onDragSeekTo receives the bottom-bar target.
        */
       void onSeekeTo(int seek);

		void onExitFullscreen();

		/**
		 * Receives 1 to 4 from buSpeedNumShow, one value per speed text view.
		 */
		void onSpeedChange(int speedPosition);

		boolean getPlayStatus();

		void onOpenBarrage();

		void onCloseBarrage();

		void onCloseTwoScreen();

		void onOpenTwoScreen();

		void onMenuClick();

		void onSwitchLine();

		void onOverlayTap();

	}

	public void setCallBack(CallBack canback) {
		this.mCallBack = canback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated with a null parent, so the root's layout params from the XML are not applied.
		View view = inflater.inflate(R.layout.video_layout_control_float, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Order matters: rootView finds the views first, initAudioService fills the volume levels
		// and gesture detector before defaultUI reads them, and bindListeners runs last.
		rootView(view);
		initAudioService();
		// 设置title值
		defaultUI();
		bindListeners();

	}

	/**
	 * Sets the volume bar to the second argument on the UI thread; onKey uses it to mirror the
	 * hardware volume keys.
	 */
	private void setMaxMin(int max, final int min) {
		if (verticalSeekBar != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    verticalSeekBar.setProgress(min);
                }
            });

		}

	}

	/**
	 * 首界面
	 */
	private void defaultUI() {
		// Reapplies a title set before the view existed; bindListeners later calls
		// setTitle(courseName) again.
		if (currentTitle != null && currentTitle.length() > 0) {
			setTitle(currentTitle);

		}
		// 设置播放按钮
		if (mCallBack != null && mCallBack.getPlayStatus()) {

			setPlayIcon(R.drawable.video_pause_big_icon);

		} else {

			setPlayIcon(R.drawable.video_play_big_icon);

		}
		Log.e("duoduo", "soundMax:" + maxSoundLevel + ";soundLevel:" + nowSoundLevel);
		// The bar's range is the music stream's maximum index, so each step of progress is one
		// volume step in volumeSeek.
		if (maxSoundLevel > 0 && verticalSeekBar != null) {
			verticalSeekBar.setMax(maxSoundLevel);
			verticalSeekBar.setProgress(nowSoundLevel);
		}
		setMaxMin(maxSoundLevel, nowSoundLevel);
		// This check runs after the getPlayStatus one and sets the icon again, so the ivPlay
		// argument decides the final icon.
		if (ivPlay) {
			setPlayIcon(R.drawable.video_pause_big_icon);
		} else {
			setPlayIcon(R.drawable.video_play_big_icon);
		}
		// Example: endPosition 1850 and duration 5000 with a bar max of 100 show 1850 formatted
		// and put the bar at 37; either value at 0 or below skips this.
		if (endPosition > 0 && duration > 0) {
			// 调整当前播放时间
			setPlayingTime(endPosition);
			// 调整进度条
			flushProgress(duration, endPosition);
		}

		if (!hasLiuChang) {
			// In speed mode the stored speed is applied again, which also calls onSpeedChange and
			// hides the speed panel.
			buSpeedNumShow(nowSpeedPosition);
		}

		getStatus = successOpen;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the 3-second auto-hide each time the fragment resumes; onPause cancels it.
		timerTaskS();
		try {
			// A missing arguments bundle throws here and is only logged, leaving video_id unset.
			video_id = getArguments().getString("video_id");
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		cancleStopTimer();

	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Clears the platform Fragment's private child-manager field by reflection; if the
			// field is absent or inaccessible, the exception is ignored.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException | IllegalAccessException e) {
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		isStart = true;
		// duration is -1 when no argument was given, which skips this.
		if (duration > 0) {
            setTotalTime(duration);

        }
	}

	@Override
	public void onPause() {
		super.onPause();
		cancleStopTimer();

	}

	/**
	 * Must be called before the view is built to change the button sizes in rootView; later calls
	 * still affect the back-style clicks.
	 */
	public void setBigScreen(boolean b) {
		this.bigScreen = b;
	}

	public void setStatus(boolean b) {
		// Lets the host open or close the seek and fullscreen gate after the view exists.
		this.getStatus = b;

	}

	private void rootView(View view) {
		backButton = (ImageView) view.findViewById(R.id.btn_video_back);
		speedText = (TextView) view.findViewById(R.id.speed_selected);
		speedPannel = (RelativeLayout) view.findViewById(R.id.rl_speed_show);

		speedText1 = (TextView) view.findViewById(R.id.tv_speed_1);
		speedText125 = (TextView) view.findViewById(R.id.tv_speed_125);
		speedText15 = (TextView) view.findViewById(R.id.tv_speed_15);
		speedText2 = (TextView) view.findViewById(R.id.tv_speed_2);
		titleText = (TextView) view.findViewById(R.id.tv_video_control_title);
		topLayout = (RelativeLayout) view.findViewById(R.id.rl_control);
		playIcon = (ImageView) view.findViewById(R.id.btn_video_play);
		fullscreenButton = (ImageView) view.findViewById(R.id.btn_video_fullscreen);
		menuBtn = (ImageView) view.findViewById(R.id.btn_menu);
		twoScreenBtn = (ImageView) view.findViewById(R.id.btn_twoscreen);
		barrageBtn = (ImageView) view.findViewById(R.id.btn_barrage);
		bottomLayout = (RelativeLayout) view.findViewById(R.id.rl_bottom);
		verticalSeekBar = (VerticalSeekBar) view.findViewById(R.id.vsb_volume);
		allShow = (RelativeLayout) view.findViewById(R.id.rl_all_show);
		obsoluteFullscreen = (ImageView) view.findViewById(R.id.btn_video_fullscreen_obsolute);
		menuRelay = (RelativeLayout) view.findViewById(2131690982);
		controlButtonStub = (ViewStub) view.findViewById(R.id.stub_import_video);
		seekHintLayout = (RelativeLayout) view.findViewById(R.id.rl_seek_time);
		seekStatusImage = (ImageView) view.findViewById(R.id.status);
		seekTimeText = (TextView) view.findViewById(R.id.current_time);
		speedLayout = (RelativeLayout) view.findViewById(R.id.rl_video_speed);
		seekTotalTimeText = (TextView) view.findViewById(R.id.total_time);
		seekProgress = (ProgressBar) view.findViewById(R.id.video_progress);



		// The icon follows barrageClose as it stands when the view is built; clickBarrageShow
		// flips it afterwards.
		if (barrageClose) {
			barrageBtn.setImageResource(R.drawable.video_barrage_close);
		} else {
			barrageBtn.setImageResource(R.drawable.video_barrage_open);
		}
		// Only the movable layout inflates the stub, so progress, currentTimeText and
		// totalTimeText stay null otherwise, which is why later setters check them.
		if (canMove) {
			// 可以进行拖动
			controlButtonStub.inflate();
			progress = (SeekBar) view.findViewById(R.id.sb_progress);
			currentTimeText = (TextView) view.findViewById(R.id.tv_current_time);
			totalTimeText = (TextView) view.findViewById(R.id.tv_total_time);
			// totalTime_second is still 0 here unless setTotalTime ran before the view was built.
			totalTimeText.setText("/" + Utils.formatDuration(this.totalTime_second));
			seekTotalTimeText.setText("/" + Utils.formatDuration(this.totalTime_second));
			playIcon.setVisibility(View.VISIBLE);

		} else {
			// 不能进行拖动
			playIcon.setVisibility(View.GONE);

		}
		// The same entry switches lines when hasLiuChang is true and opens the speed picker
		// otherwise; onClick branches on the same flag.
		if (hasLiuChang) {
			speedText.setText("线路");
		} else {
			speedText.setText("倍速");
		}
		if (speedLayoutShow) {
			speedLayout.setVisibility(View.VISIBLE);
		} else {
			speedLayout.setVisibility(View.GONE);
		}
		if (bigScreen) {
			if (obsoluteFullscreen != null) {
				RelativeLayout.LayoutParams fullparams = (RelativeLayout.LayoutParams) obsoluteFullscreen.getLayoutParams();
				// Zero width and height hide the button while leaving it in the layout.
				fullparams.height = 0;
				fullparams.width = 0;
				obsoluteFullscreen.setLayoutParams(fullparams);
			}
			if (twoScreenBtn != null) {
				RelativeLayout.LayoutParams twoparams = (RelativeLayout.LayoutParams) twoScreenBtn.getLayoutParams();
				twoparams.height = 0;
				twoparams.width = 0;
				twoScreenBtn.setLayoutParams(twoparams);
			}
		}

		if (!isPlayer) {
			barrageBtn.setVisibility(View.GONE);
			twoScreenBtn.setVisibility(View.GONE);
			menuBtn.setVisibility(View.GONE);
		}

		speedText1.setOnClickListener(this);
		speedText125.setOnClickListener(this);
		speedText15.setOnClickListener(this);
		speedText2.setOnClickListener(this);
		// Starts the auto-hide; onResume starts it again, and timerTaskS drops the earlier timer
		// first.
		timerTaskS();
	}

	public void setSpeedVisiable(){
		// Switches the entry from line switching to the speed panel; call before the view is built
		// so rootView shows the matching label.
		hasLiuChang = false;
	}

	public void setPlayer(boolean b) {
		isPlayer = b;
	}

	public void setBarrageGone(){
		// The posted runnable touches the buttons directly, so call this only after the view is
		// created.
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					barrageBtn.setVisibility(View.GONE);
					twoScreenBtn.setVisibility(View.GONE);
					menuBtn.setVisibility(View.GONE);
				}
			});
		}
	}

	public void setBarrageVisible(){
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					barrageBtn.setVisibility(View.VISIBLE);
					twoScreenBtn.setVisibility(View.VISIBLE);
					menuBtn.setVisibility(View.VISIBLE);
				}
			});
		}

	}

	/**
	 * Opens the speed panel with a stat event; it closes through setVisibleDis after a choice or a
	 * tap on the overlay.
	 */
	public void setVisibleAlls() {

		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					StatService.trackCustomEvent(activity, "v2.6.7beisuopen");
					speedPannel.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	// 倍数隐藏
	public void setVisibleDis() {
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					StatService.trackCustomEvent(activity, "V2.6.7beisuclose");
					speedPannel.setVisibility(View.GONE);
				}
			});
		}

	}

	// 监听器

	private void bindListeners() {
		// 回退
		topLayout.setOnClickListener(this);
		// 点击
		allShow.setOnClickListener(this);
		// allShow gets both a touch and a click listener; the gesture callbacks shown return
		// false, so onTouch returns false and taps still reach onClick.
		allShow.setOnTouchListener(this);
		// 上层导航
		backButton.setOnClickListener(this);
		titleText.setOnClickListener(this);
		playIcon.setOnClickListener(this);
		barrageBtn.setOnClickListener(this);
		menuBtn.setOnClickListener(this);
		twoScreenBtn.setOnClickListener(this);
		speedLayout.setOnClickListener(this);
		// Present only when the movable layout was inflated.
		if (progress != null) {
			progress.setOnSeekBarChangeListener(this);

		}
		if (verticalSeekBar != null) {
			verticalSeekBar.setOnSeekBarChangeListener(volumeSeek);
		}
		if (fullscreenButton != null) {
			fullscreenButton.setOnClickListener(this);
		}
		// 全屏状态下的退出
		if (obsoluteFullscreen != null) {
			obsoluteFullscreen.setOnClickListener(this);
		}

		setOtherListeners();

		// Runs after defaultUI, so courseName replaces any earlier title, even when it is null.
		setTitle(courseName);
	}

	private void initAudioService() {
		// The detector must exist before the first touch, which is why this runs before
		// bindListeners attaches the touch listener.
		gestureDetector = new GestureDetector(activity, gesture);
		audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		nowSoundLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		maxSoundLevel = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// 获取窗口管理
		windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * x of the last ACTION_DOWN on the overlay.
	 */
	float down = 0;
	float xOffset = 0;
	/**
	 * Time of the last accepted ACTION_UP; a swipe seek is committed only when more than 2000 ms
	 * have passed since it.
	 */
	private long mLastClickTime = 0;
	/**
	 * Whether two-screen mode is on; clickTwoScreen flips it and continious clears it.
	 */
	private boolean twoScreen = false;
	/**
	 * Selected speed, 1 to 4, one per speed text view; starts at 1.
	 */
	private int nowSpeedPosition = 1;
	/**
	 * Applies the volume bar's progress directly to the music stream and shows the system volume
	 * UI.
	 */
	private SeekBar.OnSeekBarChangeListener volumeSeek = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			Log.e("duoduo", "progress:" + progress);
			if (audioManager != null) {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_SHOW_UI);
			}

		}
	};

	private GestureDetector.OnGestureListener gesture = new GestureDetector.OnGestureListener() {
		// With both thresholds at zero, any horizontal move from the down point with a nonzero
		// step counts as a seek swipe.
		private int FLING_MIN_DISTANCE = 0;
		private int FLING_MIN_VELOCITY = 0;

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			Log.d("jinlong", "onFling() velocityX = " + distanceX);
			// e1 is the down event and e2 the current one, so the distance is measured from the
			// start of the swipe, and each call recomputes the preview from the same nowPercent
			// instead of adding up.
			if ((e1.getX() - e2.getX()) > FLING_MIN_DISTANCE && Math.abs(distanceX) > FLING_MIN_VELOCITY) {
				scrolling = true;
				int temp = (int) (e1.getX() - e2.getX());
				seekBackward(temp);
				Log.d("jinlong", "向左手势 : " + temp);
			} else if ((e2.getX() - e1.getX()) > FLING_MIN_DISTANCE && Math.abs(distanceX) > FLING_MIN_VELOCITY) {

				float temp = e2.getX() - e1.getX();
				scrolling = true;
				seekForward(temp);

				Log.d("jinlong", "向右手势 : " + temp);
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}
	};

	/**
	 * Set by onScroll when a swipe moves horizontally and reset on ACTION_DOWN; onTouch commits a
	 * seek only while it is set.
	 */
	private boolean scrolling = false;

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (v.getId()) {
		default:
			// 判断手势
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				down = event.getX();
				scrolling = false;

			}
			// On release the seek hint is hidden, and the swipe target is sent to the host if the
			// gates pass.
			if (event.getAction() == MotionEvent.ACTION_UP) {

				long curClickTime = System.currentTimeMillis();
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							seekHintLayout.setVisibility(View.GONE);
						}
					});
				}
				// Example: an up at 10000 ms is accepted, one at 11500 is ignored, and one at
				// 12100 is accepted, because the gap is measured from the last accepted up.
				if (curClickTime - mLastClickTime > 2000) {

					mLastClickTime = curClickTime;
					// currentSeekPosition holds the last preview computed by seekBackward or
					// seekForward.
					if (mCallBack != null && scrolling && getStatus && canMove) {

						mCallBack.onSeekeTo(currentSeekPosition);
                    }
				}

			}

			break;
		}
		return gestureDetector.onTouchEvent(event);
	}

	// 进度条更改方法

	public void seekBackward(float distance) {
		// Stat events are logged on every scroll step, even when the gate below rejects the seek.
		StatService.trackCustomEvent(activity, "class-slidetoleft");
		UserActionStatisticUtil.record(activity, "click _backward", "replayspage", -1);
		if (canMove && getStatus) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				seekStatusImage.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.video_backward, null));
			} else {
				seekStatusImage.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.video_backward, null));

			}
			seekHintLayout.setVisibility(View.VISIBLE);
			// One screen width maps to 360000 units back. Example: 270 px on a 1080 px screen
			// gives 90000, so a nowPercent of 100000 previews 10000; results below 0 clamp to 0.
			final float temp = distance / windowManager.getDefaultDisplay().getWidth() * 360000.0F;
			currentSeekPosition = (int) (nowPercent - temp);
			if (currentSeekPosition < 0) {
				currentSeekPosition = 0;
			}
			Log.d("jinlong", "temp : " + temp);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The hint bar shows the preview as a percentage of the total.
					seekProgress.setProgress((int) ((nowPercent - temp) / totalTime_second * 100.0F));
					seekTimeText.setText(Utils.formatDuration(currentSeekPosition));
					seekTotalTimeText.setText("/" + Utils.formatDuration(totalTime_second));
				}
			});

		}
	}

	public void seekForward(float distance) {
		StatService.trackCustomEvent(activity, "class-slidetoright");
		UserActionStatisticUtil.record(activity, "click_forward", "replayspage", -1);
		if (canMove && getStatus) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				seekStatusImage.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.video_forward, null));
			} else {
				seekStatusImage.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.video_forward, null));
			}

			seekHintLayout.setVisibility(View.VISIBLE);
			// One screen width maps to 300000 units forward. Example: 270 px of 1080 px gives
			// 75000, so 100000 previews 175000, clamped to totalTime_second.
			final float temp = distance / windowManager.getDefaultDisplay().getWidth() * 300000.0F;

			currentSeekPosition = (int) (nowPercent + temp);
			if (currentSeekPosition > totalTime_second) {
				currentSeekPosition = totalTime_second;
			}
			Log.d("jinlong", "temp : " + temp);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					seekProgress.setProgress((int) ((nowPercent + temp) / totalTime_second * 100.0F));
					seekTimeText.setText(Utils.formatDuration(currentSeekPosition));
					seekTotalTimeText.setText("/" + Utils.formatDuration(totalTime_second));
				}
			});

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 触摸窗口层
		case R.id.rl_all_show:
			// The overlay tap toggles the controls only when a callback is set; floatVisiable
			// picks hide or show.
			if (mCallBack != null) {
				mCallBack.onOverlayTap();

				if (floatVisiable) {
					StatService.trackCustomEvent(activity, "class-layer-disappear");
					goAnim();
				} else {
					StatService.trackCustomEvent(activity, "class-nolayer-appear");
					goAnimShow();
				}

			}
			// A tap anywhere on the overlay also closes an open speed panel.
			if (speedPannel.getVisibility() == View.VISIBLE) {
				setVisibleDis();

			}
			break;
		case R.id.rl_control:
			if (mCallBack != null) {

				// With a volume bar in the layout and bigScreen off, back-style taps leave
				// fullscreen; otherwise they go back. The back button and the title use the same
				// rule.
				if (verticalSeekBar !=null && !bigScreen) {
					mCallBack.onExitFullscreen();
				} else{

					mCallBack.onBackPress();

				}

			}
			// Cancels the auto-hide without starting a new one.
			cancleStopTimer();
			break;
		// 左上角返回按钮
		case R.id.btn_video_back:
			if (mCallBack != null) {
				if (verticalSeekBar !=null && !bigScreen) {
					mCallBack.onExitFullscreen();
				} else{
					mCallBack.onBackPress();
				}
			}
			cancleStopTimer();
			break;
		case R.id.tv_video_control_title:
			if (mCallBack != null) {
				if (verticalSeekBar !=null && !bigScreen) {
					mCallBack.onExitFullscreen();
				} else{

					mCallBack.onBackPress();
				}
			}
			cancleStopTimer();
			break;
		case R.id.btn_video_play:
			if (mCallBack != null) {
				mCallBack.onPlay();

			}
			// Restarts the 3-second countdown after play or pause.
			resetStop();

			break;
		case R.id.btn_video_fullscreen:

			if (mCallBack != null) {

				// The fullscreen request goes out only while the gate is open.
				if (getStatus) {
					StatService.trackCustomEvent(activity, "class-fullscreen");
					mCallBack.onFullscreen();
				}
			}
			break;
		case R.id.btn_video_fullscreen_obsolute:

			if (mCallBack != null) {
				StatService.trackCustomEvent(activity, "class-quitfullscreen");
				mCallBack.onExitFullscreen();
			}
			break;
		case R.id.btn_menu:
			clickUseButton();
			break;
		case R.id.btn_twoscreen:
			clickTwoScreen();
			break;
			case R.id.rl_video_speed:
				// hasLiuChang decides whether this entry asks the host to switch lines or opens
				// the speed panel.
				if (hasLiuChang) {
					if(mCallBack != null) {
						mCallBack.onSwitchLine();
					}
				} else {
					setVisibleAlls();
				}
				break;
		case R.id.btn_barrage:
			clickBarrageShow();
			break;
		case R.id.tv_speed_1:
				nowSpeedPosition = 1;
			buSpeedNumShow(nowSpeedPosition);
			break;
		case R.id.tv_speed_125:
				nowSpeedPosition = 2;
			buSpeedNumShow(nowSpeedPosition);
			break;
		case R.id.tv_speed_15:
				nowSpeedPosition = 3;
			buSpeedNumShow(nowSpeedPosition);
			break;
		case R.id.tv_speed_2:
				nowSpeedPosition = 4;
			buSpeedNumShow(nowSpeedPosition);
			break;
		default:
			break;
		}
	}

	public void setNowSpeedPosition(int n) {
		// Only stores the value; defaultUI applies it when the view is built in speed mode.
		this.nowSpeedPosition = n;
	}

	private void  clickUseButton(){
			if (mCallBack != null) {
				mCallBack.onMenuClick();
			}
	}

	public void setTwoScreen(boolean twoScreen) {
		this.twoScreen = twoScreen;
	}

	private boolean barrageClose = false;

	private void clickTwoScreen() {
		// Tells the host first, then swaps the icon and the barrage button state on the UI thread;
		// twoScreen flips after either branch.
		if (mCallBack != null) {
			if (twoScreen) {
				mCallBack.onCloseTwoScreen();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						StatService.trackCustomEvent(activity, "class-fold-twoscreen");
						twoScreenBtn.setImageResource(R.drawable.video_twoscreen_open);
						// Closing two-screen mode shows the barrage-open icon and disables the
						// button.
						isMenuShowBarrage(true);
					}
				});
			} else {
				mCallBack.onOpenTwoScreen();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						StatService.trackCustomEvent(activity, "class-unfold-twoscreen");
						twoScreenBtn.setImageResource(R.drawable.video_twoscreen_close);
						// Opening it shows the barrage-close icon and enables the button.
						isMenuShowBarrage(false);
					}
				});

			}
			twoScreen = !twoScreen;
		}
	}

	public void continious(boolean isBack) {
		// 不为空好以及全屏状态
		if (mCallBack != null && activity != null) {
			if (isBack) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {twoScreenBtn.setImageResource(R.drawable.video_twoscreen_open);
					isMenuShowBarrage(true);
				}
			});
		}
			twoScreen = false;
		}
	}

	public void isMenuShowBarrage(boolean isbool) {
		// Sets the barrage icon and its enabled state together: true gives the open icon with the
		// button disabled, false the close icon with it enabled.
		if (isbool) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					barrageBtn.setImageResource(R.drawable.video_barrage_open);
					barrageBtn.setEnabled(false);
				}
			});
		} else {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					barrageBtn.setImageResource(R.drawable.video_barrage_close);
					barrageBtn.setEnabled(true);
				}
			});
		}
	}

	public void setBarrageClose(boolean isbool) {
		// Stores the flag and then toggles through clickBarrageShow, which flips it again.
		// Example: passing true, with button and callback present, calls onOpenBarrage, shows the
		// open icon and leaves barrageClose false.
		this.barrageClose = isbool;
		clickBarrageShow();
	}

	// 弹幕的点击组件
	private void clickBarrageShow() {
		// Nothing changes, not even the flag, until the button exists and a callback is set.
		if (barrageBtn != null) {
			if (mCallBack != null) {
				if (barrageClose) {
					mCallBack.onOpenBarrage();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							StatService.trackCustomEvent(activity, "class-closebarrage");
							barrageBtn.setImageResource(R.drawable.video_barrage_open);
						}
					});
				} else {
					mCallBack.onCloseBarrage();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							StatService.trackCustomEvent(activity, "class-openbarrage");
							barrageBtn.setImageResource(R.drawable.video_barrage_close);
						}
					});
				}
				// Flipped after posting, so barrageClose true means the next click opens the
				// barrage.
				barrageClose = !barrageClose;
			}
		}
	}

	/**
	 * Empty hook called by bindListeners just before the title is set; a subclass can override it.
	 */
	public void setOtherListeners() {
	}

	private void buSpeedNumShow(int i) {
		// Without an activity and a callback nothing happens, not even the stat record or the
		// panel hiding at the end.
		if (activity != null && mCallBack != null) {
			UserActionStatisticUtil.record(activity, "click_beisu", "replayspage", -1);
			switch (i) {
			case 1:

				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						speedText1.setTextColor(getResources().getColor(R.color.course_multiple_press));
						speedText125.setTextColor(getResources().getColor(R.color.white));
						speedText15.setTextColor(getResources().getColor(R.color.white));
						speedText2.setTextColor(getResources().getColor(R.color.white));
						// onSpeedChange runs inside the posted runnable, so the host is called on
						// the UI thread.
						mCallBack.onSpeedChange(1);
						speedText.setText("倍速");
					}
				});
				break;
			case 2:
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						speedText1.setTextColor(getResources().getColor(R.color.white));
						speedText125.setTextColor(getResources().getColor(R.color.course_multiple_press));
						speedText15.setTextColor(getResources().getColor(R.color.white));
						speedText2.setTextColor(getResources().getColor(R.color.white));
						mCallBack.onSpeedChange(2);
						speedText.setText("1.25倍");
					}
				});

				break;
			case 3:
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						speedText1.setTextColor(getResources().getColor(R.color.white));
						speedText125.setTextColor(getResources().getColor(R.color.white));
						speedText15.setTextColor(getResources().getColor(R.color.course_multiple_press));
						speedText2.setTextColor(getResources().getColor(R.color.white));
						mCallBack.onSpeedChange(3);
						speedText.setText("1.5倍");
					}
				});

				break;
			case 4:
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						speedText1.setTextColor(getResources().getColor(R.color.white));
						speedText125.setTextColor(getResources().getColor(R.color.white));
						speedText15.setTextColor(getResources().getColor(R.color.white));
						speedText2.setTextColor(getResources().getColor(R.color.course_multiple_press));
						mCallBack.onSpeedChange(4);
						speedText.setText("2倍");
					}
				});

				break;
			default:
				break;
			}
			// 停止现在的弹框
			this.setVisibleDis();
		}
	}

	// 控件间的播放和隐藏的动画

	public void goAnim() {
		// Can run on the Timer thread: the animators are built on the calling thread and only
		// start is posted to the UI thread.
		if (activity != null) {

			// Cleared before the slide starts, so a tap during the animation already counts as
			// hidden.
			floatVisiable = false;
			// Sizes are read at call time; a view not yet laid out has height 0 and does not move.
			ObjectAnimator animTop = ObjectAnimator.ofFloat(topLayout, "translationY", 0, -topLayout.getHeight()).setDuration(300);

			ObjectAnimator animBottom = ObjectAnimator.ofFloat(bottomLayout, "translationY", 0, bottomLayout.getHeight()).setDuration(300);

			final AnimatorSet animatorSet = new AnimatorSet();
			if (menuRelay != null) {
				ObjectAnimator animRight = ObjectAnimator.ofFloat(menuRelay, "translationX", 0, -menuRelay.getWidth()).setDuration(300);
				animatorSet.play(animTop).with(animBottom).with(animRight);

			} else {
				animatorSet.play(animTop).with(animBottom);
			}

			try {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						animatorSet.start();
						// Clears the timer after hiding, including the Timer whose task called
						// goAnim.
						cancleStopTimer();

					}
				});
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Unlike goAnim, the animators start on the calling thread; onClick and onKey call it from UI
	 * handlers. It then restarts the auto-hide.
	 */
	public void goAnimShow() {
		floatVisiable = true;
		ObjectAnimator animTop = ObjectAnimator.ofFloat(topLayout, "translationY", -topLayout.getHeight(), 0).setDuration(300);

		ObjectAnimator animBottom = ObjectAnimator.ofFloat(bottomLayout, "translationY", bottomLayout.getHeight(), 0).setDuration(300);

		AnimatorSet animatorSet = new AnimatorSet();
		if (menuRelay != null) {
			ObjectAnimator animRight = ObjectAnimator.ofFloat(menuRelay, "translationX", -menuRelay.getWidth(), 0).setDuration(300);
			animatorSet.play(animTop).with(animBottom).with(animRight);
		} else {
			animatorSet.play(animTop).with(animBottom);

		}

		animatorSet.start();
		timerTaskS();
	}

	// 控制层显示时，3秒后自动隐藏
	public void timerTaskS() {
		// Nothing is scheduled while the controls are hidden.
		if (floatVisiable) {

			try {
				// The earlier timer is cancelled first so only the newest countdown can hide the
				// controls.
				if (mTimer != null) {
					mTimer.cancel();
					mTimer.purge();

				}
				mTimer = new Timer();

				// TimerTask runs on the Timer's own thread, which is why goAnim posts its start to
				// the UI thread.
				mTimer.schedule(new TimerTask() {

					@Override
					public void run() {

						goAnim();
					}
				}, 3000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public void cancleStopTimer() {
		// This cancels any pending 3-second auto-hide, whether the controls are shown or hidden.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
	}

	/**
	 * The cancel drops any pending hide, and timerTaskS schedules a new one while the controls
	 * are visible, so the 3-second countdown starts over.
	 */
	public void resetStop() {
		cancleStopTimer();
		timerTaskS();
	}

	public void setPlayIcon(final int resId) {

		if (playIcon != null) {
			// activity is not checked here; playIcon is set only in rootView, after attach has
			// stored activity.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					playIcon.setImageResource(resId);
				}
			});
		}
	}

	public void setTitle(final String title) {
		// Stored even before the view exists so defaultUI can reapply it.
		currentTitle = title;
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (titleText != null) {
						titleText.setText(title);
					}
				}
			});
		}
	}



	public void setTotalTime(final int totalTime) {
		// This value drives the seek previews, the drag target and the total time text.
		totalTime_second = totalTime;
		if (activity != null) {
			this.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A total of 0 or below leaves the text unchanged.
					if (totalTimeText != null && totalTime > 0) {
						totalTimeText.setText("/" + Utils.formatDuration(totalTime));
					}
				}
			});
		}
	}

	/**
	 * 根据总时长和当前时长更新进度条
	 * 
	 * @param totalTime
	 *            总时长
	 * @param nowPlayingTime
	 *            当前时长
	 */
	public void flushProgress(final int totalTime, final int nowPlayingTime) {

		// A zero total would divide by zero, so nothing happens then; the bar also has to exist,
		// which needs canMove at view creation.
		if (activity != null && progress != null && totalTime != 0) {
			// Example: max 100, playing time 1850, total 5000 gives 37.
			final long newPro = progress.getMax() * nowPlayingTime / totalTime;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progress.setProgress((int) newPro);
				}
			});
		}
	}

	public void setPlayingTime(final int nowPlayingTime) {
		// Swipe previews start from this value.
		nowPercent = nowPlayingTime;

		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (currentTimeText != null) {
						currentTimeText.setText(Utils.formatDuration(nowPlayingTime));
					}
				}
			});
		}

	}

	/**
	 * Before the view is built this also keeps rootView from inflating the progress controls.
	 */
	public void disableMove() {
		canMove = false;
	}

	/**
	 * Before the view is built this makes rootView inflate the progress controls; at any time it
	 * opens swipe and drag seeking together with getStatus.
	 */
	public void enableMove() {
		canMove = true;
	}

	public void hideSpeedLayout() {
		// Read only by rootView, so call it before the view is built.
		speedLayoutShow = false;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Keeps the controls shown while the bar is dragged.
		cancleStopTimer();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		// 拖动改变，当前的播放时间
		if (mCallBack != null && canMove && getStatus) {
			StatService.trackCustomEvent(activity, "class-dragprogressbar");

			// The multiplication runs first in long arithmetic. For example, a total of 5000 and a
			// max of 100 map progress 37 to 1850. A total smaller than the max still maps
			// proportionally.
			dragPosition = (int) ((long) seekBar.getProgress() * totalTime_second / seekBar.getMax());
			if (dragPosition > totalTime_second) {
				dragPosition = totalTime_second;
			} else if (dragPosition < 0) {
				dragPosition = 0;
			}
			// Sent once at release; the auto-hide restarts only when the gate passes, so otherwise
			// the controls stay shown.
			mCallBack.onDragSeekTo(dragPosition);
			timerTaskS();
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean flag = false;
		// All handling needs the volume bar; without it every key returns false.
		if (verticalSeekBar != null) {
			// Any key shows the controls or restarts their countdown, including keys this method
			// does not consume.
			if (!floatVisiable) {
				goAnimShow();
			} else {
				timerTaskS();
			}
			int progress;
			switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:// 音量加
				// Example: stream volume 14 with a max of 15 gives 15, and at 15 it stays 15; the
				// new level goes to the volume bar through setMaxMin.
				progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1;
				if (progress > maxSoundLevel) {
					progress = maxSoundLevel;
				}
				Log.e("duoduo", "pUp:" + progress);
				setMaxMin(maxSoundLevel, progress);
				flag = true;
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:// 音量减
				progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 1;
				if (progress < 0) {
					progress = 0;
				}
				Log.e("duoduo", "pDown:" + progress);
				setMaxMin(maxSoundLevel, progress);
				flag = true;
				break;
			case KeyEvent.KEYCODE_VOLUME_MUTE:
				// Mute sets the volume bar to 0.
				setMaxMin(maxSoundLevel, 0);
				Log.e("duoduo", "KEYCODE_VOLUME_MUTE:" + 0);
				flag = true;
				break;
			}
		}
		// True only for the three volume keys, which consumes them.
		return flag;
	}

}
