/*
 * Maps HeadTeacherEntity objects to rows of IM_HEAD_TEACHER and back for greenDAO's AbstractDao.
 * The primary key is the primitive long userImId, so each insert supplies its own key instead of
 * letting SQLite choose one. The class also keeps the DaoSession it was built with and hands it to
 * every entity passed to attachEntity.
 */
package com.zenvetia.core.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import com.zenvetia.core.greendao.imentity.HeadTeacherEntity;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "IM_HEAD_TEACHER".
*/
public class IMHeadTeacherDao extends AbstractDao<HeadTeacherEntity, Long> {

    public static final String TABLENAME = "IM_HEAD_TEACHER";

    /**
     * Properties of entity HeadTeacherEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key. Because it is a primitive long, an entity always has a key value,
         * which is 0 if it was never set.
         */
        public final static Property UserImId = new Property(0, long.class, "userImId", true, "USER_IM_ID");
        public final static Property PackageId = new Property(1, int.class, "packageId", false, "PACKAGE_ID");
        public final static Property PackageName = new Property(2, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property IsOnDuty = new Property(3, int.class, "isOnDuty", false, "IS_ON_DUTY");
    };

    /**
     * Only the two-argument constructor sets this field; the one-argument constructor leaves it
     * null.
     */
    private DaoSession daoSession;


    public IMHeadTeacherDao(DaoConfig config) {
        super(config);
    }

    public IMHeadTeacherDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_IM_ID is INTEGER PRIMARY KEY, so it is the SQLite row id, and a second insert with
        // the same value conflicts with the existing row.
        db.execSQL("CREATE TABLE " + constraint + "\"IM_HEAD_TEACHER\" (" + //
                "\"USER_IM_ID\" INTEGER PRIMARY KEY NOT NULL," + // 0: userImId
                "\"PACKAGE_ID\" INTEGER NOT NULL," + // 1: packageId
                "\"PACKAGE_NAME\" TEXT," + // 2: packageName
                "\"IS_ON_DUTY\" INTEGER NOT NULL );"); // 3: isOnDuty
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IM_HEAD_TEACHER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, HeadTeacherEntity entity) {
        // Clearing makes slot 3 NULL when packageName is null, rather than leaving the previous
        // entity's name bound.
        stmt.clearBindings();
        // The key is always bound, so SQLite stores exactly the entity's userImId as the row id.
        stmt.bindLong(1, entity.getUserImId());
        stmt.bindLong(2, entity.getPackageId());
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(3, packageName);
        }
        stmt.bindLong(4, entity.getIsOnDuty());
    }

    @Override
    protected void attachEntity(HeadTeacherEntity entity) {
        super.attachEntity(entity);
        // The session is set after the base class has finished its own attach step.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0. A NULL there would be returned as null, although the column is
        // declared NOT NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HeadTeacherEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow columns 0 to 3. Only packageName can be NULL, so only it is
        // checked with isNull.
        HeadTeacherEntity entity = new HeadTeacherEntity( //
            cursor.getLong(offset + 0), // userImId
            cursor.getInt(offset + 1), // packageId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // packageName
            cursor.getInt(offset + 3) // isOnDuty
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HeadTeacherEntity entity, int offset) {
        // Refreshes an existing instance in place, key included.
        entity.setUserImId(cursor.getLong(offset + 0));
        entity.setPackageId(cursor.getInt(offset + 1));
        entity.setPackageName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsOnDuty(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(HeadTeacherEntity entity, long rowId) {
        // The bound key is the row id, so rowId equals the userImId that bindValues bound. For
        // example, binding 42 reports rowId 42, and this assignment leaves the value unchanged.
        entity.setUserImId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HeadTeacherEntity entity) {
        if(entity != null) {
            // A null entity gives a null key.
            return entity.getUserImId();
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
