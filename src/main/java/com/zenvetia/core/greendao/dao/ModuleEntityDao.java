/*
 * Maps ModuleEntity objects to rows of the SQLite table MODULE_ENTITY through greenDAO's
 * AbstractDao, keyed by an Integer moduleId. The Properties ordinals, createTable, the 1-based
 * indexes in bindValues and the cursor offsets in both readEntity methods all follow one column
 * order, so a schema change must touch every one of them. No column is NOT NULL, so every field
 * can be null all the way through: null fields bind as NULL, and NULL columns read back as null.
 */
package com.zenvetia.core.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MODULE_ENTITY".
*/
public class ModuleEntityDao extends AbstractDao<ModuleEntity, Integer> {

    public static final String TABLENAME = "MODULE_ENTITY";

    /**
     * Properties of entity ModuleEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only moduleId is flagged as the primary key; ordinals 0 to 4 are the positions
         * readEntity reads, relative to its offset.
         */
        public final static Property ModuleId = new Property(0, Integer.class, "moduleId", true, "MODULE_ID");
        public final static Property ModuleType = new Property(1, String.class, "moduleType", false, "MODULE_TYPE");
        public final static Property ModuleName = new Property(2, String.class, "moduleName", false, "MODULE_NAME");
        public final static Property IsPresent = new Property(3, Boolean.class, "isPresent", false, "IS_PRESENT");
        /**
         * CLASS_IDS is a single TEXT value that this DAO stores and reads back unchanged.
         */
        public final static Property ClassIds = new Property(4, String.class, "classIds", false, "CLASS_IDS");
    }

    public ModuleEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ModuleEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the CREATE becomes a no-op when the table already exists, instead
        // of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MODULE_ID as INTEGER PRIMARY KEY aliases the SQLite rowid, so inserting a NULL moduleId
        // lets SQLite choose the value.
        db.execSQL("CREATE TABLE " + constraint + "\"MODULE_ENTITY\" (" + //
                "\"MODULE_ID\" INTEGER PRIMARY KEY ," + // 0: moduleId
                "\"MODULE_TYPE\" TEXT," + // 1: moduleType
                "\"MODULE_NAME\" TEXT," + // 2: moduleName
                "\"IS_PRESENT\" INTEGER," + // 3: isPresent
                "\"CLASS_IDS\" TEXT);"); // 4: classIds
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MODULE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ModuleEntity entity) {
        // The statement is reused, so bindings are cleared first; otherwise a field skipped below
        // for being null would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Integer moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindLong(1, moduleId);
        }
 
        String moduleType = entity.getModuleType();
        if (moduleType != null) {
            stmt.bindString(2, moduleType);
        }
 
        String moduleName = entity.getModuleName();
        if (moduleName != null) {
            stmt.bindString(3, moduleName);
        }
 
        Boolean isPresent = entity.getIsPresent();
        if (isPresent != null) {
            // true binds 1 and false binds 0; a null isPresent leaves the column NULL, which stays
            // distinct from false when read back.
            stmt.bindLong(4, isPresent ? 1L: 0L);
        }
 
        String classIds = entity.getClassIds();
        if (classIds != null) {
            stmt.bindString(5, classIds);
        }
    }

    /** @inheritdoc */
    @Override
    public Integer readKey(Cursor cursor, int offset) {
        // The key is the first column of the slice starting at offset; a NULL MODULE_ID gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ModuleEntity readEntity(Cursor cursor, int offset) {
        // Each value is read at offset plus its ordinal. A stored IS_PRESENT of 0 gives false, any
        // other number gives true, and NULL gives null.
        ModuleEntity entity = new ModuleEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // moduleId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // moduleType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // moduleName
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isPresent
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // classIds
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ModuleEntity entity, int offset) {
        // Refreshes an existing instance with the same column mapping as the constructor-based
        // readEntity above; the two must stay in step.
        entity.setModuleId(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setModuleType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setModuleName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsPresent(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setClassIds(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Integer updateKeyAfterInsert(ModuleEntity entity, long rowId) {
        // After an insert, the key reported is the moduleId the entity already holds.
        return entity.getModuleId();
    }
    
    /** @inheritdoc */
    @Override
    public Integer getKey(ModuleEntity entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getModuleId();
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
