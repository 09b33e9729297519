/*
 * Renders one download row with a swipe-to-reveal delete button, a pause/resume state button and
 * an edit-mode checkbox. The content is one screen wide inside a HorizontalScrollView.
 * onInterceptTouchEvent claims presses outside the checkbox, state and delete areas, and
 * onTouchEvent scrolls the row as the finger moves. On release, a Scroller animates the row fully
 * open or closed, stepped each frame in computeScroll. The state and delete buttons send start or
 * stop commands to DownloadService and update or delete the record through DownloadIndexDaoUtil.
 * Checkbox changes go to the registered OnCheckStateChangeListner.
 */
package com.zenvetia.staffapp.ui.Download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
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

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.DownloadIndexDaoUtil;
import com.zenvetia.staffapp.dao.DownloadIndexEntity;
import com.zenvetia.staffapp.service.DownloadService;
import com.zenvetia.staffapp.ui.customview.CheckBoxInListView;
import com.zenvetia.staffapp.ui.main.widget.QuickClickChecker;
import com.zenvetia.staffapp.util.Utils;
import com.tencent.wxop.stat.StatService;

import java.io.File;

public class DownloadingResourceItemView extends LinearLayout implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	public CheckBoxInListView checkBox;
	public ImageView icon;
	public TextView titleText;
	public TextView publisherText;
	public TextView sizeText;
	private Context context;
	private LayoutInflater inflater;
	public View itemLayout;
	private DownloadIndexDaoUtil daoUtil;
	private DownloadIndexEntity entity;
	private HorizontalScrollView scrollView;
	public DownloadStateButton stateButton;
	private TextView speedText;
	private Scroller scroller;
	private Button deleteButton;
	private RelativeLayout contentLayout;
	private RelativeLayout checkBoxContainer;
	private DownloadingFragment fragment;
	/**
	 * X of the previous MOVE, used to scroll by the step since then. downX and downY hold the
	 * press point for the open/close decision and the horizontal test.
	 */
	private float lastX;
	private float downX;
	private float downY;
	private DownloadingAdapter.OnCheckStateChangeListner checkStateListener;
	private boolean checkBoxVisible = false;
	private QuickClickChecker clickChecker;
	/**
	 * Byte count from the previous bind; the speed shown is how much it has grown since then.
	 */
	private long lastDownloaded = 0;
	/**
	 * Set when a press lands on the checkbox, state or delete button, so the row leaves that
	 * gesture to the child instead of swiping.
	 */
	private boolean touchBlocked = false;
	/**
	 * True from a swipe press until UP or CANCEL; requestLayout is ignored meanwhile.
	 */
	private boolean swiping = false;

	public DownloadingResourceItemView(Context context) {
		this(context, null);
	}

	public DownloadingResourceItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DownloadingResourceItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		inflater = LayoutInflater.from(context);
		initViews();
		clickChecker = new QuickClickChecker(2000);
		bindListeners();
		// initViews must run before bindListeners, which uses the views it finds.
		addView(itemLayout);
	}
	public void setFragment(DownloadingFragment fragment) {
		this.fragment = fragment;
	}

	private void bindListeners() {
		stateButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		checkBoxContainer.setOnClickListener(this);
		checkBox.setOnCheckedChangeListener(this);
	}

	private void initViews() {
		itemLayout = inflater.inflate(R.layout.view_downloading_resource, null);

		scrollView = (HorizontalScrollView) itemLayout
				.findViewById(R.id.view_downloading_resource_sv);
		checkBox = (CheckBoxInListView) itemLayout
				.findViewById(R.id.view_downloading_resource_cb_checkbox);
		icon = (ImageView) itemLayout
				.findViewById(R.id.view_downloading_resource_iv_icon);
		titleText = (TextView) itemLayout
				.findViewById(R.id.view_downloading_resource_tv_title);
		publisherText = (TextView) itemLayout
				.findViewById(R.id.view_downloading_resource_tv_publisher);
		sizeText = (TextView) itemLayout
				.findViewById(R.id.view_downloading_resource_tv_size);
		stateButton = (DownloadStateButton) itemLayout
				.findViewById(R.id.view_downloading_resource_tv_state);
		deleteButton = (Button) itemLayout
				.findViewById(R.id.view_downloading_resource_btn_delete);
		contentLayout = (RelativeLayout) itemLayout
				.findViewById(R.id.view_downloading_resource_rl_content);
		checkBoxContainer = (RelativeLayout) itemLayout
				.findViewById(R.id.view_downloading_resource_rl_checkbox);
		speedText = (TextView) itemLayout
				.findViewById(R.id.view_downloading_resource_tv_speed);
		ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
		// The content takes a full screen width, so anything beside it in the scroll view stays
		// past the screen edge until scrolled.
		params.width = Utils.getScreenSize(context)[0];
		contentLayout.setLayoutParams(params);
	}

	public void setEntity(DownloadIndexEntity entity) {
		this.entity = entity;
		bindEntity();
	}

	private void bindEntity() {
		if (entity != null) {
			if (entity.getBundleName() != null
					&& entity.getBundleName().length() > 0) {
				titleText.setText(entity.getBundleName());
			}
			if (entity.getCreateTime() != null
					&& entity.getCreateTime().length() > 0) {
				publisherText.setText(entity.getCreateTime() + "\u53d1\u5e03");
			} else
				publisherText.setText("\u6682\u65e0");
			// Progress is endPos as a percentage of size; for example, 2560 of 10240 bytes gives
			// 25.0. A size of 0 skips the update, leaving the previous progress.
			if (entity.getSize() != 0) {
				sizeText.setText(Utils.formatFileSize(entity.getSize()));
				stateButton
						.setProgressRate((float) ((entity.getEndPos() * 100.0f) / entity
								.getSize()));
			} else {
				sizeText.setText("0KB");
			}
			if (entity.getSize() != 0) {
				// Speed is endPos minus the last count, clamped at 0. For example, 5000 then 7048
				// shows formatFileSize(2048). On the first bind, lastDownloaded is 0, so the whole
				// endPos is shown.
				long speed = entity.getEndPos() - lastDownloaded;
				speedText.setText(Utils
						.formatFileSize((speed >= 0) ? speed : 0) + "/S");
			} else {
				speedText.setText("0k/s");
			}
			// Stored even when size is 0, so the next bind measures from here.
			lastDownloaded = entity.getEndPos();

			// A null status leaves the button in its previous state.
			if (entity.getStatus() != null) {
				stateButton.setStatus(toStatus(entity.getStatus()));
			}
			if (entity.getFileName() != null) {
				icon.setBackgroundResource(getFileIconResource(entity
						.getFileName()));
			}
			// Visibility is reapplied on every bind from checkBoxVisible, so a rebind keeps the
			// state set by showCheckBox or hideCheckBox.
			if (checkBoxVisible)
				checkBox.setVisibility(View.VISIBLE);
			else
				checkBox.setVisibility(View.GONE);
			// The scroll view is one screen wide and 96 dp tall, so only the content shows until
			// the row is scrolled.
			scrollView.setLayoutParams(new LinearLayout.LayoutParams(Utils
					.getScreenSize(context)[0], (int) Utils.dip2px(
					context, 96.0f)));
		}
	}

	/**
	 * Picks an icon by the name's ending, case-sensitively. Any other ending, such as pptx, falls
	 * back to the PDF icon; report.docx gets the Word icon.
	 */
	private int getFileIconResource(String fileName) {
		int rId = R.drawable.icon_file_pdf;
		if (fileName != null) {
			if (fileName.endsWith("pdf")) {
				rId = R.drawable.icon_file_pdf;
			} else if (fileName.endsWith("ppt")) {
				rId = R.drawable.icon_file_ppt;
			} else if (fileName.endsWith("doc") || fileName.endsWith("docx")) {
				rId = R.drawable.icon_file_word;
			} else if (fileName.endsWith("xls") || fileName.endsWith("xlsx")) {
				rId = R.drawable.icon_file_excel;
			} else if (fileName.endsWith("zip")) {
				rId = R.drawable.icon_file_zip;
			} else if (fileName.endsWith("rar")) {
				rId = R.drawable.icon_file_rar;
			}
		}
		return rId;
	}

	/**
	 * Maps codes 1 to 5 to WAIT, STOP, START, DONE and ERROR; any other code gives WAIT. state
	 * must be non-null because the switch unboxes it, and bindEntity checks this.
	 */
	private DownloadStateButton.Status toStatus(Integer state) {
		DownloadStateButton.Status status = DownloadStateButton.Status.WAIT;
		switch (state) {
		case 1:
			status = DownloadStateButton.Status.WAIT;
			break;
		case 2:
			status = DownloadStateButton.Status.STOP;
			break;
		case 3:
			status = DownloadStateButton.Status.START;
			break;
		case 4:
			status = DownloadStateButton.Status.DONE;
			break;
		case 5:
			status = DownloadStateButton.Status.ERROR;
			break;
		default:
			break;
		}

		return status;
	}

	public void showCheckBox() {
		// The flag is set at once so a later bind uses it. The view change is posted to the UI
		// thread, so callers may be on any thread. context must be an Activity for the cast.
		checkBoxVisible = true;
		if (context != null)
			((Activity) context).runOnUiThread(new Runnable() {
				public void run() {
					checkBox.setVisibility(View.VISIBLE);
				}
			});
	}

	public void hideCheckBox() {
		checkBoxVisible = false;
		if (context != null)
			((Activity) context).runOnUiThread(new Runnable() {
				public void run() {
					checkBox.setVisibility(View.GONE);
				}
			});
	}

	/**
	 * Starts a 500 ms animation from the current scrollX back to 0 and returns whether the row was
	 * open. For example, scrollX 180 gives dx -180. The scroll view moves in computeScroll.
	 */
	public boolean hideDeleteButton() {
		boolean result = false;
		if (scrollView != null && scrollView.getScrollX() != 0) {
			if (scroller == null)
				scroller = new Scroller(context);
			int dx = -scrollView.getScrollX();
			int dy = 0;
			scroller.startScroll(scrollView.getScrollX(), 0, dx, dy, 500);
			result = true;
		}
		return result;
	}

	/**
	 * Animates to scrollX equal to the delete button width, the fully open position. For example,
	 * width 200 and scrollX 60 give dx 140.
	 */
	public void showDeleteButton() {
		if (scrollView != null
				&& scrollView.getScrollX() != deleteButton.getWidth()) {
			if (scroller == null)
				scroller = new Scroller(context);
			int dx = deleteButton.getWidth() - scrollView.getScrollX();
			int dy = 0;
			scroller.startScroll(scrollView.getScrollX(), 0, dx, dy, 500);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_downloading_resource_rl_checkbox:
			Log.e("duoduo", "onEmojiClick view_downloading_resource_rl_checkbox");
			// A tap anywhere in the container acts as a tap on the checkbox, which toggles it and
			// fires onCheckedChanged.
			checkBox.performClick();
			break;
		case R.id.view_downloading_resource_tv_state:
			if (clickChecker == null || !clickChecker.isQuickClick())// 响应正常点击事件
				toggleDownload();
			break;
		case R.id.view_downloading_resource_btn_delete:
			Log.e("duoduo", "onEmojiClick view_downloading_resource_btn_delete1");
			// The row is closed before its data is removed; it leaves the list at the next reload.
			hideDeleteButton();
			deleteItem();
			break;
		default:
			break;
		}
	}

	private DownloadIndexDaoUtil getDaoUtil() {
		if (daoUtil == null) {
			daoUtil = new DownloadIndexDaoUtil(context);
		}
		return daoUtil;
	}

	private void deleteItem() {
		if (entity != null) {
			// Stops the service first, then removes the file and then the record. stopDownload
			// writes status 2 just before deleteRecord removes the record.
			stopDownload();
			deleteFile();
			deleteRecord();
		}
	}

	private void deleteRecord() {
		if (entity != null) {
			getDaoUtil().delete(entity);
		}
	}

	private void deleteFile() {
		if (entity != null && entity.getDir() != null) {
			File f = new File(entity.getDir());
			if (f.exists())
				f.delete();
		}
	}

	/*
	 * 停止下载
	 */
	private void stopDownload() {
		// Besides sending the stop command, this stores status 2, which toStatus shows as STOP, in
		// the record straight away.
		if (entity != null && context != null) {
			Intent intent = new Intent();
			intent.setClass(context, DownloadService.class);
			intent.putExtra("DownloadIndexEntity", entity);
			intent.putExtra("stop", true);
			context.startService(intent);
			entity.setStatus(Integer.valueOf(2));
			getDaoUtil().update(entity);
		}
	}

	/*
	 * 判断下载状态
	 */
	private void toggleDownload() {
		if (entity != null && entity.getStatus() != null) {
			// The status is unboxed here, so a null status does nothing. Codes 1 and 3 pause, 2
			// and 5 restart, and 4 (DONE) does nothing.
			switch (entity.getStatus()) {
			case 1:
				StatService.trackCustomEvent((Activity) context,
						"downloading-begintopause");
				stopDownload();
				break;
			case 2:
				StatService.trackCustomEvent((Activity) context,
						"downloading-pausetobegin");
				startDownload();
				break;
			case 3:
				StatService.trackCustomEvent((Activity) context,
						"downloading-begintopause");
				stopDownload();
				break;
			case 5:
				StatService.trackCustomEvent((Activity) context,
						"downloading-pausetobegin");
				startDownload();
				break;
			default:
				break;
			}
		}
	}

	/*
	 * 开始下载
	 */
	private void startDownload() {
		// No stop extra is sent, and unlike stopDownload the stored status is left unchanged.
		if (entity != null && context != null) {
			Intent intent = new Intent();
			intent.setClass(context, DownloadService.class);
			intent.putExtra("DownloadIndexEntity", entity);
			context.startService(intent);
		}
	}

	/**
	 * Compares the raw screen position of the touch with the view's on-screen bounds, edges
	 * included, so it works whichever parent received the event; a view that is not VISIBLE does
	 * not match. Example: a view at (0,300) sized 200x96 contains (150,350) but not (150,400).
	 */
	private boolean isTouchInside(View v, MotionEvent event) {
		boolean result = false;

		if (v != null && event != null
				&& v.getVisibility() == View.VISIBLE) {
			float touchX = event.getRawX();
			float touchY = event.getRawY();
			int[] xy = new int[2];
			v.getLocationOnScreen(xy);
			int vX = xy[0];
			int vY = xy[1];
			int vW = v.getWidth();
			int vH = v.getHeight();
			Log.e("duoduo", "event:[" + touchX + "," + touchY + "]");
			Log.e("duoduo", "viewX:[" + vX + "," + (vX + vW) + "]");
			Log.e("duoduo", "viewY:[" + vY + "," + (vY + vH) + "]");
			result = ((touchX >= vX && touchX <= vX + vW) && (touchY >= vY && touchY <= vY
					+ vH));
		}

		return result;
	}

	public boolean isTouchOnDeleteButton(MotionEvent event) {
		return isTouchInside(deleteButton, event);
	}
	public boolean isTouchOnItem(MotionEvent event) {
		return isTouchInside(this, event);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		switch (MotionEventCompat.a(ev)) {
		case MotionEvent.ACTION_DOWN:
			Log.e("duoduo", "onInterceptTouchEvent ACTION_DOWN 111");
			// Presses on the checkbox, state or delete button are left to those children and mark
			// the gesture blocked. Any other press is intercepted at once: it records the start
			// point and calls fragment.setListScrolling(true).
			if (isTouchInside(checkBoxContainer, ev)
					|| isTouchInside(stateButton, ev)
					|| isTouchInside(deleteButton, ev)) {
				result = false;
				touchBlocked = true;
			} else {
				Log.e("duoduo", "onInterceptTouchEvent ACTION_DOWN 222");
				downX = lastX = ev.getX();
				downY = ev.getY();
				touchBlocked = false;
				fragment.setListScrolling(true);
				result = true;
				swiping = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			Log.e("duoduo", "onInterceptTouchEvent ACTION_UP 111");
			result = false;
			break;
		case MotionEvent.ACTION_MOVE:
			Log.e("duoduo", "onInterceptTouchEvent ACTION_MOVE 111");
			// A blocked gesture leaves its moves to the child; otherwise moves are intercepted.
			if (touchBlocked) {
				result = false;
			} else {
				Log.e("duoduo", "onInterceptTouchEvent ACTION_MOVE 222");
				result = true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			Log.e("duoduo", "onInterceptTouchEvent ACTION_UP 111");
			result = false;
			break;
		default:
			result = super.onInterceptTouchEvent(ev);
			break;
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		switch (MotionEventCompat.a(ev)) {
		case MotionEvent.ACTION_DOWN:
			Log.e("duoduo", "onTouchEvent ACTION_DOWN");
			result = true;
			break;
		case MotionEvent.ACTION_UP:
			Log.e("duoduo", "onTouchEvent ACTION_UP");
			if (touchBlocked) {
				touchBlocked = false;
				result = false;
			} else {
				// The total drag is compared with half the delete width. With width 200, a left
				// drag of 120 opens the row and one of 80 closes it; a right drag over 100 closes
				// it and a shorter one opens it. No X change leaves the scroll as it is.
				if (ev.getX() > downX) {
					if (Math.abs(ev.getX() - downX) > deleteButton.getWidth()
							* 0.5) {
						hideDeleteButton();
					} else {
						showDeleteButton();
					}
				} else if (ev.getX() < downX) {
					if (Math.abs(ev.getX() - downX) > deleteButton.getWidth()
							* 0.5) {
						showDeleteButton();
					} else {
						hideDeleteButton();
					}
				}
				// Resets the swipe state and clears the flag set by setListScrolling on the press.
				downX = 0;
				lastX = 0;
				fragment.setListScrolling(false);
				swiping = false;
				result = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			Log.e("duoduo", "onTouchEvent ACTION_MOVE");
			if (!touchBlocked) {
				// Once the drag is more horizontal than vertical, the row asks through the
				// fragment to receive the rest of the gesture directly.
				if (isHorizontalMove(ev))
					fragment.setBlockTouchEventView(this);
				// Scrolls by the step since the previous MOVE and stores the new X in the same
				// expression. For example, lastX 300 and X 280 scroll by +20, revealing more of
				// the button.
				scrollView.scrollBy((int) (lastX - (lastX = ev.getX())), 0);
				result = true;
			} else {
				touchBlocked = true;
				result = false;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			Log.e("duoduo", "onTouchEvent ACTION_CANCEL");
			if (touchBlocked) {
				touchBlocked = false;
				result = false;
			} else {
				// CANCEL settles the row the same way as UP.
				if (ev.getX() > downX) {
					if (Math.abs(ev.getX() - downX) > deleteButton.getWidth()
							* 0.5) {
						hideDeleteButton();
					} else {
						showDeleteButton();
					}
				} else if (ev.getX() < downX) {
					if (Math.abs(ev.getX() - downX) > deleteButton.getWidth()
							* 0.5) {
						showDeleteButton();
					} else {
						hideDeleteButton();
					}
				}
				downX = 0;
				lastX = 0;
				fragment.setListScrolling(false);
				swiping = false;
				result = true;
			}
			break;
		default:
			result = super.onTouchEvent(ev);
			break;
		}
		return result;
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Touches inside the delete button's bounds go straight to it, bypassing the row's
		// intercept and swipe handling.
		if (isTouchInside(deleteButton, ev))
			return deleteButton.dispatchTouchEvent(ev); 
		return super.dispatchTouchEvent(ev);
	}

	private boolean isHorizontalMove(MotionEvent event) {
		// The move counts as horizontal when the X distance from the press exceeds the Y distance;
		// for example, dx 30 and dy 10 is horizontal.
		return Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// Steps any running Scroller animation and applies its X to the scroll view.
		if (scroller != null && scroller.computeScrollOffset()) {
			scrollView.scrollTo(scroller.getCurrX(), 0);
		}
		ViewCompat.c(this);
	}

	@Override
	public void requestLayout() {
		// Layout requests are dropped during a swipe.
		if (!swiping)
			super.requestLayout();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// entity is null until setEntity is called; the presenter treats a null uncheck as zero
		// selected.
		if (checkStateListener != null) {
			if (isChecked) {
				checkStateListener.onItemChecked(entity);
			} else {
				checkStateListener.onItemUnchecked(entity);
			}
		}
	}

	public void setOnCheckStateChangeListner(
			DownloadingAdapter.OnCheckStateChangeListner listener) {
		this.checkStateListener = listener;
	}

	public void setChecked(final boolean checked) {
		// Posted to the UI thread. If the state changes, onCheckedChanged fires and the listener
		// is told.
		if (context != null) {
			((Activity) context).runOnUiThread(new Runnable() {
				public void run() {
					checkBox.setChecked(checked);
				}
			});
		}
	}

	public void setInitialChecked(final boolean checked) {
		if (context != null) {
			((Activity) context).runOnUiThread(new Runnable() {
				public void run() {
					checkBox.setInitialChecked(checked);
				}
			});
		}
	}
}
