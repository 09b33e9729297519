/*
 * Shows one chat conversation: it reads the stored messages for one peer from the chat content
 * provider, shows them in a pull-to-refresh list and sends new text, emoticon images and gallery
 * pictures through ChatPresenter. It binds ChatService and hands it to the presenter once
 * connected. A ContentObserver on the chat URI reloads the newest page whenever the stored rows
 * change. Pulling down unregisters that observer and asks the provider for a larger window of
 * rows; when the local rows run out it falls back to the service for older messages and
 * re-registers the observer afterwards. For chats whose role is "dutyteacher", a welcome message
 * is stored when the FAQ data arrives, and leaving the chat clears the FAQ rows and may hand off
 * through connectDutyTeacher.
 */
package com.zenvetia.staffapp.ui.message;

import android.content.AsyncQueryHandler;
import android.content.ComponentName;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.ChatMessageEntity;
import com.zenvetia.staffapp.dao.ChatMessageToUserEntity;
import com.zenvetia.staffapp.dao.ChatMessageToUserEntityDao;
import com.zenvetia.staffapp.entity.TeacherDutyFaqWelEntity;
import com.zenvetia.staffapp.entity.TeachersOnDutyEntity;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.customview.ZenvetiaLoadingDialog;
import com.zenvetia.staffapp.ui.message.adapter.ChatAdapter;
import com.zenvetia.staffapp.ui.message.emoji.EmojiBean;
import com.zenvetia.staffapp.ui.message.emoji.OSEmojiFilter;
import com.zenvetia.staffapp.ui.message.emoji.SimpleCommonUtils;
import com.zenvetia.staffapp.ui.message.provider.ChatProvider;
import com.zenvetia.staffapp.ui.message.service.ChatService;
import com.zenvetia.staffapp.ui.message.widget.SundlandsEmoticonsKeyboard;
import com.zenvetia.staffapp.ui.message.widget.ZenvetiaAddPhotoView;
import com.zenvetia.staffapp.ui.util.TimeUtil;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.KeyConstant;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.tencent.wxop.stat.StatService;

import java.lang.ref.WeakReference;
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
 * 聊天详情界面
 */
public class ChatActivity extends BaseActivity implements View.OnTouchListener, ResendMessageListener, FuncLayout.OnFuncKeyBoardListener {
    private static final String TAG = ChatActivity.class.getSimpleName();
    /**
     * Taken from the "is_on_line" extra, with -1 when the extra is absent. 1 and 0 choose the
     * online and offline labels in the action bar, and 0 also switches the presenter's send mode
     * and makes back delete the last message.
     */
    private int onlineStatus;
    private ZenvetiaLoadingDialog loadingDialog;
    /**
     * Matches a bracketed tag of ASCII letters, digits or CJK characters only at the end of the
     * input. For example, "hi[ok]" matches "[ok]", but "[ok]hi" does not match.
     */
    public static final Pattern EMOTICON_TAG_PATTERN = Pattern.compile("\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]$");
    @BindView(R.id.pull_to_refresh_listview)
    PullToRefreshListView chatListView;
    @BindView(R.id.input_)
    SundlandsEmoticonsKeyboard ekBar;
    private View headerView;
    private TextView headerText;

    /**
     * Column set passed to every provider query in this class: the initial page, each reload, each
     * pull-to-refresh page and the count query made on exit.
     */
    private static final String[] PROJECTION = new String[]{
            ChatMessageToUserEntityDao.Properties.id.columnName,
            ChatMessageToUserEntityDao.Properties.messageId.columnName,
            ChatMessageToUserEntityDao.Properties.msgLocalId.columnName,
            ChatMessageToUserEntityDao.Properties.messageType.columnName,
            ChatMessageToUserEntityDao.Properties.content.columnName,
            ChatMessageToUserEntityDao.Properties.sendStatues.columnName,
            ChatMessageToUserEntityDao.Properties.fileLocalPath.columnName,
            ChatMessageToUserEntityDao.Properties.fromUserId.columnName,
            ChatMessageToUserEntityDao.Properties.fromUserNickName.columnName,
            ChatMessageToUserEntityDao.Properties.sendTime.columnName,
            ChatMessageToUserEntityDao.Properties.toUserId.columnName,
            ChatMessageToUserEntityDao.Properties.toUserNickName.columnName,
            ChatMessageToUserEntityDao.Properties.fileName.columnName,
            ChatMessageToUserEntityDao.Properties.fileSize.columnName,
            ChatMessageToUserEntityDao.Properties.fileUrl.columnName,
            ChatMessageToUserEntityDao.Properties.score.columnName,
            ChatMessageToUserEntityDao.Properties.fileStatues.columnName,
            ChatMessageToUserEntityDao.Properties.isFaq.columnName,
            ChatMessageToUserEntityDao.Properties.avatarUrl.columnName
    };

    @BindView(R.id.iv_loading)
    ImageView mLoadingImg;
    @BindView(R.id.phone_img_loading_rl)
    RelativeLayout mLoadingRl;

