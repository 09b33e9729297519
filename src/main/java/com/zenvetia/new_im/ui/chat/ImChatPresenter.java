/*
 * Drives one chat window, fixed to a single session id and session type. History loads in pages of
 * PULL_NUM: local database rows first, then the server. On the first page, unsent temporary
 * messages are merged in. Each page is sorted by create time, time-line items are inserted, and
 * the page goes to the view. Both sources move the shared minMsgId cursor down. EventBus
 * subscriptions filter incoming messages, terminal syncs, read notices and group changes by the
 * session id, and replies go back as read acks. Sending is handed to the shared ImMsgSender.
 * onAttach must run before any database access because it creates the DAO and registers the
 * subscriber.
 */
package com.zenvetia.new_im.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.zenvetia.core.entity.UserHonorInfo;
import com.zenvetia.core.entity.UserHonorResult;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaResultCallback;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.ThreadHelper;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.message.R;
import com.zenvetia.new_im.ImManager;
import com.zenvetia.new_im.db.DefaultImDao;
import com.zenvetia.new_im.db.Message;
import com.zenvetia.new_im.db.Session;
import com.zenvetia.new_im.db.TmpMessage;
import com.zenvetia.new_im.entity.ImMsgDataViewModel;
import com.zenvetia.new_im.entity.ImViewModelMsgType;
import com.zenvetia.new_im.utils.IMTimeUtil;
import com.zenvetia.new_im.utils.ImUtil;
import com.zenvetia.new_im.websocket.ImPacketListener;
import com.zenvetia.new_im.websocket.JsonParser;
import com.zenvetia.new_im.websocket.packet.ImGroupMsgDataReadAckResponsePacket;
import com.zenvetia.new_im.websocket.packet.ImGroupSyncMsgPacket;
import com.zenvetia.new_im.websocket.packet.ImInviteGroupMemberNotifyPacket;
import com.zenvetia.new_im.websocket.packet.ImModifyGroupInfoNotify;
import com.zenvetia.new_im.websocket.packet.ImMsgReadAckResPacket;
import com.zenvetia.new_im.websocket.packet.ImMsgReadNotify;
import com.zenvetia.new_im.websocket.packet.ImPullMsgRecordResPacket;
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

public class ImChatPresenter<V extends ImChatContract.View> extends BaseMvpPresenter<V> implements ImChatContract.Presenter {
    private final long mSessionId;//用来做聊天窗口的唯一标识
    private final int mSessionType;
    /**
     * Upper bound of the next history page. It starts at Integer.MAX_VALUE so the first page
     * begins from the newest message. After each page it is set to one below the oldest id loaded.
     * Once it reaches 0 or less, pullMsgRecord reports that there are no more messages.
     */
    private int minMsgId = Integer.MAX_VALUE;
    /**
     * Created lazily in onAttach from the attached view, which must be a Context. Every method
     * that reads or writes the database depends on that attach having happened.
     */
    private DefaultImDao mDao;
    /**
     * IM id of the logged-in account, read again on each attach. It tells the user's own messages
     * apart from other people's and picks the own name and avatar.
     */
    private long mEhrImId;

    private static final int PULL_NUM = 30;

    public static final long TEN_MINUTES = 600 * 1000;
    private final ImMsgSender mMsgSender;

    public ImChatPresenter(Context context, long sessionId, int sessionType) {
        mSessionId = sessionId;
        mSessionType = sessionType;
        mMsgSender = ImMsgSender.getInstance(context);
    }

    @Override
    public void onAttach(V mvpView) {
        super.onAttach(mvpView);
        EventBus.getDefault().register(this);
        mEhrImId = AccountUtils.getEhrIMId(AppInstance.INSTANCE);
        if(mDao == null) {
            mDao = new DefaultImDao((Context) getMvpView(), mEhrImId);
        }
        mMsgSender.attach(mvpView);

    }

