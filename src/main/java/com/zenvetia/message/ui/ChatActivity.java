/*
 * Shows one conversation as a list read from a content provider, and sends text, emoticons and
 * images through a ChatPresenter and a bound ChatService. onCreate reads the launch extras, sets
 * the role flags, builds the presenter and adapter, binds the service and builds the views. Pages
 * come from a per-peer URI via AsyncQueryHandler, and a ContentObserver on that URI reloads the
 * newest page on every change. Pulling down widens the page window; when local rows run out, older
 * messages are fetched through the service, shown and stored. Duty teacher chats start with a
 * welcome message and may ask for a rating on leaving.
 */
package com.zenvetia.message.ui;

import android.content.AsyncQueryHandler;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.core.greendao.dao.ChatMessageEntity;
import com.zenvetia.core.greendao.dao.ChatMessageToUserEntity;
import com.zenvetia.core.greendao.dao.ChatMessageToUserEntityDao;
import com.zenvetia.core.greendao.entity.TeacherDutyFaqWelEntity;
import com.zenvetia.core.greendao.entity.TeachersOnDutyEntity;
import com.zenvetia.core.ui.customView.ZenvetiaLoadingDialog;
import com.zenvetia.core.ui.emoji.EmojiBean;
import com.zenvetia.core.ui.emoji.OSEmojiFilter;
import com.zenvetia.core.ui.emoji.SimpleCommonUtils;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.zenvetia.message.R;
import com.zenvetia.message.R2;
import com.zenvetia.message.ui.adapter.ChatAdapter;
import com.zenvetia.message.ui.provider.ChatProvider;
import com.zenvetia.message.ui.service.ChatService;
import com.zenvetia.message.ui.widget.SundlandsEmoticonsKeyboard;
import com.zenvetia.message.ui.widget.ZenvetiaAddPhotoView;
import com.tencent.stat.StatService;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.FuncLayout;

/**
 * Takes the emoticon panel open and close callbacks, touches on the list and resend requests from
 * adapter rows. The resend listener is set in onCreate and the other two while the views are
 * built.
 */
@Route(path = "/message/chatactivity")
public class ChatActivity extends SwipeBackActivity implements FuncLayout.OnFuncKeyBoardListener, View.OnTouchListener, ResendMessageListener {
    private static final String TAG = ChatActivity.class.getSimpleName();
    private ChatPresenter chatPresenter;
    private ChatAdapter mChatAdapter;
    @BindView(R2.id.ek_bar)
    SundlandsEmoticonsKeyboard ekBar;
    @BindView(R2.id.listview_chat)
    PullToRefreshListView chatListView;
    @BindView(R2.id.rl_chat_loading)
    RelativeLayout mLoadingRl;
    @BindView(R2.id.iv_loading)
    ImageView mLoadingImg;
    /**
     * The conversation from the launch intent. Its to-user fields pick the provider URI and the
     * title, and its role sets the teacher, counselor and duty flags.
     */
    private ChatMessageEntity chatEntity;
    //删除输入框中短表情使用
    public static final Pattern SUN_RANGE = Pattern.compile("\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]$");
    /**
     * The same projection is passed to every query in this screen, and chatPresenter.cursor2List
     * turns the resulting cursors into entities.
     */
    private static final String[] PROJECTION_FROM = new String[]{
            ChatMessageToUserEntityDao.Properties.Id.columnName,
            ChatMessageToUserEntityDao.Properties.MessageId.columnName,
            ChatMessageToUserEntityDao.Properties.MsgLocalId.columnName,
            ChatMessageToUserEntityDao.Properties.MessageType.columnName,
            ChatMessageToUserEntityDao.Properties.Content.columnName,
            ChatMessageToUserEntityDao.Properties.SendStatues.columnName,
            ChatMessageToUserEntityDao.Properties.FileLocalPath.columnName,
            ChatMessageToUserEntityDao.Properties.FromUserId.columnName,
            ChatMessageToUserEntityDao.Properties.FromUserAccount.columnName,
            ChatMessageToUserEntityDao.Properties.FromUserNickName.columnName,
            ChatMessageToUserEntityDao.Properties.SendTime.columnName,
            ChatMessageToUserEntityDao.Properties.ToUserId.columnName,
            ChatMessageToUserEntityDao.Properties.ToUserAccount.columnName,
            ChatMessageToUserEntityDao.Properties.ToUserNickName.columnName,
            ChatMessageToUserEntityDao.Properties.FileName.columnName,
            ChatMessageToUserEntityDao.Properties.FileSize.columnName,
            ChatMessageToUserEntityDao.Properties.FileUrl.columnName,
            ChatMessageToUserEntityDao.Properties.Score.columnName,
            ChatMessageToUserEntityDao.Properties.FileStatues.columnName,
            ChatMessageToUserEntityDao.Properties.IsFAQ.columnName,
            ChatMessageToUserEntityDao.Properties.AvatarUrl.columnName
    };
    private ChatService chatService;
    /**
     * Set when the service is bound, so onDestroy unbinds only when binding was requested.
     */
    private boolean mIsBind;
    private ZenvetiaLoadingDialog loadingDialog;
    private AnimationDrawable loadingAnim;
    //老师是否在线
    private int isOnLine;
    private boolean isTeacher;
    private boolean isCounselor;
    //值班老师相关
    private boolean isDutyTeacher;
    /**
     * Comes from the second start overload. initView and insertFaqWelcome read it without a null
     * check in duty chats, so a duty chat must be launched with it.
     */
    private TeachersOnDutyEntity mTeachersOnDutyEntity;
    /**
     * A welcome message held back while the service is not yet bound. onServiceConnected replays
     * it, and it is cleared once inserted.
     */
    private TeacherDutyFaqWelEntity mFaqWelEntity;
    private static final String FROM_COUNSELOR = "from_counselor";
    /**
     * True for a teacher chat whose head teacher is off duty; while it is set, every send is
     * replaced by the notice dialog.
     */
    private boolean isShowNotOnDuty;
    private boolean isFirstHide = true;
    /**
     * The header row of a duty chat's list, hidden until a pull finds no older messages.
     */
    private TextView tvHeader;
    private View headerView;