    private ChatService chatService;
    private ChatMessageEntity messageEntity;
    private ChatAdapter chatAdapter;
    private AnimationDrawable loadingAnimation;
    private boolean firstLoad = true;
    private boolean isTeacher;
    private boolean isCounselor;
    private boolean dutyTeacher;
    private boolean showWelcomeTip;
    private boolean serviceBound;
    private TeachersOnDutyEntity teacherDuty;
    private TeacherDutyFaqWelEntity pendingWelcome;
    private String welcomeTime;
    /**
     * Created during construction, so its Handler is tied to the thread that builds the activity.
     * onChange callbacks are delivered there.
     */
    private ContentObserver messageObserver = new MessageObserver(this);
    private ChatPresenter chatPresenter;
    /**
     * Row offset for page queries. Nothing in this class changes it, so every query starts at the
     * newest row, and older history is reached by growing requestCount.
     */
    private int startPos = 0;
    private int pageSize = 10;
    private int pageStep = 10;
    /**
     * Total number of rows the next pull-to-refresh asks for. It starts at one page of 10, grows
     * by pageStep on each pull and drops back by pageStep when the local rows fall short.
     */
    private int requestCount = pageSize;
    /**
     * Set when the loading view is requested and cleared when it is hidden. The delayed show in
     * showLoadingAnimation checks it, so a load that ends within 500 ms never shows the animation.
     */
    private boolean isLoading = true;
    private boolean observerRegistered = false;
    private boolean funcLayoutShown = false;
    private boolean hasPendingWelcome = false;
    private boolean pullRefreshing = false;
    /**
     * Lets the first pull of a duty-teacher chat reset requestCount to a single step instead of
     * adding to it.
     */
    private boolean firstRefresh = true;
    /**
     * Passed to connectDutyTeacher. onActivityResult finishes this chat only when a RESULT_OK
     * result comes back with this same code.
     */
    private int requestCode = 16;


