/*
 * Runs one chat screen. It reads a session entity from the launching intent, builds a presenter
 * and a list adapter, and pages message history from the IM manager into a pull-to-refresh list.
 * The view callbacks showGroupMembers and showMembersUnavailable each start requestGroupInfo,
 * which fetches the group and then calls loadMessagesPage; the page counter advances only after a
 * nonempty page. Incoming messages reach the list through a Handler on the UI thread, while group
 * listeners for joins, kicks, dismissal, bans and profile changes update the title, the adapter's
 * member map and a tip bar on the UI thread. The tip bar keeps a priority order in tipType,
 * tipStates and memberForbidden, and sending builds a local message, shows it at once and then
 * hands it to the presenter.
 */
package com.zenvetia.message.ui.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.LongSparseArray;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.message.R;
import com.zenvetia.message.entity.ChatType;
import com.zenvetia.core.greendao.dao.ChatMessageEntity;
import com.zenvetia.core.greendao.dao.ChatMessageEntityDao;
import com.zenvetia.core.greendao.dao.DaoUtil;
import com.zenvetia.core.greendao.imentity.GroupEntity;
import com.zenvetia.core.greendao.imentity.GroupMemberEntity;
import com.zenvetia.core.greendao.imentity.MessageEntity;
import com.zenvetia.core.greendao.imentity.UserInfoEntity;
import com.zenvetia.message.im.common.IMDBHelper;
import com.zenvetia.message.im.manager.SimpleImManager;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.message.ui.widget.GroupToast;
import com.zenvetia.core.ui.gallery.ImageGalleryActivity;
import com.zenvetia.message.ui.adapter.SunChatAdapter;
import com.zenvetia.message.ui.chat.group.GroupDetailActivity;
import com.zenvetia.core.ui.emoji.EmojiBean;
import com.zenvetia.core.ui.emoji.OSEmojiFilter;
import com.zenvetia.imkitsdk.base.keybord.emoji.SimpleCommonUtils;
import com.zenvetia.message.provider.ChatMessageListProvider;
import com.zenvetia.imkitsdk.base.keybord.SundlandsEmoticonsKeyboard;
import com.zenvetia.imkitsdk.base.keybord.ZenvetiaAddPhotoView;
import com.zenvetia.bbs.user.UserProfileActivity;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.melsanor.internal.imsdk.utils.CollectionUtils;
import com.tencent.wxop.stat.StatService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.FuncLayout;

public class SunChatActivity extends BaseActivity implements SunChatMvpView {

    private static final String TAG = SunChatActivity.class.getSimpleName();

    /**
     * Matches a bracketed emoticon tag at the very end of the text, such as "[smile]" in
     * "hi[smile]". The brackets must enclose at least one Latin letter, digit or CJK character
     * from U+4E00 to U+9FA5, so "[]" or "[a b]" does not match. The delete-key listener uses it to
     * remove a whole tag at once.
     */
    public static final Pattern EMOTICON_TAG_PATTERN = Pattern.compile("\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]$");

    /**
     * Delivers new-message events to the adapter on the thread whose Looper was current when it
     * was built, and initChatData builds it on the UI thread. The activity is held weakly so a
     * queued message does not keep a finished activity alive, and messages that arrive after the
     * activity has been collected are dropped.
     */
    private static class MyHandler extends Handler {

        private WeakReference<SunChatActivity> activityRef;
        /**
         * Fixed at construction; initChatData builds a new handler each time it makes a new
         * adapter, so the two always stay paired.
         */
        private SunChatAdapter adapter;

        public MyHandler(SunChatActivity activity, SunChatAdapter adapter) {
            this.activityRef = new WeakReference<SunChatActivity>(activity);
            this.adapter = adapter;
        }

