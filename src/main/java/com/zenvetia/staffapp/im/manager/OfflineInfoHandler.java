/*
 * Maintains the local offline table, whose records track a current id, a read id, a message
 * sequence and an unread count for each session. Records are built from chat sessions, moved
 * forward as pushed messages arrive, and trimmed or adjusted before offline messages are pulled.
 * The lock serialises these read-modify-write steps so that concurrent callers do not overwrite
 * each other's records. setContext must be called first.
 */
package com.zenvetia.staffapp.im.manager;

import android.content.Context;

import com.zenvetia.staffapp.dao.ChatMessageEntity;
import com.zenvetia.staffapp.im.entity.MessageEntity;
import com.zenvetia.staffapp.im.entity.OffLineEntity;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 介绍：处理离线消息相关的数据
 */

public class OfflineInfoHandler {
    private Context context;
    private final Object lock = new Object();

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 有未读消息的会话写到offline表
     */
    public void saveOfflineInfo(List<ChatMessageEntity> allMessages) {
        if (CollectionUtils.isEmpty(allMessages)) {
            return;
        }

        List<OffLineEntity> list = new ArrayList<>();

        // The current id and the read id both start at the session's latest message id, so a newly
        // saved record has no gap between them.
        for (ChatMessageEntity entity : allMessages) {
            // 有未读控制一下，保存到offline表中
            OffLineEntity offLineEntity = new OffLineEntity();
            offLineEntity.setSessionId(entity.getSessionId());  // session id
            offLineEntity.setCurId(entity.getMessageId());  // 当前id
            offLineEntity.setReadId(entity.getMessageId());  // 已读id
            // 重新设置messageSeq
            offLineEntity.setMessageSeq(getMessageSeq(entity.getSessionId()));
            offLineEntity.setUnreadCount(entity.getUnreadCount());  // 未读数量
            list.add(offLineEntity);
        }

        synchronized (lock) {
            IMDBHelper.saveOffLineList(context, list);
        }
    }

    /**
     * 获取一条消息正确的msgSeq
     */
    private int getMessageSeq(int sessionId) {
        // Uses the session's latest chat message when it was sent successfully, and otherwise
        // falls back to the newest stored message. Returns -1 when the session has no chat row or
        // no message is found.
        ChatMessageEntity message = IMDBHelper.getChatMessage(context, sessionId);  // 拿到最近的一条消息
        MessageEntity messageEntity = null;
        if (message != null) {
            // 根据id找到对应的消息
            messageEntity = IMDBHelper.getMessageByMsgId(context, message.getMessageId());
            if (messageEntity == null || messageEntity.getSendStatus() != 3) {
                // 发送未成功，找消息表最新的一条
                messageEntity = IMDBHelper.getLatestMessage(context, sessionId);
            }
            if (messageEntity != null) {
                return (int) messageEntity.getMessageId();
            }
        }
        return -1;
    }

    /**
     * 处理离线消息，用在从服务器拉取离线消息之前
     */
    public void processOffline(int groupId, int memberImId, long minId, final int cnt) {
        synchronized (lock) {
            List<OffLineEntity> list = IMDBHelper.getOffLineMessages(context, groupId);

            // 清除无效的离线包，或更新有效的离线包
            applyOfflineUpdate(list, memberImId, minId, cnt);
        }
    }

    /**
     * 更新离线消息数量和id。用在来服务器推送消息时，直接更新本地的离线包数据即可
     */
    public void updateOfflineCount(int groupId, int newId) {
        // Only the first record is used, and curId only moves forward: with curId 40, a newId of
        // 45 makes it 45, while a newId of 30 changes nothing. The unread count is not touched.
        synchronized (lock) {
            List<OffLineEntity> list = IMDBHelper.getOffLineMessages(context, groupId);
            if (CollectionUtils.isEmpty(list)) {
                return;
            }
            // 使用离线队列中的第一条进行处理
            OffLineEntity offLineEntity = list.get(0);
            // 离线消息id < 当前id，更新离线消息
            if (offLineEntity.getCurId() < newId) {
                offLineEntity.setCurId(newId);  // 修改当前id

                IMDBHelper.saveOffLine(context, offLineEntity);
            }
        }
    }

    /**
     * 应用离线消息更新
     */
    private void applyOfflineUpdate(List<OffLineEntity> list, int memberImId, long minId, int cnt) {
        // Works on the head record. If memberImId differs from its readId, the offline data is
        // treated as stale: SimpleImManager is asked to notify sessions with null, and nothing is
        // saved. Otherwise, if minId is beyond readId, readId moves up to minId and a positive cnt
        // is subtracted from the unread count.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // 使用离线队列中的第一条进行处理
        OffLineEntity offLineEntity = list.get(0);
        // 操作id不等于队列中的第一个对象
        if (memberImId != offLineEntity.getReadId()) {
            // 离线包过期
            SimpleImManager.getInstance().notifyOfflineSessions(null);
        } else {
            // id相等
            // 操作id > 离线消息id，则更新离线消息
            if (minId > offLineEntity.getReadId()) {
                // 已读id区间有效，做离线消息更新
                if (cnt > 0) {
                    // 有效的已读数量，减去
                    offLineEntity.setUnreadCount(offLineEntity.getUnreadCount() - cnt);
                }

                offLineEntity.setReadId((int) minId);  // 修改已读id
                // 保存离线包
                IMDBHelper.saveOffLine(context, offLineEntity);
            } else {
                // 操作id <= 离线消息id，删除离线包
                // 已读id小，代表当前已读的消息是已被同步过的
                // 删除无效的离线包
                IMDBHelper.deleteOffLine(context, offLineEntity);
                // After the head is deleted, the next record takes over its curId. Example: head
                // readId 10, next readId 6 and seq 80, minId 8. Since 8 <= 10 the head is dropped;
                // since 8 > 6 and 8 < 80, the next readId becomes 8 and is saved.
                list.remove(0);
                if (list.size() > 0) {
                    OffLineEntity secondEntity = list.get(0);
                    // 应用新的注册id
                    secondEntity.setCurId(offLineEntity.getCurId());

                    // When minId also reaches the next readId, the recursion reruns the check with
                    // that readId as memberImId, so the equality holds, and with cnt -1, so no
                    // unread count is subtracted again.
                    if (minId <= secondEntity.getReadId()) {
                        // 已经覆盖下一段(继续剪裁)
                        applyOfflineUpdate(list, secondEntity.getReadId(), minId, -1);
                    } else {
                        // 如果断开就更新
                        if (minId < secondEntity.getMessageSeq()) {
                            secondEntity.setReadId((int) minId);
                        }
                        // 保存离线包
                        IMDBHelper.saveOffLine(context, secondEntity);  // 保存离线消息
                    }
                }
            }

        }
    }

}
