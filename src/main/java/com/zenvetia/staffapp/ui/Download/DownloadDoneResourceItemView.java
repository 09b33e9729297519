/*
 * A list row for one downloaded file: it shows title, publisher, formatted size, a type icon and a
 * badge until the file is first opened, and lets the row be opened, checked or long-pressed. The
 * adapter supplies the entity through setEntity and registers the check and delete listeners.
 * Check changes and long presses are reported back through the check listener, while a tap on the
 * row opens the file in an external app. The editing flag decides checkbox visibility both when an
 * entity is rebound and through showCheckBox and hideCheckBox. Both binding a new record and
 * opening a file write the opened flag through the DAO.
 */
package com.zenvetia.staffapp.ui.Download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.DownloadIndexDaoUtil;
import com.zenvetia.staffapp.dao.DownloadIndexEntity;
import com.zenvetia.staffapp.ui.customview.CheckBoxInListView;
import com.zenvetia.staffapp.ui.customview.MyHorizontalScrollView;
import com.zenvetia.staffapp.util.Utils;

public class DownloadDoneResourceItemView extends LinearLayout implements View.OnClickListener,
		View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {
	public CheckBoxInListView checkBox;
	public TextView titleView;
	public TextView publisherView;
	public TextView sizeView;
	public ImageView newBadge;
	public ImageView fileIcon;
	
	/**
	 * The inflated row layout, added as this view's only child in the constructor.
	 */
	public View itemView;

	private LayoutInflater inflater;
	private DownloadIndexEntity entity;
	private RelativeLayout itemLayout;
	private LinearLayout contentLayout;
	private RelativeLayout checkLayout;
	private DownloadDoneResourceAdapter.OnCheckStateChangeListner checkListener;
	private DownloadDoneResourceAdapter.OnDeleteFileListner deleteListener;
	/**
	 * Kept across setEntity calls so a reused row keeps showing or hiding its checkbox to match
	 * edit mode.
	 */
	private boolean editing = false;
	private Context context;
	private DownloadIndexDaoUtil daoUtil;

	private MyHorizontalScrollView scrollView;
	
	public DownloadDoneResourceItemView(Context context) {
		this(context, null);
	}

	public DownloadDoneResourceItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DownloadDoneResourceItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Later cast to Activity for runOnUiThread, so the view has to be created with an Activity
		// context.
		this.context = context;
		
		daoUtil = new DownloadIndexDaoUtil(context);
		inflater = LayoutInflater.from(context);
		initViews();
		// Entity is still null here, so this call returns at once; real binding happens in
		// setEntity.
		bindEntity();
		addView(itemView);
	}

	public void setEntity(DownloadIndexEntity entity) {
		this.entity = entity;
		bindEntity();
	}

	private void initViews() {
		itemView = inflater.inflate(R.layout.download_done_resource_list_item, null);
		scrollView = (MyHorizontalScrollView) itemView.findViewById(R.id.dhsv);
		
		checkBox = (CheckBoxInListView) itemView.findViewById(R.id.cb_done_resource);
		checkBox.setChecked(false);
		newBadge = (ImageView) itemView.findViewById(R.id.new_badge);
		fileIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
		titleView = (TextView) itemView.findViewById(R.id.tv_title);
		publisherView = (TextView) itemView.findViewById(R.id.tv_publisher);
		sizeView = (TextView) itemView.findViewById(R.id.tv_size);
		contentLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
		checkLayout = (RelativeLayout) itemView.findViewById(R.id.check_layout);
		itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_normal_view);
		ViewGroup.LayoutParams params = itemLayout.getLayoutParams();
		// The visible row is widened to exactly the screen width inside the horizontal scroll
		// view.
		params.width = Utils.getScreenSize(context)[0];
		itemLayout.setLayoutParams(params);
		
		checkLayout.setOnClickListener(this);
		itemLayout.setOnClickListener(this);
		itemLayout.setOnLongClickListener(this);
		checkBox.setOnCheckedChangeListener(this);
	}

	private void bindEntity() {
		if (entity == null) {
			return;
		}

		if (editing) {
			checkBox.setVisibility(View.VISIBLE);
		} else {
			checkBox.setVisibility(View.GONE);
		}

		
		// The badge shows by default and is hidden only when isOpened is true; a null flag is
		// stored as false through the DAO and the badge stays.
		newBadge.setVisibility(View.VISIBLE);
		if (entity.getIsOpened() == null) {
			entity.setIsOpened(false);
			daoUtil.addEntity(entity);
		} else if(entity.getIsOpened()) {
			newBadge.setVisibility(View.GONE);
		}
		if (entity.getTitle() != null && entity.getTitle().length() > 0) {
			titleView.setText(entity.getTitle());
		} else {
			titleView.setText("");
		}
		if (entity.getPublisher() != null && entity.getPublisher().length() > 0) {
			// A publisher gets a suffix appended; a missing or empty one shows a placeholder text
			// instead.
			publisherView.setText(entity.getPublisher() + "发布");
		} else {
			publisherView.setText("暂无");
		}
		sizeView.setText(Utils.formatFileSize(entity.getFileSize()));
		if (entity.getFileType() != null) {
			// Without a file type the icon keeps whatever background it already had.
			fileIcon.setBackgroundResource(getFileIconRes(entity.getFileType()));
		}
		
		// The scroll view is resized on every bind to screen width by 96dp.
		scrollView.setLayoutParams(new LayoutParams(Utils.getScreenSize(context)[0], (int) Utils.dip2px(context, 96)));
	}

	public void showCheckBox() {
		editing = true;
		if (context != null) {
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Scrolling back to the start first means a row left swiped open shows its
					// checkbox in the normal position.
					resetScroll();
					checkBox.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	public void hideCheckBox() {
		editing = false;
		if (context != null) {
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					checkBox.setVisibility(View.GONE);
				}
			});
		}
	}
	
	public void resetScroll() {
		scrollView.scrollTo(0, 0);
	}

	public void setOnCheckStateChangeListner(DownloadDoneResourceAdapter.OnCheckStateChangeListner listner) {
		this.checkListener = listner;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (checkListener != null) {
			if (isChecked) {
				checkListener.onItemChecked(entity);
			} else {
				checkListener.onItemUnchecked(entity);
			}
		}
	}

	public void setOnDeleteFileListner(DownloadDoneResourceAdapter.OnDeleteFileListner listner) {
		this.deleteListener = listner;
	}

	@Override
	public void onClick(View v) {
		// Taps on the row body open the file; taps on the check area toggle the checkbox through
		// performClick, which also fires onCheckedChanged.
		if (v.getId() == R.id.rl_normal_view) {
			openFile(entity);
		} else if (v.getId() == R.id.check_layout) {
			checkBox.performClick();
		}
	}

	/**
	 * Posted to the UI thread; a real state change also reaches onCheckedChanged and so the
	 * listener.
	 */
	public void setChecked(final boolean checked) {
		if (context != null) {
			((Activity) context).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					checkBox.setChecked(checked);
				}
			});
		}

	}
	
	public void setInitialChecked(final boolean checked) {
		if (context != null) {
			((Activity) context).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					checkBox.setInitialChecked(checked);
				}
			});
		}

	}

	private void openFile(final DownloadIndexEntity entity) {

		if (context != null) {
			((Activity) context).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Rows without a usable file path do nothing when tapped.
					if (entity == null || entity.getFilePath() == null || entity.getFilePath().length() < 1) {
						return;
					}
					
					// Marking the entity opened and saving it before launching means the badge is
					// gone on the next bind.
					if(!entity.getIsOpened()){
						entity.setIsOpened(true);
						daoUtil.updateEntity(entity);
					}
					
					Intent intent = Utils.getOpenFileIntent(entity.getFilePath());
					if (null != intent) {
						try {
							// If no installed app accepts the intent, startActivity throws and a
							// short toast is shown instead.
							context.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
							Log.d("zhangsan", "cuowu :"+e.toString());
							Toast.makeText(context, "无对应可用应用", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
		}
	}

	private int getFileIconRes(String fileType) {
		// Matching is by suffix, with the zip icon as default: "report.xlsx" gives the Excel icon,
		// while "pdf", "pptx" or an unknown type keep the default.
		int res = R.drawable.bt_icon_zip;
		if (fileType == null || fileType.endsWith("pdf")) {
			return res;
		} else if (fileType.endsWith("ppt")) {
			res = R.drawable.bt_icon_ppt;
		} else if (fileType.endsWith("doc") || fileType.endsWith("docx")) {
			res = R.drawable.bt_icon_word;
		} else if (fileType.endsWith("xls") || fileType.endsWith("xlsx")) {
			res = R.drawable.bt_icon_excel;
		} else if (fileType.endsWith("zip")) {
			res = R.drawable.zip_logo;
		} else if (fileType.endsWith("rar")) {
			res = R.drawable.rar_logo;
		}
		return res;
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning true consumes the long press, so the row's click handler does not also run.
		checkListener.onItemLongClick(entity);
		return true;
	}
}
