/*
 * Keeps one account's IM data in SQLite and lets the UI follow it. Each data method opens the
 * writable database through db(), then reads or writes through one of ImDbHelper's table
 * descriptors (SESSION, MESSAGE, TMP_MESSAGE, DRAFT, EMOJI). It turns Android's unchecked database
 * errors into a checked java.sql.SQLException. After a write, notifyChange signals the
 * ContentUriFactory URI of each row class touched. Incoming messages pass through
 * createOrUpdateMessageAndSession, which also keeps the session row's unread count, mention marker
 * and latest-message copy in step. A message being sent waits in the temporary table until
 * markTmpMessageSendOk moves it into the message table; revokes and read receipts later patch
 * stored message rows in place.
 */
package com.zenvetia.new_im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenvetia.new_im.websocket.packet.ImMsgType;
import com.zenvetia.new_im.websocket.packet.ImPullRevokeMsgInfoListResPacket;

import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.zenvetia.new_im.websocket.packet.ImSessionType;

/**
 * The local IM store of one account (its IM id): sessions, messages, messages in sending, drafts
 * and collected emojis. Every write tells the content URI of the tables it changed
 * (ContentUriFactory), so loaders that observe them reload. Database faults come out as
 * SQLException.
 */
public class DefaultImDao {

    /**
     * Holds getApplicationContext() rather than the context passed in, so the DAO does not keep
     * the caller's context (for instance an Activity) reachable; it is used only for the content
     * resolver in notifyChange.
     */
    private final Context mContext;
    /**
     * This account's own IM id: messages it sent are not counted as unread, mentions are matched
     * against it, and peerUnRead in markTmpMessageSendOk compares the session id with it.
     */
    private final long mImId;
    /**
     * Obtained once from ImDbHelper.get for this context and imId; db() asks it for the database
     * on every call.
     */
    private final ImDbHelper mHelper;

    public DefaultImDao(Context context, long imId) {
        mContext = context.getApplicationContext();
        mImId = imId;
        mHelper = ImDbHelper.get(context, imId);
    }

    public long getImId() {
        return mImId;
    }

