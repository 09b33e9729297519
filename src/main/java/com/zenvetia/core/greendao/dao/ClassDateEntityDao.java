/*
 * Maps ClassDateEntity objects to rows of a two-column SQLite table through greenDAO's
 * AbstractDao, keyed by a Long id. The static createTable and dropTable methods build and remove
 * the table. bindValues turns an entity into statement parameters for writes, and readKey and
 * readEntity turn a cursor row back into a key or an entity. The class date is kept as an INTEGER
 * holding the Date's epoch milliseconds, so writes and reads convert through getTime and the
 * Date(long) constructor.
 */
package com.zenvetia.core.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CLASS_DATE_ENTITY".
*/
public class ClassDateEntityDao extends AbstractDao<ClassDateEntity, Long> {

    public static final String TABLENAME = "CLASS_DATE_ENTITY";

    /**
     * Properties of entity ClassDateEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is cursor offset +0 and bind index 1; the true flag and the "_id" column make
         * this the key property.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ClassDate = new Property(1, java.util.Date.class, "classDate", false, "CLASS_DATE");
    };


    public ClassDateEntityDao(DaoConfig config) {
        super(config);
    }

    public ClassDateEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CLASS_DATE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"CLASS_DATE\" INTEGER );"); // 1: classDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLASS_DATE_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ClassDateEntity entity) {
        // Clearing first means a null field leaves its parameter unbound, so SQLite stores NULL
        // instead of reusing the value bound for the previous entity on this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        java.util.Date classDate = entity.getClassDate();
        if (classDate != null) {
            // A Date whose getTime() is 1000 binds 1000 and reads back below as new Date(1000); a
            // null date is skipped and stays NULL.
            stmt.bindLong(2, classDate.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ClassDateEntity readEntity(Cursor cursor, int offset) {
        // offset is this entity's first column in the cursor, so the same code works when its
        // columns follow others in a joined row.
        ClassDateEntity entity = new ClassDateEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)) // classDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ClassDateEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Refreshes an existing instance in place, turning a NULL CLASS_DATE into a null Date
        // rather than a Date at millisecond 0.
        entity.setClassDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ClassDateEntity entity, long rowId) {
        // "_id" is INTEGER PRIMARY KEY, so the row id SQLite returns is the key itself, and
        // storing it lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ClassDateEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh existing instances through the three-argument
        // readEntity.
        return true;
    }
    
}