    /**
     * Shares chatService with the presenter. Until onServiceConnected runs, chatService is null,
     * so sending a welcome message only records it as pending.
     */
    ServiceConnection chatServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder must be ChatService.ChatBinder; the cast fails for any other binder.
            chatService = ((ChatService.ChatBinder) service).getService();
            chatService.resetFailedMessages();
            chatPresenter.setChatService(chatService);
            // Sends a welcome that arrived before the service connected. sendWelcomeMessage builds
            // it again, and this time saves it and clears the pending flag.
            if (hasPendingWelcome)
                sendWelcomeMessage(pendingWelcome);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            chatService = null;
        }
    };

    /**
     * Loads older history on a pull-down by widening the window of newest rows it queries.
     */
    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            pullRefreshing = true;
            StatService.trackCustomEvent(ChatActivity.this, "message-chat-refresh");
            if (dutyTeacher) {
                StatService.trackCustomEvent(ChatActivity.this, "v2.6.4IM_teacherchatbox_upload");
            }
            if (isTeacher) {
                StatService.trackCustomEvent(ChatActivity.this, "v2.6.4IM_banzhuren_lishixiaoxi");
            }
            // The observer is detached for the duration of the paging. Otherwise a database
            // change, such as saving server messages, would trigger a reload that resets the list
            // to the newest page. updateHeader re-registers it.
            unregisterObserver();
            // Normal transcript mode stops the list from jumping to the bottom while older rows
            // are inserted above the current view.
            chatListView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
            // Example: for a duty-teacher chat, the first pull sets requestCount to 10 and the
            // second sets it to 20. Any other chat goes straight from 10 to 20 on its first pull.
            if (dutyTeacher) {
                if (firstRefresh) {
                    requestCount = pageStep;
                    firstRefresh = false;
                } else {
                    requestCount += pageStep;
                }
            } else {
                requestCount += pageStep;
            }
            queryMessages(startPos, requestCount, true);
        }
    };

    /**
     * Handles taps on the emoticon keyboard. The delete key removes the emoticon before the
     * cursor. In mode MODE_TWO, an EmoticonEntity is sent at once as an image using its icon URI.
     * Other emoticons insert their text at the cursor.
     */
    EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {
        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
            StatService.trackCustomEvent(ChatActivity.this, "message-chat-chooseexpression");
            if (isDelBtn) {
                SimpleCommonUtils.deleteEmoticon((EditText) ekBar.getEtChat());
            } else {
                if (o == null) {
                    return;
                }
                if (actionType == KeyConstant.MODE_TWO) {
                    if (o instanceof EmoticonEntity) {
                        sendImage(((EmoticonEntity) o).getIconUri());
                    }
                } else {
                    // Only EmojiBean and EmoticonEntity supply text. Any other type, or empty
                    // text, leaves the input unchanged.
                    String content = null;
                    if (o instanceof EmojiBean) {
                        content = ((EmojiBean) o).text;
                    } else if (o instanceof EmoticonEntity) {
                        content = ((EmoticonEntity) o).getContent();
                    }
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    int index = ekBar.getEtChat().getSelectionStart();
                    Editable editable = ekBar.getEtChat().getText();
                    // Inserts the text at the selection start rather than appending it, so the tag
                    // lands where the cursor is.
                    editable.insert(index, content);
                    UserActionStatisticUtil.recordAction(ChatActivity.this, "clickimage", "single_chatpage", content);
                }
            }
        }
    };

    /**
     * Adds the "from_counselor" flag only when classId is "CourseRecommendDetailActivity", which
     * turns off the welcome tip in onCreate. A null classId throws NullPointerException.
     */
    public static void startChat(Context context, ChatMessageEntity message, String classId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chat_message_entity", message);
        if (classId.equals("CourseRecommendDetailActivity")) {
            intent.putExtra("from_counselor", true);
        }
        context.startActivity(intent);
    }

    /**
     * Opens a duty-teacher chat. The TeachersOnDutyEntity supplies the avatar URL, the family name
     * used for the FAQ fetch, and the target of connectDutyTeacher.
     */
    public static void startChatWithDuty(Context context, ChatMessageEntity message, TeachersOnDutyEntity teacher) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chat_message_entity", message);
        intent.putExtra("EXTRA_TEACHER_DUTY", teacher);
        context.startActivity(intent);
    }

    /**
     * Passes the duty and online flags that onCreate reads. A missing "is_on_duty" defaults to 0
     * and a missing "is_on_line" defaults to -1.
     */
    public static void startChatWithStatus(Context context, ChatMessageEntity message, int isOnDuty, int isOnLine) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chat_message_entity", message);
        intent.putExtra("is_on_duty", isOnDuty);
        intent.putExtra("is_on_line", isOnLine);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        messageEntity = intent.getParcelableExtra("chat_message_entity");
        // Without the message extra, the method returns before the presenter, adapter, service
        // binding and views are created, so those fields stay null.
        if (messageEntity == null) {
            return;
        }
        int isOnDuty = intent.getIntExtra("is_on_duty", 0);
        onlineStatus = intent.getIntExtra("is_on_line", -1);
        // The role string picks at most one of the three chat kinds. An unknown role leaves all
        // three false.
        isTeacher = "teacher".equals(messageEntity.getRole());
        isCounselor = "counselor".equals(messageEntity.getRole());
        dutyTeacher = "dutyteacher".equals(messageEntity.getRole());
        teacherDuty = intent.getParcelableExtra("EXTRA_TEACHER_DUTY");
        // The tip applies only to a "teacher" chat not started from the course screen with
        // "is_on_duty" equal to 0. While it is on, sendMessage shows the tip instead of sending.
        showWelcomeTip = !intent.getBooleanExtra("from_counselor", false) && isTeacher && isOnDuty == 0;
        if (showWelcomeTip) {
            showAlert(this, "学员你好", "有问题请咨询值班班主任，祝你学习愉快。");
        }
        chatPresenter = new ChatPresenter(this, messageEntity);
        chatPresenter.setWelcomeMode(showWelcomeTip);
        chatAdapter = new ChatAdapter(this);
        chatAdapter.setResendListener(this);
        chatAdapter.setChatInfo(messageEntity);
        chatAdapter.setChatType(onlineStatus);
        // In duty chats the teacher's image URL is given to the adapter when it is non-empty.
        if (dutyTeacher && teacherDuty != null && !TextUtils.isEmpty(teacherDuty.getImgUrl()))
            chatAdapter.setSessionId(teacherDuty.getImgUrl());
        // The service is bound before the views are set up, so a fast connection can already find
        // the presenter created above.
        bindChatService();
        initViews();
    }

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.actionbar_layout_common;
    }

    @Override
    protected void setupActionBarListener() {

    }

    /**
     * 页面销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding is guarded by serviceBound, which is cleared afterwards so a repeated call
        // does not unbind twice.
        if (serviceBound)
            unbindService(chatServiceConnection);
        serviceBound = false;
        if (observerRegistered)
            unregisterObserver();
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        loadingDialog = null;
    }

    @Override
    public void showLoading() {
        // Reuses one dialog instance and shows it only when it is not already showing.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            if (loadingDialog == null) {
                loadingDialog = new ZenvetiaLoadingDialog(this);
            }
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        // Skipped while the activity is finishing. The dialog is then dismissed in onDestroy
        // instead.
        if (!isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Does not call super. Leaving the screen depends on exitChat, which may instead wait for a
     * query or hand off to connectDutyTeacher.
     */
    @Override
    public void onBackPressed() {
        exitChat();
        if (onlineStatus == 0 && chatPresenter != null) {
            chatPresenter.deleteLastMessage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            finish();
        }
    }

    /**
     * 推出当前界面
     */
    private void exitChat() {
        // Closes an open emoticon or function panel before leaving.
        if (funcLayoutShown) {
            ekBar.reset();
        }
        if (!dutyTeacher) {
            finish();
        } else {
            // With no welcome time recorded, the FAQ rows are removed and the screen closes right
            // away.
            if (TextUtils.isEmpty(welcomeTime)) {
                clearDutyMessages();
                finish();
            } else {
                Uri uri = getChatUri();
                // Counts rows of this chat sent at or after the welcome time whose status is 3.
                // The welcome message is stored with status 3 and that same time.
                String selection = ChatMessageToUserEntityDao.Properties.sendTime.columnName + " >= ? and"
                        + " " + ChatMessageToUserEntityDao.Properties.sendStatues.columnName + " = ? ";
                AsyncQueryHandler handler = new AsyncQueryHandler(getContentResolver()) {
                    @Override
                    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                        super.onQueryComplete(token, cookie, cursor);
                        // The FAQ rows are deleted before the count is used, whether or not the
                        // cursor is null.
                        clearDutyMessages();
                        if (cursor == null) {
                            finish();
                        } else {
                            int count = cursor.getCount();
                            cursor.close();
                            // At 5 or more matching rows the presenter's duty-teacher hand-off
                            // runs instead of finishing. onActivityResult closes the chat if that
                            // flow returns RESULT_OK with requestCode.
                            if (count >= 5)
                                chatPresenter.connectDutyTeacher(teacherDuty, requestCode);
                            else
                                finish();
                        }
                    }
                };
                handler.startQuery(0, null, uri, PROJECTION, selection, new String[]{welcomeTime, String.valueOf(3)}, null);
            }
        }
    }

    /**
     * Binds the views and starts watching the chat URI. Duty-teacher chats get a hidden header and
     * fetch FAQ data instead of loading stored rows; other chats load the newest page at once.
     */
    private void initViews() {
        ButterKnife.bind(this);
        showLoadingAnimation();
        registerObserver2();
        setupActionBar();
        if (dutyTeacher) {
            headerView = getLayoutInflater().inflate(R.layout.chat_header_view, chatListView, false);
            headerText = (TextView) headerView.findViewById(R.id.tv_header_text);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerView.setLayoutParams(lp);
            chatListView.getRefreshableView().addHeaderView(headerView);
            headerView.setVisibility(View.GONE);
            chatListView.setAdapter(chatAdapter);
            // Duty chats skip loadInitialMessages here. They are filled through the observer after
            // the welcome message is saved.
            chatPresenter.fetchTeacherDutyFaq(teacherDuty.getFamilyName());
        } else {
            chatListView.setAdapter(chatAdapter);
            loadInitialMessages();
        }
        setupInput();
        // The send button starts disabled. The text watcher enables it once the input has text.
        disableSend();
        bindRefreshListeners();
        // Hides the loading view after 3 seconds in any case, so an empty first query, which never
        // hides it itself, does not leave the animation running.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingAnimation();
                    }
                });
            }
        }, 3000);
        // When the peer is offline, the presenter is switched to send mode 0.
        if (onlineStatus == 0) {
            chatPresenter.setSendMode(0);
        }
    }

    private void bindRefreshListeners() {
        chatListView.getRefreshableView().setOnTouchListener(this);
        chatListView.setOnRefreshListener(refreshListener);
    }

    /**
     * Ends a refresh: it re-registers the observer, stops the pull spinner and, in duty chats
     * only, shows the "no more chat history" header when hasData is true and hides it otherwise.
     */
    private void updateHeader(boolean hasData) {
        if (!observerRegistered) {
            registerObserver2();
        }
        if (chatListView.isRefreshing()) {
            chatListView.onRefreshComplete();
        }
        if (!dutyTeacher || headerView == null || headerText == null) return;
        if (hasData) {
            headerView.setVisibility(View.VISIBLE);
            headerText.setText("没有更多聊天记录了");
        } else {
            headerView.setVisibility(View.GONE);
        }
    }

    private void setupActionBar() {
        TextView title = (TextView) customActionBar.findViewById(R.id.actionbar_title_tv);
        TextView mChatState = (TextView) customActionBar.findViewById(R.id.tv_chat_type);
        // Title falls back from the peer's nickname to the peer's user name, and gets "_" plus the
        // package name when one is set. Example: nickname "Li" and package "ext" give "Li_ext".
        String nickName = TextUtils.isEmpty(messageEntity.getToUserNickName()) ? "" : messageEntity.getToUserNickName();
        nickName = TextUtils.isEmpty(nickName) ? messageEntity.getToUserName() : nickName;
        String externalUser = TextUtils.isEmpty(messageEntity.getPackageName()) ? "" : "_"
                + messageEntity.getPackageName();
        title.setText(nickName + externalUser);
        ImageView back = (ImageView) customActionBar.findViewById(R.id.actionbar_left_img);
        if (onlineStatus == 1) {
            mChatState.setVisibility(View.VISIBLE);
            mChatState.setText("在线");
        } else if (onlineStatus == 0) {
            mChatState.setVisibility(View.VISIBLE);
            mChatState.setText("离线");
        } else {
            mChatState.setVisibility(View.GONE);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Loads the newest pageSize rows, offset startPos, with sort order "DESC,0,10". This is the
     * same encoding queryMessages uses. An empty result leaves the list untouched and the loading
     * view to the 3-second timer.
     */
    private void loadInitialMessages() {
        Log.d(TAG, "-----start init mChatAdapter-----");
        Uri uri = getChatUri();
        String sortOrderString = "DESC" + "," + startPos + "," + pageSize;
        AsyncQueryHandler handler = new AsyncQueryHandler(getContentResolver()) {
            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                super.onQueryComplete(token, cookie, cursor);
                if (cursor != null && cursor.getCount() > 0) {
                    Log.d(TAG, "-----init cursor count: " + cursor.getCount());
                    final LinkedList<ChatMessageToUserEntity> queryRet = chatPresenter.toMessageList(cursor);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            chatAdapter.setMessages(queryRet);
                            // Selects the last row so the newest message is in view.
                            chatListView.getRefreshableView().setSelection(chatAdapter.getCount() - 1);
                            hideLoadingAnimation();
                        }
                    });
                } else {
                    Log.d(TAG, "-----init mChatAdapter cursor no data");
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        };
        handler.startQuery(0, null, uri, PROJECTION, null, null, sortOrderString);
    }

    /**
     * Builds the duty teacher's welcome message as a local row and saves it through the service.
     * It also records welcomeTime, which exitChat uses to count later messages. The loading view
     * is hidden even when the welcome is null or has no time.
     */
    public void sendWelcomeMessage(TeacherDutyFaqWelEntity welcome) {
        hideLoadingAnimation();
        if (welcome == null || TextUtils.isEmpty(welcome.getTime())) return;
        ChatMessageToUserEntity entity = new ChatMessageToUserEntity();
        // The id comes from the current time in compact form with its first two characters
        // dropped. Integer.parseInt throws NumberFormatException if that text is not a valid int.
        entity.setMessageId(Integer.parseInt(TimeUtil.formatCompactTimestamp(System.currentTimeMillis()).substring(2)));
        entity.setFromUserAccount(messageEntity.getToUserAccount());
        entity.setFromUserNickName(messageEntity.getToUserNickName());
        // The sender fields are taken from the chat's "to" side with user id 0, so the row is
        // shown as coming from the teacher. isFaq true marks it for removal by clearDutyMessages.
        entity.setFromUserId(0);
        entity.setToUserId(messageEntity.getFromUserId());
        entity.setToUserNickName(messageEntity.getFromUserNickName());
        entity.setMessageType(1);
        entity.setSendTime(welcome.getTime());
        entity.setContent(welcome.getWelcomeMessage());
        entity.setSendStatues(Integer.valueOf(3));
        entity.setFaq(true);
        entity.setAvatarUrl(teacherDuty.getImgUrl());
        welcomeTime = welcome.getTime();
        hasPendingWelcome = true;
        pendingWelcome = welcome;
        // With empty welcome text nothing is saved and nothing stays pending, though welcomeTime
        // is already set.
        if (!TextUtils.isEmpty(welcome.getWelcomeMessage())) {
            // 服务未连接时保留，待连接后再发送
            if (chatService != null) {
                chatService.saveChatMessage(entity);
                hasPendingWelcome = false;
                pendingWelcome = null;
            }
        } else {
            hasPendingWelcome = false;
        }
    }

    /**
     * Deletes every row with isFaq = 1 under the provider's base URI, not just this chat's URI. It
     * does nothing unless this is a duty-teacher chat.
     */
    private void clearDutyMessages() {
        if (dutyTeacher) {
            String selection = ChatMessageToUserEntityDao.Properties.isFaq.columnName + " = ?";
            getContentResolver().delete(ChatProvider.contentUri, selection, new String[]{String.valueOf(1)});
        }
    }

    /**
     * fetch the content uri of a chat room
     *
     * @return
     */
    private Uri getChatUri() {
        // A positive toUserId gives the base URI with that id appended. Otherwise the path
        // "/chat/" plus the peer account is used, for peers known only by account.
        Uri uri;
        if (messageEntity.getToUserId() > 0) {
            uri = ContentUris.withAppendedId(ChatProvider.contentUri, messageEntity.getToUserId());
        } else {
            uri = Uri.parse("content://com.zenvetia.staffapp.ui.message.provider.ChatProvider/chat/" + messageEntity.getToUserAccount());
        }
        return uri;
    }

    /**
     * 没有初始化的时候无法点击输入
     */
    private void disableSend() {
        ekBar.getBtnSend().setEnabled(false);
    }

    private void bindChatService() {
        Intent intent = new Intent(this, ChatService.class);
        intent.putExtra("chat_message_entity", messageEntity);
        if (dutyTeacher) intent.putExtra("EXTRA_TEACHER_DUTY", teacherDuty);
        bindService(intent, chatServiceConnection, Context.BIND_AUTO_CREATE);
        // Set right after the bind request, regardless of when or whether the connection succeeds.
        serviceBound = true;
    }

    /**
     * register an observer of DB change
     */
    public void registerObserver2() {

        // Registered with descendants true, so changes under the chat URI also notify the
        // observer.
        Uri uri = getChatUri();
        getContentResolver().registerContentObserver(uri, true, messageObserver);
        observerRegistered = true;
    }

    /**
     * unregister db observer
     */
    private void unregisterObserver() {

        getContentResolver().unregisterContentObserver(messageObserver);
        observerRegistered = false;

    }

    /**
     * 对于输入框的监听和状态设定
     */
    private void setupInput() {

        SimpleCommonUtils.initEmoticonsEditText(ekBar.getEtChat());
        // The emoticon pages report taps to emoticonClickListener. This activity also listens for
        // the function panel opening and closing.
        ekBar.setAdapter(SimpleCommonUtils.getPageSetAdapter(this, emoticonClickListener));
        ekBar.addOnFuncKeyBoardListener(this);
        ZenvetiaAddPhotoView addPhoto = new ZenvetiaAddPhotoView(this);
        addPhoto.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the first grid cell is handled: it opens the gallery through the presenter
                // and closes the panel.
                switch (position) {
                    case 0:
                        UserActionStatisticUtil.recordAction(ChatActivity.this, "addpicture", "single_chatpage",
                                AccountUtils.getIntUserId(ChatActivity.this));
                        StatService.trackCustomEvent(ChatActivity.this, "message-chat-choosepicture");
                        chatPresenter.openGallery();
                        ekBar.reset();
                        break;
                }
            }
        });
        ekBar.addFuncView(addPhoto);
        // Keeps the newest message visible when the input grows or shrinks, for example when a
        // line wraps.
        ekBar.getEtChat().setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                scrollToBottom();
            }
        });
        // Enables the send button on non-empty text and rejects system emoji. An emoji is assumed
        // when one edit adds exactly two characters and the filter flags them.
        ekBar.getEtChat().addTextChangedListener(new TextWatcher() {
            int startLength;
            int endLength;
            CharSequence emojiChars;
            boolean isEmoji;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e(TAG, "before text changed: " + s + "length: " + s.length());
                startLength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    ekBar.getBtnSend().setEnabled(true);
                } else {
                    ekBar.getBtnSend().setEnabled(false);
                }
                endLength = s.length();
                // Example: "ab" with an emoji appended goes from 2 to 4 characters, so characters
                // 2 to 4 are checked. The check always reads the last two characters, which are
                // the inserted ones when typing at the end.
                if (endLength - startLength == 2) {
                    emojiChars = s.subSequence(startLength, endLength);
                    Log.e(TAG, "emoji char: " + emojiChars + "length: " + emojiChars.length());
                    isEmoji = OSEmojiFilter.getInstance().isEmoji(emojiChars);
                    if (isEmoji) {
                        showAlert(ChatActivity.this, "抱歉", "暂不支持系统自带的表情，可以先使用示例表情系列！");
                        // The inserted pair is removed, and the cursor is put back at the end of
                        // the remaining text.
                        s.delete(startLength, endLength);
                        ekBar.getEtChat().setText(s);
                        ekBar.getEtChat().setSelection(s.length());
                    }
                }

                Log.e(TAG, "after text changed: " + s + "length: " + s.length());
            }
        });

        ekBar.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage(ekBar.getEtChat().getText().toString());
            }
        });

        // Deletes a whole emoticon tag with one backspace. When the text before the cursor ends in
        // a tag, one DEL is replayed per character of the tag and the original key is consumed.
        ekBar.getEtChat().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_DEL
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    int index = ekBar.getEtChat().getSelectionStart();
                    int end = ekBar.getEtChat().getSelectionEnd();
                    // With a range selected, the key is left to the default handling.
                    if (index != end) {
                        return false;
                    }
                    CharSequence str = ekBar.getEtChat().getText().toString().substring(0, index);
                    Matcher m = matchEmoticon(str);
                    if (m.find()) {
                        int start = m.start();
                        handled = true;
                        // Example: with "hi[ok]" and the cursor at 6, the match spans 2 to 6, so
                        // four DEL presses remove "[ok]".
                        for (int i = 0; i < m.end() - start; ++i) {
                            ekBar.getEtChat().onKeyDown(KeyEvent.KEYCODE_DEL, event);
                        }
                    }
                }
                return handled;
            }
        });

        // The presenter gets the keyboard widget as well.
        chatPresenter.setEmoticonsKeyboard(ekBar);
    }

    public Matcher matchEmoticon(CharSequence str) {
        return EMOTICON_TAG_PATTERN.matcher(str);
    }

    public boolean isDutyTeacher() {
        return dutyTeacher;
    }

    /**
     * Any touch on the list closes an open panel. It returns false so the list still scrolls and
     * clicks normally.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (funcLayoutShown) {
            ekBar.reset();
        }
        return false;
    }

    public void showAlert(Context context, String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * send chat message, including image and text
     *
     * @param msg
     */
    private void sendMessage(String msg) {
        // The action is recorded before the welcome-tip check, so a send blocked by the tip is
        // still counted.
        UserActionStatisticUtil.recordAction(this, "send", "single_chatpage",
                AccountUtils.getIntUserId(this));
        if (showWelcomeTip)
            showAlert(this, "学员你好", "有问题请咨询值班班主任，祝你学习愉快。");
        else {
            StatService.trackCustomEvent(this, "message-chat-send");
            if (dutyTeacher)
                StatService.trackCustomEvent(this, "v2.6.4IM_teacherchatbox_send");
            if (isTeacher)
                StatService.trackCustomEvent(this, "v2.6.4IM_banzhurenchatbox_send");
            // Re-attaches the observer in case a refresh left it off, so the saved message shows
            // up in the list.
            if (!observerRegistered)
                registerObserver2();
            if (!TextUtils.isEmpty(msg)) {
                Log.d(TAG, "input msg:" + msg);
                // Empty text is never passed to the presenter.
                chatPresenter.sendText(msg);
            }
        }
    }

    /**
     * Images travel as text prefixed with "[img]" through sendMessage, so the welcome tip blocks
     * them too.
     */
    private void sendImage(String url) {
        if (!observerRegistered)
            registerObserver2();
        if (!TextUtils.isEmpty(url)) {
            String content = "[img]" + url;
            sendMessage(content);
        }
    }

    private void scrollToBottom() {
        chatListView.requestLayout();
        // Posted so the selection is applied after the layout requested just above.
        chatListView.post(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
                chatListView.getRefreshableView().setSelection(chatListView.getBottom());
            }
        });
    }

    @Override
    public void OnFuncPop(int height) {
        Log.d(TAG, "===== func pop======" + height);
        funcLayoutShown = true;
        chatListView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        scrollToBottom();
        StatService.trackCustomEvent(ChatActivity.this, "message-chat-input");
    }


    @Override
    public void OnFuncClose() {
        funcLayoutShown = false;
        chatListView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        // Selects the last row. With zero or one row the index is clamped to 0.
        chatListView.getRefreshableView().setSelection(chatAdapter.getCount() - 1 > 0 ?
                chatAdapter.getCount() - 1 : 0);
        Log.d(TAG, "======== func close==========");
    }

    /**
     * show loading page
     */
    private void showLoadingAnimation() {
        // The visible loading view appears only if loading is still marked as running 500 ms
        // later. The list is hidden while it shows.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isLoading = true;
                // loading 动画 500毫秒 后 还没结束 就显示动画
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isLoading) {
                            mLoadingRl.setVisibility(View.VISIBLE);
                            chatListView.setVisibility(View.GONE);
                            loadingAnimation = (AnimationDrawable) mLoadingImg.getBackground();
                            loadingAnimation.start();
                        }
                    }
                }, 500);
            }
        });
    }

    /**
     * hide loading page
     */
    private void hideLoadingAnimation() {
        // Always shows the list again. The animation and its container are stopped and hidden only
        // if the delayed show actually happened.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isLoading = false;
                chatListView.setVisibility(View.VISIBLE);
                if (mLoadingRl.getVisibility() == View.VISIBLE) {  // 显示动画
                    // 停止动画, 如果正在播放
                    if (loadingAnimation != null && loadingAnimation.isRunning()) {
                        loadingAnimation.stop();
                    }
                    mLoadingRl.setVisibility(View.GONE);
                }
                if (dutyTeacher && headerView != null && firstLoad) {
                    firstLoad = false;
                }
            }
        });
    }

    /**
     * resend message
     *
     * @param msgId
     */
    @Override
    public void onResend(int msgId, String content, int len) {
        // The adapter calls this for a failed message. The presenter resends it by id, content and
        // length.
        chatPresenter.resendMessage(msgId, content, len);
    }

    /**
     * db observer
     */
    private static class MessageObserver extends ContentObserver {
        /**
         * A weak reference, so the registration in the ContentResolver does not keep a finished
         * activity alive. Once the activity is collected, changes are ignored.
         */
        private WeakReference<ChatActivity> activityRef;

        public MessageObserver(ChatActivity chatActivity) {
            super(new Handler());
            activityRef = new WeakReference<ChatActivity>(chatActivity);
        }

        @Override
        public void onChange(boolean selfChange) {
            Log.d("onChangeY", "MessageObserver onChange called.");
            final ChatActivity activity = activityRef.get();
            if (activity != null) {
                // Any change reloads the newest pageStep rows and replaces the list, scrolled to
                // the bottom, rather than adding the new row to it.
                activity.queryMessages(0, activity.pageStep, false);
            }
        }
    }

    /**
     * Queries the newest rows, asking for offset start and count end through the sort-order
     * string. newPage selects refresh paging over a plain reload. An empty result only finishes
     * the refresh and shows the duty header.
     */
    private void queryMessages(final int start, final int end, final boolean newPage) {
        Uri uri = getChatUri();
        String sortOrderString = "DESC" + "," + start + "," + end;
        AsyncQueryHandler handler = new AsyncQueryHandler(getContentResolver()) {
            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                super.onQueryComplete(token, cookie, cursor);
                if (cursor != null && cursor.getCount() > 0) {
                    Log.d(TAG, "onChange the query result: " + cursor.getCount());
                    // fill the adapter
                    updateMessageList(chatPresenter.toMessageList(cursor), start, end, newPage);
                    hideLoadingAnimation();
                } else {
                    Log.d(TAG, "onChange the query result null");
                    updateHeader(true);
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        };
        handler.startQuery(0, null, uri, PROJECTION, null, null, sortOrderString);

    }

    /**
     * Replaces the adapter contents with the queried rows. A reload scrolls to the bottom. A
     * refresh compares the number of rows returned with the number asked for: an exact page is
     * shown as is, while a short page falls back to the service for older messages.
     */
    public void updateMessageList(final LinkedList<ChatMessageToUserEntity> innerMessages, final int pullPageStart,
                                  final int pullPageEnd, final boolean forRefresh) {
        final int oldCount = chatAdapter.getCount();
        int queryCount = innerMessages.size();
        if (!forRefresh) {
            Log.d(TAG, "onchange update list");
            // Setting the adapter again before the new data resets the list before it jumps to the
            // last row.
            chatListView.setAdapter(chatAdapter);
            chatAdapter.setMessages(innerMessages);
            chatListView.getRefreshableView().setSelection(chatAdapter.getCount() - 1); // 滑到底部
        } else {
            // refresh control
            Log.d(TAG, "refresh request count: " + (pullPageEnd - pullPageStart));
            Log.d(TAG, "db result:" + queryCount);
            // Example: with 10 rows shown and 20 asked for and returned, the selection goes to 20
            // - 10 - 1 = 9, the row just above the old first one.
            if (queryCount == pullPageEnd - pullPageStart) { // 正常翻页
                chatAdapter.setMessages(innerMessages);
                updateHeader(false);
                Log.d(TAG, "refresh just right, old mChatAdapter count:" + oldCount);
                chatListView.getRefreshableView().setSelection(queryCount - oldCount - 1);
            } else if (queryCount < pullPageEnd - pullPageStart) {  // data 返回太少 尝试从服务端拉取
                Log.d(TAG, "refresh no more date, pull server, old mChatAdapter count:" + oldCount);
                // A short result means local history ran out, so the window shrinks back by one
                // step before any server data re-grows it.
                requestCount -= pageStep;
                if (queryCount > 0) {
                    // Teacher, counselor and duty-teacher chats ask for older messages using an
                    // entity that carries the oldest shown message id and both parties. Other
                    // chats pass the oldest row itself to loadHistoryPage.
                    if (chatService != null && (isTeacher || isCounselor || dutyTeacher)) {
                        ChatMessageToUserEntity entity = new ChatMessageToUserEntity();
                        entity.setMessageId(innerMessages.get(0).getMessageId());
                        entity.setFromUserId(messageEntity.getFromUserId());
                        entity.setFromUserAccount(messageEntity.getFromUserAccount());
                        entity.setToUserId(messageEntity.getToUserId());
                        entity.setToUserAccount(messageEntity.getToUserAccount());
                        chatService.loadOlderMessages(entity, new LoadMoreCallBack() {
                            @Override
                            public void onSuccess(final List<ChatMessageToUserEntity> list) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.d(TAG, "loading on success get list:" + list.size());
                                        if (list.size() > 0) {
                                            // A full batch of 10 suggests more may exist, so the
                                            // window grows back and the next pull asks for another
                                            // page.
                                            if (list.size() == 10) {
                                                requestCount += pageStep;
                                            }
                                            // Example: 14 local rows, 10 previously shown and 10
                                            // from the server give 10 + 14 - 10 - 1 = 13, which
                                            // keeps the reader near the row they were on.
                                            int curPos = list.size() + innerMessages.size() - oldCount - 1;
                                            // Walking the server list backwards while adding each
                                            // item to the front keeps its order, ahead of the
                                            // local rows. Each item gets status 3 and an empty
                                            // local path before display and saving.
                                            for (int i = list.size() - 1; i >= 0; --i) {
                                                ChatMessageToUserEntity item = list.get(i);
                                                item.setSendStatues(3);
                                                item.setFileLocalPath("");
                                                innerMessages.addFirst((item));
                                            }
                                            chatAdapter.setMessages(innerMessages);
                                            Log.d(TAG, "cur mChatAdapter count: " + chatAdapter.getCount() +
                                                    " curPos: " + curPos);
                                            chatListView.getRefreshableView().setSelection(curPos);
                                            // Saved after display. The observer is still off here,
                                            // so the save does not trigger a reload before
                                            // updateHeader re-registers it.
                                            if (chatService != null)
                                                chatService.saveLoadedMessages(list);
                                            updateHeader(false);
                                        } else {
                                            chatAdapter.setMessages(innerMessages);
                                            Log.d(TAG, "server list null, update:");
                                            int curPos = innerMessages.size() - oldCount - 1;
                                            // With no server rows, only the local rows are shown.
                                            // The index is clamped to 0 when curPos is 1 or less,
                                            // and the header marks the end of the history.
                                            chatListView.getRefreshableView().setSelection(curPos > 0 ? curPos - 1 : 0);
                                            updateHeader(true);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailure(final String reason) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.d(TAG, "load error:" + reason);
                                        chatAdapter.setMessages(innerMessages);
                                        // On failure the local rows are shown without the
                                        // end-of-history header. The selection uses the same
                                        // clamped index.
                                        int curPos = innerMessages.size() - oldCount - 1;
                                        chatListView.getRefreshableView().setSelection(curPos > 0 ? curPos - 1 : 0);
                                        updateHeader(false);
                                    }
                                });
                            }
                        });
                    } else if (chatService != null) {
                        // Same handling as the branch above, but for other chat kinds, asking from
                        // the oldest local row.
                        chatService.loadHistoryPage(innerMessages.get(0), new LoadMoreCallBack() {
                            @Override
                            public void onSuccess(final List<ChatMessageToUserEntity> list) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.d(TAG, "loading on success get list:" + list.size());
                                        if (list.size() > 0) {
                                            if (list.size() == 10) {
                                                requestCount += pageStep;
                                            }
                                            int curPos = list.size() + innerMessages.size() - oldCount - 1;
                                            for (int i = list.size() - 1; i >= 0; --i) {
                                                ChatMessageToUserEntity item = list.get(i);
                                                item.setSendStatues(3);
                                                item.setFileLocalPath("");
                                                innerMessages.addFirst((item));
                                            }
                                            chatAdapter.setMessages(innerMessages);
                                            Log.d(TAG, "cur mChatAdapter count: " + chatAdapter.getCount() +
                                                    " curPos: " + curPos);
                                            chatListView.getRefreshableView().setSelection(curPos);
                                            if (chatService != null)
                                                chatService.saveLoadedMessages(list);
                                            updateHeader(false);
                                        } else {
                                            chatAdapter.setMessages(innerMessages);
                                            Log.d(TAG, "server list null, update:");
                                            int curPos = innerMessages.size() - oldCount - 1;
                                            chatListView.getRefreshableView().setSelection(curPos > 0 ? curPos - 1 : 0);
                                            updateHeader(true);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailure(final String reason) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.d(TAG, "load error:" + reason);
                                        chatAdapter.setMessages(innerMessages);
                                        int curPos = innerMessages.size() - oldCount - 1;
                                        chatListView.getRefreshableView().setSelection(curPos > 0 ? curPos - 1 : 0);
                                        updateHeader(false);
                                    }
                                });
                            }
                        });
                    } else {
                        // Without a connected service, only the local rows are shown and the
                        // refresh is ended.
                        chatAdapter.setMessages(innerMessages);
                        int curPos = innerMessages.size() - oldCount - 1;
                        chatListView.getRefreshableView().setSelection(curPos > 0 ? curPos - 1 : 0);
                        updateHeader(false);
                    }
                } else { // 没数据 什么都不做
                    Log.d(TAG, "refresh onchange no data");
                }
            } else {  // 异常
                // Reached when more rows come back than were asked for. Only a log line is
                // written, and the list and the pull spinner are left as they are.
                Log.d(TAG, "refresh args error");
            }
        }
    }
}
