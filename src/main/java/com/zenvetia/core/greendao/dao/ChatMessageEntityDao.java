/*
 * Maps ChatMessageEntity objects to rows of the CHAT_MESSAGE_ENTITY SQLite table for greenDAO's
 * AbstractDao, which calls the methods below. createTable and dropTable manage the schema,
 * bindValues fills insert and update statements, and readKey and the two readEntity methods
 * rebuild objects from query cursors. All of them share one column order, from _id at 0 to
 * SESSION_TYPE at 25: a Property's ordinal is its cursor offset, and its statement bind index is
 * that ordinal plus one. Primitive int fields map to NOT NULL columns and are written
 * unconditionally, while String, Long and Integer fields may be null and then leave the column
 * NULL.
 */
package com.zenvetia.core.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CHAT_MESSAGE_ENTITY".
*/
public class ChatMessageEntityDao extends AbstractDao<ChatMessageEntity, Long> {

    /**
     * Matches the quoted name in createTable and dropTable, and changing one without the other
     * would point queries at a table that is not there.
     */
    public static final String TABLENAME = "CHAT_MESSAGE_ENTITY";

    /**
     * Properties of entity ChatMessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, whether it is the primary key,
         * and its column name; only Id is the key, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * int.class properties such as this one match NOT NULL columns, while the Integer.class
         * ones near the end (FromIsVip, ToIsVip, SessionType) match nullable columns.
         */
        public final static Property MessageId = new Property(1, int.class, "messageId", false, "MESSAGE_ID");
        public final static Property MsgLocalId = new Property(2, String.class, "msgLocalId", false, "MSG_LOCAL_ID");
        public final static Property MessageType = new Property(3, int.class, "messageType", false, "MESSAGE_TYPE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property SendStatues = new Property(5, int.class, "sendStatues", false, "SEND_STATUES");
        public final static Property FileLocalPath = new Property(6, String.class, "fileLocalPath", false, "FILE_LOCAL_PATH");
        public final static Property FromUserAccount = new Property(7, String.class, "fromUserAccount", false, "FROM_USER_ACCOUNT");
        public final static Property FromUserId = new Property(8, int.class, "fromUserId", false, "FROM_USER_ID");
        public final static Property FromUserNickName = new Property(9, String.class, "fromUserNickName", false, "FROM_USER_NICK_NAME");
        public final static Property FromUserName = new Property(10, String.class, "fromUserName", false, "FROM_USER_NAME");
        public final static Property SendFlag = new Property(11, int.class, "sendFlag", false, "SEND_FLAG");
        public final static Property MessageCount = new Property(12, int.class, "messageCount", false, "MESSAGE_COUNT");
        public final static Property SendTime = new Property(13, String.class, "sendTime", false, "SEND_TIME");
        public final static Property ToUserAccount = new Property(14, String.class, "toUserAccount", false, "TO_USER_ACCOUNT");
        public final static Property ToUserId = new Property(15, int.class, "toUserId", false, "TO_USER_ID");
        public final static Property ToUserNickName = new Property(16, String.class, "toUserNickName", false, "TO_USER_NICK_NAME");
        public final static Property ToUserName = new Property(17, String.class, "toUserName", false, "TO_USER_NAME");
        public final static Property PackageID = new Property(18, int.class, "packageID", false, "PACKAGE_ID");
        public final static Property PackageName = new Property(19, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property Role = new Property(20, String.class, "role", false, "ROLE");
        public final static Property TeacherID = new Property(21, int.class, "teacherID", false, "TEACHER_ID");
        public final static Property FileName = new Property(22, String.class, "fileName", false, "FILE_NAME");
        public final static Property FromIsVip = new Property(23, Integer.class, "fromIsVip", false, "FROM_IS_VIP");
        public final static Property ToIsVip = new Property(24, Integer.class, "toIsVip", false, "TO_IS_VIP");
        public final static Property SessionType = new Property(25, Integer.class, "sessionType", false, "SESSION_TYPE");
    };


    /**
     * Builds the DAO from a DaoConfig alone, with no session.
     */
    public ChatMessageEntityDao(DaoConfig config) {
        super(config);
    }

    public ChatMessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the prefix makes creating a table that already exists a no-op
        // instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite fills it from the row id when an insert binds NULL
        // there. The columns must stay in Properties order, since both bindValues and readEntity
        // address them by position.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_MESSAGE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"MESSAGE_ID\" INTEGER NOT NULL," + // 1: messageId
                "\"MSG_LOCAL_ID\" TEXT," + // 2: msgLocalId
                "\"MESSAGE_TYPE\" INTEGER NOT NULL," + // 3: messageType
                "\"CONTENT\" TEXT," + // 4: content
                "\"SEND_STATUES\" INTEGER NOT NULL," + // 5: sendStatues
                "\"FILE_LOCAL_PATH\" TEXT," + // 6: fileLocalPath
                "\"FROM_USER_ACCOUNT\" TEXT," + // 7: fromUserAccount
                "\"FROM_USER_ID\" INTEGER NOT NULL," + // 8: fromUserId
                "\"FROM_USER_NICK_NAME\" TEXT," + // 9: fromUserNickName
                "\"FROM_USER_NAME\" TEXT," + // 10: fromUserName
                "\"SEND_FLAG\" INTEGER NOT NULL," + // 11: sendFlag
                "\"MESSAGE_COUNT\" INTEGER NOT NULL," + // 12: messageCount
                "\"SEND_TIME\" TEXT," + // 13: sendTime
                "\"TO_USER_ACCOUNT\" TEXT," + // 14: toUserAccount
                "\"TO_USER_ID\" INTEGER NOT NULL," + // 15: toUserId
                "\"TO_USER_NICK_NAME\" TEXT," + // 16: toUserNickName
                "\"TO_USER_NAME\" TEXT," + // 17: toUserName
                "\"PACKAGE_ID\" INTEGER NOT NULL," + // 18: packageID
                "\"PACKAGE_NAME\" TEXT," + // 19: packageName
                "\"ROLE\" TEXT," + // 20: role
                "\"TEACHER_ID\" INTEGER NOT NULL," + // 21: teacherID
                "\"FILE_NAME\" TEXT," + // 22: fileName
                "\"FROM_IS_VIP\" INTEGER," + // 23: fromIsVip
                "\"TO_IS_VIP\" INTEGER," + // 24: toIsVip
                "\"SESSION_TYPE\" INTEGER );"); // 25: sessionType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_MESSAGE_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChatMessageEntity entity) {
        // The statement is reused across rows, so clearing it first makes each nullable field left
        // unbound below go in as NULL instead of the previous row's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, which lets SQLite assign the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The bind index is the property ordinal plus one: MessageId is ordinal 1, so it binds at
        // 2. Primitives are bound without a null check.
        stmt.bindLong(2, entity.getMessageId());
 
