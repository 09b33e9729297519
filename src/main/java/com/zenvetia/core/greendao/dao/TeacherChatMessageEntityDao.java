/*
 * Maps TeacherChatMessageEntity objects to the TEACHER_CHAT_MESSAGE_ENTITY SQLite table through
 * the hooks that greenDAO's AbstractDao calls on insert, load, refresh and key lookup. Twenty
 * columns are kept in one order across the Properties ordinals, the CREATE TABLE list, the
 * bindValues parameters (ordinal plus one) and the cursor reads (offset plus ordinal). Ints map to
 * NOT NULL INTEGER columns and are always bound and read directly. The Long id and the Strings are
 * bound only when non-null and are checked with isNull when read. createTable has to run before
 * any statement reaches the table.
 */
package com.zenvetia.core.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TEACHER_CHAT_MESSAGE_ENTITY".
*/
public class TeacherChatMessageEntityDao extends AbstractDao<TeacherChatMessageEntity, Long> {

    /**
     * Must match the literal table name repeated in createTable and dropTable.
     */
    public static final String TABLENAME = "TEACHER_CHAT_MESSAGE_ENTITY";

    /**
     * Properties of entity TeacherChatMessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only _id has the primary-key flag set, so greenDAO keys these entities by the Long id
         * and not by messageId.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MessageId = new Property(1, int.class, "messageId", false, "MESSAGE_ID");
        /**
         * Declared int here, while SystemMessageEntity's MessageType is a String, so the
         * MESSAGE_TYPE columns of the two tables hold different types.
         */
        public final static Property MessageType = new Property(2, int.class, "messageType", false, "MESSAGE_TYPE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property FromUserId = new Property(4, int.class, "fromUserId", false, "FROM_USER_ID");
        public final static Property FromUserAccount = new Property(5, String.class, "fromUserAccount", false, "FROM_USER_ACCOUNT");
        public final static Property FromUserNickName = new Property(6, String.class, "fromUserNickName", false, "FROM_USER_NICK_NAME");
        public final static Property FromUserName = new Property(7, String.class, "fromUserName", false, "FROM_USER_NAME");
        /**
         * Ordinal 8 binds at parameter 9 and reads at offset + 8. These three numbers must stay in
         * step for every property.
         */
        public final static Property SendFlag = new Property(8, int.class, "sendFlag", false, "SEND_FLAG");
        public final static Property MessageCount = new Property(9, int.class, "messageCount", false, "MESSAGE_COUNT");
        public final static Property SendTime = new Property(10, String.class, "sendTime", false, "SEND_TIME");
        public final static Property ToUserId = new Property(11, int.class, "toUserId", false, "TO_USER_ID");
        public final static Property ToUserAccount = new Property(12, String.class, "toUserAccount", false, "TO_USER_ACCOUNT");
        public final static Property ToUserNickName = new Property(13, String.class, "toUserNickName", false, "TO_USER_NICK_NAME");
        public final static Property ToUserName = new Property(14, String.class, "toUserName", false, "TO_USER_NAME");
        public final static Property PackageId = new Property(15, int.class, "packageId", false, "PACKAGE_ID");
        public final static Property PackageName = new Property(16, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property TeacherId = new Property(17, int.class, "teacherId", false, "TEACHER_ID");
        public final static Property IsOnDuty = new Property(18, int.class, "isOnDuty", false, "IS_ON_DUTY");
        /**
         * The last ordinal is 19, so a full row spans cursor columns offset through offset + 19
         * and insert parameters 1 through 20.
         */
        public final static Property IsOnline = new Property(19, int.class, "isOnline", false, "IS_ONLINE");
    };


    public TeacherChatMessageEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session on to the base class along with the configuration.
     */
    public TeacherChatMessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, repeated calls do nothing; when it is false, execSQL throws if
        // the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Each NOT NULL column here pairs with a primitive int field that cannot hold NULL, which
        // is why those columns are read without an isNull test.
        db.execSQL("CREATE TABLE " + constraint + "\"TEACHER_CHAT_MESSAGE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"MESSAGE_ID\" INTEGER NOT NULL," + // 1: messageId
                "\"MESSAGE_TYPE\" INTEGER NOT NULL," + // 2: messageType
                "\"CONTENT\" TEXT," + // 3: content
                "\"FROM_USER_ID\" INTEGER NOT NULL," + // 4: fromUserId
                "\"FROM_USER_ACCOUNT\" TEXT," + // 5: fromUserAccount
                "\"FROM_USER_NICK_NAME\" TEXT," + // 6: fromUserNickName
                "\"FROM_USER_NAME\" TEXT," + // 7: fromUserName
                "\"SEND_FLAG\" INTEGER NOT NULL," + // 8: sendFlag
                "\"MESSAGE_COUNT\" INTEGER NOT NULL," + // 9: messageCount
                "\"SEND_TIME\" TEXT," + // 10: sendTime
                "\"TO_USER_ID\" INTEGER NOT NULL," + // 11: toUserId
                "\"TO_USER_ACCOUNT\" TEXT," + // 12: toUserAccount
                "\"TO_USER_NICK_NAME\" TEXT," + // 13: toUserNickName
                "\"TO_USER_NAME\" TEXT," + // 14: toUserName
                "\"PACKAGE_ID\" INTEGER NOT NULL," + // 15: packageId
                "\"PACKAGE_NAME\" TEXT," + // 16: packageName
                "\"TEACHER_ID\" INTEGER NOT NULL," + // 17: teacherId
                "\"IS_ON_DUTY\" INTEGER NOT NULL," + // 18: isOnDuty
                "\"IS_ONLINE\" INTEGER NOT NULL );"); // 19: isOnline
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is true, dropping an absent table does not throw; the table's rows are
        // lost in either case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEACHER_CHAT_MESSAGE_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TeacherChatMessageEntity entity) {
        // Clearing first matters because the statement is reused and the id and String parameters
        // are skipped when null. Without it, a null sendTime following a non-null one would insert
        // the old value instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns the INTEGER PRIMARY KEY, and
        // updateKeyAfterInsert then stores it back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // bindLong widens each int to long. messageId and messageType fill parameters 2 and 3
        // unconditionally.
        stmt.bindLong(2, entity.getMessageId());
        stmt.bindLong(3, entity.getMessageType());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getFromUserId());
 
