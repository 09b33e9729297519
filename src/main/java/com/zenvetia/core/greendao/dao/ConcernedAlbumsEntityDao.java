/*
 * Maps ConcernedAlbumsEntity objects to rows of one SQLite table through greenDAO's AbstractDao
 * base class. createTable and dropTable issue the schema statements. The base class then uses the
 * other methods: bindValues fills insert and update statements, readKey and the two readEntity
 * methods turn cursor rows back into objects, and updateKeyAfterInsert copies the new row ID into
 * the entity. Every method relies on one shared column numbering: the Property ordinal, the column
 * order in createTable, the bind index (ordinal plus one) and the cursor offset (offset plus
 * ordinal). Adding or reordering a column means changing all of them together.
 */
package com.zenvetia.core.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class ConcernedAlbumsEntityDao extends AbstractDao<ConcernedAlbumsEntity, Long> {

    /**
     * The table name also appears as a literal inside createTable and dropTable, which do not use
     * this constant, so a rename must touch all three.
     */
    public static final String TABLENAME = "CONCERNED_ALBUMS_ENTITY";

    /**
     * Properties of entity ConcernedAlbumsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds an ordinal, a Java type, a property name, a primary-key flag and a
         * column name, and the ordinal is also the column's position in a cursor row. This is the
         * only property flagged as key, and it maps property name "id" to column "_id".
         */
        public final static Property concernedRowId = new Property(0, Long.class, "id", true, "_id");
        public final static Property albumParentId = new Property(1, Integer.class, "albumParentId", false, "ALBUM_PARENT_ID");
        public final static Property albumChildId = new Property(2, Integer.class, "albumChildId", false, "ALBUM_CHILD_ID");
        public final static Property albumIcon = new Property(3, String.class, "albumIcon", false, "ALBUM_ICON");
        public final static Property albumName = new Property(4, String.class, "albumName", false, "ALBUM_NAME");
        public final static Property albumDesp = new Property(5, String.class, "albumDesp", false, "ALBUM_DESP");
        public final static Property albumMasterTotalNum = new Property(6, Integer.class, "albumMasterTotalNum", false, "ALBUM_MASTER_TOTAL_NUM");
        public final static Property albumReplyTotalNum = new Property(7, Integer.class, "albumReplyTotalNum", false, "ALBUM_REPLY_TOTAL_NUM");
        public final static Property albumNewMasterNum = new Property(8, Integer.class, "albumNewMasterNum", false, "ALBUM_NEW_MASTER_NUM");
        public final static Property albumParentName = new Property(9, String.class, "albumParentName", false, "ALBUM_PARENT_NAME");
        public final static Property isMyMajor = new Property(10, Integer.class, "isMyMajor", false, "IS_MY_MAJOR");
        public final static Property albumFavFlag = new Property(11, Integer.class, "albumFavFlag", false, "ALBUM_FAV_FLAG");
    };


    /**
     * The config supplies the table metadata and prepared statements, and the session is passed on
     * to the base class unchanged.
     */
    public ConcernedAlbumsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that leaves it unbound gets a
        // fresh row ID from SQLite. Every other column is nullable and has no default.
        db.execSQL("CREATE TABLE " + constraint + "\"CONCERNED_ALBUMS_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ALBUM_PARENT_ID\" INTEGER," + // 1: albumParentId
                "\"ALBUM_CHILD_ID\" INTEGER," + // 2: albumChildId
                "\"ALBUM_ICON\" TEXT," + // 3: albumIcon
                "\"ALBUM_NAME\" TEXT," + // 4: albumName
                "\"ALBUM_DESP\" TEXT," + // 5: albumDesp
                "\"ALBUM_MASTER_TOTAL_NUM\" INTEGER," + // 6: albumMasterTotalNum
                "\"ALBUM_REPLY_TOTAL_NUM\" INTEGER," + // 7: albumReplyTotalNum
                "\"ALBUM_NEW_MASTER_NUM\" INTEGER," + // 8: albumNewMasterNum
                "\"ALBUM_PARENT_NAME\" TEXT," + // 9: albumParentName
                "\"IS_MY_MAJOR\" INTEGER," + // 10: isMyMajor
                "\"ALBUM_FAV_FLAG\" INTEGER);"); // 11: albumFavFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONCERNED_ALBUMS_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ConcernedAlbumsEntity entity) {
        // The statement is reused across entities. Without clearBindings, a null field would keep
        // the value bound for the previous entity instead of being written as NULL.
        stmt.clearBindings();
 
        // SQLite bind indexes start at 1, so each field binds at its Property ordinal plus one;
        // for example, albumFavFlag has ordinal 11 and binds at 12. A null ID leaves index 1
        // unbound, so on insert AUTOINCREMENT assigns one.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Null fields are skipped rather than bound, so after clearBindings they are stored as SQL
        // NULL. Integer values widen to long for bindLong.
        Integer albumParentId = entity.getAlbumParentId();
        if (albumParentId != null) {
            stmt.bindLong(2, albumParentId);
        }
 
        Integer albumChildId = entity.getAlbumChildId();
        if (albumChildId != null) {
            stmt.bindLong(3, albumChildId);
        }
 
        String albumIcon = entity.getAlbumIcon();
        if (albumIcon != null) {
            stmt.bindString(4, albumIcon);
        }
 
        String albumName = entity.getAlbumName();
        if (albumName != null) {
            stmt.bindString(5, albumName);
        }
 
        String albumDesp = entity.getAlbumDesp();
        if (albumDesp != null) {
            stmt.bindString(6, albumDesp);
        }
 
        Integer albumMasterTotalNum = entity.getAlbumMasterTotalNum();
        if (albumMasterTotalNum != null) {
            stmt.bindLong(7, albumMasterTotalNum);
        }
 
        Integer albumReplyTotalNum = entity.getAlbumReplyTotalNum();
        if (albumReplyTotalNum != null) {
            stmt.bindLong(8, albumReplyTotalNum);
        }
 
        Integer albumNewMasterNum = entity.getAlbumNewMasterNum();
        if (albumNewMasterNum != null) {
            stmt.bindLong(9, albumNewMasterNum);
        }
 
        String albumParentName = entity.getAlbumParentName();
        if (albumParentName != null) {
            stmt.bindString(10, albumParentName);
        }
 
        Integer isMyMajor = entity.getIsMyMajor();
        if (isMyMajor != null) {
            stmt.bindLong(11, isMyMajor);
        }
 
        Integer albumFavFlag = entity.getAlbumFavFlag();
        if (albumFavFlag != null) {
            stmt.bindLong(12, albumFavFlag);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key comes from offset plus 0, the _id column. The offset lets the base class read an
        // entity whose columns start partway through a wider row. A NULL _id gives null, not the 0
        // that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ConcernedAlbumsEntity readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first because getInt and getLong return 0 for NULL,
        // which would turn a missing value into a real zero. The argument order must match the
        // entity constructor's parameter order.
        ConcernedAlbumsEntity entity = new ConcernedAlbumsEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // albumParentId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // albumChildId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // albumIcon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // albumName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // albumDesp
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // albumMasterTotalNum
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // albumReplyTotalNum
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // albumNewMasterNum
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // albumParentName
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // isMyMajor
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11) // albumFavFlag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ConcernedAlbumsEntity entity, int offset) {
        // Fills an existing instance in place instead of allocating a new one. It reads the same
        // offsets as the constructor form, so both produce the same field values for one row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAlbumParentId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setAlbumChildId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setAlbumIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAlbumName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAlbumDesp(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAlbumMasterTotalNum(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setAlbumReplyTotalNum(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setAlbumNewMasterNum(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setAlbumParentName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsMyMajor(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setAlbumFavFlag(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ConcernedAlbumsEntity entity, long rowId) {
        // Receives the row ID SQLite returned for the insert. Writing it back into the entity lets
        // later updates and deletes find the row through getKey.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ConcernedAlbumsEntity entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run UPDATE statements for this entity type.
        return true;
    }
    
}