    /**
     * A from value of CourseRecommendDetailActivity marks the launch as coming from a counselor,
     * which skips the off-duty notice. from must not be null, since equals is called on it. No
     * is_on_duty extra is added here, so a teacher chat launched from anywhere else reads 0 and
     * shows the notice.
     */
    public static void start(Context context, ChatMessageEntity entity, String from) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chat_message_entity", entity);
        if (from.equals("CourseRecommendDetailActivity")) {
            intent.putExtra(FROM_COUNSELOR, true);
        }
        context.startActivity(intent);
    }

    /**
     * For duty teacher chats: the duty entity is needed later for the welcome message, the avatar
     * and the rating screen. No online extra is set, so isOnLine reads -1 and the title hides the
     * status.
     */
    public static void start(Context context, ChatMessageEntity entity, TeachersOnDutyEntity dutyEntity) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chat_message_entity", entity);
        intent.putExtra("EXTRA_TEACHER_DUTY", dutyEntity);
        context.startActivity(intent);
    }

    /**
     * Passes the duty and online flags as ints. is_on_duty 0 with a teacher role shows the
     * off-duty notice, and is_on_line 0 or 1 shows the status in the title.
     */
    public static void start(Context context, ChatMessageEntity entity, int isOnDuty, int isOnline) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chat_message_entity", entity);
        intent.putExtra("is_on_duty", isOnDuty);
        intent.putExtra("is_on_line", isOnline);
        context.startActivity(intent);
    }

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.chat_aty_toolbar_layout;
    }

    @Override
    protected void setupActionBarListener() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_chating);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        chatEntity = intent.getParcelableExtra("chat_message_entity");
        // Without a chat entity nothing below runs: no presenter, adapter, service binding or
        // views are set up.
        if (chatEntity != null) {
            int isOnDuty = intent.getIntExtra("is_on_duty", 0);
            isOnLine = intent.getIntExtra("is_on_line", -1);
            isTeacher = "teacher".equals(chatEntity.getRole());
            isCounselor = "counselor".equals(chatEntity.getRole());
            isDutyTeacher = "dutyteacher".equals(chatEntity.getRole());

            mTeachersOnDutyEntity = intent.getParcelableExtra("EXTRA_TEACHER_DUTY");
            boolean isFromCounselor = intent.getBooleanExtra(FROM_COUNSELOR, false);

            //如果主任没有值班，显示弹窗
            isShowNotOnDuty = !isFromCounselor && isTeacher && isOnDuty == 0;
            // Example: a teacher role with no from-counselor extra and no is_on_duty extra gives
            // 0, so the notice shows at once and again on every send.
            if (isShowNotOnDuty) {
                showDefaultDialog(this, "学员你好", "有问题请咨询值班班主任，祝你学习愉快。");
            }

            chatPresenter = new ChatPresenter(this, chatEntity);
            chatPresenter.setTeacherOnDuty(isShowNotOnDuty);
            mChatAdapter = new ChatAdapter(this);
            mChatAdapter.setOnResendMsgListener(this);
            mChatAdapter.setChatEntity(chatEntity);
            mChatAdapter.setIsTeacherOnline(isOnLine);
            // The duty teacher's avatar is handed to the adapter only when a non-empty image URL
            // was supplied.
            if (isDutyTeacher && mTeachersOnDutyEntity != null && !TextUtils.isEmpty(mTeachersOnDutyEntity.getImgUrl())) {
                mChatAdapter.setDutyTeacherAvatarUrl(mTeachersOnDutyEntity.getImgUrl());
            }
            // The service is bound before the views are built, but its connection arrives later,
            // so anything needing chatService waits for onServiceConnected.
            bindChatService();
            initView();
        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters the observer and unbinds only when binding was requested. The loading dialog
        // is dismissed so it does not outlive the window.
        super.onDestroy();
        unRegisterChatObserver();
        if (mIsBind) {
            unbindService(serviceConnection);
            mIsBind = false;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        if (chatPresenter != null) {
            chatPresenter.onDestroy();
        }
    }

    @Override
    public void showLoading() {
        // Creates the dialog on first use, and skips showing it when the activity is no longer
        // alive or the dialog is already visible.
        if (isActivityAlive() && (loadingDialog == null || !loadingDialog.isShowing())) {
            if (loadingDialog == null) {
                loadingDialog = new ZenvetiaLoadingDialog(this);
            }
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        // Skipped while finishing, because onDestroy dismisses and drops the dialog anyway.
        if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass is not called, so the screen closes only through the finish calls in
        // isNeedToSubmitEvaluation, possibly after an async query.
        isNeedToSubmitEvaluation();
        // The offline tip is removed on the way out; for duty chats this can run while the rating
        // query is still pending.
        if (isOnLine == 0 && chatPresenter != null) {
            chatPresenter.deleteOfflineTip();
        }
    }

    /**
     * Request code 16 (1 << 4), handed to connectDutyTeacher. When that screen returns RESULT_OK,
     * onActivityResult closes this chat too.
     */
    private int startCommandCode = 1 << 4;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == startCommandCode) {
                finish();
            }
        }
    }


    /**
     * Closes the emoticon panel first. Non-duty chats, and duty chats that never got a welcome
     * time, finish at once. Otherwise an async count decides: fewer than 5 rows with status 3 sent
     * at or after the welcome time close the screen, more open the duty teacher's rating.
     */
    private void isNeedToSubmitEvaluation() {
        // An open emoticon or photo panel is collapsed before anything else.
        if (isFunPop) {
            ekBar.reset();
        }
        if (!isDutyTeacher) {
            finish();
        } else {
            // faqWelTime is set only by insertFaqWelcome when the welcome had a time, so without
            // it there is nothing to count from.
            if (TextUtils.isEmpty(faqWelTime)) {
                clearFAQinDB();
                finish();
            } else {
                Uri noteUri = getNotificationUri();
                // Counts this peer's rows whose send time is at or after the welcome time and
                // whose status is 3. The welcome row written by insertFaqWelcome has that same
                // time and status 3.
                String selection = ChatMessageToUserEntityDao.Properties.SendTime.columnName + " >= ? and "
                        + ChatMessageToUserEntityDao.Properties.SendStatues.columnName + " = ? ";
                AsyncQueryHandler asyncQueryHandler = new AsyncQueryHandler(getContentResolver()) {
                    @Override
                    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                        super.onQueryComplete(token, cookie, cursor);
                        // FAQ rows are deleted in every outcome, including a null cursor.
                        clearFAQinDB();
                        if (cursor == null) {
                            ChatActivity.this.finish();
                        } else {
                            // With 5 or more matching rows the user rates the duty teacher first.
                            int count = cursor.getCount();
                            cursor.close();
                            // Example: a count of 5 or more opens the rating screen with request
                            // code 16 instead of finishing, and the chat stays open until that
                            // screen returns.
                            if (count < 5) {
                                ChatActivity.this.finish();
                            } else {
                                chatPresenter.connectDutyTeacher(mTeachersOnDutyEntity, startCommandCode);
                            }
                        }
                    }
                };
                // The status 3 is passed as a text argument. The callback runs on the main thread,
                // because this handler is created there.
                asyncQueryHandler.startQuery(0, null, noteUri, PROJECTION_FROM, selection, new String[]{faqWelTime, String.valueOf(3)}, null);
            }
        }

    }

    /**
     * Needs chatPresenter and mChatAdapter to exist already; ButterKnife binds the ekBar, list and
     * loading views that the steps below use.
     */
    private void initView() {
        ButterKnife.bind(this);
        // The spinner appears only if loading takes longer than 500 ms; see showLoadingView.
        showLoadingView();
        registerChatObserver();
        setChatWindowTitle();
        // Duty chats skip the first local page and only request the welcome message. Their list is
        // filled by updateChatData when the observer fires.
        if (isDutyTeacher) {
            headerView = getLayoutInflater().inflate(R.layout.header_view_chat_list, chatListView, false);
            tvHeader = (TextView) headerView.findViewById(R.id.tv_chat_header);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerView.setLayoutParams(layoutParams);
            chatListView.getRefreshableView().addHeaderView(headerView);
            // The header is added before setAdapter and starts hidden; onRefreshCompleted shows it
            // with the no-more text.
            headerView.setVisibility(View.GONE);
            chatListView.setAdapter(mChatAdapter);
            // mTeachersOnDutyEntity must be non-null here, or this call throws.
            chatPresenter.getDutyWelcomeMessage(mTeachersOnDutyEntity.getFamilyName());
        } else {
            chatListView.setAdapter(mChatAdapter);
            initChatAdapter();
        }
        initEmoticonsKeyBoardBar();
        //自定义 inputView
        customizeInput();
        initListener();
        // Hides the loading view after 3000 ms whatever happens, since initChatAdapter hides it
        // only when rows are found. The task runs on a Timer thread and hops to the UI thread.
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingView();
                    }
                });
            }
        };
        timer.schedule(timerTask, 3000);

        // Offline mode is turned on only for status 0; -1 and 1 leave the presenter as it is.
        if (isOnLine == 0) {
            chatPresenter.setIsOffline(isOnLine);
        }
    }

    /**
     * Lets a pull refresh take the observer off, and lets the end of a refresh or a send put it
     * back exactly once.
     */
    private boolean hasRegisterChatObserver = false;

    private void initListener() {
        // Touching the list collapses an open panel; see onTouch.
        chatListView.getRefreshableView().setOnTouchListener(this);
        chatListView.setOnRefreshListener(onRefreshListener);
    }

    /**
     * Ends a load: re-registers the observer that onRefresh removed, and stops the pull spinner.
     * In duty chats, the header shows only when isNoMore is true.
     */
    private void onRefreshCompleted(boolean isNoMore) {
        if (!hasRegisterChatObserver) {
            registerChatObserver();
        }
        if (chatListView.isRefreshing()) {
            chatListView.onRefreshComplete();
        }

        if (isDutyTeacher) {
            if (headerView != null && tvHeader != null) {
                if (isNoMore) {
                    headerView.setVisibility(View.VISIBLE);
                    tvHeader.setText("没有更多聊天记录了");
                } else {
                    headerView.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * The title is the nickname, or the user name when the nickname is empty, plus an underscore
     * and the package name when one is set. For example, an empty nickname, user name u1 and
     * package p1 give u1_p1.
     */
    private void setChatWindowTitle() {
        TextView titleTv = (TextView) customActionBar.findViewById(R.id.chat_title_tv);
        TextView offlineTv = (TextView) customActionBar.findViewById(R.id.chat_line_tv);
        String nickName = TextUtils.isEmpty(chatEntity.getToUserNickName()) ? "" : chatEntity.getToUserNickName();
        nickName = TextUtils.isEmpty(nickName) ? chatEntity.getToUserName() : nickName;
        String packageName = TextUtils.isEmpty(chatEntity.getPackageName()) ? "" : "_" + chatEntity.getPackageName();
        String title = nickName + packageName;
        titleTv.setText(title);
        ImageView backImg = (ImageView) customActionBar.findViewById(R.id.chat_back_iv);

        // 1 and 0 show the status text; any other value, including the default -1, hides it.
        if (isOnLine == 1) {
            offlineTv.setVisibility(View.VISIBLE);
            offlineTv.setText("在线");
        } else if (isOnLine == 0) {
            offlineTv.setVisibility(View.VISIBLE);
            offlineTv.setText("离线");
        } else {
            offlineTv.setVisibility(View.GONE);
        }
        // The toolbar back icon goes through onBackPressed, so it gets the same rating check.
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The send time of the duty welcome message. A non-empty value means leaving must check
     * whether a rating is due.
     */
    private String faqWelTime;
    /**
     * True while a welcome message waits for the service to bind before it can be inserted.
     */
    private boolean hasFaqWelNotInsert = false;

    /**
     * Loads the first page for non-duty chats. The sort argument is built as
     * DESC,pageLimit,initPageSize, that is DESC,0,10, and updateList reads the difference of the
     * last two numbers as the number of rows asked for.
     */
    private void initChatAdapter() {
        Log.d(TAG, "-----start init mChatAdapter-----");
        Uri noteUri = getNotificationUri();
        String orderLimit = "DESC," + pageLimit + "," + initPageSize;
        AsyncQueryHandler asyncQueryHandler = new AsyncQueryHandler(getContentResolver()) {
            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                super.onQueryComplete(token, cookie, cursor);
                // With no rows the list stays empty, and the timer in initView later removes the
                // loading view.
                if (cursor != null && cursor.getCount() > 0) {
                    Log.d(TAG, "-----init cursor count: " + cursor.getCount());
                    final LinkedList<ChatMessageToUserEntity> linkedList = chatPresenter.cursor2List(cursor);
                    // The handler already delivers on the main thread. Selecting the last row
                    // keeps the newest message in view.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mChatAdapter.refreshData(linkedList);
                            chatListView.getRefreshableView().setSelection(mChatAdapter.getCount() - 1);
                            hideLoadingView();
                        }
                    });

                } else {
                    Log.d(TAG, "-----init mChatAdapter cursor no data");
                }

            }
        };
        asyncQueryHandler.startQuery(0, null, noteUri, PROJECTION_FROM, null, null, orderLimit);

    }

    /**
     * Turns the duty welcome into a local message from the peer to the user, with the sides
     * swapped relative to chatEntity, status 3 and the FAQ flag, so it is listed and later removed
     * by clearFAQinDB. onServiceConnected calls it again when the service was not bound the first
     * time.
     */
    public void insertFaqWelcome(TeacherDutyFaqWelEntity faqWelEntity) {
        hideLoadingView();
        if (faqWelEntity != null) {
            if (!TextUtils.isEmpty(faqWelEntity.getTime())) {
                ChatMessageToUserEntity entity = new ChatMessageToUserEntity();
                // The id is the time id of the current moment with its first two characters
                // dropped. Integer.parseInt throws NumberFormatException if the rest is not a
                // valid int.
                entity.setMessageId(Integer.parseInt(TimeUtil.getTimeId(System.currentTimeMillis()).substring(2)));
                entity.setFromUserAccount(chatEntity.getToUserAccount());
                entity.setFromUserNickName(chatEntity.getToUserNickName());
                entity.setFromUserId(0);
                entity.setToUserId(chatEntity.getFromUserId());
                entity.setToUserNickName(chatEntity.getFromUserNickName());
                entity.setMessageType(1);
                entity.setSendTime(faqWelEntity.getTime());
                entity.setContent(faqWelEntity.getWelcomeMessage());
                entity.setSendStatues(3);
                entity.setIsFAQ(true);
                entity.setAvatarUrl(mTeachersOnDutyEntity.getImgUrl());
                // The welcome time is kept even when the text is empty, so leaving still runs the
                // rating count.
                faqWelTime = faqWelEntity.getTime();
                hasFaqWelNotInsert = true;
                mFaqWelEntity = faqWelEntity;
                if (!TextUtils.isEmpty(faqWelEntity.getWelcomeMessage())) {
                    // Without a bound service, the pending flag and mFaqWelEntity stay set so
                    // onServiceConnected can retry.
                    if (chatService != null) {
                        //插入数据库
                        chatService.addMessageToDB(entity);
                        hasFaqWelNotInsert = false;
                        mFaqWelEntity = null;
                    }
                } else {
                    // With empty text nothing is inserted and no retry is queued.
                    hasFaqWelNotInsert = false;
                }
            }
        }
    }

    /**
     * Deletes every row flagged IsFAQ = 1 from the whole provider table, not only this peer's URI.
     * It runs synchronously on the calling thread, and only in duty chats.
     */
    private void clearFAQinDB() {
        if (isDutyTeacher) {
            String where = ChatMessageToUserEntityDao.Properties.IsFAQ.columnName + " = ?";
            ContentResolver resolver = getContentResolver();
            resolver.delete(ChatProvider.CONTENT_URI, where, new String[]{String.valueOf(1)});
        }
    }

    /**
     * A positive peer id gives CONTENT_URI with the id appended, for example 42 gives
     * CONTENT_URI/42; otherwise the peer account goes into a chat/ path. Queries and observer
     * registration both use this URI, so they cover the same rows.
     */
    private Uri getNotificationUri() {
        Uri noteUri;
        if (chatEntity.getToUserId() > 0) {
            noteUri = ContentUris.withAppendedId(ChatProvider.CONTENT_URI, chatEntity.getToUserId());
        } else {
            noteUri = Uri.parse("content://" + ChatProvider.AUTHORITY + "/chat/" + chatEntity.getToUserAccount());
        }
        return noteUri;
    }

    private void customizeInput() {
        // The send button starts disabled, and the text watcher enables it once the field has
        // text.
        ekBar.getBtnSend().setEnabled(false);
    }

    /**
     * On connect the service refreshes the stored send statuses, is handed to the presenter and
     * replays any pending welcome. On disconnect the field is nulled, which the paging code checks
     * before fetching history.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            chatService = ((ChatService.ChatBinder) service).getService();
            chatService.updateDbOfSendStatus();
            chatPresenter.setChatService(chatService);
            if (hasFaqWelNotInsert) {
                insertFaqWelcome(mFaqWelEntity);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            chatService = null;
        }
    };

    /**
     * The chat entity, and for duty chats the duty entity, travel in the bind intent.
     * BIND_AUTO_CREATE starts the service if needed.
     */
    private void bindChatService() {
        Intent serviceIntent = new Intent(this, ChatService.class);
        serviceIntent.putExtra("chat_message_entity", chatEntity);
        if (isDutyTeacher) {
            serviceIntent.putExtra("EXTRA_TEACHER_DUTY", mTeachersOnDutyEntity);
        }
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        mIsBind = true;
    }

    /**
     * notifyForDescendants is true, so changes on URIs below the peer URI also trigger a reload.
     */
    public void registerChatObserver() {
        Uri noteUri = getNotificationUri();
        getContentResolver().registerContentObserver(noteUri, true, contentObserver);
        hasRegisterChatObserver = true;
    }

    private ContentObserver contentObserver = new MessageObserver();


    /**
     * Its Handler is created on the main thread along with the activity, so onChange runs there.
     * Each change reloads only the newest pageSize rows (window 0 to 10) as a non-paging load,
     * which replaces any older pages already shown.
     */
    private class MessageObserver extends ContentObserver {

        public MessageObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            Log.d("onChangeY", "MessageObserver onChange called.");
            updateChatData(pageLimit, pageSize, false);
        }
    }

    /**
     * Called on destroy and at the start of each pull, so history stored while paging does not
     * trigger that reset.
     */
    private void unRegisterChatObserver() {
        getContentResolver().unregisterContentObserver(contentObserver);
        hasRegisterChatObserver = false;
    }

    /**
     * Wires the keyboard bar: the emoticon adapter, panel callbacks, a photo panel, the length
     * watcher, the send button and delete handling for bracketed codes. The finished bar is handed
     * to the presenter last.
     */
    private void initEmoticonsKeyBoardBar() {
        SimpleCommonUtils.initEmoticonsEditText(ekBar.getEtChat());
        ekBar.setAdapter(SimpleCommonUtils.getCommonAdapter(this, emoticonClickListener));
        ekBar.addOnFuncKeyBoardListener(this);
        ZenvetiaAddPhotoView gridView = new ZenvetiaAddPhotoView(this);
        gridView.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the first grid cell acts: it records the action, asks the presenter to pick
                // an image, then collapses the panel.
                if (position == 0) {
                    UserActionStatisticUtil.recordAction(ChatActivity.this, "addpicture", "single_chatpage",
                            AccountUtils.getIntUserId(ChatActivity.this));
                    StatService.trackCustomEvent(ChatActivity.this, "message-chat-choosepicture");
                    chatPresenter.toAddImage();
                    ekBar.reset();
                }
            }
        });
        ekBar.addFuncView(gridView);
        //监听 edittext 的 height 发生变化
        ekBar.getEtChat().setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                //对话框能滑动到当前的高度
                scrollToBottom();
            }
        });

        ekBar.getEtChat().addTextChangedListener(new TextWatcher() {
            // State shared by the three callbacks of one edit: the length before it, the index
            // just past the inserted text, and the extracted pair.
            CharSequence emoji;
            int beforeLen;
            int afterLen;
            int changeEnd;
            boolean isContainOSEmoji;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e(TAG, "before text changed: " + s + "length: " + s.length());
                beforeLen = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // start + count is the index just past the inserted text.
                changeEnd = start + count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button follows whether the field is empty after each edit.
                if (s.length() > 0) {
                    ekBar.getBtnSend().setEnabled(true);
                } else {
                    ekBar.getBtnSend().setEnabled(false);
                }
                afterLen = s.length();
                // Example: hi (2 chars) becomes hi plus a two-char emoji (4 chars). start 2 and
                // count 2 give changeEnd 4, so chars 2 to 4 are checked by OSEmojiFilter. Any
                // two-char insertion, pasted text included, is checked the same way.
                if (afterLen - beforeLen == 2) {
                    //新发射的表情的长度为 2
                    emoji = s.subSequence(changeEnd - 2, changeEnd);
                    Log.e(TAG, "emoji char: " + emoji + "length: " + emoji.length());
                    OSEmojiFilter osEmojiFilter = OSEmojiFilter.getInstance();
                    isContainOSEmoji = osEmojiFilter.filter(emoji);
                    if (isContainOSEmoji) {
                        showDefaultDialog(ChatActivity.this, "抱歉", "暂不支持系统自带的表情，可以先使用星澜表情系列！");
                        //删除表情
                        s.delete(changeEnd - 2, changeEnd);
                        ekBar.getEtChat().setText(s);
                        ekBar.getEtChat().setSelection(s.length());
                    }

                }
                Log.e(TAG, "after text changed: " + s + "length: " + s.length());
            }
        });
        // The send button passes the field's current text.
        ekBar.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnSendBtnClick(ekBar.getEtChat().getText().toString());
            }
        });

        ekBar.getEtChat().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On a delete key-down with no selection, if the text before the cursor ends in a
                // bracketed code, one delete is sent per character of the code and the original
                // key is consumed. Example: ok[abc] with the cursor at 7 matches 2 to 7, so five
                // deletes remove [abc].
                boolean isRemoveString = false;
                if (keyCode == KeyEvent.KEYCODE_DEL
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    int pos1 = ekBar.getEtChat().getSelectionStart();
                    int pos2 = ekBar.getEtChat().getSelectionEnd();
                    if (pos1 == pos2) {
                        String beforeSelectPos = ekBar.getEtChat().getText()
                                .toString().substring(0, pos1);
                        Matcher m = getMatcher(beforeSelectPos);
                        if (m.find()) {
                            int start = m.start();
                            int end = m.end();
                            int len = end - start;
                            for (int i = 0; i < len; i++) {
                                ekBar.getEtChat().onKeyDown(KeyEvent.KEYCODE_DEL,
                                        event);
                            }
                            isRemoveString = true;
                        }
                    }
                }
                return isRemoveString;
            }
        });
        // The presenter receives the fully wired bar.
        chatPresenter.setEkBar(ekBar);
    }


    /**
     * True between OnFuncPop and OnFuncClose; while it is set, back and list touches collapse the
     * panel first.
     */
    private boolean isFunPop = false;
    /**
     * The delete button removes through SimpleCommonUtils. Big image emoticons are sent at once as
     * an image. Other emoticons insert their text at the cursor, and empty content is ignored.
     */
    EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {
        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
            StatService.trackCustomEvent(ChatActivity.this, "message-chat-chooseexpression");
            if (isDelBtn) {
                SimpleCommonUtils.delClick(ekBar.getEtChat());
            } else {
                if (o == null) {
                    return;
                }
                if (actionType == KeyConstant.EMOTICON_CLICK_BIGIMAGE) {
                    if (o instanceof EmoticonEntity) {
                        OnSendImage(((EmoticonEntity) o).getIconUri());
                    }
                } else {
                    String content = null;
                    if (o instanceof EmojiBean) {
                        content = ((EmojiBean) o).emoji;
                    } else if (o instanceof EmoticonEntity) {
                        content = ((EmoticonEntity) o).getContent();
                    }

                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    int index = ekBar.getEtChat().getSelectionStart();
                    Editable editable = ekBar.getEtChat().getText();
                    editable.insert(index, content);
                    UserActionStatisticUtil.recordAction(ChatActivity.this, "clickimage", "single_chatpage", content);
                }
            }
        }
    };


    /**
     * SUN_RANGE is anchored with $, so only a code that ends the given text matches.
     */
    public Matcher getMatcher(CharSequence matchStr) {
        return SUN_RANGE.matcher(matchStr);
    }

    public boolean isDutyTeacher() {
        return isDutyTeacher;
    }

    /**
     * Returns false so the list still receives the touch and scrolls.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (isFunPop) {
            ekBar.reset();
        }
        return false;
    }

    /**
     * A dialog with one button that dismisses it. Every call here passes this activity as the
     * context.
     */
    public void showDefaultDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    /**
     * While the off-duty notice applies, nothing is sent and the notice shows again. Otherwise the
     * observer is re-registered, in case a pull left it off, so the sent message appears.
     * Non-empty text goes to the presenter, and empty text is dropped.
     */
    private void OnSendBtnClick(String msg) {
        UserActionStatisticUtil.recordAction(this, "send", "single_chatpage", AccountUtils.getIntUserId(this));
        if (isShowNotOnDuty) {
            showDefaultDialog(this, "学员你好", "有问题请咨询值班班主任，祝你学习愉快。");
        } else {
            StatService.trackCustomEvent(this, "message-chat-send");
            if (isDutyTeacher) {
                StatService.trackCustomEvent(this, "v2.6.4IM_teacherchatbox_send");
            }
            if (isTeacher) {
                StatService.trackCustomEvent(this, "v2.6.4IM_banzhurenchatbox_send");
            }
            if (!hasRegisterChatObserver) {
                registerChatObserver();
            }
            if (!TextUtils.isEmpty(msg)) {
                Log.d(TAG, "input msg:" + msg);

                chatPresenter.sendTextMsg(msg);
            }
        }

    }

    /**
     * Images take the text path with an [img] prefix, so an icon URI u becomes [img]u and is
     * blocked by the off-duty notice too.
     */
    private void OnSendImage(String image) {
        if (!hasRegisterChatObserver) {
            registerChatObserver();
        }
        if (!TextUtils.isEmpty(image)) OnSendBtnClick("[img]" + image);
    }

    /**
     * The selection is posted so it runs after the layout requested just before.
     */
    private void scrollToBottom() {
        chatListView.requestLayout();
        chatListView.post(new Runnable() {
            @Override
            public void run() {
                chatListView.getRefreshableView().setSelection(chatListView.getBottom());
            }
        });
    }

    /**
     * ALWAYS_SCROLL keeps the list pinned to its end while the panel takes up space.
     */
    @Override
    public void OnFuncPop(int height) {
        Log.d(TAG, "===== func pop======" + height);
        isFunPop = true;
        chatListView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        scrollToBottom();
        StatService.trackCustomEvent(ChatActivity.this, "message-chat-input");
    }

    @Override
    public void OnFuncClose() {
        isFunPop = false;
        chatListView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        // Selects the last row, clamped to 0: a count of 0 or 1 gives 0, and a count of 5 gives 4.
        chatListView.getRefreshableView().setSelection(mChatAdapter.getCount() - 1 > 0 ? mChatAdapter.getCount() - 1 : 0);
        Log.d(TAG, "======== func close==========");
    }

    /**
     * Cleared by hideLoadingView. The delayed task in showLoadingView checks it, so a load that
     * ends within 500 ms never shows the spinner.
     */
    private boolean needShowProgress = true;

    /**
     * Both loading methods post to the UI thread, so the timer and query callbacks can call them.
     */
    private void showLoadingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                needShowProgress = true;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (needShowProgress) {
                            mLoadingRl.setVisibility(View.VISIBLE);
                            chatListView.setVisibility(View.GONE);
                            loadingAnim = (AnimationDrawable) mLoadingImg.getBackground();
                            loadingAnim.start();
                        }
                    }
                }, 500);
            }
        });
    }

    /**
     * Always shows the list, and stops the animation only if the loading view had actually
     * appeared.
     */
    private void hideLoadingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                needShowProgress = false;
                chatListView.setVisibility(View.VISIBLE);
                if (mLoadingRl.getVisibility() == View.VISIBLE) {
                    if (loadingAnim != null && loadingAnim.isRunning()) {
                        loadingAnim.stop();
                    }
                    mLoadingRl.setVisibility(View.GONE);
                }
                if (isDutyTeacher) {
                    if (headerView != null && isFirstHide) {
                        isFirstHide = false;
                    }
                }
            }
        });

    }

    /**
     * Resend requests from adapter rows go straight to the presenter.
     */
    @Override
    public void onResendMessage(int messageId, String content, int type) {
        chatPresenter.resendMessage(messageId, content, type);
    }

    /**
     * The page window: pageLimit stays 0 and pageOffset marks the end of the window. It starts at
     * initPageSize (10) and grows by pageSize (10) per pull, and updateList takes pageOffset -
     * pageLimit as the expected row count.
     */
    private int pageLimit = 0;
    private int initPageSize = 10;
    private int pageSize = 10;
    private int pageOffset = initPageSize;
    /**
     * Unregisters the observer so rows stored while paging do not reset the list. Normal
     * transcript mode stops the list from jumping to the bottom while older rows load above.
     */
    PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            hasPullDown = true;
            StatService.trackCustomEvent(ChatActivity.this, "message-chat-refresh");
            if (isDutyTeacher) {
                StatService.trackCustomEvent(ChatActivity.this, "v2.6.4IM_teacherchatbox_upload");
            }
            if (isTeacher) {
                StatService.trackCustomEvent(ChatActivity.this, "v2.6.4IM_banzhuren_lishixiaoxi");
            }
            unRegisterChatObserver();
            ChatActivity.this.chatListView.getRefreshableView().setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
            if (isDutyTeacher) {
                // A duty chat's first pull asks for the window 0 to 10 rather than 0 to 20. Later
                // pulls, and every non-duty pull, add 10: 10, then 20, then 30.
                if (dutyFirstPull) {
                    pageOffset = pageSize;
                    dutyFirstPull = false;
                } else {
                    pageOffset = pageOffset + pageSize;
                }
            } else {
                pageOffset = pageOffset + pageSize;
            }
            updateChatData(pageLimit, pageOffset, true);

        }
    };
    private boolean hasPullDown = false;
    private boolean dutyFirstPull = true;

    /**
     * Queries the window limit to offset, newest first, and hands the rows to updateList;
     * isLoading is true for a pull and false for an observer reload. With no rows, the cursor is
     * closed and the load ends as having no more history.
     */
    private void updateChatData(final int limit, final int offset, final boolean isLoading) {
        Uri noteUri = getNotificationUri();
        final String orderLimit = "DESC," + limit + "," + offset;
        AsyncQueryHandler asyncQueryHandler = new AsyncQueryHandler(getContentResolver()) {
            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                super.onQueryComplete(token, cookie, cursor);
                if (cursor != null && cursor.getCount() > 0) {
                    Log.d(TAG, "onChange the query result: " + cursor.getCount());
                    LinkedList<ChatMessageToUserEntity> list = chatPresenter.cursor2List(cursor);
                    updateList(list, limit, offset, isLoading);
                    // Any load that finds rows also hides the loading view.
                    hideLoadingView();

                } else {
                    Log.d(TAG, "onChange the query result null");
                    if (cursor != null) {
                        cursor.close();
                    }
                    onRefreshCompleted(true);
                }
            }
        };
        asyncQueryHandler.startQuery(0, null, noteUri, PROJECTION_FROM, null, null, orderLimit);
    }

    /**
     * For a pull there are three outcomes. The full page may come from the database, or fewer rows
     * may come so older ones are fetched from the server, or more rows may come, which is only
     * logged. A non-paging reload resets the adapter and jumps to the newest row.
     */
    public void updateList(final LinkedList<ChatMessageToUserEntity> chatMessageList, final int limit, final int offset, final boolean isLoading) {
        // Taken before refreshing, so the position of the first newly loaded row can be worked
        // out.
        final int oldAdapterCount = mChatAdapter.getCount();
        final int chatSize = chatMessageList.size();
        int cur;
        if (!isLoading) {
            Log.d(TAG, "onchange update list");
            chatListView.setAdapter(mChatAdapter);
            mChatAdapter.refreshData(chatMessageList);
            chatListView.getRefreshableView().setSelection(mChatAdapter.getCount() - 1);
        } else {
            Log.d(TAG, "refresh request count: " + (offset - limit));
            Log.d(TAG, "db result:" + chatSize);
            // Example: the adapter held 10 and the window 0 to 20 returns 20, so cur is 10 and row
            // 9 is selected, the newest of the older rows just loaded.
            if (chatSize == offset - limit) {
                mChatAdapter.refreshData(chatMessageList);
                onRefreshCompleted(false);
                Log.d(TAG, "refresh just right, old mChatAdapter count:" + oldAdapterCount);
                cur = chatSize - oldAdapterCount;
                chatListView.getRefreshableView().setSelection(cur - 1);
            } else if (chatSize < offset - limit) {
                Log.d(TAG, "refresh no more date, pull server, old mChatAdapter count:" + oldAdapterCount);
                pageOffset = pageOffset - pageSize;
                if (chatSize > 0) {
                    // Teacher, counselor and duty chats send a new entity with the oldest shown
                    // message id and both parties; other chats pass the oldest entity itself. The
                    // first list entry is the oldest shown, because history is always prepended.
                    if (chatService != null && (isTeacher || isCounselor || isDutyTeacher)) {
                        ChatMessageToUserEntity entity = new ChatMessageToUserEntity();
                        entity.setMessageId(chatMessageList.get(0).getMessageId());
                        entity.setFromUserId(chatEntity.getFromUserId());
                        entity.setFromUserAccount(chatEntity.getFromUserAccount());
                        entity.setToUserId(chatEntity.getToUserId());
                        entity.setToUserAccount(chatEntity.getToUserAccount());
                        //拉取老师、主任历史消息
                        chatService.getOldChatMessageTeacher(entity, new LoadMoreCallBack() {
                            @Override
                            public void onSuccess(final List<ChatMessageToUserEntity> list) {
                                // The result is posted to the UI thread before the adapter and
                                // list are touched.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        int currentItem;
                                        Log.d(TAG, "loading on success get list:" + list.size());
                                        if (list.size() > 0) {
                                            // A full server page restores the page taken back
                                            // above, so the next pull widens the window again.
                                            if (list.size() == pageSize) {
                                                pageOffset = pageOffset + pageSize;
                                            }
                                            int curSize = list.size();
                                            int oldChatSize = chatMessageList.size();
                                            //这里是加载一次历史消息，应该停留在新加载的消息处
                                            currentItem = curSize + oldChatSize - oldAdapterCount - 1;
                                            // Example: adapter 10, database 15 of 20, server 10.
                                            // pageOffset goes from 20 to 10 and back to 20, and
                                            // currentItem is 10 + 15 - 10 - 1 = 14, the newest row
                                            // not shown before. Walking backwards with addFirst
                                            // keeps the server order at the front.
                                            for (int i = list.size() - 1; i >= 0; i--) {
                                                ChatMessageToUserEntity entity = list.get(i);
                                                // Fetched rows are marked sent (3) with an empty
                                                // local path before they are shown and stored.
                                                // Storing them does not reload the list, because the
                                                // observer is off.
                                                entity.setSendStatues(3);
                                                entity.setFileLocalPath("");
                                                chatMessageList.addFirst(entity);
                                            }
                                            mChatAdapter.refreshData(chatMessageList);
                                            Log.d(TAG, "cur mChatAdapter count: " + mChatAdapter.getCount() + " curPos: " + currentItem);
                                            chatListView.getRefreshableView().setSelection(currentItem);
                                            if (chatService != null) {
                                                chatService.addOldMessagesToDB(list);
                                            }
                                            onRefreshCompleted(false);
                                        } else {
                                            // The server had nothing older, so the database rows
                                            // are shown and the header reports no more. For
                                            // example, 15 rows over an old count of 10 gives 4,
                                            // and row 3 is selected.
                                            mChatAdapter.refreshData(chatMessageList);
                                            Log.d(TAG, "server list null, update:");
                                            currentItem = chatMessageList.size() - oldAdapterCount - 1;
                                            chatListView.getRefreshableView().setSelection(currentItem > 0 ? currentItem - 1 : 0);
                                            onRefreshCompleted(true);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(final String error) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A failed fetch shows the database rows with the same
                                        // positioning but passes isNoMore false, so another pull
                                        // can try again.
                                        Log.d(TAG, "load error:" + error);
                                        mChatAdapter.refreshData(chatMessageList);
                                        int curPos = chatMessageList.size() - oldAdapterCount - 1;
                                        chatListView.getRefreshableView().setSelection(curPos > 0 ? curPos - 1 : 0);
                                        onRefreshCompleted(false);
                                    }
                                });

                            }
                        });
                    } else {
                        // Other chats fetch by the oldest entity; success and error are handled as
                        // in the branch above.
                        if (chatService != null) {
                            chatService.getOldChatMessageToUserId(chatMessageList.get(0), new LoadMoreCallBack() {
                                @Override
                                public void onSuccess(final List<ChatMessageToUserEntity> list) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            int currentItem;
                                            Log.d(TAG, "loading on success get list:" + list.size());
                                            if (list.size() > 0) {
                                                if (list.size() == pageSize) {
                                                    pageOffset = pageOffset + pageSize;
                                                }
                                                int curSize = list.size();
                                                int oldChatSize = chatMessageList.size();
                                                currentItem = curSize + oldChatSize - oldAdapterCount - 1;
                                                for (int i = list.size() - 1; i >= 0; i--) {
                                                    ChatMessageToUserEntity entity = list.get(i);
                                                    entity.setSendStatues(3);
                                                    entity.setFileLocalPath("");
                                                    chatMessageList.addFirst(entity);
                                                }
                                                mChatAdapter.refreshData(chatMessageList);
                                                Log.d(TAG, "cur mChatAdapter count: " + mChatAdapter.getCount() + " curPos: " + currentItem);
                                                chatListView.getRefreshableView().setSelection(currentItem);
                                                if (chatService != null) {
                                                    chatService.addOldMessagesToDB(list);
                                                }
                                                onRefreshCompleted(false);
                                            } else {
                                                mChatAdapter.refreshData(chatMessageList);
                                                Log.d(TAG, "server list null, update:");
                                                currentItem = chatMessageList.size() - oldAdapterCount - 1;
                                                chatListView.getRefreshableView().setSelection(currentItem > 0 ? currentItem - 1 : 0);
                                                onRefreshCompleted(true);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onError(final String error) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.d(TAG, "load error:" + error);
                                            mChatAdapter.refreshData(chatMessageList);
                                            int curPos = chatMessageList.size() - oldAdapterCount - 1;
                                            chatListView.getRefreshableView().setSelection(curPos > 0 ? curPos - 1 : 0);
                                            onRefreshCompleted(false);
                                        }
                                    });

                                }
                            });
                        }
                    }
                } else {
                    Log.d(TAG, "refresh onchange no data");
                }
            } else {
                Log.d(TAG, "refresh args error");
            }

        }
    }
}
