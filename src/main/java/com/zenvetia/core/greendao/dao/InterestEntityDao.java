/*
 * Maps InterestEntity objects to rows of the SQLite table INTEREST_ENTITY through greenDAO's
 * AbstractDao, keyed by an Integer Id. Four places share one column order: the Properties
 * ordinals, the column list in createTable, the 1-based bind indexes in bindValues, and the cursor
 * offsets in both readEntity methods. Adding or moving a column therefore means changing all four
 * together. Dates are stored as epoch milliseconds and Booleans as 0 or 1. Every column except
 * IS_SELECTED may be NULL, and a null field on the entity is written as NULL and read back as
 * null.
 */
package com.zenvetia.core.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "INTEREST_ENTITY".
*/
public class InterestEntityDao extends AbstractDao<InterestEntity, Integer> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "INTEREST_ENTITY";

    /**
     * Properties of entity InterestEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the column ordinal, Java type, property name, primary-key flag and
         * column name; only Id is flagged as the key, and the ordinal is the column's position in
         * a cursor row slice.
         */
        public final static Property Id = new Property(0, Integer.class, "Id", true, "ID");
        public final static Property CourseId = new Property(1, Integer.class, "courseId", false, "COURSE_ID");
        public final static Property Position = new Property(2, Integer.class, "position", false, "POSITION");
        public final static Property CourseName = new Property(3, String.class, "courseName", false, "COURSE_NAME");
        /**
         * Typed as Date here but stored in an INTEGER column as milliseconds, as bindValues shows.
         */
        public final static Property CreateTime = new Property(4, java.util.Date.class, "createTime", false, "CREATE_TIME");
        public final static Property ModifyTime = new Property(5, java.util.Date.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property DeleteFlag = new Property(6, Boolean.class, "deleteFlag", false, "DELETE_FLAG");
        public final static Property UserId = new Property(7, Integer.class, "userId", false, "USER_ID");
        /**
         * The only primitive property, so it can never be null and maps to the single NOT NULL
         * column.
         */
        public final static Property IsSelected = new Property(8, boolean.class, "isSelected", false, "IS_SELECTED");
    }

    public InterestEntityDao(DaoConfig config) {
        super(config);
    }
    
    public InterestEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite an INTEGER PRIMARY KEY column aliases the rowid, so an insert with a NULL ID
        // receives a generated value.
        db.execSQL("CREATE TABLE " + constraint + "\"INTEREST_ENTITY\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"COURSE_ID\" INTEGER," + // 1: courseId
                "\"POSITION\" INTEGER," + // 2: position
                "\"COURSE_NAME\" TEXT," + // 3: courseName
                "\"CREATE_TIME\" INTEGER," + // 4: createTime
                "\"MODIFY_TIME\" INTEGER," + // 5: modifyTime
                "\"DELETE_FLAG\" INTEGER," + // 6: deleteFlag
                "\"USER_ID\" INTEGER," + // 7: userId
                "\"IS_SELECTED\" INTEGER NOT NULL );"); // 8: isSelected
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INTEREST_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, InterestEntity entity) {
        // The compiled statement is reused across entities, so clearing comes first; a parameter
        // skipped below because its field is null is then bound as NULL rather than keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        Integer Id = entity.getId();
        if (Id != null) {
            // Bind indexes are 1-based, so the property with ordinal n binds at index n+1.
            stmt.bindLong(1, Id);
        }
 
        Integer courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindLong(2, courseId);
        }
 
        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(3, position);
        }
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(4, courseName);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // Written as milliseconds since the epoch; a Date of 1000 ms is stored as 1000, and
            // readEntity rebuilds the same Date from it.
            stmt.bindLong(5, createTime.getTime());
        }
 
        java.util.Date modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindLong(6, modifyTime.getTime());
        }
 
        Boolean deleteFlag = entity.getDeleteFlag();
        if (deleteFlag != null) {
            // true binds 1 and false binds 0; a null flag leaves the column NULL, which readEntity
            // turns back into null, not false.
            stmt.bindLong(7, deleteFlag ? 1L: 0L);
        }
 
        Integer userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(8, userId);
        }
        // No null check is needed because the getter returns a primitive, so this column is always
        // bound, matching its NOT NULL constraint.
        stmt.bindLong(9, entity.getIsSelected() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public Integer readKey(Cursor cursor, int offset) {
        // The key is the first column of the row slice that starts at offset; a NULL ID gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InterestEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order, and each value is read at offset plus its
        // ordinal. With offset 3, for example, userId comes from cursor column 10. Any non-zero
        // DELETE_FLAG or IS_SELECTED reads as true.
        InterestEntity entity = new InterestEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // courseId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // position
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // courseName
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // createTime
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // modifyTime
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // deleteFlag
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // userId
            cursor.getShort(offset + 8) != 0 // isSelected
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InterestEntity entity, int offset) {
        // Refreshes an existing instance in place, using the same column mapping as the
        // constructor-based readEntity above; the two must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setCourseId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setPosition(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setCourseName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setModifyTime(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setDeleteFlag(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setUserId(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        // Read without an isNull check because the column is declared NOT NULL.
        entity.setIsSelected(cursor.getShort(offset + 8) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Integer updateKeyAfterInsert(InterestEntity entity, long rowId) {
        // After an insert, the key reported is the Id the entity already holds.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public Integer getKey(InterestEntity entity) {
        // A null entity yields a null key rather than an exception.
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
