/*
 * Runs one chat session's screen: it loads pages of messages from the local database, falls back
 * to pulling them from the server, and pushes them to the view. Both paths share the two cursor
 * fields backwardMsgId and forwardMsgId. Each load path merges pending temporary messages when
 * asked, sorts by create time and inserts time-line separator rows before handing the list to the
 * view. onAttach must run before any loading because it creates the DAO and registers on EventBus;
 * onDetach undoes both. The @Subscribe handlers drop events for other sessions and forward new,
 * synced, read, revoked and group-membership events to the view. Drafts, read acks, image preview,
 * revokes and sending through ImMsgSender are handled here as well.
 */
package com.zenvetia.imkitsdk.base.chat;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.zenvetia.imkitsdk.R;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.imkitsdk.base.utils.ImUtil;
import com.zenvetia.imkitsdk.base.utils.NetworkUtil;
import com.zenvetia.imkitsdk.base.utils.ThreadHelper;
import com.zenvetia.imkitsdk.base.utils.ToastUtils;
import com.zenvetia.new_im.ImManager;
import com.zenvetia.new_im.db.DefaultImDao;
import com.zenvetia.new_im.db.Draft;
import com.zenvetia.new_im.db.Emoji;
import com.zenvetia.new_im.db.Message;
import com.zenvetia.new_im.db.Session;
import com.zenvetia.new_im.db.TmpMessage;
import com.zenvetia.new_im.entity.ImViewModelMsgType;
import com.zenvetia.new_im.utils.IMTimeUtil;
import com.zenvetia.new_im.websocket.ImPacketListener;
import com.zenvetia.new_im.websocket.JsonParser;
import com.zenvetia.new_im.websocket.packet.ImGroupMsgDataReadAckResponsePacket;
import com.zenvetia.new_im.websocket.packet.ImGroupMsgDataReadNotifyPacket;
import com.zenvetia.new_im.websocket.packet.ImGroupSyncMsgPacket;
import com.zenvetia.new_im.websocket.packet.ImInviteGroupMemberNotifyPacket;
import com.zenvetia.new_im.websocket.packet.ImModifyGroupInfoNotify;
import com.zenvetia.new_im.websocket.packet.ImMsgDataViewModel;
import com.zenvetia.new_im.websocket.packet.ImMsgReadAckResPacket;
import com.zenvetia.new_im.websocket.packet.ImMsgReadNotify;
import com.zenvetia.new_im.websocket.packet.ImPullMsgRecordResPacket;
import com.zenvetia.new_im.websocket.packet.ImQueryGroupManagerResPacket;
import com.zenvetia.new_im.websocket.packet.ImQuerySessionBasicInfoResPacket;
import com.zenvetia.new_im.websocket.packet.ImRemoveGroupMemberNotifyPacket;
import com.zenvetia.new_im.websocket.packet.ImSyncMsgPacket;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.zenvetia.new_im.websocket.packet.ImSessionType;

/**
 * Presenter bound to a view of type V; many callers need the view to also be a Context, and in one
 * case an Activity, because getMvpView() is cast to those types.
 */
public class ImChatPresenter<V extends ImChatContract.View> extends BaseMvpPresenter<V> implements ImChatContract.Presenter{

    /**
     * One page for both local queries and server pulls. A forward server pull that returns fewer
     * than this many messages makes the view hear onLoadMsgComplete.
     */
    public static final int MSG_PAGE_SIZE = 30;
    /**
     * 10 * 60 * 1000 = 600000 ms, so ten minutes. addTimeLines inserts a separator only when a
     * message is more than this far past the last separator.
     */
    public static final long TIME_LINE_GAP_MS = 10 * 60 * 1000;
    /**
     * Instance obtained from ImMsgSender.getInstance; the view is added to it in onAttach and
     * removed in onDetach.
     */
    public final ImMsgSender msgSender;
    public final long sessionId;
    public final int sessionType;
    /**
     * Zero until onAttach reads it from AccountUtils. It is compared with sender ids to tell the
     * user's own messages from others.
     */
    public long selfImId;
    /**
     * Id of the newest message not yet loaded on the older side. Integer.MAX_VALUE means no
     * position yet, which loadMessagesFromDb accepts without an id match. At 0 or below,
     * loadOlderMessages reports that there is no more history.
     */
    public int backwardMsgId = Integer.MAX_VALUE;
    /**
     * Id of the next message expected on the newer side; it starts at 0 unless setCursor is
     * called.
     */
    public int forwardMsgId;
    /**
     * Only read when useCache is true, where loadInitialMessages feeds it to setCursor.
     */
    public int startMsgId;
    public Context context;
    /**
     * Created in onAttach unless already set. Several methods use it without a null check, so they
     * need onAttach to have run first.
     */
    public DefaultImDao imDao;
    public FloatMenuItemFactory floatMenuFactory;
    /**
     * True opens the session at startMsgId. False loads from the newest end. reloadMessages clears
     * it, and pullMessageRecord reads it to pick the cursor it sends.
     */
    public boolean useCache;
    public InterfaceManager.IuploadRes uploadCallback;
    public InterfaceManager interfaceManager;
    public InterfaceManager.EmojiOperate emojiOperate;

    /**
     * Must be set before detach, openUserProfile or getEmoji, which dereference this field
     * directly.
     */
    public void setInterfaceManager(InterfaceManager interfaceManager) {
        this.interfaceManager = interfaceManager;
    }

