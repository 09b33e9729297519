/*
 * Shows the signed-in user's friends from a content provider in a swipeable list, opens a chat
 * when a student friend's front view is tapped, and deletes a friend from the back view. An
 * AsyncQueryHandler runs the first query and builds a FriendListAdapter around the cursor, and a
 * ContentObserver on the same URI re-runs the query so the cursor and the empty-state view follow
 * later provider changes. Deleting asks for confirmation, then posts a request to the server; on
 * success the friend's rows are removed from four providers on a background thread, and on failure
 * a toast is shown. The loading and progress dialogs are shown only after 200 ms, each gated by a
 * flag that its dismiss path clears first, so quick responses show nothing.
 */
package com.zenvetia.message.ui;

import android.app.ProgressDialog;
import android.content.AsyncQueryHandler;
import android.content.DialogInterface;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.core.greendao.dao.ChatMessageEntity;
import com.zenvetia.core.greendao.dao.ChatMessageEntityDao;
import com.zenvetia.core.greendao.dao.ChatMessageToUserEntityDao;
import com.zenvetia.core.greendao.dao.FriendEntity;
import com.zenvetia.core.greendao.dao.FriendEntityDao;
import com.zenvetia.core.greendao.dao.FriendRequestEntityDao;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.ui.customView.ZenvetiaLoadingDialog;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.NetUtil;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.message.R;
import com.zenvetia.message.provider.ChatMessageListProvider;
import com.zenvetia.message.ui.provider.ChatProvider;
import com.zenvetia.message.ui.provider.HomeMineFriendListProvider;
import com.zenvetia.message.ui.provider.NewFriendListProvider;
import com.zenvetia.message.ui.swipelistview.BaseSwipeListViewListener;
import com.zenvetia.message.ui.swipelistview.SwipeListView;
import com.tencent.stat.StatService;

import java.lang.ref.WeakReference;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Callers may pass the expected friend count as the int extra mFriendListSize; without it the
 * count is 0.
 */
