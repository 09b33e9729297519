/*
 * Shows the touch overlay of a video player: top, bottom and left bars with title, play,
 * screen-mode, danmaku, line or speed and volume controls, which slide out of view three seconds
 * after they appear and come back on a tap. The fragment plays nothing itself; each user action
 * goes out through the CallBack set by the host, and the host pushes position, duration, name and
 * state back in through the public setters. Mode setters such as setPointVideo, setIsOnlive,
 * setGenseeLine, setOnlyLandScape and setVideoWindowStatus are read while the view is built, so
 * they take effect only when called before the view is created. View updates are mostly posted
 * with runOnUiThread, because the hide timer runs vanish on its own thread.
 */
package com.zenvetia.course.ui.video;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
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

import com.zenvetia.core.util.L;
import com.zenvetia.core.util.Utils;
import com.zenvetia.course.R;
import com.zenvetia.course.view.VerticalSeekBar;
import com.tencent.stat.StatService;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class VideoFloatFragment extends Fragment implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnKeyListener ,View.OnTouchListener {

	private static final String TAG = VideoFloatFragment.class.getSimpleName();;
	private View view;
	private RelativeLayout rlTop;
	private RelativeLayout rlspeedPlay;
	private TextView rlContent;
	private TextView normal;
	private TextView speed1_25;
	private TextView speed1_5;
	private TextView speed2;
	private RelativeLayout rlLeft;
	private RelativeLayout rlBottom;
	private RelativeLayout rlMain;
	private ImageView ivBack;
	/*****视频流名称*****/
	private TextView tvName;
	/*****播放或者暂停*****/
	private ImageView ivPlay;
	private ImageView ivFullScreen;
	private ImageView ivSmallScreen;
	private ImageView ivDanmaku;
	private ImageView ivSwitch;
	private ImageView ivChange;
	/*****当前时间****/
	private TextView tvCurTime;
	/*****seekBar*****/
	private SeekBar seekBarPlay;
	private VerticalSeekBar seekBarSound;
	private TextView tvFullTime;
	
	private ViewStub viewStub;
	private RelativeLayout rlSlidingLayout;
	private ImageView slidingImage;
	private ProgressBar pbSliding;
	private RelativeLayout rlxianlu;
	private TextView seeTime;
	private TextView totalTime;
	/*****HIDE VIEW*****/
	private boolean showState = true;
	/**
	 * Host activity, set on attach; view work is posted through it, and most public setters return
	 * early while it is null.
	 */
	private Activity act;
	private String videoName;
	/*****播放状态*****/
	private boolean ivPlayStatus = false;
	/*****横屏竖屏*****/
	private boolean isHorizonal = true;

	private AudioManager audioManager;
	/***当前音量***/
	private int soundLevel;
	/***最大音量***/
	private int soundMax;

	private VideoFloatFragment.CallBack callBack;
	
	private String courseName ;
	
	private String videoId;
	/**只允许横屏显示**/
	private boolean onlyLandScape = false;
	/**设置成功打开视频**/
	private boolean successOpen = false;
	
	/**
	 * Gate for seeking and full screen: dragging the progress bar, sliding to seek and the
	 * full-screen icon act only while this is true.
	 */
	private boolean openVideo = false;

	/**
	 * True unless setIsOnlive is called; decides whether the rlxianlu button opens the line
	 * chooser or the speed panel, and which label rlContent starts with.
	 */
	private  boolean  isOnlive = true;

	/**
	 * When false, initView hides the danmaku, change and switch icons; read from the "videoWindow"
	 * argument with a default of true.
	 */
	private boolean videoWindowStatus = true;
	
	/**
	 * Argument key that onResume reads into videoId.
	 */
	public static final String VIDEO_ID = "video_id";
	public static final String VIDEO_TITLE = "video_name";
	
	/**
	 * Host-side actions the overlay triggers; the fragment holds no player, so play state,
	 * seeking, speed and screen layout all happen behind these methods. The levels passed to
	 * setSpeedPlay run 1 to 4 in the order of the speed options.
	 */
	interface CallBack{
		/**
		 * 关闭横屏共享线路布局
		 */
		void onCloseLineLayout();
		/**
		 * 弹出线路 
		 */
		void onChooseLine();
		/**
		 * 隐藏横屏幕
		 */
		void smallScreen();
		/**
		 *关闭弹幕
		 */
		void shutDanmaku();
		/**
		 * PPT全屏
		 */
		void changeSubBig();
		/**
		 * 视频全屏
		 */
		void changeSubSmall();
		/**
		 * 显示弹幕
		 */
		void showDanmaku();
		/**
		 * 切换主屏副屏
		 */
		void switchMainSub();
		/**
		 * 播放或暂停
		 */
		void playOrPause();
		/**
		 *设置播放速度
		 */
		void setSpeedPlay(int status);
		/**全屏
		 */
		void fullScreen(); 
		/**关闭
		 */
		void finish(); 
		/**拖动进度条
		 */
		void seekVideo(int progress);
		/**
		 * 视频向左
		 */
		void playSlidingLeft(int progress);
		/**
		 * 视频向右
		 */
		void playSlidingRight(int progress);
		int getWholeDuration();
		boolean isPlaying();
	}
	
	/**
	 * The platform Fragment's super.onAttach(context) forwards to onAttach(Activity) when the host
	 * is an activity, so the argument reading there runs whichever variant the platform calls.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Activity) {
			act = (Activity) context;
		}
	}

	/**
	 * Restores saved player state from the arguments. "duration" and "endPosition" read as 0 when
	 * the key is missing; the field default of -1 for duration survives only when there are no
	 * arguments at all.
	 */
	@Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	this.act = activity;
		if (getArguments() != null){
			courseName=getArguments().getString("courseName");
			ivPlayStatus=getArguments().getBoolean("ivPlay",false);
			duration=getArguments().getInt("duration");
			endPosition=getArguments().getInt("endPosition");
			successOpen=getArguments().getBoolean("successOpen",false);
			videoWindowStatus = getArguments().getBoolean("videoWindow", true);
		}
	}
    
    /**
     * Most controls do nothing while this is null, including the speed selection, danmaku toggle
     * and screen switching.
     */
    public void setCallBack(CallBack callBack){
    	this.callBack = callBack;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_float, null);
    }

    /**
     * Order matters: initView binds views and reads the mode flags, initData creates the gesture
     * detector and reads the volume range that setData then applies, and registerListner attaches
     * listeners only to views that initView found or inflated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
		setData();
		registerListner();

		// Portrait when the display is taller than wide; there the danmaku button is hidden and
		// disabled through setDanmakuVisibleOn(true).
		if (getResources().getDisplayMetrics().heightPixels > getResources().getDisplayMetrics().widthPixels) {
			isHorizonal = false;
			setDanmakuVisibleOn(true);
		} else {
			isHorizonal = true;
		}
    }

	/**
	 * Pushes the state gathered before the view existed into the views.
	 */
	private void setData() {
		if (videoName != null && videoName.length() > 0) {
			setVideoName(videoName);
		}
		if (callBack != null && callBack.isPlaying()) {
			setPlayOp(R.drawable.fragment_video_float_drawable_pause);
		} else {
			setPlayOp(R.drawable.fragment_video_float_drawable_play);
		}
		L.d(TAG, "soundMax:"+soundMax+";soundLevel:"+soundLevel);
		if (soundMax > 0 && seekBarSound != null) {
			seekBarSound.setMax(soundMax);
			seekBarSound.setProgress(soundLevel);
		}
		setSoundProgress(soundLevel, soundMax);
		// This runs after the isPlaying check above, so the "ivPlay" argument decides the final
		// icon.
		if (ivPlayStatus) {
			setPlayOp(R.drawable.fragment_video_float_drawable_pause);
		} else {
			setPlayOp(R.drawable.fragment_video_float_drawable_play);
		}
		// Restores the position only when both values are positive, e.g. endPosition 90000 and
		// duration 600000 show the time for 90000 ms and, with a seek bar max of 100, progress 15.
		if (endPosition > 0 && duration > 0) {
			setPlayCurrtime(endPosition);
			setSeekBarProgress(duration, endPosition);
		}
		// For a stream marked not live, the saved speedNumber is applied again, which also calls
		// setSpeedPlay on the host.
		if(!isOnlive){
			showSpeedPlay(speedNumber);
		}
		// openVideo follows the "successOpen" argument, default false, until setOnOpenVideo
		// changes it.
		openVideo = successOpen;
	}

	/**
	 * 设置声音进度、最大值
	 * @param level
	 * @param Max
	 */
	private void setSoundProgress(final int level, final int Max){
		// Only moves the volume bar; the change reaches the system volume through soundListner,
		// because setting a new progress value calls onProgressChanged.
		if (seekBarSound != null) {
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					seekBarSound.setProgress(level);
				}
			});
		}
	}

    @Override
	public void onResume() {
		super.onResume();
		// Restarts the three-second hide countdown each time the fragment resumes, since onPause
		// stops it.
		startVanishTimer();
        // With no arguments getArguments() returns null, and the resulting NullPointerException is
        // caught, leaving videoId unchanged.
        try {
			videoId = getArguments().getString(VIDEO_ID);
		} catch (NullPointerException e){
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the timer so no pending task runs vanish after the views are destroyed.
		stopVanishTimer();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clears the platform Fragment's private child-manager field by reflection. If the field
		// does not exist or cannot be set, the exception is ignored and detaching goes on as
		// normal.
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
		} catch (IllegalAccessException e) {
		}
	}

	private boolean startDone = false;
	@Override
	public void onStart() {
		super.onStart();
		startDone = true;
		// duration comes from the arguments; a positive value becomes fullTime and the total-time
		// label.
		if(duration>0) {
			setVideoMaxTime(duration);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();

		stopVanishTimer();
	}

	/**
	 * Read by initView and by the back actions, so set it before the view is created: it shrinks
	 * the small-screen and change icons to zero size and makes the back targets call finish
	 * instead of smallScreen.
	 */
	public void setOnlyLandScape(boolean onlyLandScape) {
		this.onlyLandScape = onlyLandScape;
	}

	public void setOnOpenVideo(boolean openVideo) {
		this.openVideo = openVideo;
	}

	/**
	 * Binds the views and applies the mode flags set beforehand; it runs once for each view
	 * creation.
	 */
	private void initView(View view){
		ivBack = (ImageView) view.findViewById(R.id.fragment_video_float_iv_back);
		rlContent=(TextView)view.findViewById(R.id.fragment_video_float_rl_context);
		//倍速层
		rlspeedPlay=(RelativeLayout)view.findViewById(R.id.choose_speed_play_layout);
		normal=(TextView)view.findViewById(R.id.choose_speed_play_0);
		speed1_25=(TextView)view.findViewById(R.id.choose_speed_play_1_25);
		speed1_5=(TextView)view.findViewById(R.id.choose_speed_play_1_5);
		speed2=(TextView)view.findViewById(R.id.choose_speed_play_2);
		tvName = (TextView) view.findViewById(R.id.fragment_video_float_tv_name);
		rlTop = (RelativeLayout) view.findViewById(R.id.fragment_onlive_float_rl_top);
		ivPlay = (ImageView) view.findViewById(R.id.fragment_video_float_iv_play);
		ivFullScreen = (ImageView) view.findViewById(R.id.fragment_video_float_iv_fullscreen);
		ivSwitch = (ImageView) view.findViewById(R.id.fragment_video_float_iv_switch);
		ivChange = (ImageView) view.findViewById(R.id.fragment_video_float_iv_change);
		/*****弹幕图标*****/
		ivDanmaku = (ImageView) view.findViewById(R.id.fragment_video_float_iv_danmuku);
		rlBottom = (RelativeLayout) view.findViewById(R.id.fragment_onlive_float_rl_bottom);
		
		/*****声音播放seekBar*****/
		seekBarSound = (VerticalSeekBar) view.findViewById(R.id.fragment_video_float_seekbar_sound);
		rlMain = (RelativeLayout)view.findViewById(R.id.fragment_video_float_rl_main);
		ivSmallScreen = (ImageView) view.findViewById(R.id.fragment_video_float_iv_smallscreen);
		rlLeft = (RelativeLayout) view.findViewById(R.id.fragment_video_float_rl_left);
		viewStub=(ViewStub)view.findViewById(R.id.fragment_video_float_viewstub);
		//sliding layout
		rlSlidingLayout = (RelativeLayout)view.findViewById(R.id.activity_gensee_sliding_layout);
		slidingImage = (ImageView)view.findViewById(R.id.activity_sliding_image);
		seeTime = (TextView)view.findViewById(R.id.activity_see_duration);
		rlxianlu=(RelativeLayout)view.findViewById(R.id.fragment_video_float_rl_xianlu);
		totalTime = (TextView)view.findViewById(R.id.activity_total_duration);
		pbSliding = (ProgressBar)view.findViewById(R.id.activity_sliding_progressbar);
		// The icon follows isDanmakuOn as it stood before the view was built.
		if (isDanmakuOn) {
			ivDanmaku.setImageResource(R.drawable.fragment_video_float_drawable_danmaku_on);
		} else {
			ivDanmaku.setImageResource(R.drawable.fragment_video_float_drawable_danmaku_off);
		}
		// The progress row lives in a ViewStub inflated only when isPointVideo is set; otherwise
		// seekBarPlay, tvCurTime and tvFullTime stay null. fullTime is still 0 here unless
		// setVideoMaxTime ran first.
		if(isPointVideo){
			viewStub.inflate();
			seekBarPlay = (SeekBar) view.findViewById(R.id.fragment_video_float_seekbar);
			tvCurTime = (TextView) view.findViewById(R.id.fragment_video_float_tv_curtime);
			tvFullTime = (TextView) view.findViewById(R.id.fragment_video_float_tv_fulltime);
			tvFullTime.setText("/"+Utils.millsecondsToStr(fullTime));
			totalTime.setText("/"+Utils.millsecondsToStr(fullTime));
			ivPlay.setVisibility(View.VISIBLE);
		}else{
			ivPlay.setVisibility(View.GONE);
		}
		// The label reads line or speed to match what the rlxianlu button will open.
		if (isOnlive) {
			rlContent.setText("线路");
		}else{
			rlContent.setText("倍速");
		}
		if(genseeLine){
			rlxianlu.setVisibility(View.VISIBLE);
		}else{
			rlxianlu.setVisibility(View.GONE);
		}
		// Zero width and height take the two icons out of sight without touching their visibility,
		// which setVideoWindowStatus and hideVideoChange control separately.
		if (onlyLandScape) {
			if (ivSmallScreen != null) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivSmallScreen.getLayoutParams();
				params.height = 0;
				params.width = 0;
				ivSmallScreen.setLayoutParams(params);
			}

			if (ivChange != null) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivChange.getLayoutParams();
				params.height = 0;
				params.width = 0;
				ivChange.setLayoutParams(params);
			}
		}
		if (!videoWindowStatus) {
			ivDanmaku.setVisibility(View.GONE);
			ivChange.setVisibility(View.GONE);
			ivSwitch.setVisibility(View.GONE);
		}
		normal.setOnClickListener(this);
		speed1_25.setOnClickListener(this);
		speed1_5.setOnClickListener(this);
		speed2.setOnClickListener(this);
		// Starts the hide countdown as soon as the bars are shown.
		startVanishTimer();
	}
	/**
	 * Sets isOnlive to false, so the rlxianlu button opens the speed panel; the initial label
	 * changes only if this runs before the view is created.
	 */
	public void setIsOnlive(){
		isOnlive=false;
	}
	/**
	 * Lets the host replace the line or speed label; the change is posted to the UI thread.
	 */
	public void setrlContent(final String rlContext){
		if (act == null) {
			return;
		}
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				rlContent.setText(rlContext);
			}
		});
	}

	public void setVideoWindowStatus(boolean videoWindowStatus) {
		this.videoWindowStatus = videoWindowStatus;
	}

	/**
	 * 点视频隐藏线路 弹幕 切换背景
	 */
	public void hideVideoChange(){
		if (act != null) {
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ivDanmaku.setVisibility(View.GONE);
					ivChange.setVisibility(View.GONE);
					ivSwitch.setVisibility(View.GONE);
				}
			});
		}
	}
	/**
	 * 显示线路 弹幕 切换背景
	 */
	public void showVideoChange(){
		if (act != null) {
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ivDanmaku.setVisibility(View.VISIBLE);
					ivChange.setVisibility(View.VISIBLE);
					ivSwitch.setVisibility(View.VISIBLE);
				}
			});
		}
	}
	
	/**
	 * Opens the speed panel and records an analytics event; choosing an option later hides it
	 * through showSpeedPlay(int).
	 */
	public void showSpeedPlay(){
		if(act==null){
			return;
		}
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				StatService.trackCustomEvent(act, "v2.6.7beisuopen");
				rlspeedPlay.setVisibility(View.VISIBLE);
			}
		});
	}
	public void hideSpeedPlay(){
		if (act == null) {
			return;
		}
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				StatService.trackCustomEvent(act, "V2.6.7beisuclose");
				rlspeedPlay.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Makes this fragment the click listener for the controls and rlMain's touch listener, so taps
	 * and horizontal drags on the video area arrive in onClick and onTouch.
	 */
	private void registerListner(){
		rlTop.setOnClickListener(this);
		rlMain.setOnClickListener(this);
		rlMain.setOnTouchListener(this);
		ivBack.setOnClickListener(this);
		tvName.setOnClickListener(this);
		ivPlay.setOnClickListener(this);
		ivDanmaku.setOnClickListener(this);
        ivSwitch.setOnClickListener(this);
        ivChange.setOnClickListener(this);
		rlxianlu.setOnClickListener(this);
		if (seekBarPlay != null) {
			seekBarPlay.setOnSeekBarChangeListener(this);
		}
		if(seekBarSound != null){
			seekBarSound.setOnSeekBarChangeListener(soundListner);
		}
		if (ivFullScreen != null) {
			ivFullScreen.setOnClickListener(this);
		}
		if (ivSmallScreen != null) {
			ivSmallScreen.setOnClickListener(this);
		}
		setDanmakuVisible();
		// Runs after setData, so the "courseName" argument replaces any title set from videoName.
		setVideoName(courseName);
	}
	

	/**
	 * Needs act, so it only works after attach; soundMax becomes the volume bar's max in setData,
	 * and the stream volume at this moment becomes its starting progress.
	 */
	private void initData() {
		gestureDetector = new GestureDetector(act, gestureListener);
		audioManager = (AudioManager) act.getSystemService(Context.AUDIO_SERVICE);
		soundLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		soundMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		windowManager = (WindowManager)act.getSystemService(Context.WINDOW_SERVICE);
	}
	
	/**
	 * Sets the music stream volume on every progress change, whether from a drag or from
	 * setSoundProgress; FLAG_SHOW_UI also brings up the system volume panel.
	 */
	private SeekBar.OnSeekBarChangeListener soundListner = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			L.d(TAG, "progress:"+progress);
			if (audioManager == null) {
				return;
			}
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_SHOW_UI);
		}
		@Override
		public void onStartTrackingTouch(SeekBar bar) {
		}
		@Override
		public void onStopTrackingTouch(SeekBar bar) {
		}
	};
	
	/**
	 * Only onScroll does work; the other callbacks return false.
	 */
	private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener(){
		private int verticalMinDistance=0;
		private int minVelocity=0;

		@Override
		public boolean onScroll(MotionEvent e1,MotionEvent e2,float velocityX,float velocityY){
			L.d(TAG, "onFling() velocityX = "+velocityX);
			if((e1.getX()-e2.getX()>verticalMinDistance)&&(Math.abs(velocityX)>minVelocity)){
				isScroll = true;
				int distance = (int) (e1.getX()-e2.getX());
				slidingLeft(distance);
				L.d(TAG, "向左手势 : "+distance);
			}else if((e2.getX()-e1.getX()>verticalMinDistance)&&(Math.abs(velocityX)>minVelocity)){
				float distance =e2.getX()-e1.getX();
				isScroll = true;
				slidingRight(distance);
				L.d(TAG, "向右手势 : "+distance);
			}
			return false;
		}
		@Override
		public boolean onDown(MotionEvent e){
			return false;
		}
		@Override
		public boolean onFling(MotionEvent e1,MotionEvent e2,float velocityX,float velocityY){
			return false;
		}
		@Override
		public void onLongPress(MotionEvent e){
		}
		@Override
		public void onShowPress(MotionEvent e){
		}
		@Override
		public boolean onSingleTapUp(MotionEvent e){
			return false;
		}
	};
	
	float x1 = 0;  
	float x2 = 0;  
	/**
	 * Holds the time of the last ACTION_UP that passed the two-second check.
	 */
	private long downTime = 0; 
	private WindowManager windowManager;
	public GestureDetector gestureDetector;
	/**
	 * Set by onScroll during a drag and cleared on each ACTION_DOWN, so a plain tap never commits
	 * a seek.
	 */
	private boolean isScroll = false;
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		if(e.getAction()==MotionEvent.ACTION_DOWN){
			x1 = e.getX();
			isScroll = false;
		}
		if(e.getAction()==MotionEvent.ACTION_UP){
			long nowDownTime = System.currentTimeMillis();
			
			if(act!=null){
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					rlSlidingLayout.setVisibility(View.GONE);
				}
			});
			}
			/*如果两次触摸的时间间隔超过2秒*/
			if(nowDownTime-downTime>2000){
				downTime = nowDownTime;
				if(callBack!=null&&isScroll&&openVideo&&isPointVideo){
				callBack.playSlidingLeft(seekToPosition);
				}
			}
		}
		return gestureDetector.onTouchEvent(e);
	}
	
	/**
	 * Seek target in ms from the latest slide, kept within 0 to fullTime; onTouch sends it on
	 * lift.
	 */
	private int seekToPosition;
	/**
	 * Last position pushed by setPlayCurrtime; each slide offsets from it rather than from the
	 * previous slide's target.
	 */
	private int nowPosition;
	/**
	 * One full screen width of drag rewinds six minutes: offsetMs is distance divided by the
	 * screen width, times 360000. With a width of 1080 px a 540 px drag gives 180000 ms; from
	 * nowPosition 120000 the target is -60000 and is raised to 0. The analytics event is recorded
	 * on each call, even when the mode check fails.
	 */
	public void slidingLeft(final float distance){
		StatService.trackCustomEvent(act, "class-slidetoleft");
		if(isPointVideo&&openVideo){
			
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			    slidingImage.setBackground(ResourcesCompat
                        .getDrawable(getResources(), R.drawable.video_retreat_quickly, null));
			}else{
			    slidingImage.setBackgroundDrawable(ResourcesCompat
			            .getDrawable(getResources(), R.drawable.video_retreat_quickly, null));
			}
			rlSlidingLayout.setVisibility(View.VISIBLE);
			// distance is a float, so the division keeps fractions instead of truncating to 0.
			final float offsetMs = distance/windowManager.getDefaultDisplay().getWidth()*1000*60*6;
			seekToPosition = (int) (nowPosition-offsetMs);
			if(seekToPosition<0){
				seekToPosition = 0;
			}
			L.d(TAG, "temp : "+offsetMs);
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The overlay bar shows the unclamped target as a percentage of fullTime.
					pbSliding.setProgress((int) ((nowPosition-offsetMs)/fullTime*100));
					seeTime.setText(Utils.millsecondsToStr(seekToPosition));
					totalTime.setText("/"+Utils.millsecondsToStr(fullTime));
				}
			});
		}
		
	}
	
	/**
	 * Works like slidingLeft, but one full width is five minutes, 300000 ms. With width 1080 and a
	 * 216 px drag, offsetMs is 60000; from nowPosition 120000 the target is 180000, and with
	 * fullTime 600000 the overlay bar shows 30. Targets beyond fullTime are lowered to fullTime.
	 */
	public void slidingRight(final float distance){
		StatService.trackCustomEvent(act, "class-slidetoright");
		if(isPointVideo&&openVideo){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
	            slidingImage.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.video_fast_forward, null));
            } else {
	            slidingImage.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.video_fast_forward, null));
            }
			rlSlidingLayout.setVisibility(View.VISIBLE);
			final float offsetMs = distance / windowManager.getDefaultDisplay().getWidth()*1000*60*5;
			seekToPosition = (int) (nowPosition+offsetMs);
			if(seekToPosition>fullTime){
				seekToPosition = fullTime;
			}
			L.d(TAG, "temp : "+offsetMs);
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					pbSliding.setProgress((int) ((nowPosition+offsetMs)/fullTime*100));
					seeTime.setText(Utils.millsecondsToStr(seekToPosition));
					totalTime.setText("/"+Utils.millsecondsToStr(fullTime));
				}
			});
		}
	}
	
	/**
	 * Routes each click by view id to the host callback or a local toggle.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// A tap on the video area closes the line layout and flips the bars between shown and
		// hidden, and also closes an open speed panel; without a callback the bars are not
		// toggled.
		if (id == R.id.fragment_video_float_rl_main) {
			//隐藏横屏线路
			if (callBack != null) {
				callBack.onCloseLineLayout();
				if (showState) {
					StatService.trackCustomEvent(act, "class-layer-disappear");
					vanish();
				} else {
					StatService.trackCustomEvent(act, "class-nolayer-appear");
					showUp();
				}

			}
			if (rlspeedPlay.getVisibility() == View.VISIBLE) {
				hideSpeedPlay();
			}

		} else if (id == R.id.fragment_video_float_iv_back) {
			// The back icon, the title and the top bar act alike: with a volume bar in the layout
			// and landscape not forced they leave full screen through smallScreen, otherwise they
			// call finish. Either way the hide timer is stopped.
			if (callBack != null) {
				if (seekBarSound != null && !onlyLandScape) {
					callBack.smallScreen();
				} else {
					callBack.finish();
				}
			}
			stopVanishTimer();
		} else if (id == R.id.fragment_video_float_tv_name) {
			//竖屏名称单击
			if (callBack != null) {
				if (seekBarSound != null && !onlyLandScape) {
					callBack.smallScreen();
				} else {
					callBack.finish();
				}
			}
			stopVanishTimer();
		} else if (id == R.id.fragment_onlive_float_rl_top) {
			//横屏top返回
			if (callBack != null) {
				if (seekBarSound != null && !onlyLandScape) {
					callBack.smallScreen();
				} else {
					callBack.finish();
				}
			}
			stopVanishTimer();
		} else if (id == R.id.fragment_video_float_iv_play) {
			//播放或暂停
			if (callBack != null) {
				callBack.playOrPause();
			}
			// Keeps the bars up another three seconds after a play or pause tap.
			resetVanishTimer();
		} else if (id == R.id.fragment_video_float_iv_fullscreen) {
			if (callBack != null && openVideo) {
				StatService.trackCustomEvent(act, "class-fullscreen");
				callBack.fullScreen();
			}
		} else if (id == R.id.fragment_video_float_iv_smallscreen) {
			if (callBack != null) {
				StatService.trackCustomEvent(act, "class-quitfullscreen");
				callBack.smallScreen();
			}
		} else if (id == R.id.fragment_video_float_iv_danmuku) {
			showOrShutDanmuku();
		} else if (id == R.id.fragment_video_float_iv_change) {
			changeBigOrSmall();
		} else if (id == R.id.fragment_video_float_iv_switch) {
			switchMainSub();
		} else if (id == R.id.fragment_video_float_rl_xianlu) {
			// The same button opens the line chooser for live streams and the speed panel
			// otherwise.
			if(isOnlive){
				if(callBack!=null){
					callBack.onChooseLine();
				}
			}else{
				showSpeedPlay();
			}
		}else if(id==R.id.choose_speed_play_0){
			// speedNumber 1 to 4 stands for the normal, 1.25, 1.5 and 2 options, matching the view
			// ids and the labels set in showSpeedPlay(int).
			speedNumber =1;
			showSpeedPlay(speedNumber);
		}
		else if(id==R.id.choose_speed_play_1_25){
			speedNumber =2;
			showSpeedPlay(speedNumber);

		}
		else if(id==R.id.choose_speed_play_1_5){
			speedNumber =3;
			showSpeedPlay(speedNumber);

		}
		else if(id==R.id.choose_speed_play_2){
			speedNumber =4;
			showSpeedPlay(speedNumber);

		}

	}
/**
 * Selected speed level, 1 to 4; kept so setData can apply it again when the view is rebuilt.
 */