    /**
     * Wraps android.database.SQLException, which is unchecked, in the checked
     * java.sql.SQLException, so failing to open the database reaches callers as the same checked
     * type the queries throw.
     */
    private SQLiteDatabase db() throws SQLException {
        try {
            return mHelper.getWritableDatabase();
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }

    /**
     * Signals one URI per row class with a null observer. Multi-table writes pass several classes,
     * for example Session.class and Message.class, so that observers of either table reload.
     */
    private void notifyChange(Class<?>... tables) {
        for (Class<?> table : tables) {
            mContext.getContentResolver().notifyChange(ContentUriFactory.get().getUri(table), null);
        }
    }

    /**
     * Turns each value into selection-argument text with String.valueOf, for example args(42L, 1)
     * gives {"42", "1"}; a null value becomes the text "null", not an SQL NULL.
     */
    private static String[] args(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    // ------------------------------------------------------------------ sessions

    public Session getSessionById(long sessionId) throws SQLException {
        try {
            // The lookup ignores sessionType, so it returns whatever row of that session id the
            // descriptor's first() picks.
            return ImDbHelper.SESSION.first(db(), "sessionId = ?", args(sessionId));
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }

    public List<Session> getSessionList() throws SQLException {
        try {
            // No filter and no limit: all sessions, the one with the newest latest-message time
            // first.
            return ImDbHelper.SESSION.query(db(), null, null, "latestMsgCreateTime DESC", null);
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }

    public List<Session> getSessionListByType(int sessionType) throws SQLException {
        try {
            // Same order as getSessionList(), restricted to one session type.
            return ImDbHelper.SESSION.query(db(), "sessionType = ?", args(sessionType), "latestMsgCreateTime DESC", null);
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }

    /** The sessions of sessionType whose name holds keyword. */
    public List<Session> getSessionList(int sessionType, String keyword) throws SQLException {
        try {
            // The keyword goes into a LIKE pattern without escaping, so % and _ in it act as
            // wildcards; a null keyword gives "%%", which matches every non-null name but not rows
            // whose sessionName is NULL.
            return ImDbHelper.SESSION.query(db(), "sessionType = ? AND sessionName LIKE ?",
                    args(sessionType, "%" + (keyword == null ? "" : keyword) + "%"), "latestMsgCreateTime DESC", null);
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }

    public void createOrUpdateSession(Session session) throws SQLException {
        try {
            // The whole row is written from the given object, so every field, including unread
            // count and latest message, takes the caller's values.
            ImDbHelper.SESSION.replace(db(), session);
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
        notifyChange(Session.class);
    }

    /**
     * Writes the whole row exactly as createOrUpdateSession(Session) does.
     */
    public void updateSession(Session session) throws SQLException {
        createOrUpdateSession(session);
    }

    /** Stores a group as the invite reply gives it, keeping what is already known of it. */
    public void createOrUpdateSession(long sessionId, int sessionType, String sessionName, String imageUrl,
                                      int memberNum, int memberNumberMaximum, long createTime) throws SQLException {
        // An existing session keeps its unread count, latest message and other fields; only the
        // group's type, name, image and sizes below are overwritten.
        Session session = getSessionById(sessionId);
        if (session == null) {
            session = new Session();
            session.setSessionId(sessionId);
            // Only a new session takes createTime as its latest-message time, which places it in
            // the time-ordered lists before it has any message.
            session.setLatestMsgCreateTime(createTime);
        }
        session.setSessionType(sessionType);
        session.setSessionName(sessionName);
        session.setImageUrl(imageUrl);
        session.setMemberNum(memberNum);
        session.setMemberNumberMaximum(memberNumberMaximum);
        createOrUpdateSession(session);
    }

    /**
     * Stores the server's session list. What the list does not carry (group size and type,
     * description) is kept from the stored session.
     */
    public void createOrUpdateSessions(List<Session> sessions) throws SQLException {
        // Opened before the try, so a failure to open the database comes straight from db() as a
        // java.sql.SQLException.
        SQLiteDatabase db = db();
        try {
            // All rows are written in one transaction; an exception before
            // setTransactionSuccessful makes endTransaction roll the whole list back, and then no
            // notification is sent.
            db.beginTransaction();
            try {
                for (Session session : sessions) {
                    Session old = ImDbHelper.SESSION.first(db, "sessionId = ?", args(session.getSessionId()));
                    if (old != null) {
                        // A memberNum of 0 is taken as not carried: for example an incoming 0 over
                        // a stored 12 of maximum 200 keeps 12 and 200. The maximum is restored
                        // only together with the count.
                        if (session.getMemberNum() == 0) {
                            session.setMemberNum(old.getMemberNum());
                            session.setMemberNumberMaximum(old.getMemberNumberMaximum());
                        }
                        // As with memberNum, 0 means no group type came with the list, so the
                        // stored one stays.
                        if (session.getGroupType() == 0) {
                            session.setGroupType(old.getGroupType());
                        }
                        // The caller's Session objects are changed in place by these merges.
                        if (session.getDescription() == null) {
                            session.setDescription(old.getDescription());
                        }
                        // When the stored latest message is newer than the one in the list, all
                        // nine latest fields are copied from the stored row, so an older server
                        // summary cannot overwrite a newer local message. On equal times the
                        // incoming values win.
                        if (session.getLatestMsgCreateTime() < old.getLatestMsgCreateTime()) {
                            copyLatest(old, session);
                        }
                    }
                    // Fields not merged above, such as unread count, top state and no-disturb, are
                    // written as the incoming list gives them.
                    ImDbHelper.SESSION.replace(db, session);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
        notifyChange(Session.class);
    }

    /**
     * Copies the nine latest-message fields as a set, so the session's preview never mixes the
     * content of one message with the sender or status of another.
     */
    private static void copyLatest(Session from, Session to) {
        to.setLatestMsgId(from.getLatestMsgId());
        to.setLatestMsgType(from.getLatestMsgType());
        to.setLatestMsgContent(from.getLatestMsgContent());
        to.setLatestMsgCreateTime(from.getLatestMsgCreateTime());
        to.setLatestMsgSenderId(from.getLatestMsgSenderId());
        to.setLatestMsgSenderName(from.getLatestMsgSenderName());
        to.setLatestMsgStatus(from.getLatestMsgStatus());
        to.setLatestRevokerId(from.getLatestRevokerId());
        to.setLatestRevokerName(from.getLatestRevokerName());
    }

    /** Drops the session and its messages. */
    public void deleteSession(long sessionId, int sessionType) throws SQLException {
        try {
            SQLiteDatabase db = db();
            // Deleting from the session table removes its row from the list.
            db.delete(ImDbHelper.SESSION.name, "sessionId = ? AND sessionType = ?", args(sessionId, sessionType));
            // All stored messages of the session go too; messages in sending and the draft stay,
            // unlike deleteSessionItem.
            db.delete(ImDbHelper.MESSAGE.name, "sessionId = ? AND sessionType = ?", args(sessionId, sessionType));
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
        notifyChange(Session.class, Message.class);
    }

    /** Drops the session's row from the list: the session, its messages in sending and its draft. */
    public void deleteSessionItem(long sessionId, int sessionType) throws SQLException {
        try {
            SQLiteDatabase db = db();
            // Unlike deleteSession, the stored messages stay, so the history is still there when
            // the session comes back.
            db.delete(ImDbHelper.SESSION.name, "sessionId = ? AND sessionType = ?", args(sessionId, sessionType));
            db.delete(ImDbHelper.TMP_MESSAGE.name, "sessionId = ? AND sessionType = ?", args(sessionId, sessionType));
            db.delete(ImDbHelper.DRAFT.name, "sessionId = ? AND sessionType = ?", args(sessionId, sessionType));
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
        notifyChange(Session.class, TmpMessage.class, Draft.class);
    }

    public void clearSessionUnReadNum(long sessionId) throws SQLException {
        ContentValues values = new ContentValues();
        values.put("unReadNum", 0);
        values.put("firstUnReadGroupAtMsgId", 0);
        int rows;
        try {
            // The WHERE skips rows whose two counters are already 0, so rows is 0 when nothing
            // changed.
            rows = db().update(ImDbHelper.SESSION.name, values, "sessionId = ? AND (unReadNum != 0 OR firstUnReadGroupAtMsgId != 0)", args(sessionId));
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
        // Notifying only on a real change means that clearing an already read session does not
        // make observers reload.
        if (rows > 0) {
            notifyChange(Session.class);
        }
    }

    /**
     * topTime is written whether isTop is true or false.
     */
    public void setTop(long sessionId, int sessionType, long topTime, boolean isTop) throws SQLException {
        ContentValues values = new ContentValues();
        values.put("isTop", isTop ? 1 : 0);
        values.put("topTime", topTime);
        try {
            db().update(ImDbHelper.SESSION.name, values, "sessionId = ? AND sessionType = ?", args(sessionId, sessionType));
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
        notifyChange(Session.class);
    }

    public void setTop(SessionItem sessionItem, boolean isTop) throws SQLException {
        // Pinning and unpinning both stamp the current time as topTime.
        setTop(sessionItem.getSessionId(), sessionItem.getSessionType(), System.currentTimeMillis(), isTop);
    }

    public void setNoDisturb(long sessionId, int sessionType, boolean noDisturb) throws SQLException {
        ContentValues values = new ContentValues();
        values.put("noDisturb", noDisturb ? 1 : 0);
        try {
            db().update(ImDbHelper.SESSION.name, values, "sessionId = ? AND sessionType = ?", args(sessionId, sessionType));
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
        notifyChange(Session.class);
    }

    // ------------------------------------------------------------------ messages

    public Message getMessageById(long sessionId, int msgId) throws SQLException {
        try {
            // Message ids are matched within a session, so the pair of session id and msgId picks
            // the row.
            return ImDbHelper.MESSAGE.first(db(), "sessionId = ? AND msgId = ?", args(sessionId, msgId));
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }

    /** Up to size messages with id at most cursorMsgId, newest first. */
    public List<Message> getMessageList(long sessionId, int sessionType, int cursorMsgId, int size) throws SQLException {
        try {
            // The cursor message itself is included because of <=. With cursorMsgId 100 and size
            // 20 this gives up to 20 rows, starting at 100 and going down. The limit is passed as
            // text, so a size of 0 returns no rows.
            return ImDbHelper.MESSAGE.query(db(), "sessionId = ? AND sessionType = ? AND msgId <= ?",
                    args(sessionId, sessionType, cursorMsgId), "msgId DESC", String.valueOf(size));
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }

    /** The same page as getMessageList: up to size messages from cursorMsgId down, newest first. */
    public List<Message> getSerialMessageList(long sessionId, int sessionType, int cursorMsgId, int size) throws SQLException {
        return getMessageList(sessionId, sessionType, cursorMsgId, size);
    }

    /** Up to size messages with id at least cursorMsgId, oldest first. */
    public List<Message> getLoadMessageList(long sessionId, int sessionType, int cursorMsgId, int size) throws SQLException {
        try {
            // The mirror of getMessageList: from cursorMsgId up, oldest first; for example cursor
            // 50 and size 10 gives up to 10 rows starting at id 50.
            return ImDbHelper.MESSAGE.query(db(), "sessionId = ? AND sessionType = ? AND msgId >= ?",
                    args(sessionId, sessionType, cursorMsgId), "msgId ASC", String.valueOf(size));
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }

    /** The session's messages of msgType in msgStatus, oldest first. */
    public List<Message> getMessageByType(long sessionId, int msgType, int msgStatus) throws SQLException {
        try {
            // The filter is sessionId, msgType and msgStatus only; sessionType plays no part here.
            return ImDbHelper.MESSAGE.query(db(), "sessionId = ? AND msgType = ? AND msgStatus = ?",
                    args(sessionId, msgType, msgStatus), "msgCreateTime ASC", null);
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }

    /** The session's normal (not revoked) messages of msgType, oldest first. */
    public List<Message> getMessageByType(long sessionId, int msgType) throws SQLException {
        return getMessageByType(sessionId, msgType, Message.STATUS_NORMAL);
    }

    /** The newest create time of any stored message, 0 when there is none. */
    public long getMaxMsgTime() throws SQLException {
        // The aggregate query always yields one row, so moveToFirst succeeds. On an empty table
        // its value is NULL, which Android's cursor reads as 0 through getLong. try-with-resources
        // closes the cursor on every path.
        try (Cursor cursor = db().rawQuery("SELECT MAX(msgCreateTime) FROM " + ImDbHelper.MESSAGE.name, null)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }

    /**
     * Stores messages of one session and brings the session up to date: it is made (named
     * sessionName, with sessionImg) when missing, takes the newest message as its latest, and
     * counts the new messages of others as unread (and the first unread one that mentions this
     * account).
     */
    public void createOrUpdateMessageAndSession(List<Message> messages, String sessionName, String sessionImg) throws SQLException {
        // Nothing is written and no URI is notified for a null or empty list.
        if (messages == null || messages.isEmpty()) {
            return;
        }
        SQLiteDatabase db = db();
        try {
            db.beginTransaction();
            try {
                Message first = messages.get(0);
                // The session is looked up by the first message's session id only, so all messages
                // of one call are expected to belong to that session.
                Session session = ImDbHelper.SESSION.first(db, "sessionId = ?", args(first.getSessionId()));
                if (session == null) {
                    session = new Session();
                    session.setSessionId(first.getSessionId());
                    session.setSessionType(first.getSessionType());
                }
                // Empty name or image leave the stored values as they are, so a partial update
                // keeps what is already known.
                if (!TextUtils.isEmpty(sessionName)) {
                    session.setSessionName(sessionName);
                }
                if (!TextUtils.isEmpty(sessionImg)) {
                    session.setImageUrl(sessionImg);
                }
                // Runs inside the transaction above, so messages and session are written together
                // or, on an exception, rolled back together.
                for (Message message : messages) {
                    Message old = ImDbHelper.MESSAGE.first(db, "sessionId = ? AND msgId = ?",
                            args(message.getSessionId(), message.getMsgId()));
                    // Counts a message as unread only when it was not stored before, was sent by
                    // someone else and is in normal status. For example, with three messages of
                    // which one is already stored and one is this account's own, unReadNum rises
                    // by 1, so re-delivery does not inflate the count.
                    if (old == null && message.getSenderId() != mImId && message.getMsgStatus() == Message.STATUS_NORMAL) {
                        session.setUnReadNum(session.getUnReadNum() + 1);
                        // Keeps the first mention only: once firstUnReadGroupAtMsgId is positive,
                        // later mentions in this or later calls leave it unchanged until
                        // clearSessionUnReadNum resets it.
                        if (session.getFirstUnReadGroupAtMsgId() <= 0 && mentionsMe(message)) {
                            session.setFirstUnReadGroupAtMsgId(message.getMsgId());
                        }
                    }
                    // A revoke stays in force: a copy of a revoked message that arrives again in
                    // normal status keeps the stored revoker, name, time and revoked status.
                    if (old != null && old.getMsgStatus() == Message.STATUS_REVOKED) {
                        message.setMsgStatus(Message.STATUS_REVOKED);
                        message.setRevokerId(old.getRevokerId());
                        message.setRevokerName(old.getRevokerName());
                        message.setRevokeTime(old.getRevokeTime());
                    }
                    // The played mark of a voice message also outlives re-delivery of the same
                    // message.
                    if (old != null && old.isAudioRead()) {
                        message.setAudioRead(true);
                    }
                    ImDbHelper.MESSAGE.replace(db, message);
                    // Uses >=, so when two messages share a create time the later one in the list
                    // becomes the latest.
                    if (message.getMsgCreateTime() >= session.getLatestMsgCreateTime()) {
                        takeLatest(session, message);
                    }
                }
                // The session row is written once, after all messages, carrying the summed unread
                // count and the final latest message.
                ImDbHelper.SESSION.replace(db, session);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
        notifyChange(Message.class, Session.class);
    }

    /**
     * Fills the same nine fields that copyLatest copies, taken here from a message.
     */
    private static void takeLatest(Session session, Message message) {
        session.setLatestMsgId(message.getMsgId());
        session.setLatestMsgType(message.getMsgType());
        session.setLatestMsgContent(message.getMsgContent());
        session.setLatestMsgCreateTime(message.getMsgCreateTime());
        session.setLatestMsgSenderId(message.getSenderId());
        session.setLatestMsgSenderName(message.getSenderName());
        session.setLatestMsgStatus(message.getMsgStatus());
        session.setLatestRevokerId(message.getRevokerId());
        session.setLatestRevokerName(message.getRevokerName());
    }

    private boolean mentionsMe(Message message) {
        // Only group chats carry mentions; in any other session type this is false.
        if (message.getSessionType() != ImSessionType.TYPE_GROUP_CHAT) {
            return false;
        }
        // A mention of all members counts for every account, with no check of the member list.
        if (message.getGroupAtType() == Message.GroupAtType.AT_ALL.ordinal()) {
            return true;
        }
        // The at-type is compared with the enum's ordinal, so the stored int has to follow the
        // enum's declaration order.
        if (message.getGroupAtType() != Message.GroupAtType.AT_MEMBERS.ordinal() || TextUtils.isEmpty(message.getGroupAtMember())) {
            return false;
        }
        try {
            // groupAtMember is read as a JSON object keyed by member IM id; for example
            // {"1001":"x"} with mImId 1001 gives true. Only the key is checked, not its value.
            return new JSONObject(message.getGroupAtMember()).has(String.valueOf(mImId));
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Marks the message revoked; true when it was stored and not yet revoked. The session's
     * latest message follows.
     */
    public boolean markMsgRevoked(Context context, long sessionId, int msgId, long revokerId, String revokerName,
                                  long revokeTime) throws SQLException {
        boolean changed;
        SQLiteDatabase db = db();
        try {
            ContentValues values = new ContentValues();
            values.put("msgStatus", Message.STATUS_REVOKED);
            values.put("revokerId", revokerId);
            values.put("revokerName", revokerName);
            values.put("revokeTime", revokeTime);
            // The msgStatus != REVOKED condition makes the update match nothing the second time,
            // so repeated revokes return false and do not notify again.
            changed = db.update(ImDbHelper.MESSAGE.name, values, "sessionId = ? AND msgId = ? AND msgStatus != ?",
                    args(sessionId, msgId, Message.STATUS_REVOKED)) > 0;
            // The session is patched only when a message row changed, and only if that session's
            // latest message is this msgId; otherwise its preview shows a different message and
            // stays as it is.
            if (changed) {
                ContentValues latest = new ContentValues();
                latest.put("latestMsgStatus", Message.STATUS_REVOKED);
                latest.put("latestRevokerId", revokerId);
                latest.put("latestRevokerName", revokerName);
                // The two updates are not in one transaction, so each takes effect on its own.
                db.update(ImDbHelper.SESSION.name, latest, "sessionId = ? AND latestMsgId = ?", args(sessionId, msgId));
            }
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
        // Notifying only on change keeps repeated revoke pushes from making observers reload.
        if (changed) {
            notifyChange(Message.class, Session.class);
        }
        return changed;
    }

    /** Marks each revoke of the list (PullRevokeMsgInfoListResBean.RevokeMsgInfoListBean). */
    public void markMsgRevoked(Context context, List revokeMsgInfoList) throws SQLException {
        // A null list does nothing; for an empty one the loop simply does not run.
        if (revokeMsgInfoList == null) {
            return;
        }
        for (Object item : revokeMsgInfoList) {
            // Each element must be a RevokeMsgInfoListBean, or the cast throws ClassCastException.
            // Each item is marked, and may notify, on its own, with no shared transaction.
            ImPullRevokeMsgInfoListResPacket.PullRevokeMsgInfoListResBean.RevokeMsgInfoListBean info =
                    (ImPullRevokeMsgInfoListResPacket.PullRevokeMsgInfoListResBean.RevokeMsgInfoListBean) item;
            markMsgRevoked(context, info.getSessionId(), info.getMsgId(), info.getRevokerId(), info.getRevokerName(), info.getRevokeTime());
        }
    }

    /** The peer readerId has read this account's messages to it up to latestReadMsgId. */
    public void markAllMessageRead(long readerId, int latestReadMsgId, long senderId) throws SQLException {
        ContentValues values = new ContentValues();
        values.put("peerUnRead", 0);
        int rows;
        try {
            // readerId is used as the session id, and only rows that senderId sent with msgId up
            // to latestReadMsgId and still unread are changed. For example, latestReadMsgId 30
            // clears ids 1 to 30 of that sender in that session.
            rows = db().update(ImDbHelper.MESSAGE.name, values, "sessionId = ? AND senderId = ? AND msgId <= ? AND peerUnRead != 0",
                    args(readerId, senderId, latestReadMsgId));
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
        // Rows already read are excluded by the WHERE, so a repeated receipt notifies nobody.
        if (rows > 0) {
            notifyChange(Message.class);
        }
    }

    /** The peer readerId has received (opened) this account's files to it up to recvMsgId. */
    public void markFileMessageRead(long readerId, int recvMsgId, long senderId) throws SQLException {
        ContentValues values = new ContentValues();
        values.put("receivedPeerMsg", 1);
        int rows;
        try {
            // The WHERE does not exclude rows already marked received, so rows counts every
            // matching file message. Observers are told whenever such a file exists, even if none
            // changed.
            rows = db().update(ImDbHelper.MESSAGE.name, values, "sessionId = ? AND senderId = ? AND msgType = ? AND msgId <= ?",
                    args(readerId, senderId, ImMsgType.FILE, recvMsgId));
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
        if (rows > 0) {
            notifyChange(Message.class);
        }
    }

    /** Stores how many members have not read the group message yet. */
    public void markMessageReadNum(long sessionId, int msgId, long senderId, int unReadPeerNum) throws SQLException {
        ContentValues values = new ContentValues();
        values.put("unReadPeerNum", unReadPeerNum);
        try {
            // Matched by session, message and sender; the count replaces the stored one rather
            // than being added to it.
            db().update(ImDbHelper.MESSAGE.name, values, "sessionId = ? AND msgId = ? AND senderId = ?", args(sessionId, msgId, senderId));
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
        // Notified even when no row matched.
        notifyChange(Message.class);
    }

    /** The voice message has been played. */
    public void markAudioMessageRead(long sessionId, int msgId, long senderId) throws SQLException {
        ContentValues values = new ContentValues();
        values.put("audioRead", 1);
        try {
            // Sets the flag that createOrUpdateMessageAndSession carries over when the same
            // message is stored again.
            db().update(ImDbHelper.MESSAGE.name, values, "sessionId = ? AND msgId = ? AND senderId = ?", args(sessionId, msgId, senderId));
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
        notifyChange(Message.class);
    }

    // ------------------------------------------------------------------ messages in sending

    public void createOrUpdateTmpMessage(TmpMessage tmpMessage) throws SQLException {
        try {
            // The whole temporary row is written from the given object, which is also how
            // markTmpMessageSendFailed stores its new counts.
            ImDbHelper.TMP_MESSAGE.replace(db(), tmpMessage);
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
        notifyChange(TmpMessage.class);
    }

    public List<TmpMessage> getTmpMessageList() throws SQLException {
        try {
            // Oldest first, the order in which the messages were created, across all sessions.
            return ImDbHelper.TMP_MESSAGE.query(db(), null, null, "msgCreateTime ASC", null);
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }

    public List<TmpMessage> getTmpMessageList(long sessionId, int sessionType) throws SQLException {
        try {
            return ImDbHelper.TMP_MESSAGE.query(db(), "sessionId = ? AND sessionType = ?", args(sessionId, sessionType), "msgCreateTime ASC", null);
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }

    /** The messages in sending of every session of sessionType. */
    public List<TmpMessage> getTmpMessageListByType(int sessionType) throws SQLException {
        try {
            // Same order as getTmpMessageList, limited to sessions of one type.
            return ImDbHelper.TMP_MESSAGE.query(db(), "sessionType = ?", args(sessionType), "msgCreateTime ASC", null);
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }

    /** The session's messages in sending of msgType. */
    public List<TmpMessage> getTmpMessageByType(long sessionId, int msgType) throws SQLException {
        try {
            // Like getMessageByType, the filter takes sessionId without sessionType.
            return ImDbHelper.TMP_MESSAGE.query(db(), "sessionId = ? AND msgType = ?", args(sessionId, msgType), "msgCreateTime ASC", null);
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }

    /**
     * The server took the message: it is stored as message msgId of senderId (peer unread, or
     * unReadPeerNum members unread in a group) and leaves the messages in sending.
     */
    public void markTmpMessageSendOk(TmpMessage tmpMessage, long senderId, int msgId, int unReadPeerNum, int msgStatus) throws SQLException {
        Message message = new Message();
        message.setSessionId(tmpMessage.getSessionId());
        message.setSessionType(tmpMessage.getSessionType());
        message.setMsgId(msgId);
        message.setSenderId(senderId);
        message.setMsgType(tmpMessage.getMsgType());
        message.setMsgContent(tmpMessage.getMsgContent());
        message.setMsgCreateTime(tmpMessage.getMsgCreateTime());
        message.setMsgStatus(msgStatus);
        // peerUnRead is 0 when the session id equals this account's IM id and 1 otherwise;
        // markAllMessageRead later clears the 1 when the peer's read receipt comes.
        message.setPeerUnRead(tmpMessage.getSessionId() == mImId ? 0 : 1);
        message.setUnReadPeerNum(unReadPeerNum);
        message.setUniqueKey(tmpMessage.getUniqueKey());
        message.setGroupAtType(tmpMessage.getGroupAtType());
        message.setGroupAtMember(tmpMessage.getGroupAtMember());
        message.setExtContent(tmpMessage.getExtContent());
        try {
            // The temporary row is found by uniqueKey, which the new message keeps as well.
            db().delete(ImDbHelper.TMP_MESSAGE.name, "uniqueKey = ?", args(tmpMessage.getUniqueKey()));
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
        // Stores the message through the same path as incoming ones, so the session's latest
        // message moves to it. It counts as unread only if senderId is not this account's id. A
        // name or image from the temporary message that is empty leaves the stored session's
        // values in place.
        createOrUpdateMessageAndSession(Collections.singletonList(message), tmpMessage.getSessionName(), tmpMessage.getImageUrl());
        // The message and session tables are already notified by createOrUpdateMessageAndSession;
        // this adds the temporary table the row left.
        notifyChange(TmpMessage.class);
    }

    /** As above for a message without group read counts. */
    public void markTmpMessageSendOk(TmpMessage tmpMessage, long senderId, int msgId, int msgStatus) throws SQLException {
        markTmpMessageSendOk(tmpMessage, senderId, msgId, 0, msgStatus);
    }

    /** The message could not be sent; sentTimes counts the attempts. */
    public void markTmpMessageSendFailed(TmpMessage tmpMessage, int sentTimes) throws SQLException {
        tmpMessage.setSentFailed(true);
        // sentTimes is added to the stored count, not written over it: a message at 2 attempts
        // that fails once more with sentTimes 1 ends at 3. The passed object itself is changed.
        tmpMessage.setSentTimes(tmpMessage.getSentTimes() + sentTimes);
        createOrUpdateTmpMessage(tmpMessage);
    }

    // ------------------------------------------------------------------ drafts

    public Draft getDraftById(long sessionId) throws SQLException {
        try {
            // One draft per session id; sessionType plays no part in the lookup.
            return ImDbHelper.DRAFT.first(db(), "sessionId = ?", args(sessionId));
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }

    public List<Draft> getDraftList() throws SQLException {
        try {
            // Newest draft first, by its msgCreateTime.
            return ImDbHelper.DRAFT.query(db(), null, null, "msgCreateTime DESC", null);
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }

    public List<Draft> getDraftListByType(int sessionType) throws SQLException {
        try {
            return ImDbHelper.DRAFT.query(db(), "sessionType = ?", args(sessionType), "msgCreateTime DESC", null);
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }

    public void createOrUpdateDraft(Draft draft) throws SQLException {
        try {
            ImDbHelper.DRAFT.replace(db(), draft);
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
        notifyChange(Draft.class);
    }

    // ------------------------------------------------------------------ emojis

    public List<Emoji> getEmojis() throws SQLException {
        try {
            return ImDbHelper.EMOJI.query(db(), null, null, "createTime DESC", null);
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }

    public void createOrUpdateEmoji(Emoji emoji) throws SQLException {
        // A create time of 0 is taken as unset and stamped with now, so a newly collected emoji
        // sorts first under the createTime DESC order of getEmojis.
        if (emoji.getCreateTime() == 0) {
            emoji.setCreateTime(System.currentTimeMillis());
        }
        try {
            ImDbHelper.EMOJI.replace(db(), emoji);
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
        notifyChange(Emoji.class);
    }

    /** The collection becomes emojis, the first of the list newest. */
    public void updateAllEmojis(List<Emoji> emojis) throws SQLException {
        SQLiteDatabase db = db();
        try {
            db.beginTransaction();
            try {
                // Clears the whole collection inside the transaction; if any later step throws,
                // endTransaction rolls the delete back and the old collection stays.
                db.delete(ImDbHelper.EMOJI.name, null, null);
                long now = System.currentTimeMillis();
                // Iterates over a copy of the list, but the Emoji objects in it are the caller's
                // and get their createTime changed.
                List<Emoji> rows = new ArrayList<>(emojis);
                for (int i = 0; i < rows.size(); i++) {
                    Emoji emoji = rows.get(i);
                    // Create times fall by 1 ms per position, so getEmojis returns the list in its
                    // given order; with now = 1000 the first three get 1000, 999 and 998.
                    emoji.setCreateTime(now - i);
                    ImDbHelper.EMOJI.replace(db, emoji);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
        notifyChange(Emoji.class);
    }

    public void deleteEmojis(List<Emoji> emojis) throws SQLException {
        try {
            SQLiteDatabase db = db();
            for (Emoji emoji : emojis) {
                // Deletes by emojiUrl, so every stored row with that URL goes. The deletes are not
                // in one transaction, so rows removed before a failure stay removed.
                db.delete(ImDbHelper.EMOJI.name, "emojiUrl = ?", args(emoji.getEmojiUrl()));
            }
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
        // Notified even when the list is empty or nothing matched.
        notifyChange(Emoji.class);
    }

    public boolean isEmojiUrlExist(String url) throws SQLException {
        try {
            // Uses the same emojiUrl key that deleteEmojis deletes by.
            return ImDbHelper.EMOJI.first(db(), "emojiUrl = ?", args(url)) != null;
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }
}