        String msgLocalId = entity.getMsgLocalId();
        if (msgLocalId != null) {
            stmt.bindString(3, msgLocalId);
        }
        stmt.bindLong(4, entity.getMessageType());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        stmt.bindLong(6, entity.getSendStatues());
 
        String fileLocalPath = entity.getFileLocalPath();
        if (fileLocalPath != null) {
            stmt.bindString(7, fileLocalPath);
        }
 
        String fromUserAccount = entity.getFromUserAccount();
        if (fromUserAccount != null) {
            stmt.bindString(8, fromUserAccount);
        }
        // FromUserId has a NOT NULL column, so it is bound even when it is zero.
        stmt.bindLong(9, entity.getFromUserId());
 
        String fromUserNickName = entity.getFromUserNickName();
        if (fromUserNickName != null) {
            stmt.bindString(10, fromUserNickName);
        }
 
        String fromUserName = entity.getFromUserName();
        if (fromUserName != null) {
            stmt.bindString(11, fromUserName);
        }
        // Two NOT NULL ints in a row: SendFlag (ordinal 11) binds at 12 and MessageCount (ordinal
        // 12) binds at 13.
        stmt.bindLong(12, entity.getSendFlag());
        stmt.bindLong(13, entity.getMessageCount());
 
        String sendTime = entity.getSendTime();
        if (sendTime != null) {
            stmt.bindString(14, sendTime);
        }
 
