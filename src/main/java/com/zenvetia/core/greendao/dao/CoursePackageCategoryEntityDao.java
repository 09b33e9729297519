/*
 * Maps CoursePackageCategoryEntity objects to an eight-column SQLite table through greenDAO's
 * AbstractDao. The base class calls bindValues when writing, readKey and readEntity when reading,
 * and updateKeyAfterInsert after an insert. The static createTable and dropTable methods manage
 * the schema. All of these methods depend on one fixed column numbering, from _id at position 0 to
 * RECEIVE_ADVICE at 7, so a column change must be applied to every method and to Properties
 * together.
 */
package com.zenvetia.core.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class CoursePackageCategoryEntityDao extends AbstractDao<CoursePackageCategoryEntity, Long> {

    /**
     * Matches the quoted literal in createTable and dropTable, which do not read this constant.
     */
    public static final String TABLENAME = "COURSE_PACKAGE_CATEGORY_ENTITY";

    /**
     * Properties of entity CoursePackageCategoryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property, ordinal 0, is exposed here as categoryRowId but carries property name
         * "id" and column "_id". The remaining ordinals, 1 to 7, give both the cursor offset and,
         * plus one, the bind index.
         */
        public final static Property categoryRowId = new Property(0, Long.class, "id", true, "_id");
        public final static Property cateagoryIcon = new Property(1, String.class, "cateagoryIcon", false, "CATEAGORY_ICON");
        public final static Property cateagoryId = new Property(2, Integer.class, "cateagoryId", false, "CATEAGORY_ID");
        public final static Property cateagoryName = new Property(3, String.class, "cateagoryName", false, "CATEAGORY_NAME");
        public final static Property createTime = new Property(4, String.class, "createTime", false, "CREATE_TIME");
        public final static Property deleteFlag = new Property(5, Integer.class, "deleteFlag", false, "DELETE_FLAG");
        public final static Property modifyTime = new Property(6, String.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property receiveAdvice = new Property(7, String.class, "receiveAdvice", false, "RECEIVE_ADVICE");
    };


    public CoursePackageCategoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when requested; without it, creating an existing table fails
        // inside execSQL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The AUTOINCREMENT key means an insert with a null ID gets a new row ID. DELETE_FLAG and
        // CATEAGORY_ID are INTEGER, and the time columns are stored as TEXT exactly as the entity
        // holds them.
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE_PACKAGE_CATEGORY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: categoryRowId
                "\"CATEAGORY_ICON\" TEXT," + // 1: cateagoryIcon
                "\"CATEAGORY_ID\" INTEGER," + // 2: cateagoryId
                "\"CATEAGORY_NAME\" TEXT," + // 3: cateagoryName
                "\"CREATE_TIME\" TEXT," + // 4: createTime
                "\"DELETE_FLAG\" INTEGER," + // 5: deleteFlag
                "\"MODIFY_TIME\" TEXT," + // 6: modifyTime
                "\"RECEIVE_ADVICE\" TEXT);"); // 7: receiveAdvice
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE_PACKAGE_CATEGORY_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CoursePackageCategoryEntity entity) {
        // Clears values left over from the previous use of this reused statement, so a null field
        // below becomes NULL instead of a stale value.
        stmt.clearBindings();
 
        // Indexes are 1-based: categoryRowId binds at 1 and receiveAdvice at 8. A null ID stays
        // unbound, so SQLite assigns the key on insert.
        Long categoryRowId = entity.getId();
        if (categoryRowId != null) {
            stmt.bindLong(1, categoryRowId);
        }
 
        // Null fields are never bound, so they are stored as SQL NULL.
        String cateagoryIcon = entity.getCateagoryIcon();
        if (cateagoryIcon != null) {
            stmt.bindString(2, cateagoryIcon);
        }
 
        Integer cateagoryId = entity.getCateagoryId();
        if (cateagoryId != null) {
            stmt.bindLong(3, cateagoryId);
        }
 
        String cateagoryName = entity.getCateagoryName();
        if (cateagoryName != null) {
            stmt.bindString(4, cateagoryName);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(5, createTime);
        }
 
        Integer deleteFlag = entity.getDeleteFlag();
        if (deleteFlag != null) {
            stmt.bindLong(6, deleteFlag);
        }
 
        String modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindString(7, modifyTime);
        }
 
        String receiveAdvice = entity.getReceiveAdvice();
        if (receiveAdvice != null) {
            stmt.bindString(8, receiveAdvice);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checking isNull first returns null for a missing key instead of the 0 that getLong gives
        // for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CoursePackageCategoryEntity readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset+7 in the same order the constructor takes them. The
        // isNull checks keep NULL DELETE_FLAG and CATEAGORY_ID values as null rather than 0.
        CoursePackageCategoryEntity entity = new CoursePackageCategoryEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // categoryRowId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cateagoryIcon
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // cateagoryId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cateagoryName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createTime
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // deleteFlag
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // modifyTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // receiveAdvice
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CoursePackageCategoryEntity entity, int offset) {
        // Refreshes an existing instance in place using the same offsets as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCateagoryIcon(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCateagoryId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setCateagoryName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeleteFlag(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setModifyTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setReceiveAdvice(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CoursePackageCategoryEntity entity, long rowId) {
        // Stores the row ID returned by the insert in the entity, so later updates and deletes
        // keyed through getKey hit that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CoursePackageCategoryEntity entity) {
        // A null entity gives a null key without throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows the base class to issue UPDATE statements for this type.
        return true;
    }
    
}
