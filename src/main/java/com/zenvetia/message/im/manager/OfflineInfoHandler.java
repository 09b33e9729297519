/*
 * Tracks, per session, records of messages still missing locally. curId starts at the session's
 * latest message id, lastId is the latest valid local message, pullId is how far back pulls have
 * reached, and count is the messages left. Records come from server session summaries, curId rises
 * as live messages arrive, and pull results shrink or close records. setAppContext must be called
 * before any database use, and mOfflineInfoLock serializes each read-modify-write.
 */
package com.zenvetia.message.im.manager;

import android.content.Context;

import com.zenvetia.core.greendao.dao.ChatMessageEntity;
import com.zenvetia.core.greendao.imentity.MessageEntity;
import com.zenvetia.core.greendao.imentity.OffLineEntity;
import com.zenvetia.message.im.common.IMDBHelper;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class OfflineInfoHandler {
    private Context mAppContext;
    private final Object mOfflineInfoLock = new Object();

    public OfflineInfoHandler() {

    }

    public void setAppContext(Context context) {
        mAppContext = context;
    }

    /**
     * Nothing is saved for an empty or null list. Each record starts with curId and pullId both at
     * the session's message id, and lastId from getValidLastMsgId.
     */
    public void saveOfflineInfoFromOfflineSession(List<ChatMessageEntity> sessions) {
        if (!CollectionUtils.isEmpty(sessions)) {
            List<OffLineEntity> offlineInfos = new ArrayList<>();
            for (ChatMessageEntity session : sessions) {
                OffLineEntity offLineEntity = new OffLineEntity();
                offLineEntity.setSessionId(session.getToUserId());
                offLineEntity.setCurId(session.getMessageId());
                offLineEntity.setPullId(session.getMessageId());
                offLineEntity.setLastId(getValidLastMsgId(session.getToUserId()));
                offLineEntity.setCount(session.getMessageCount());
                offlineInfos.add(offLineEntity);
            }
            synchronized (mOfflineInfoLock) {
                IMDBHelper.saveOfflineInfoList(mAppContext, offlineInfos);
            }
        }
    }

    /**
     * Uses the stored session's message if its send status is 3, else the last valid message
     * IMDBHelper finds, and returns -1 when there is no stored session or neither message exists.
     */
    private int getValidLastMsgId(int sessionId) {
        ChatMessageEntity oldSession = IMDBHelper.getSingleSessionFromDB(mAppContext, sessionId);
        if (oldSession != null) {
            MessageEntity msgEntity = IMDBHelper.getMsgFromDB(mAppContext, oldSession.getMessageId());
            if (msgEntity == null || msgEntity.getSendStatus() != 3) {
                msgEntity = IMDBHelper.getLastValidMsgFromDB(mAppContext, sessionId);
            }
            if (msgEntity != null) {
                return (int) msgEntity.getMessageId();
            }
        }
        return -1;
    }

    public void updateOfflineInfo(int sessionId, int lastId, long minServerMsgId, int pullCount) {
        synchronized (mOfflineInfoLock) {
            List<OffLineEntity> newOfflineInfos = IMDBHelper.getSessionOfflineInfos(mAppContext, sessionId);
            recursiveUpdateOfflineInfo(newOfflineInfos, lastId, minServerMsgId, pullCount);
        }
    }

    /**
     * Only raises curId on the first record returned for the session. With curId 100, 105 is saved
     * and 90 is ignored; no records means nothing happens.
     */
    public void updateOfflineInfo(int sessionId, int curId) {
        synchronized (mOfflineInfoLock) {
            List<OffLineEntity> newOfflineInfos = IMDBHelper.getSessionOfflineInfos(mAppContext, sessionId);
            if (!CollectionUtils.isEmpty(newOfflineInfos)) {
                OffLineEntity thisOfflineInfo = newOfflineInfos.get(0);
                if (thisOfflineInfo.getCurId() < curId) {
                    thisOfflineInfo.setCurId(curId);
                    IMDBHelper.saveOfflineInfo(mAppContext, thisOfflineInfo);
                }
            }
        }
    }

    private void recursiveUpdateOfflineInfo(List<OffLineEntity> offlineInfos, int lastId, long minMsgId, int pullCount) {
        if (!CollectionUtils.isEmpty(offlineInfos)) {
            OffLineEntity thisOfflineInfo = offlineInfos.get(0);
            // A mismatched lastId leaves the record unchanged and only calls
            // notifyOfflineSession(null).
            if (lastId != thisOfflineInfo.getLastId()) {
                SimpleImManager.getInstance().notifyOfflineSession(null);
            } else if (minMsgId > thisOfflineInfo.getLastId()) { //还没补到 lastId, 记下拉取位置, 下一次再补
                // Example: lastId 50, pullId 200, count 150 and a pull whose oldest id is 120 with
                // 80 messages gives count 70 and pullId 120. The pullCount of -1 used by the
                // recursion skips the decrement.
                if (pullCount > 0) {
                    thisOfflineInfo.setCount(thisOfflineInfo.getCount() - pullCount);
                }
                thisOfflineInfo.setPullId((int) minMsgId);
                IMDBHelper.saveOfflineInfo(mAppContext, thisOfflineInfo);
            } else { //这段收到的未读消息都是连续的
                // The record is closed, so it is deleted and its curId handed to the next record.
                // If minMsgId also reaches that record's lastId, it is closed too by recursing
                // with its own lastId, which then always matches; otherwise only its pullId moves
                // down to minMsgId.
                IMDBHelper.removeOfflineInfo(mAppContext, thisOfflineInfo);
                offlineInfos.remove(0);
                if (offlineInfos.size() > 0) {
                    OffLineEntity secondNewOfflineInfo = offlineInfos.get(0);
                    secondNewOfflineInfo.setCurId(thisOfflineInfo.getCurId());
                    if (minMsgId <= secondNewOfflineInfo.getLastId()) {
                        recursiveUpdateOfflineInfo(offlineInfos, secondNewOfflineInfo.getLastId(), minMsgId, -1);
                    } else {
                        if (minMsgId < secondNewOfflineInfo.getPullId()) {
                            secondNewOfflineInfo.setPullId((int) minMsgId);
                        }
                        IMDBHelper.saveOfflineInfo(mAppContext, secondNewOfflineInfo);
                    }
                }
            }
        }
    }
}
