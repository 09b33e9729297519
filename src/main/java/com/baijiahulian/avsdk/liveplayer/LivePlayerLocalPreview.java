/*
 * A FrameLayout with a black background that holds one SurfaceView for the local camera preview
 * and can shrink it to the video's aspect ratio. Callers store the frame size with setViewSize and
 * the video size with setVideoSize, then call layoutPreview, which fits the surface to the frame
 * height and centres it horizontally. Every touch on the surface is consumed and passed to a
 * GestureDetector whose only adjustable behaviour is the double-tap listener. The surface holder
 * callback and the measure and layout overrides only log.
 */
package com.baijiahulian.avsdk.liveplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 本地预览视频的视图
 */
public class LivePlayerLocalPreview extends FrameLayout {
	private static final String TAG = LivePlayerLocalPreview.class.getSimpleName();
	/**
	 * Set only through setViewSize, not from the measured size; layoutPreview reads these rather
	 * than getWidth or getHeight.
	 */
	private int viewWidth;
	private int viewHeight;
	
	private int videoWidth;
	private int videoHeight;
	
	private GestureDetector gestureDetector = null; // 手势
	
	public LivePlayerLocalPreview(Context context) {
		this(context,null);
	}

	public LivePlayerLocalPreview(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Only logs the surface lifecycle; nothing here waits for the surface to exist before
	 * layoutPreview is called.
	 */
	private SurfaceHolder.Callback holderCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			AVLogger.d(TAG,"surfaceCreated");
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			AVLogger.d(TAG,"surfaceChanged, format="+format+",width="+width+",height="+height);
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			AVLogger.d(TAG,"surfaceDestroyed");
		}
	};
	
	private SurfaceView preview;
	private GestureDetector.OnDoubleTapListener onDoubleTapListener = null;

	public LivePlayerLocalPreview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setBackgroundColor(Color.BLACK);
		preview = new SurfaceView(context);
		preview.getHolder().addCallback(holderCallback);
		
		// Returning true consumes every touch, so the parent frame never receives them; the null
		// check covers the detector, which is assigned only after this listener is set.
		preview.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				AVLogger.i(getClass().getName(),
						"onTouch-----" + getActionName(event.getAction()));
				if (gestureDetector != null)
					gestureDetector.onTouchEvent(event);
				return true;
			}
		});
		// The listener is a no-op SimpleOnGestureListener, so taps and flings do nothing until a
		// double-tap listener is attached.
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
		
		// MATCH_PARENT on both sides, so the preview fills the frame until layoutPreview sets
		// margins.
		addView(preview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
	
	
	/**
	 * Forwards to the detector, which then reports double taps on the surface to the given
	 * listener.
	 */
	public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener mOnDoubleTapListener) {
		if (gestureDetector != null) {
			gestureDetector.setOnDoubleTapListener(mOnDoubleTapListener);
		}
	}
	
	public SurfaceView getLocalPreview(){
		return this.preview;
	}
	
	/** 为了等比例显示
	 *  设置当前View本身的宽高
	 * */
	public void setViewSize(int width,int height){
		this.viewWidth = width;
		this.viewHeight = height;
	}
	
	/** 为了等比例显示
	 *  设置当前视频实际的宽高
	 * */
	public void setVideoSize(int width,int height){
		this.videoWidth = width;
		this.videoHeight = height;
	}
	
	/**
	 * 获取this自身的宽高
	 */
	public int getViewWidth(){
		return this.viewWidth;
	}
	
	public int getViewHeight(){
		return this.viewHeight;
	}
	
	/**
	 * 布局
	 */
	public void layoutPreview(){
		// Requires setVideoSize with a nonzero height first, otherwise the integer division throws
		// ArithmeticException. The height always equals the frame height, so topMargin is always 0
		// and only the width follows the aspect ratio. Example: frame 1280x720 and video 640x480
		// give width 720*640/480 = 960 and leftMargin (1280-960)/2 = 160. A video wider than the
		// frame gives a negative leftMargin, and the surface then extends past both side edges.
		FrameLayout.LayoutParams vlp = (LayoutParams) preview.getLayoutParams();
		
		int videoMeasureWidth = (viewHeight * videoWidth) / videoHeight;
		int videoMeasureHeight = viewHeight;
		
		vlp.leftMargin = (viewWidth - videoMeasureWidth) / 2;
		vlp.topMargin = (viewHeight - videoMeasureHeight) / 2;
		vlp.width = videoMeasureWidth;
		vlp.height = videoMeasureHeight;
		
		AVLogger.d(TAG,"layoutPreview viewWidth="+viewWidth+",viewHeight="+viewHeight
				+",videoMeasureWidth="+videoMeasureWidth+",videoMeasureHeight="+videoMeasureHeight);
		preview.setLayoutParams(vlp);
	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		AVLogger.d(TAG,"onMeasure, widthMeasureSpec="+widthMeasureSpec+",heightMeasureSpec="+heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		AVLogger.d(TAG,"onLayout, changed="+changed+",l="+l+",t="+t+",r="+r+",b="+b);
		super.onLayout(changed, l, t, r, b);
	}
	
	/**
	 * Used only for touch logging; any action other than down, up or move maps to an empty string.
	 */
	private String getActionName(int action) {

		String actionName = "";
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			actionName = "ACTION_DOWN";
			break;
		case MotionEvent.ACTION_UP:
			actionName = "ACTION_UP";
			break;
		case MotionEvent.ACTION_MOVE:
			actionName = "ACTION_MOVE";
			break;
		default:
			actionName = "";
		}

		return actionName;
	}
}
