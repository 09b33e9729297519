/*
 * Shows the user's friends from a content provider in a swipeable list, and lets the user open a
 * chat with a friend or delete one. onCreate starts an asynchronous query whose result creates the
 * adapter. It also registers a content observer whose changes re-run the query and swap the
 * adapter's cursor. Deleting goes through a confirm dialog, a presenter call and a delayed
 * progress dialog; the public deleteFriend then removes the friend's rows from four providers on a
 * background thread. The loading dialog and the progress dialog each appear only after 200 ms, and
 * only if their flag is still set by then.
 */
package com.zenvetia.staffapp.ui.message;

import android.app.ProgressDialog;
import android.content.AsyncQueryHandler;
import android.content.DialogInterface;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.ChatMessageEntity;
import com.zenvetia.staffapp.dao.ChatMessageEntityDao;
import com.zenvetia.staffapp.dao.ChatMessageToUserEntityDao;
import com.zenvetia.staffapp.dao.FriendEntity;
import com.zenvetia.staffapp.dao.FriendEntityDao;
import com.zenvetia.staffapp.dao.FriendRequestEntityDao;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.customview.BaseSwipeListViewListener;
import com.zenvetia.staffapp.ui.customview.ZenvetiaLoadingDialog;
import com.zenvetia.staffapp.ui.customview.SwipeListView;
import com.zenvetia.staffapp.ui.message.provider.ChatMessageListProvider;
import com.zenvetia.staffapp.ui.message.provider.ChatProvider;
import com.zenvetia.staffapp.ui.message.provider.HomeMineFriendListProvider;
import com.zenvetia.staffapp.ui.message.provider.NewFriendListProvider;
import com.zenvetia.staffapp.ui.util.NetUtil;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.Utils;
import com.tencent.wxop.stat.StatService;

import java.lang.ref.WeakReference;

/**
 * 好友管理界面
 */
public class FriendListActivity extends BaseActivity{
    /**
     * Projection shared by the first query, the refresh query and the adapter; getFriendEntity
     * looks up UserId, NickName, UserType, Signature and VipType by column name, so those five
     * must stay in this list.
     */
    private static final String[] friendColumns = new String[] { FriendEntityDao.Properties.Id.columnName,
            FriendEntityDao.Properties.UserId.columnName,
            FriendEntityDao.Properties.NickName.columnName,
            FriendEntityDao.Properties.UserType.columnName,
            FriendEntityDao.Properties.Signature.columnName,
            FriendEntityDao.Properties.Remark.columnName,
            FriendEntityDao.Properties.Gender.columnName,
            FriendEntityDao.Properties.Grade.columnName,
            FriendEntityDao.Properties.UpdateTime.columnName,
            FriendEntityDao.Properties.VipType.columnName
    };
    @BindView(R.id.lv_friend_list) SwipeListView mFriendListView;
    @BindView(R.id.fl_empty) View mFriendEmpty;

