/*
 * Maps FriendsReqEntity objects to the IM_FRIENDS_REQ table, keyed by userImId, through the
 * greenDAO base class. The key and status are primitive, backed by NOT NULL columns, and always
 * bound and read without null checks. The two-argument constructor saves the session, and
 * attachEntity hands that session to each entity the base class attaches.
 */
package com.zenvetia.core.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import com.zenvetia.core.greendao.imentity.FriendsReqEntity;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "IM_FRIENDS_REQ".
*/
public class IMFriendsReqDao extends AbstractDao<FriendsReqEntity, Long> {

    public static final String TABLENAME = "IM_FRIENDS_REQ";

    /**
     * Properties of entity FriendsReqEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key is the caller-supplied userImId held as a primitive long, so a new row is stored
         * under that id rather than one chosen by SQLite. A plain insert of an id already present
         * fails on the primary key.
         */
        public final static Property UserImId = new Property(0, long.class, "userImId", true, "USER_IM_ID");
        public final static Property Status = new Property(1, int.class, "status", false, "STATUS");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
    };

    /**
     * Set only by the two-argument constructor. After the one-argument constructor it stays null,
     * and attachEntity passes null on.
     */
    private DaoSession daoSession;


    public IMFriendsReqDao(DaoConfig config) {
        super(config);
    }

    public IMFriendsReqDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"IM_FRIENDS_REQ\" (" + //
                "\"USER_IM_ID\" INTEGER PRIMARY KEY NOT NULL," + // 0: userImId
                "\"STATUS\" INTEGER NOT NULL," + // 1: status
                "\"DESCRIPTION\" TEXT );"); // 2: description
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IM_FRIENDS_REQ\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FriendsReqEntity entity) {
        stmt.clearBindings();
        // userImId and status are bound on every call with no null check; only description may be
        // left as NULL.
        stmt.bindLong(1, entity.getUserImId());
        stmt.bindLong(2, entity.getStatus());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
    }

    @Override
    protected void attachEntity(FriendsReqEntity entity) {
        super.attachEntity(entity);
        // After the base class attaches the entity, this passes it the session stored by the
        // constructor.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FriendsReqEntity readEntity(Cursor cursor, int offset) {
        // The first two columns are read without isNull because the table declares them NOT NULL.
        FriendsReqEntity entity = new FriendsReqEntity( //
            cursor.getLong(offset + 0), // userImId
            cursor.getInt(offset + 1), // status
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // description
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FriendsReqEntity entity, int offset) {
        entity.setUserImId(cursor.getLong(offset + 0));
        entity.setStatus(cursor.getInt(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FriendsReqEntity entity, long rowId) {
        // With an INTEGER PRIMARY KEY that is always bound, the reported rowId equals the bound
        // userImId, so this write keeps the value; for example, 1005 stays 1005.
        entity.setUserImId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FriendsReqEntity entity) {
        // Returns null for a null entity, and otherwise the entity's userImId as a Long.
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
