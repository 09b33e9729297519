/*
 * Maps TeacherEntity objects to the eight-column TEACHER_ENTITY SQLite table for greenDAO's
 * AbstractDao. The base class calls these methods to bind insert parameters, read rows back and
 * manage the Long key, while the two static methods create and drop the table. The Property
 * ordinals, the CREATE TABLE order, the bind parameters (ordinal plus one) and the cursor reads
 * (offset plus ordinal) all share one column order. teacherId, packageId, isOnDuty and isOnline
 * are ints held in NOT NULL columns, while name, packageName and email may be null.
 */
package com.zenvetia.core.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TEACHER_ENTITY".
*/
public class TeacherEntityDao extends AbstractDao<TeacherEntity, Long> {

    /**
     * Must agree with the table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "TEACHER_ENTITY";

    /**
     * Properties of entity TeacherEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * teacherId is an ordinary NOT NULL column, not the key. The table keys rows by _id, so
         * the schema alone allows two rows with the same teacherId.
         */
        public final static Property TeacherId = new Property(1, int.class, "teacherId", false, "TEACHER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property PackageId = new Property(3, int.class, "packageId", false, "PACKAGE_ID");
        public final static Property PackageName = new Property(4, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property Email = new Property(5, String.class, "email", false, "EMAIL");
        public final static Property IsOnDuty = new Property(6, int.class, "isOnDuty", false, "IS_ON_DUTY");
        public final static Property IsOnline = new Property(7, int.class, "isOnline", false, "IS_ONLINE");
    };


    public TeacherEntityDao(DaoConfig config) {
        super(config);
    }

    public TeacherEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes a second call harmless; without it, execSQL throws when the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TEACHER_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"TEACHER_ID\" INTEGER NOT NULL," + // 1: teacherId
                "\"NAME\" TEXT," + // 2: name
                "\"PACKAGE_ID\" INTEGER NOT NULL," + // 3: packageId
                "\"PACKAGE_NAME\" TEXT," + // 4: packageName
                "\"EMAIL\" TEXT," + // 5: email
                "\"IS_ON_DUTY\" INTEGER NOT NULL," + // 6: isOnDuty
                "\"IS_ONLINE\" INTEGER NOT NULL );"); // 7: isOnline
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEACHER_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TeacherEntity entity) {
        // Clears bindings left by the previous entity on this reused statement, so a name,
        // packageName or email skipped as null goes in as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id as NULL so that SQLite picks the key, and updateKeyAfterInsert
        // copies it back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTeacherId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getPackageId());
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(5, packageName);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(6, email);
        }
        // Parameters 7 and 8 are the last two, matching ordinals 6 and 7.
        stmt.bindLong(7, entity.getIsOnDuty());
        stmt.bindLong(8, entity.getIsOnline());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the _id column is NULL, and its long value otherwise.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TeacherEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow TeacherEntity's constructor order. With offset 0, for example, email
        // comes from column 5 and isOnline from column 7.
        TeacherEntity entity = new TeacherEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // teacherId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3), // packageId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // packageName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // email
            cursor.getInt(offset + 6), // isOnDuty
            cursor.getInt(offset + 7) // isOnline
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TeacherEntity entity, int offset) {
        // Applies the same mapping as the constructor form to an existing entity, so both methods
        // must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTeacherId(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPackageId(cursor.getInt(offset + 3));
        entity.setPackageName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEmail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsOnDuty(cursor.getInt(offset + 6));
        entity.setIsOnline(cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TeacherEntity entity, long rowId) {
        // Records SQLite's row id in the entity so that getKey returns it afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TeacherEntity entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Lets greenDAO overwrite an existing entity's fields through the three-argument
        // readEntity.
        return true;
    }
    
}