    /**
     * Undoes onAttach: the view is detached from the shared sender and the presenter is
     * unregistered from EventBus, so a closed window stops reacting to message notifications.
     */
    @Override
    public void onDetach() {
        mMsgSender.detach(getMvpView());
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both calls use isFirstPull true. The database read is synchronous, so cached messages reach
     * the view at once. The server reply arrives later through a callback and delivers the first
     * page again.
     */
    public void initMsg() {

        //first pull history from database
        fetchHistoryFromDB(true);

        //pull history from server
        fetchHistoryFromServer(true);
    }

    @Override
    public void pullMsgRecord() {
        // A later page comes from the database when it still has rows below minMsgId, otherwise
        // from the server. Example: if the oldest id loaded was 1, minMsgId is 0 and the view is
        // told there is no more history.
        if (minMsgId > 0 || getMvpView() == null) {
            if (!fetchHistoryFromDB(false)) {
                fetchHistoryFromServer(false);
            }
        } else {
            getMvpView().onNoMoreMsg();
        }

    }

    /**
     * Rebuilds the list with a time-line item (item type 0) before a message whenever its create
     * time exceeds the last inserted time-line time by more than TEN_MINUTES (600 000). preTime
     * starts at 0, so a normal timestamp gets a line before the first message. preTime changes
     * only when a line is inserted, so gaps are measured from the last line, not the previous
     * message. Example with minutes 0, 6, 12: lines appear before 0 and 12, because 12 − 0 = 12 >
     * 10, even though 12 − 6 is only 6. The input must already be sorted by create time.
     */
    private void insertTimeLine(List<ImMsgDataViewModel> msgVmList) {
        IMTimeUtil timeUtil = new IMTimeUtil();
        List<ImMsgDataViewModel> tmpMsgVmList = new LinkedList<>();
        long preTime = 0;
        ListIterator<ImMsgDataViewModel> it = msgVmList.listIterator();
        while (it.hasNext()) {
            ImMsgDataViewModel vm = it.next();
            if (vm.getCreateTime() - preTime > TEN_MINUTES) {
                ImMsgDataViewModel timeLine = new ImMsgDataViewModel();
                timeLine.setItemType(0);
                timeLine.setCreateTime(vm.getCreateTime());
                long newTime = vm.getCreateTime();
                timeLine.setMsgContent(timeUtil.getTimeLineContent(newTime));
                timeLine.setSessionType(vm.getSessionType());
                tmpMsgVmList.add(timeLine);
                preTime = newTime;
            }
            tmpMsgVmList.add(vm);
        }
        msgVmList.clear();
        msgVmList.addAll(tmpMsgVmList);
    }

    //return whether pulling from db successfully
    private boolean fetchHistoryFromDB(boolean isFirstPull) {
        // Reads up to PULL_NUM stored messages below minMsgId. Temporary messages are added only
        // on the first page, so later pages do not repeat them. A false return tells pullMsgRecord
        // to fall back to the server. That happens when no stored message was found, when the view
        // is gone, or on an SQL error. In those cases the view receives nothing and minMsgId is
        // unchanged.
        try {
            List<Message> messageList = mDao.getMessageList(mSessionId, mSessionType, minMsgId, PULL_NUM);
            List<TmpMessage> tmpMsgList = mDao.getTmpMessageList(mSessionId, mSessionType);
            List<ImMsgDataViewModel> msgVmList = ImMsgDataViewModel.convertMessageToViewModel((Context) getMvpView(), messageList, mEhrImId);
            if(isFirstPull) {
                List<ImMsgDataViewModel> tmpVmList = ImMsgDataViewModel.convertTmpMessageToViewModel((Context) getMvpView(), tmpMsgList);
                msgVmList.addAll(tmpVmList);
            }
            ImUtil.sortMsgListByCreateTime(msgVmList);
            insertTimeLine(msgVmList);
            if (messageList.size() == 0 || getMvpView() == null) {
                return false;
            }
            // The cursor moves to one below the id of the last row returned. Example: last id 120
            // gives minMsgId 119.
            minMsgId = messageList.get(messageList.size() - 1).getMsgId() - 1;
            getMvpView().onPullMsgRecord(msgVmList, isFirstPull);

        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * A first pull passes -1 as the start id, while later pulls continue from minMsgId. A
     * successful reply is saved to the database in the background, converted, and merged with
     * temporary messages on the first pull. It is then sorted, given time lines and delivered, and
     * the read ack is sent. A non-zero result code or a failure calls onPullMsgRecordFailed.
     */
    private void fetchHistoryFromServer(final boolean isFirstPull) {
        int startMsgId = isFirstPull ? -1 : minMsgId;
        ImManager.getInstance().pullMsgRecord(mSessionType, mSessionId, startMsgId, -1, PULL_NUM, 1,
                new ImPacketListener<ImPullMsgRecordResPacket>() {
            @Override
            public void onSuccess(ImPullMsgRecordResPacket response) {
                ImPullMsgRecordResPacket.PullChatMsgRecordResBean chatRecord = response.getPullChatMsgRecordRes();
                if (chatRecord != null && chatRecord.getResultCode() == 0) {
                    //update messages and session in db
                    List<Message> messageList = saveMessageToDb(chatRecord);

                    //convert message from db to viewModel
                    List<ImMsgDataViewModel> list =ImMsgDataViewModel.convertMessageToViewModel((Context) getMvpView(),
                            messageList, mEhrImId);
                    // A failed read of temporary messages is swallowed, so the server page is
                    // still shown without them.
                    if (isFirstPull) {
                        try {
                            List<TmpMessage> tmpMsgList = mDao.getTmpMessageList(mSessionId, mSessionType);
                            List<ImMsgDataViewModel> tmpMessageToViewModel = ImMsgDataViewModel.convertTmpMessageToViewModel(
                                    (Context) getMvpView(), tmpMsgList);
                            list.addAll(tmpMessageToViewModel);
                        } catch (SQLException ignored) {
                        }
                    }

                    ImUtil.sortMsgListByCreateTime(list);
                    insertTimeLine(list);
                    updateMinMsgId(chatRecord);
                    if (getMvpView() != null) {
                        getMvpView().onPullMsgRecord(list, isFirstPull);
                    }
                    //send ack
                    if (isFirstPull && messageList.size() > 0) {
                        // The ack reports the id of the last element of the pulled list, and only
                        // on the first pull.
                        Message msg = messageList.get(messageList.size() - 1);
                        sendReadAck(msg.getSessionId(), msg.getSessionType(), -1, msg.getMsgId());
                    }

                } else {
                    if (getMvpView() != null) {
                        getMvpView().onPullMsgRecordFailed();
                    }
                }
            }

            @Override
            public void onFailed(String uniqueKey) {
                if (getMvpView() != null) {
                    getMvpView().onPullMsgRecordFailed();
                }
            }

            // On timeout only a short no-network toast is shown; the view's failure callback is
            // not called here.
            @Override
            public void onTimeOut(String uniqueKey) {
                ToastUtil.showShort(R.string.im_no_network_tips);
            }
        });
    }

    /**
     * Takes the id of the first record in the server list, for single or group chat depending on
     * the reply's session type, and sets minMsgId one below it. Example: first id 91 gives 90. An
     * empty or null list leaves the cursor as it was.
     */
    private void updateMinMsgId(ImPullMsgRecordResPacket.PullChatMsgRecordResBean chatRecord) {
        if (chatRecord.getSessionType() == ImSessionType.TYPE_SINGLE_CHAT) {
            List<ImPullMsgRecordResPacket.PullChatMsgRecordResBean.SingleChatHistoryMsgListBean> chatRecordList = chatRecord.getSingleChatHistoryMsgList();
            if (chatRecordList != null && chatRecordList.size() > 0) {
                minMsgId = chatRecordList.get(0).getMsgId() - 1;
            }
        } else {
            List<ImPullMsgRecordResPacket.PullChatMsgRecordResBean.GroupChatHistoryMsgListBean> chatRecordList = chatRecord.getGroupChatHistoryMsgList();
            if (chatRecordList != null && chatRecordList.size() > 0) {
                minMsgId = chatRecordList.get(0).getMsgId() - 1;
            }
        }
    }

    /**
     * Sending and the status updates that follow belong to ImMsgSender. Here the view only scrolls
     * so the new message is visible.
     */
    @Override
    public void sendMsg(TmpMessage tmpMessage, String fromUsername, String avatar) {
        mMsgSender.sendMsg(tmpMessage, fromUsername, avatar);
        if (getMvpView() != null) {
            getMvpView().scrollToBottom();
        }
    }

    /**
     * Reads the stored session for this id and passes its name and member count to the view. A
     * missing session or an SQL error leaves the title untouched.
     */
    @Override
    public void fetchSessionName() {
        Session session = null;
        try {
            session = mDao.getSessionById(mSessionId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (session != null) {
            getMvpView().initGroupSessionTitle(session.getSessionName(), session.getMemberNum());
        }
    }

    /**
     * Only the first message of the batch decides whether the batch belongs to this window, and
     * only its view model is shown. It is shown only when someone else sent it, because the user's
     * own messages arrive through the send or sync paths. The unread count is cleared on a
     * background thread so the database write stays off the main thread. A read ack for that
     * message is sent at once, because the user is looking at the window.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsgNotify(List<Message> messages) {
        if (messages != null && messages.size() != 0) {
            Message message = messages.get(0);
            if (message.getSessionId() != mSessionId) {
                return;
            }
            if (getMvpView() != null) {
                List<ImMsgDataViewModel> imMsgDataViewModels = ImMsgDataViewModel.convertMessageToViewModel((Context) getMvpView(),
                        messages, mEhrImId);
                if (message.getSenderId() != mEhrImId) {
                    getMvpView().onReceivedMsg(imMsgDataViewModels.get(0));
                }
                if (messages.get(0).getSessionId() == mSessionId) {
                    ThreadHelper.runOnBackground(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mDao.clearSessionUnReadNum(mSessionId);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                //send ack
                sendReadAck(message.getSessionId(), message.getSessionType(), -1, message.getMsgId());

            }
        }
    }

    /**
     * Handles a single-chat terminal sync event. Events for other sessions are ignored. A matching
     * event is turned into a view model attributed to the current account and appended to the
     * view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncMsgNotify(ImSyncMsgPacket.IMMsgDataTerminalSyncBean receivedMsg) {
        long sessionId = receivedMsg.getSessionId();
        int msgType = receivedMsg.getMsgType();
        int msgId = receivedMsg.getMsgId();
        long createTime = receivedMsg.getCreateTime();
        int sessionType = receivedMsg.getSessionType();
        if(sessionId == mSessionId) {
            ImMsgDataViewModel vm = generateSingleChatSyncVM(sessionId, msgType, msgId, createTime, sessionType, receivedMsg.getMsgContent());
            if (getMvpView() != null) {
                getMvpView().onReceivedMsg(vm);
            }
        }
    }

    /**
     * Group counterpart of onSyncMsgNotify. The built view model also carries the @ type and @
     * member list of the group message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncGroupMsgNotify(ImGroupSyncMsgPacket.IMGroupMsgDataTerminalSyncBean receivedMsg) {
        if(receivedMsg.getSessionId() == mSessionId) {
            ImMsgDataViewModel vm = generateChatChatSyncVM(receivedMsg);
            if (getMvpView() != null) {
                getMvpView().onReceivedMsg(vm);
            }
        }
    }

    /**
     * A non-zero received-message id marks that one message as read. Otherwise the latest-read id
     * marks everything up to it. Example: recvMsgId 0 and latestReadMsgId 57 gives
     * updateMsgToRead(57, false).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReadNotify(ImMsgReadNotify imMsgReadNotify) {
        ImMsgReadNotify.IMMsgDataReadNotifyBean readNotify = imMsgReadNotify.getIMMsgDataReadNotify();
        if (readNotify != null && readNotify.getSessionId() == mSessionId) {
            final boolean isRecvMsg = readNotify.getRecvMsgId() != 0;
            final int msgId = isRecvMsg ? readNotify.getRecvMsgId() : readNotify.getLatestReadMsgId();
            if(getMvpView() != null) {
                getMvpView().updateMsgToRead(msgId, isRecvMsg);
            }
        }
    }

    /**
     * The rename applies only when a non-empty name is present for this group and this window is a
     * group chat. Other changes in the map are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyGroupInfoNotify(ImModifyGroupInfoNotify.ModifyGroupInfoNotify modifyGroupInfo) {
        String modifyName = modifyGroupInfo.getModifyInfo().get("1");//1代表修改的是群名称
        if(!TextUtils.isEmpty(modifyName) && modifyGroupInfo.getGroupId() == mSessionId && isGroupChat()) {
            getMvpView().onModifyGroupName(modifyName);
        }

    }

    /**
     * Updates the displayed member count with the number carried by the invite notice, only for
     * this group and only while a view is attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInviteGroupMemberNotify(ImInviteGroupMemberNotifyPacket.InviteGroupMemberNotifyBean syncMsg) {
        if(syncMsg.getGroupId() == mSessionId && isViewAttached()) {
            getMvpView().updateGroupMemberNum(syncMsg.getMemberNumber());
        }
    }
    /**
     * If the current account's IM id is a key in the removed-user map, the window is closed. This
     * cast requires the view to be an Activity. Any other removal only updates the member count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveGroupMemberNotify(ImRemoveGroupMemberNotifyPacket.RemoveGroupMemberNotifyBean syncMsg) {
        if(syncMsg.getGroupId() == mSessionId) {
            Map<Long, String> removedUserInfoMap = syncMsg.getRemovedUserInfoMap();
            long imId = AccountUtils.getEhrIMId(AppInstance.INSTANCE);
            if(removedUserInfoMap != null && removedUserInfoMap.get(imId) != null) {
                if(isViewAttached()) {
                    ((Activity) getMvpView()).finish();
                }
            } else {
                if(isViewAttached()) {
                    getMvpView().updateGroupMemberNum(syncMsg.getMemberNumber());
                }
            }
        }
    }

    /**
     * True only for ImSessionType.TYPE_GROUP_CHAT. Every other session type is handled as a single
     * chat.
     */
    private boolean isGroupChat() {
        return mSessionType == ImSessionType.TYPE_GROUP_CHAT;
    }

    /**
     * The group or single ack is chosen from this presenter's session type; the sessionType
     * argument is not read. Responses, failures and timeouts are all ignored, so an ack is sent
     * once and never retried from here.
     */
    public void sendReadAck(long sessionId, int sessionType, int revMsgid, int lastMsgId) {
        if (isGroupChat()) {
            ImManager.getInstance().sendGroupMsgReadAck(sessionId, revMsgid, lastMsgId,
                    new ImPacketListener<ImGroupMsgDataReadAckResponsePacket.IMGroupMsgDataReadAckResponseBean>() {
                        @Override
                        public void onSuccess(ImGroupMsgDataReadAckResponsePacket.IMGroupMsgDataReadAckResponseBean response) {
                        }

                        @Override
                        public void onFailed(String uniqueKey) {

                        }

                        @Override
                        public void onTimeOut(String uniqueKey) {

                        }
                    });
        } else {
            ImManager.getInstance().sendMsgReadAck(sessionId, revMsgid, lastMsgId, new ImPacketListener<ImMsgReadAckResPacket.IMMsgDataReadAckResponseBean>() {
                @Override
                public void onSuccess(ImMsgReadAckResPacket.IMMsgDataReadAckResponseBean response) {

                }

                @Override
                public void onFailed(String uniqueKey) {

                }

                @Override
                public void onTimeOut(String uniqueKey) {

                }
            });
        }
    }

    /**
     * Converts a server history reply into Message rows and returns them right away. Saving, and
     * clearing unread, runs on a background thread, so the returned list can reach the view before
     * it is stored.
     */
    @NonNull
    private List<Message> saveMessageToDb(final ImPullMsgRecordResPacket.PullChatMsgRecordResBean chatRecord) {
        final List<Message> messages = new ArrayList<>();
        if (chatRecord.getSessionType() == ImSessionType.TYPE_SINGLE_CHAT) {
            for (ImPullMsgRecordResPacket.PullChatMsgRecordResBean.SingleChatHistoryMsgListBean
                    singleRecord : chatRecord.getSingleChatHistoryMsgList()) {
                String imageUrl;
                String senderName;
                // The user's own messages take the name and avatar of the logged-in account. Any
                // other sender in a single chat is the peer, so the session name and image are
                // used.
                if (singleRecord.getSenderId() == mEhrImId) {
                    imageUrl = AccountUtils.getAccountAvatarByUserId(AccountUtils.getUserId((Context) getMvpView()));
                    senderName = AccountUtils.getUserName((Context) getMvpView());
                } else {
                    imageUrl = chatRecord.getImageUrl();
                    senderName = chatRecord.getSessionName();
                }
                Message message = new Message();
                message.setSenderImageUrl(imageUrl);
                message.setSenderId(singleRecord.getSenderId());
                message.setSenderName(senderName);
                message.setMsgContent(singleRecord.getMsgContent());
                message.setMsgCreateTime(singleRecord.getMsgCreateTime());
                message.setMsgId(singleRecord.getMsgId());
                message.setMsgStatus(singleRecord.getMsgStatus());
                message.setMsgType(singleRecord.getMsgType());
                message.setPeerUnRead(singleRecord.getPeerUnRead());
                //使用本地sessionId
                message.setSessionId(mSessionId);
                message.setSessionType(chatRecord.getSessionType());
                message.setUniqueKey("");
                messages.add(message);
            }
        } else {
            for (ImPullMsgRecordResPacket.PullChatMsgRecordResBean.GroupChatHistoryMsgListBean
                    groupRecord : chatRecord.getGroupChatHistoryMsgList()) {
                // Empty strings are the fallback when the sender-info map is absent or has no
                // entry for this sender id.
                String imageUrl = "";
                String senderName = "";
                Map<Long,ImPullMsgRecordResPacket.PullChatMsgRecordResBean.SenderUserInfo> senderUserInfoMap
                        = chatRecord.getGroupMsgSenderUserInfoMap();
                if(groupRecord.getSenderId() == mEhrImId) {
                    imageUrl = AccountUtils.getAccountAvatarByUserId(AccountUtils.getUserId((Context) getMvpView()));
                    senderName = AccountUtils.getUserName((Context) getMvpView());
                } else if(senderUserInfoMap != null) {
                    ImPullMsgRecordResPacket.PullChatMsgRecordResBean.SenderUserInfo senderUserInfo = senderUserInfoMap.get(groupRecord.getSenderId());
                    if(senderUserInfo != null) {
                        imageUrl = senderUserInfo.getImageUrl();
                        senderName = senderUserInfo.getUserName();
                    }

                }

                Message message = new Message();
                message.setSenderImageUrl(imageUrl);
                message.setSenderId(groupRecord.getSenderId());
                message.setSenderName(senderName);
                message.setMsgContent(groupRecord.getMsgContent());
                message.setMsgCreateTime(groupRecord.getMsgCreateTime());
                message.setMsgId(groupRecord.getMsgId());
                message.setMsgStatus(groupRecord.getMsgStatus());
                message.setMsgType(groupRecord.getMsgType());
                //使用本地的sessionId
                message.setSessionId(mSessionId);
                message.setSessionType(chatRecord.getSessionType());
                message.setUniqueKey("");
                messages.add(message);
            }
        }

        // The session row is updated with the reply's name and image even when the page is empty.
        // The unread count is cleared only when at least one message was pulled.
        ThreadHelper.runOnBackground(new Runnable() {
            @Override
            public void run() {

                try {
                    //clear unread num of session when any message was pulled
                    mDao.createOrUpdateMessageAndSession(messages, chatRecord.getSessionName(), chatRecord.getImageUrl());
                    if (messages.size() != 0) {
                        mDao.clearSessionUnReadNum(mSessionId);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
        return messages;
    }

    /**
     * Same as the four-argument form with scrollBottom true.
     */
    public void sendImage(TmpMessage tmpMessage, String fromUsername, String avatar) {
        sendImage(tmpMessage, fromUsername, avatar, true);
    }

    /**
     * Passing false keeps the current scroll position, for example when several images are queued
     * at once.
     */
    public void sendImage(TmpMessage tmpMessage, String fromUsername, String avatar, boolean scrollBottom) {
        mMsgSender.sendImage(tmpMessage, fromUsername, avatar);
        if (scrollBottom && getMvpView() != null) {
            getMvpView().scrollToBottom();
        }
    }

    /**
     * Collects stored and temporary messages of type 3 for this session into ImageItems and sorts
     * them by create time. Then it opens the viewer at the item whose create time matches the
     * tapped item. Index 0 is the default when none matches, and the first match wins when times
     * are equal. An SQL error leaves the viewer closed.
     */
    public void showImage(ImMsgDataViewModel item, View imageView) {
        try {
            List<Message> msgList = mDao.getMessageByType(mSessionId, 3);
            List<TmpMessage> tmpMsgList = mDao.getTmpMessageByType(mSessionId, 3);
            LinkedList<ImageItem> list = new LinkedList<>();
            for (Message message : msgList) {
                ImageItem image = ImageItem.create(message.getMsgContent(), message.getMsgCreateTime(), message.getUniqueKey());
                list.add(image);
            }

            for (TmpMessage message : tmpMsgList) {
                ImageItem image = ImageItem.create(message.getMsgContent(), message.getMsgCreateTime(), message.getUniqueKey());
                list.add(image);
            }

            // The long difference is clamped to the int range before it is returned, because a
            // plain cast of a large gap can flip the sign. Example: a gap of 3 000 000 000 would
            // cast to a negative int; clamped, it returns Integer.MAX_VALUE and the order stays
            // correct.
            Collections.sort(list, new Comparator<ImageItem>() {
                @Override
                public int compare(ImageItem o1, ImageItem o2) {
                    long diff = o1.createTime - o2.createTime;
                    return diff > Integer.MAX_VALUE ? Integer.MAX_VALUE :
                            (diff < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) diff);
                }
            });

            int index= 0;
            for(int i = 0;i < list.size();i++) {
                if(item.getCreateTime() == list.get(i).createTime) {
                    index = i;
                    break;
                }
            }

            if (getMvpView() != null) {
                getMvpView().showImageItems(list, index, imageView);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes with UTF-8, which every Java platform must support, so the wrapped
     * UnsupportedEncodingException is not expected in practice.
     */
    private static String urlDecode(String url) {
        try {
            return URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Attributes the message to the current account, with its name, avatar and sender id, and
     * marks it LOADED. It is marked read only when the account's IM id equals the given session
     * id.
     */
    @NonNull
    private ImMsgDataViewModel generateSingleChatSyncVM(long sessionId, int msgType, int msgId, long createTime, int sessionType, String msgContent) {
        ImMsgDataViewModel vm = new ImMsgDataViewModel(msgContent,
                AccountUtils.getUserName(AppInstance.INSTANCE),
                AccountUtils.getAccountAvatarByUserId(AccountUtils.getUserId(AppInstance.INSTANCE)),
                msgType);
        vm.setSenderId(mEhrImId);
        vm.setRead(mEhrImId == sessionId);
        vm.setMsgId(msgId);
        vm.setItemType(ImViewModelMsgType.convert2ViewItemType(msgType, false));
        vm.setCreateTime(createTime);
        vm.setMsgStatus(ImMsgDataViewModel.Status.LOADED);
        vm.setSessionType(sessionType);
        return vm;
    }

    /**
     * Builds the base view model through generateSingleChatSyncVM, then adds the group @ type and
     * the @ member list serialized to a JSON string.
     */
    @NonNull
    private ImMsgDataViewModel generateChatChatSyncVM(ImGroupSyncMsgPacket.IMGroupMsgDataTerminalSyncBean receivedMsg) {
        ImMsgDataViewModel vm = generateSingleChatSyncVM(receivedMsg.getSessionId(),
                receivedMsg.getMsgType(), receivedMsg.getMsgId(), receivedMsg.getCreateTime(), receivedMsg.getSessionType(),
                receivedMsg.getMsgContent());
        vm.setGroupAtType(receivedMsg.getGroupAtType());
        vm.setGroupAtMember(JsonParser.toJson(receivedMsg.getGroupAtMember()));
        return vm;
    }

    /**
     * For the user's own id the local user id is used directly, with no network call. For anyone
     * else the sender's IM id is posted to the employee-info endpoint and the social user id from
     * the reply opens the profile. The loading indicator is shown before the request and hidden in
     * both callbacks.
     */
    public void goToUserProfile(long senderId) {
        if(senderId == mEhrImId && isViewAttached()) {
            getMvpView().goToUserProfile(AccountUtils.getIntUserId(AppInstance.INSTANCE));
        } else {
            if (isViewAttached()) {
                getMvpView().showLoading();
            }

            ZenvetiaOkHttp.post()
                    .tag(this)
                    .url(NetEnv.getEhrDomain() + "appImEmployeeBook/getEmployeeInfo.do")
                    .putParams("accountType", "3")
                    .putParams("queryEmployeeImId", String.valueOf(senderId))
                    .build()
                    .execute(new ZenvetiaResultCallback<UserHonorResult>() {
                        @Override
                        public void onSuccess(UserHonorResult result) {
                            if (isViewAttached()) {
                                getMvpView().hideLoading();
                                // A reply without employee info counts as a lookup failure and
                                // shows the same toast as onFailure.
                                UserHonorInfo.EmployeeInfo info = result.getResultMessage().getEmployeeInfo();
                                if(info == null) {
                                    ToastUtil.showShort(R.string.fetch_user_info_failed);
                                } else {
                                    int socialUserId = info.getSocialUserId();
                                    getMvpView().goToUserProfile(socialUserId);
                                }
                            }
                        }
                        @Override
                        public void onFailure(String error, String id) {
                            if (isViewAttached()) {
                                getMvpView().hideLoading();
                                // A failure with a null error message only hides the loading
                                // indicator, without a toast.
                                if(error != null) {
                                    ToastUtil.showShort(R.string.fetch_user_info_failed);
                                }
                            }
                        }
                    });
        }
    }


}