private int speedNumber = 1;

	/**
	 * 设置当前倍速播放的标志位
	 * @param speedNumber
     */
	public void setSpeedNumber(int speedNumber){
		this.speedNumber=speedNumber;
	}

	private boolean isPptUp = true;
	public void setIsPptUp(boolean isPptUp) {
		this.isPptUp = isPptUp;
	}
	/**主屏副屏切换
	 */
	private void switchMainSub() {
		if (callBack != null) {
			callBack.switchMainSub();
		}
	}
	/**
	 * 设置PPT是否放大
	 * @param isSubBig
	 */
	public void setIsSubBig(boolean isSubBig){
		this.isSubBig = isSubBig;
	}
	/**放大或缩小
	 */
	private boolean isSubBig = false;
	/**
	 * Toggles which of the two screens is enlarged. The callback runs first, the icon and danmaku
	 * button update on the UI thread, and isSubBig flips last, so it tracks the state the host was
	 * just told to enter. Enlarging shows the danmaku button; shrinking hides it.
	 */
	private void changeBigOrSmall() {
		if (callBack == null) {
			return;
		}
		if (isSubBig) {
			callBack.changeSubSmall();
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					StatService.trackCustomEvent(act, "class-fold-twoscreen");
					ivChange.setImageResource(R.drawable.fragment_video_float_drawable_change_small);
                    setDanmakuVisibleOn(true);
				}
			});
		} else {
			callBack.changeSubBig();
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					StatService.trackCustomEvent(act, "class-unfold-twoscreen");
					ivChange.setImageResource(R.drawable.fragment_video_float_drawable_change_big);
                    setDanmakuVisibleOn(false);
				}
			});
		}
		isSubBig = !isSubBig;
	}

	/**
	 * Lets the host reset the state to not enlarged without a callback; with b true the icon is
	 * restored and the danmaku button hidden. isSubBig becomes false either way, but only when a
	 * callback and an activity exist.
	 */
	public void selectChangeBigOrSmall(boolean b){
        if (callBack == null || act == null) {
            return;
        }
        if (b) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ivChange.setImageResource(R.drawable.fragment_video_float_drawable_change_small);
                    setDanmakuVisibleOn(true);
                }
            });
		}
		isSubBig = false;
	}
	public void setDanmakuVisible() {

	}
	/**
	 * Passing true hides and disables the danmaku button with its off icon; passing false shows
	 * and enables it with its on icon. act must be set.
	 */
	public void setDanmakuVisibleOn(boolean visible) {
		if (visible) {
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ivDanmaku.setImageResource(R.drawable.fragment_video_float_drawable_danmaku_off);
					ivDanmaku.setEnabled(false);
					ivDanmaku.setVisibility(View.GONE);
				}
			});

		} else {
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ivDanmaku.setImageResource(R.drawable.fragment_video_float_drawable_danmaku_on);
					ivDanmaku.setEnabled(true);
					ivDanmaku.setVisibility(View.VISIBLE);
				}
			});
		}
	}
	/**isDanmakuOn为true代表当前状态为开
	 */
	private boolean isDanmakuOn = false;

	public boolean getIsDanmakuOn() {
		return isDanmakuOn;
	}

	/**
	 * Stores the flag and then toggles it, so the end state is the opposite of the argument:
	 * setDanmakuOn(true) calls shutDanmaku, shows the off icon and leaves isDanmakuOn false.
	 * Without views or a callback the toggle is skipped and the stored value stays.
	 */
	public void setDanmakuOn(boolean isDanmakuOn) {
		this.isDanmakuOn = isDanmakuOn;
		showOrShutDanmuku();
	}
	/**弹幕开关
	 */
	private void showOrShutDanmuku() {
		// The host is told to shut danmaku when the flag is on and to show it otherwise; the flag
		// flips only after the callback and the icon update are issued.
		if (ivDanmaku == null) {
			return;
		}
		if (callBack == null) {
			return;
		}
		if (isDanmakuOn) {
			callBack.shutDanmaku();
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					StatService.trackCustomEvent(act, "class-closebarrage");
					ivDanmaku.setImageResource(R.drawable.fragment_video_float_drawable_danmaku_off);
				}
			});

		} else {
			callBack.showDanmaku();
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					StatService.trackCustomEvent(act, "class-openbarrage");
					ivDanmaku.setImageResource(R.drawable.fragment_video_float_drawable_danmaku_on);
				}
			});

		}
		isDanmakuOn = !isDanmakuOn;
	}

	/**
	 * Set by setPointVideo and cleared by setOnlive; initView inflates the progress row only when
	 * true, and both seek paths require it.
	 */
	private boolean isPointVideo =false;
	/**
	 * Cleared by setGenseeLine; when false, initView hides the rlxianlu button.
	 */
	private boolean genseeLine=true;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Dragging holds the bars on screen; onStopTrackingTouch restarts the countdown only when
		// it actually seeks.
		stopVanishTimer();
	}
	/**
	 * Last seek target in ms computed from the progress bar.
	 */
	int progress;
	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		// Drags are ignored unless the progress row belongs to point video that has opened.
		if (callBack != null && isPointVideo && openVideo) {
			StatService.trackCustomEvent(act, "class-dragprogressbar");
			// The multiplication runs first in long arithmetic. For example, fullTime 600000 with
			// max 100 makes progress 25 seek to 150000. The result is then clamped to 0..fullTime.
			progress = (int) ((long) bar.getProgress() * fullTime / bar.getMax());
			if(progress>fullTime){
				progress = fullTime;
			}else if(progress < 0){
				progress = 0;
			}
			callBack.seekVideo(progress);
			startVanishTimer();
		}
	}

	/**
	 * Applies a speed level: the chosen option turns course_red and the rest white, the host gets
	 * setSpeedPlay, and the label changes. A value outside 1 to 4 changes nothing in the switch,
	 * yet the panel is still hidden once act and callback exist.
	 */
	private void showSpeedPlay(final int status) {

		if(act==null||callBack==null){
			return;
		}
		if (act == null) {
			return;
		}
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (status) {
					case 1:
						normal.setTextColor(getResources().getColor(R.color.course_red));
						speed1_25.setTextColor(getResources().getColor(R.color.white));
						speed1_5.setTextColor(getResources().getColor(R.color.white));
						speed2.setTextColor(getResources().getColor(R.color.white));
						callBack.setSpeedPlay(1);
						rlContent.setText("倍速");
						break;
					case 2:
						normal.setTextColor(getResources().getColor(R.color.white));
						speed1_25.setTextColor(getResources().getColor(R.color.course_red));
						speed1_5.setTextColor(getResources().getColor(R.color.white));
						speed2.setTextColor(getResources().getColor(R.color.white));
						callBack.setSpeedPlay(2);
						rlContent.setText("1.25倍");
						break;
					case 3:
						normal.setTextColor(getResources().getColor(R.color.white));
						speed1_25.setTextColor(getResources().getColor(R.color.white));
						speed1_5.setTextColor(getResources().getColor(R.color.course_red));
						speed2.setTextColor(getResources().getColor(R.color.white));
						callBack.setSpeedPlay(3);
						rlContent.setText("1.5倍");
						break;
					case 4:
						normal.setTextColor(getResources().getColor(R.color.white));
						speed1_25.setTextColor(getResources().getColor(R.color.white));
						speed1_5.setTextColor(getResources().getColor(R.color.white));
						speed2.setTextColor(getResources().getColor(R.color.course_red));
						callBack.setSpeedPlay(4);
						rlContent.setText("2倍");
						break;
				}
			}
		});

		hideSpeedPlay();

	}
	/**
	 * Entry point that the timer task and the rlMain tap use to hide the bars.
	 */
	public void vanish() {
		hide();
	}
	
	/**
	 * At most one pending hide task; startVanishTimer cancels and replaces it, and stopVanishTimer
	 * clears it.
	 */
	Timer timer;
	/**
	 * Video length in ms from setVideoMaxTime; bounds seek targets and scales the progress bar and
	 * sliding overlay.
	 */
	private int fullTime;

	/**
	 * Slides the top bar up and the bottom bar down by their own heights and the left bar left by
	 * its width, over 300 ms. showState is cleared at once, so a tap during the animation already
	 * shows the bars again. The animators are built on the caller's thread, but start is posted to
	 * the UI thread because the timer calls this from its own thread; the timer is then stopped.
	 */
	private void hide() {
		if (act == null) {
			return;
		}
		showState = false;
		final ObjectAnimator rlTopAnim = ObjectAnimator.ofFloat(rlTop, "translationY", 0, -rlTop.getHeight()).setDuration(300);
		final ObjectAnimator rlBottomAnim = ObjectAnimator.ofFloat(rlBottom, "translationY", 0, rlBottom.getHeight()).setDuration(300);
		final AnimatorSet set = new AnimatorSet();
		if (rlLeft != null) {
			final ObjectAnimator rlLeftAnim = ObjectAnimator.ofFloat(rlLeft, "translationX", 0, -rlLeft.getWidth()).setDuration(300);
			set.play(rlTopAnim).with(rlBottomAnim).with(rlLeftAnim);
		} else {
			set.play(rlTopAnim).with(rlBottomAnim);
		}
		try {
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					set.start();
					stopVanishTimer();
				}
			});
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Reverse of hide, then restarts the countdown. It starts the animation directly, so callers
	 * are on the UI thread, as onClick and onKey are.
	 */
	public void showUp() {
		showState = true;
		ObjectAnimator rlTopAnim = ObjectAnimator.ofFloat(rlTop, "translationY", -rlTop.getHeight() , 0).setDuration(300);
		ObjectAnimator rlBottomAnim = ObjectAnimator.ofFloat(rlBottom, "translationY", rlBottom.getHeight() , 0).setDuration(300);
		final AnimatorSet set = new AnimatorSet();
		if (rlLeft != null) {
			ObjectAnimator rlLeftAnim = ObjectAnimator.ofFloat(rlLeft, "translationX", -rlLeft.getWidth(), 0).setDuration(300);
			set.play(rlTopAnim).with(rlBottomAnim).with(rlLeftAnim);
		} else {
			set.play(rlTopAnim).with(rlBottomAnim);
		}
		set.start();
		startVanishTimer();
	}
	
	/**
	 * Schedules vanish 3000 ms from now on a new Timer thread after cancelling any earlier one, so
	 * each call pushes the hide back to three seconds after the latest call. Nothing is scheduled
	 * while the bars are hidden.
	 */
	public void startVanishTimer() {
		if (!showState) {
			return;
		}
		try {
			if (timer != null) {
				timer.cancel();
				timer.purge();
			}
			timer = new Timer();
			timer.schedule(new TimerTask(){
				@Override public void run() {
					vanish();
				};
			}, 3000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Cancels any pending hide, whether the bars are shown or hidden.
	 */
	public void stopVanishTimer(){
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}
	
	/**
	 * The stop step cancels any pending hide, and startVanishTimer schedules a new one while shown.
	 */
	public void resetVanishTimer() {
		stopVanishTimer();
		startVanishTimer();
	}

	/**
	 * Shows the given time and attaches the seek bar and play listeners again.
	 */
	public void initVideo(final int progress){
		if (act == null) {
			return;
		}
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (tvCurTime != null) {
					tvCurTime.setText(Utils.millsecondsToStr(progress));
				}
				if (seekBarPlay != null) {
					seekBarPlay.setOnSeekBarChangeListener(VideoFloatFragment.this);
				}
				if (ivPlay != null) {
					ivPlay.setOnClickListener(VideoFloatFragment.this);
				}
			}
		});
	}
	
	/**
	 * Maps position onto the bar's scale in integer arithmetic: max 100, position 30000 and
	 * duration 600000 give 5. The time label uses currentPosition rather than position.
	 */
	public void setStart(final int position, final int duration, final int currentPosition) {
		if (act == null) {
			return;
		}
		final long pos = seekBarPlay.getMax() * position / duration;
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (tvCurTime != null) {
					tvCurTime.setText(Utils.millsecondsToStr(currentPosition));
				}
				if (seekBarPlay != null) {
					seekBarPlay.setProgress((int) pos);
				}
			}
		});
	}
	
	public void setPlayOp(final int resId){
		if (ivPlay != null) {
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ivPlay.setImageResource(resId);
				}
			});
		}
	}
	
	public void setVideoName(final String videoName){
		this.videoName = videoName;
		if (act != null) {
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (tvName != null) {
						tvName.setText(videoName);
					}
				}
			});
		}
	}
	
	/**
	 * fullTime is stored even before the view or activity exists, so it is ready for initView and
	 * seeking; the label is updated only for a positive duration.
	 */
	public void setVideoMaxTime(final int duration){
		fullTime = duration;
		if (act != null) {
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (tvFullTime != null && duration > 0) {
						tvFullTime.setText("/"+Utils.millsecondsToStr(duration));
					}
				}
			});
		}
	}

	/**
	 * Saved position and length in ms from the arguments, restored by setData; duration stays -1
	 * when there were no arguments.
	 */
	private int endPosition = 0;
	private int duration = -1;
	
	/**
	 * Same mapping as setStart, e.g. max 1000, position 45000 and duration 600000 give 75; a zero
	 * duration returns without change.
	 */
	public void setSeekBarProgress(final int duration, final int position) {
		if (act == null || seekBarPlay == null) {
			return;
		}
		if(duration==0){
			return;
		}
		final long pos = seekBarPlay.getMax() * position / duration;
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				seekBarPlay.setProgress((int) pos);
			}
		});
	}
	
	/**
	 * nowPosition is stored before the activity check, so sliding seeks start from the latest
	 * reported position even without an activity.
	 */
	public void setPlayCurrtime(final int position){
		nowPosition = position;
		if (act== null) {
			return;
		}
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (tvCurTime != null) {
					tvCurTime.setText(Utils.millsecondsToStr(position));
				}
			}
		});
	}
	
	/**
	 * The value is used directly in the seek bar's own units.
	 */
	public void setSkbSecondaryProgress(final int percent) {
		if (act == null) {
			return;
		}
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (seekBarPlay != null) {
					seekBarPlay.setSecondaryProgress(percent);
				}
			}
		});
	}
	public void setOnlive(){
		isPointVideo =false;
	}
	public void setPointVideo(){
		isPointVideo =true;
	}
	public void setGenseeLine(){
		genseeLine=false;
	}

	/**
	 * Any key first brings the bars back or restarts their countdown. Volume keys are consumed:
	 * down and up move the volume bar one step from the current system volume, kept within 0 and
	 * soundMax, and mute sets it to 0; soundListner then applies the value, e.g. volume 5 with
	 * volume up sets 6. Other keys return false and stay unconsumed, and without a volume bar
	 * nothing happens.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (seekBarSound == null) {
			return false;
		}
		if (!showState) {
			showUp();
		} else {
			startVanishTimer();
		}
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				int down = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 1;
				if (down < 0) {
					down = 0;
				}
				L.d(TAG, "pDown:"+down);
				setSoundProgress(down, soundMax);
				return true;
			case KeyEvent.KEYCODE_VOLUME_UP:
				int up = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1;
				if (up > soundMax) {
					up = soundMax;
				}
				L.d(TAG, "pUp:"+up);
				setSoundProgress(up, soundMax);
				return true;

			case KeyEvent.KEYCODE_VOLUME_MUTE:
				setSoundProgress(0, soundMax);
				L.d(TAG, "KEYCODE_VOLUME_MUTE:"+0);
				return true;
		}
		return false;
	}

}
