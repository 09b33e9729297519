/*
 * Shows one finished courseware download as a list row. The constructor inflates the row layout,
 * finds its child views and wires the click, long-click and check listeners; setEntity then fills
 * in the title, publish text, size, file-type icon and unopened marker. isShowCheckBox is the
 * state that bindViews reads for checkbox visibility, and showCheckBox and vanishCheckBox change
 * it and post the change to the UI thread, so the Context must be an Activity. Check changes go
 * out through onCheckStateChangeListner as add or delete events, and a long press asks that
 * listener to start editing. A tap on the main area marks the entry opened in the DAO and launches
 * it with an intent.
 */
package com.zenvetia.course.ui.Download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.core.greendao.dao.DownloadCoursewareDaoUtil;
import com.zenvetia.core.greendao.dao.DownloadCoursewareEntity;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.course.R;
import com.zenvetia.course.view.CheckBoxInListView;
import com.zenvetia.course.view.MyHorizontalScrollView;

public class DownloadDoneCoursewareItemView extends LinearLayout implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		View.OnLongClickListener {
	/**
	 * Log tag used when launching the file fails in openFile.
	 */
	private static final String TAG = DownloadDoneCoursewareItemView.class
			.getSimpleName();
	/**
	 * Kept for the DAO, the screen size, starting activities and, cast to Activity, for
	 * runOnUiThread.
	 */
	private Context context;
	private DownloadCoursewareEntity entity;
	private DownloadCoursewareDaoUtil util;
	private LayoutInflater inflater;
	private DownloadDoneCoursewareAdapter.OnCheckStateChangeListner onCheckStateChangeListner;
	private DownloadDoneCoursewareAdapter.OnDeleteFileListner onDeleteFileListner;

	/**
	 * A click on rl_main opens the file, and a click on rl_checkbox is forwarded to checkBox.
	 */
	private RelativeLayout rl_checkbox, rl_main;
	private LinearLayout ll_main;
	private MyHorizontalScrollView scrollView;

	public CheckBoxInListView checkBox;
	public ImageView iv_pic;
	public TextView tv_title, tv_intro, tv_size;
	public ImageView iv_notice;
	public View mainView;
	/**
	 * bindViews reads this so that a rebound row keeps the visibility last chosen by showCheckBox
	 * or vanishCheckBox.
	 */
	private boolean isShowCheckBox = false;

	public DownloadDoneCoursewareItemView(Context context) {
		this(context, null);
	}

	public DownloadDoneCoursewareItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DownloadDoneCoursewareItemView(Context context, AttributeSet attrs,
										  int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		util = new DownloadCoursewareDaoUtil(context);
		inflater = LayoutInflater.from(context);

		// initViews must run first because bindViews and addView use the fields it sets. At
		// construction entity is still null, so bindViews returns at once.
		initViews();

		bindViews();

		// mainView was inflated without a parent, so it only joins the view tree here, as this
		// layout's single child.
		addView(mainView);
	}

	/**
	 * Replaces the entity and rebinds every child view from it.
	 */
	public void setEntity(DownloadCoursewareEntity entity) {
		this.entity = entity;
		bindViews();
	}

	private void initViews() {
		mainView = inflater.inflate(R.layout.item_download_done_resource, null);
		scrollView = (MyHorizontalScrollView) mainView
				.findViewById(R.id.item_download_done_resource_scrollview);
		checkBox = (CheckBoxInListView) mainView
				.findViewById(R.id.item_download_done_resource_checkbox);
		checkBox.setChecked(false);
		iv_notice = (ImageView) mainView
				.findViewById(R.id.item_download_done_resource_iv_notice);
		iv_pic = (ImageView) mainView
				.findViewById(R.id.item_download_done_resource_iv_pic);
		tv_title = (TextView) mainView
				.findViewById(R.id.item_download_done_resource_tv_title);
		tv_intro = (TextView) mainView
				.findViewById(R.id.item_download_done_resource_tv_introduction);
		tv_size = (TextView) mainView
				.findViewById(R.id.item_download_done_resource_tv_size);

		ll_main = (LinearLayout) mainView
				.findViewById(R.id.item_download_done_resource_ll_main);
		rl_checkbox = (RelativeLayout) mainView
				.findViewById(R.id.item_download_done_resource_rl_checkbox);
		rl_main = (RelativeLayout) mainView
				.findViewById(R.id.item_download_done_resource_rl_main);
		// rl_main is set to the first value from Utils.getScreenWH, the full width, so it fills
		// the visible row inside the horizontal scroll view. vanishRight scrolls back to x 0 to
		// show it again.
		ViewGroup.LayoutParams params = rl_main.getLayoutParams();
		params.width = Utils.getScreenWH(context)[0];
		rl_main.setLayoutParams(params);

		rl_checkbox.setOnClickListener(this);
		rl_main.setOnClickListener(this);
		rl_main.setOnLongClickListener(this);
		checkBox.setOnCheckedChangeListener(this);
	}