        String fromUserAccount = entity.getFromUserAccount();
        if (fromUserAccount != null) {
            stmt.bindString(6, fromUserAccount);
        }
 
        String fromUserNickName = entity.getFromUserNickName();
        if (fromUserNickName != null) {
            stmt.bindString(7, fromUserNickName);
        }
 
        String fromUserName = entity.getFromUserName();
        if (fromUserName != null) {
            stmt.bindString(8, fromUserName);
        }
        // sendFlag and messageCount land at parameters 9 and 10, which are ordinals 8 and 9.
        stmt.bindLong(9, entity.getSendFlag());
        stmt.bindLong(10, entity.getMessageCount());
 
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
 
        String toUserName = entity.getToUserName();
        if (toUserName != null) {
            stmt.bindString(15, toUserName);
        }
        stmt.bindLong(16, entity.getPackageId());
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(17, packageName);
        }
        // The last three ints fill parameters 18 to 20, so all twenty insert parameters are
        // accounted for.
        stmt.bindLong(18, entity.getTeacherId());
        stmt.bindLong(19, entity.getIsOnDuty());
        stmt.bindLong(20, entity.getIsOnline());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at the entity's first column. The offset is non-zero when this entity's
        // columns follow other columns in the same row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TeacherChatMessageEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity in constructor order. For example, with offset 0, content comes from
        // column 3 and is null when that column is NULL. fromUserId at column 4 is read straight
        // as an int because its column is NOT NULL.
        TeacherChatMessageEntity entity = new TeacherChatMessageEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // messageId
            cursor.getInt(offset + 2), // messageType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.getInt(offset + 4), // fromUserId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fromUserAccount
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fromUserNickName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fromUserName
            cursor.getInt(offset + 8), // sendFlag
            cursor.getInt(offset + 9), // messageCount
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sendTime
            cursor.getInt(offset + 11), // toUserId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // toUserAccount
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // toUserNickName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // toUserName
            cursor.getInt(offset + 15), // packageId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // packageName
            cursor.getInt(offset + 17), // teacherId
            cursor.getInt(offset + 18), // isOnDuty
            cursor.getInt(offset + 19) // isOnline
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TeacherChatMessageEntity entity, int offset) {
        // Refills an existing entity in place, using the same offsets as the constructor form, so
        // the two readEntity methods must be edited together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessageId(cursor.getInt(offset + 1));
        entity.setMessageType(cursor.getInt(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFromUserId(cursor.getInt(offset + 4));
        entity.setFromUserAccount(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFromUserNickName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFromUserName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSendFlag(cursor.getInt(offset + 8));
        entity.setMessageCount(cursor.getInt(offset + 9));
        entity.setSendTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setToUserId(cursor.getInt(offset + 11));
        entity.setToUserAccount(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setToUserNickName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setToUserName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPackageId(cursor.getInt(offset + 15));
        entity.setPackageName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTeacherId(cursor.getInt(offset + 17));
        entity.setIsOnDuty(cursor.getInt(offset + 18));
        entity.setIsOnline(cursor.getInt(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TeacherChatMessageEntity entity, long rowId) {
        // Writes the row id that SQLite assigned back into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TeacherChatMessageEntity entity) {
        // Returns null for a null entity and for an entity whose id is unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO refill an existing entity through the three-argument
        // readEntity.
        return true;
    }
    
}