    /**
     * Only stores arguments and grabs the shared sender; no database or network work starts until
     * onAttach and loadInitialMessages.
     */
    public ImChatPresenter(Context context, long sessionId, int sessionType, boolean useCache, int startMsgId, InterfaceManager.IuploadRes uploadCall, InterfaceManager.EmojiOperate emojiOperate) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.useCache = useCache;
        this.startMsgId = startMsgId;
        this.context = context;
        this.msgSender = ImMsgSender.getInstance(context);
        this.uploadCallback = uploadCall;
        this.emojiOperate = emojiOperate;
    }

    @Override
    public void onAttach(V view) {
        super.onAttach(view);
        // Lets the @Subscribe methods below receive events; it is paired with the unregister call
        // at the end of onDetach.
        EventBus.getDefault().register(this);
        // Read before the DAO is built because the DAO is constructed with this id.
        selfImId = AccountUtils.getEhrIMId(context);
        if (imDao == null) {
            // The view is cast to Context here, so the attached view must be one.
            imDao = new DefaultImDao((Context) getMvpView(), selfImId);
        }
        // Rebuilt on every attach; queryGroupManagers later fills in this user's manager data if
        // the session is a group.
        floatMenuFactory = new FloatMenuItemFactory(this, imDao);
        msgSender.addView(view);
    }

    @Override
    public void onDetach() {
        // Undoes the addView from onAttach.
        msgSender.removeView(getMvpView());
        super.onDetach();
        // The unread-count reset is queued through ThreadHelper instead of running inline. The
        // null check sits inside the runnable because it runs later.
        ThreadHelper.runOnHandlerThread(new Runnable() {
            @Override
            public void run() {
                if (imDao != null) {
                    try {
                        imDao.clearSessionUnReadNum(sessionId);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        EventBus.getDefault().unregister(this);
    }

    /**
     * In cache mode, the cursors are positioned at startMsgId and a newer page is read from the
     * database, with the server as fallback. For example, startMsgId 120 sets backwardMsgId 119
     * and forwardMsgId 120. Otherwise the database page from the current backward cursor is shown
     * and a server pull always follows, plus an unread-@ check.
     */
    public void loadInitialMessages() {
        if (useCache) {
            setCursor(startMsgId);
            // A successful local load returns here, so in that case queryGroupManagers is not
            // reached.
            if (loadMessagesFromDb(true, false)) {
                return;
            }
            pullMessageRecord(true, false);
        } else {
            // Both run regardless of the local result. With useCache false and clearUnread true,
            // pullMessageRecord sends -1 rather than a message id as its cursor.
            loadMessagesFromDb(true, true);
            pullMessageRecord(true, true);
            queryUnReadAtMsg();
        }
        queryGroupManagers();
    }

    /**
     * Returns null when the DAO is not set yet, the query fails, or no draft exists for this
     * session.
     */
    public Draft getDraft() {
        Draft draft = null;
        if (imDao != null) {
            try {
                draft = imDao.getDraftById(sessionId);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return draft;
    }

    /**
     * 0 is what callers get when no draft is stored; setKeyboardType relies on the same default.
     */
    public int getKeyboardType() {
        Draft draft = getDraft();
        if (draft != null) {
            return draft.getKeyboardType();
        } else {
            return 0;
        }
    }

    /**
     * Skips the write when the value is unchanged, or when no draft exists and the requested type
     * is 0, which getKeyboardType already reports. Otherwise it updates the stored draft or
     * creates one for this session.
     */
    public void setKeyboardType(int keyboardType) {
        if (imDao != null) {
            Draft draft = getDraft();
            if (draft != null && draft.getKeyboardType() == keyboardType) {
                return;
            } else if (draft == null) {
                if (keyboardType == 0) {
                    return;
                }
                draft = new Draft();
                draft.setSessionId(sessionId);
                draft.setSessionType(sessionType);
                draft.setKeyboardType(keyboardType);
            } else {
                draft.setKeyboardType(keyboardType);
            }

            try {
                imDao.createOrUpdateDraft(draft);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only for group sessions: finds this user's entry among the session's managers and hands it
     * to the float-menu factory. A failure or timeout leaves the factory without manager data.
     */
    private void queryGroupManagers() {
        if (sessionType == ImSessionType.TYPE_GROUP_CHAT) {
            ImManager.getInstance().queryGroupManager(sessionId,
                    new ImPacketListener<ImQueryGroupManagerResPacket.QueryGroupManagerResBean>() {
                        @Override
                        public void onSuccess(ImQueryGroupManagerResPacket.QueryGroupManagerResBean packet) {
                            // A non-zero result code is treated as failure and ignored.
                            if (packet == null || packet.getResultCode() != 0) {
                                return;
                            }
                            Map<Long, List<ImQueryGroupManagerResPacket.GroupManagerMapBean>> groupManagerMap = packet.getGroupManagerMap();
                            if (groupManagerMap == null) {
                                return;
                            }
                            // The response map is keyed by session id, so only this session's list
                            // is used.
                            List<ImQueryGroupManagerResPacket.GroupManagerMapBean> groupManagers = groupManagerMap.get(sessionId);
                            if (groupManagers != null && floatMenuFactory != null) {
                                for (ImQueryGroupManagerResPacket.GroupManagerMapBean mapBean : groupManagers) {
                                    long imid = mapBean.getImid();
                                    // Only the first entry matching selfImId is applied.
                                    if (imid == selfImId) {
                                        floatMenuFactory.setGroupManagerMap(mapBean);
                                        break;
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailed(String error) {
                        }

                        @Override
                        public void onTimeOut(String error) {
                        }
                    });
        }
    }

    /**
     * Non-single sessions only. Online, it asks the server which @ messages are unread; offline or
     * on a failed request, it falls back to the session row stored locally. A timeout does
     * nothing.
     */
    private void queryUnReadAtMsg() {
        if (sessionType == ImSessionType.TYPE_SINGLE_CHAT) {
            return;
        }
        if (NetworkUtil.isNetworkAvailable(context)) {
            List<Long> sessionIds = new ArrayList<>(1);
            sessionIds.add(sessionId);
            ImManager.getInstance().querySessionBasicInfo(new ImPacketListener<ImQuerySessionBasicInfoResPacket.QuerySessionBasicInfoResBean>() {
                @Override
                public void onSuccess(ImQuerySessionBasicInfoResPacket.QuerySessionBasicInfoResBean packet) {
                    if (packet == null || packet.getResultCode() != 0) {
                        return;
                    }
                    Map<Long, ImQuerySessionBasicInfoResPacket.QuerySessionBasicInfoResBean.SessionBasicInfoMapBean> sessionBasicInfoMap = packet.getSessionBasicInfoMap();
                    if (sessionBasicInfoMap == null) {
                        return;
                    }
                    ImQuerySessionBasicInfoResPacket.QuerySessionBasicInfoResBean.SessionBasicInfoMapBean sessionBasicInfo = sessionBasicInfoMap.get(sessionId);
                    if (sessionBasicInfo == null) {
                        return;
                    }
                    List<Integer> unReadAtMsgList = sessionBasicInfo.getUnReadAtMsgIdList();
                    if (unReadAtMsgList == null || unReadAtMsgList.isEmpty()) {
                        return;
                    }
                    // Only the first unread @ id is reported to the view.
                    int unReadAtMsgId = unReadAtMsgList.get(0);
                    if (imDao == null) {
                        return;
                    }
                    try {
                        if (isViewAttached()) {
                            Message message = imDao.getMessageById(sessionId, unReadAtMsgId);
                            // Reports true when the message is stored locally and was sent by
                            // someone else. Reports false when it is not stored locally. A locally
                            // stored message sent by this user produces no callback.
                            if (message != null && message.getSenderId() != imDao.getImId()) {
                                getMvpView().onCheckedUnReadAtMsg(unReadAtMsgId, true);
                            } else if (message == null) {
                                getMvpView().onCheckedUnReadAtMsg(unReadAtMsgId, false);
                            }
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(String error) {
                    checkUnReadAtMsg();
                }

                @Override
                public void onTimeOut(String error) {
                }
            }, null, sessionIds, true);
        } else {
            checkUnReadAtMsg();
        }
    }

    /**
     * Local fallback. It uses the session's firstUnReadGroupAtMsgId, where a value of 0 or below
     * means none. Unlike the server path, it only reports the found-locally case, so a missing
     * message produces no callback.
     */
    private void checkUnReadAtMsg() {
        if (imDao != null) {
            try {
                Session session = imDao.getSessionById(sessionId);
                if (session == null) {
                    return;
                }
                int firstUnReadGroupAtMsgId = session.getFirstUnReadGroupAtMsgId();
                if (firstUnReadGroupAtMsgId > 0) {
                    Message message = imDao.getMessageById(sessionId, firstUnReadGroupAtMsgId);
                    if (message != null && message.getSenderId() != imDao.getImId() && isViewAttached()) {
                        getMvpView().onCheckedUnReadAtMsg(firstUnReadGroupAtMsgId, true);
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Switches to non-cache mode for good. The local load starts from the current backwardMsgId,
     * and the server pull sends -1 as its cursor because useCache is now false.
     */
    public void reloadMessages() {
        useCache = false;
        loadMessagesFromDb(true, true);
        pullMessageRecord(true, true);
    }

    /**
     * The backward cursor sits one below the start so the start message is loaded only by the
     * forward path. For example, 120 gives backward 119 and forward 120.
     */
    public void setCursor(int startMsgId) {
        this.backwardMsgId = startMsgId - 1;
        this.forwardMsgId = startMsgId;
    }

    /**
     * Loads the next older page (before = true). When the view is null, the end-of-history check
     * is skipped and loading continues.
     */
    @Override
    public void loadOlderMessages() {
        // backwardMsgId drops to 0 or below only after a page whose last id was 1 or less, since
        // loads set it to that id minus 1.
        if (backwardMsgId <= 0 && getMvpView() != null) {
            getMvpView().onNoMoreMsg();
            return;
        }
        // The local page is tried first; the server is used only when no contiguous local page
        // starting at the cursor exists.
        if (!loadMessagesFromDb(false, true)) {
            pullMessageRecord(false, true);
        }
    }

    @Override
    public void clearUnread() {
        // Loads the next newer page from forwardMsgId, local first and then server. clearUnread is
        // passed as false here, so pending temporary messages are not merged.
        if (!loadMessagesFromDb(false, false)) {
            pullMessageRecord(false, false);
        }
    }

    @Override
    public void detach() {
        // Only asks the interface manager to fetch the department name for this session; it does
        // not detach the view.
        interfaceManager.fetchDeptName(sessionId);
    }

    /**
     * Rewrites the list in place and expects it already sorted by create time. lastTs starts at 0,
     * so the first message gets a separator for any createTime above 600000. lastTs moves only
     * when a separator is added, so the gap is measured from the last separator, not from the
     * previous message. For example, messages at 0, 6 and 12 minutes past an epoch-based time get
     * separators before the first and the third, because 12 minus 0 is more than 10.
     */
    private void addTimeLines(List<ImMsgDataViewModel> viewModels) {
        IMTimeUtil timeUtil = new IMTimeUtil();
        long lastTs = 0;
        // Items are collected in a side list and copied back afterwards, so the list being
        // iterated is never changed during the loop.
        List<ImMsgDataViewModel> container = new LinkedList<>();
        for (ListIterator<ImMsgDataViewModel> iterator = viewModels.listIterator(); iterator.hasNext();) {
            ImMsgDataViewModel viewModel = iterator.next();
            long ts = viewModel.getCreateTime();
            if (ts - lastTs > TIME_LINE_GAP_MS) {
                ImMsgDataViewModel timeLine = new ImMsgDataViewModel();
                timeLine.setItemType(ImViewModelMsgType.TIME_LINE);
                timeLine.setCreateTime(viewModel.getCreateTime());
                lastTs = viewModel.getCreateTime();
                timeLine.setMsgContent(timeUtil.getTimeLineContent(lastTs));
                timeLine.setSessionType(viewModel.getSessionType());
                container.add(timeLine);
                container.add(viewModel);
            } else {
                container.add(viewModel);
            }
        }
        viewModels.clear();
        viewModels.addAll(container);
    }
    // 从数据库中加载消息历史
    private boolean loadMessagesFromDb(boolean clearUnread, boolean before) {
        int cursorId = 0;
        if (before) {
            cursorId = backwardMsgId;
        } else {
            cursorId = forwardMsgId;
        }
        try {
            List<Message> messages = null;
            if (clearUnread) {
                if (before) {
                    messages = imDao.getMessageList(sessionId, sessionType, backwardMsgId, MSG_PAGE_SIZE);
                } else {
                    messages = imDao.getLoadMessageList(sessionId, sessionType, cursorId, MSG_PAGE_SIZE);
                }
            } else {
                if (before) {
                    messages = imDao.getSerialMessageList(sessionId, sessionType, backwardMsgId, MSG_PAGE_SIZE);
                } else {
                    messages = imDao.getLoadMessageList(sessionId, sessionType, cursorId, MSG_PAGE_SIZE);
                }
            }
            if (messages == null) {
                return false;
            }
            if (before) {
                // For older pages, the first element must carry the cursor id and the cursor then
                // moves to the last element's id minus 1, so the code expects ids descending. For
                // example, cursor 119 with page 119..90 becomes 89.
                boolean hasSameMaxId = messages.size() > 0 && messages.get(0).getMsgId() == this.backwardMsgId;
                // With no position yet (MAX_VALUE), any first id is accepted, but the page must
                // still be contiguous.
                if (this.backwardMsgId == Integer.MAX_VALUE || hasSameMaxId) {
                    if (!isContinuousRange(messages)) {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                // For newer pages, the first element must equal forwardMsgId and the cursor moves
                // to the last id plus 1. For example, cursor 120 with page 120..149 becomes 150.
                boolean hasSameMinId = messages.size() > 0 && messages.get(0).getMsgId() == forwardMsgId;
                if (hasSameMinId) {
                    if (!isContinuousRange(messages)) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            // The view is cast to Context for the conversion, so this needs an attached view.
            List<ImMsgDataViewModel> viewModels = ImMsgDataViewModel.convertMessageToViewModel((Context) getMvpView(), messages, selfImId);
            // Pending temporary messages are merged only on clearUnread loads, which are the
            // initial and reload paths.
            if (clearUnread) {
                List<TmpMessage> tmpMessageList = imDao.getTmpMessageList(sessionId, sessionType);
                List<ImMsgDataViewModel> tmpViewModels = ImMsgDataViewModel.convertTmpMessageToViewModel((Context) getMvpView(), tmpMessageList);
                viewModels.addAll(tmpViewModels);
            }
            // Sorting is required because temporary messages are appended at the end, and
            // addTimeLines assumes chronological order.
            ImUtil.sortByCreateTime(viewModels);
            addTimeLines(viewModels);
            if(messages.size() == 0){
                return false;
            }
            if (getMvpView() != null) {
                if (before) {
                    // The cursor only moves when the view receives the page. With no view, false
                    // is returned and the cursor is left unchanged.
                    backwardMsgId = messages.get(messages.size() - 1).getMsgId() - 1;
                    getMvpView().onPullMsgRecord(viewModels, clearUnread);
                } else {
                    forwardMsgId = messages.get(messages.size() - 1).getMsgId() + 1;
                    getMvpView().onLoadMsgRecord(viewModels, MSG_PAGE_SIZE);
                }
                return true;
            } else {
                return false;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Checks only that the count equals the id span between the first and last elements, so it
     * works for ascending or descending pages. For example, [10, 9, 8] gives |10 - 8| + 1 = 3,
     * matching size 3, so the result is true. [10, 8, 7] gives a span of 4 against size 3, so the
     * result is false. An empty or null list counts as not contiguous.
     */
    private boolean isContinuousRange(List<Message> messages) {
        if (messages == null || messages.isEmpty()) {
            return false;
        }
        final int firstId = messages.get(0).getMsgId();
        final int last = messages.size() - 1;
        final int lastId = messages.get(last).getMsgId();
        final int expectCount = Math.abs(firstId - lastId) + 1;
        if (messages.size() != expectCount) {
            return false;
        } else {
            return true;
        }
    }

    // 从服务端拉取更多聊天历史
    private void pullMessageRecord(boolean clearUnread, boolean before) {
        int cursorId = backwardMsgId;
        if (!useCache) {
            if (clearUnread) {
                cursorId = -1;
            } else {
                cursorId = backwardMsgId;
            }
        } else {
            if (before) {
                cursorId = backwardMsgId;
            } else {
                cursorId = forwardMsgId;
            }
        }
        int sort = before ? -1 : 1;
        ImManager.getInstance().
                pullMsgRecord(sessionType, sessionId, cursorId, sort, MSG_PAGE_SIZE, 1, new ImPacketListener<ImPullMsgRecordResPacket>() {
                    @Override
                    public void onSuccess(ImPullMsgRecordResPacket packet) {
                        ImPullMsgRecordResPacket.PullChatMsgRecordResBean resBean = packet.getPullChatMsgRecordRes();
                        // A missing body or a non-zero result code counts as failure and is
                        // reported like onFailed.
                        if (resBean == null || resBean.getResultCode() != 0) {
                            if (getMvpView() != null) {
                                getMvpView().onPullMsgRecordFailed();
                            }
                            return;
                        }
                        int size = 0;
                        // The list is picked by this presenter's session type, while buildMessages
                        // and updateCursor pick by the response's own session type.
                        if (sessionType == ImSessionType.TYPE_GROUP_CHAT) {    // 群聊
                            List<ImPullMsgRecordResPacket.PullChatMsgRecordResBean.GroupChatHistoryMsgListBean> groupChatHistoryMsgList = resBean.getGroupChatHistoryMsgList();
                            size = groupChatHistoryMsgList.size();
                        } else {
                            List<ImPullMsgRecordResPacket.PullChatMsgRecordResBean.SingleChatHistoryMsgListBean> singleChatHistoryMsgList = resBean.getSingleChatHistoryMsgList();
                            size = singleChatHistoryMsgList.size();
                        }
                        // A short newer page means the newer side is exhausted; older pages never
                        // trigger this.
                        if (!before && size < MSG_PAGE_SIZE && getMvpView() != null) {
                            getMvpView().onLoadMsgComplete();
                        }
                        // Besides building the models, buildMessages queues the pulled messages
                        // for local storage.
                        List<Message> messages = buildMessages(resBean);
                        List<ImMsgDataViewModel> viewModels = ImMsgDataViewModel.convertMessageToViewModel((Context) getMvpView(), messages, selfImId);
                        if (clearUnread) {
                            try {
                                List<TmpMessage> tmpMessageList = imDao.getTmpMessageList(sessionId, sessionType);
                                List<ImMsgDataViewModel> tmpViewModels = ImMsgDataViewModel.convertTmpMessageToViewModel((Context) getMvpView(), tmpMessageList);
                                viewModels.addAll(tmpViewModels);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                        ImUtil.sortByCreateTime(viewModels);
                        addTimeLines(viewModels);
                        // The cursors are updated before the view callback, so a load triggered
                        // from inside that callback already sees the new position.
                        updateCursor(resBean, before);
                        if (getMvpView() != null) {
                            if (before) {
                                getMvpView().onPullMsgRecord(viewModels, clearUnread);
                            } else {
                                getMvpView().onLoadMsgRecord(viewModels, MSG_PAGE_SIZE);
                            }
                        }
                        // The ack uses the last message of the returned list as its end id and -1
                        // as its start id; an empty result sends no ack.
                        if (clearUnread && messages.size() > 0) {
                            Message topMsg = messages.get(messages.size() - 1);
                            sendReadAck(topMsg.getSessionId(), topMsg.getSessionType(), -1, topMsg.getMsgId());
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        if (getMvpView() != null) {
                            getMvpView().onPullMsgRecordFailed();
                        }
                    }

                    // A timeout only shows a no-network toast; unlike onFailed, the view is not
                    // told the pull failed.
                    @Override
                    public void onTimeOut(String error) {
                        ToastUtils.showToast(R.string.im_no_network_tips);
                    }
                });
    }

    /**
     * Both history lists are read as raw Lists and their elements cast to ChatHistoryMsg, so both
     * bean types must be that type. Older pulls set backwardMsgId to the first element's id minus
     * 1, for example first id 61 gives 60. Newer pulls set forwardMsgId to the last id plus 1. An
     * empty list leaves both cursors as they were.
     */
    private void updateCursor(ImPullMsgRecordResPacket.PullChatMsgRecordResBean resBean, boolean before) {
        List historyMsgList = null;
        if (resBean.getSessionType() == ImSessionType.TYPE_SINGLE_CHAT) {
            historyMsgList = resBean.getSingleChatHistoryMsgList();
        } else {
            historyMsgList = resBean.getGroupChatHistoryMsgList();
        }
        if (historyMsgList != null && historyMsgList.size() > 0) {
            if (before) {
                backwardMsgId = ((ImPullMsgRecordResPacket.PullChatMsgRecordResBean.ChatHistoryMsg) historyMsgList.get(0)).getMsgId() - 1;
            } else {
                int size = historyMsgList.size();
                forwardMsgId = ((ImPullMsgRecordResPacket.PullChatMsgRecordResBean.ChatHistoryMsg) historyMsgList.get(size - 1)).getMsgId() + 1;
            }
        }
    }

    @Override
    public void sendText(TmpMessage message, String imagePaht, String uniqueKey) {
        // Sending is handed to the shared sender; the presenter only scrolls the view afterwards.
        msgSender.sendMessage(message,imagePaht,uniqueKey);
        if (getMvpView() != null) {
            getMvpView().scrollToBottom();
        }
    }

    @Override
    public void loadMoreMessages() {
        // Reads this session's stored row and, if found, passes its name and member count to the
        // view as the group title. The DAO must exist, and getMvpView() is called without a null
        // check once a row is found.
        Session session = null;
        try {
            session = imDao.getSessionById(sessionId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (session != null) {
            getMvpView().initGroupSessionTitle(session.getSessionName(), session.getMemberNum());
        }
    }

    /**
     * Delivered on the main thread for every posted List<Message>. The whole batch is judged by
     * its first message's session id. Only the first converted model is shown, and only when it
     * was not sent by this user. Unread reset and read ack run only while a view is attached, and
     * the ack covers the first message's id with start -1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsgNotify(List<Message> messages) {
        if(messages == null || messages.size()==0){
            return;
        }
        Message msg = messages.get(0);
        if (msg.getSessionId() != sessionId) {
            return;
        }
        if (getMvpView() != null) {
            // The view is cast to Context for conversion, which is why this block is guarded by
            // the null check.
            List<ImMsgDataViewModel> viewModels = ImMsgDataViewModel.convertMessageToViewModel((Context) getMvpView(),messages, selfImId);
            final long senderId = msg.getSenderId();
            if (senderId != selfImId) {

                getMvpView().onReceivedMsg(viewModels.get(0));
            }
            if (messages.get(0).getSessionId() == sessionId) {
                ThreadHelper.runOnHandlerThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.d("ImChat","ImChatPresenter#onReceiveMsgNotify(List<Message> messages) clearSessionUnReadNum"+sessionId);
                            imDao.clearSessionUnReadNum(sessionId);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            // 设置消息为已读
            sendReadAck(msg.getSessionId(), msg.getSessionType(), -1, msg.getMsgId());
        }
    }

    /**
     * The local variables shadow the fields, so this.sessionId is used for the filter.
     * buildViewModel stamps the user's own name, avatar and id on the result, so these synced
     * messages render as sent by this user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncMsgNotify(ImSyncMsgPacket.IMMsgDataTerminalSyncBean bean) {
        long sessionId = bean.getSessionId();
        int msgType = bean.getMsgType();
        int msgId = bean.getMsgId();
        long createTime = bean.getCreateTime();
        int sessionType = bean.getSessionType();
        if (sessionId != this.sessionId) {
            return;
        }
        ImMsgDataViewModel viewModel = buildViewModel(sessionId, msgType, msgId, createTime, sessionType, bean.getMsgContent());
        if (getMvpView() != null) {
            getMvpView().onReceivedMsg(viewModel);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncGroupMsgNotify(ImGroupSyncMsgPacket.IMGroupMsgDataTerminalSyncBean bean) {
        if (bean.getSessionId() != sessionId) {
            return;
        }
        ImMsgDataViewModel viewModel = buildGroupViewModel(bean);
        if (getMvpView() != null) {
            getMvpView().onReceivedMsg(viewModel);
        }
    }

    /**
     * A non-zero recvMsgId wins and is flagged as a received-peer update; otherwise the latest
     * read id is used as the start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReadNotify(ImMsgReadNotify notify) {
        ImMsgReadNotify.IMMsgDataReadNotifyBean bean = notify.getIMMsgDataReadNotify();
        if (bean == null || bean.getSessionId() != sessionId) {
            return;
        }
        boolean receivedPeerMsg = bean.getRecvMsgId() != 0;
        int startId = receivedPeerMsg ? bean.getRecvMsgId() : bean.getLatestReadMsgId();
        if (getMvpView() != null) {
            getMvpView().updateMsgToRead(startId, receivedPeerMsg);
        }
    }

    /**
     * Same choice as the single-chat handler, but the view also receives the previous and latest
     * read ids as a range.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupMessageReadNotify(ImGroupMsgDataReadNotifyPacket.IMGroupMsgDataReadNotifyBean bean) {
        if (bean == null || bean.getSessionId() != sessionId) {
            return;
        }
        boolean receivedPeerMsg = bean.getRecvMsgId() != 0;
        int startId = receivedPeerMsg ? bean.getRecvMsgId() : bean.getLatestReadMsgId();
        if (getMvpView() != null) {
            getMvpView().updateMsgToRead(bean.getPreReadMsgId(), bean.getLatestReadMsgId(), startId, receivedPeerMsg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyGroupInfoNotify(ImModifyGroupInfoNotify.ModifyGroupInfoNotify modifyGroupInfoNotify) {
        // The entry under key "1" of the modify map is taken as the new name. An empty or missing
        // entry, another group, or a non-group session is ignored; getMvpView() is used without a
        // null check.
        String groupName = modifyGroupInfoNotify.getModifyInfo().get("1");
        if(!TextUtils.isEmpty(groupName) && modifyGroupInfoNotify.getGroupId() == sessionId && isGroupSession()) {
            getMvpView().onModifyGroupName(groupName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInviteGroupMemberNotify(ImInviteGroupMemberNotifyPacket.InviteGroupMemberNotifyBean inviteGroupMemberNotifyBean) {
        if(inviteGroupMemberNotifyBean.getGroupId() != sessionId) {
            return;
        }
        if (isViewAttached()) {
            getMvpView().updateGroupMemberNum(inviteGroupMemberNotifyBean.getMemberNumber());
        }
    }

    /**
     * When this user's id (read again from AccountUtils) is in the removed map, the screen is
     * closed, which needs the view to be an Activity. Otherwise only the member count is
     * refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveGroupMemberNotify(ImRemoveGroupMemberNotifyPacket.RemoveGroupMemberNotifyBean removeGroupMemberNotifyBean) {
        if(removeGroupMemberNotifyBean.getGroupId() != sessionId) {
            return;
        }
        Map<Long, String> removedUserInfoMap = removeGroupMemberNotifyBean.getRemovedUserInfoMap();
        long imKey = AccountUtils.getEhrIMId(context);
        if (removedUserInfoMap != null && removedUserInfoMap.get(imKey) != null) {
            if (isViewAttached()) {
                ((Activity) getMvpView()).finish();
            }
        } else {
            if (isViewAttached()) {
                getMvpView().updateGroupMemberNum(removeGroupMemberNotifyBean.getMemberNumber());
            }
        }

    }

    private boolean isGroupSession() {
        return sessionType == ImSessionType.TYPE_GROUP_CHAT;
    }

    /**
     * Group or single ack is chosen by this presenter's session type. Every response callback is
     * empty, so acks are fire-and-forget.
     */
    public void sendReadAck(long sessionId, int sessionType, int startMsgId, int endMsgId) {
        if (isGroupSession()) {
            ImManager.getInstance().sendGroupMsgReadAck(sessionId, startMsgId, endMsgId, new ImPacketListener<ImGroupMsgDataReadAckResponsePacket.IMGroupMsgDataReadAckResponseBean>() {
                @Override
                public void onSuccess(ImGroupMsgDataReadAckResponsePacket.IMGroupMsgDataReadAckResponseBean packet) {
                }

                @Override
                public void onFailed(String error) {
                }

                @Override
                public void onTimeOut(String error) {
                }
            });
        } else {
            ImManager.getInstance().sendMsgReadAck(sessionId, startMsgId, endMsgId, new ImPacketListener<ImMsgReadAckResPacket.IMMsgDataReadAckResponseBean>() {

                @Override
                public void onSuccess(ImMsgReadAckResPacket.IMMsgDataReadAckResponseBean packet) {
                }

                @Override
                public void onFailed(String error) {
                }

                @Override
                public void onTimeOut(String error) {
                }
            });
        }
    }

    /**
     * Converts pulled history into Message rows. For single chats, others' avatar and name come
     * from the response's session-level image and name. For groups they come from the per-sender
     * map, defaulting to empty strings when absent. The user's own messages use the local
     * account's avatar and name. The list is returned at once while the write is queued; the
     * unread reset inside that task runs only when the list is non-empty.
     */
    @NonNull
    private List<Message> buildMessages(final ImPullMsgRecordResPacket.PullChatMsgRecordResBean resBean) {
        final List<Message> messages = new ArrayList<>();
        /* 构建聊天消息消息实体对象类 */
        if (resBean.getSessionType() == ImSessionType.TYPE_SINGLE_CHAT) {
            List<ImPullMsgRecordResPacket.PullChatMsgRecordResBean.SingleChatHistoryMsgListBean> singleChatHistoryMsgList = resBean.getSingleChatHistoryMsgList();
            for (ImPullMsgRecordResPacket.PullChatMsgRecordResBean.SingleChatHistoryMsgListBean singleChatHistoryMsg : singleChatHistoryMsgList) {
                String imageUrl = null;
                String senderName = null;
                if (singleChatHistoryMsg.getSenderId() == selfImId) {
                    imageUrl = AccountUtils.getAccountAvatarByUserId(AccountUtils.getUserId((Context) getMvpView()));
                    senderName = AccountUtils.getUserName((Context) getMvpView());
                } else {
                    imageUrl = resBean.getImageUrl();
                    senderName = resBean.getSessionName();
                }

                Message message = new Message();
                message.setSenderImageUrl(imageUrl);
                message.setSenderId(singleChatHistoryMsg.getSenderId());
                message.setSenderName(senderName);
                message.setMsgContent(singleChatHistoryMsg.getMsgContent());
                message.setMsgCreateTime(singleChatHistoryMsg.getMsgCreateTime());
                message.setMsgId(singleChatHistoryMsg.getMsgId());
                message.setMsgStatus(singleChatHistoryMsg.getMsgStatus());
                message.setMsgType(singleChatHistoryMsg.getMsgType());
                message.setPeerUnRead(singleChatHistoryMsg.getPeerUnRead());
                message.setReceivedPeerMsg(singleChatHistoryMsg.getReceivedPeerMsg());
                message.setSessionId(sessionId);
                message.setSessionType(resBean.getSessionType());
                // Pulled messages get an empty unique key; only temporary messages carry a real
                // one in image preview.
                message.setUniqueKey("");
                message.setExtContent(singleChatHistoryMsg.getExtContent());
                messages.add(message);
            }
        } else {
            List<ImPullMsgRecordResPacket.PullChatMsgRecordResBean.GroupChatHistoryMsgListBean> groupChatHistoryMsgList = resBean.getGroupChatHistoryMsgList();
            for (ImPullMsgRecordResPacket.PullChatMsgRecordResBean.GroupChatHistoryMsgListBean groupChatHistoryMsg : groupChatHistoryMsgList) {
                String senderName = "";
                String imageUrl = "";
                Map<Long, ImPullMsgRecordResPacket.PullChatMsgRecordResBean.SenderUserInfo> senderInfoMap = resBean.getGroupMsgSenderUserInfoMap();
                if (groupChatHistoryMsg.getSenderId() == selfImId) {
                    imageUrl = AccountUtils.getAccountAvatarByUserId(AccountUtils.getUserId((Context) getMvpView()));
                    senderName = AccountUtils.getUserName((Context) getMvpView());
                } else {
                    if (senderInfoMap != null) {
                        ImPullMsgRecordResPacket.PullChatMsgRecordResBean.SenderUserInfo senderUserInfo = senderInfoMap.get(groupChatHistoryMsg.getSenderId());
                        if (senderUserInfo != null) {
                            imageUrl = senderUserInfo.getImageUrl();
                            senderName = senderUserInfo.getUserName();
                        }
                    }
                }
                Message message = new Message();
                message.setSenderImageUrl(imageUrl);
                message.setSenderId(groupChatHistoryMsg.getSenderId());
                message.setSenderName(senderName);
                message.setMsgContent(groupChatHistoryMsg.getMsgContent());
                message.setMsgCreateTime(groupChatHistoryMsg.getMsgCreateTime());
                message.setMsgId(groupChatHistoryMsg.getMsgId());
                message.setMsgStatus(groupChatHistoryMsg.getMsgStatus());
                message.setMsgType(groupChatHistoryMsg.getMsgType());
                message.setReceivedPeerMsg(groupChatHistoryMsg.getReceivedPeerMsg());
                message.setSessionId(sessionId);
                message.setSessionType(resBean.getSessionType());
                message.setUniqueKey("");
                message.setExtContent(groupChatHistoryMsg.getExtContent());
                message.setUnReadPeerNum(groupChatHistoryMsg.getUnReadPeerNum());
                messages.add(message);
            }
        }
        // The runnable reads the same list object that is returned, so the caller must not change
        // it before the queued write runs.
        ThreadHelper.runOnHandlerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    imDao.createOrUpdateMessageAndSession(messages, resBean.getSessionName(), resBean.getImageUrl());
                    if(messages.size()==0){
                        return;
                    }
                    imDao.clearSessionUnReadNum(sessionId);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
        return messages;
    }

    public void sendMessage(TmpMessage message, String imagePath, String uniqueKey){
        sendMessage(message,imagePath,uniqueKey,true);
    }

    public void sendMessage(final TmpMessage message, String imagePath, String uniqueKey, boolean needScroll) {
        // Goes through uploadImage with the upload callback given at construction; the
        // one-argument-shorter overload always scrolls.
        msgSender.uploadImage(message,imagePath,uniqueKey,uploadCallback);
        if (needScroll && getMvpView() != null) {
            getMvpView().scrollToBottom();
        }
    }

    public void sendFileMessage(FileUploadResponse.FileUploadResult fileUploadResult, TmpMessage message, String uniqueKey, String filePathInDb, boolean needScroll){
        // Uploads the voice file via the sender and reports through the same upload callback.
        msgSender.uploadVoice(fileUploadResult,message,uniqueKey,filePathInDb,uploadCallback);
        if (needScroll && getMvpView() != null) {
            getMvpView().scrollToBottom();
        }
    }

    /**
     * Needs the DAO; a failed update is only logged.
     */
    public void markAudioRead(ImMsgDataViewModel viewModel) {
        if (imDao != null) {
            try {
                imDao.markAudioMessageRead(sessionId, viewModel.getMsgId(), viewModel.getSenderId());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void markMessageRead(ImMsgDataViewModel viewModel) {
        if (imDao != null) {
            try {
                imDao.markMessageReadNum(sessionId, viewModel.getMsgId(), viewModel.getSenderId(),
                        viewModel.getUnReadPeerNum());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects stored and pending image messages through the DAO's type-filtered queries and
     * orders them by create time. It then picks the index of the tapped message by an exact
     * timestamp match. If there is no match, index 0 is used; if two images share a time, the
     * first wins.
     */
    public void showImagePreview(ImMsgDataViewModel viewModel, View sharedElement, List<ImMsgDataViewModel> messages) {
        try {
            List<Message> imgMessages = imDao.getMessageByType(sessionId, 3, 1);
            List<TmpMessage> tmpImgMessages = imDao.getTmpMessageByType(sessionId, 3);
            List<ImageItem> imgItems = new LinkedList<>();
            for (Message imgMsg : imgMessages) {
                ImageItem imgItem = ImageItem.create(imgMsg.getMsgContent(), imgMsg.getMsgCreateTime(), imgMsg.getUniqueKey());
                imgItems.add(imgItem);
            }
            for (TmpMessage tmpImgMessage : tmpImgMessages) {
                ImageItem imageItem = ImageItem.create(tmpImgMessage.getMsgContent(), tmpImgMessage.getMsgCreateTime(), tmpImgMessage.getUniqueKey());
                imgItems.add(imageItem);
            }
            Collections.sort(imgItems, new Comparator<ImageItem>() {
                @Override
                public int compare(ImageItem flag1, ImageItem flag2) {
                    // The long difference is clamped instead of cast. For example, a difference of
                    // 3000000000 ms returns Integer.MAX_VALUE, while a plain (int) cast would wrap
                    // to -1294967296 and flip the order.
                    long offset = flag1.createTime - flag2.createTime;
                    if (offset > Integer.MAX_VALUE) {
                        return Integer.MAX_VALUE;
                    } else if (offset < Integer.MIN_VALUE) {
                        return Integer.MIN_VALUE;
                    }
                    return (int) offset;
                }
            });
            int currentIndex = 0;
            for (int i = 0; i < imgItems.size(); i++) {
                ImageItem imageItem = imgItems.get(i);
                if (viewModel.getCreateTime() == imageItem.createTime) {
                    currentIndex = i;
                    break;
                }
            }
            if (getMvpView() != null) {
                getMvpView().showImageItems(imgItems, currentIndex, sharedElement, messages);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the checked exception is wrapped as
     * unchecked rather than declared.
     */
    public static String decodeUrl(String url) {
        try {
            return URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds a model for a message from this account. The sender id, name and avatar are always
     * the local user's. The read flag is true only when selfImId equals the given sessionId. The
     * status starts as LOADED.
     */
    @NonNull
    private ImMsgDataViewModel buildViewModel(long sessionId, int msgType, int msgId, long createTime, int sessionType, String msgContent) {
        final String senderName = AccountUtils.getUserName(context);
        final String senderImageUrl = AccountUtils.getAccountAvatarByUserId(AccountUtils.getUserId(this.context));

        ImMsgDataViewModel viewModel = new ImMsgDataViewModel(msgContent, senderName, senderImageUrl,msgType);
        viewModel.setSenderId(selfImId);   // 发送者id
        viewModel.setRead(selfImId == sessionId); // 是否已读
        viewModel.setMsgId(msgId);  // 消息id
        viewModel.setItemType(ImViewModelMsgType.convert2ViewItemType(msgType, false));     // 消息对象类型
        viewModel.setCreateTime(createTime);    // 消息的创建时间
        viewModel.setMsgStatus(ImMsgDataViewModel.Status.LOADED);   // 消息初期加载状态
        viewModel.setSessionType(sessionType);  // 消息所在的会话类型(群/私聊)
        return viewModel;
    }

    /**
     * Extends buildViewModel with the @ type, the @ member list serialised to a JSON string, and
     * the receiver count stored as the unread-peer number.
     */
    @NonNull
    private ImMsgDataViewModel buildGroupViewModel(ImGroupSyncMsgPacket.IMGroupMsgDataTerminalSyncBean bean){
        final long sessionId = bean.getSessionId();
        final int msgType = bean.getMsgType();
        final int msgId = bean.getMsgId();
        final long createTime = bean.getCreateTime();
        final int sessionType = bean.getSessionType();

        final ImMsgDataViewModel viewModel = buildViewModel(sessionId, msgType, msgId, createTime, sessionType, bean.getMsgContent());
        viewModel.setGroupAtType(bean.getGroupAtType());    // 群消息@类型
        String atMemberJson = JsonParser.toJson(bean.getGroupAtMember());   // 群消息@用户列表
        viewModel.setGroupAtMember(atMemberJson);
        viewModel.setUnReadPeerNum(bean.getReceiverNum());
        return viewModel;
    }

    public void openUserProfile(long userId) {
        interfaceManager.gotoUserProfile(userId);
    }

    /**
     * Hands the list to the emoji callback with a fixed position of 1.
     */
    public void syncEmoji(List<Emoji> emojies) {
        int position = 1;
        emojiOperate.editAndsyncemoji(emojies,position);
    }

    public void getEmoji() {
        interfaceManager.getEmoji();
    }

    /**
     * 清除会话未读消息
     */
    public void clearUnReadNum(int unReadNum) {
        // Same queued unread reset as in onDetach; the DAO is checked inside the runnable because
        // the task runs later.
        ThreadHelper.runOnHandlerThread(new Runnable() {
            @Override
            public void run() {
                if (imDao != null) {
                    try {
                        imDao.clearSessionUnReadNum(sessionId);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Needs an attached view, a non-null model and a factory; the items depend on any
     * group-manager data set by queryGroupManagers.
     */
    public void showFloatMenu(ImMsgDataViewModel messageViewModel) {
        if (!isViewAttached() || messageViewModel == null) {
            return;
        }
        if (floatMenuFactory == null) {
            return;
        }
        getMvpView().showFloatMenu(floatMenuFactory.buildMenuItems(messageViewModel));
    }

    /**
     * Persists the revoke in the background, then asks the view to re-render the message by id
     * with its current content.
     */
    public void renderRevokedMsg(ImMsgDataViewModel messageViewModel) {
        if (!isViewAttached() || messageViewModel == null) {
            return;
        }
        markRevoked(messageViewModel);
        String msgContent = messageViewModel.getMsgContent();
        getMvpView().renderMsgRevoked(messageViewModel.getMsgId(), msgContent);
        ImViewModelMsgType.convert2ImMsgType(messageViewModel.getMsgType());
    }

    /**
     * The revoke fields are copied into finals before queuing, so the background write uses the
     * values from the moment of the call.
     */
    private void markRevoked(ImMsgDataViewModel messageViewModel) {
        final int msgId = messageViewModel.getMsgId();
        final long revokerId = messageViewModel.getRevokerId();
        final String revokerName = messageViewModel.getRevokerName();
        final long revokeTime = messageViewModel.getRevokeTime();
        ThreadHelper.runOnHandlerThread(new Runnable() {
            @Override
            public void run() {
                if (imDao != null) {
                    try {
                        imDao.markMsgRevoked(context, sessionId, msgId, revokerId, revokerName,
                                revokeTime);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Receives single posted Message objects, while posted lists go to onReceiveMsgNotify. Unlike
     * renderRevokedMsg, it only re-renders and writes nothing to the database.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsgRevokeNotify(@NonNull Message message) {
        if (!isViewAttached() || sessionId != message.getSessionId()) {
            return;
        }
        String msgContent = message.getMsgContent();
        getMvpView().renderMsgRevoked(message.getMsgId(), msgContent);
        ImViewModelMsgType.convert2ImMsgType(message.getMsgType());
    }
}