    private FriendListAdapter adapter;
    private MyMessagePresenter presenter = new MyMessagePresenter(null);
    private ProgressDialog progressDialog;
    /**
     * Cleared by hideProgress; a progress dialog scheduled by showProgress only appears if this is
     * still true when its 200 ms delay ends.
     */
    private boolean sending = true;
    private AlertDialog deleteDialog;
    /**
     * Count passed in by the caller under "mFriendListSize". It only decides the first empty-panel
     * state, until a query reports the real cursor count.
     */
    private int friendListSize;
    /**
     * Built as a field while the activity is constructed, so its Handler is tied to the main
     * thread; registered in onCreate and unregistered in onDestroy.
     */
    private MFriendListObverser observer = new MFriendListObverser(this);
    private ZenvetiaLoadingDialog loadingDialog;
    /**
     * Plays the same role as sending, but for the loading dialog: set by showLoading and cleared
     * by hideLoadingDialog.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, and customActionBar is only read after
        // that call returns.
        setContentView(R.layout.activity_friend_list);
        super.onCreate(savedInstanceState);

        //修改旁标题显示内容
        TextView titleText = (TextView) customActionBar.findViewById(R.id.title_text);
        titleText.setText(getString(R.string.friend_manager));
        // Binding must happen before queryFriends, configureSwipeOffset and updateEmptyView, which
        // all touch the bound views.
        ButterKnife.bind(FriendListActivity.this);
        friendListSize = getIntent().getIntExtra("mFriendListSize",0);

        // The dialog is delayed, so a query that finishes within 200 ms clears the flag first and
        // the dialog never appears.
        showLoading();

        queryFriends();

        registerFriendObserver();

        configureSwipeOffset();

        // Until the query completes, the caller's count decides which panel shows; a missing extra
        // gives 0, which shows the empty panel.
        updateEmptyView(friendListSize);//更新空面板视图

        setupSwipeListener();
    }


    private void registerFriendObserver() {
        // notifyForDescendants is true, so changes reported on any URI under the friend list URI
        // also trigger a refresh.
        getContentResolver().registerContentObserver(HomeMineFriendListProvider.contentUri, true, observer);
    }

    private void queryFriends() {
        // AsyncQueryHandler runs the query off the main thread and calls onQueryComplete on the
        // thread that created the handler, here the main thread.
        AsyncQueryHandler handler=new AsyncQueryHandler(getContentResolver()) {
            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                super.onQueryComplete(token, cookie, cursor);
                hideLoadingDialog();
                // Rows are drawn by the adapter's own getView, so the layout id 0 and the null
                // target ids are not used to build them.
                adapter = new FriendListAdapter(FriendListActivity.this, 0, cursor, friendColumns,null, 0);
                mFriendListView.setAdapter(adapter);
                updateEmptyView(cursor.getCount());
            }
        };
        // No selection, arguments or sort order are given, so every row the provider returns is
        // listed.
        handler.startQuery(0,null,HomeMineFriendListProvider.contentUri,friendColumns,null,null,null);

    }
    //显示加载对话框
    @Override
    public void showLoading() {
        loading = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nothing is shown if hideLoadingDialog ran during the delay or a dialog is
                // already up; the dialog object is created once and then reused.
                if (loading && (loadingDialog == null || !loadingDialog.isShowing())) {
                    if (loadingDialog == null) {
                        loadingDialog = new ZenvetiaLoadingDialog(FriendListActivity.this);
                    }
                    loadingDialog.show();
                }
            }
        }, 200);
    }
    //取消加载对话框
    public void hideLoadingDialog() {
        // Clearing the flag first also cancels a show that is still waiting in showLoading's
        // delayed runnable.
        loading = false;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    //Activity被销毁时，关闭删除好友对话框和进度条对话框
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (deleteDialog != null)
            deleteDialog.dismiss();
        if (progressDialog != null)
            progressDialog.dismiss();
        // Unregistering stops refreshFriends from being called after the activity is gone.
        getContentResolver().unregisterContentObserver(observer);
        // adapter stays null if the first query never completed; otherwise passing null closes the
        // current cursor.
        if (adapter != null)
            adapter.changeCursor(null);
    }

    //根据屏幕显示设置滑动的展开距离
    private void configureSwipeOffset() {
        // Example: a 360 dp wide screen gives 300 dp, which goes through Utils.dip2px before it
        // becomes the swipe offset.
        float width = Utils.dip2px(this, computeSwipeWidth());
        mFriendListView.touchListener.setSwipeOffset(width);
    }
    //根据屏幕设置好友滑动布局返回视图的长度
    private float computeSwipeWidth() {
        return Utils.getScreenWidthDp(this) - 60;
    }
    //设置滑动监听
    private void setupSwipeListener() {
        BaseSwipeListViewListener listener = new BaseSwipeListViewListener() {
            @Override
            public void onClickBackView(int position) {
                // The event is recorded before the network check, so it is counted even when no
                // dialog follows.
                StatService.trackCustomEvent(FriendListActivity.this,
                        "my-friend-delete");
                //如果没网，则 toast 提示
                if (NetUtil.getNetworkState(FriendListActivity.this) == 0) {
                    Toast.makeText(FriendListActivity.this, "请检查网络连接",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The name and user id come from the adapter's current cursor at the tapped
                    // position, and are passed to the confirm dialog together with that position.
                    FriendEntity friend = adapter.getFriendEntity(position);
                    String friendName = friend.getNickName();
                    int friendId = friend.getUserId();
                    AlertDialog.Builder deleteDialog = new AlertDialog.Builder(FriendListActivity.this);
                    showDeleteConfirm(deleteDialog, friendName, friendId, position);
                }
            }
            @Override
            public void onStartClose(int position) {
                StatService.trackCustomEvent(FriendListActivity.this,
                        "my-friend-enterchatpage");
                FriendEntity friend = adapter.getFriendEntity(position);
                // Only students open a chat; teachers get a toast, and any other user type does
                // nothing.
                switch (friend.getUserType()) {
                    case "student":
                        openChat(friend);
                        break;
                    case "teacher":
                        Toast.makeText(FriendListActivity.this, "不要再点啦！", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        };
        mFriendListView.setSwipeListViewListener(listener);
    }
    //打开聊天窗口
    private void openChat(FriendEntity friend) {
        // Builds a message with the current user as sender and the friend as recipient, including
        // the friend's VIP type, and hands it to ChatActivity with this activity's name as the
        // source.
        if (friend != null) {
            ChatMessageEntity msg = new ChatMessageEntity();
            msg.setFromUserId(AccountUtils.getUserId(FriendListActivity.this));
            msg.setFromUserNickName(AccountUtils.getNickName(FriendListActivity.this));
            msg.setToUserId(friend.getUserId());
            msg.setToUserNickName(friend.getNickName());
            msg.setToIsVip(friend.getVipType());
            ChatActivity.startChat(FriendListActivity.this, msg,"FriendListActivity");
        }
    }
    //显示删除好友对话框
    private void showDeleteConfirm(AlertDialog.Builder deleteDialog,String friendName,int friendId,int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(FriendListActivity.this);
        builder.setTitle("删除好友");
        builder.setMessage("删除好友，与该好友的聊天记录也将同时被删除");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The presenter receives the friend id and list position; the progress dialog then
                // stays scheduled until hideProgress runs, which deleteFriend and showDeleteFailed
                // both do.
                presenter.followFriend(FriendListActivity.this, friendId, position);
                showProgress();
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Declining only closes the swiped-open row, and nothing is sent.
                mFriendListView.closeOpenedItems();
            }
        });
        builder.setCancelable(true);
        // Kept in the field so showProgress can hide it and onDestroy can dismiss it.
        this.deleteDialog = builder.create();
        this.deleteDialog.show();
    }
    //删除好友时显示加载进度条对话框
    private void showProgress(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // hide keeps the dialog object, which onDestroy later dismisses.
                if (deleteDialog.isShowing()) {
                    deleteDialog.hide();
                }
                // The flag is set here and checked again after 200 ms, so a hideProgress call that
                // comes sooner stops the dialog from showing.
                sending = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (sending) {
                            // Builds a fresh dialog each time and replaces the reference that
                            // onDestroy dismisses, so the earlier one is dismissed first.
                            if (progressDialog != null)
                                progressDialog.dismiss();
                            progressDialog = new ProgressDialog(FriendListActivity.this);
                            progressDialog.setMessage("请求发送中，请稍后");
                            progressDialog.setIndeterminate(false);
                            progressDialog.show();
                        }
                    }
                }, 200);
            }
        });
    }
    //隐藏加载进度条对话框
    private void hideProgress(){
        // Clearing the flag before hiding also cancels a progress dialog still waiting in
        // showProgress's delay.
        sending = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
        }
    }

    //删除好友
    public void deleteFriend(final int position, final int friendId) {
        // runOnUiThread lets callers on any thread use this method; the view work runs on the main
        // thread, and the deletes move to a new thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //关闭好友滑动布局
                mFriendListView.closeOpenedItems();
                hideProgress();
                //删除好友、消息记录、对话记录、好友申请记录
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //删除好友
                        try {
                            // The adapter is not changed here; the list updates only when the
                            // content observer fires and refreshFriends queries again.
                            String selection1 = FriendEntityDao.Properties.UserId.columnName + " = ?";
                            getContentResolver().delete(HomeMineFriendListProvider.contentUri, selection1, new String[]{String.valueOf(friendId)});
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        //删除消息记录
                        try {
                            // Each table has its own try block, so a failure in one still lets the
                            // later deletes run.
                            String selection2 = ChatMessageEntityDao.Properties.ContactUserId.columnName + " = ? ";
                            getContentResolver().delete(ChatMessageListProvider.contentUri, selection2, new String[]{String.valueOf(friendId)});
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        //删除好友请求记录
                        try {
                            String selection3 = FriendRequestEntityDao.Properties.RequestUserId.columnName + " = ? ";
                            getContentResolver().delete(NewFriendListProvider.contentUri, selection3, new String[]{String.valueOf(friendId)});
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        //删除对话记录
                        try {
                            // Chat records are removed in both directions, where the friend is
                            // sender and where the friend is recipient; these two share one try
                            // block, so if the first delete throws, the second is skipped.
                            String selection4 = ChatMessageToUserEntityDao.Properties.FromUserId.columnName + " = ? ";
                            getContentResolver().delete(ChatProvider.contentUri, selection4, new String[]{String.valueOf(friendId)});
                            String selection5 = ChatMessageToUserEntityDao.Properties.ToUserId.columnName + " = ? ";
                            getContentResolver().delete(ChatProvider.contentUri, selection5, new String[]{String.valueOf(friendId)});
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
    }
    //展示删除好友请求失败
    public void showDeleteFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This repeats deleteFriend's progress cleanup, but leaves the opened row and all
                // stored data as they are.
                hideProgress();
                Toast.makeText(FriendListActivity.this, "删除好友失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
    //设置是否显示空面板
    private void updateEmptyView(int size) {
        // Example: logged in with 3 friends shows the list; logged out shows the empty panel even
        // with 3 rows, and 0 rows always shows it.
        if (AccountUtils.isLogin(FriendListActivity.this) && size > 0) {
            mFriendListView.setVisibility(View.VISIBLE);
            mFriendEmpty.setVisibility(View.GONE);
        }
        else {
            mFriendListView.setVisibility(View.GONE);
            mFriendEmpty.setVisibility(View.VISIBLE);
        }
    }
    //刷新好友页面
    private void refreshFriends() {
        AsyncQueryHandler handler=new AsyncQueryHandler(getContentResolver()) {
            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                super.onQueryComplete(token, cookie, cursor);
                hideLoadingDialog();
                // changeCursor closes the previous cursor on each refresh; the adapter must
                // already exist from queryFriends.
                adapter.changeCursor(cursor);
                updateEmptyView(cursor.getCount());
            }
        };
        handler.startQuery(0,null,HomeMineFriendListProvider.contentUri,friendColumns,null,null,null);
    }
    //内容观察者，刷新好友列表
    static class MFriendListObverser extends ContentObserver {
        private WeakReference<FriendListActivity> activityRef;
        public MFriendListObverser(FriendListActivity activity) {
            // A Handler made without a looper uses the current thread's looper, so onChange is
            // delivered on the main thread where the activity built this observer.
            super(new Handler());
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (activityRef.get() != null) {
                activityRef.get().refreshFriends();
            }
        }
    }
}
