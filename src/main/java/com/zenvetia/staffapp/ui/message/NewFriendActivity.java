/*
 * Shows the signed-in user's friend requests, queried from NewFriendListProvider by user id into a
 * cursor-backed adapter, and opens a chat when an accepted request is tapped. Queries run through
 * AsyncQueryHandler. loadFriendList creates the adapter on the first result. reloadFriendList,
 * started by the content observer or by onStart after an account change, swaps cursors into that
 * same adapter. A loading dialog appears only if a query is still pending after half a second.
 * Accept and deny actions are handed to the presenter, which is attached to this view in onCreate.
 */
package com.zenvetia.staffapp.ui.message;

import android.content.AsyncQueryHandler;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.ChatMessageEntity;
import com.zenvetia.staffapp.dao.FriendRequestEntity;
import com.zenvetia.staffapp.dao.FriendRequestEntityDao;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.customview.ZenvetiaLoadingDialog;
import com.zenvetia.staffapp.ui.launching.ZenvetiaSignInActivity;
import com.zenvetia.staffapp.ui.message.provider.NewFriendListProvider;
import com.zenvetia.staffapp.util.AccountUtils;
import com.tencent.wxop.stat.StatService;

import java.lang.ref.WeakReference;

public class NewFriendActivity extends BaseActivity {

    private NewFriendAdapter adapter;
    /**
     * Created by the field initializer before onCreate runs, but registered only in onCreate and
     * unregistered in onDestroy.
     */
    private ContentObserver friendListObserver = new NewFriendListObserver(this);
    private String userId;
    private ZenvetiaLoadingDialog loadingDialog;
    private boolean isLoading;
    /**
     * Built with null and given this activity through attachNewFriendView at the end of onCreate.
     */
    private MyMessagePresenter presenter = new MyMessagePresenter(null);

    /**
     * Used both as the query projection and as the column list given to the adapter, so the two
     * always match.
     */
    private static final String[] FRIEND_REQUEST_PROJECTION = {
            FriendRequestEntityDao.Properties.idProperty.columnName,
            FriendRequestEntityDao.Properties.userIdProperty.columnName,
            FriendRequestEntityDao.Properties.userNickNameProperty.columnName,
            FriendRequestEntityDao.Properties.createTimeProperty.columnName,
            FriendRequestEntityDao.Properties.deleteFlagProperty.columnName,
            FriendRequestEntityDao.Properties.enterTimeProperty.columnName,
            FriendRequestEntityDao.Properties.followedUserIdProperty.columnName,
            FriendRequestEntityDao.Properties.followedUserNickNameProperty.columnName,
            FriendRequestEntityDao.Properties.groupIdProperty.columnName,
            FriendRequestEntityDao.Properties.requestIdProperty.columnName,
            FriendRequestEntityDao.Properties.modifyTimeProperty.columnName,
            FriendRequestEntityDao.Properties.statusProperty.columnName,
            FriendRequestEntityDao.Properties.isVipProperty.columnName
    };
    /**
     * Forms the selection "<column> = ?" with userId as its single argument, so only the current
     * user's rows come back.
     */
    private static final String USER_ID_COLUMN = FriendRequestEntityDao.Properties.userIdProperty.columnName;