	private void bindViews() {
		if (entity == null) {
			return;
		}
		// Visibility is reapplied on every bind so that a reused row matches the current mode.
		if (isShowCheckBox) {
			checkBox.setVisibility(View.VISIBLE);
		} else {
			checkBox.setVisibility(View.GONE);
		}

		// A null flag is stored as false and written back through util. A true flag hides
		// iv_notice, otherwise it is shown.
		if (entity.getHasOpen() == null) {
			entity.setHasOpen(false);
			util.addEntity(entity);
		}
		if (entity.getHasOpen()) {
			iv_notice.setVisibility(View.GONE);
		} else {
			iv_notice.setVisibility(View.VISIBLE);
		}

		// A null or empty name clears the title.
		if (entity.getFileName() != null && entity.getFileName().length() > 0) {
			tv_title.setText(entity.getFileName());
		} else {
			tv_title.setText("");
		}

		// A non-empty create time gets a fixed suffix; a null or empty one shows a fixed
		// placeholder instead.
		if (entity.getCreateTime() != null && entity.getCreateTime().length() > 0) {
			tv_intro.setText(entity.getCreateTime() + "发布");
		} else {
			tv_intro.setText("暂无");
		}

		tv_size.setText(Utils.getSize(entity.getSize()));

		// The icon is picked from the file name suffix by getImageResourceId.
		if (entity.getFileName() != null) {
			iv_pic.setBackgroundResource(getImageResourceId(entity
					.getFileName()));
		}

		// The scroll view is sized on every bind to the screen width and a height of 96dp
		// converted to pixels.
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(
				Utils.getScreenWH(context)[0], (int) Utils.dip2px(context, 96)));
	}

	/**
	 * The flag is set before the null check, so the next bindViews honours it even when no UI
	 * update is posted. The posted task first scrolls back to the start, then shows the checkbox.
	 */
	public void showCheckBox() {
		isShowCheckBox = true;
		if (context == null) {
			return;
		}
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				vanishRight();
				checkBox.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * The flag is cleared at once, and hiding the checkbox is posted to the UI thread.
	 */
	public void vanishCheckBox() {
		isShowCheckBox = false;
		if (context == null) {
			return;
		}
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				checkBox.setVisibility(View.GONE);
			}
		});
	}

	public void vanishRight() {
		scrollView.scrollTo(0, 0);
	}

	public void setOnCheckStateChangeListner(
			DownloadDoneCoursewareAdapter.OnCheckStateChangeListner onCheckStateChangeListner) {
		this.onCheckStateChangeListner = onCheckStateChangeListner;
	}

	/**
	 * Runs for user taps and for setChecked alike, and passes the current entity to onAddItem when
	 * checked or onDeleteItem when unchecked. Nothing happens while no listener is set.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (onCheckStateChangeListner == null) {
			return;
		}
		if (isChecked) {
			onCheckStateChangeListner.onAddItem(entity);
		} else {
			onCheckStateChangeListner.onDeleteItem(entity);
		}
	}

	public void setOnDeleteFileListner(
			DownloadDoneCoursewareAdapter.OnDeleteFileListner onDeleteFileListner) {
		this.onDeleteFileListner = onDeleteFileListner;
	}

	/**
	 * A tap on the checkbox area calls performClick, which toggles the box and so reaches
	 * onCheckedChanged.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.item_download_done_resource_rl_main) {
			openFile(entity);
		} else if (v.getId() == R.id.item_download_done_resource_rl_checkbox) {
			checkBox.performClick();
		}
	}

	/*
	 * @param checkState true已被选中/false未选中
	 */
	public void setChecked(final boolean checkState) {
		if (context == null) {
			return;
		}
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				checkBox.setChecked(checkState);
			}
		});
	}

	/**
	 * Delegates to CheckBoxInListView.setInitialChecked on the UI thread; the adapter uses it to
	 * restore the state when a row is rebound.
	 */
	public void setInitialChecked(final boolean checkState) {
		if (context == null) {
			return;
		}
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				checkBox.setInitialChecked(checkState);
			}
		});
	}

	/**
	 * Needs a non-empty dir path. The opened flag is saved through the DAO before launch, but
	 * iv_notice keeps its visibility until bindViews runs again.
	 */
	private void openFile(DownloadCoursewareEntity entity) {
		if (entity == null || entity.getDir() == null
				|| entity.getDir().length() < 1) {
			return;
		}
		if (!entity.getHasOpen()) {
			entity.setHasOpen(true);
			util.updateEntity(entity);
		}

		Intent openFileIntent = Utils.getOpenFileIntent(entity.getDir());
		if (context == null) {
			return;
		}

		if (openFileIntent != null) {
			// If startActivity throws, for example when no app handles the intent, the error is
			// logged and a short toast is shown instead.
			try {
				context.startActivity(openFileIntent);
			} catch (Exception e) {
				e.printStackTrace();
				L.d(TAG, "cuowu :" + e.toString());
				ToastUtil.showShort(
						"无对应可用应用");
			}
		}
	}

	/**
	 * Matches by case-sensitive suffix without a dot. For example, "a.pptx" gets the ppt icon,
	 * while "a.PDF", "a.txt" and null all fall back to the pdf icon.
	 */
	private int getImageResourceId(String name) {
		if (name == null) {
			return R.drawable.common_filetype_pdf;
		}
		if (name.endsWith("pdf")) {
			return R.drawable.common_filetype_pdf;
		} else if (name.endsWith("ppt") || name.endsWith("pptx")) {
			return R.drawable.common_filetype_ppt;
		} else if (name.endsWith("doc") || name.endsWith("docx")) {
			return R.drawable.common_filetype_word;
		} else if (name.endsWith("xls") || name.endsWith("xlsx")) {
			return R.drawable.common_filetype_excel;
		} else if (name.endsWith("zip")) {
			return R.drawable.view_course_zip;
		} else if (name.endsWith("rar")) {
			return R.drawable.view_course_rar;
		} else {
			return R.drawable.common_filetype_pdf;
		}
	}

	/**
	 * Returns true to consume the long press, so no click follows it; the listener's onEdit
	 * receives the entity.
	 */
	@Override
	public boolean onLongClick(View v) {
		onCheckStateChangeListner.onEdit(entity);
		return true;
	}

}