        String toUserAccount = entity.getToUserAccount();
        if (toUserAccount != null) {
            stmt.bindString(15, toUserAccount);
        }
        stmt.bindLong(16, entity.getToUserId());
 
        String toUserNickName = entity.getToUserNickName();
        if (toUserNickName != null) {
            stmt.bindString(17, toUserNickName);
        }
 
        String toUserName = entity.getToUserName();
        if (toUserName != null) {
            stmt.bindString(18, toUserName);
        }
        // PackageID (ordinal 18) binds at 19 and TeacherID (ordinal 21) binds at 22, both
        // unconditionally.
        stmt.bindLong(19, entity.getPackageID());
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(20, packageName);
        }
 
        String role = entity.getRole();
        if (role != null) {
            stmt.bindString(21, role);
        }
        stmt.bindLong(22, entity.getTeacherID());
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(23, fileName);
        }
 
        // The Integer fields are unboxed only after the null check, so a null FromIsVip leaves
        // parameter 24 NULL instead of throwing.
        Integer fromIsVip = entity.getFromIsVip();
        if (fromIsVip != null) {
            stmt.bindLong(24, fromIsVip);
        }
 
        Integer toIsVip = entity.getToIsVip();
        if (toIsVip != null) {
            stmt.bindLong(25, toIsVip);
        }
 
        // Parameter 26 matches the last column, SESSION_TYPE. Adding a column means extending this
        // list, the schema, Properties and both readEntity methods at the same position.
        Integer sessionType = entity.getSessionType();
        if (sessionType != null) {
            stmt.bindLong(26, sessionType);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this row's block, at offset + 0, and a NULL there
        // gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChatMessageEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor: 0 for a plain query, higher
        // when the columns follow others in a joined row. Each column is read at offset plus its
        // ordinal, for example sendTime at offset + 13, and the constructor arguments follow that
        // same order.
        ChatMessageEntity entity = new ChatMessageEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // messageId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // msgLocalId
            cursor.getInt(offset + 3), // messageType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.getInt(offset + 5), // sendStatues
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fileLocalPath
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fromUserAccount
            cursor.getInt(offset + 8), // fromUserId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // fromUserNickName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // fromUserName
            cursor.getInt(offset + 11), // sendFlag
            cursor.getInt(offset + 12), // messageCount
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // sendTime
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // toUserAccount
            cursor.getInt(offset + 15), // toUserId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // toUserNickName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // toUserName
            cursor.getInt(offset + 18), // packageID
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // packageName
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // role
            cursor.getInt(offset + 21), // teacherID
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // fileName
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // fromIsVip
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // toIsVip
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25) // sessionType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatMessageEntity entity, int offset) {
        // Refills an existing object in place using the same offset rule as the constructor form.
        // NOT NULL columns are read directly with getInt, while nullable ones go through isNull
        // first, so a NULL becomes null instead of a number.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessageId(cursor.getInt(offset + 1));
        entity.setMsgLocalId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMessageType(cursor.getInt(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSendStatues(cursor.getInt(offset + 5));
        entity.setFileLocalPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFromUserAccount(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFromUserId(cursor.getInt(offset + 8));
        entity.setFromUserNickName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFromUserName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSendFlag(cursor.getInt(offset + 11));
        entity.setMessageCount(cursor.getInt(offset + 12));
        entity.setSendTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setToUserAccount(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setToUserId(cursor.getInt(offset + 15));
        entity.setToUserNickName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setToUserName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPackageID(cursor.getInt(offset + 18));
        entity.setPackageName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setRole(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTeacherID(cursor.getInt(offset + 21));
        entity.setFileName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        // Nullable Integer columns turn NULL into a null Integer, not 0, so callers must check
        // before unboxing.
        entity.setFromIsVip(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setToIsVip(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        // SessionType at offset + 25 is the last column, and any column added later must follow it
        // here and in the constructor call.
        entity.setSessionType(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ChatMessageEntity entity, long rowId) {
        // After an insert, greenDAO passes in the new row id; storing it in the entity lets later
        // updates and deletes find the row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChatMessageEntity entity) {
        // A null entity gives a null key instead of an exception.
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
