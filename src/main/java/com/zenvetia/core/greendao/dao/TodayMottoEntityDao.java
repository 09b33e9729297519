/*
 * Maps TodayMottoEntity objects to and from rows of one SQLite table for greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. The base class calls bindValues to fill insert and
 * update statements, readEntity and readKey to turn cursor rows back into objects, and
 * updateKeyAfterInsert to copy a new row id into the entity. The Properties ordinals, the CREATE
 * TABLE column order, the 1-based bind indexes and the 0-based cursor offsets all describe one
 * 18-column layout. Adding or moving a column means changing all four, plus the TodayMottoEntity
 * constructor argument order.
 */
package com.zenvetia.core.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * <p>
 * DAO for table "TODAY_MOTTO_ENTITY".
*/
public class TodayMottoEntityDao extends AbstractDao<TodayMottoEntity, Long> {

    /**
     * The SQL in createTable and dropTable spells out this same name instead of using the
     * constant, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "TODAY_MOTTO_ENTITY";

    /**
     * Properties of entity TodayMottoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the ordinal, which equals the column's position in createTable and
         * its cursor offset in readEntity; the fourth argument true marks id as the primary key,
         * mapped to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BannerId = new Property(1, Integer.class, "bannerId", false, "BANNER_ID");
        public final static Property Position = new Property(2, Integer.class, "position", false, "POSITION");
        public final static Property BannerContent = new Property(3, String.class, "bannerContent", false, "BANNER_CONTENT");
        public final static Property BannerAuthor = new Property(4, String.class, "bannerAuthor", false, "BANNER_AUTHOR");
        public final static Property BannerImage = new Property(5, String.class, "bannerImage", false, "BANNER_IMAGE");
        public final static Property BannerLink = new Property(6, String.class, "bannerLink", false, "BANNER_LINK");
        /**
         * bannerType and linkType use primitive int, matching their NOT NULL columns, so
         * bindValues and readEntity handle them without null checks.
         */
        public final static Property BannerType = new Property(7, int.class, "bannerType", false, "BANNER_TYPE");
        public final static Property LinkType = new Property(8, int.class, "linkType", false, "LINK_TYPE");
        /**
         * Date properties are kept as INTEGER columns holding milliseconds since the epoch.
         */
        public final static Property StartTime = new Property(9, java.util.Date.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(10, java.util.Date.class, "endTime", false, "END_TIME");
        public final static Property Creater = new Property(11, String.class, "creater", false, "CREATER");
        public final static Property CreateTime = new Property(12, java.util.Date.class, "createTime", false, "CREATE_TIME");
        public final static Property ModifyTime = new Property(13, java.util.Date.class, "modifyTime", false, "MODIFY_TIME");
        /**
         * The Boolean is kept as an INTEGER column, 1 for true and 0 for false, with NULL for
         * unset.
         */
        public final static Property DeleteFlag = new Property(14, Boolean.class, "deleteFlag", false, "DELETE_FLAG");
        public final static Property SkipType = new Property(15, Integer.class, "skipType", false, "SKIP_TYPE");
        public final static Property SkipName = new Property(16, String.class, "skipName", false, "SKIP_NAME");
        public final static Property SkipId = new Property(17, Integer.class, "skipId", false, "SKIP_ID");
    }


    /**
     * Both constructors only pass their arguments on to AbstractDao; the second also hands over
     * the session.
     */
    public TodayMottoEntityDao(DaoConfig config) {
        super(config);
    }
    
