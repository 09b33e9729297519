/*
 * A list row for one unfinished audio download. It shows title, publish time, size, progress and a
 * speed estimate, and can be swiped left to reveal a delete button. setEntity binds a
 * DownloadCoursewareEntity through bindViews, and the control button sends start or stop intents
 * to DownloadCoursewareService. Touches that begin outside the checkbox, control and delete areas
 * are intercepted and drag the HorizontalScrollView by hand; on release a Scroller snaps it open
 * or closed, and computeScroll drives that animation. setFragment must be called before the first
 * such touch, because the fragment is used without a null check.
 */
package com.zenvetia.course.ui.Download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.zenvetia.core.LifecycleHandler;
import com.zenvetia.core.greendao.dao.DownloadCoursewareDaoUtil;
import com.zenvetia.core.greendao.dao.DownloadCoursewareEntity;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.Utils;
import com.zenvetia.course.R;
import com.zenvetia.course.service.DownloadCoursewareService;
import com.zenvetia.course.view.CheckBoxInListView;
import com.tencent.stat.StatService;

import java.io.File;

public class DownloadingAudioItemView extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	public static final String TAG = "DownloadingAudioItemView";
	private Context context;
	private LayoutInflater inflater;
	public View mainView;
	private RelativeLayout rl_main,rl_checkbox;
	/**要显示的图片*/
	public ImageView iv_pic;
	/**要显示的标题*/
	public TextView tv_title;
	/**要显示的介绍*/
	public TextView tv_intro;
	/**要显示的文件大小*/
	public TextView tv_progress;
	private TextView tv_download_speed;
	/**按钮，控制开始停止*/
	public DownloadStateButton btn_down;
	/**删除按钮*/
	private Button btn_delete;
	private HorizontalScrollView scrollView;
	public CheckBoxInListView checkBox;
	
	/**
	 * The row's bound download. It stays null until setEntity, and every action below returns
	 * early while it is null.
	 */
	private DownloadCoursewareEntity entity;
	private DownloadCoursewareDaoUtil util;
	private DownloadingAudioFragment fragment;
	
	public DownloadingAudioItemView(Context context) {
		this(context, null);
	}

	public DownloadingAudioItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DownloadingAudioItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// The context must be an Activity, because showCheckBox, vanishCheckBox, setChecked and
		// setInitialChecked cast it to post work with runOnUiThread.
		this.context = context;
		
		inflater = LayoutInflater.from(context);
		
		initViews();
		
		registerListner();
		
		// mainView is inflated without a parent, so its root layout params from the XML are not
		// applied; it becomes this layout's only child.
		addView(mainView);
	}
	
	public void setFragment(DownloadingAudioFragment fragment) {
		this.fragment = fragment;
	}
	
	private void registerListner() {
		btn_down.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
		rl_checkbox.setOnClickListener(this);
		checkBox.setOnCheckedChangeListener(this);
	}
	
	private void initViews() {
		mainView = inflater.inflate(R.layout.view_downloading_courseware, null);
		scrollView = (HorizontalScrollView) mainView.findViewById(R.id.view_downloading_resource_scrollview);
		checkBox = (CheckBoxInListView) mainView.findViewById(R.id.view_downloading_resource_checkbox);
		iv_pic = (ImageView) mainView.findViewById(R.id.view_downloading_resource_iv_pic);
		tv_title = (TextView) mainView.findViewById(R.id.view_downloading_resource_tv_title);
		tv_intro = (TextView) mainView.findViewById(R.id.view_downloading_resource_tv_introduction);
		tv_progress = (TextView) mainView.findViewById(R.id.view_downloading_resource_tv_size);
		btn_down = (DownloadStateButton) mainView.findViewById(R.id.view_downloading_resource_btn_down);
		btn_delete = (Button) mainView.findViewById(R.id.view_downloading_resource_btn_delete1);
		rl_main = (RelativeLayout) mainView.findViewById(R.id.view_downloading_resource_rl_main);
		rl_checkbox = (RelativeLayout) mainView.findViewById(R.id.view_downloading_resource_rl_checkbox);
		tv_download_speed = (TextView) mainView.findViewById(R.id.tv_download_speed);
		
		// rl_main is made exactly one screen wide, which places the delete button past the right
		// screen edge inside the horizontal scroll view. Only scrolling brings the button into
		// view.
		ViewGroup.LayoutParams lp = rl_main.getLayoutParams();
		lp.width = Utils.getScreenWH(context)[0];
		rl_main.setLayoutParams(lp);
	}
	
	public void setEntity(DownloadCoursewareEntity entity) {
		// The download's dir is treated as its identity. A different dir restarts the speed
		// baseline. A null entity clears preDir, but two entities that both have a null dir count
		// as the same download.
		if(entity != null && !TextUtils.equals(entity.getDir(), preDir)) {
			preEndPos = entity.getEndPos();
		}
		preDir = entity != null ? entity.getDir() : null;
		this.entity = entity;
		bindViews();
	}
	
	private void bindViews() {
		// A null entity leaves whatever the row showed before.
		if(entity == null) return;
		if(entity.getBundleName() != null && entity.getBundleName().length() > 0) {
			tv_title.setText(entity.getBundleName());
		} else {
			tv_title.setText("");
		}
		if(entity.getCreateTime() != null && entity.getCreateTime().length() > 0) {
			tv_intro.setText(entity.getCreateTime() + "发布");
		} else {
			tv_intro.setText("暂无");
		}
		// Progress is endPos*100/size as a float, so 250 of 1000 bytes gives 25.0. A size of 0
		// skips this to avoid dividing by zero and leaves the button's previous rate.
		if(entity.getSize() != 0) {
			tv_progress.setText(Utils.getSize(entity.getSize()));
			btn_down.setProgressRate(entity.getEndPos()*100.0f/entity.getSize());
		} else {
			tv_progress.setText("0KB");
		}
		if(entity.getSize() != 0) {
			// Speed is the growth of endPos since the previous bind, so it reads as per-second
			// only when binds come about once a second. Example: 200000 then 300000 shows the size
			// of 100000 bytes per second. A negative delta shows 0, and binding the row to another
			// entity starts the delta again from that entity's position.
			tv_download_speed.setText(Utils.getSize(entity.getEndPos() - preEndPos >= 0 ? entity.getEndPos() - preEndPos : 0) + "/S");
		} else {
			tv_download_speed.setText("0k/s");
		}
		// The baseline is stored after the speed is shown, so the next bind measures from this
		// position.
		preEndPos = entity.getEndPos();
		// A null status leaves the button in its previous state.
		if(entity.getStatus() != null) {
			btn_down.setStatus(parseStatus(entity.getStatus()));
		}
		if(entity.getFileName() != null) {
			iv_pic.setBackgroundResource(getImageResourceId(entity.getFileName()));
		}
		// The flag is applied again on every bind, so a reused row follows the current edit mode.
		if(isShowCheckBox) {
			checkBox.setVisibility(View.VISIBLE);
		} else {
			checkBox.setVisibility(View.GONE);
		}
		
		// The scroll view is resized on every bind to one screen width by 96dp.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utils.getScreenWH(context)[0], (int) Utils.dip2px(context, 96));
		scrollView.setLayoutParams(lp);
	}
	
	private int getImageResourceId(String fileName) {
		// The same drawable is returned for every file name.
		return R.drawable.view_course_audio;
	}
	
	/**下载状态*/
	private DownloadStateButton.Status parseStatus(int index) {
		// Maps stored codes to button states: 1 wait, 2 stop, 3 start, 4 done, 5 error. Any other
		// code falls back to WAIT.
		switch (index) {
		case 1:
			return DownloadStateButton.Status.WAIT;
		case 2:
			return DownloadStateButton.Status.STOP;
		case 3:
			return DownloadStateButton.Status.START;
		case 4:
			return DownloadStateButton.Status.DONE;
		case 5:
			return DownloadStateButton.Status.ERROR;
		}
		return DownloadStateButton.Status.WAIT;
	}
	
	/**显示checkbox*/
	private boolean isShowCheckBox = false;
	/**开始删除选项，显示checkBox选项*/
	public void showCheckBox() {
		// The flag is set before the context check, so a later bindViews still shows the checkbox
		// even when no UI update can be posted here.
		isShowCheckBox = true;
		if(context == null) return;
		((Activity)context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				checkBox.setVisibility(View.VISIBLE);
			}
		});
	}
	/**取消删除选项，隐藏checkBox选项*/
	public void vanishCheckBox() {
		isShowCheckBox = false;
		if(context == null) return;
		((Activity)context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				checkBox.setVisibility(View.GONE);
			}
		});
	}
	/**取消***/
	public boolean vanishRightButton() {
		// Returns false when the row is already closed. Otherwise it animates scrollX back to 0
		// over 500 ms, and computeScroll moves the view on each frame.
		if(scrollView == null || scrollView.getScrollX() == 0) return false;
		if(mScroller == null) {
			mScroller = new Scroller(context);
		}
		mScroller.startScroll(scrollView.getScrollX(), 0, -scrollView.getScrollX(), 0, 500);
		
		return true;
	}
	/**显示右边的按钮***/
	public void showRightButton() {
		// The open position is scrollX equal to the delete button's width. From scrollX 40 with a
		// 160 px button, the animation scrolls 120 px further.
		if(scrollView == null || scrollView.getScrollX() == btn_delete.getWidth()) return;
		if(mScroller == null) {
			mScroller = new Scroller(context);
		}
		mScroller.startScroll(scrollView.getScrollX(), 0, btn_delete.getWidth() - scrollView.getScrollX(), 0, 500);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Delete closes the row before removing the download. A tap on the checkbox area is
		// forwarded as a checkbox click, which in turn reaches onCheckedChanged.
		if (id == R.id.view_downloading_resource_btn_down) {
			handleControl();
		} else if (id == R.id.view_downloading_resource_btn_delete1) {
			L.d(TAG, "onEmojiClick view_downloading_resource_btn_delete1");
			vanishRightButton();
			deleteDownload();
		} else if (id == R.id.view_downloading_resource_rl_checkbox) {
			L.d(TAG, "onEmojiClick view_downloading_resource_rl_checkbox");
			checkBox.performClick();
		}
	}
	
	private DownloadCoursewareDaoUtil getDaoUtil() {
		// The DAO is created on first use and returns null only while context is null.
		if(util == null && context != null) {
			util = new DownloadCoursewareDaoUtil(context);
		}
		return util;
	}
	/** 删除课件 */
	private void deleteDownload() {
		if(entity == null) return;
		
		// The order is: ask the service to stop, delete the file at dir, then delete the database
		// record.
		stopDownload();
		deleteFile();
		deleteData();
	}
	private void deleteData() {
		if(entity == null) return;
		getDaoUtil().deleteEntity(entity);
	}
	private void deleteFile() {
		if(entity != null && entity.getDir() != null) {
			File file = new File(entity.getDir());
			if(file.exists()) {
				file.delete();
			}
		} else {
			return;
		}
	}
	/** 停止下载 */
	private void stopDownload() {
		if(entity == null) return;
		// In the background this returns before sending the intent, so the stored status is not
		// changed either. deleteDownload still goes on to delete the file and the record.
		if (!LifecycleHandler.getInstance().isForeground()) {
			return;
		}
		
		Intent intent = new Intent();
		intent.setClass(context, DownloadCoursewareService.class);
		intent.putExtra("DownloadCoursewareEntity", entity);
		intent.putExtra("stop", true);
		context.startService(intent);
		
		// Status 2 maps to STOP in parseStatus. Saving it lets the next bind show the stopped
		// state.
		entity.setStatus(2);
		getDaoUtil().updateEntity(entity);
	}
	/** 处理控制逻辑 */
	private void handleControl() {
		if(entity == null) return;
		// A null status does nothing, because switching on it would throw NullPointerException.
		// 1 and 3 stop, 2 and 5 start, and 4 (done) or any other value does nothing.
		if(entity.getStatus() == null) return;
		switch (entity.getStatus()) {
		case 1:// 等待中
			StatService.trackCustomEvent(context, "downloading-begintopause");
			stopDownload();
			break;
		case 2:// 已停止
			StatService.trackCustomEvent(context, "downloading-pausetobegin");
			startDownload();
			break;
		case 3:// 下载中
			StatService.trackCustomEvent(context, "downloading-begintopause");
			stopDownload();
			break;
		case 5:// 下载异常
			StatService.trackCustomEvent(context, "downloading-pausetobegin");
			startDownload();
			break;

		default:
			break;
		}
	}
	/** 开始下载 */
	private void startDownload() {
		if(entity == null && context != null) return;
		if (!LifecycleHandler.getInstance().isForeground()) {
			return;
		}
		
		// This sends the same intent as stopDownload but without the stop extra. The stored status
		// is not changed here.
		Intent intent = new Intent();
		intent.setClass(context, DownloadCoursewareService.class);
		intent.putExtra("DownloadCoursewareEntity", entity);
		context.startService(intent); 
	}
	/**down up move**/
	private float startX;
	/**
	 * startX and startY are taken at ACTION_DOWN and decide direction and the snap threshold.
	 * lastX follows each move so scrolling is done in increments.
	 */
	private float lastX;
	private float startY;
	private Scroller mScroller;
	/**这个条目上一秒下载的进度*/
	private long preEndPos = 0;
	/**preEndPos所属条目的路径*/
	private String preDir;
	/**不处理此次touch move事件*/
	private boolean shouldNotHandleMove = false;
	
	/**是否是在滑动*/
	private boolean isScrolling = false;
	
	/**检测点是否在view里*/
	private boolean isTouchInViewArea(View view,MotionEvent event) {
		// Compares raw screen coordinates with the view's on-screen box, edges included. A view at
		// x 900 and 180 px wide matches raw x from 900 to 1080. Views that are not VISIBLE never
		// match.
		if(view == null || event == null) return false;
		if(view.getVisibility() != View.VISIBLE) return false;
		
		float eventX = event.getRawX();
		float eventY = event.getRawY();
		
		
		int[] xy = new int[2];
		view.getLocationOnScreen(xy);
		int viewX = xy[0];
		int viewY = xy[1];
		
		int width = view.getWidth();
		int height = view.getHeight();
		
		L.d(TAG, "event:[" + eventX + "," + eventY + "]");
		L.d(TAG, "viewX:[" + viewX + "," + (viewX + width) + "]");
		L.d(TAG, "viewY:[" + viewY + "," + (viewY + height) + "]");
		
		if(eventX >= viewX && eventX<=(viewX + width) && eventY >= viewY && eventY <=(viewY + height)) {
			return true;
		}
		
		return false;
	}
	
	public boolean isTouchInRightButtonArea(MotionEvent event) {
		return isTouchInViewArea(btn_delete, event);
	}
	
	public boolean isTouchInViewArea(MotionEvent event) {
		return isTouchInViewArea(this, event);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// ACTION_DOWN outside the checkbox, control and delete areas returns true, so the rest of
		// the gesture goes to onTouchEvent and the children never see it. A down inside those
		// areas returns false and marks the gesture so later moves are left to the child.
		switch (MotionEventCompat.getActionMasked(ev)) {
		
		case MotionEvent.ACTION_DOWN:
			L.d(TAG, "onInterceptTouchEvent ACTION_DOWN 111");
			
			if(isTouchInViewArea(rl_checkbox, ev) || isTouchInViewArea(btn_down, ev) || isTouchInViewArea(btn_delete, ev)) {
				shouldNotHandleMove = true;
				return false;
			}
			shouldNotHandleMove = false;
			
			L.d(TAG, "onInterceptTouchEvent ACTION_DOWN 222");
			
			startX = lastX = ev.getX();
			startY = ev.getY();
			
			
			//set scrolling state
			fragment.setIsScrolling(true);
			isScrolling = true;
			return true;
		case MotionEvent.ACTION_MOVE:
			L.d(TAG, "onInterceptTouchEvent ACTION_MOVE 111");
			if(shouldNotHandleMove) return false;
			L.d(TAG, "onInterceptTouchEvent ACTION_MOVE 222");
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			L.d(TAG, "onInterceptTouchEvent ACTION_UP 111");
			if(shouldNotHandleMove) return false;
			
			return false;
		}
		
		return super.onInterceptTouchEvent(ev);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float dx = 0;
		switch (MotionEventCompat.getActionMasked(event)) {
		case MotionEvent.ACTION_DOWN:
			L.e(TAG, "onTouchEvent ACTION_DOWN");
			return true;
		case MotionEvent.ACTION_MOVE:
			L.e(TAG, "onTouchEvent ACTION_MOVE");
			
			if(shouldNotHandleMove) {
				shouldNotHandleMove = true;
				return false;
			}
			
			// A mostly horizontal drag registers this row with the fragment through
			// setBlockTouchEventView.
			if(shouldBlockFatherViewTouchEvent(event)) {
				fragment.setBlockTouchEventView(this);
			}
			
			// Scrolls by the finger's movement in reverse. Moving from x 300 to 280 calls
			// scrollBy(20), which reveals 20 px more of the delete button.
			dx = event.getX();
			scrollView.scrollBy((int) (lastX - dx), 0);
			lastX = dx;
			return true;
		case MotionEvent.ACTION_UP:
			L.e(TAG, "onTouchEvent ACTION_UP");
			
			if(shouldNotHandleMove) {
				shouldNotHandleMove = false;
				return false;
			}
			
			// The threshold is half the delete button's width. With a 160 px button, a right swipe
			// over 80 px closes the row and a shorter one reopens it. A left swipe over 80 px
			// opens it and a shorter one closes it. Releasing exactly at startX does neither.
			if(event.getX() > startX) {
				if(Math.abs(event.getX() - startX) > btn_delete.getWidth() * 0.5) {
					vanishRightButton();
				} else {
					showRightButton();
				}
			} else if(event.getX() < startX) {
				if(Math.abs(event.getX() - startX) > btn_delete.getWidth() * 0.5) {
					showRightButton();
				} else {
					vanishRightButton();
				}
			}
			
			// Resets the gesture origin and clears the scrolling state that ACTION_DOWN set in the
			// fragment.
			startX = 0;
			lastX = 0;
			
			//set scrolling state
			fragment.setIsScrolling(false);
			isScrolling = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			L.e(TAG, "onTouchEvent ACTION_CANCEL");
			if(shouldNotHandleMove) {
				shouldNotHandleMove = false;
				return false;
			}
			
			// A cancelled gesture snaps with the same rule as ACTION_UP, using the cancel event's
			// x.
			if(event.getX() > startX) {
				if(Math.abs(event.getX() - startX) > btn_delete.getWidth() * 0.5) {
					vanishRightButton();
				} else {
					showRightButton();
				}
			} else if(event.getX() < startX) {
				if(Math.abs(event.getX() - startX) > btn_delete.getWidth() * 0.5) {
					showRightButton();
				} else {
					vanishRightButton();
				}
			}
			startX = 0;
			lastX = 0;
			
			//set scrolling state
			fragment.setIsScrolling(false);
			isScrolling = false;
			return true;
		}
		
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// This check runs on every event. Any event whose raw point lies on the visible delete
		// button goes straight to the button, bypassing interception and onTouchEvent, including
		// moves that cross into it during a drag.
		if(isTouchInRightButtonArea(ev)) {
			return btn_delete.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * 判断horizontal 移动
	 * */
	private boolean shouldBlockFatherViewTouchEvent(MotionEvent event) {
		// The drag is treated as horizontal when |dx| > |dy|. For example, dx 30 and dy 10 gives
		// true.
		return Math.abs(event.getX() - startX) > Math.abs(event.getY() - startY);
	}
	@Override
	public void computeScroll() {
		super.computeScroll();
		// The Scroller started by showRightButton or vanishRightButton is advanced here.
		// Invalidation is posted every time, so this runs on each animation frame even when no
		// scroll is active.
		if(mScroller != null && mScroller.computeScrollOffset()) {
			scrollView.scrollTo(mScroller.getCurrX(), 0);
		}
		
		ViewCompat.postInvalidateOnAnimation(this);
		
	}
	
	
	
	@Override
	public void requestLayout() {
		// Layout requests made during a drag are dropped rather than deferred.
		if(!isScrolling) {
			super.requestLayout();
		}
	}
	
	private DownloadingAudioAdater.OnCheckStateChangeListner onCheckStateChangeListner;
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Reports the currently bound entity as added or removed. Without a listener, check
		// changes have no effect beyond the checkbox.
		if(onCheckStateChangeListner == null) return;
		if(isChecked) {
			onCheckStateChangeListner.onAddItem(entity);
		} else {
			onCheckStateChangeListner.onDeleteItem(entity);
		}
	}
	
	public void setOnCheckStateChangeListner(
			DownloadingAudioAdater.OnCheckStateChangeListner onCheckStateChangeListner) {
		this.onCheckStateChangeListner = onCheckStateChangeListner;
	}
	
	public void setChecked(final boolean checkState) {
		// Posted to the UI thread, so callers on other threads can use this. When context is null
		// it does nothing.
		if(context == null) return;
		((Activity)context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				checkBox.setChecked(checkState);
			}
		});
		
	}
	
	public void setInitialChecked(final boolean checkState) {
		if(context == null) return;
		((Activity)context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				checkBox.setInitialChecked(checkState);
			}
		});
		
	}
}
