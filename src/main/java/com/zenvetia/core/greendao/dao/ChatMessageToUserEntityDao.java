/*
 * Maps ChatMessageToUserEntity objects to rows of the CHAT_MESSAGE_TO_USER_ENTITY SQLite table for
 * greenDAO's AbstractDao. createTable and dropTable manage the schema, bindValues writes an entity
 * into an insert or update statement, and readKey and the two readEntity methods read rows back
 * from a cursor. The table has 21 columns, from _id at ordinal 0 to AVATAR_URL at 20. Each read
 * and bind addresses them by that position: cursor offset plus ordinal when reading, ordinal plus
 * one when binding. Unlike the CHAT_MESSAGE_ENTITY mapping, SEND_STATUES is nullable here,
 * MESSAGE_ID is unique, and IS_FAQ holds a Boolean stored as an integer.
 */
package com.zenvetia.core.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CHAT_MESSAGE_TO_USER_ENTITY".
*/
public class ChatMessageToUserEntityDao extends AbstractDao<ChatMessageToUserEntity, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "CHAT_MESSAGE_TO_USER_ENTITY";

    /**
     * Properties of entity ChatMessageToUserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only Id is marked as the primary key and it maps to the _id column; ordinals 0 to 20 fix
         * each column's place in every read and bind.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MessageId = new Property(1, int.class, "messageId", false, "MESSAGE_ID");
        public final static Property MsgLocalId = new Property(2, String.class, "msgLocalId", false, "MSG_LOCAL_ID");
        public final static Property MessageType = new Property(3, int.class, "messageType", false, "MESSAGE_TYPE");
        /**
         * Uses Integer.class, not int.class, because sendStatues may be null and its column has no
         * NOT NULL constraint.
         */
        public final static Property SendStatues = new Property(4, Integer.class, "sendStatues", false, "SEND_STATUES");
        public final static Property FileLocalPath = new Property(5, String.class, "fileLocalPath", false, "FILE_LOCAL_PATH");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property FromUserId = new Property(7, int.class, "fromUserId", false, "FROM_USER_ID");
        public final static Property FromUserAccount = new Property(8, String.class, "fromUserAccount", false, "FROM_USER_ACCOUNT");
        public final static Property FromUserNickName = new Property(9, String.class, "fromUserNickName", false, "FROM_USER_NICK_NAME");
        public final static Property SendTime = new Property(10, String.class, "sendTime", false, "SEND_TIME");
        public final static Property ToUserId = new Property(11, int.class, "toUserId", false, "TO_USER_ID");
        public final static Property ToUserAccount = new Property(12, String.class, "toUserAccount", false, "TO_USER_ACCOUNT");
        public final static Property ToUserNickName = new Property(13, String.class, "toUserNickName", false, "TO_USER_NICK_NAME");
        public final static Property FileName = new Property(14, String.class, "fileName", false, "FILE_NAME");
        /**
         * fileSize, score and fileStatues are nullable Integers, read and bound with null checks;
         * for example, fileSize is read at cursor offset + 15 and bound at index 16.
         */
        public final static Property FileSize = new Property(15, Integer.class, "fileSize", false, "FILE_SIZE");
        public final static Property FileUrl = new Property(16, String.class, "fileUrl", false, "FILE_URL");
        public final static Property Score = new Property(17, Integer.class, "score", false, "SCORE");
        public final static Property FileStatues = new Property(18, Integer.class, "fileStatues", false, "FILE_STATUES");
        /**
         * A Boolean property; SQLite has no boolean type, so the value is kept as 1 or 0 in an
         * INTEGER column.
         */
        public final static Property IsFAQ = new Property(19, Boolean.class, "isFAQ", false, "IS_FAQ");
        public final static Property AvatarUrl = new Property(20, String.class, "avatarUrl", false, "AVATAR_URL");
    };


    /**
     * Builds the DAO from a DaoConfig alone, with no session.
     */
    public ChatMessageToUserEntityDao(DaoConfig config) {
        super(config);
    }

    public ChatMessageToUserEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When requested, the IF NOT EXISTS prefix turns creating a table that already exists into
        // a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MESSAGE_ID is NOT NULL UNIQUE, so at most one row can hold a given messageId, and an
        // insert that repeats one breaks the constraint unless the statement resolves the
        // conflict. _id, as INTEGER PRIMARY KEY, gets SQLite's row id when it is left NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_MESSAGE_TO_USER_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"MESSAGE_ID\" INTEGER NOT NULL UNIQUE," + // 1: messageId (a synced copy replaces the row)
                "\"MSG_LOCAL_ID\" TEXT," + // 2: msgLocalId
                "\"MESSAGE_TYPE\" INTEGER NOT NULL," + // 3: messageType
                "\"SEND_STATUES\" INTEGER," + // 4: sendStatues
                "\"FILE_LOCAL_PATH\" TEXT," + // 5: fileLocalPath
                "\"CONTENT\" TEXT," + // 6: content
                "\"FROM_USER_ID\" INTEGER NOT NULL," + // 7: fromUserId
                "\"FROM_USER_ACCOUNT\" TEXT," + // 8: fromUserAccount
                "\"FROM_USER_NICK_NAME\" TEXT," + // 9: fromUserNickName
                "\"SEND_TIME\" TEXT," + // 10: sendTime
                "\"TO_USER_ID\" INTEGER NOT NULL," + // 11: toUserId
                "\"TO_USER_ACCOUNT\" TEXT," + // 12: toUserAccount
                "\"TO_USER_NICK_NAME\" TEXT," + // 13: toUserNickName
                "\"FILE_NAME\" TEXT," + // 14: fileName
                "\"FILE_SIZE\" INTEGER," + // 15: fileSize
                "\"FILE_URL\" TEXT," + // 16: fileUrl
                "\"SCORE\" INTEGER," + // 17: score
                "\"FILE_STATUES\" INTEGER," + // 18: fileStatues
                "\"IS_FAQ\" INTEGER," + // 19: isFAQ
                "\"AVATAR_URL\" TEXT );"); // 20: avatarUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_MESSAGE_TO_USER_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChatMessageToUserEntity entity) {
        // Clearing all parameters first means each nullable field skipped below reaches the row as
        // NULL, not as a value left over from the last entity bound on this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays NULL, so SQLite assigns the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMessageId());
 
        String msgLocalId = entity.getMsgLocalId();
        if (msgLocalId != null) {
            stmt.bindString(3, msgLocalId);
        }
        stmt.bindLong(4, entity.getMessageType());
 
        // sendStatues is nullable here, so it is bound only when it is set; ordinal 4 binds at 5.
        Integer sendStatues = entity.getSendStatues();
        if (sendStatues != null) {
            stmt.bindLong(5, sendStatues);
        }
 
        String fileLocalPath = entity.getFileLocalPath();
        if (fileLocalPath != null) {
            stmt.bindString(6, fileLocalPath);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
        // fromUserId (ordinal 7) and toUserId (ordinal 11) are primitives bound unconditionally,
        // at 8 and 12.
        stmt.bindLong(8, entity.getFromUserId());
 
        String fromUserAccount = entity.getFromUserAccount();
        if (fromUserAccount != null) {
            stmt.bindString(9, fromUserAccount);
        }
 
        String fromUserNickName = entity.getFromUserNickName();
        if (fromUserNickName != null) {
            stmt.bindString(10, fromUserNickName);
        }
 
        String sendTime = entity.getSendTime();
        if (sendTime != null) {
            stmt.bindString(11, sendTime);
        }
        stmt.bindLong(12, entity.getToUserId());
 
        String toUserAccount = entity.getToUserAccount();
        if (toUserAccount != null) {
            stmt.bindString(13, toUserAccount);
        }
 
        String toUserNickName = entity.getToUserNickName();
        if (toUserNickName != null) {
            stmt.bindString(14, toUserNickName);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(15, fileName);
        }
 
        // Boxed Integer values are unboxed only after the null check, so a null fileSize leaves
        // parameter 16 NULL instead of throwing.
        Integer fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindLong(16, fileSize);
        }
 
        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(17, fileUrl);
        }
 
        Integer score = entity.getScore();
        if (score != null) {
            stmt.bindLong(18, score);
        }
 
        Integer fileStatues = entity.getFileStatues();
        if (fileStatues != null) {
            stmt.bindLong(19, fileStatues);
        }
 
        // true is written as 1 and false as 0, while null leaves the column NULL, so all three
        // states survive a write and read back.
        Boolean isFAQ = entity.getIsFAQ();
        if (isFAQ != null) {
            stmt.bindLong(20, isFAQ ? 1L: 0L);
        }
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            // Parameter 21 is the last column, AVATAR_URL. A new column must be added here, in the
            // schema, in Properties and in both readEntity methods at the same position.
            stmt.bindString(21, avatarUrl);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read at offset + 0, and a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChatMessageToUserEntity readEntity(Cursor cursor, int offset) {
        // Each argument is read at offset plus the column's ordinal, in the constructor's
        // parameter order. offset is 0 for a plain query and larger when these columns follow
        // others in a joined row.
        ChatMessageToUserEntity entity = new ChatMessageToUserEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // messageId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // msgLocalId
            cursor.getInt(offset + 3), // messageType
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // sendStatues
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fileLocalPath
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
            cursor.getInt(offset + 7), // fromUserId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fromUserAccount
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // fromUserNickName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sendTime
            cursor.getInt(offset + 11), // toUserId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // toUserAccount
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // toUserNickName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // fileName
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // fileSize
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // fileUrl
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // score
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // fileStatues
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // isFAQ
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // avatarUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatMessageToUserEntity entity, int offset) {
        // Overwrites every field of an existing entity from the cursor, using the same offsets as
        // the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessageId(cursor.getInt(offset + 1));
        entity.setMsgLocalId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMessageType(cursor.getInt(offset + 3));
        // A NULL SEND_STATUES stays null instead of being read as 0.
        entity.setSendStatues(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setFileLocalPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFromUserId(cursor.getInt(offset + 7));
        entity.setFromUserAccount(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFromUserNickName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSendTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setToUserId(cursor.getInt(offset + 11));
        entity.setToUserAccount(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setToUserNickName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFileName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFileSize(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setFileUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setScore(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setFileStatues(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        // Reads IS_FAQ back as a short: any non-zero value gives true, 0 gives false and NULL
        // gives null. For example, a 1 stored by bindValues reads back as true.
        entity.setIsFAQ(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setAvatarUrl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ChatMessageToUserEntity entity, long rowId) {
        // Copies the row id SQLite assigned into the entity so the row can be found by key later.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChatMessageToUserEntity entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true, telling AbstractDao that entities of this type can be updated in place.
        return true;
    }
    
}