        @Override
        public void handleMessage(Message msg) {
            SunChatActivity activity = activityRef.get();
            if (activity != null) {
                // Only code 4097, which newMsgReceiveListener sends, is acted on; any other code
                // is ignored.
                switch (msg.what) {

                    case 4097: { // new message received
                        MessageEntity entity = (MessageEntity) msg.obj;
                        adapter.addMessage(entity);
                        break;
                    }

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Launches the chat for the given session entity, which parseIntent reads back under the same
     * "chat_message_entity" key. NEW_TASK lets callers that are not activities start it, and
     * CLEAR_TOP drops activities stacked above an existing instance. When that instance receives
     * the intent, onNewIntent reloads it.
     */
    public static void start(Context context, ChatMessageEntity messageEntity) {
        Intent starter = new Intent(context, SunChatActivity.class);
        starter.putExtra("chat_message_entity", messageEntity);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
    }

    @BindView(R.id.chat_list_view)
    PullToRefreshListView mChatListView;
    @BindView(R.id.chat_sun_ek_bar)
    SundlandsEmoticonsKeyboard mSunEkBar;

    /**
     * These are looked up in initActionBar rather than bound by ButterKnife, so they stay null
     * until it runs, and initListeners must run after it.
     */
    ImageView groupDetailIv;
    TextView titleTv; // Centered title textview.
    ImageView backIv; // Back arrow.


    private SunChatPresenter<SunChatMvpView> presenter; // MVP presenter
    private SunChatAdapter adapter; // ListView adapter

    private ChatMessageEntity chatMessage; // ChatMessage data passed in via intent
    private ChatType chatType = ChatType.SINGLE; // chat type

    /**
     * Created in initChatData. newMsgReceiveListener only posts to it when chatMessage is set, and
     * chatMessage can only be set once parseIntent has succeeded and initChatData has run.
     */
    private MyHandler handler;

    /**
     * Index of the next history page to request. It rises by one only after a nonempty page
     * arrives and is reset to 0 before each full reload, so an empty or failed response makes the
     * next request ask for the same page again.
     */
    private int page = 0;

    /**
     * Passed together with page to both message requests.
     */
    private int pageSize = 10; // 拉取信息的分页设置

    /**
     * Tracks whether the keyboard bar's function panel is open, as reported by
     * funcKeyBoardListener. Several paths reset the panel only when this is true.
     */
    private boolean funcKeyboardShown = false;

    /**
     * Holds the i last passed to showTip. hideTip leaves it unchanged, so after the bar is hidden
     * it still holds the last tip type that was shown.
     */
    private int tipType = 0; // 当前提示类型  0 无  1 禁言  2 全体禁言  3 被移出  4 已解散

    /**
     * showTip(i) sets index i-1, so tip types 1 to 4 map to indexes 0 to 3. The group listeners
     * also clear and set entries directly, and initChatData recreates the array with every entry
     * false.
     */
    private boolean[] tipStates; // 0, 禁言  1, 全体禁言   2, T退群   3, 已解散

    private String groupName; // 记录课程班组名

    /**
     * Written only by setGroupTitle. It is the baseline that join and kick events add to or
     * subtract from: 20 members plus 3 joins gives the title "name(23)" and a new baseline of 23.
     */
    private int groupMemberCount; // 记录组员的初始长度


    /**
     * 解决滑动冲突
     */
    View.OnTouchListener listTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touching the list closes an open function panel. Returning false lets the list still
            // receive the touch and scroll.
            if (funcKeyboardShown)
                mSunEkBar.reset();
            return false;
        }
    };

    /**
     * Keeps the newest message in view while the function panel opens and closes; ALWAYS_SCROLL
     * makes the list follow later additions to the bottom.
     */
    FuncLayout.OnFuncKeyBoardListener funcKeyBoardListener = new FuncLayout.OnFuncKeyBoardListener() {
        @Override
        public void OnFuncPop(int height) {
            funcKeyboardShown = true;
            mChatListView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            scrollToBottom();
        }

        @Override
        public void OnFuncClose() {
            funcKeyboardShown = false;
            mChatListView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            // Jumps to the last row. With 5 rows the selection is 4, and with 0 or 1 rows the
            // expression gives 0, so a negative position is never set.
            mChatListView.getRefreshableView().setSelection(
                    (adapter.getCount() - 1) > 0 ? (adapter.getCount() - 1) : 0);
        }
    };

    EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {
        @Override
        public void onEmoticonClick(Object o, int emoticonType, boolean isDelBtn) {

            // The event is tracked before any check, so every tap is counted, including delete
            // taps and ignored entries.
            StatService.trackCustomEvent(SunChatActivity.this, "message-chat-chooseexpression");

            if (isDelBtn) {
                SimpleCommonUtils.deleteEmojiBackward((EditText) mSunEkBar.getEtChat());
            } else {
                if (o == null) {
                    return;
                }
                // Big-image emoticons insert nothing here. Emoji beans and emoticon entities
                // insert their text at the cursor.
                if (emoticonType == KeyConstant.EMOTICON_CLICK_BIGIMAGE) {
                    if (o instanceof EmoticonEntity) {
                    }
                } else {
                    String content = null;
                    if (o instanceof EmojiBean) {
                        content = ((EmojiBean) o).emoji;
                    } else if (o instanceof EmoticonEntity) {
                        content = ((EmoticonEntity) o).getContent();
                    }

                    // Entries of any other class, and entries with empty text, insert nothing and
                    // are not recorded.
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    // Editable.insert puts the text at the selection start and does not replace a
                    // selected range.
                    int index = mSunEkBar.getEtChat().getSelectionStart();
                    Editable editable = mSunEkBar.getEtChat().getText();
                    editable.insert(index, content);
                    UserActionStatisticUtil.recordAction(SunChatActivity.this,
                            "clickimage", "group_chatpage", content);
                }
            }
        }
    };

    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            StatService.trackCustomEvent(SunChatActivity.this, "message-chat-refresh");

            if (chatType == ChatType.DUTY_TEACHER) {
                StatService.trackCustomEvent(SunChatActivity.this, "v2.6.4IM_teacherchatbox_upload");
            }
            if (chatType == ChatType.TEACHER) {
                StatService.trackCustomEvent(SunChatActivity.this, "v2.6.4IM_banzhuren_lishixiaoxi");
            }
            // NORMAL mode stops the list from jumping to the bottom while older rows are added
            // above.
            mChatListView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
            // The start id is the session's message id, unless the list holds a message with send
            // status 3; then the id of the first such message is used instead. The result is
            // appended, because clearList is false.
            int messageId = chatMessage.getMessageId();
            if (adapter.getCount() > 0) {
                for (MessageEntity messageEntity : adapter.getMessages()) {
                    if (messageEntity.getSendStatus() == 3) {
                        messageId = (int) messageEntity.getMessageId();
                        break;
                    }
                }
            }
            requestGroupInfo(true, messageId, null, false);
        }
    };

    SimpleImManager.OnNewMsgReceiveListener newMsgReceiveListener = new SimpleImManager.OnNewMsgReceiveListener() {
        @Override
        public int onMessageReceived(MessageEntity messageEntity) {
            if (messageEntity != null && chatMessage != null) {
                if (messageEntity.getToImId() == chatMessage.getToUserId()) {
                    Message message = new Message();
                    message.what = 4097;
                    message.obj = messageEntity;
                    handler.sendMessage(message);
                    return messageEntity.getToImId();
                } else {
                    return chatMessage.getToUserId();
                }
            }
            return -1;
        }
    };

