/*
 * Maps UserInfoEntity objects to a nine-column table keyed by the user IM id, using greenDAO's
 * AbstractDao. Each property's ordinal is its column position in createTable and its cursor offset
 * in readEntity, and it is one less than its bind index in bindValues, so all four must change
 * together. USER_IM_ID is the INTEGER PRIMARY KEY, so it is SQLite's rowid and serves as the Long
 * key returned by readKey and getKey. Text columns may be null and are bound or read only when
 * present. The int and long columns are NOT NULL and are always written.
 */
package com.zenvetia.core.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import com.zenvetia.core.greendao.imentity.UserInfoEntity;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "IM_USER_INFO".
*/
public class IMUserInfoDao extends AbstractDao<UserInfoEntity, Long> {

    public static final String TABLENAME = "IM_USER_INFO";

    /**
     * Properties of entity UserInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinals here fix the column order; userId is ordinal 0, but the key is ordinal 2.
         */
        public final static Property UserId = new Property(0, int.class, "userId", false, "USER_ID");
        public final static Property UserAccount = new Property(1, String.class, "userAccount", false, "USER_ACCOUNT");
        /**
         * true marks the primary key; because it is ordinal 2 rather than 0, key reads use offset
         * + 2.
         */
        public final static Property UserImId = new Property(2, long.class, "userImId", true, "USER_IM_ID");
        public final static Property AvatarUrl = new Property(3, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property NickName = new Property(4, String.class, "nickName", false, "NICK_NAME");
        public final static Property Vip = new Property(5, int.class, "vip", false, "VIP");
        public final static Property Remark = new Property(6, String.class, "remark", false, "REMARK");
        public final static Property Signature = new Property(7, String.class, "signature", false, "SIGNATURE");
        public final static Property Friend = new Property(8, int.class, "friend", false, "FRIEND");
    };

    /**
     * Set only by the two-argument constructor and given to every entity in attachEntity; it stays
     * null otherwise.
     */
    private DaoSession daoSession;


    public IMUserInfoDao(DaoConfig config) {
        super(config);
    }

    public IMUserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order is the order in which readEntity reads by offset. Because USER_IM_ID
        // is INTEGER PRIMARY KEY, it aliases the rowid, so two rows can never share a userImId.
        db.execSQL("CREATE TABLE " + constraint + "\"IM_USER_INFO\" (" + //
                "\"USER_ID\" INTEGER NOT NULL," + // 0: userId
                "\"USER_ACCOUNT\" TEXT," + // 1: userAccount
                "\"USER_IM_ID\" INTEGER PRIMARY KEY NOT NULL," + // 2: userImId
                "\"AVATAR_URL\" TEXT," + // 3: avatarUrl
                "\"NICK_NAME\" TEXT," + // 4: nickName
                "\"VIP\" INTEGER NOT NULL," + // 5: vip
                "\"REMARK\" TEXT," + // 6: remark
                "\"SIGNATURE\" TEXT," + // 7: signature
                "\"FRIEND\" INTEGER NOT NULL );"); // 8: friend
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IM_USER_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserInfoEntity entity) {
        stmt.clearBindings();
        // userId, vip and friend are primitives, so they are always bound and always satisfy their
        // NOT NULL constraints.
        stmt.bindLong(1, entity.getUserId());
 
        String userAccount = entity.getUserAccount();
        // A null string is skipped; after clearBindings its parameter goes in as NULL, which the
        // TEXT columns allow.
        if (userAccount != null) {
            stmt.bindString(2, userAccount);
        }
        // The key is always bound from the entity, so the row is stored under the entity's own
        // userImId rather than one SQLite picks.
        stmt.bindLong(3, entity.getUserImId());
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(4, avatarUrl);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }
        stmt.bindLong(6, entity.getVip());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(8, signature);
        }
        stmt.bindLong(9, entity.getFriend());
    }

    @Override
    protected void attachEntity(UserInfoEntity entity) {
        super.attachEntity(entity);
        // Passes the stored session on to the entity; it is null if the DAO was built without one.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null only if the key column is NULL, which the NOT NULL constraint rules out for
        // stored rows.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public UserInfoEntity readEntity(Cursor cursor, int offset) {
        // The constructor takes values in property order; the NOT NULL columns are read directly,
        // while the nullable text columns are checked with isNull so SQL NULL becomes a Java null.
        UserInfoEntity entity = new UserInfoEntity( //
            cursor.getInt(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userAccount
            cursor.getLong(offset + 2), // userImId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatarUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nickName
            cursor.getInt(offset + 5), // vip
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // remark
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // signature
            cursor.getInt(offset + 8) // friend
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfoEntity entity, int offset) {
        // Uses the same offsets and null checks as the constructor path, but overwrites every
        // field of an existing entity.
        entity.setUserId(cursor.getInt(offset + 0));
        entity.setUserAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserImId(cursor.getLong(offset + 2));
        entity.setAvatarUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVip(cursor.getInt(offset + 5));
        entity.setRemark(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSignature(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFriend(cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserInfoEntity entity, long rowId) {
        // The key column is the rowid, so the insert's rowId equals the bound userImId; copying it
        // back keeps entity and row in step. Example: inserting userImId 42 gives rowId 42.
        entity.setUserImId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserInfoEntity entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getUserImId();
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
