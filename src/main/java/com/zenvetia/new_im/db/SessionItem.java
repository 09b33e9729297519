package com.zenvetia.new_im.db;

import android.text.TextUtils;

import com.zenvetia.core.util.AppInstance;
import com.zenvetia.new_im.websocket.packet.ImSessionType;

/**
 * One row of the session list: a stored session, or a session that so far has only messages in
 * sending or a draft. Pending messages newer than the session's latest message and the draft are
 * merged into the row of their session.
 */
public class SessionItem {

    private final long sessionId;
    private final int sessionType;
    private String sessionName;
    private String imageUrl;
    private int unReadNum;
    private boolean top;
    private long topTime;
    private boolean noDisturb;
    private boolean onJob = true;
    private int userType;
    private int firstUnReadGroupAtMsgId;

    private int latestMsgType;
    private String latestMsgContent;
    private long latestMsgCreateTime;
    private long latestMsgSenderId;
    private String latestMsgSenderName;
    private boolean latestMsgRevoked;
    private long latestRevokerId;
    private String latestRevokerName;

    private Draft draft;

    public SessionItem(Session session) {
        sessionId = session.getSessionId();
        sessionType = session.getSessionType();
        sessionName = session.getSessionName();
        imageUrl = session.getImageUrl();
        unReadNum = session.getUnReadNum();
        top = session.getIsTop();
        topTime = session.getTopTime();
        noDisturb = session.getNoDisturb();
        onJob = session.getStatus() == 1;
        userType = session.getUserType();
        firstUnReadGroupAtMsgId = session.getFirstUnReadGroupAtMsgId();
        latestMsgType = session.getLatestMsgType();
        latestMsgContent = session.getLatestMsgContent();
        latestMsgCreateTime = session.getLatestMsgCreateTime();
        latestMsgSenderId = session.getLatestMsgSenderId();
        latestMsgSenderName = session.getLatestMsgSenderName();
        latestMsgRevoked = session.getLatestMsgStatus() == Message.STATUS_REVOKED;
        latestRevokerId = session.getLatestRevokerId();
        latestRevokerName = session.getLatestRevokerName();
    }

    public SessionItem(TmpMessage tmpMessage) {
        sessionId = tmpMessage.getSessionId();
        sessionType = tmpMessage.getSessionType();
        sessionName = tmpMessage.getSessionName();
        imageUrl = tmpMessage.getImageUrl();
        takeLatest(tmpMessage);
    }

    public SessionItem(Draft draft) {
        sessionId = draft.getSessionId();
        sessionType = draft.getSessionType();
        sessionName = draft.getSessionName();
        imageUrl = draft.getImageUrl();
        this.draft = draft;
    }

    private boolean isSameSession(long id, int type) {
        return id == sessionId && type == sessionType;
    }

    private void takeLatest(TmpMessage tmpMessage) {
        latestMsgType = tmpMessage.getMsgType();
        latestMsgContent = tmpMessage.getMsgContent();
        latestMsgCreateTime = tmpMessage.getMsgCreateTime();
        latestMsgSenderId = 0;
        latestMsgSenderName = null;
        latestMsgRevoked = false;
    }

    /** Takes tmpMessage when it belongs to this session; it shows when newer than the latest message. */
    public boolean merge(TmpMessage tmpMessage) {
        if (tmpMessage == null || !isSameSession(tmpMessage.getSessionId(), tmpMessage.getSessionType())) {
            return false;
        }
        if (tmpMessage.getMsgCreateTime() >= latestMsgCreateTime) {
            takeLatest(tmpMessage);
        }
        if (TextUtils.isEmpty(sessionName)) {
            sessionName = tmpMessage.getSessionName();
        }
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = tmpMessage.getImageUrl();
        }
        return true;
    }

    /** Takes draft when it belongs to this session. */
    public boolean merge(Draft draft) {
        if (draft == null || !isSameSession(draft.getSessionId(), draft.getSessionType())) {
            return false;
        }
        this.draft = draft;
        return true;
    }

    public long getSessionId() {
        return sessionId;
    }

    public int getSessionType() {
        return sessionType;
    }

    public String getSessionName() {
        return sessionName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public boolean isTop() {
        return top;
    }

    public long getTopTime() {
        return topTime;
    }

    public boolean isNoDisturb() {
        return noDisturb;
    }

    public boolean isOnJob() {
        return onJob;
    }

    public int getLatestMsgType() {
        return latestMsgType;
    }

    public String getLatestMsgContent() {
        return latestMsgContent;
    }

    public int getUserType() {
        return userType;
    }

    /** A draft with text waits in this session. */
    public boolean hasDraft() {
        return draft != null && !TextUtils.isEmpty(draft.getMsgContent());
    }

    /** An unread group message mentions this account. */
    public boolean hasGroupAtMsg() {
        return sessionType == ImSessionType.TYPE_GROUP_CHAT && firstUnReadGroupAtMsgId > 0 && unReadNum > 0;
    }

    /** The time the row sorts by: its latest message, or with withDraft a newer draft. */
    public long getLatestMsgCreateTime(boolean withDraft) {
        if (withDraft && draft != null && draft.getMsgCreateTime() > latestMsgCreateTime) {
            return draft.getMsgCreateTime();
        }
        return latestMsgCreateTime;
    }

    /**
     * The row's second line: a draft's text when there is one, else the latest message, in a group
     * after its sender's name unless the sender is selfImId.
     */
    public String getLastMsgDisplayContent(long selfImId) {
        if (hasDraft()) {
            return draft.getMsgContent();
        }
        if (latestMsgRevoked) {
            return SessionDisplayUtil.generateRevokedMsgDisplayText(AppInstance.INSTANCE, latestRevokerName, latestRevokerId);
        }
        String content = SessionDisplayUtil.getMsgDisplayContent(AppInstance.INSTANCE, latestMsgType, latestMsgContent);
        if (sessionType == ImSessionType.TYPE_GROUP_CHAT && latestMsgSenderId != 0 && latestMsgSenderId != selfImId
                && !TextUtils.isEmpty(latestMsgSenderName) && !TextUtils.isEmpty(content)) {
            content = latestMsgSenderName + ": " + content;
        }
        return content;
    }
}
