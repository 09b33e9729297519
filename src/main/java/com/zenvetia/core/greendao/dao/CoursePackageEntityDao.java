/*
 * Maps CoursePackageEntity to the COURSE_PACKAGE_ENTITY SQLite table for greenDAO, keyed by
 * packageId. The Properties ordinals fix the column positions that every method here relies on.
 * createTable lays the columns out in that order, bindValues fills statement parameters at ordinal
 * plus one, and both readEntity methods read cursor columns at offset plus ordinal. The
 * AbstractDao base class calls these hooks during insert, update, load and query, so a column that
 * is added or moved must change in all of them together.
 */
package com.zenvetia.core.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "COURSE_PACKAGE_ENTITY".
*/
public class CoursePackageEntityDao extends AbstractDao<CoursePackageEntity, Integer> {

    public static final String TABLENAME = "COURSE_PACKAGE_ENTITY";

    /**
     * Properties of entity CoursePackageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag true marks PACKAGE_ID as the key column that readKey
         * and getKey handle. The last argument is the column name used in SQL and in query
         * conditions.
         */
        public final static Property PackageId = new Property(0, Integer.class, "packageId", true, "PACKAGE_ID");
        public final static Property OrderDetailId = new Property(1, Integer.class, "orderDetailId", false, "ORDER_DETAIL_ID");
        public final static Property HasDatum = new Property(2, Boolean.class, "hasDatum", false, "HAS_DATUM");
        public final static Property PackageName = new Property(3, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property TotalCount = new Property(4, Integer.class, "totalCount", false, "TOTAL_COUNT");
        public final static Property TeafinishedCount = new Property(5, Integer.class, "teafinishedCount", false, "TEAFINISHED_COUNT");
        public final static Property StuFinishedCount = new Property(6, Integer.class, "stuFinishedCount", false, "STU_FINISHED_COUNT");
        public final static Property IsOld = new Property(7, Integer.class, "isOld", false, "IS_OLD");
        public final static Property Dsc = new Property(8, String.class, "dsc", false, "DSC");
    }


    /**
     * Builds the DAO from its config alone, with no session attached.
     */
    public CoursePackageEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CoursePackageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PACKAGE_ID is declared INTEGER PRIMARY KEY, which SQLite treats as the rowid. The
        // Boolean HAS_DATUM is stored as INTEGER 1 or 0.
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE_PACKAGE_ENTITY\" (" + //
                "\"PACKAGE_ID\" INTEGER PRIMARY KEY ," + // 0: packageId
                "\"ORDER_DETAIL_ID\" INTEGER," + // 1: orderDetailId
                "\"HAS_DATUM\" INTEGER," + // 2: hasDatum
                "\"PACKAGE_NAME\" TEXT," + // 3: packageName
                "\"TOTAL_COUNT\" INTEGER," + // 4: totalCount
                "\"TEAFINISHED_COUNT\" INTEGER," + // 5: teafinishedCount
                "\"STU_FINISHED_COUNT\" INTEGER," + // 6: stuFinishedCount
                "\"IS_OLD\" INTEGER," + // 7: isOld
                "\"DSC\" TEXT" + // 8: dsc
                ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true the statement gains IF EXISTS, so dropping a table that is absent is
        // not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE_PACKAGE_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CoursePackageEntity entity) {
        // Clears the bindings first because the base class reuses compiled statements. A null
        // field is then simply left unbound, which SQLite takes as NULL, instead of carrying over
        // the previous entity's value.
        stmt.clearBindings();
 
        Integer packageId = entity.getPackageId();
        if (packageId != null) {
            // Statement parameters are 1-based, so packageId at ordinal 0 binds to index 1, and so
            // on up to dsc at index 9.
            stmt.bindLong(1, packageId);
        }
 
        Integer orderDetailId = entity.getOrderDetailId();
        if (orderDetailId != null) {
            stmt.bindLong(2, orderDetailId);
        }
 
        Boolean hasDatum = entity.getHasDatum();
        if (hasDatum != null) {
            // true binds 1 and false binds 0; on the way back readEntity turns any nonzero value
            // into true.
            stmt.bindLong(3, hasDatum ? 1l: 0l);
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
 
        String dsc = entity.getDsc();
        if (dsc != null) {
            stmt.bindString(9, dsc);
        }
    }

    @Override
    public Integer readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, and it is nonzero when
        // the row also carries other columns. A NULL key column yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CoursePackageEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the nine-argument constructor, which matches the column order, and each
        // NULL column becomes a null field. For example, HAS_DATUM 0 gives hasDatum false, 2 gives
        // true, and NULL gives null.
        CoursePackageEntity entity = new CoursePackageEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // packageId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // orderDetailId
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // hasDatum
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // packageName
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // totalCount
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // teafinishedCount
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // stuFinishedCount
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // isOld
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // dsc
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CoursePackageEntity entity, int offset) {
        // Overwrites every field of an existing instance with the row's values, setting a field to
        // null where its column is NULL, so none of the entity's earlier field values survive.
        entity.setPackageId(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setOrderDetailId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setHasDatum(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setPackageName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTotalCount(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTeafinishedCount(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setStuFinishedCount(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setIsOld(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDsc(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Integer updateKeyAfterInsert(CoursePackageEntity entity, long rowId) {
        // The rowId argument is not used; the key after an insert is whatever packageId the entity
        // already held before the insert.
        return entity.getPackageId();
    }
    
    /** @inheritdoc */
    @Override
    public Integer getKey(CoursePackageEntity entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getPackageId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Fixed at true for this entity type, whatever the instance.
        return true;
    }
    
}
