/*
 * Reads and writes ComplaintEntity rows in a three-column SQLite table through greenDAO's
 * AbstractDao, with the Long id as key. createTable and dropTable manage the table. bindValues
 * writes an entity's fields into a prepared statement in column order, and readEntity and readKey
 * build them back from a cursor row. Both text fields are stored unchanged as TEXT, so createTime
 * keeps whatever string format the caller supplied.
 */
package com.zenvetia.core.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "COMPLAINT_ENTITY".
*/
public class ComplaintEntityDao extends AbstractDao<ComplaintEntity, Long> {

    public static final String TABLENAME = "COMPLAINT_ENTITY";

    /**
     * Properties of entity ComplaintEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's ordinal is its column position: it is the cursor offset in the read
         * methods and one less than the bind index in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property CreateTime = new Property(2, String.class, "createTime", false, "CREATE_TIME");
    };


    public ComplaintEntityDao(DaoConfig config) {
        super(config);
    }

    public ComplaintEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals and the indexes in bindValues and
        // readEntity; reordering one without the others would mix up fields.
        db.execSQL("CREATE TABLE " + constraint + "\"COMPLAINT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"CONTENT\" TEXT," + // 1: content
                "\"CREATE_TIME\" TEXT );"); // 2: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMPLAINT_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ComplaintEntity entity) {
        // Without clearing, a null content or createTime would keep the value bound for the
        // previous entity on this reused statement; after clearing it is written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1, so id is parameter 1, content 2 and createTime 3.
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(3, createTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ComplaintEntity readEntity(Cursor cursor, int offset) {
        // isNull is checked before each getter so a NULL column always becomes a Java null; offset
        // shifts all three reads when the columns do not start at 0.
        ComplaintEntity entity = new ComplaintEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // createTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ComplaintEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ComplaintEntity entity, long rowId) {
        // Copies the SQLite row id into id after an insert; because "_id" is INTEGER PRIMARY KEY
        // they are the same value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ComplaintEntity entity) {
        // A null entity gives a null key rather than a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true allows the three-argument readEntity to refresh an existing ComplaintEntity in
        // place.
        return true;
    }
    
}
