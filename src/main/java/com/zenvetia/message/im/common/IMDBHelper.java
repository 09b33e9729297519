/*
 * Static helpers that read and write the IM tables through greenDAO: groups, group members,
 * messages and their extras, chat-list rows, user info and offline records. The methods get a
 * DaoSession from DaoUtil on each call and keep no state of their own. A MessageEntity, such as
 * one returned by saveRawMsgToDB, can be passed to updateSessionByMsg. That method refreshes the
 * chat-list row for its session, or builds one through buildChatMessage and
 * saveChatMessageFromMessage. Chat-list writes made through saveSession, deleteChatMessage,
 * saveChatMessages, accumulateChatMessages and updateSessionByMsg notify observers through
 * notifyChatMessageChanged. The other tables send no notification.
 */
package com.zenvetia.message.im.common;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.zenvetia.core.greendao.dao.ChatMessageEntity;
import com.zenvetia.core.greendao.dao.ChatMessageEntityDao;
import com.zenvetia.core.greendao.dao.DaoSession;
import com.zenvetia.core.greendao.dao.DaoUtil;
import com.zenvetia.core.greendao.dao.IMGroupDao;
import com.zenvetia.core.greendao.dao.IMGroupMemberDao;
import com.zenvetia.core.greendao.dao.IMMessageDao;
import com.zenvetia.core.greendao.dao.IMOffLineDao;
import com.zenvetia.core.greendao.dao.IMUserInfoDao;
import com.zenvetia.core.greendao.imentity.GroupEntity;
import com.zenvetia.core.greendao.imentity.GroupMemberEntity;
import com.zenvetia.core.greendao.imentity.MessageEntity;
import com.zenvetia.core.greendao.imentity.MessageExtraEntity;
import com.zenvetia.core.greendao.imentity.OffLineEntity;
import com.zenvetia.core.greendao.imentity.UserInfoEntity;
import com.zenvetia.message.entity.ChatType;
import com.zenvetia.message.im.modules.message.IMMessageHelper;
import com.zenvetia.message.provider.ChatMessageListProvider;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.core.util.AccountUtils;
import com.melsanor.internal.imsdk.imservice.model.BaseMessageModel;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * IM数据库操作类
 */

public class IMDBHelper {

