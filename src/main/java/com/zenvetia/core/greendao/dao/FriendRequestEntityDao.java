/*
 * Maps FriendRequestEntity objects to the FRIEND_REQUEST_ENTITY SQLite table through the greenDAO
 * base class. The static createTable and dropTable manage the schema, and bindValues copies entity
 * fields into a reused insert or update statement. The two readEntity methods rebuild or refill an
 * entity from a cursor row, and updateKeyAfterInsert stores the generated key back. All of these
 * depend on one column order, so a new column needs a Properties entry, a CREATE TABLE clause, a
 * bind and a read at matching positions.
 */
package com.zenvetia.core.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FRIEND_REQUEST_ENTITY".
*/
public class FriendRequestEntityDao extends AbstractDao<FriendRequestEntity, Long> {

    public static final String TABLENAME = "FRIEND_REQUEST_ENTITY";

    /**
     * Properties of entity FriendRequestEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals run from 0 to 12 and equal both the cursor offset step and the bind index minus
         * one. For example, Status is ordinal 11, bound at index 12 and read at offset + 11.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Integer.class, "userId", false, "USER_ID");
        public final static Property UserNickName = new Property(2, String.class, "userNickName", false, "USER_NICK_NAME");
        /**
         * CreateTime, EnterTime and ModifyTime are String properties over TEXT columns, so queries
         * built from them compare text, not dates.
         */
        public final static Property CreateTime = new Property(3, String.class, "createTime", false, "CREATE_TIME");
        public final static Property DeleteFlag = new Property(4, Integer.class, "deleteFlag", false, "DELETE_FLAG");
        public final static Property EnterTime = new Property(5, String.class, "enterTime", false, "ENTER_TIME");
        public final static Property FollowedUserId = new Property(6, Integer.class, "followedUserId", false, "FOLLOWED_USER_ID");
        public final static Property FollowedUserNickName = new Property(7, String.class, "followedUserNickName", false, "FOLLOWED_USER_NICK_NAME");
        public final static Property GroupId = new Property(8, Integer.class, "groupId", false, "GROUP_ID");
        public final static Property RequestId = new Property(9, Integer.class, "requestId", false, "REQUEST_ID");
        public final static Property ModifyTime = new Property(10, String.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property Status = new Property(11, String.class, "status", false, "STATUS");
        public final static Property IsVip = new Property(12, Integer.class, "isVip", false, "IS_VIP");
    };


    public FriendRequestEntityDao(DaoConfig config) {
        super(config);
    }

    public FriendRequestEntityDao(DaoConfig config, DaoSession daoSession) {
        // The session goes to the base class only; this class keeps no session field and does not
        // override attachEntity.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which raises an SQL error when the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id has a constraint, INTEGER PRIMARY KEY, which makes it the row id alias. Every
        // other column accepts NULL, matching the wrapper-typed entity fields.
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND_REQUEST_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"USER_NICK_NAME\" TEXT," + // 2: userNickName
                "\"CREATE_TIME\" TEXT," + // 3: createTime
                "\"DELETE_FLAG\" INTEGER," + // 4: deleteFlag
                "\"ENTER_TIME\" TEXT," + // 5: enterTime
                "\"FOLLOWED_USER_ID\" INTEGER," + // 6: followedUserId
                "\"FOLLOWED_USER_NICK_NAME\" TEXT," + // 7: followedUserNickName
                "\"GROUP_ID\" INTEGER," + // 8: groupId
                "\"REQUEST_ID\" INTEGER," + // 9: requestId
                "\"MODIFY_TIME\" TEXT," + // 10: modifyTime
                "\"STATUS\" TEXT," + // 11: status
                "\"IS_VIP\" INTEGER );"); // 12: isVip
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, a missing table is a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND_REQUEST_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FriendRequestEntity entity) {
        // Bindings are cleared first because each null field below is skipped rather than bound. A
        // reused statement would otherwise carry the previous entity's value into that slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so the insert supplies NULL for _id and SQLite picks the new
        // row id, usually one more than the largest existing one.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer userId = entity.getUserId();
        if (userId != null) {
            // Integer values go through bindLong, the only integer bind SQLiteStatement offers, so
            // 7 is bound as 7L.
            stmt.bindLong(2, userId);
        }
 
        String userNickName = entity.getUserNickName();
        if (userNickName != null) {
            stmt.bindString(3, userNickName);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(4, createTime);
        }
 
        Integer deleteFlag = entity.getDeleteFlag();
        if (deleteFlag != null) {
            stmt.bindLong(5, deleteFlag);
        }
 
        String enterTime = entity.getEnterTime();
        if (enterTime != null) {
            stmt.bindString(6, enterTime);
        }
 
        Integer followedUserId = entity.getFollowedUserId();
        if (followedUserId != null) {
            stmt.bindLong(7, followedUserId);
        }
 
        String followedUserNickName = entity.getFollowedUserNickName();
        if (followedUserNickName != null) {
            stmt.bindString(8, followedUserNickName);
        }
 
        Integer groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(9, groupId);
        }
 
        Integer requestId = entity.getRequestId();
        if (requestId != null) {
            stmt.bindLong(10, requestId);
        }
 
        String modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindString(11, modifyTime);
        }
 
        // status is bound as text exactly as held, and this DAO defines no set of allowed values.
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(12, status);
        }
 
        Integer isVip = entity.getIsVip();
        if (isVip != null) {
            stmt.bindLong(13, isVip);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0. offset is where this entity's columns start in
        // the cursor, which is 0 unless other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FriendRequestEntity readEntity(Cursor cursor, int offset) {
        // Every column goes through isNull first, so an SQL NULL becomes a null field. Arguments
        // must stay in constructor order, since most of them share two types and a swap would
        // still compile.
        FriendRequestEntity entity = new FriendRequestEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userNickName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // createTime
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // deleteFlag
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // enterTime
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // followedUserId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // followedUserNickName
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // groupId
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // requestId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // modifyTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // status
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // isVip
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FriendRequestEntity entity, int offset) {
        // Refills an existing entity from the same layout, replacing every field including id and
        // setting null wherever the row holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUserNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeleteFlag(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setEnterTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFollowedUserId(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setFollowedUserNickName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGroupId(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setRequestId(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setModifyTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStatus(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsVip(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FriendRequestEntity entity, long rowId) {
        // rowId is what SQLite returns for the inserted row. Since _id aliases the row id, it
        // matches a bound id, or the generated one when id was null.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FriendRequestEntity entity) {
        // Both a null entity and an entity whose id is unset give null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true marks these entities as updatable for the base class.
        return true;
    }
    
}
