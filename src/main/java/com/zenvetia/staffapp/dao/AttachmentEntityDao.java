/*
 * Maps AttachmentEntity to the ATTACHMENT_ENTITY table through greenDAO's AbstractDao. The
 * Property ordinals 0 to 2 fix the column order. bindValues binds ordinal n at SQLite parameter
 * n+1, and both readEntity variants read ordinal n at cursor position offset+n, so these three
 * places must be changed together. COURSE_PDF_ID is flagged as the primary key, which is why
 * readKey, getKey and updateKeyAfterInsert all work on coursePdfId.
 */
package com.zenvetia.staffapp.dao;

import android.database.Cursor;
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
        public final static Property coursePdfId = new Property(0, Long.class, "coursePdfId", true, "COURSE_PDF_ID");
        public final static Property coursePdfName = new Property(1, String.class, "coursePdfName", false, "COURSE_PDF_NAME");
        public final static Property coursePdfUrl = new Property(2, String.class, "coursePdfUrL", false, "COURSE_PDF_UR_L");
    };


    public AttachmentEntityDao(DaoConfig config) {
        super(config);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AttachmentEntity entity) {
        // The statement is reused across entities, so its bindings are cleared first. A parameter
        // whose value is null is then skipped and stays SQL NULL, instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        Long coursePdfId = entity.getCoursePdfId();
        if (coursePdfId != null) {
            stmt.bindLong(1, coursePdfId);
        }
 
        String coursePdfName = entity.getCoursePdfName();
        if (coursePdfName != null) {
            stmt.bindString(2, coursePdfName);
        }
 
        String coursePdfUrl = entity.getCoursePdfUrl();
        if (coursePdfUrl != null) {
            stmt.bindString(3, coursePdfUrl);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset. A NULL column yields null instead of
        // going through getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AttachmentEntity readEntity(Cursor cursor, int offset) {
        AttachmentEntity entity = new AttachmentEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // coursePdfId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // coursePdfName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // coursePdfUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AttachmentEntity entity, int offset) {
        entity.setCoursePdfId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCoursePdfName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCoursePdfUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AttachmentEntity entity, long rowId) {
        // After an insert, the SQLite row id becomes the entity's id. An entity inserted with a
        // null id therefore comes back carrying its generated key.
        entity.setCoursePdfId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AttachmentEntity entity) {
        // A null entity has no key, so null is returned instead of dereferencing it.
        if(entity != null) {
            return entity.getCoursePdfId();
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