    /**
     * ==================IMGroupDao==================
     */
    public static GroupEntity getSingleGroupFromDB(Context context, long groupId) {
        GroupEntity groupEntity = null;
        DaoSession daoSession = DaoUtil.getDaoSession(context);
        if (daoSession != null) {
            try {
                // Every method in this class returns null, false or nothing when DaoUtil gives no
                // session, and prints and swallows any exception. unique() throws when more than
                // one row matches; that is caught here, so a duplicate group id returns null, the
                // same as no row.
                groupEntity = daoSession.getIMGroupDao().queryBuilder().where(IMGroupDao.Properties.GroupId.eq(groupId)).unique();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return groupEntity;
    }


    /**
     * Loads every stored group in no set order. The list may be empty.
     */
    public static List<GroupEntity> getAllGroups(Context context) {
        List<GroupEntity> groups = null;
        DaoSession daoSession = DaoUtil.getDaoSession(context);
        if (daoSession != null) {
            try {
                groups = daoSession.getIMGroupDao().queryBuilder().list();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return groups;
    }

    /**
     * The group id is passed as the primary key, so the row removed is the one whose key equals
     * groupId. If no row has that key, nothing is deleted.
     */
    public static void deleteGroupById(Context context, long groupId) {
        DaoSession daoSession = DaoUtil.getDaoSession(context);
        if (daoSession != null) {
            try {
                daoSession.getIMGroupDao().deleteByKey(groupId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean saveGroupInfo(Context context, GroupEntity group) {
        boolean successful = false;
        if (group != null) {
            DaoSession daoSession = DaoUtil.getDaoSession(context);
            if (daoSession != null) {
                try {
                    // insertOrReplace overwrites any row with the same primary key, so saving a
                    // stored group replaces all its columns with the given object's values.
                    long id = daoSession.getIMGroupDao().insertOrReplace(group);
                    // insertOrReplace returns the row id, and -1 counts as failure. The method
                    // returns false for a null group, a missing session or an exception.
                    if (id != -1) {
                        successful = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return successful;
    }

    /**
     * ==================IMGroupMemberDao==================
     */
    public static List<GroupMemberEntity> getGroupMembers(Context context, long groupId) {
        List<GroupMemberEntity> list = null;
        DaoSession daoSession = DaoUtil.getDaoSession(context);
        if (daoSession != null) {
            try {
                // Members come back in the order they were stored.
                list = daoSession.getIMGroupMemberDao().queryBuilder()
                        .where(IMGroupMemberDao.Properties.GroupId.eq(groupId))
                        .orderAsc(IMGroupMemberDao.Properties.Id)
                        .list();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Same order as getGroupMembers, but capped. With limit 9, the nine members stored first for
     * the group come back.
     */
    public static List<GroupMemberEntity> getGroupMembersFromDB(Context context, long groupId, int limit) {
        List<GroupMemberEntity> list = null;
        DaoSession daoSession = DaoUtil.getDaoSession(context);
        if (daoSession != null) {
            try {
                list = daoSession.getIMGroupMemberDao().queryBuilder()
                        .where(IMGroupMemberDao.Properties.GroupId.eq(groupId))
                        .limit(limit)
                        .orderAsc(IMGroupMemberDao.Properties.Id)
                        .list();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * The argument is matched against UserImId across all groups, with no GroupId filter, so the
     * result has one row for each group this user is stored in.
     */
    public static List<GroupMemberEntity> getGroupMembersByType(Context context, int type) {
        List<GroupMemberEntity> list = null;
        DaoSession daoSession = DaoUtil.getDaoSession(context);
        if (daoSession != null) {
            try {
                list = daoSession.getIMGroupMemberDao().queryBuilder()
                        .where(IMGroupMemberDao.Properties.UserImId.eq(type))
                        .list();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * The two where calls are combined with AND, so the result is narrowed to one group and one
     * user.
     */
    public static GroupMemberEntity getSingleMemberFromDB(Context context, long groupId, int userImId) {
        GroupMemberEntity groupMemberEntity = null;
        DaoSession daoSession = DaoUtil.getDaoSession(context);
        if (daoSession != null) {
            try {
                groupMemberEntity = daoSession.getIMGroupMemberDao().queryBuilder()
                        .where(IMGroupMemberDao.Properties.UserImId.eq(userImId))
                        .where(IMGroupMemberDao.Properties.GroupId.eq(groupId))
                        .unique();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return groupMemberEntity;
    }

    /**
     * Returns the rows in groupId whose user id is in userIds, in no set order. saveGroupMembers
     * and deleteGroupMembers use it to find the stored rows to drop.
     */
    public static List<GroupMemberEntity> getGroupMembersByUserIds(Context context, long groupId, List<Integer> userIds) {
        List<GroupMemberEntity> groupMemberEntities = null;
        DaoSession daoSession = DaoUtil.getDaoSession(context);
        if (daoSession != null) {
            try {
                groupMemberEntities = daoSession.getIMGroupMemberDao().queryBuilder()
                        .where(IMGroupMemberDao.Properties.UserImId.in(userIds))
                        .where(IMGroupMemberDao.Properties.GroupId.eq(groupId))
                        .list();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return groupMemberEntities;
    }

    public static void saveGroupMembers(Context context, List<GroupMemberEntity> groupMembers) {
        if (!CollectionUtils.isEmpty(groupMembers)) {
            //找到已经存在的数据，将它们先删除掉，再插入新数据。
            List<Integer> userIds = new ArrayList<>();
            // The group id is read from the first member only, so the list is expected to hold one
            // group. A null entry throws here, outside any try, and reaches the caller.
            for (GroupMemberEntity groupMember : groupMembers) {
                // The cast narrows each long user IM id to fit the Integer list the lookup takes.
                userIds.add((int) groupMember.getUserImId());
            }
            List<GroupMemberEntity> oldGroupMembers = getGroupMembersByUserIds(context, groupMembers.get(0).getGroupId(), userIds);
            if (!CollectionUtils.isEmpty(oldGroupMembers)) {
                deleteGroupMembers(context, oldGroupMembers);
            }

            // The delete above and this insert run as separate transactions. If this insert fails,
            // the old rows stay deleted.
            DaoSession daoSession = DaoUtil.getDaoSession(context);
            if (daoSession != null) {
                try {
                    daoSession.getIMGroupMemberDao().insertOrReplaceInTx(groupMembers);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void replaceGroupMembers(Context context, List<GroupMemberEntity> groupMembers) {
        if (!CollectionUtils.isEmpty(groupMembers)) {
            DaoSession daoSession = DaoUtil.getDaoSession(context);
            if (daoSession != null) {
                try {
                    // Only the primary key decides what is replaced here. Unlike saveGroupMembers,
                    // a stored row for the same member under another key is kept.
                    daoSession.getIMGroupMemberDao().insertOrReplaceInTx(groupMembers);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean saveMemberInfo(Context context, GroupMemberEntity groupMember) {
        boolean successful = false;
        if (groupMember != null) {
            // Same rule as saveGroupMembers for a single member: any stored row for this group and
            // user is deleted before the insert.
            GroupMemberEntity oldEntity = getSingleMemberFromDB(context, groupMember.getGroupId(), (int) groupMember.getUserImId());
            if (oldEntity != null) {
                deleteGroupMembers(context, Collections.singletonList(oldEntity));
            }

            DaoSession daoSession = DaoUtil.getDaoSession(context);
            if (daoSession != null) {
                try {
                    // The method returns true only when the insert reports a row id other than -1.
                    long res = daoSession.getIMGroupMemberDao().insertOrReplace(groupMember);
                    if (res != -1) {
                        successful = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return successful;
    }

    public static void deleteGroupMembers(Context context, List<GroupMemberEntity> groupMembers) {
        if (!CollectionUtils.isEmpty(groupMembers)) {
            // Null entries are skipped when collecting ids, but the group id is still read from
            // the first element.
            List<Integer> userIds = new ArrayList<>();
            for (GroupMemberEntity groupMember : groupMembers) {
                if (groupMember != null) {
                    userIds.add((int) groupMember.getUserImId());
                }
            }

            // The rows to delete are reloaded from the database by group and user id, so the
            // passed objects need no key of their own.
            List<GroupMemberEntity> deleteGroupMembers = getGroupMembersByUserIds(context, groupMembers.get(0).getGroupId(), userIds);
            // When the lookup returns null or nothing, no delete runs. Otherwise the reloaded rows
            // are deleted in one transaction.
            if (!CollectionUtils.isEmpty(deleteGroupMembers)) {
                DaoSession daoSession = DaoUtil.getDaoSession(context);
                if (daoSession != null) {
                    try {
                        daoSession.getIMGroupMemberDao().deleteInTx(deleteGroupMembers);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * ==================IMMessageDao==================
     */

    public static List<MessageEntity> getMessagesByType(Context context, int type) {
        // Returns every stored message whose ToImId equals type, with no paging and no order.
        List<MessageEntity> messages = null;
        DaoSession daoSession = DaoUtil.getDaoSession(context);
        if (daoSession != null) {
            try {
                messages = daoSession.getIMMessageDao().queryBuilder()
                        .where(IMMessageDao.Properties.ToImId.eq(type))
                        .list();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return messages;
    }

    /**
     * deleteInTx removes the given rows by their primary keys in one transaction. A null or empty
     * list does nothing.
     */
    public static void deleteMessages(Context context, List<MessageEntity> messages) {
        if (!CollectionUtils.isEmpty(messages)) {
            DaoSession daoSession = DaoUtil.getDaoSession(context);
            if (daoSession != null) {
                try {
                    daoSession.getIMMessageDao().deleteInTx(messages);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static List<MessageEntity> getMessagesPage(Context context, int type, String latestTime, int pageIndex, int pageSize) {
        List<MessageEntity> messages = null;
        DaoSession daoSession = DaoUtil.getDaoSession(context);
        if (daoSession != null) {
            // The query is built before the try, so only failures of list() are caught.
            QueryBuilder<MessageEntity> qb = daoSession.getIMMessageDao().queryBuilder();
            qb.where(IMMessageDao.Properties.ToImId.eq(type));
            // le is inclusive, so a message stamped exactly latestTime is included.
            qb.where(IMMessageDao.Properties.MessageTime.le(latestTime));
            if (pageIndex != -1) {
                // Rows come newest first, so page 0 is the pageSize newest messages at or before
                // latestTime. pageIndex 2 with pageSize 20 skips 40 rows and returns the next 20.
                // A pageIndex of -1 returns every match.
                qb.offset(pageIndex * pageSize).limit(pageSize);
            }
            try {
                messages = qb.orderDesc(IMMessageDao.Properties.MessageTime).list();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //如果获取到了数据，对数据进行排序
        if (!CollectionUtils.isEmpty(messages)) {
            // The page was fetched descending so offsets count back from the newest message. It is
            // re-sorted ascending here so callers get it oldest first. Time is a string, so both
            // the SQL filter and this sort follow its text order.
            Collections.sort(messages, new Comparator<MessageEntity>() {
                @Override
                public int compare(MessageEntity o1, MessageEntity o2) {
                    return o1.getMessageTime().compareTo(o2.getMessageTime());
                }
            });
        }

        return messages;
    }

    public static List<MessageEntity> getMessagesPageForAccount(Context context,
                                                                int type,
                                                                int userImId,
                                                                String latestTime,
                                                                int pageIndex, int pageSize) {
        // Example: with type 12, userImId 7, pageIndex 0 and pageSize 20, up to 20 of the newest
        // messages in 12 sent by 7 or by the current account at or before latestTime are returned,
        // oldest first.
        List<MessageEntity> messages = null;
        DaoSession daoSession = DaoUtil.getDaoSession(context);
        if (daoSession != null) {
            QueryBuilder<MessageEntity> qb = daoSession.getIMMessageDao().queryBuilder();
            qb.where(IMMessageDao.Properties.ToImId.eq(type));
            if (userImId != -1) {
                // A userImId of -1 means no sender filter. Otherwise only messages sent by that
                // user or by the current account are kept.
                qb.where(IMMessageDao.Properties.FromImId.in(userImId, AccountUtils.getIntUserIMId(context)));
            }
            qb.where(IMMessageDao.Properties.MessageTime.le(latestTime));
            if (pageIndex != -1) {
                // Same paging rule as getMessagesPage: offset counts back from the newest matching
                // message, and -1 returns all.
                qb.offset(pageIndex * pageSize).limit(pageSize);
            }
            try {
                messages = qb.orderDesc(IMMessageDao.Properties.MessageTime).list();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //如果获取到了数据，对数据进行排序
        if (!CollectionUtils.isEmpty(messages)) {
            Collections.sort(messages, new Comparator<MessageEntity>() {
                @Override
                public int compare(MessageEntity o1, MessageEntity o2) {
                    return o1.getMessageTime().compareTo(o2.getMessageTime());
                }
            });
        }

        return messages;
    }

    /**
     * Looks up a message by MessageId. If two rows share that id, unique() throws and the
     * exception is caught, so null means either no row or several.
     */
    public static MessageEntity getMsgFromDB(Context context, long messageId) {
        MessageEntity message = null;
        DaoSession daoSession = DaoUtil.getDaoSession(context);
        if (daoSession != null) {
            try {
                message = daoSession.getIMMessageDao().queryBuilder()
                        .where(IMMessageDao.Properties.MessageId.eq(messageId))
                        .unique();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return message;
    }


    /**
     * 获取最新一条状态为 3 的消息
     */
    public static MessageEntity getLastValidMsgFromDB(Context context, int type) {
        // All matching rows are loaded, and the one with the highest MsgId is returned.
        MessageEntity message = null;
        DaoSession daoSession = DaoUtil.getDaoSession(context);
        List<MessageEntity> messages = null;
        if (daoSession != null) {
            try {
                messages = daoSession.getIMMessageDao().queryBuilder()
                        .where(IMMessageDao.Properties.ToImId.eq(type), IMMessageDao.Properties.SendStatus.eq(3))
                        .orderDesc(IMMessageDao.Properties.MessageId)
                        .list();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!CollectionUtils.isEmpty(messages)) {
            message = messages.get(0);
        }

        return message;
    }


    public static void markMessagesRead(Context context, int type) {
        DaoSession daoSession = DaoUtil.getDaoSession(context);
        if (daoSession != null) {
            try {
                // Rows in this session with status 2 are rewritten with status 1 in one
                // transaction.
                List<MessageEntity> messages = daoSession.getIMMessageDao().queryBuilder()
                        .where(IMMessageDao.Properties.ToImId.eq(type))
                        .where(IMMessageDao.Properties.SendStatus.eq(2))
                        .list();
                if (!CollectionUtils.isEmpty(messages)) {
                    for (MessageEntity message : messages) {
                        message.setSendStatus(1);
                    }
                    // The changed entities are written back whole by primary key in one
                    // transaction. Every other column keeps the value just read.
                    daoSession.getIMMessageDao().insertOrReplaceInTx(messages);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The batch is written in one transaction. Rows whose primary key is already stored are
     * overwritten.
     */
    public static void saveMessages(Context context, List<MessageEntity> messages) {
        if (!CollectionUtils.isEmpty(messages)) {
            DaoSession daoSession = DaoUtil.getDaoSession(context);
            if (daoSession != null) {
                try {
                    daoSession.getIMMessageDao().insertOrReplaceInTx(messages);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true when the insert reports a row id other than -1. It returns false for a null
     * entity, a missing session or an exception.
     */
    public static boolean saveMessage(Context context, MessageEntity messageEntity) {
        boolean successful = false;
        if (messageEntity != null) {
            DaoSession daoSession = DaoUtil.getDaoSession(context);
            if (daoSession != null) {
                try {
                    long res = daoSession.getIMMessageDao().insertOrReplace(messageEntity);
                    if (res != -1) {
                        successful = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return successful;
    }

    /**
     * The extras table gets the same replace-by-key batch write as saveMessages.
     */
    public static void saveMessageExtras(Context context, List<MessageExtraEntity> extraEntities) {
        if (!CollectionUtils.isEmpty(extraEntities)) {
            DaoSession daoSession = DaoUtil.getDaoSession(context);
            if (daoSession != null) {
                try {
                    daoSession.getIMMessageExtraDao().insertOrReplaceInTx(extraEntities);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * delete removes the row whose primary key is the entity's.
     */
    public static void deleteMessage(Context context, MessageEntity messageEntity) {
        if (messageEntity != null) {
            DaoSession daoSession = DaoUtil.getDaoSession(context);
            if (daoSession != null) {
                try {
                    daoSession.getIMMessageDao().delete(messageEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static MessageEntity saveRawMsgToDB(Context context, BaseMessageModel model) {
        // Returns the entity it saved, or null for a null model, a missing session, a row id of -1
        // or an exception.
        if (model == null) {
            return null;
        }
        DaoSession daoSession = DaoUtil.getDaoSession(context);
        if (daoSession == null) {
            return null;
        }
        // The model time is treated as seconds. The long literal keeps the product in long, since
        // 1,700,000,000 seconds times 1000 is far beyond int range.
        MessageEntity messageEntity = new MessageEntity(model.getFromId(),
                model.getSessionId(),
                model.getContent(),
                IMMessageHelper.getLocalDisplayType(model.getMsgType()),
                model.getStatus(),
                IMMessageHelper.getLocalSessionType(model.getSessionType()),
                model.getMsgId(),
                0,
                TimeUtil.getTimeSecond(model.getTime() * 1000L),
                "");
        try {
            long id = daoSession.getIMMessageDao().insertOrReplace(messageEntity);
            if (id != -1) {
                return messageEntity;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ==================ChatMessageEntityDao==================
     */
    public static ChatMessageEntity getSingleSessionFromDB(Context context, int chatId) {
        // Looks up the chat-list row whose ToUserId is chatId. saveChatMessages and
        // incrementChatMessageCount use it to find the stored row.
        ChatMessageEntity chatMessageEntity = null;
        DaoSession daoSession = DaoUtil.getDaoSession(context);
        if (daoSession != null) {
            try {
                chatMessageEntity = daoSession.getChatMessageEntityDao().queryBuilder()
                        .where(ChatMessageEntityDao.Properties.ToUserId.eq(chatId))
                        .unique();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return chatMessageEntity;
    }

    /**
     * Returns the rows whose SessionType is ChatType.GROUP's ordinal, the value buildChatMessage
     * writes for group messages.
     */
    public static List<ChatMessageEntity> getGroupChatMessages(Context context) {
        List<ChatMessageEntity> chatMessages = null;
        DaoSession daoSession = DaoUtil.getDaoSession(context);
        if (daoSession != null) {
            try {
                chatMessages = daoSession.getChatMessageEntityDao().queryBuilder()
                        .where(ChatMessageEntityDao.Properties.SessionType.eq(ChatType.GROUP.ordinal()))
                        .list();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return chatMessages;
    }

    /**
     * The write replaces by primary key, so an update keeps its row only when the entity carries
     * the stored id. incrementChatMessageCount passes a row it loaded from the database.
     */
    public static boolean saveSession(Context context, ChatMessageEntity chatMessageEntity) {
        boolean successful = false;
        if (chatMessageEntity != null) {
            DaoSession daoSession = DaoUtil.getDaoSession(context);
            if (daoSession != null) {
                try {
                    long res = daoSession.getChatMessageEntityDao().insertOrReplace(chatMessageEntity);
                    if (res != -1) {
                        // Observers are notified only after a successful write.
                        notifyChatMessageChanged(context);
                        successful = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return successful;
    }

    public static void deleteChatMessage(Context context, ChatMessageEntity chatMessageEntity) {
        if (chatMessageEntity != null) {
            DaoSession daoSession = DaoUtil.getDaoSession(context);
            if (daoSession != null) {
                try {
                    daoSession.getChatMessageEntityDao().delete(chatMessageEntity);
                    // The notification follows the delete, inside the same try block, so a failed
                    // delete sends none.
                    notifyChatMessageChanged(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void notifyChatMessageChanged(Context context) {
        // Observers of ChatMessageListProvider.CONTENT_URI are told to refresh after every chat
        // list save or delete. A null context skips the notification.
        if (context != null) {
            context.getContentResolver().notifyChange(ChatMessageListProvider.CONTENT_URI, null);
        }
    }

    public static void saveChatMessages(Context context, List<ChatMessageEntity> lists) {
        if (!CollectionUtils.isEmpty(lists)) {
            try {
                // The session is not null-checked here. A null session throws on the next line and
                // is caught, so nothing is saved and no change is notified.
                DaoSession daoSession = DaoUtil.getDaoSession(context);
                // Rows are keyed by their own id, so a session already stored keeps its row.
                for (ChatMessageEntity session : lists) {
                    // There is one lookup per entry before the single write. Example with three
                    // sessions, two already stored: those two take their stored ids and are
                    // overwritten, and the third keeps whatever id it came with. A lookup that
                    // finds duplicates returns null, so that entry also keeps its own id.
                    ChatMessageEntity stored = getSingleSessionFromDB(context, session.getToUserId());
                    if (stored != null) {
                        session.setId(stored.getId());
                    }
                }
                daoSession.getChatMessageEntityDao().insertOrReplaceInTx(lists);
                notifyChatMessageChanged(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void accumulateChatMessages(Context context, List<ChatMessageEntity> messages) {
        if (!CollectionUtils.isEmpty(messages)) {
            DaoSession daoSession = DaoUtil.getDaoSession(context);
            if (daoSession != null) {
                // The compiled query is built once with the first message's chat id and re-bound
                // for each message through setParameter(0, …). It is built before the try, so a
                // failure here reaches the caller.
                Query<ChatMessageEntity> query = daoSession.getChatMessageEntityDao().queryBuilder()
                        .where(ChatMessageEntityDao.Properties.ToUserId.eq(messages.get(0).getToUserId()))
                        .build();
                try {
                    // Two entries for the same chat each find the same stored row. With a stored
                    // count of 5 and entries of 2 and 3, they become 7 and 8, both with the stored
                    // id, and the later one written wins.
                    for (ChatMessageEntity chatMessageEntity : messages) {
                        query.setParameter(0, chatMessageEntity.getToUserId());
                        ChatMessageEntity chatMessageEntityInDB = query.unique();
                        if (chatMessageEntityInDB != null) {
                            // Incoming unread counts are added to the stored count, not written
                            // over it; 2 new plus 5 stored saves 7.
                            int messageCount = chatMessageEntity.getMessageCount();
                            messageCount += chatMessageEntityInDB.getMessageCount();
                            chatMessageEntity.setMessageCount(messageCount);
                            chatMessageEntity.setId(chatMessageEntityInDB.getId());
                        }
                    }
                    // The batch is written in one transaction only after every count has been
                    // summed. An exception during any lookup skips both the write and the
                    // notification.
                    daoSession.getChatMessageEntityDao().insertOrReplaceInTx(messages);
                    notifyChatMessageChanged(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void convertChatMessagesToMessages(Context context, List<ChatMessageEntity> chatMessages) {
        if (!CollectionUtils.isEmpty(chatMessages)) {
            List<MessageEntity> messages = new ArrayList<>();
            for (ChatMessageEntity chatMessage : chatMessages) {
                // Chat rows with empty content produce no message.
                if (!TextUtils.isEmpty(chatMessage.getContent())) {
                    MessageEntity messageEntity = new MessageEntity();
                    // The int chat-list id widens to the message's long id.
                    messageEntity.setMessageId((long) chatMessage.getMessageId());
                    messageEntity.setToImId(chatMessage.getToUserId());
                    messageEntity.setContent(chatMessage.getContent());
                    // The chat row's message type becomes the content type, and its session type
                    // below becomes the message type. buildChatMessage maps the same pairs the
                    // other way.
                    messageEntity.setContentType(chatMessage.getMessageType());
                    // Every converted message is stored with status 3, the status getLastValidMsgFromDB
                    // filters on.
                    messageEntity.setSendStatus(3);
                    messageEntity.setFromImId(chatMessage.getFromUserId());
                    messageEntity.setMessageTime(chatMessage.getSendTime());
                    messageEntity.setMessageType(chatMessage.getSessionType());
                    messages.add(messageEntity);
                }
            }
            saveMessages(context, messages);
        }
    }

    public static boolean updateSessionByMsg(Context context, MessageEntity messageEntity, boolean isMine) {
        if (messageEntity == null) {
            return false;
        }
        DaoSession daoSession = DaoUtil.getDaoSession(context);
        if (daoSession == null) {
            return false;
        }
        final int chatId = messageEntity.getToImId();
        // This query runs outside any try block, so an exception from it reaches the caller
        // instead of returning false.
        List<ChatMessageEntity> chatMessageEntities = daoSession.getChatMessageEntityDao().queryBuilder()
                .where(ChatMessageEntityDao.Properties.ToUserId.eq(chatId))
                .list();
        // If the session has no list row yet, one is built from the message. Otherwise the first
        // row found is updated in place.
        if (CollectionUtils.isEmpty(chatMessageEntities)) {
            if (saveChatMessageFromMessage(context, messageEntity)) {
                notifyChatMessageChanged(context);
                return true;
            }
        } else {
            ChatMessageEntity chatMessage = chatMessageEntities.get(0);
            chatMessage.setMessageId((int) messageEntity.getMessageId());
            chatMessage.setContent(messageEntity.getContent());
            chatMessage.setSendTime(messageEntity.getMessageTime());
            chatMessage.setSendStatues(messageEntity.getSendStatus());
            // MessageCount is not changed here. Unread counts change through
            // incrementChatMessageCount and accumulateChatMessages.
            chatMessage.setMessageType(messageEntity.getContentType());

            // A message sent by the current user also marks the session read up to this message's
            // id.
            if (isMine) {
                chatMessage.setMsgLocalId(String.valueOf(messageEntity.getMessageId()));
                chatMessage.setSendFlag(1);
            }

            try {
                long res = daoSession.getChatMessageEntityDao().insertOrReplace(chatMessage);
                if (res != -1) {
                    notifyChatMessageChanged(context);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The result is false when building and saving a new row fails, or when the update of the
        // stored row fails.
        return false;
    }

    public static synchronized boolean saveChatMessageFromMessage(Context context, MessageEntity messageEntity) {
        // The class lock serializes concurrent callers of this method only. It sends no change
        // notification itself; updateChatMessage sends one after it succeeds.
        boolean successful = false;
        if (messageEntity != null) {
            DaoSession daoSession = DaoUtil.getDaoSession(context);
            // buildChatMessage leaves the id unset, so this adds a new row. updateSessionByMsg
            // calls it only when no row exists for the chat.
            ChatMessageEntity chatMessageEntity = buildChatMessage(context, messageEntity);
            if (daoSession != null && chatMessageEntity != null) {
                try {
                    long res = daoSession.getChatMessageEntityDao().insertOrReplace(chatMessageEntity);
                    if (res != -1) {
                        successful = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return successful;
    }

    /**
     * Example: a stored count of 4 is saved as 5.
     */
    public static void incrementChatMessageCount(Context context, int chatId) {
        ChatMessageEntity chatMessageEntity = getSingleSessionFromDB(context, chatId);
        // A chat id with no stored row is a no-op. The save goes through saveChatMessage, which
        // also notifies observers.
        if (chatMessageEntity != null) {
            chatMessageEntity.setMessageCount(chatMessageEntity.getMessageCount() + 1);
            saveSession(context, chatMessageEntity);
        }
    }

    /**
     * Builds a new, unsaved chat-list row from one message. ToImId maps to ToUserId, FromImId to
     * FromUserId, MessageTime to SendTime, ContentType to MessageType and MessageType to
     * SessionType. MsgLocalId "0" and SendFlag 0 are the values updateSessionByMsg overwrites when
     * isMine is true. A null message returns null.
     */
    public static ChatMessageEntity buildChatMessage(Context context, MessageEntity messageEntity) {
        ChatMessageEntity chatMessageEntity = null;
        if (messageEntity != null) {
            chatMessageEntity = new ChatMessageEntity();
            chatMessageEntity.setToUserId(messageEntity.getToImId());
            chatMessageEntity.setMsgLocalId("0");
            chatMessageEntity.setFromUserId(messageEntity.getFromImId());
            chatMessageEntity.setSendFlag(0);
            // These defaults stay for non-group sessions and for groups not found locally. For a
            // known group, its state, avatar, name and notify type replace them below.
            chatMessageEntity.setTeacherID(1);
            chatMessageEntity.setFromIsVip(3);
            chatMessageEntity.setSendStatues(messageEntity.getSendStatus());
            chatMessageEntity.setMessageCount(0);
            chatMessageEntity.setSendTime(messageEntity.getMessageTime());
            chatMessageEntity.setContent(messageEntity.getContent());
            // ChatMessageEntity holds the message id as an int, so the long id is narrowed here
            // and in updateChatMessage.
            chatMessageEntity.setMessageId((int) messageEntity.getMessageId());
            chatMessageEntity.setMessageType(messageEntity.getContentType());
            chatMessageEntity.setSessionType(Integer.valueOf(messageEntity.getMessageType()));
            // This overrides the status copied from the message above, so built rows always carry
            // status 3.
            chatMessageEntity.setSendStatues(3);
            // Session types are stored as ChatType ordinals, here and in getGroupChatMessages.
            // Reordering ChatType would change the meaning of rows already stored.
            if (messageEntity.getMessageType() == ChatType.GROUP.ordinal()) {
                // The group table is looked up only for group messages, keyed by the message's
                // ToImId.
                GroupEntity groupEntity = getSingleGroupFromDB(context, messageEntity.getToImId());
                if (groupEntity != null) {
                    chatMessageEntity.setTeacherID(groupEntity.getGroupStatus());
                    chatMessageEntity.setToUserAccount(groupEntity.getHeaderImage());
                    chatMessageEntity.setToUserNickName(groupEntity.getGroupName());
                    // the session keeps the disturb state the way setGroupDisturb writes it
                    chatMessageEntity.setFromIsVip(groupEntity.getIsNotDisturb() == 2 ? 4 : 3);
                }
            }
        }

        return chatMessageEntity;
    }

    /**
     * ==================IMUserInfoDao==================
     */
    public static void saveUserInfos(Context context, List<UserInfoEntity> userInfos) {
        // User info is written in one transaction and replaced by primary key, like saveMessages.
        if (!CollectionUtils.isEmpty(userInfos)) {
            DaoSession daoSession = DaoUtil.getDaoSession(context);
            if (daoSession != null) {
                try {
                    daoSession.getIMUserInfoDao().insertOrReplaceInTx(userInfos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true when the insert reports a row id other than -1.
     */
    public static boolean saveUserInfo(Context context, UserInfoEntity userInfo) {
        boolean successful = false;
        if (userInfo != null) {
            DaoSession daoSession = DaoUtil.getDaoSession(context);
            if (daoSession != null) {
                try {
                    long res = daoSession.getIMUserInfoDao().insertOrReplace(userInfo);
                    if (res != -1) {
                        successful = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return successful;
    }


    public static boolean updateUserName(Context context, int userImId, String name) {
        boolean successful = false;
        // An empty name changes nothing. The method returns false when no user with this id is
        // stored.
        if (!TextUtils.isEmpty(name)) {
            UserInfoEntity userInfoEntity = getUserInfo(context, userImId);
            if (userInfoEntity != null) {
                userInfoEntity.setNickName(name);
                successful = saveUserInfo(context, userInfoEntity);
            }
        }
        return successful;
    }

    /**
     * Looks up by UserImId. If two rows share the id, the caught exception from unique() makes the
     * result null.
     */
    public static UserInfoEntity getUserInfo(Context context, int userImId) {
        UserInfoEntity userInfoEntity = null;
        DaoSession daoSession = DaoUtil.getDaoSession(context);
        if (daoSession != null) {
            try {
                userInfoEntity = daoSession.getIMUserInfoDao().queryBuilder()
                        .where(IMUserInfoDao.Properties.UserImId.eq(userImId))
                        .unique();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userInfoEntity;
    }

    public static LongSparseArray<UserInfoEntity> getUserInfoByMembers(Context context, List<GroupMemberEntity> groupMembers) {
        LongSparseArray<UserInfoEntity> userInfoMap = null;
        // The map is keyed by user IM id. It is null when there are no members or none of them has
        // stored info. Members without stored info are simply absent.
        if (!CollectionUtils.isEmpty(groupMembers)) {
            List<Long> userImIds = new ArrayList<>();
            for (GroupMemberEntity groupMember : groupMembers) {
                // A null member throws here, outside any try, and reaches the caller.
                userImIds.add(groupMember.getUserImId());
            }
            List<UserInfoEntity> userInfos = getUserInfosByIds(context, userImIds);
            if (!CollectionUtils.isEmpty(userInfos)) {
                userInfoMap = new LongSparseArray<>();
                for (UserInfoEntity userInfo : userInfos) {
                    // If two infos share a user IM id, the later put wins.
                    userInfoMap.put(userInfo.getUserImId(), userInfo);
                }
            }
        }
        return userInfoMap;
    }

    /**
     * A null or empty id list returns null without querying the database.
     */
    public static List<UserInfoEntity> getUserInfosByIds(Context context, List<Long> userIds) {
        List<UserInfoEntity> userInfos = null;
        if (!CollectionUtils.isEmpty(userIds)) {
            DaoSession daoSession = DaoUtil.getDaoSession(context);
            if (daoSession != null) {
                try {
                    userInfos = daoSession.getIMUserInfoDao().queryBuilder()
                            .where(IMUserInfoDao.Properties.UserImId.in(userIds))
                            .list();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return userInfos;
    }

    /**
     * ==================IMOffLineDao==================
     */
    public static List<OffLineEntity> getSessionOfflineInfos(Context context, int sessionId) {
        List<OffLineEntity> offLineEntities = null;
        DaoSession daoSession = DaoUtil.getDaoSession(context);
        if (daoSession != null) {
            try {
                // Newest curId first; the later stored entry breaks ties.
                offLineEntities = daoSession.getIMOffLineDao().queryBuilder()
                        .where(IMOffLineDao.Properties.SessionId.eq(sessionId))
                        .orderDesc(IMOffLineDao.Properties.CurId, IMOffLineDao.Properties.Id)
                        .list();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return offLineEntities;
    }


    /**
     * Returns true when the insert reports a row id other than -1. Saving an entry with a stored
     * key overwrites it.
     */
    public static boolean saveOfflineInfo(Context context, OffLineEntity offLineEntity) {
        boolean successful = false;
        if (offLineEntity != null) {
            DaoSession daoSession = DaoUtil.getDaoSession(context);
            if (daoSession != null) {
                try {
                    long res = daoSession.getIMOffLineDao().insertOrReplace(offLineEntity);
                    if (res != -1) {
                        successful = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return successful;
    }

    /**
     * The batch is written in one transaction and replaced by primary key.
     */
    public static void saveOfflineInfoList(Context context, List<OffLineEntity> offLineEntities) {
        if (!CollectionUtils.isEmpty(offLineEntities)) {
            DaoSession daoSession = DaoUtil.getDaoSession(context);
            if (daoSession != null) {
                try {
                    daoSession.getIMOffLineDao().insertOrReplaceInTx(offLineEntities);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * delete removes the row whose primary key is the entity's. An entity without that key matches
     * no row.
     */
    public static void removeOfflineInfo(Context context, OffLineEntity offLineEntity) {
        if (offLineEntity != null) {
            DaoSession daoSession = DaoUtil.getDaoSession(context);
            if (daoSession != null) {
                try {
                    daoSession.getIMOffLineDao().delete(offLineEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
