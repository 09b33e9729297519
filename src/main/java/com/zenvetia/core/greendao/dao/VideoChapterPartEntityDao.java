/*
 * Maps VideoChapterPartEntity objects to rows of one SQLite table through greenDAO's AbstractDao,
 * keyed by a Long in the "_id" column. Properties gives each column's position, Java type,
 * property name and column name. createTable declares the same seventeen columns in the same
 * order. bindValues fills statement parameters 1 to 17 in that order, and both readEntity methods
 * read cursor columns offset+0 to offset+16 in that order. Adding, removing or reordering a column
 * therefore means changing Properties, createTable, bindValues and both readEntity methods
 * together. Every column, the key included, may hold NULL, and each is read back as a Java null.
 */
package com.zenvetia.core.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "VIDEO_CHAPTER_PART_ENTITY".
*/
public class VideoChapterPartEntityDao extends AbstractDao<VideoChapterPartEntity, Long> {

    /**
     * createTable and dropTable repeat this name as a literal rather than using the constant, so
     * renaming the table means changing all three.
     */
    public static final String TABLENAME = "VIDEO_CHAPTER_PART_ENTITY";

    /**
     * Properties of entity VideoChapterPartEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's position, the same number readEntity adds to offset.
         * Id is the only property whose primary-key flag is true, and it is stored in "_id" rather
         * than in an upper-cased name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * String properties become TEXT columns read with getString. Integer properties become
         * INTEGER columns bound with bindLong and read with getInt.
         */
        public final static Property StartDate = new Property(1, String.class, "startDate", false, "START_DATE");
        public final static Property PartOrder = new Property(2, Integer.class, "partOrder", false, "PART_ORDER");
        public final static Property VideoCode = new Property(3, String.class, "videoCode", false, "VIDEO_CODE");
        public final static Property Remark = new Property(4, String.class, "remark", false, "REMARK");
        public final static Property PartName = new Property(5, String.class, "partName", false, "PART_NAME");
        public final static Property ChapterName = new Property(6, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property EndDate = new Property(7, String.class, "endDate", false, "END_DATE");
        public final static Property CourseId = new Property(8, Integer.class, "courseId", false, "COURSE_ID");
        public final static Property Teacher = new Property(9, String.class, "teacher", false, "TEACHER");
        public final static Property VideoName = new Property(10, String.class, "videoName", false, "VIDEO_NAME");
        public final static Property IsOpenQuestion = new Property(11, Integer.class, "isOpenQuestion", false, "IS_OPEN_QUESTION");
        public final static Property ChapterOrder = new Property(12, Integer.class, "chapterOrder", false, "CHAPTER_ORDER");
        public final static Property UserId = new Property(13, String.class, "userId", false, "USER_ID");
        public final static Property WatchStatus = new Property(14, Integer.class, "watchStatus", false, "WATCH_STATUS");
        public final static Property LastWatch = new Property(15, Integer.class, "lastWatch", false, "LAST_WATCH");
        public final static Property HasLooked = new Property(16, Integer.class, "hasLooked", false, "HAS_LOOKED");
    };


    /**
     * Builds the DAO without a session. The two-argument constructor below also passes a
     * DaoSession to AbstractDao.
     */
    public VideoChapterPartEntityDao(DaoConfig config) {
        super(config);
    }

