/*
 * Maps CoursePackageEntity objects to the COURSE_PACKAGE_ENTITY table for greenDAO. It uses the
 * raw AbstractDao type, so the overridden methods take Object and cast to CoursePackageEntity. The
 * key is the Integer packageId column, supplied by the entity itself rather than generated by
 * SQLite. bindValues writes parameters 1 to 8, and the readEntity methods read cursor columns
 * offset+0 to offset+7, both in the same order as the Properties indexes.
 */
package com.zenvetia.staffapp.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zenvetia.core.greendao.dao.CoursePackageEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "COURSE_PACKAGE_ENTITY".
*/
public class CoursePackageEntityDao extends AbstractDao {

    public static final String TABLENAME = "COURSE_PACKAGE_ENTITY";

    /**
     * Properties of entity CoursePackageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * packageId is the primary-key property and maps to PACKAGE_ID, so readKey, getKey and
         * updateKeyAfterInsert all work with this Integer column instead of an _id.
         */
        public final static Property packageId = new Property(0, Integer.class, "packageId", true, "PACKAGE_ID");
        public final static Property orderDetailId = new Property(1, Integer.class, "orderDetailId", false, "ORDER_DETAIL_ID");
        /**
         * hasDatum is a Boolean stored as an integer 1 or 0; bindValues and readEntity do the
         * conversion.
         */
        public final static Property hasDatum = new Property(2, Boolean.class, "hasDatum", false, "HAS_DATUM");
        public final static Property packageName = new Property(3, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property totalCount = new Property(4, Integer.class, "totalCount", false, "TOTAL_COUNT");
        public final static Property teafinishedCount = new Property(5, Integer.class, "teafinishedCount", false, "TEAFINISHED_COUNT");
        public final static Property stuFinishedCount = new Property(6, Integer.class, "stuFinishedCount", false, "STU_FINISHED_COUNT");
        public final static Property isOld = new Property(7, Integer.class, "isOld", false, "IS_OLD");
    }


    /**
     * Only the DaoConfig is passed on, so this DAO is built without a session.
     */
    public CoursePackageEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Stores the values of an entity into the given SQLiteStatement. Property ordering: Properties should be bound to the
     * corresponding statement parameters as defined in the {@link Properties} constant reference class. 
     */
    protected void bindValues(SQLiteStatement stmt, CoursePackageEntity entity) {
        // Clears earlier bindings so that any field skipped by a null check below is written as
        // NULL rather than as a value left over from a previous entity.
        stmt.clearBindings();
 
        // A null packageId leaves the key parameter NULL. Nothing in this class assigns a key, so
        // the entity must carry one before insert.
        Integer packageId = entity.getPackageId();
        if (packageId != null) {
            stmt.bindLong(1, packageId);
        }
 
        Integer orderDetailId = entity.getOrderDetailId();
        if (orderDetailId != null) {
            stmt.bindLong(2, orderDetailId);
        }
 
        Boolean hasDatum = entity.getHasDatum();
        if (hasDatum != null) {
            // Maps true to 1 and false to 0, the form that readEntity turns back into a Boolean.
            stmt.bindLong(3, hasDatum ? 1L: 0L);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(4, packageName);
        }
 
        Integer totalCount = entity.getTotalCount();
        if (totalCount != null) {
            stmt.bindLong(5, totalCount);
        }
 
        Integer teafinishedCount = entity.getTeafinishedCount();
        if (teafinishedCount != null) {
            stmt.bindLong(6, teafinishedCount);
        }
 
        Integer stuFinishedCount = entity.getStuFinishedCount();
        if (stuFinishedCount != null) {
            stmt.bindLong(7, stuFinishedCount);
        }
 
        Integer isOld = entity.getIsOld();
        if (isOld != null) {
            stmt.bindLong(8, isOld);
        }
    }

    /**
     * Bridge for the raw AbstractDao signature: the base class passes Object, and the cast throws
     * ClassCastException for anything but a CoursePackageEntity.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (CoursePackageEntity) entity);
    }    

    /** @inheritdoc */
    @Override
    public Integer readKey(Cursor cursor, int offset) {
        // Reads the key with getInt to match the Integer packageId; a NULL column gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CoursePackageEntity readEntity(Cursor cursor, int offset) {
        // Passes eight column values in column order plus a ninth null argument. The entity's last
        // constructor field is therefore always null when loaded from this table.
        CoursePackageEntity entity = new CoursePackageEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // packageId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // orderDetailId
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // hasDatum
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // packageName
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // totalCount
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // teafinishedCount
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // stuFinishedCount
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // isOld
            null // dsc, which this table has no column for
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        ((CoursePackageEntity) entity).setPackageId(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        ((CoursePackageEntity) entity).setOrderDetailId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        ((CoursePackageEntity) entity).setHasDatum(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        ((CoursePackageEntity) entity).setPackageName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        ((CoursePackageEntity) entity).setTotalCount(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        ((CoursePackageEntity) entity).setTeafinishedCount(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        ((CoursePackageEntity) entity).setStuFinishedCount(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        ((CoursePackageEntity) entity).setIsOld(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Integer updateKeyAfterInsert(Object entity, long rowId) {
        // Returns the entity's own packageId as the key instead of rowId and leaves the entity
        // unchanged, so the key after insert is whatever the caller set before it.
        return ((CoursePackageEntity) entity).getPackageId();
    }
    
    /** @inheritdoc */
    @Override
    public Integer getKey(Object entity) {
        // A null entity yields null rather than a NullPointerException; otherwise the key is
        // packageId, which may itself be null.
        if(entity != null) {
            return ((CoursePackageEntity) entity).getPackageId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells the base class that rows may be updated by their packageId key.
        return true;
    }
}
