/*
 * Maps AttachmentEntity to the ATTACHMENT_ENTITY SQLite table for greenDAO's AbstractDao. The base
 * class calls bindValues to fill insert and update statements, and it calls readKey and readEntity
 * to turn cursor rows back into objects. Column positions are fixed three times: by the Property
 * ordinals 0 to 2, by the column order in CREATE TABLE, and by the bind indices 1 to 3. All three
 * must stay in step. createTable must have run on the database before any of these statements are
 * executed.
 */
package com.zenvetia.core.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ATTACHMENT_ENTITY".
*/
public class AttachmentEntityDao extends AbstractDao<AttachmentEntity, Long> {

    public static final String TABLENAME = "ATTACHMENT_ENTITY";

    /**
     * Properties of entity AttachmentEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks this as the primary key, and ordinal 0 is the cursor offset that
         * readKey reads.
         */
        public final static Property CoursePdfId = new Property(0, Long.class, "coursePdfId", true, "COURSE_PDF_ID");
        public final static Property CoursePdfName = new Property(1, String.class, "coursePdfName", false, "COURSE_PDF_NAME");
        /**
         * The column name must match the CREATE TABLE text exactly, including the split "UR_L".
         */
        public final static Property CoursePdfUrL = new Property(2, String.class, "coursePdfUrL", false, "COURSE_PDF_UR_L");
    }

    public AttachmentEntityDao(DaoConfig config) {
        super(config);
    }
    
    public AttachmentEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this again on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes COURSE_PDF_ID SQLite's row id. An insert with a null id
        // therefore gets a fresh id, which updateKeyAfterInsert copies back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"ATTACHMENT_ENTITY\" (" + //
                "\"COURSE_PDF_ID\" INTEGER PRIMARY KEY ," + // 0: coursePdfId
                "\"COURSE_PDF_NAME\" TEXT," + // 1: coursePdfName
                "\"COURSE_PDF_UR_L\" TEXT);"); // 2: coursePdfUrL
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ATTACHMENT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AttachmentEntity entity) {
        // Statements are reused across entities, and a null field below skips binding. Without
        // this clearing step, that slot would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        Long coursePdfId = entity.getCoursePdfId();
        if (coursePdfId != null) {
            // SQLite bind indices start at 1, so Property ordinal 0 maps to index 1.
            stmt.bindLong(1, coursePdfId);
        }
 
        String coursePdfName = entity.getCoursePdfName();
        if (coursePdfName != null) {
            stmt.bindString(2, coursePdfName);
        }
 
        String coursePdfUrL = entity.getCoursePdfUrL();
        if (coursePdfUrL != null) {
            stmt.bindString(3, coursePdfUrL);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this row's columns begin partway along a wider cursor. With offset 0, the
        // key is read from column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AttachmentEntity readEntity(Cursor cursor, int offset) {
        AttachmentEntity entity = new AttachmentEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // coursePdfId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // coursePdfName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // coursePdfUrL
        );
        return entity;
    }
     
    /**
     * Refreshes an existing object in place, reading the same columns as the constructor-based
     * readEntity above.
     */
    @Override
    public void readEntity(Cursor cursor, AttachmentEntity entity, int offset) {
        entity.setCoursePdfId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCoursePdfName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCoursePdfUrL(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected Long updateKeyAfterInsert(AttachmentEntity entity, long rowId) {
        // Because the id column is the row id, rowId is the new key. For example, inserting with a
        // null id that gets rowId 7 sets coursePdfId to 7.
        entity.setCoursePdfId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AttachmentEntity entity) {
        // A null entity has no key, so null is returned instead of throwing.
        if(entity != null) {
            return entity.getCoursePdfId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

}
