/*
 * Lists the teachers marked on duty by querying TeacherListProvider off the main thread with
 * AsyncQueryHandler and showing the cursor through TeacherListAdapter. A ContentObserver on the
 * provider URI reruns the same query on each change and swaps the new cursor into the adapter
 * built by the first query. Tapping a row builds a ChatMessageEntity from the teacher and the
 * signed-in user and opens ChatActivity. The loading dialog appears only if loading is still
 * pending 300 ms after it was requested.
 */
package com.zenvetia.staffapp.ui.message;

import com.zenvetia.message.ui.ChatActivity;

import android.content.AsyncQueryHandler;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.core.greendao.dao.ChatMessageEntity;
import com.zenvetia.core.greendao.dao.TeacherEntity;
import com.zenvetia.core.greendao.dao.TeacherEntityDao;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.core.ui.customView.ZenvetiaLoadingDialog;
import com.zenvetia.staffapp.ui.message.provider.TeacherListProvider;
import com.zenvetia.core.util.AccountUtils;
import com.tencent.wxop.stat.StatService;

public class TeacherListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private TeacherListAdapter adapter;

	/**
	 * Columns read from the provider. Both queries use this same array, so its order is the
	 * cursor's column order.
	 */
	private static final String[] PROJECTION = {
			TeacherEntityDao.Properties.Id.columnName,
			TeacherEntityDao.Properties.TeacherId.columnName,
			TeacherEntityDao.Properties.Name.columnName,
			TeacherEntityDao.Properties.PackageId.columnName,
			TeacherEntityDao.Properties.PackageName.columnName,
			TeacherEntityDao.Properties.Email.columnName,
			TeacherEntityDao.Properties.IsOnDuty.columnName,
			TeacherEntityDao.Properties.IsOnline.columnName,
	};

	/**
	 * Created with the activity, so its no-argument Handler binds to the creating thread's looper
	 * and onChange is delivered there.
	 */
	private TeacherListObserver observer = new TeacherListObserver();

	@BindView(R.id.teacher_list_view) ListView teacherList;
	@BindView(R.id.rl_nodata) View mTeacherEmpty;

	/**
	 * Cleared by dismissLoading; the delayed runnable in showLoading checks it, so a query that
	 * finishes first keeps the dialog from appearing.
	 */
	private boolean loading;
	private ZenvetiaLoadingDialog loadingDialog;

	@Override protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_teacher_list);
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);

		initActionBarTitle();
		showLoading();

		registerTeacherListObserver();
		queryTeachers();

		teacherList.setOnItemClickListener(this);
	}

	private void registerTeacherListObserver() {
		// notifyForDescendants is true, so changes to any URI under contentUri also reach the
		// observer.
		this.getContentResolver().registerContentObserver(TeacherListProvider.contentUri, true, observer);
	}

	@Override public void showLoading() {
		loading = true;
		// If dismissLoading runs within the 300 ms, loading is false and nothing is shown. A
		// dialog that is already showing is not shown again, and a single instance is reused.
		new Handler().postDelayed(new Runnable() {
			@Override public void run() {
				if (loading) {
					if (loadingDialog == null || !loadingDialog.isShowing()) {
						if (loadingDialog == null) {
							loadingDialog = new ZenvetiaLoadingDialog(TeacherListActivity.this);
						}
						loadingDialog.show();
					}
				}
			}
		}, 300);
	}

	public void dismissLoading() {
		loading = false;
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	private void queryTeachers() {

		String selection = TeacherEntityDao.Properties.IsOnDuty.columnName + " = ? ";
		// Only rows whose IsOnDuty column equals "1" are returned; reloadTeachers repeats the same
		// filter.
		String[] args = { "1" };
		new AsyncQueryHandler(this.getContentResolver()) {
			@Override protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
				super.onQueryComplete(token, cookie, cursor);
				// The adapter is built around this first result cursor; reloadTeachers later swaps
				// fresh cursors into this same instance.
				adapter = new TeacherListAdapter(TeacherListActivity.this, 0, cursor, PROJECTION, null, 0);
				teacherList.setAdapter(adapter);
				dismissLoading();
				showEmptyOrList(cursor);
			}
		}.startQuery(0, null, TeacherListProvider.contentUri, PROJECTION, selection, args, null);
	}

	/** The empty panel when the query found no teacher on duty, else the list. */
	private void showEmptyOrList(Cursor cursor) {
		boolean empty = cursor == null || cursor.getCount() == 0;
		mTeacherEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
		teacherList.setVisibility(empty ? View.GONE : View.VISIBLE);
	}

	@Override protected void onDestroy() {
		// The observer is removed first so no reload starts while the adapter's cursor is being
		// detached.
		getContentResolver().unregisterContentObserver(observer);
		if (adapter != null) {
			adapter.changeCursor(null);
		}
		super.onDestroy();
	}

	private void initActionBarTitle() {
		TextView titleView = (TextView) customActionBar.findViewById(R.id.actionbarTitle);
		titleView.setText(getString(R.string.my_teacher));
	}

	private void openChat(TeacherEntity teacher) {
		// Without an email or a name no chat opens; the tap only writes an error log.
		if (teacher.getEmail() == null || teacher.getName() == null) {
			Log.e("yang", "我的班主任 IM 入口参数空");
			return;
		}

		ChatMessageEntity chatMessage = new ChatMessageEntity();

		// The sender side comes from the signed-in account, and the receiver side from the tapped
		// teacher's row.
		chatMessage.setFromUserId(AccountUtils.getIntUserId(this));
		chatMessage.setFromUserNickName(AccountUtils.getNickName(this));

		chatMessage.setToUserAccount(teacher.getEmail());
		chatMessage.setToUserNickName(teacher.getName());
		chatMessage.setPackageID(teacher.getPackageId());
		chatMessage.setPackageName(teacher.getPackageName());

		chatMessage.setRole("teacher");
		chatMessage.setTeacherID(teacher.getTeacherId());

		// The teacher's duty and online flags go to ChatActivity alongside the message entity.
		ChatActivity.start(this, chatMessage, teacher.getIsOnDuty(), teacher.getIsOnline());
	}

	@Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// The statistics event is recorded before openChat's null check, so taps on incomplete
		// rows are counted too.
		StatService.trackCustomEvent(this, "teacherlist-enterchatpage");
		openChat(adapter.getEntity(i));
	}

	class TeacherListObserver extends ContentObserver {

		public TeacherListObserver() {
			super(new Handler());
		}

		@Override public void onChange(boolean selfChange) {
			super.onChange(selfChange);

			reloadTeachers();
		}
	}

	/**
	 * Relies on queryTeachers having completed, since it reuses that adapter. Empty or list
	 * visibility is updated here as well.
	 */
	private void reloadTeachers() {
		String selection = TeacherEntityDao.Properties.IsOnDuty.columnName + " = ? ";
		String[] args = { "1" };
		new AsyncQueryHandler(this.getContentResolver()) {
			@Override protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
				super.onQueryComplete(token, cookie, cursor);
				dismissLoading();
				// The fresh cursor replaces the adapter's current one, and visibility is
				// recomputed from its row count.
				adapter.changeCursor(cursor);
				showEmptyOrList(cursor);
			}
		}.startQuery(0, null, TeacherListProvider.contentUri, PROJECTION, selection, args, null);
	}
}
