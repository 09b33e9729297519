/*
 * Maps FriendEntity objects to the FRIEND_ENTITY SQLite table through the greenDAO base class.
 * createTable and dropTable manage the schema, and bindValues writes an entity's fields into a
 * prepared insert or update statement. The two readEntity methods turn a cursor row back into an
 * entity. Column position is the shared contract: the Properties ordinal, the CREATE TABLE order,
 * the bind index minus one and the cursor offset step all have to agree. After an insert the base
 * class calls updateKeyAfterInsert so the entity carries its new _id.
 */
package com.zenvetia.core.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FRIEND_ENTITY".
*/
public class FriendEntityDao extends AbstractDao<FriendEntity, Long> {

    public static final String TABLENAME = "FRIEND_ENTITY";

    /**
     * Properties of entity FriendEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's position in the row. For example, Mobile has ordinal 5, so
         * it is bound at index 6 and read at offset + 5. Only Id is the primary key, and it is
         * stored under the column name _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Integer.class, "userId", false, "USER_ID");
        public final static Property UserNickName = new Property(2, String.class, "userNickName", false, "USER_NICK_NAME");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property PersonalSignature = new Property(4, String.class, "personalSignature", false, "PERSONAL_SIGNATURE");
        public final static Property Mobile = new Property(5, String.class, "mobile", false, "MOBILE");
        public final static Property Username = new Property(6, String.class, "username", false, "USERNAME");
        public final static Property Nickname = new Property(7, String.class, "nickname", false, "NICKNAME");
        public final static Property DeleteFlag = new Property(8, Integer.class, "deleteFlag", false, "DELETE_FLAG");
        public final static Property IsVip = new Property(9, Integer.class, "isVip", false, "IS_VIP");
    };


    public FriendEntityDao(DaoConfig config) {
        super(config);
    }

    public FriendEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table exists. With false it raises an SQL error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which makes it an alias of the SQLite row id. No
        // column carries NOT NULL, in step with the all-wrapper fields of FriendEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"USER_NICK_NAME\" TEXT," + // 2: userNickName
                "\"TYPE\" TEXT," + // 3: type
                "\"PERSONAL_SIGNATURE\" TEXT," + // 4: personalSignature
                "\"MOBILE\" TEXT," + // 5: mobile
                "\"USERNAME\" TEXT," + // 6: username
                "\"NICKNAME\" TEXT," + // 7: nickname
                "\"DELETE_FLAG\" INTEGER," + // 8: deleteFlag
                "\"IS_VIP\" INTEGER );"); // 9: isVip
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FriendEntity entity) {
        // Earlier bindings are cleared because the statement is reused across entities and a null
        // field below skips its bind. Without the clear, that slot would keep the previous
        // entity's value instead of binding NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so SQLite receives NULL for the INTEGER PRIMARY KEY and
        // assigns a new row id itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer userId = entity.getUserId();
        if (userId != null) {
            // Integer values are widened to long because SQLiteStatement binds integers only as
            // 64-bit values.
            stmt.bindLong(2, userId);
        }
 
        String userNickName = entity.getUserNickName();
        if (userNickName != null) {
            stmt.bindString(3, userNickName);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String personalSignature = entity.getPersonalSignature();
        if (personalSignature != null) {
            stmt.bindString(5, personalSignature);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(6, mobile);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(7, username);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(8, nickname);
        }
 
        Integer deleteFlag = entity.getDeleteFlag();
        if (deleteFlag != null) {
            stmt.bindLong(9, deleteFlag);
        }
 
        Integer isVip = entity.getIsVip();
        if (isVip != null) {
            stmt.bindLong(10, isVip);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, 0 for a plain load. The
        // key is column offset + 0, and a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FriendEntity readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so an SQL NULL becomes a null field rather
        // than whatever getInt, getLong or getString would report for it.
        FriendEntity entity = new FriendEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userNickName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // personalSignature
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mobile
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // username
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // nickname
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // deleteFlag
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // isVip
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FriendEntity entity, int offset) {
        // Refills an existing entity from the same column layout, overwriting every field and
        // setting it back to null where the row holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUserNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPersonalSignature(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMobile(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUsername(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNickname(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDeleteFlag(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setIsVip(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FriendEntity entity, long rowId) {
        // rowId is the id SQLite reports for the new row. Because _id aliases the row id, it
        // equals a bound id, or the newly chosen one when id was null.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FriendEntity entity) {
        // Returns null both for a null entity and for an entity whose id is not set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true, so the base class treats FriendEntity rows as updatable.
        return true;
    }
    
}
