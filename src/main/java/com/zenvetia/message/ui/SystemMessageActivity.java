/*
 * Shows the system-notification list. Rows cached in the local greenDAO database appear first,
 * newest ModifyTime first. One server request then fetches up to 1000 messages, replaces the list
 * and writes them back with insert-or-replace. The adapter is created in loadLocalMessages and
 * shared by the click handler and the response callback, so it must exist before fetchMessages
 * runs. onStart switches between the list and a sign-in panel by login status, and tapping a row
 * opens its link in ZenvetiaWebActivity according to the message type.
 */
package com.zenvetia.message.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvetia.message.R;
import com.zenvetia.core.greendao.dao.DaoSession;
import com.zenvetia.core.greendao.dao.DaoUtil;
import com.zenvetia.core.greendao.dao.SystemMessageEntity;
import com.zenvetia.core.greendao.dao.SystemMessageEntityDao;
import com.zenvetia.core.greendao.daoutils.SystemMessageEntityUtil;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.staffapp.main.signin.ZenvetiaSignInActivity;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.core.web.ZenvetiaWebActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.Utils;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageActivity extends BaseActivity {

	/**
	 * Created once in loadLocalMessages and kept for the activity's life; the item-click listener
	 * reads from its list and the network callback replaces that list.
	 */
	private SystemMessageAdapter adapter;

	@BindView(R.id.lv_admin) ListView mAdminListView;
	@BindView(R.id.rl_nodata) RelativeLayout rlNodata;
	@BindView(R.id.btn_login) Button btnLogin;
	@BindView(R.id.tv_nodata) TextView tvNodata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_admin_message);
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);

		setToolBarTitle("系统通知");
		showLoading();
		// Must run before initItemClick and fetchMessages, which both use the adapter it creates.
		// Loading is hidden here only when cached rows exist; otherwise it stays until the
		// response or error arrives.
		loadLocalMessages();
		initItemClick();
		// Page 1 with a page size of 1000, so a single request asks for the whole list at once.
		fetchMessages(1000, 1);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (AccountUtils.getLoginStatus(this)){
			mAdminListView.setVisibility(View.VISIBLE);
			rlNodata.setVisibility(View.GONE);
			btnLogin.setVisibility(View.GONE);
		}else {
			mAdminListView.setVisibility(View.GONE);
			rlNodata.setVisibility(View.VISIBLE);
			btnLogin.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Leaves btnLogin untouched, so the sign-in button keeps whatever visibility onStart gave it.
	 */
	public void showNoData() {
		mAdminListView.setVisibility(View.GONE);
		rlNodata.setVisibility(View.VISIBLE);
		tvNodata.setText("系统通知正在路上，明天会有的");
	}

	private void loadLocalMessages() {
		adapter = new SystemMessageAdapter(this);
		mAdminListView.setAdapter(adapter);
		List<SystemMessageEntity> list = queryLocalMessages();
		if (!CollectionUtils.isEmpty(list)){
			hideLoading();
			mAdminListView.setVisibility(View.VISIBLE);
			rlNodata.setVisibility(View.GONE);
			adapter.setMessages(list);
		}

	}

	private void initItemClick() {
		mAdminListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SystemMessageEntity entity = adapter.getMessage(position);

				if (entity == null) {
					return;
				}

				String msgType = entity.getMessageType();
				String title = entity.getTitle();

				// A message with no type does nothing when tapped: no toast and no navigation.
				// Only WEB_URL and MESSAGE_CHANNEL with a non-empty link open a page; an empty
				// link or any other type shows the failure toast.
				if (!TextUtils.isEmpty(msgType)) {
					String linkUrl = entity.getLinkUrl();
					if (TextUtils.isEmpty(linkUrl)) {
						Toast.makeText(SystemMessageActivity.this, "打开页面详情失败", Toast.LENGTH_SHORT).show();
					} else {
						if (msgType.equals("WEB_URL")) { // 打开普通的url
							Log.d("sys-y", "click see more , cur normal url: " + linkUrl);
							startActivity(ZenvetiaWebActivity.newIntent(SystemMessageActivity.this, linkUrl));
						} else if (msgType.equals("MESSAGE_CHANNEL")) { // 打开消息渠道的url
							Log.d("sys-y", "click see more , cur msg channel url: " + linkUrl);
							// Channel links pass through Utils.addAccount first and open with the
							// extra flag and the message title, unlike plain web links.
							String parsedUrl = Utils.addAccount(linkUrl, SystemMessageActivity.this);
							Intent channelIntent = ZenvetiaWebActivity.newIntent(SystemMessageActivity.this, parsedUrl, true, title);
							startActivity(channelIntent);
						} else {
							Toast.makeText(SystemMessageActivity.this, "打开页面详情失败", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
	}

	private List<SystemMessageEntity> queryLocalMessages() {
		DaoSession session = DaoUtil.getDaoSession(this);
		// Returns null rather than a list when no session is available, so callers receive null
		// instead of an empty list.
		if (session == null) {
			return null;
		}
		return session.getSystemMessageEntityDao().queryBuilder().orderDesc(SystemMessageEntityDao.Properties.ModifyTime).list();
	}


	@OnClick({R.id.btn_login})
	public void onClick() {
		// Does nothing when the user is already signed in.
		if (!AccountUtils.getLoginStatus(this)){
			startActivity(new Intent(this, ZenvetiaSignInActivity.class));
		}
	}


	public void fetchMessages(int pageSize, int pageNo) {
		ZenvetiaOkHttp.post()
				.url(NetConstant.NET_MESSAGE_SYSTEM_MESSAGE)
				.putParams("userId", AccountUtils.getUserId(this))
				.putParams("reqTime", TimeUtil.getTimeSecond(System.currentTimeMillis()))
				.putParams("pageSize", pageSize)
				.putParams("pageNo", pageNo)
				.putParams("channelCode", "CS_APP_ANDROID")
				.putParams("osVersion", "Android-" + Build.VERSION.SDK_INT)
				.putParams("appVersion", Utils.getAppVersionName(this))
				.build()
				.execute(new JSONObjectCallback() {
					@Override
					public void onResponse(JSONObject response, int id) {
						handleResponse(response, id);
					}

					public void handleResponse(JSONObject response, int id) {
						// Loading is hidden first on every response, including one that later
						// fails JSON parsing.
						hideLoading();
						if (response == null) {
							showNoData();
						}else {
							try {
								// A missing or malformed resultList throws JSONException, which is
								// only printed; the list keeps whatever cached rows it already
								// shows.
								List<SystemMessageEntity> serverList = SystemMessageEntityUtil.parseList(response.getJSONArray("resultList"));
								if (CollectionUtils.isEmpty(serverList)) { //无消息
									// An empty server result shows the no-data panel even if
									// cached rows were displayed before.
									showNoData();
								}else {  //正常数据流程
									// The adapter replaces its list only when the server list
									// holds an entry the current list lacks. For example, cached
									// [A, B, C] with server [A, B] leaves the screen unchanged,
									// though both rows are still saved below.
									adapter.setMessages(serverList);
									DaoSession session = DaoUtil.getDaoSession(SystemMessageActivity.this);
									if (session != null) {
										// insertOrReplaceInTx writes all rows in one transaction
										// and replaces stored rows that have the same key, so the
										// next launch shows this list from the cache.
										session.getSystemMessageEntityDao().insertOrReplaceInTx(serverList);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						super.onError(call, e, id);
						// On network failure only the loading indicator goes away; cached rows
						// stay and no no-data panel appears.
						hideLoading();
					}

				});
	}

}