@Route(path = "/message/FriendListActivity")
public class FriendListActivity extends SwipeBackActivity {
  /**
   * Values of FriendEntity.getType() matched here and in FriendListAdapter; any other value
   * matches neither case, so a click on that row does nothing.
   */
  public static final String STUDENT = "student";
  public static final String TEACHER = "teacher";
  @BindView(R.id.message_friendlist_listview)
  SwipeListView mFriendListView;
  @BindView(R.id.item_message_friend_empty)
  View mFriendEmpty;
  /**
   * Replaced by a new instance each time the delayed progress runnable fires; hidden on success or
   * failure and dismissed in onDestroy.
   */
  private ProgressDialog progress;
  private FriendListAdapter friendListAdapter;
  /**
   * Set just before the delayed progress runnable is posted and cleared by hideProgressDialog; the
   * runnable shows the dialog only if this is still true after 200 ms.
   */
  private boolean needShowProgress = true;
  /**
   * Delete-confirmation dialog built in showSimpleDialog; showProgressDialog reads it, so it must
   * exist before that runs.
   */
  private AlertDialog dialog;
  /**
   * Decides only the first empty-state visibility; after a provider change, updateMFriendList uses
   * the cursor's row count instead.
   */
  private int mFriendListSize;//好友列表的数量
  /**
   * Built in a field initializer, so the observer's Handler takes the looper of the thread
   * constructing the activity, which is the main thread, and onChange runs there.
   */
  private MFriendListObverser mFriendListObverser = new MFriendListObverser(this);

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    setContentView(R.layout.activity_message_friendlist);
    super.onCreate(savedInstanceState);
    TextView actionbarTitle = (TextView) customActionBar.findViewById(R.id.actionbarTitle);
    actionbarTitle.setText(getString(R.string.message_myfriend));
    // Must run before the bound views are used in setAdapter, resetSwipeLeftOffset and
    // showNoFriendsReminding.
    ButterKnife.bind(this);
    // The first query result does not change visibility, so until the provider reports a change
    // the list or empty view depends only on this extra.
    mFriendListSize = getIntent().getIntExtra("mFriendListSize", 0);
    // Called before the query starts so that the query's completion, through dismissLoading, can
    // clear the flag before the 200 ms delay ends.
    showLoading();
    setAdapter();
    registerFriendListObserver();
    resetSwipeLeftOffset();
    showNoFriendsReminding(mFriendListSize);
    setSwipeListener();
  }

  private void registerFriendListObserver() {
    // With notifyForDescendants set to true, changes reported on any URI below CONTENT_URI also
    // trigger the observer.
    getContentResolver().registerContentObserver(HomeMineFriendListProvider.CONTENT_URI,
            true, mFriendListObverser);
  }

  /**
   * Builds the adapter only once, when the first asynchronous query returns; the null "to" array
   * and layout 0 leave all row binding to FriendListAdapter.getView.
   */
  private void setAdapter() {
    AsyncQueryHandler asyncQueryHandler = new AsyncQueryHandler(getContentResolver()) {
      @Override
      protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        super.onQueryComplete(token, cookie, cursor);
        dismissLoading();
        friendListAdapter = new FriendListAdapter(FriendListActivity.this,
                0,
                cursor,
                PROJECTION_FROM,
                null,
                0);
        mFriendListView.setAdapter(friendListAdapter);

      }
    };
    // Token 0, a null cookie and null selection, sort and arguments: every row the provider
    // returns for these columns is listed in its default order.
    asyncQueryHandler.startQuery(0, null, HomeMineFriendListProvider.CONTENT_URI, PROJECTION_FROM,
            null, null, null);
  }
  private ZenvetiaLoadingDialog loadingDialog;
  private boolean needShowLoading;

  @Override
  public void showLoading() {
    // Read again when the delayed runnable fires; dismissLoading clears it, which cancels a
    // pending show without removing the runnable.
    needShowLoading = true;
    Handler handler = new Handler();
    final Runnable runnable = new Runnable() {
      @Override
      public void run() {
        // Skips the dialog if the activity has ended in the meantime, and reuses one dialog
        // instance across calls.
        if (!isFinishing() && !isDestroyed() && needShowLoading) {
          if ((loadingDialog == null) || !loadingDialog.isShowing()) {
            if (loadingDialog == null) {
              loadingDialog = new ZenvetiaLoadingDialog(FriendListActivity.this);
            }
            loadingDialog.show();
          }
        }
      }
    };
    // Example: if the query completes at 150 ms the flag is already false and nothing is shown; if
    // it completes at 300 ms the dialog shows at 200 ms and is dismissed at 300 ms.
    handler.postDelayed(runnable, 200);
  }

  /**
   * The flag is cleared before any dialog check, so a show that is still pending is cancelled too.
   */
  public void dismissLoading() {
    needShowLoading = false;
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  /**
   * Static, and holds the activity only through a WeakReference, so a registered observer does not
   * keep a finished activity reachable; onChange simply does nothing once the activity has been
   * collected.
   */
  static class MFriendListObverser extends ContentObserver {
    private WeakReference<FriendListActivity> act;

    public MFriendListObverser(FriendListActivity activity) {
      super(new Handler());
      act = new WeakReference<>(activity);
    }

    @Override
    public void onChange(boolean selfChange) {
      super.onChange(selfChange);
      if (act.get() != null) {
        act.get().updateMFriendList();
      }
    }
  }
  /**
   * Shared by both queries and read back by FriendListAdapter.getFriendEntity through
   * getColumnIndex, so the UserId, UserNickName, Type, PersonalSignature and IsVip columns must
   * stay in this array.
   */
  private static final String[] PROJECTION_FROM = new String[]{
          FriendEntityDao.Properties.Id.columnName,
          FriendEntityDao.Properties.UserId.columnName,
          FriendEntityDao.Properties.UserNickName.columnName,
          FriendEntityDao.Properties.Type.columnName,
          FriendEntityDao.Properties.PersonalSignature.columnName,
          FriendEntityDao.Properties.Mobile.columnName,
          FriendEntityDao.Properties.Username.columnName,
          FriendEntityDao.Properties.Nickname.columnName,
          FriendEntityDao.Properties.DeleteFlag.columnName,
          FriendEntityDao.Properties.IsVip.columnName,

  };

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (dialog != null) {
      dialog.dismiss();
    }
    if (progress != null) {
      progress.dismiss();
    }
    // Unregistering stops re-queries after destruction, and changeCursor(null) closes the
    // adapter's current cursor.
    getContentResolver().unregisterContentObserver(mFriendListObverser);
    if (friendListAdapter != null) {
      friendListAdapter.changeCursor(null);
    }
    // Cancels the delete request that deleteFriendRequestByUserId tags with this activity.
    ZenvetiaOkHttp.getInstance().cancelTag(this);
  }

  /**
   * 重置左边可移动距离
   */
  private void resetSwipeLeftOffset() {
    float leftWidth = getLeftWidth();
    // The offset is given in dp and converted to pixels before it is passed to the swipe touch
    // listener.
    float leftWidthPx = Utils.dip2px(this, leftWidth);
    mFriendListView.touchListener.setLeftOffset(leftWidthPx);
  }

  /**
   * 左边可移动距离（dp）：屏幕宽度减去60
   */
  private float getLeftWidth() {
    float widthDp = Utils.getScreenWidthDp(this);
    // Example: on a 360 dp wide screen the front view can slide 300 dp, so 60 dp of it stays
    // visible.
    return widthDp - 60f;
  }

  /**
   * 设置侧滑监听器
   */
  private void setSwipeListener() {
    // A front-view click opens a chat for students and shows a toast for teachers; a back-view
    // click starts the delete flow.
    BaseSwipeListViewListener listener = new BaseSwipeListViewListener() {
      @Override
      public void onClickFrontView(int position) {
        StatService.trackCustomEvent(FriendListActivity.this,"my-friend-enterchatpage");
        FriendEntity entity = friendListAdapter.getFriendEntity(position);
        String type = entity.getType();
        // The string type is first mapped to 0 or 1 and then acted on; -1 remains for any other
        // type and falls through both switches.
        int name = -1;
        switch (type){
          case STUDENT:
            name = 0;
            break;
          case TEACHER:
            name =1;
            break;
        }
        switch (name){
          case 0:
            jumpToChatActivity(entity);
            break;
          case 1:
            ToastUtil.showShort("不要再点啦！");
            break;
        }
      }

      @Override
      public void onClickBackView(int position) {
        StatService.trackCustomEvent(FriendListActivity.this,"my-friend-delete");
        // A network state of 0 is treated as offline: only a toast is shown and no dialog opens.
        if (NetUtil.getNetworkState(FriendListActivity.this) == 0) {
          ToastUtil.showShort("请检查网络连接");
        } else {
          FriendEntity entity = friendListAdapter.getFriendEntity(position);
          String mFriendName = entity.getUserNickName();
          // The user id is captured here at click time and carried through the confirmation dialog
          // to the request and then to deleteFriend.
          int mDeleteUserId = entity.getUserId();
          AlertDialog.Builder builder = new AlertDialog.Builder(FriendListActivity.this);
          showSimpleDialog(builder, mFriendName, mDeleteUserId);
        }
      }
    };
    mFriendListView.setSwipeListViewListener(listener);
  }
  /**
   * Builds a ChatMessageEntity with the current account as sender and the friend as recipient,
   * including the friend's VIP flag, and passes it to ChatActivity.start with a source label; a
   * null friend does nothing.
   */
  private void jumpToChatActivity(FriendEntity friend){
    if (friend != null) {
      ChatMessageEntity chatMessage = new ChatMessageEntity();
      chatMessage.setFromUserId(AccountUtils.getIntUserId(this));
      chatMessage.setFromUserNickName(AccountUtils.getNickName(this));
      chatMessage.setToUserId(friend.getUserId());
      chatMessage.setToUserNickName(friend.getUserNickName());
      chatMessage.setToIsVip(friend.getIsVip());
      ChatActivity.start(this, chatMessage, "CommunityFriendActivity");
    }
  }
  /**
   * 显示确认信息
   */
  private void showSimpleDialog(AlertDialog.Builder builder, String mFriendName,
                                final int mDeleteUserId) {
    // Returns without building a dialog once the activity is finishing or destroyed.
    if (isFinishing() || isDestroyed()) return;
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
    dialogBuilder.setTitle("删除好友");
    dialogBuilder.setMessage("删除好友，与该好友的聊天记录也将同时被删除");
    dialogBuilder.setPositiveButton("是", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // The request is queued before showProgressDialog sets its flag; if the success or failure
        // callback clears that flag within 200 ms, no progress dialog appears.
        deleteFriendRequestByUserId(FriendListActivity.this, mDeleteUserId);
        showProgressDialog();
      }
    });
    dialogBuilder.setNegativeButton("否", new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        // Declining slides the opened row back.
        mFriendListView.closeOpenedItems();
      }
    });
    dialogBuilder.setCancelable(true);
    // Stored in the field so that showProgressDialog can hide it and onDestroy can dismiss it.
    dialog = dialogBuilder.create();
    dialog.show();
  }
  /**
   * Static, and takes the activity explicitly. The user id captured at click time is passed back
   * to deleteFriend on success.
   */
  public static void deleteFriendRequestByUserId(final FriendListActivity activity, final int followedUserId){
    // Sends the current user id, the friend to remove, and the OS and app versions; deleteFriend
    // runs for any response delivered to onResponse, whose JSON body is not read.
    ZenvetiaOkHttp.post()
            .tag(activity)
            .url(NetConstant.NET_SEND_FRIEND_DELETE_FRIEND_BY_USERID)
            .putParams("userId", AccountUtils.getUserId(activity))
            .putParams("followedUserId", followedUserId)
            .putParams("osVersion", Utils.getOsVersion())
            .putParams("appVersion", Utils.getAppVersionName(activity))
            .build()
            .execute(new JSONObjectCallback() {
              @Override
              public void onResponse(JSONObject jsonObject, int i) {
                if (activity != null){
                  activity.deleteFriend(followedUserId);
                }
              }

              @Override
              public void onError(Call call, Exception e, int i) {
                // Failure is routed to showToast, which hides the progress dialog and tells the
                // user the deletion failed.
                super.onError(call, e, i);
                if (activity != null){
                  activity.showToast();
                }
              }
            });
  }

  /**
   * 显示ProgressDialog
   */
  private void showProgressDialog(){
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // The confirmation dialog is hidden rather than dismissed; onDestroy dismisses it later.
        if (dialog.isShowing()){
          dialog.hide();
        }
        needShowProgress = true;
        Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
          @Override
          public void run() {
            if (needShowProgress && !FriendListActivity.this.isFinishing()
                    && !FriendListActivity.this.isDestroyed() ){
              // Any earlier progress dialog is dismissed before a new one is created, so at most
              // one is on screen.
              if (progress != null) {
                progress.dismiss();
              }
              progress = new ProgressDialog(FriendListActivity.this);
              progress.setMessage("请求发送中，请稍后");
              progress.setIndeterminate(false);
              progress.show();
            }
          }
        };
        handler.postDelayed(runnable, 200);

      }
    });
  }

  /**
   * 关闭ProgressDialog
   */
  private void hideProgressDialog(){
    // Returns early once the activity has ended, without touching the flag or the dialog.
    if (isFinishing() || isDestroyed()) return;
    // Clearing the flag first stops a still-pending 200 ms runnable from showing the dialog after
    // this call.
    needShowProgress = false;
    if (progress!=null && progress.isShowing()){
      progress.hide();
    }
  }

  /**
   * 成功删除好友，更新列表
   */
  public void deleteFriend(final int userId){
    // The view calls below are posted to the main thread, whatever thread the response callback
    // arrives on; the list itself is not refreshed here, and any refresh comes through
    // MFriendListObverser.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mFriendListView.closeOpenedItems();
        hideProgressDialog();
        // The provider deletes run on a new thread, off the main thread; each one sits in its own
        // try block, so a failure in one does not skip the others.
        Thread thread = new Thread(new Runnable() {
          @Override
          public void run() {
            String mFriendColunmName = FriendEntityDao.Properties.UserId.columnName;
            try {
              // Example: for userId 42 the selection is "<UserId column> = ?" with arguments
              // {"42"}, removing that friend's row.
              getContentResolver().delete(HomeMineFriendListProvider.CONTENT_URI,
                      mFriendColunmName + " = ?",
                      new String[]{String.valueOf(userId)});
            }catch (Exception e){
              e.printStackTrace();
            }
            String chatMessageUserColName = ChatMessageEntityDao.Properties.ToUserId.columnName;
            try {
              getContentResolver().delete(ChatMessageListProvider.CONTENT_URI,
                      chatMessageUserColName + " = ? ",
                      new String[]{String.valueOf(userId)});
            }catch (Exception e){
              e.printStackTrace();
            }
            // Friend-request rows are matched by FollowedUserId, the same id that was sent to the
            // server as followedUserId.
            String starFriendUserColName = FriendRequestEntityDao.Properties.FollowedUserId.columnName;
            try {
              getContentResolver().delete(NewFriendListProvider.CONTENT_URI,
                      starFriendUserColName + " = ? ",
                      new String[]{String.valueOf(userId)});
            }catch (Exception e){
              e.printStackTrace();
            }
            //删除对话列表

            try {
              // Conversation rows are removed where the friend is either the recipient or the
              // sender; both deletes share one try block, so if the first throws, the second is
              // skipped.
              String chatToUserId = ChatMessageToUserEntityDao.Properties.ToUserId.columnName;
              getContentResolver().delete(ChatProvider.CONTENT_URI,
                      chatToUserId + " = ? ",
                      new String[]{String.valueOf(userId)});
              String chatFromUserId = ChatMessageToUserEntityDao.Properties.FromUserId.columnName;
              getContentResolver().delete(ChatProvider.CONTENT_URI,
                      chatFromUserId + " = ? ",
                      new String[]{String.valueOf(userId)});
            }catch (Exception e){
              e.printStackTrace();
            }
          }
        });
        thread.start();
      }
    });
  }

  /**
   * Despite its name, this is the deletion-failure path: on the main thread it hides the progress
   * dialog, then shows the failure toast.
   */
  public void showToast(){
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (isFinishing()|| isDestroyed()) return;
        hideProgressDialog();
        ToastUtil.showShort("删除好友失败，请稍后重试");
      }
    });
  }

  /**
   * 如果好友列表的数量为0或者用户没有登录，就显示空白提示页面
   */
  private void showNoFriendsReminding(int mFriendListSize) {
    // When logged out, the empty view always shows; when logged in, the list shows only for a
    // count above 0, so a count of 0 shows the empty view.
    boolean loginStatus = AccountUtils.getLoginStatus(this);
    if (loginStatus) {
      if (mFriendListSize > 0) {
        mFriendListView.setVisibility(View.VISIBLE);
        mFriendEmpty.setVisibility(View.GONE);
      } else {
        mFriendListView.setVisibility(View.GONE);
        mFriendEmpty.setVisibility(View.VISIBLE);
      }
    } else {
      mFriendListView.setVisibility(View.GONE);
      mFriendEmpty.setVisibility(View.VISIBLE);
    }

  }

  /**
   * Re-runs the same query on each observed change; changeCursor swaps in the new cursor and
   * closes the old one. Example: after the last friend is deleted, the count is 0 and the empty
   * view appears.
   */
  private void updateMFriendList() {
    AsyncQueryHandler asyncQueryHandler = new AsyncQueryHandler(getContentResolver()) {
      @Override
      protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        super.onQueryComplete(token, cookie, cursor);
        dismissLoading();
        friendListAdapter.changeCursor(cursor);
        showNoFriendsReminding(cursor.getCount());
      }
    };
    asyncQueryHandler.startQuery(0, null, HomeMineFriendListProvider.CONTENT_URI, PROJECTION_FROM,
            null, null, null);
  }
}