    public TodayMottoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so calling this on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The _id column, declared INTEGER PRIMARY KEY, is SQLite's rowid, which
        // updateKeyAfterInsert relies on; AUTOINCREMENT keeps ids of deleted rows from being
        // handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"TODAY_MOTTO_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BANNER_ID\" INTEGER," + // 1: bannerId
                "\"POSITION\" INTEGER," + // 2: position
                "\"BANNER_CONTENT\" TEXT," + // 3: bannerContent
                "\"BANNER_AUTHOR\" TEXT," + // 4: bannerAuthor
                "\"BANNER_IMAGE\" TEXT," + // 5: bannerImage
                "\"BANNER_LINK\" TEXT," + // 6: bannerLink
                "\"BANNER_TYPE\" INTEGER NOT NULL ," + // 7: bannerType
                "\"LINK_TYPE\" INTEGER NOT NULL ," + // 8: linkType
                "\"START_TIME\" INTEGER," + // 9: startTime
                "\"END_TIME\" INTEGER," + // 10: endTime
                "\"CREATER\" TEXT," + // 11: creater
                "\"CREATE_TIME\" INTEGER," + // 12: createTime
                "\"MODIFY_TIME\" INTEGER," + // 13: modifyTime
                "\"DELETE_FLAG\" INTEGER," + // 14: deleteFlag
                "\"SKIP_TYPE\" INTEGER," + // 15: skipType
                "\"SKIP_NAME\" TEXT," + // 16: skipName
                "\"SKIP_ID\" INTEGER);"); // 17: skipId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true a missing table is not an error; either way every stored row is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TODAY_MOTTO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TodayMottoEntity entity) {
        // The statement may be reused for several entities, and the null checks below skip
        // binding, so without clearing, a null field would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, one above the property ordinal: id is ordinal 0 and parameter
        // 1. A null id leaves the parameter NULL, so on insert SQLite picks the next id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer bannerId = entity.getBannerId();
        if (bannerId != null) {
            stmt.bindLong(2, bannerId);
        }
 
        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(3, position);
        }
 
        String bannerContent = entity.getBannerContent();
        if (bannerContent != null) {
            stmt.bindString(4, bannerContent);
        }
 
        String bannerAuthor = entity.getBannerAuthor();
        if (bannerAuthor != null) {
            stmt.bindString(5, bannerAuthor);
        }
 
        String bannerImage = entity.getBannerImage();
        if (bannerImage != null) {
            stmt.bindString(6, bannerImage);
        }
 
        String bannerLink = entity.getBannerLink();
        if (bannerLink != null) {
            stmt.bindString(7, bannerLink);
        }
        // Bound unconditionally because both columns are NOT NULL.
        stmt.bindLong(8, entity.getBannerType());
        stmt.bindLong(9, entity.getLinkType());
 
        java.util.Date startTime = entity.getStartTime();
        if (startTime != null) {
            // A Date is written as getTime(), e.g. one second after the epoch stores 1000.
            stmt.bindLong(10, startTime.getTime());
        }
 
        java.util.Date endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(11, endTime.getTime());
        }
 
        String creater = entity.getCreater();
        if (creater != null) {
            stmt.bindString(12, creater);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(13, createTime.getTime());
        }
 
        java.util.Date modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindLong(14, modifyTime.getTime());
        }
 
        Boolean deleteFlag = entity.getDeleteFlag();
        if (deleteFlag != null) {
            // true becomes 1 and false 0; a null Boolean stays NULL, so all three states survive a
            // round trip.
            stmt.bindLong(15, deleteFlag ? 1L: 0L);
        }
 
        Integer skipType = entity.getSkipType();
        if (skipType != null) {
            stmt.bindLong(16, skipType);
        }
 
        String skipName = entity.getSkipName();
        if (skipName != null) {
            stmt.bindString(17, skipName);
        }
 
        Integer skipId = entity.getSkipId();
        if (skipId != null) {
            stmt.bindLong(18, skipId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor: 0 for a query on this table
        // alone, larger when other columns come first. A NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TodayMottoEntity readEntity(Cursor cursor, int offset) {
        // Arguments must follow the TodayMottoEntity constructor's order, which here matches
        // column order. Nullable columns check isNull first, since getInt and getLong cannot
        // return null, and a missing value would otherwise come back as a number.
        TodayMottoEntity entity = new TodayMottoEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // bannerId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // position
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bannerContent
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bannerAuthor
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bannerImage
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bannerLink
            cursor.getInt(offset + 7), // bannerType
            cursor.getInt(offset + 8), // linkType
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // startTime
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // endTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // creater
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // createTime
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // modifyTime
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // deleteFlag
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // skipType
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // skipName
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17) // skipId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TodayMottoEntity entity, int offset) {
        // Fills an existing object from the row with the same per-column conversions as the method
        // above, overwriting every field, including those whose column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBannerId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setPosition(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setBannerContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBannerAuthor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBannerImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBannerLink(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBannerType(cursor.getInt(offset + 7));
        entity.setLinkType(cursor.getInt(offset + 8));
        entity.setStartTime(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setEndTime(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setCreater(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreateTime(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setModifyTime(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        // Any non-zero stored value reads back as true, e.g. 1 or 2; 0 reads as false.
        entity.setDeleteFlag(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setSkipType(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setSkipName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSkipId(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TodayMottoEntity entity, long rowId) {
        // rowId is the id SQLite gave the inserted row. Since _id is the rowid, it equals the new
        // _id, and writing it back lets later update and delete calls locate the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TodayMottoEntity entity) {
        // Returns null both for a null entity and for one not yet inserted, whose id is still
        // null.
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
