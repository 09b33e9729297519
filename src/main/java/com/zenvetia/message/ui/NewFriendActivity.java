/*
 * Shows the signed-in user's friend requests from a local content provider and refreshes that
 * store from the server. onCreate shows a delayed loading dialog, starts an async query filtered
 * by userId that builds the list adapter, registers a content observer, and then posts for the
 * request list. A non-empty response replaces the provider's rows with delete plus bulkInsert, and
 * when the provider signals a change the observer re-queries and swaps the adapter's cursor.
 * Accepting or denying a request posts to the server and, on success, rewrites that row's Status
 * to AC or DENY. The flag needShowLoading and the shared loadingDialog link showLoading to every
 * path that ends the wait.
 */
package com.zenvetia.message.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.greendao.dao.ChatMessageEntity;
import com.zenvetia.core.greendao.dao.FriendRequestEntity;
import com.zenvetia.core.greendao.dao.FriendRequestEntityDao;
import com.zenvetia.core.greendao.daoutils.FriendRequestEntityUtil;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.ui.customView.ZenvetiaLoadingDialog;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.message.R;
import com.zenvetia.message.R2;
import com.zenvetia.message.ui.provider.NewFriendListProvider;
import com.tencent.stat.StatService;

import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewFriendActivity extends SwipeBackActivity {
    private static final String TAG = "NewFriendActivity";

    /**
     * Created lazily inside showLoading's delayed runnable and reused after that.
     */
    private ZenvetiaLoadingDialog loadingDialog;

    private String userId;
    /**
     * Set true by showLoading and false by dismissLoading; the delayed runnable checks it, so a
     * dismiss within 500 ms means the dialog never appears.
     */
    private boolean needShowLoading;

    @BindView(R2.id.message_newfriend_lv)
    ListView mFriendListView;

    /**
     * Columns read by both queries; the same array is passed to the adapter as its from-columns.
     */
    private static final String[] PROJECTION_FROM = {
            FriendRequestEntityDao.Properties.Id.columnName,
            FriendRequestEntityDao.Properties.UserId.columnName,
            FriendRequestEntityDao.Properties.UserNickName.columnName,
            FriendRequestEntityDao.Properties.CreateTime.columnName,
            FriendRequestEntityDao.Properties.DeleteFlag.columnName,
            FriendRequestEntityDao.Properties.EnterTime.columnName,
            FriendRequestEntityDao.Properties.FollowedUserId.columnName,
            FriendRequestEntityDao.Properties.FollowedUserNickName.columnName,
            FriendRequestEntityDao.Properties.GroupId.columnName,
            FriendRequestEntityDao.Properties.RequestId.columnName,
            FriendRequestEntityDao.Properties.ModifyTime.columnName,
            FriendRequestEntityDao.Properties.Status.columnName,
            FriendRequestEntityDao.Properties.IsVip.columnName
    };

    /**
     * Used as the selection column with userId as its only argument, so only rows whose UserId
     * equals the signed-in user's id are shown.
     */
    private static final String USER_ID_COLUMN = FriendRequestEntityDao.Properties.UserId.columnName;
    private NewFriendAdapter newFriendAdapter;
    /**
     * Built while the activity is constructed, so its Handler belongs to the main thread; it is
     * unregistered in onDestroy.
     */
    private ContentObserver contentObserver = new NewFriendListObserver(this);

    @BindView(R2.id.message_no_data_rl)
    RelativeLayout rlNodata;

    @BindView(R2.id.message_no_data)
    TextView mNodataTv;

    /**
     * position indexes the adapter's current cursor; only a request whose status is exactly "AC"
     * opens a chat.
     */
    @OnItemClick(R2.id.message_newfriend_lv)
    void onItemClick(int position) {
        FriendRequestEntity entity = newFriendAdapter.getFriendRequestEntity(position);
        Log.d(TAG, entity.toString());
        if (entity.getStatus().equals("AC")) {
            StatService.trackCustomEvent(this, "newfriend-enterchatpage");
            ChatMessageEntity chatMessageEntity = new ChatMessageEntity();
            // The current user is the sender and the request's followed user is the recipient;
            // account and role are set to empty strings.
            chatMessageEntity.setFromUserId(AccountUtils.getIntUserId(this));
            chatMessageEntity.setFromUserNickName(AccountUtils.getNickName(this));
            chatMessageEntity.setFromUserAccount("");
            chatMessageEntity.setToUserId(entity.getFollowedUserId());
            chatMessageEntity.setToUserNickName(entity.getFollowedUserNickName());
            chatMessageEntity.setToUserAccount("");
            chatMessageEntity.setRole("");
            chatMessageEntity.setToIsVip(entity.getIsVip());
            Log.d(TAG, chatMessageEntity.toString());
            ChatActivity.start(this, chatMessageEntity, "NewFriendActivity");
        } else {
            // Any status other than AC ends here with a toast and no navigation.
            ToastUtil.showShort("不是您的好友，请添加为好友后在聊天。");
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
          setContentView(R.layout.activity_message_newfriend);
        super.onCreate(savedInstanceState);
        // customActionBar must already be set once super.onCreate returns, because it is read
        // right after that call.
        TextView tvActionTitle = (TextView) customActionBar.findViewById(R.id.actionbarTitle);
        tvActionTitle.setText(getString(R.string.message_newfriend));

        // Binding has to come before setAdapter, the observer and onStart, because all of them
        // touch the bound views.
        ButterKnife.bind(this);

        userId = AccountUtils.getUserId(this);
        Log.d(TAG, "userId : " + userId);

        // Runs before both the local query and the network call, so the dialog appears only if
        // neither finishes within 500 ms.
        showLoading();

        // The local query runs first, so rows already stored can show before the server answers.
        setAdapter();

        // Registered before the request is posted, so the reload after the later bulkInsert
        // reaches the list.
        registerNewFriendListObserver();
        getFriendRequestList(this);

    }



    /**
     * Static, with the activity passed in; the callbacks reach the view only through the
     * activity's methods, each of which posts to the UI thread.
     */
    public  static void getFriendRequestList(final NewFriendActivity activity) {
        ZenvetiaOkHttp.post()
                .url(NetConstant.NET_MESSAGE_FRIEND_REQUEST_LIST)
                .putParams("userId", AccountUtils.getIntUserId(activity))
                .build().execute(new JSONArrayCallback() {
            @Override
            public void onResponse(JSONArray response, int id) {
                try {
                    List<FriendRequestEntity> list = FriendRequestEntityUtil.parseFromJsonArray(response);
                    // An empty server list shows the no-data panel and leaves the stored rows
                    // untouched, because addNewFriendListToDB is never called.
                    if (list.size() == 0) {
                        activity.onNoData();
                    } else {
                        addNewFriendListToDB(activity, list);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure only ends the loading state; the list and the panels stay as
                    // they were.
                    activity.onGetFriendError();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                activity.onGetFriendError();

            }
        });
    }

    /**
     * Returns early on a null or empty list, so an empty response can never clear the stored
     * requests.
     */
    private static void addNewFriendListToDB(Context context, List<FriendRequestEntity> list) {
        if (list == null || list.size() == 0 || context == null) {
            return;
        }
        // With null selection and arguments, this asks the provider to remove every row under
        // CONTENT_URI, not only the current user's rows.
        context.getContentResolver().delete(NewFriendListProvider.CONTENT_URI, null, null);
        // One ContentValues per entity, in list order; the Id column is never written.
        ContentValues[] valuesArray = new ContentValues[list.size()];
        for (int i = 0; i < list.size(); i++) {
            FriendRequestEntity entity = list.get(i);
            ContentValues values = new ContentValues();
            values.put(FriendRequestEntityDao.Properties.UserId.columnName, entity.getUserId());
            values.put(FriendRequestEntityDao.Properties.UserNickName.columnName, entity.getUserNickName());
            values.put(FriendRequestEntityDao.Properties.CreateTime.columnName, entity.getCreateTime());
            values.put(FriendRequestEntityDao.Properties.DeleteFlag.columnName, entity.getDeleteFlag());
            values.put(FriendRequestEntityDao.Properties.EnterTime.columnName, entity.getEnterTime());
            values.put(FriendRequestEntityDao.Properties.FollowedUserId.columnName, entity.getFollowedUserId());
            values.put(FriendRequestEntityDao.Properties.FollowedUserNickName.columnName, entity.getFollowedUserNickName());
            values.put(FriendRequestEntityDao.Properties.GroupId.columnName, entity.getGroupId());
            values.put(FriendRequestEntityDao.Properties.RequestId.columnName, entity.getRequestId());
            values.put(FriendRequestEntityDao.Properties.ModifyTime.columnName, entity.getModifyTime());
            values.put(FriendRequestEntityDao.Properties.Status.columnName, entity.getStatus());
            values.put(FriendRequestEntityDao.Properties.IsVip.columnName, entity.getIsVip());
            valuesArray[i] = values;
        }

        // All rows go in through one bulkInsert call once the delete has finished.
        context.getContentResolver().bulkInsert(NewFriendListProvider.CONTENT_URI, valuesArray);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-checked on every start, so coming back from sign-in switches between the list and the
        // no-data panel with its login button.
        if (AccountUtils.getLoginStatus(this)) {
            mFriendListView.setVisibility(View.VISIBLE);
            rlNodata.setVisibility(View.GONE);
            btnLogin.setVisibility(View.GONE);
        } else {
            mFriendListView.setVisibility(View.GONE);
            rlNodata.setVisibility(View.VISIBLE);
            btnLogin.setVisibility(View.VISIBLE);
        }
    }

    @BindView(R2.id.btn_login)
    Button btnLogin;

    @Override
    public void showLoading() {
        // Does nothing once the activity is no longer alive, so no runnable is posted for a dying
        // activity.
        if (isActivityAlive()) {
            needShowLoading = true;
            // Example: if dismissLoading runs 300 ms after this call, needShowLoading is false
            // when the runnable fires at 500 ms, and nothing is shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (needShowLoading) {
                        // A dialog that is already showing is not shown again, and the existing
                        // instance is reused when one exists.
                        if (loadingDialog == null || !loadingDialog.isShowing()) {
                            if (loadingDialog == null) {
                                loadingDialog = new ZenvetiaLoadingDialog(NewFriendActivity.this);
                            }
                            loadingDialog.show();
                        }
                    }
                }
            }, 500);
        }
    }

    public void dismissLoading() {
        // Clears the flag before dismissing, so a runnable that is still pending also skips
        // showing the dialog.
        needShowLoading = false;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    //没有好友请求时显示
    public void onNoData() {
        // Called from network callbacks, so the view changes are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                mFriendListView.setVisibility(View.GONE);
                rlNodata.setVisibility(View.VISIBLE);
                mNodataTv.setText("还没有新的好友哦");
            }
        });
    }

    public void onGetFriendError() {
        // Only the loading state ends; the last list or no-data panel stays on screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        });
    }

    private void setAdapter() {
        AsyncQueryHandler handler = new AsyncQueryHandler(getContentResolver()) {

            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                // The no-data panel is hidden only when at least one row came back; with zero rows
                // the loading dialog stays until the network path ends it.
                if (cursor != null && cursor.getCount() >= 1) {
                    dismissLoading();
                    mFriendListView.setVisibility(View.VISIBLE);
                    rlNodata.setVisibility(View.GONE);
                }

                // The adapter is built even from a null or empty cursor, so newFriendAdapter
                // exists once this first query has completed.
                newFriendAdapter = new NewFriendAdapter(NewFriendActivity.this, 0, cursor, PROJECTION_FROM, null);
                mFriendListView.setAdapter(newFriendAdapter);
            }
        };

        // Token 0, no cookie and a null sort order, so rows come in the provider's default order.
        handler.startQuery(0, null, NewFriendListProvider.CONTENT_URI, PROJECTION_FROM,
                USER_ID_COLUMN + " = ? ", new String[]{userId}, null);
    }

    private void registerNewFriendListObserver() {
        // notifyForDescendants is true, so changes reported on URIs below CONTENT_URI also reach
        // the observer.
        getContentResolver().registerContentObserver(NewFriendListProvider.CONTENT_URI, true, contentObserver);
    }

    /**
     * Static, and it holds the activity only through a WeakReference, so the registered observer
     * does not keep a destroyed activity in memory.
     */
    static class NewFriendListObserver extends ContentObserver {

        private WeakReference<NewFriendActivity> act;

        public NewFriendListObserver(NewFriendActivity act) {
            super(new Handler());
            this.act = new WeakReference<NewFriendActivity>(act);
        }

        @Override
        public void onChange(boolean selfChange) {

            Log.d(TAG, "newFriendListDB onChange.");
            // Null once the activity has been collected, and then the change is ignored.
            NewFriendActivity activity = act.get();
            if (activity != null) {
                activity.updateNewFriendList();
            }

        }
    }


    @OnClick(R2.id.btn_login)
    public void onClick() {
        // Opens the sign-in route only while logged out; when logged in, the click does nothing.
        if (!AccountUtils.getLoginStatus(this)) {
            ARouter.getInstance().build("/main/ZenvetiaSignInActivity")
                    .navigation();
        }
    }

    /**
     * Runs the same query as setAdapter and depends on newFriendAdapter, which setAdapter's first
     * query assigns.
     */
    private void updateNewFriendList() {
        AsyncQueryHandler handler = new AsyncQueryHandler(getContentResolver()) {
            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                if (cursor != null && cursor.getCount() > 0) {
                    dismissLoading();
                    rlNodata.setVisibility(View.GONE);
                    mFriendListView.setVisibility(View.VISIBLE);
                    // changeCursor hands the new cursor to the adapter, which closes the one it
                    // held before.
                    newFriendAdapter.changeCursor(cursor);
                } else {
                    if (cursor != null) {
                        // A cursor that is not given to the adapter is closed here; the adapter
                        // keeps its previous cursor.
                        cursor.close();
                    }
                    onNoData();
                }
            }
        };

        handler.startQuery(0, null, NewFriendListProvider.CONTENT_URI, PROJECTION_FROM,
                USER_ID_COLUMN + " = ? ", new String[]{userId}, null);

    }


    public void setFriendResponseByUserId(String status, String userId, int followUserId, final int requestId) {
        // Delegates to the static overload, with this activity as the one that gets the callbacks.
        setFriendResponseByUserId(this, status, userId, followUserId, requestId);
    }


    public void showToast(){
        // Posted to the UI thread because it is called from the network error callback.
        runOnUiThread(new Runnable() {//更新好友请求状态失败回调的未知错误
            @Override
            public void run() {
                ToastUtil.showShort("更新好友请求状态失败，请稍后再试");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(contentObserver);
        // Cancels pending requests tagged with this activity; setFriendResponseByUserId tags its
        // request this way.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }

    /**
     * userId must be a decimal integer string, because Integer.parseInt throws on anything else
     * before the request is built.
     */
    public static void setFriendResponseByUserId(final NewFriendActivity activity, final String status, String userId, int followUserId, final int requestId) {
        activity.showLoading();
        ZenvetiaOkHttp.post()
                .tag(activity)
                .url(NetConstant.NET_MESSAGE_SEND_FRIEND_RESPONSE)
                .putParams("userId", Integer.parseInt(userId))
                .putParams("followedUserId", followUserId)
                .putParams("status", status)
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(JSONObject response, int id) {
                // Once the activity is finishing or destroyed, a response is ignored, so neither
                // the dialog nor the stored row changes.
                if(activity!=null&&!activity.isFinishing()&& !activity.isDestroyed()){
                    activity.dismissLoading();
                    // Rows are matched by RequestId, not by row Id.
                    String where = FriendRequestEntityDao.Properties.RequestId.columnName + " = ?";
                    ContentValues values = new ContentValues();
                    // Example: status "1" and requestId 42 set Status to "AC" on the row whose
                    // RequestId is "42"; any other status writes "DENY".
                    values.put(FriendRequestEntityDao.Properties.Status.columnName, status.equals("1") ? "AC" : "DENY");
                    activity.getContentResolver().update(NewFriendListProvider.CONTENT_URI, values, where, new String[]{String.valueOf(requestId)});
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failure ends the loading state and shows a toast; the stored status stays
                // unchanged.
                if(activity!=null&&!activity.isFinishing()&& !activity.isDestroyed()){
                    activity.dismissLoading();
                    activity.showToast();
                }

            }
        });
    }
}