    @BindView(R.id.lv_new_friend_list)
    ListView mFriendListView;
    @BindView(R.id.tv_no_data)
    TextView mNodataTv;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.rl_nodata)
    RelativeLayout rlNodata;

    @OnItemClick(R.id.lv_new_friend_list)
    void onItemClick(int position) {
        // Only a request with status "AC" leads to a chat; any other status shows a toast naming
        // the followed user.
        FriendRequestEntity entity = adapter.getEntity(position);
        Log.d("NewFriendActivity", entity.toString());
        if (entity.getStatus().equals("AC")) {//是好友关系
            StatService.trackCustomEvent(this,"newfriend-enterchatpage");
            // The chat entry has the current user as sender and the request's followed user as
            // recipient. Content, image URL and send time are left as empty strings.
            ChatMessageEntity chatMessageEntity = new ChatMessageEntity();
            chatMessageEntity.setFromUserId(AccountUtils.getIntUserId(this));
            chatMessageEntity.setFromUserNickName(AccountUtils.getUserNickName(this));
            chatMessageEntity.setContent("");
            chatMessageEntity.setToUserId(entity.getFollowedUserId());
            chatMessageEntity.setToUserNickName(entity.getFollowedUserNickName());
            chatMessageEntity.setToUserImageUrl("");
            chatMessageEntity.setSendTime("");
            chatMessageEntity.setToUserIsVip(entity.getIsVip());
            Log.d("NewFriendActivity", chatMessageEntity.toString());

            // The last argument tells ChatActivity which screen opened it.
            ChatActivity.start(this, chatMessageEntity, "NewFriendActivity");

        } else {
            Toast.makeText(this, entity.getFollowedUserNickName() + "不是您的好友，请添加为好友后在聊天。", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_friend);
        super.onCreate(savedInstanceState);
        TextView title = (TextView) customActionBar.findViewById(R.id.tv_actionbar_activitytitle);
        title.setText(getString(R.string.message_new_friend_list));
        ButterKnife.bind(this);
        // Read here, and read again in onStart, where a different signed-in user triggers a
        // reload.
        userId = AccountUtils.getUserId(this);
        Log.d("NewFriendActivity", "userId : " + userId);
        // A query result that arrives within 500 ms clears isLoading in time, so the dialog never
        // appears.
        showLoading();
        loadFriendList();
        registerFriendListObserver();
        presenter.attachNewFriendView(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        boolean isSignIn = AccountUtils.isSignIn(this);
        //如果登陆
        if (isSignIn) {
            mFriendListView.setVisibility(View.VISIBLE);
            rlNodata.setVisibility(View.GONE);
            btnLogin.setVisibility(View.GONE);
            String currentUserId = AccountUtils.getUserId(this);
            // TextUtils.equals also treats two nulls as equal. For example, a user opens the
            // screen as "12", signs out, and signs back in as "34". currentUserId is then "34",
            // which differs, so userId becomes "34" and the list is queried again. On the first
            // onStart after onCreate the ids match, so no second query runs.
            if (!TextUtils.equals(currentUserId, userId)) {
                userId = currentUserId;
                reloadFriendList();
            }
        } else {//如果没有登陆
            // While signed out, userId keeps its old value, so the next sign-in is compared
            // against it.
            mFriendListView.setVisibility(View.GONE);
            rlNodata.setVisibility(View.VISIBLE);
            btnLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading() {
        // Each call re-arms loading; only hideLoadingDialog ends it.
        isLoading = true;
        // The Handler runs on the calling thread's looper, and run rechecks isLoading so a query
        // that finished within the 500 ms shows no dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLoading || (loadingDialog != null && loadingDialog.isShowing())) return;
                if (loadingDialog == null) loadingDialog = new ZenvetiaLoadingDialog(NewFriendActivity.this);
                loadingDialog.show();
            }
        }, 500);
    }

    public void hideLoadingDialog() {
        isLoading = false;
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    public void showNoData() {
        // Posted to the UI thread so it can be called from any thread; the query callbacks use it
        // as well.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoadingDialog();
                mFriendListView.setVisibility(View.GONE);
                rlNodata.setVisibility(View.VISIBLE);
                mNodataTv.setText("还没有新的好友哦");
            }
        });
    }

    public void dismissLoadingOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoadingDialog();
            }
        });
    }

    /**
     * The query runs off the main thread. A non-empty result hides loading and shows the list,
     * an empty one shows the empty view, and the adapter is bound either way so reloadFriendList
     * can swap its cursor later.
     */
    private void loadFriendList() {
        // AsyncQueryHandler delivers onQueryComplete on the thread that created it, here the main
        // thread, so views are touched directly.
        new AsyncQueryHandler(getContentResolver()) {

            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                // A null cursor is handled the same way as an empty one.
                if (null != cursor && cursor.getCount() >= 1) {
                    hideLoadingDialog();
                    mFriendListView.setVisibility(View.VISIBLE);
                    rlNodata.setVisibility(View.GONE);
                } else {
                    showNoData();
                }
                // The adapter is created even for a null or empty cursor, and reloadFriendList
                // relies on it existing.
                adapter = new NewFriendAdapter(NewFriendActivity.this, 0, cursor, FRIEND_REQUEST_PROJECTION, null);
                mFriendListView.setAdapter(adapter);
            }
        }.startQuery(0, null, NewFriendListProvider.contentUri, FRIEND_REQUEST_PROJECTION, USER_ID_COLUMN + " = ? ", new String[]{userId}, null);

    }

    private void registerFriendListObserver() {
        // 数据库观察者
        getContentResolver().registerContentObserver(NewFriendListProvider.contentUri, true, friendListObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(friendListObserver);
        // Gives the adapter a null cursor in place of its current one once the screen is
        // destroyed.
        if (adapter != null) adapter.changeCursor(null);
    }

    @OnClick(R.id.btn_login)
    public void onClick() {
        if (!AccountUtils.isSignIn(this)) {
            Intent loginIntent = new Intent(this, ZenvetiaSignInActivity.class);
            startActivity(loginIntent);
        }
    }

    static class NewFriendListObserver extends ContentObserver {

        /**
         * The weak reference lets the activity be collected even while the observer is still
         * registered.
         */
        private WeakReference<NewFriendActivity> activityRef;

        public NewFriendListObserver(NewFriendActivity activity) {
            // The Handler is created on the thread that builds the observer, which is the main
            // thread for this field initializer, so onChange runs there and may touch views.
            super(new Handler());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onChange(boolean selfChange) {
            Log.d("NewFriendActivity", "newFriendListDB onChange.");
            NewFriendActivity activity = activityRef.get();
            if (null != activity) {
                // Every change under the URI triggers a full requery for the current userId.
                activity.reloadFriendList();
            }
        }
    }

    /**
     * As in the first load, an empty result switches to the empty view. The adapter must already
     * have been set by loadFriendList's callback.
     */
    private void reloadFriendList() {
        // Queries with whatever userId holds at the time of the call, so after onStart changes it,
        // the new user's rows replace the old ones.
        new AsyncQueryHandler(getContentResolver()) {

            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                if (null != cursor && cursor.getCount() > 0) {
                    hideLoadingDialog();
                    rlNodata.setVisibility(View.GONE);
                    mFriendListView.setVisibility(View.VISIBLE);
                    adapter.changeCursor(cursor);
                }else {
                    // The adapter takes the empty cursor too, so it keeps no stale rows, e.g. of
                    // the user signed in before.
                    adapter.changeCursor(cursor);
                    showNoData();
                }
            }
        }.startQuery(0, null, NewFriendListProvider.contentUri, FRIEND_REQUEST_PROJECTION, USER_ID_COLUMN + " = ? ", new String[]{userId}, null);
    }

    /**
     * 同意或者拒绝好友请求
     * @param action "1" 表示同意； "0" 表示拒绝
     * @param followerId  当前用户 user_id
     * @param followedId  好友 user_id
     * @param requestId  好友请求 id
     */
    public void updateFriendRequest(String action, String followerId, int followedId, int requestId) {
        // Passes this activity to the presenter as context, along with the request details
        // unchanged.
        presenter.updateFriendRequest(NewFriendActivity.this,  action,  followerId,  followedId,  requestId);
    }

    public void showUpdateFailed() {
        // The toast is posted to the UI thread, so a failure can be reported from a background
        // callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(NewFriendActivity.this, "更新好友请求状态失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
