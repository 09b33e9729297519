/*
 * Maps SessionEntity objects to IM_SESSION rows and back for greenDAO's AbstractDao. The key is
 * the primitive long sessionImId, supplied by the entity on each insert. All four columns are NOT
 * NULL and always bound, so neither binding nor reading handles nulls. The class keeps the
 * DaoSession it was built with and hands it to each entity passed to attachEntity.
 */
package com.zenvetia.core.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import com.zenvetia.core.greendao.imentity.SessionEntity;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "IM_SESSION".
*/
public class IMSessionDao extends AbstractDao<SessionEntity, Long> {

    public static final String TABLENAME = "IM_SESSION";

    /**
     * Properties of entity SessionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key. Because it is primitive long, it always has a value, which is 0 if
         * unset.
         */
        public final static Property SessionImId = new Property(0, long.class, "sessionImId", true, "SESSION_IM_ID");
        public final static Property LocalId = new Property(1, int.class, "localId", false, "LOCAL_ID");
        public final static Property UnreadCount = new Property(2, int.class, "unreadCount", false, "UNREAD_COUNT");
        public final static Property LastMessageId = new Property(3, long.class, "lastMessageId", false, "LAST_MESSAGE_ID");
    };

    /**
     * Only the two-argument constructor sets this field; the one-argument constructor leaves it
     * null.
     */
    private DaoSession daoSession;


    public IMSessionDao(DaoConfig config) {
        super(config);
    }

    public IMSessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SESSION_IM_ID is INTEGER PRIMARY KEY and so serves as the SQLite row id; two sessions
        // with the same value conflict.
        db.execSQL("CREATE TABLE " + constraint + "\"IM_SESSION\" (" + //
                "\"SESSION_IM_ID\" INTEGER PRIMARY KEY NOT NULL," + // 0: sessionImId
                "\"LOCAL_ID\" INTEGER NOT NULL," + // 1: localId
                "\"UNREAD_COUNT\" INTEGER NOT NULL," + // 2: unreadCount
                "\"LAST_MESSAGE_ID\" INTEGER NOT NULL );"); // 3: lastMessageId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IM_SESSION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SessionEntity entity) {
        // Every slot is bound below, so after this call no value from a previous entity can
        // remain.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSessionImId());
        stmt.bindLong(2, entity.getLocalId());
        stmt.bindLong(3, entity.getUnreadCount());
        // lastMessageId is a long and is bound without widening. It is read back with getLong,
        // unlike the int columns.
        stmt.bindLong(4, entity.getLastMessageId());
    }

    @Override
    protected void attachEntity(SessionEntity entity) {
        super.attachEntity(entity);
        // The session is set after the base class has finished its own attach step.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at offset + 0; a NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SessionEntity readEntity(Cursor cursor, int offset) {
        // No isNull checks are needed because all four columns are NOT NULL.
        SessionEntity entity = new SessionEntity( //
            cursor.getLong(offset + 0), // sessionImId
            cursor.getInt(offset + 1), // localId
            cursor.getInt(offset + 2), // unreadCount
            cursor.getLong(offset + 3) // lastMessageId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SessionEntity entity, int offset) {
        // Overwrites every field of an existing instance in place, key included.
        entity.setSessionImId(cursor.getLong(offset + 0));
        entity.setLocalId(cursor.getInt(offset + 1));
        entity.setUnreadCount(cursor.getInt(offset + 2));
        entity.setLastMessageId(cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SessionEntity entity, long rowId) {
        // The key is the row id, so rowId equals the sessionImId that was bound, and this
        // assignment keeps the same value.
        entity.setSessionImId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SessionEntity entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getSessionImId();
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
