/*
 * Loads one page of a session's chat history from the local database, drops stored messages that
 * the session's offline record already covers, and asks the server through MsgFetcher when the
 * page is empty or short. init must run before any load, because it sets the context and creates
 * the fetcher. Each load reads the offline record's last id once, then checks it again while
 * filtering; if it has changed, the offline session is notified and the local result becomes null.
 * Server batches update the offline record through the handler given to the constructor.
 */
package com.zenvetia.message.im.manager;

import com.zenvetia.message.im.manager.OfflineInfoHandler;

import com.zenvetia.message.im.common.IMDBHelper;
import com.zenvetia.message.im.manager.SimpleImManager;

import android.content.Context;

import com.zenvetia.core.greendao.imentity.MessageEntity;
import com.zenvetia.core.greendao.imentity.OffLineEntity;
import com.zenvetia.core.util.AccountUtils;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryMsgHandler {
    /**
     * Null until init runs; every database helper and the user id lookup use it.
     */
    private Context context;
    private MsgFetcher fetcher;
    private OfflineInfoHandler offlineInfoHandler;

    public HistoryMsgHandler(OfflineInfoHandler handler) {
        offlineInfoHandler = handler;
    }

    public void init(Context context) {
        this.context = context;
        fetcher = new MsgFetcher(context);
    }

    /**
     * Only the first offline record of the session is used; null means the session has none.
     */
    private OffLineEntity getOfflineEntity(int sessionId) {
        List<OffLineEntity> offLineEntities = IMDBHelper.getSessionOfflineInfos(context, sessionId);
        if (CollectionUtils.isEmpty(offLineEntities)) {
            return null;
        }
        return offLineEntities.get(0);
    }

    /**
     * @param sessionId  会话ID
     * @param timestamp  起始消息ID
     * @param account    账号
     * @param page       页码
     * @param count      需要的消息数量
     * @param callback   历史记录回调
     */
    public void loadHistory(final int sessionId, int timestamp, String account,
                            final int page, int count,
                            final SimpleImManager.RequestMessageCallback callback) {
        OffLineEntity offlineEntity = getOfflineEntity(sessionId);//获取离线消息
        // -1 stands for no offline record. This snapshot is taken before filtering so that
        // dropStaleMessages can detect a record that changed in between.
        final int lastId = offlineEntity == null ? -1 : offlineEntity.getLastId();
        List<MessageEntity> historyList = IMDBHelper.getMessagesPage(context, sessionId, account, page, count);//获取该页历史消息
        if (CollectionUtils.isEmpty(historyList)) {//查看是否为空
            // Page 0 asks the server from timestamp 0; later pages pass the caller's timestamp on.
            int loadTimestamp = page == 0 ? 0 : timestamp;//第一页设置邮戳为0
            fetcher.fetchMessages(sessionId, loadTimestamp, count, 1, callback);//从服务器获取消息,方向为1
            return;
        }
        //疑似离线消息，删除
        final List<MessageEntity> resultList = dropStaleMessages(historyList, lastId, sessionId);
        if (!CollectionUtils.isEmpty(resultList)) {
            // Enough local messages survived, so the server is not asked at all.
            if (resultList.size() >= count) {
                if (callback != null) {
                    callback.onSuccess(resultList);
                }
                return;
            }
            int remainSize = count - resultList.size();//获取还需要的消息数量
            // Example: count 20 with 15 messages left gives remainSize 5, and the request starts
            // from the first send-status-3 message in list order.
            timestamp = (int) getEarliestMsgId(resultList);//获取这一批消息中第一条状态为3的消息ID
            if (timestamp == -1) {//ID不存在
                if (page == 0) {//第一页
                    timestamp = 0;//获取新的消息数据
                } else if (callback != null) {
                    callback.onSuccess(resultList);//否则返回已获取的消息列表
                    return;
                }
            }
            count = remainSize;//拿到需求消息的数量，然后进行消息的请求
        }

        // Server messages are put in front of the local ones at index 0, so the caller gets one
        // merged list.
        fetcher.fetchMessages(sessionId, timestamp, count, 1,
                new SimpleImManager.RequestMessageCallback() {
                    @Override
                    public void onSuccess(List<MessageEntity> msgList) {
                        if (CollectionUtils.isEmpty(msgList)) {
                            if (callback != null) {
                                callback.onSuccess(resultList);
                            }
                        } else {
                            long firstMsgId = msgList.get(0).getMessageId();
                            // Records the batch's first message id and size against the lastId
                            // snapshot.
                            offlineInfoHandler.updateOfflineInfo(sessionId, lastId, firstMsgId, msgList.size());
                            if (resultList != null) {
                                resultList.addAll(0, msgList);
                                if (callback != null) {
                                    callback.onSuccess(resultList);
                                }
                            } else if (callback != null) {
                                callback.onSuccess(msgList);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int failureCode, String failureMsg) {
                        if (callback != null) {
                            // A failed request is still reported as success with the local list,
                            // which may be null.
                            callback.onSuccess(resultList);
                        }
                    }
                });
    }

    /**
     * Like loadHistory but reads only the spTag account's page and never merges server messages
     * into a local result.
     */
    public void loadHistoryFromDb(final int sessionId, final int spTag, final int timestamp, String account,
                                  final int page, final int count, final SimpleImManager.RequestMessageCallback callback) {
        final OffLineEntity offlineEntity = getOfflineEntity(sessionId);//获取离线消息
        final int lastId = offlineEntity == null ? -1 : offlineEntity.getLastId();
        final List<MessageEntity> historyList =
                IMDBHelper.getMessagesPageForAccount(context, sessionId, spTag, account, page, count);//根据id获取账户下属的聊天记录
        if (CollectionUtils.isEmpty(historyList)) {
            int loadTimestamp = page == 0 ? 0 : timestamp;//初次加载时，设置时间戳为0，否则用原始时间戳
            // The server batch is filtered by spTag before it reaches the callback.
            fetchFromServer(sessionId, spTag, loadTimestamp, lastId, count, 1, callback);
            return;
        }
        List<MessageEntity> resultList = dropStaleMessages(historyList, lastId, sessionId);//疑似离线消息，删除
        // A null result reloads the same page; an empty result moves on to the next page. The recursion stops only when a page
        // is empty (then the server is asked) or some messages survive.
        if (resultList == null) {
            // The repeated call reads the offline record again, so its new last id becomes the
            // snapshot.
            loadHistoryFromDb(sessionId, spTag, timestamp, account, page, count, callback);
        } else if (CollectionUtils.isEmpty(resultList)) {
            loadHistoryFromDb(sessionId, spTag, timestamp, account, page + 1, count, callback);
        } else {
            if (callback != null) {
                callback.onSuccess(resultList);
            }
        }
    }

    /**
     * Keeps messages sent by spTag or by the current user. Returns null for empty input, otherwise
     * a list that may be empty.
     */
    private List<MessageEntity> filterMessages(List<MessageEntity> list, int spTag) {
        List<MessageEntity> resultList = null;
        if (!CollectionUtils.isEmpty(list)) {
            int imId = AccountUtils.getIntUserIMId(context);
            resultList = new ArrayList<>();
            for (MessageEntity tmp : list) {
                if (tmp.getFromImId() == spTag ||
                        tmp.getFromImId() == imId) {//选出相关的消息并添加到会话列表
                    resultList.add(tmp);
                }
            }
        }
        return resultList;
    }

    private void fetchFromServer(final int sessionId, final int spTag, int timestamp, final int lastId,
                                 final int count, final int direction,
                                 final SimpleImManager.RequestMessageCallback callback) {
        fetcher.fetchMessages(sessionId, timestamp, count, direction, new SimpleImManager.RequestMessageCallback() {
            @Override
            public void onSuccess(List<MessageEntity> list) {
                // An empty batch ends paging and is reported as success with null.
                if (CollectionUtils.isEmpty(list)) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                    return;
                }
                offlineInfoHandler.updateOfflineInfo(sessionId, lastId, list.get(0).getMessageId(), list.size());//处理离线消息
                List<MessageEntity> resultList = filterMessages(list, spTag);
                if (CollectionUtils.isEmpty(resultList)) {
                    // Compares the record after updateOfflineInfo with the snapshot to see whether
                    // its last id moved.
                    OffLineEntity offLineEntity = getOfflineEntity(sessionId);
                    int curLastId = offLineEntity == null ? -1 : offLineEntity.getLastId();
                    if (curLastId != lastId) {
                        if (callback != null) {
                            // The caller gets failure -1 and the offline session is notified
                            // instead of fetching again.
                            callback.onFailure(-1, "收到新的离线消息");
                        }
                        SimpleImManager.getInstance().notifyOfflineSession(null);
                    } else {
                        // Nothing in this batch matched, so it fetches again from the batch's
                        // first message id. curLastId equals lastId here.
                        fetchFromServer(sessionId, spTag, (int) list.get(0).getMessageId(),
                                curLastId, count, direction, callback);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(resultList);
                }
            }

            @Override
            public void onFailure(int failureCode, String failureMsg) {
                if (callback != null) {
                    callback.onFailure(failureCode, failureMsg);
                }
            }
        });
    }

    /**
     * Returns the id of the first message in list order whose send status is 3, or -1 if the list
     * is empty or has none.
     */
    private long getEarliestMsgId(List<MessageEntity> resultList) {
        if (!CollectionUtils.isEmpty(resultList)) {
            for (MessageEntity tmp : resultList) {
                if (tmp.getSendStatus() == 3) {
                    return tmp.getMessageId();
                }
            }
        }
        return -1;
    }

    private List<MessageEntity> dropStaleMessages(List<MessageEntity> historyList, int lastId, int sessionId) {
        OffLineEntity offlineEntity = getOfflineEntity(sessionId);
        if (offlineEntity != null) {
            // The record changed since the snapshot, so the page is not filtered and null tells
            // the caller to reload.
            if (lastId != offlineEntity.getLastId()) {
                SimpleImManager.getInstance().notifyOfflineSession(null);
                return null;
            } else {
                // Removes entries from the caller's list in place; i-- keeps the index on the
                // element that moved into the removed slot. Because && binds tighter than ||, null
                // entries are always removed, and others only when the status is 3 and the id is
                // at most the last id. Example: last id 100 removes a status-3 message with id 90
                // and keeps one with id 120.
                for (int i = 0; i < historyList.size(); i++) {
                    MessageEntity tmp = historyList.get(i);
                    if (tmp == null || tmp.getSendStatus() == 3
                            && tmp.getMessageId() <= offlineEntity.getLastId()) {
                        historyList.remove(i);
                        i--;
                    }
                }
            }
        }
        // With no offline record the list is returned unchanged.
        return historyList;
    }
}
