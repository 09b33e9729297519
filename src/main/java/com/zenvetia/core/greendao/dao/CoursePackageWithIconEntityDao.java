/*
 * Maps CoursePackageWithIconEntity objects to and from the COURSE_PACKAGE_WITH_ICON_ENTITY SQLite
 * table for greenDAO, keyed by the Long _id column. createTable and dropTable issue the DDL,
 * bindValues copies entity fields into statement parameters 1 to 11, and the two readEntity
 * methods copy cursor columns offset+0 to offset+10 back. These three methods and the Properties
 * indexes must keep the same column order. After an insert the generated row id is written into
 * the entity, so later updates and deletes can find it through getKey.
 */
package com.zenvetia.core.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "COURSE_PACKAGE_WITH_ICON_ENTITY".
*/
public class CoursePackageWithIconEntityDao extends AbstractDao<CoursePackageWithIconEntity, Long> {

    /**
     * Table name for this DAO; the DDL in createTable and dropTable repeats it as quoted literals,
     * so the three must stay equal.
     */
    public static final String TABLENAME = "COURSE_PACKAGE_WITH_ICON_ENTITY";

    /**
     * Properties of entity CoursePackageWithIconEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its column index. It matches the CREATE TABLE
         * order, and the bindValues parameter number is that index plus one. Only id is marked as
         * primary key, and it maps to the _id column rather than ID.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property categoryId = new Property(1, Integer.class, "categoryId", false, "CATEGORY_ID");
        public final static Property createTime = new Property(2, String.class, "createTime", false, "CREATE_TIME");
        public final static Property deleteFlag = new Property(3, Integer.class, "deleteFlag", false, "DELETE_FLAG");
        public final static Property description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property modifyTime = new Property(5, String.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property packageIcon = new Property(6, String.class, "packageIcon", false, "PACKAGE_ICON");
        public final static Property packageId = new Property(7, Integer.class, "packageId", false, "PACKAGE_ID");
        public final static Property packageLink = new Property(8, String.class, "packageLink", false, "PACKAGE_LINK");
        public final static Property packageName = new Property(9, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property packagePrice = new Property(10, Integer.class, "packagePrice", false, "PACKAGE_PRICE");
    }


    /**
     * The config and session go straight to AbstractDao; this class keeps no fields of its own.
     */
    public CoursePackageWithIconEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table; with false it fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id is nullable and has no default, so any field may come back null.
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE_PACKAGE_WITH_ICON_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CATEGORY_ID\" INTEGER," + // 1: categoryId
                "\"CREATE_TIME\" TEXT," + // 2: createTime
                "\"DELETE_FLAG\" INTEGER," + // 3: deleteFlag
                "\"DESCRIPTION\" TEXT," + // 4: description
                "\"MODIFY_TIME\" TEXT," + // 5: modifyTime
                "\"PACKAGE_ICON\" TEXT," + // 6: packageIcon
                "\"PACKAGE_ID\" INTEGER," + // 7: packageId
                "\"PACKAGE_LINK\" TEXT," + // 8: packageLink
                "\"PACKAGE_NAME\" TEXT," + // 9: packageName
                "\"PACKAGE_PRICE\" INTEGER);"); // 10: packagePrice
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Passing ifExists true avoids an error when the table is missing, for example on a
        // database that never had it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE_PACKAGE_WITH_ICON_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Stores the values of an entity into the given SQLiteStatement. Property ordering: Properties should be bound to the
     * corresponding statement parameters as defined in the {@link Properties} constant reference class. 
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, CoursePackageWithIconEntity entity) {
        // Resets all parameters to NULL first. The null checks below skip binding, so without this
        // a statement reused from an earlier entity would keep that entity's values for fields
        // that are null now.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, which on insert lets the INTEGER PRIMARY KEY
        // AUTOINCREMENT column assign the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Integer fields are widened to long for bindLong and stored as INTEGER; readEntity
        // narrows them back with getInt.
        Integer categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(2, categoryId);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(3, createTime);
        }
 
        Integer deleteFlag = entity.getDeleteFlag();
        if (deleteFlag != null) {
            stmt.bindLong(4, deleteFlag);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        String modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindString(6, modifyTime);
        }
 
        String packageIcon = entity.getPackageIcon();
        if (packageIcon != null) {
            stmt.bindString(7, packageIcon);
        }
 
        Integer packageId = entity.getPackageId();
        if (packageId != null) {
            stmt.bindLong(8, packageId);
        }
 
        String packageLink = entity.getPackageLink();
        if (packageLink != null) {
            stmt.bindString(9, packageLink);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(10, packageName);
        }
 
        Integer packagePrice = entity.getPackagePrice();
        if (packagePrice != null) {
            stmt.bindLong(11, packagePrice);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first selected column after offset: with offset 0 it reads column 0. A
        // NULL there yields a null key rather than the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CoursePackageWithIconEntity readEntity(Cursor cursor, int offset) {
        // Arguments are positional and must follow the constructor's order. The isNull checks keep
        // a NULL number column as null instead of the 0 that getLong or getInt would return. For
        // example, with offset 5, packagePrice comes from column 15.
        CoursePackageWithIconEntity entity = new CoursePackageWithIconEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // categoryId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // createTime
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // deleteFlag
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // modifyTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // packageIcon
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // packageId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // packageLink
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // packageName
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // packagePrice
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CoursePackageWithIconEntity entity, int offset) {
        ((CoursePackageWithIconEntity) entity).setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        ((CoursePackageWithIconEntity) entity).setCategoryId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        ((CoursePackageWithIconEntity) entity).setCreateTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        ((CoursePackageWithIconEntity) entity).setDeleteFlag(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        ((CoursePackageWithIconEntity) entity).setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        ((CoursePackageWithIconEntity) entity).setModifyTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        ((CoursePackageWithIconEntity) entity).setPackageIcon(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        ((CoursePackageWithIconEntity) entity).setPackageId(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        ((CoursePackageWithIconEntity) entity).setPackageLink(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        ((CoursePackageWithIconEntity) entity).setPackageName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        ((CoursePackageWithIconEntity) entity).setPackagePrice(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CoursePackageWithIconEntity entity, long rowId) {
        ((CoursePackageWithIconEntity) entity).setId(rowId);
        // The line above has already stored rowId as the entity's id; returning the same value
        // makes it the key the base class associates with this entity.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CoursePackageWithIconEntity entity) {
        // A null entity gives a null key instead of throwing. An entity whose id is still null
        // also gives null.
        if(entity != null) {
            return ((CoursePackageWithIconEntity) entity).getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells AbstractDao that rows of this table may be updated in place by key.
        return true;
    }
    
}
