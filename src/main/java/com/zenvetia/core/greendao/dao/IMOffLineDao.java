/*
 * Maps OffLineEntity objects to IM_OFF_LINE rows and back for greenDAO's AbstractDao. The key is a
 * nullable Long in _id. An entity inserted without one gets the row id SQLite assigns, which
 * updateKeyAfterInsert writes back. The other five columns are NOT NULL ints: they are always
 * bound widened to long and read with getInt, so apart from the key there is no null handling.
 */
package com.zenvetia.core.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import com.zenvetia.core.greendao.imentity.OffLineEntity;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "IM_OFF_LINE".
*/
public class IMOffLineDao extends AbstractDao<OffLineEntity, Long> {

    public static final String TABLENAME = "IM_OFF_LINE";

    /**
     * Properties of entity OffLineEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key. It is a boxed Long so that an unsaved entity can have a null id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SessionId = new Property(1, int.class, "sessionId", false, "SESSION_ID");
        public final static Property CurId = new Property(2, int.class, "curId", false, "CUR_ID");
        public final static Property LastId = new Property(3, int.class, "lastId", false, "LAST_ID");
        public final static Property PullId = new Property(4, int.class, "pullId", false, "PULL_ID");
        /**
         * The ordinal is the cursor offset and the ordinal plus one is the bind slot; for example,
         * Count is at offset + 5 and slot 6.
         */
        public final static Property Count = new Property(5, int.class, "count", false, "COUNT");
    };


    public IMOffLineDao(DaoConfig config) {
        super(config);
    }

    public IMOffLineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is INTEGER PRIMARY KEY, so it is the SQLite row id, and a NULL here on insert
        // makes SQLite pick one.
        db.execSQL("CREATE TABLE " + constraint + "\"IM_OFF_LINE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"SESSION_ID\" INTEGER NOT NULL," + // 1: sessionId
                "\"CUR_ID\" INTEGER NOT NULL," + // 2: curId
                "\"LAST_ID\" INTEGER NOT NULL," + // 3: lastId
                "\"PULL_ID\" INTEGER NOT NULL," + // 4: pullId
                "\"COUNT\" INTEGER NOT NULL );"); // 5: count
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IM_OFF_LINE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, OffLineEntity entity) {
        // Clearing matters for slot 1: when id is null, nothing is bound there, and the slot must
        // be NULL rather than the previous entity's id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so the insert gets a fresh row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSessionId());
        stmt.bindLong(3, entity.getCurId());
        stmt.bindLong(4, entity.getLastId());
        stmt.bindLong(5, entity.getPullId());
        stmt.bindLong(6, entity.getCount());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OffLineEntity readEntity(Cursor cursor, int offset) {
        // Builds an entity from columns offset through offset + 5; only the id is checked for
        // NULL.
        OffLineEntity entity = new OffLineEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // sessionId
            cursor.getInt(offset + 2), // curId
            cursor.getInt(offset + 3), // lastId
            cursor.getInt(offset + 4), // pullId
            cursor.getInt(offset + 5) // count
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OffLineEntity entity, int offset) {
        // Overwrites every field of an existing instance in place, key included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSessionId(cursor.getInt(offset + 1));
        entity.setCurId(cursor.getInt(offset + 2));
        entity.setLastId(cursor.getInt(offset + 3));
        entity.setPullId(cursor.getInt(offset + 4));
        entity.setCount(cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(OffLineEntity entity, long rowId) {
        // Stores the assigned row id as the entity's key. For example, inserting with a null id
        // into an empty table gives rowId 1, and the id becomes 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OffLineEntity entity) {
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
        return true;
    }
    
}
