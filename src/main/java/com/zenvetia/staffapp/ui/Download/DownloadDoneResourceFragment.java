/*
 * Shows the list of finished downloads that are resource files, with an empty placeholder, a
 * select-all button and a delete button. onCreateView inflates the views, creates a presenter and
 * binds both buttons to it. The presenter loads data and calls back into the show, update and
 * selection-label methods here. The host activity, cast in onAttach, supplies the title and the
 * edit-label text and colour. Most view changes are posted through activity.runOnUiThread, so
 * callers need not be on the UI thread.
 */
package com.zenvetia.staffapp.ui.Download;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.DownloadIndexEntity;
import com.zenvetia.staffapp.ui.customview.SwipeListViewByDown;
import com.zenvetia.staffapp.ui.setting.MyDownloadActivity;
import com.tencent.wxop.stat.StatService;

import java.util.List;

public class DownloadDoneResourceFragment extends Fragment {

	private DownloadDoneResourcePresenter presenter;
	private SwipeListViewByDown listView;
	private RelativeLayout emptyLayout;
	private Button selectAllButton;
	private Button deleteButton;
	private MyDownloadActivity activity;
	private View rootView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast ties this fragment to MyDownloadActivity; attaching it to any other host throws
		// ClassCastException.
		this.activity = (MyDownloadActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views must exist and the presenter must be built before bindListeners, which hands the
		// presenter to both buttons as their click listener.
		initViews(inflater);
		presenter = new DownloadDoneResourcePresenter(this);
		bindListeners();
		return rootView;
	}
	
	@Override
	public void onResume () {
		super.onResume();
		// Reloads from the store on every resume; presenter stays null until onCreateView has run.
		if (presenter!=null) {
			presenter.loadData();
		}
	}

	private void bindListeners() {
		selectAllButton.setOnClickListener(presenter);
		deleteButton.setOnClickListener(presenter);
	}

	private void initViews(LayoutInflater inflater) {
		// Inflated with a null parent, so layout params on the XML root are not applied; the
		// container returned to the framework attaches it.
		rootView = inflater.inflate(R.layout.download_done_resource_fragment, null);
		listView = (SwipeListViewByDown) rootView.findViewById(R.id.done_course_list);
		selectAllButton = (Button) rootView.findViewById(R.id.qxxz);
		deleteButton = (Button) rootView.findViewById(R.id.delete_button);
		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.empty_layout);
		// The placeholder stays hidden until showEmptyView finds no resources.
		emptyLayout.setVisibility(View.GONE);
	}

	public void showAdapter(final DownloadDoneResourceAdapter adapter) {
		if (listView==null || adapter==null || activity==null) {
			return;
		}
		// Shows the list, hides the placeholder, installs the adapter and resets the activity's
		// edit label to black.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listView.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				if(activity.editTextView != null){
				activity.editTextView.setVisibility(View.VISIBLE);
				}
				listView.setAdapter(adapter);
				activity.setEditTextAndColor("编辑", "#000000");
			}
		});
	}

	public void updateAdapter(final DownloadDoneResourceAdapter adapter, final List<DownloadIndexEntity> entities) {
		if (adapter==null || entities==null || activity==null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The entity swap runs on the UI thread because it changes data the list view is
				// reading.
				adapter.replaceEntities(entities);
			}
		});
	}

	public void enterEditMode() {
		if (presenter!=null) {
			presenter.enterEditMode();
			// After the presenter reveals the checkboxes, the activity label switches to the
			// delete text.
			activity.setEditText("删除");
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Becoming the visible page always leaves edit mode, which drops any selection made
		// earlier.
		if (isVisibleToUser) {
			exitEditMode();
		}
	}
	
	public void exitEditMode() {
		if (presenter!=null && activity!=null) {
			presenter.exitEditMode();
			activity.setEditText("编辑");
		}
	}

	public void updateSelectedCount(final int count) {
		if (count<0 || activity==null) {
			return;
		}
		// The title is set on the caller's thread; a count of 3 gives "选中3项".
		activity.setTitleText("选中" + count + "项");
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Zero shows the plain label in grey; a non-zero count shows it in red with the
				// number, for example "删除(2)".
				if (count == 0) {
					deleteButton.setText("删除");
					deleteButton.setTextColor(Color.parseColor("#62615f"));
				} else {
					deleteButton.setTextColor(Color.parseColor("#af221a"));
					deleteButton.setText("删除(" + count + ")");
				}
				
			}
		});
		

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void showEmptyView() {
		if (listView==null || activity==null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				emptyLayout.setVisibility(View.VISIBLE);
				// The activity is asked to refresh once this list has nothing to show.
				activity.refreshData();
				listView.setVisibility(View.GONE);
			}
		});
	}

	public void showSelectAll() {
		if (activity==null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				selectAllButton.setText("全选");
			}
		});
	}

	public void showDeselectAll() {
		if (activity==null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				selectAllButton.setText("取消全选");
			}
		});
	}

	public void deleteSelected() {
		if (presenter!=null) {
			presenter.deleteSelected();
		}
		if (activity!=null) {
			// The analytics event is sent even when nothing was selected and the presenter deleted
			// nothing.
			StatService.trackCustomEvent(activity, "mydownloadlist-courseware-delete");
		}
	}
}
