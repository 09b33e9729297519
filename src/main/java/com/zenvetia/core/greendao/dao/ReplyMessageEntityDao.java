/*
 * Maps ReplyMessageEntity objects to a twenty-column table through greenDAO's AbstractDao, keyed
 * by a nullable Long id stored in the "_id" column. Every column, the key included, may be NULL,
 * so bindValues skips each null field and readEntity checks isNull before every read, keeping
 * nulls as nulls in both directions. Property ordinals, createTable column order, cursor offsets
 * and bind indices (ordinal + 1) all follow one order, so a new column must go in the same place
 * in all four. Unlike the IM DAOs, this DAO keeps no session reference and does not override
 * attachEntity.
 */
package com.zenvetia.core.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "REPLY_MESSAGE_ENTITY".
*/
public class ReplyMessageEntityDao extends AbstractDao<ReplyMessageEntity, Long> {

    public static final String TABLENAME = "REPLY_MESSAGE_ENTITY";

    /**
     * Properties of entity ReplyMessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is a boxed Long and ordinal 0, so readKey reads offset + 0; true marks it as the
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinals 1 to 19 match cursor offsets 1 to 19 and bind indices 2 to 20; Integer
         * properties use INTEGER columns and String properties use TEXT columns.
         */
        public final static Property OriContent = new Property(1, String.class, "oriContent", false, "ORI_CONTENT");
        public final static Property OriPostMasterId = new Property(2, Integer.class, "oriPostMasterId", false, "ORI_POST_MASTER_ID");
        public final static Property OriPostReplyId = new Property(3, Integer.class, "oriPostReplyId", false, "ORI_POST_REPLY_ID");
        public final static Property OriPostSlaveId = new Property(4, Integer.class, "oriPostSlaveId", false, "ORI_POST_SLAVE_ID");
        public final static Property OriPostSlaveUserId = new Property(5, Integer.class, "oriPostSlaveUserId", false, "ORI_POST_SLAVE_USER_ID");
        public final static Property OriPostSubject = new Property(6, String.class, "oriPostSubject", false, "ORI_POST_SUBJECT");
        public final static Property OriTime = new Property(7, String.class, "oriTime", false, "ORI_TIME");
        public final static Property ReplyContent = new Property(8, String.class, "replyContent", false, "REPLY_CONTENT");
        public final static Property ReplyId = new Property(9, Integer.class, "replyId", false, "REPLY_ID");
        public final static Property ReplyPostReplyId = new Property(10, Integer.class, "replyPostReplyId", false, "REPLY_POST_REPLY_ID");
        public final static Property ReplyPostSlaveId = new Property(11, Integer.class, "replyPostSlaveId", false, "REPLY_POST_SLAVE_ID");
        public final static Property ReplySubject = new Property(12, String.class, "replySubject", false, "REPLY_SUBJECT");
        public final static Property ReplyTime = new Property(13, String.class, "replyTime", false, "REPLY_TIME");
        public final static Property ReplyType = new Property(14, Integer.class, "replyType", false, "REPLY_TYPE");
        public final static Property ReplyUserId = new Property(15, Integer.class, "replyUserId", false, "REPLY_USER_ID");
        public final static Property ReplyUserNickName = new Property(16, String.class, "replyUserNickName", false, "REPLY_USER_NICK_NAME");
        public final static Property UserId = new Property(17, Integer.class, "userId", false, "USER_ID");
        public final static Property UserNickName = new Property(18, String.class, "userNickName", false, "USER_NICK_NAME");
        /**
         * This is the last ordinal, 19; a new property would take 20 and needs a matching column
         * at the end of createTable.
         */
        public final static Property IsVip = new Property(19, Integer.class, "isVip", false, "IS_VIP");
    };


    public ReplyMessageEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session goes only to the base class; this DAO keeps no field for it.
     */
    public ReplyMessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is INTEGER PRIMARY KEY without NOT NULL, so inserting NULL there lets SQLite
        // choose the next rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"REPLY_MESSAGE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"ORI_CONTENT\" TEXT," + // 1: oriContent
                "\"ORI_POST_MASTER_ID\" INTEGER," + // 2: oriPostMasterId
                "\"ORI_POST_REPLY_ID\" INTEGER," + // 3: oriPostReplyId
                "\"ORI_POST_SLAVE_ID\" INTEGER," + // 4: oriPostSlaveId
                "\"ORI_POST_SLAVE_USER_ID\" INTEGER," + // 5: oriPostSlaveUserId
                "\"ORI_POST_SUBJECT\" TEXT," + // 6: oriPostSubject
                "\"ORI_TIME\" TEXT," + // 7: oriTime
                "\"REPLY_CONTENT\" TEXT," + // 8: replyContent
                "\"REPLY_ID\" INTEGER," + // 9: replyId
                "\"REPLY_POST_REPLY_ID\" INTEGER," + // 10: replyPostReplyId
                "\"REPLY_POST_SLAVE_ID\" INTEGER," + // 11: replyPostSlaveId
                "\"REPLY_SUBJECT\" TEXT," + // 12: replySubject
                "\"REPLY_TIME\" TEXT," + // 13: replyTime
                "\"REPLY_TYPE\" INTEGER," + // 14: replyType
                "\"REPLY_USER_ID\" INTEGER," + // 15: replyUserId
                "\"REPLY_USER_NICK_NAME\" TEXT," + // 16: replyUserNickName
                "\"USER_ID\" INTEGER," + // 17: userId
                "\"USER_NICK_NAME\" TEXT," + // 18: userNickName
                "\"IS_VIP\" INTEGER );"); // 19: isVip
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REPLY_MESSAGE_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ReplyMessageEntity entity) {
        // Clears the previous entity's values, so every field skipped below as null goes in as
        // NULL rather than as a stale value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL; on insert, SQLite then assigns the key, and
        // updateKeyAfterInsert copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String oriContent = entity.getOriContent();
        if (oriContent != null) {
            // The parameter index is the property ordinal + 1: oriContent is ordinal 1, so it
            // binds at index 2.
            stmt.bindString(2, oriContent);
        }
 
        Integer oriPostMasterId = entity.getOriPostMasterId();
        if (oriPostMasterId != null) {
            // Integer values are widened to long for bindLong; the stored number is unchanged.
            stmt.bindLong(3, oriPostMasterId);
        }
 
        Integer oriPostReplyId = entity.getOriPostReplyId();
        if (oriPostReplyId != null) {
            stmt.bindLong(4, oriPostReplyId);
        }
 
        Integer oriPostSlaveId = entity.getOriPostSlaveId();
        if (oriPostSlaveId != null) {
            stmt.bindLong(5, oriPostSlaveId);
        }
 
        Integer oriPostSlaveUserId = entity.getOriPostSlaveUserId();
        if (oriPostSlaveUserId != null) {
            stmt.bindLong(6, oriPostSlaveUserId);
        }
 
        // Each remaining field follows the same rule: bind when non-null, otherwise leave NULL.
        String oriPostSubject = entity.getOriPostSubject();
        if (oriPostSubject != null) {
            stmt.bindString(7, oriPostSubject);
        }
 
        String oriTime = entity.getOriTime();
        if (oriTime != null) {
            stmt.bindString(8, oriTime);
        }
 
        String replyContent = entity.getReplyContent();
        if (replyContent != null) {
            stmt.bindString(9, replyContent);
        }
 
        Integer replyId = entity.getReplyId();
        if (replyId != null) {
            // replyId is ordinal 9, so it binds at index 10.
            stmt.bindLong(10, replyId);
        }
 
        Integer replyPostReplyId = entity.getReplyPostReplyId();
        if (replyPostReplyId != null) {
            stmt.bindLong(11, replyPostReplyId);
        }
 
        Integer replyPostSlaveId = entity.getReplyPostSlaveId();
        if (replyPostSlaveId != null) {
            stmt.bindLong(12, replyPostSlaveId);
        }
 
        String replySubject = entity.getReplySubject();
        if (replySubject != null) {
            stmt.bindString(13, replySubject);
        }
 
        String replyTime = entity.getReplyTime();
        if (replyTime != null) {
            stmt.bindString(14, replyTime);
        }
 
        Integer replyType = entity.getReplyType();
        if (replyType != null) {
            // replyType is ordinal 14 and binds at index 15; no range check is made on its value.
            stmt.bindLong(15, replyType);
        }
 
        Integer replyUserId = entity.getReplyUserId();
        if (replyUserId != null) {
            stmt.bindLong(16, replyUserId);
        }
 
        String replyUserNickName = entity.getReplyUserNickName();
        if (replyUserNickName != null) {
            stmt.bindString(17, replyUserNickName);
        }
 
        Integer userId = entity.getUserId();
        if (userId != null) {
            // userId is ordinal 17 and binds at index 18; reply and original user ids are separate
            // columns.
            stmt.bindLong(18, userId);
        }
 
        String userNickName = entity.getUserNickName();
        if (userNickName != null) {
            stmt.bindString(19, userNickName);
        }
 
        Integer isVip = entity.getIsVip();
        if (isVip != null) {
            // This is the last parameter, 20; a null isVip leaves IS_VIP NULL.
            stmt.bindLong(20, isVip);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when "_id" is NULL; for rows read from this table, SQLite keeps the rowid
        // there.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ReplyMessageEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row, 0 for a plain select;
        // with offset 5, the id would come from column 5 and isVip from column 24.
        ReplyMessageEntity entity = new ReplyMessageEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // oriContent
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // oriPostMasterId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // oriPostReplyId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // oriPostSlaveId
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // oriPostSlaveUserId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // oriPostSubject
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // oriTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // replyContent
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // replyId
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // replyPostReplyId
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // replyPostSlaveId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // replySubject
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // replyTime
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // replyType
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // replyUserId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // replyUserNickName
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // userId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // userNickName
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19) // isVip
        );
        // A fresh entity is returned on every call; nothing is cached here.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ReplyMessageEntity entity, int offset) {
        // Uses the same order and null checks as the constructor path, but overwrites every field
        // of an existing entity, setting fields back to null where the row holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOriContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOriPostMasterId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setOriPostReplyId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setOriPostSlaveId(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setOriPostSlaveUserId(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setOriPostSubject(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOriTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReplyContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // The isNull check keeps a NULL column as a null Integer rather than whatever getInt
        // yields for NULL.
        entity.setReplyId(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setReplyPostReplyId(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setReplyPostSlaveId(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setReplySubject(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setReplyTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setReplyType(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setReplyUserId(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setReplyUserNickName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUserId(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setUserNickName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIsVip(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ReplyMessageEntity entity, long rowId) {
        // rowId is the value SQLite gave "_id"; writing it into the entity ties the object to its
        // row. Example: inserting with a null id into an empty table gives rowId 1, and getId()
        // then returns 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ReplyMessageEntity entity) {
        // A null entity gives a null key, and so does an entity whose id is still null before
        // insert.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
