/*
 * Persists DownloadCoursewareEntity objects in a fifteen-column SQLite table through greenDAO's
 * AbstractDao, keyed by a Long id in "_id". The column list appears in four places that must
 * agree: the Properties ordinals, the CREATE TABLE statement, the bind indexes in bindValues and
 * the cursor offsets in both readEntity methods. Writes go through bindValues, reads through
 * readEntity or readKey, and after an insert updateKeyAfterInsert puts the new row id on the
 * entity. Boolean hasOpen is stored as an INTEGER 1 or 0, and each unset nullable field maps to a
 * NULL column.
 */
package com.zenvetia.core.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_COURSEWARE_ENTITY".
*/
public class DownloadCoursewareEntityDao extends AbstractDao<DownloadCoursewareEntity, Long> {

    public static final String TABLENAME = "DOWNLOAD_COURSEWARE_ENTITY";

    /**
     * Properties of entity DownloadCoursewareEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal n is both cursor offset n and bind index n + 1 below; a new property must take
         * the next ordinal and a matching column at the end of the table.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CreateTime = new Property(1, String.class, "createTime", false, "CREATE_TIME");
        public final static Property FilePath = new Property(2, String.class, "filePath", false, "FILE_PATH");
        public final static Property FileName = new Property(3, String.class, "fileName", false, "FILE_NAME");
        /**
         * bundleId and status are Integer in Java but INTEGER columns in SQLite; they are bound
         * with bindLong and read with getInt.
         */
        public final static Property BundleId = new Property(4, Integer.class, "bundleId", false, "BUNDLE_ID");
        public final static Property BundleName = new Property(5, String.class, "bundleName", false, "BUNDLE_NAME");
        public final static Property Dsc = new Property(6, String.class, "dsc", false, "DSC");
        public final static Property Dir = new Property(7, String.class, "dir", false, "DIR");
        public final static Property Status = new Property(8, Integer.class, "status", false, "STATUS");
        public final static Property EndPos = new Property(9, Long.class, "endPos", false, "END_POS");
        public final static Property AddTime = new Property(10, Long.class, "addTime", false, "ADD_TIME");
        public final static Property Size = new Property(11, Long.class, "size", false, "SIZE");
        /**
         * SQLite has no boolean column type, so hasOpen is kept as INTEGER and converted on each
         * write and read.
         */
        public final static Property HasOpen = new Property(12, Boolean.class, "hasOpen", false, "HAS_OPEN");
        public final static Property CourseType = new Property(13, String.class, "courseType", false, "COURSE_TYPE");
        public final static Property LiveProvider = new Property(14, String.class, "liveProvider", false, "LIVE_PROVIDER");
    };


    public DownloadCoursewareEntityDao(DaoConfig config) {
        super(config);
    }

    public DownloadCoursewareEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table exists; with false it fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_COURSEWARE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"CREATE_TIME\" TEXT," + // 1: createTime
                "\"FILE_PATH\" TEXT," + // 2: filePath
                "\"FILE_NAME\" TEXT," + // 3: fileName
                "\"BUNDLE_ID\" INTEGER," + // 4: bundleId
                "\"BUNDLE_NAME\" TEXT," + // 5: bundleName
                "\"DSC\" TEXT," + // 6: dsc
                "\"DIR\" TEXT," + // 7: dir
                "\"STATUS\" INTEGER," + // 8: status
                "\"END_POS\" INTEGER," + // 9: endPos
                "\"ADD_TIME\" INTEGER," + // 10: addTime
                "\"SIZE\" INTEGER," + // 11: size
                "\"HAS_OPEN\" INTEGER," + // 12: hasOpen
                "\"COURSE_TYPE\" TEXT," + // 13: courseType
                "\"LIVE_PROVIDER\" TEXT );"); // 14: liveProvider
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail; true makes
        // it a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_COURSEWARE_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DownloadCoursewareEntity entity) {
        // Clearing first makes each skipped null field bind as NULL rather than keep a value left
        // on the statement from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(2, createTime);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }
 
        Integer bundleId = entity.getBundleId();
        if (bundleId != null) {
            // The Integer widens to long without loss; for example, bundleId 42 binds as 42L.
            stmt.bindLong(5, bundleId);
        }
 
        String bundleName = entity.getBundleName();
        if (bundleName != null) {
            stmt.bindString(6, bundleName);
        }
 
        String dsc = entity.getDsc();
        if (dsc != null) {
            stmt.bindString(7, dsc);
        }
 
        String dir = entity.getDir();
        if (dir != null) {
            stmt.bindString(8, dir);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(9, status);
        }
 
        Long endPos = entity.getEndPos();
        if (endPos != null) {
            // endPos, addTime and size are stored as plain 64-bit integers; this code attaches no
            // unit to them.
            stmt.bindLong(10, endPos);
        }
 
        Long addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindLong(11, addTime);
        }
 
        Long size = entity.getSize();
        if (size != null) {
            stmt.bindLong(12, size);
        }
 
        Boolean hasOpen = entity.getHasOpen();
        if (hasOpen != null) {
            // true binds 1 and false binds 0, while a null hasOpen is skipped and stays NULL, so
            // all three states survive the round trip.
            stmt.bindLong(13, hasOpen ? 1L: 0L);
        }
 
        String courseType = entity.getCourseType();
        if (courseType != null) {
            stmt.bindString(14, courseType);
        }
 
        String liveProvider = entity.getLiveProvider();
        if (liveProvider != null) {
            stmt.bindString(15, liveProvider);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DownloadCoursewareEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order 0 to 14; offset shifts all of them when this entity's
        // columns do not start at cursor column 0.
        DownloadCoursewareEntity entity = new DownloadCoursewareEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // createTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // filePath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fileName
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // bundleId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bundleName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // dsc
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // dir
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // status
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // endPos
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // addTime
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // size
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // hasOpen
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // courseType
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // liveProvider
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownloadCoursewareEntity entity, int offset) {
        // Overwrites every field of an existing instance, including id, from the row at offset;
        // each NULL column sets its field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreateTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFilePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBundleId(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setBundleName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDsc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDir(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setEndPos(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setAddTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setSize(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        // Any nonzero stored value reads back as true, so 1 gives true, 0 gives false and NULL
        // gives null.
        entity.setHasOpen(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setCourseType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLiveProvider(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DownloadCoursewareEntity entity, long rowId) {
        // The row id SQLite returns becomes the id; for example, inserting with a null id into a
        // table whose largest _id is 7 normally yields 8.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DownloadCoursewareEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets greenDAO refresh cached instances in place through the three-argument
        // readEntity.
        return true;
    }
    
}