    public VideoChapterPartEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY makes the column SQLite's rowid alias. An insert that leaves
        // the id unbound therefore gets a fresh id, which updateKeyAfterInsert copies back into
        // the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_CHAPTER_PART_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"START_DATE\" TEXT," + // 1: startDate
                "\"PART_ORDER\" INTEGER," + // 2: partOrder
                "\"VIDEO_CODE\" TEXT," + // 3: videoCode
                "\"REMARK\" TEXT," + // 4: remark
                "\"PART_NAME\" TEXT," + // 5: partName
                "\"CHAPTER_NAME\" TEXT," + // 6: chapterName
                "\"END_DATE\" TEXT," + // 7: endDate
                "\"COURSE_ID\" INTEGER," + // 8: courseId
                "\"TEACHER\" TEXT," + // 9: teacher
                "\"VIDEO_NAME\" TEXT," + // 10: videoName
                "\"IS_OPEN_QUESTION\" INTEGER," + // 11: isOpenQuestion
                "\"CHAPTER_ORDER\" INTEGER," + // 12: chapterOrder
                "\"USER_ID\" TEXT," + // 13: userId
                "\"WATCH_STATUS\" INTEGER," + // 14: watchStatus
                "\"LAST_WATCH\" INTEGER," + // 15: lastWatch
                "\"HAS_LOOKED\" INTEGER );"); // 16: hasLooked
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_CHAPTER_PART_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, VideoChapterPartEntity entity) {
        // Every parameter is reset to NULL first because a compiled statement can be reused across
        // entities. Null fields below are skipped rather than bound, so without this step they
        // would keep the previous entity's values.
        stmt.clearBindings();
 
        // Statement parameters count from 1 while column positions count from 0, so the column at
        // position n binds at n+1. For example, startDate at position 1 binds at parameter 2, and
        // hasLooked at 16 binds at 17.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(2, startDate);
        }
 
        Integer partOrder = entity.getPartOrder();
        if (partOrder != null) {
            // Integer values are widened to long for bindLong. SQLite stores them as INTEGER
            // either way.
            stmt.bindLong(3, partOrder);
        }
 
        String videoCode = entity.getVideoCode();
        if (videoCode != null) {
            stmt.bindString(4, videoCode);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(5, remark);
        }
 
        String partName = entity.getPartName();
        if (partName != null) {
            stmt.bindString(6, partName);
        }
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(7, chapterName);
        }
 
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(8, endDate);
        }
 
        Integer courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindLong(9, courseId);
        }
 
        String teacher = entity.getTeacher();
        if (teacher != null) {
            stmt.bindString(10, teacher);
        }
 
        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(11, videoName);
        }
 
        Integer isOpenQuestion = entity.getIsOpenQuestion();
        if (isOpenQuestion != null) {
            stmt.bindLong(12, isOpenQuestion);
        }
 
        Integer chapterOrder = entity.getChapterOrder();
        if (chapterOrder != null) {
            stmt.bindLong(13, chapterOrder);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(14, userId);
        }
 
        Integer watchStatus = entity.getWatchStatus();
        if (watchStatus != null) {
            stmt.bindLong(15, watchStatus);
        }
 
        Integer lastWatch = entity.getLastWatch();
        if (lastWatch != null) {
            stmt.bindLong(16, lastWatch);
        }
 
        Integer hasLooked = entity.getHasLooked();
        if (hasLooked != null) {
            // Parameter 17 is the last one and must match the seventeenth column in createTable. A
            // new column needs a new parameter number here.
            stmt.bindLong(17, hasLooked);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the slice that starts at offset. A NULL there yields null
        // instead of the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoChapterPartEntity readEntity(Cursor cursor, int offset) {
        // The arguments follow the constructor's order, which is the column order. offset lets the
        // entity's columns start later in a wider cursor: with offset 5, id is read from cursor
        // column 5 and hasLooked from column 21. Each NULL becomes null, not 0 or an empty string.
        VideoChapterPartEntity entity = new VideoChapterPartEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // startDate
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // partOrder
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // videoCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // remark
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // partName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // chapterName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // endDate
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // courseId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // teacher
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // videoName
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // isOpenQuestion
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // chapterOrder
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // userId
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // watchStatus
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // lastWatch
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16) // hasLooked
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoChapterPartEntity entity, int offset) {
        // Overwrites every field of the existing entity, setting null for NULL columns, so no
        // value from its earlier state survives the read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStartDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPartOrder(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setVideoCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRemark(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPartName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setChapterName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEndDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCourseId(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setTeacher(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVideoName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsOpenQuestion(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setChapterOrder(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setUserId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setWatchStatus(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setLastWatch(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setHasLooked(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(VideoChapterPartEntity entity, long rowId) {
        // rowId is the SQLite row id of the new row. Because "_id" is INTEGER PRIMARY KEY it
        // equals the stored key, so the entity gets the id it was saved under.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VideoChapterPartEntity entity) {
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
        // Returning true allows AbstractDao's update calls for this entity type.
        return true;
    }
    
}