    SimpleImManager.NewMembersListener newMembersListener = new SimpleImManager.NewMembersListener() {
        @Override
        public void onNewMembers(final List<GroupMemberEntity> newMembers) {
            // Join events for any group arrive here. The work moves to the UI thread because it
            // touches views and tipStates.
            if (!CollectionUtils.isEmpty(newMembers)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Events that hold no member of this group count 0 and change nothing.
                        int joinedCount = countInThisGroup(newMembers);
                        if (joinedCount == 0) {
                            return;
                        }
                        // 改变标题
                        setGroupTitle(groupName, groupMemberCount + joinedCount);
                        // Looks for the current user among this group's new members. If they had
                        // been kicked (tipStates[2]), the tip is reset: the all-members ban tip
                        // returns if tipStates[1] is set, and otherwise tipType goes to 0 and the
                        // bar hides.
                        for (int i = 0; i < newMembers.size(); i++) {
                            if (newMembers.get(i).getGroupId() != chatMessage.getToUserId()
                                    || newMembers.get(i).getUserImId() != AccountUtils.getIntUserIMId(SunChatActivity.this)) {
                                continue;
                            }
                            // 继续判断全体是否禁言
                            if (tipStates[2]) {
                                if (tipStates[1]) { // 全体禁言复现;
                                    showTip(2, getString(R.string.s_tip_all_member_forbidden));
                                } else {
                                    tipType = 0;
                                    hideTip();
                                }
                            }
                            break;
                        }
                    }
                });
            }
        }
    };

    SimpleImManager.MemberKickedListener memberKickedListener = new SimpleImManager.MemberKickedListener() {
        @Override
        public void onMemberKicked(final List<GroupMemberEntity> kickedMembers) {

            if (!CollectionUtils.isEmpty(kickedMembers)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int kickedCount = countInThisGroup(kickedMembers);
                        if (kickedCount == 0) {
                            return;
                        }
                        // 改变标题
                        setGroupTitle(groupName, groupMemberCount - kickedCount);
                        // The kicked flag is cleared first and set again only if the current user
                        // is among this group's kicked members, so kicks of other members leave it
                        // false.
                        tipStates[2] = false;
                        // 查看是否是在自己移除的列表中
                        for (GroupMemberEntity entity : kickedMembers) {
                            if (entity.getGroupId() == chatMessage.getToUserId()
                                    && entity.getUserImId() == AccountUtils.getIntUserIMId(SunChatActivity.this)) {
                                // The toast appears only while the function panel is open. showTip
                                // then hides the emoticon keyboard and resets the panel.
                                if (funcKeyboardShown) {
                                    GroupToast.showGroupToast(SunChatActivity.this,
                                            getString(R.string.s_tip_removed), 2000,
                                            R.drawable.tishi);
                                }
                                // A personal ban no longer applies once the user is removed, so
                                // its flag and memberForbidden are both dropped before the kicked
                                // tip (type 3) is shown.
                                tipStates[0] = false;
                                memberForbidden = false;
                                tipStates[2] = true;
                                showTip(3, getString(R.string.s_tip_group_member_kicked));
                                break;
                            }
                        }
                    }
                });
            }
        }
    };

    SimpleImManager.GroupDismissedListener groupDismissedListener = new SimpleImManager.GroupDismissedListener() {
        @Override
        public void onGroupDismissed(final GroupEntity groupDismissed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dismissed flag is cleared for every event. It is set again, and the
                    // dismissed tip (type 4) shown, only when the dismissed group's id equals this
                    // chat's id.
                    tipStates[3] = false;
                    if (groupDismissed.getGroupId() == chatMessage.getToUserId()) {
                        tipStates[3] = true;
                        if (funcKeyboardShown) {
                            GroupToast.showGroupToast(SunChatActivity.this,
                                    getString(R.string.s_tip_close), 2000, R.drawable.tishi);
                        }
                        showTip(4, getString(R.string.s_tip_group_dismissed));
                    }
                }
            });
        }
    };

    SimpleImManager.GroupInfoChangedListener groupInfoChangedListener = new SimpleImManager.GroupInfoChangedListener() {
        @Override
        public void onGroupInfoChange(GroupEntity changedGroup) {
            // Null events and events for other groups are dropped before the switch to the UI
            // thread.
            if (changedGroup != null && changedGroup.getGroupId() == chatMessage.getToUserId()) {
                final String newGroupName = changedGroup.getGroupName();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This uses the stored count, which join and kick events keep current.
                        setGroupTitle(newGroupName, groupMemberCount);
                    }
                });
            }
        }
    };

    /** How many of the members belong to this chat's group; events for other groups give 0. */
    private int countInThisGroup(List<GroupMemberEntity> members) {
        // Counts by group id only. With members in groups 7, 7 and 9 and this chat's id 7, the
        // result is 2.
        int count = 0;
        for (GroupMemberEntity member : members) {
            if (member.getGroupId() == chatMessage.getToUserId()) {
                count++;
            }
        }
        return count;
    }

    SimpleImManager.GroupForbiddenListener groupForbiddenListener = new SimpleImManager.GroupForbiddenListener() {
        @Override
        public void onGroupForbidden(final GroupEntity forbiddenGroup) {
            // The group ban flag is cleared and set again on the UI thread, only when the event
            // is for this group.
            if (forbiddenGroup.getGroupId() == chatMessage.getToUserId()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tipStates[1] = false;
                        if (funcKeyboardShown) {
                            GroupToast.showGroupToast(SunChatActivity.this, getString(R.string.s_prohibited),
                                    2000, R.drawable.shanchu);
                        }
                        tipStates[1] = true;
                        // handleFirstTipState takes the group's banned value: 2 shows the
                        // all-members tip, and any other value lifts the ban.
                        handleFirstTipState(forbiddenGroup.getIsBanned());
                    }
                });
            }
        }
    };

    SimpleImManager.MemberForbiddenListener memberForbiddenListener = new SimpleImManager.MemberForbiddenListener() {
        @Override
        public void onMemberForbidden(final GroupMemberEntity forbiddenMember) {
            // The member-ban flag is cleared on the calling thread for every event, even for other
            // members or groups. It is set again on the UI thread only for the current user in
            // this chat.
            tipStates[0] = false;
            if (forbiddenMember.getUserImId() == AccountUtils.getIntUserIMId(SunChatActivity.this) &&
                    forbiddenMember.getGroupId() == chatMessage.getToUserId()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (funcKeyboardShown) {
                            GroupToast.showGroupToast(SunChatActivity.this, getString(R.string.s_student_prohibited),
                                    10000, R.drawable.shanchu);
                        }
                        tipStates[0] = true;
                        // handleSecondTipState treats 2 as banned and any other value as lifted.
                        handleSecondTipState(forbiddenMember.getIsBaned());
                    }
                });
            }
        }
    };

    SimpleImManager.MemberInfoChangedListener memberInfoChangedListener = new SimpleImManager.MemberInfoChangedListener() {
        @Override
        public void onMemberInfoChanged(final List<GroupMemberEntity> changedMembers) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Changed members replace the entries under the same IM id in the adapter's
                    // member map, and the list is then redrawn. The map must already hold at least
                    // one entry, so changes that arrive before showGroupMembers has filled it are
                    // ignored.
                    if (adapter != null && !CollectionUtils.isEmpty(changedMembers)) {
                        LongSparseArray<GroupMemberEntity> members = adapter.getGroupMembers();
                        if (members != null && members.size() >= 1) {
                            for (GroupMemberEntity entity : changedMembers) {
                                members.remove(entity.getUserImId());
                                members.put(entity.getUserImId(), entity);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    };

    SimpleImManager.MemberIdentityUpdateListener memberIdentityUpdateListener = new SimpleImManager.MemberIdentityUpdateListener() {
        @Override
        public void onMemberIdentityUpdate(final GroupMemberEntity entity) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Does the same replacement as memberInfoChangedListener for a single member
                    // whose identity changed.
                    if (adapter != null && entity != null) {
                        LongSparseArray<GroupMemberEntity> members = adapter.getGroupMembers();
                        if (members != null && members.size() >= 1) {
                            members.remove(entity.getUserImId());
                            members.put(entity.getUserImId(), entity);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });

        }
    };

    SimpleImManager.OfflineSessionListener offlineSessionListener = new SimpleImManager.OfflineSessionListener() {
        @Override
        public void onOfflineSessions(List<ChatMessageEntity> offlineSessions) {
            // With a nonempty list, the first session for this chat's id is applied, and a list
            // with no match changes nothing. With an empty or null list, the session is read from
            // the local database instead. updateChatMessage reloads only when the session is
            // newer.
            if (chatMessage != null) {
                if (!CollectionUtils.isEmpty(offlineSessions)) {
                    for (ChatMessageEntity entity : offlineSessions) {
                        if (entity != null && entity.getToUserId() == chatMessage.getToUserId()) {
                            updateChatMessage(entity);
                            break;
                        }
                    }
                } else {
                    ChatMessageEntity offlineSession = IMDBHelper.getSingleSessionFromDB(SunChatActivity.this, chatMessage.getToUserId());
                    if (offlineSession != null) {
                        updateChatMessage(offlineSession);
                    }
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // chat layout xml
        setContentView(R.layout.activity_chat_emotion_inner);

        // ButterKnife needs the content view set first, or it cannot find the bound views.
        ButterKnife.bind(this);

        super.onCreate(savedInstanceState);

        // parseIntent returns true when the intent has no session entity. In that case only the
        // toast appears and nothing else is set up. The order matters: initActionBar builds the
        // keyboard and the action bar views that initListeners uses, and initChatData creates the
        // presenter and the adapter.
        if (!parseIntent()) {
            initActionBar();
            initChatData();
            initListeners();
            if (AccountUtils.shouldShowChatGuide(this)) {
                showGuide();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("Sun", "onNewIntent");
        // The old presenter is detached before setIntent and parseIntent replace the session.
        // initChatData then builds a new presenter, adapter and handler and reloads. initListeners
        // is not called here, so the listeners and group registrations made in onCreate remain.
        if (presenter != null) {
            presenter.onDetach();
        }
        setIntent(intent);
        if (!parseIntent()) {
            initActionBar();
            initChatData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The new-message listener is attached only between onResume and onStop, so messages that
        // arrive outside that window are not added to this list by it.
        SimpleImManager.getInstance().addNewMsgListener(newMsgReceiveListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SimpleImManager.getInstance().removeNewMsgListener(newMsgReceiveListener);
    }

    @Override
    public void onBackPressed() {
        if (chatMessage != null) {
            // Clears this chat's unread count before leaving.
            clearUnread(chatMessage.getToUserId());
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "----------onDestroy----------");
        if (presenter != null) {
            presenter.onDetach();
        }
        super.onDestroy();
    }

    /**
     * Returns true on failure, the reverse of a success flag. Session types are compared with
     * ChatType ordinals, and a value that matches neither SINGLE nor GROUP keeps the previous
     * chatType.
     */
    private boolean parseIntent() {
        chatMessage = getIntent().getParcelableExtra("chat_message_entity");

        if (chatMessage == null) {
            Toast.makeText(this, "进入聊天界面入参为空！！！", Toast.LENGTH_SHORT).show();
            return true;
        }

        if (chatMessage.getSessionType() == ChatType.SINGLE.ordinal()) {
            chatType = ChatType.SINGLE;
        } else if (chatMessage.getSessionType() == ChatType.GROUP.ordinal()) {
            chatType = ChatType.GROUP;
        }

        return false;
    }

    private void initChatData() {
        page = 0; // Reset page
        // Flags are fresh for each session, so tips from a previous intent do not carry over.
        tipStates = new boolean[]{false, false, false, false};
        presenter = new SunChatPresenter<>(this, chatType, chatMessage.getToUserId());
        presenter.onAttach(this);

        showLoading();

        // The adapter and the handler are replaced together. The view callbacks showGroupMembers
        // and showMembersUnavailable each start the first page request, and showGroupStatus sets
        // the ban tips.
        adapter = new SunChatAdapter(this, presenter);
        mChatListView.setAdapter(adapter);

        handler = new MyHandler(this, adapter);
        presenter.loadGroupMembers();
        presenter.loadGroupStatus();

        // When the session's teacher id is 2, or the stored group has status 2, the dismissed tip
        // (type 4) is shown.
        if (chatMessage.getTeacherID() == 2) { // 群状态
            tipStates[3] = true;
            showTip(4, getString(R.string.s_tip_group_dismissed));
        }

        GroupEntity entity = IMDBHelper.getSingleGroupFromDB(this, (long) chatMessage.getToUserId());
        if (entity != null && entity.getGroupStatus() == 2) {
            showTip(4, getString(R.string.s_tip_group_dismissed));
        }
    }

    private void initActionBar() {

        titleTv = (TextView) customActionBar.findViewById(R.id.actionbarTitle);
        backIv = (ImageView) customActionBar.findViewById(R.id.actionbarButtonBack);
        groupDetailIv = (ImageView) customActionBar.findViewById(R.id.headerRightImage);

        String title = "";
        // Only group chats get a title from the nickname and the group detail button. For a single
        // chat the title is empty, so setGroupTitle returns at once and the action bar title is
        // left as it was.
        if (chatType == ChatType.GROUP) {
            title = TextUtils.isEmpty(chatMessage.getToUserNickName()) ? "" : chatMessage.getToUserNickName();

            groupDetailIv.setVisibility(View.VISIBLE);
            groupDetailIv.setImageResource(R.drawable.qunzu_list);
        }

        // A count of 0 shows the bare name until showGroupMembers supplies the real count.
        setGroupTitle(title, 0);

        initKeyboard();
        // Send starts disabled; the text watcher enables it once the input has text.
        disableSend();
    }

    @Override
    protected void setupActionBarListener() {

    }

    private void initListeners() {

        // The back arrow goes through onBackPressed, so the unread count is cleared just as with
        // the hardware back key.
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (funcKeyboardShown) {
                    mSunEkBar.reset();
                    // 延時執行關閉表情欄的動畫
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onBackPressed();
                        }
                    }, 250);
                } else {
                    onBackPressed();
                }
            }
        });

        groupDetailIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionStatisticUtil.recordAction(SunChatActivity.this,
                        "view_groupdetail", "group_chatpage", chatMessage.getToUserId());
                openGroupDetail();
            }
        });

        // 设置ListView解决滑动冲突监听和刷新监听
        mChatListView.getRefreshableView().setOnTouchListener(listTouchListener);
        mChatListView.setOnRefreshListener(refreshListener);

        // 群聊才注册群组通知
        if (chatType == ChatType.GROUP) {
            // Each group listener filters events by this chat's id itself.
            SimpleImManager.getInstance().registerGroupListener(newMembersListener);
            SimpleImManager.getInstance().registerGroupListener(memberKickedListener);
            SimpleImManager.getInstance().registerGroupListener(groupDismissedListener);
            SimpleImManager.getInstance().registerGroupListener(groupInfoChangedListener);
            SimpleImManager.getInstance().registerGroupListener(groupForbiddenListener);
            SimpleImManager.getInstance().registerGroupListener(memberForbiddenListener);
            SimpleImManager.getInstance().registerGroupListener(memberInfoChangedListener);
            SimpleImManager.getInstance().registerGroupListener(memberIdentityUpdateListener);
            SimpleImManager.getInstance().addOfflineSessionListener(offlineSessionListener);
        }
    }

    private void setGroupTitle(String name, int memberCount) {
        // Builds the title from the name and, for group chats, "(count)": ("Math", 12) gives
        // "Math(12)". An empty name returns before anything changes. A count of 0 or less shows
        // the bare name and leaves groupMemberCount unchanged.
        if (TextUtils.isEmpty(name)) return;

        groupName = name;
        String title = name;
        if (chatType == ChatType.GROUP && memberCount > 0) {
            title = title + "(" + memberCount + ")";
            groupMemberCount = memberCount;
        }

        titleTv.setText(title);
    }

    private void initKeyboard() {

        SimpleCommonUtils.addMelsanorFilter(mSunEkBar.getEtChat());
        mSunEkBar.setAdapter(SimpleCommonUtils.createPageSetAdapter(emoticonClickListener));
        mSunEkBar.addOnFuncKeyBoardListener(funcKeyBoardListener);

        // The keyboard bar receives this chat's id.
        mSunEkBar.setGroupId(chatMessage.getToUserId());

        ZenvetiaAddPhotoView photoPage = new ZenvetiaAddPhotoView(this);
        photoPage.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the first grid item starts image picking; other positions do nothing here.
                if (position == 0) { // Call photo page
                    StatService.trackCustomEvent(SunChatActivity.this, "message-chat-choosepicture");

                    UserActionStatisticUtil.recordAction(SunChatActivity.this, "addpicture",
                            "group_chatpage", chatMessage.getToUserId());

                    presenter.pickImages();
                    mSunEkBar.reset();
                }
            }
        });
        mSunEkBar.addFuncView(photoPage);
        mSunEkBar.getEtChat().setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                // When the input grows or shrinks, the list scrolls to the bottom so the last
                // message stays in view.
                scrollToBottom();
            }
        });

        mSunEkBar.getEtChat().addTextChangedListener(new TextWatcher() {
            int beforeLength;
            int currentLength;
            int changeEnd;
            boolean emojiDetected;
            CharSequence emojiSequence;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e(TAG, "before text changed: " + s + "length: " + s.length());
                // beforeLength and changeEnd, captured in the earlier callbacks, let
                // afterTextChanged find where the new chars were inserted.
                beforeLength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeEnd = start + count;
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Send is enabled exactly when the input is nonempty.
                if (s.length() > 0) {
                    mSunEkBar.getBtnSend().setEnabled(true);
                } else {
                    mSunEkBar.getBtnSend().setEnabled(false);
                }

                currentLength = s.length();
                // A growth of exactly two chars is treated as a possible system emoji, which is a
                // surrogate pair in UTF-16. For example, "hi" (2) becoming "hi😀" (4) checks
                // subSequence(2, 4). The two chars are read where they were inserted.
                if ((currentLength - beforeLength) == 2) {
                    emojiSequence = s.subSequence(changeEnd - 2, changeEnd);
                    Log.e(TAG, "emoji char: " + emojiSequence + "length: " + emojiSequence.length());
                    emojiDetected = OSEmojiFilter.getInstance().filter(emojiSequence);

                    // A rejected emoji is removed from where it was inserted, the text is written
                    // back, and the cursor moves to the end. The nested change events shrink the
                    // length or keep it, so the two-char branch does not run again.
                    if (emojiDetected) {
                        showGreeting("抱歉", "暂不支持系统自带的表情，可以先使用尚德表情系列！");
                        s.delete(changeEnd - 2, changeEnd);
                        mSunEkBar.getEtChat().setText(s);
                        mSunEkBar.getEtChat().setSelection(s.length());
                    }
                }
                Log.e(TAG, "after text changed: " + s + "length: " + s.length());
            }
        });

        mSunEkBar.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                UserActionStatisticUtil.recordAction(SunChatActivity.this, "send", "group_chatpage", chatMessage.getToUserId());

                String inputMsg = mSunEkBar.getEtChat().getText().toString();
                // Empty input is ignored.
                if (!TextUtils.isEmpty(inputMsg)) {
                    Log.d(TAG, "input msg:" + inputMsg);

                    MessageEntity message = new MessageEntity();
                    // Set sequenceNum
                    long sequenceNum = System.currentTimeMillis();
                    // The display time and the id come from the same clock reading, so they agree.
                    String sendTime = TimeUtil.getTimeSecond(sequenceNum);
                    String sequeneNumStr = TimeUtil.getTimeId(sequenceNum);
                    // The message id is the whole TimeUtil id string parsed as a long. The local
                    // id is the same string without its first two characters, parsed as an int, so
                    // those remaining digits must fit in an int.
                    message.setMessageId(Long.parseLong(sequeneNumStr));
                    // Set clientMsgId
                    message.setLocalId(Integer.parseInt(sequeneNumStr.substring(2)));
                    // Set userId
                    message.setFromImId(AccountUtils.getIntUserIMId(SunChatActivity.this));
                    // Set session id
                    message.setToImId(chatMessage.getToUserId());
                    // Set content
                    message.setContent(inputMsg);
                    // Set sendTime
                    message.setMessageTime(sendTime);
                    // Set message type: text
                    message.setContentType(1);
                    // Set Chatype
                    message.setMessageType(chatType.ordinal());
                    // Set message status
                    message.setSendStatus(1);

                    // Clear the content
                    mSunEkBar.getEtChat().setText("");
                    mSunEkBar.getBtnSend().setEnabled(false);

                    // Append this msg to list layout
                    adapter.addMessage(message);

                    // Hand this msg to the presenter
                    presenter.sendMessage(message);
                }
            }
        });

        mSunEkBar.getEtChat().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean matched = false;
                // When nothing is selected and the cursor sits right after an emoticon tag, one
                // delete press removes the whole tag. For "hi[smile]" with the cursor at 9, the
                // match runs from 2 to 9, seven deletes are sent, and returning true consumes the
                // original press. Otherwise false lets the field delete a single char. Only
                // ACTION_DOWN acts.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    int pos = mSunEkBar.getEtChat().getSelectionStart();
                    if (pos == mSunEkBar.getEtChat().getSelectionEnd()) {
                        String text = mSunEkBar.getEtChat().getText().toString().substring(0, pos);
                        Matcher matcher = matchEmoticonTag(text);
                        if (matcher.find()) {
                            int start = matcher.start();
                            int count = matcher.end() - start;
                            for (int i = 0; i < count; i++) {
                                mSunEkBar.getEtChat().onKeyDown(KeyEvent.KEYCODE_DEL, event);
                            }
                            matched = true;
                        }
                    }
                }
                return matched;
            }
        });
    }

    private void disableSend() {
        mSunEkBar.getBtnSend().setEnabled(false);
    }

    // 新消息时刷新
    private void updateChatMessage(ChatMessageEntity offlineSession) {

        // Only a session with a larger message id replaces the current one. The reload then starts
        // from page 0, uses the new session's message id and send time, and clears the list once
        // the first page arrives.
        if (this.chatMessage.getMessageId() < offlineSession.getMessageId()) {

            this.chatMessage = offlineSession;

            page = 0;

            requestGroupInfo(false, 0, null, true);
        }
    }

    private void requestGroupInfo(final boolean useGivenId, final int startId, final String time,
                                  final boolean clearList) {
        // The group is fetched first because the message request depends on its only-teacher flag
        // and its creator id. The chat's toUserId is used as the group id.
        final int groupId = chatMessage.getToUserId();
        // useGivenId picks startId; otherwise the session's message id is used.
        final int messageId = useGivenId ? startId : chatMessage.getMessageId();
        String sendTime = chatMessage.getSendTime();

        // The time falls back in order: first the time argument (applied in onSuccess), then the
        // session's send time, then the current time.
        if (TextUtils.isEmpty(sendTime)) {
            sendTime = TimeUtil.getTimeSecond(System.currentTimeMillis());
        }

        final String timeTmp = sendTime;

        // 请求IM群组数据
        SimpleImManager.getInstance().requestGroupInfo(groupId, new SimpleImManager.RequestGroupInfoCallback() {
            @Override
            public void onSuccess(GroupEntity groupEntity) {

                // A null group ends the loading state without requesting any messages.
                if (groupEntity == null) {
                    hideLoading();
                    return;
                }

                loadMessagesPage(groupEntity, groupId, messageId,
                        TextUtils.isEmpty(time) ? timeTmp : time, clearList);
            }

            @Override
            public void onFailure(int resultCode, String desc) {
                hideLoading();
            }
        });
    }

    private void loadMessagesPage(GroupEntity groupEntity, final int groupId,
                                  final int messageId, final String time, final boolean clearList) {

        // Groups that show only the teacher need the extended request, which keeps the creator's
        // and the user's own messages. All other groups use the plain request.
        if (groupEntity.getOnlyShowTeacher() == 1) { // 只看老师
            SimpleImManager.getInstance().requestMessagesExtended(groupId, groupEntity.getCreatorImId(), messageId,
                    time, page, pageSize, new SimpleImManager.RequestMessageCallback() {
                        @Override
                        public void onSuccess(List<MessageEntity> newMsgList) {
                            // Loading and the pull-to-refresh indicator are cleared on every
                            // outcome, in both branches.
                            hideLoading();
                            finishRefresh();
                            // For a nonempty page: the list is cleared first when clearList is
                            // set, the messages are added, position size-1 is selected (9 for ten
                            // messages), and page advances, so page 0 with pageSize 10 moves to
                            // page 1. An empty page leaves both the list and page untouched. The
                            // other branch does the same.
                            if (!CollectionUtils.isEmpty(newMsgList)) {
                                if (clearList) {
                                    adapter.clearMessages();
                                }
                                adapter.addMessages(newMsgList);
                                mChatListView.getRefreshableView().setSelection(newMsgList.size() - 1);
                                page++;
                            }
                        }

                        @Override
                        public void onFailure(int resultCode, String desc) {
                            hideLoading();
                            finishRefresh();
                            Log.d(TAG, desc);
                        }
                    });
        } else {
            SimpleImManager.getInstance().requestMessages(groupId, messageId, time, page, pageSize, new SimpleImManager.RequestMessageCallback() {
                @Override
                public void onSuccess(List<MessageEntity> newMsgList) {
                    hideLoading();
                    finishRefresh();
                    if (!CollectionUtils.isEmpty(newMsgList)) {
                        if (clearList) {
                            adapter.clearMessages();
                        }
                        adapter.addMessages(newMsgList);
                        mChatListView.getRefreshableView().setSelection(newMsgList.size() - 1);
                        page++;
                    }
                }

                @Override
                public void onFailure(int resultCode, String desc) {
                    hideLoading();
                    finishRefresh();
                }
            });
        }
    }

    private void finishRefresh() {
        // onRefreshComplete is called only while a refresh is running, because the initial page
        // loads also pass through here.
        if (mChatListView.isRefreshing()) {
            mChatListView.onRefreshComplete();
        }
    }

    /**
     * Keeps the message list at its bottom after the layout has changed
     * (soft keyboard, function panel or input size).
     */
    private void scrollToBottom() {
        // The layout request comes first, and the selection is posted so that it runs on a later
        // pass of the UI message loop rather than during the current event.
        mChatListView.requestLayout();
        mChatListView.post(new Runnable() {
            @Override
            public void run() {
                mChatListView.getRefreshableView().setSelection(mChatListView.getBottom());
            }
        });
    }

    public Matcher matchEmoticonTag(CharSequence text) {
        // Uses the shared pattern, so only a tag that ends exactly at the end of the text matches.
        return EMOTICON_TAG_PATTERN.matcher(text);
    }

    public void openGroupDetail() {
        // 8738 is the request code that onActivityResult checks for this screen.
        GroupDetailActivity.start(this, chatMessage.getToUserId(), 8738);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 8738) {

                // Only a change to the only-teacher setting forces a reload. The list is cleared
                // here and page is reset, then the first page is requested from the session's
                // message id with the current time. clearList is false because the list is already
                // empty.
                if (data.getBooleanExtra("JustShowTeacherChanged", false)) {

                    adapter.clearMessages();

                    page = 0;

                    requestGroupInfo(false, 0, TimeUtil.getTimeSecond(System.currentTimeMillis()), false);
                }
            }
        }
    }

    @Override
    public void openUserInfoActivity(int imId) {
        UserActionStatisticUtil.recordAction(this, "clickavatar", "group_chatpage", imId);

        // Each avatar tap is recorded before the profile opens.
        startActivity(UserProfileActivity.newIntent(this, imId));
    }

    @Override
    public void openImageGalleryActivity(ArrayList<String> imagePaths, int clickIndex) {
        startActivity(ImageGalleryActivity.newIntent(SunChatActivity.this, imagePaths, clickIndex));
    }

    @Override
    public void showGreeting(String title, String content) {
        // A plain information dialog with a single dismiss button; the emoji filter in the text
        // watcher also uses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onMessageSent(final MessageEntity resultMessage) {
        // The adapter is changed on the UI thread whatever thread reports the result.
        // onMessageSent updates the sent message in place, updateMessage swaps an old entity for a
        // new one, and addMessage appends.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.updateMessage(resultMessage);
            }
        });
    }

    @Override
    public void updateMessage(final MessageEntity oldMessage, final MessageEntity newMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.replaceMessage(oldMessage, newMessage);
            }
        });
    }

    @Override
    public void addMessage(final MessageEntity message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.addMessage(message);
            }
        });
    }

    @Override
    public void showGroupMembers(List<GroupMemberEntity> members, LongSparseArray<UserInfoEntity> userInfos) {
        // Presence is checked first, so a missing current user shows the kicked tip. The title
        // then uses the list size as the member count.
        checkMemberPresence(members);
        setGroupTitle(TextUtils.isEmpty(chatMessage.getToUserNickName()) ? "" : chatMessage.getToUserNickName(), members.size());

        // The map is keyed by IM id, so when an id repeats, the last entry wins.
        LongSparseArray<GroupMemberEntity> membersMap = new LongSparseArray<>();
        for (GroupMemberEntity members_ : members) {
            membersMap.put(members_.getUserImId(), members_);
        }
        adapter.setMemberInfos(membersMap, userInfos);

        // Request whole message page when members have been requested.
        requestGroupInfo(false, 0, null, false);
    }

    @Override
    public void showMembersUnavailable() {
        // Missing member data still loads the first page, only without member info or a count in
        // the title.
        requestGroupInfo(false, 0, null, false);
    }

    private void checkMemberPresence(List<GroupMemberEntity> members) {

        // An empty or null list shows nothing. Otherwise the kicked tip (type 3) appears when the
        // current IM id is not in the list.
        if (!CollectionUtils.isEmpty(members)) {
            int userId = AccountUtils.getIntUserIMId(this);
            boolean memberPresent = false;
            for (GroupMemberEntity member : members) {
                if (member.getUserImId() == userId) {
                    memberPresent = true;
                    break;
                }
            }
            if (!memberPresent) {
                showTip(3, getString(R.string.s_tip_group_member_kicked));
            }
        }
    }

    @BindView(R.id.show_tip_guide_rl)
    RelativeLayout guideRl;
    @BindView(R.id.show_tip_guide_iv)
    ImageView guideTipIv;

    public void showGuide() {
        // The guide flag is cleared at once, so the guide shows only the first time, even if it is
        // never tapped. The group detail icon is hidden while the overlay is visible and shown
        // again on tap.
        AccountUtils.setShowChatGuide(this, false);
        guideRl.setVisibility(View.VISIBLE);
        groupDetailIv.setVisibility(View.GONE);
        mSunEkBar.getEmotionKbLayout().setBackgroundColor(ContextCompat.getColor(this, R.color.toast_bg));
        guideTipIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideRl.setVisibility(View.GONE);
                mSunEkBar.getEmotionKbLayout().setBackgroundColor(ContextCompat.getColor(SunChatActivity.this, R.color.white));
                groupDetailIv.setVisibility(View.VISIBLE);
            }
        });
    }

    @BindView(R.id.tip_tv)
    TextView messageTipsTv;

    @Override
    public void showGroupStatus(int change, int status) {
        // Change 2 carries the group-wide ban and change 1 the user's own ban, the same split the
        // two ban listeners use. Any other value is ignored.
        switch (change) {
            case 2:
                handleFirstTipState(status);
                break;
            case 1:
                handleSecondTipState(status);
                break;
            default:
                break;
        }
    }

    /**
     * Set when a personal ban waits behind a higher tip, so lifting the group ban can fall back to
     * the personal ban tip. It is cleared when the personal ban is lifted or when the user is
     * kicked.
     */
    private boolean memberForbidden = false; // 记录是否是禁言状态下开关的全体禁言

    private void handleFirstTipState(int status) {
        // Status 2 always shows tip 2 and records a personal ban if tip 1 was current. On lift,
        // kicked and dismissed tips stay; otherwise tip 1 returns if memberForbidden is set, or
        // the bar hides. For example, tip 1 then a group ban gives memberForbidden true and tip 2,
        // and lifting the ban brings tip 1 back.
        if (status == 2) { // 禁言
            if (tipType == 1) {
                memberForbidden = true;
            }
            int temp = 2;
            showTip(temp, getString(R.string.s_tip_all_member_forbidden));
        } else { // 解禁
            // Kicked and dismissed tips outrank both bans and stay.
            if (tipType >= 3) {
                return;
            }
            if (memberForbidden) {
                int temp = 1;
                showTip(temp, getString(R.string.s_tip_teacher_student_forbidden));
            } else {
                hideTip();
            }
        }
    }

    private void handleSecondTipState(int status) {
        // When tip 2 or higher is current, status 2 only records memberForbidden and the higher
        // tip stays; otherwise tip 1 is shown. Lifting clears the flag and hides the bar only when
        // tipType is 0 or 1, so all-ban, kicked and dismissed tips stay.
        if (status == 2) { // 禁言
            if (tipType >= 2) {
                memberForbidden = true;
            } else {
                int temp = 1;
                showTip(temp, getString(R.string.s_tip_teacher_student_forbidden));
            }
        } else { // 解禁
            memberForbidden = false;
            if (tipType <= 1) {
                hideTip();
            }
        }
    }


    public void showTip(int i, String content) {
        // i must be from 1 to 4, because i-1 indexes tipStates and 0 would throw. Every tip hides
        // the emoticon keyboard and replaces whatever tip was shown.
        hideEmotionKeyboard();
        messageTipsTv.setVisibility(View.VISIBLE);
        messageTipsTv.setText(content);
        tipType = i;
        tipStates[i - 1] = true;
    }

    /**
     * 隐藏禁言tip
     */
    public void hideTip() {
        // Hides the bar and brings back the emoticon keyboard; tipType and tipStates keep their
        // values.
        showEmotionKeyboard();
        messageTipsTv.setVisibility(View.GONE);
    }

    @Override
    public void onError(String message) {
        super.onError(message);
        showToast(message);
    }

    private void showEmotionKeyboard() {
        mSunEkBar.getEmotionKbLayout().setVisibility(View.VISIBLE);
    }

    private void hideEmotionKeyboard() {
        // An open function panel is reset first, and then the emoticon layout is hidden.
        if (funcKeyboardShown) {
            mSunEkBar.reset();
        }
        mSunEkBar.getEmotionKbLayout().setVisibility(View.GONE);
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void clearUnread(int senderId) {
        // Ids of 0 or less are skipped. greenDAO's unique() expects at most one session row for
        // the id. The count of 0 is written back, and the session list content URI is notified so
        // that its observers reload.
        if (senderId > 0) {
            ChatMessageEntity sessionEntity = DaoUtil.getDaoSession(this).getChatMessageEntityDao().queryBuilder()
                    .where(ChatMessageEntityDao.Properties.ToUserId.eq(senderId)).unique();
            if (sessionEntity != null) {
                sessionEntity.setMessageCount(0);
                DaoUtil.getDaoSession(this).getChatMessageEntityDao().update(sessionEntity);

                getContentResolver().notifyChange(ChatMessageListProvider.CONTENT_URI, null);
            }
        }
    }
}
