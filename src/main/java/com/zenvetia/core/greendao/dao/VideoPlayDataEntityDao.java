/*
 * Maps rows of the VIDEO_PLAY_DATA_ENTITY SQLite table to VideoPlayDataEntity objects and back for
 * greenDAO's AbstractDao. The thirteen columns keep one fixed order in four places: the Properties
 * ordinals, the CREATE TABLE statement, the 1-based bind indices in bindValues and the cursor
 * offsets in both readEntity methods. On insert, bindValues fills a reused statement and
 * updateKeyAfterInsert writes the new row id back into the entity. On load, readKey and readEntity
 * read the columns starting at a given cursor offset.
 */
package com.zenvetia.core.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "VIDEO_PLAY_DATA_ENTITY".
*/
public class VideoPlayDataEntityDao extends AbstractDao<VideoPlayDataEntity, Long> {

    /**
     * Must match the quoted table name written out literally in createTable and dropTable;
     * renaming it here alone leaves the SQL pointing at the old table.
     */
    public static final String TABLENAME = "VIDEO_PLAY_DATA_ENTITY";

    /**
     * Properties of entity VideoPlayDataEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's position in a select, which readEntity uses as its
         * offset; true marks the primary key, stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CourseId = new Property(1, String.class, "courseId", false, "COURSE_ID");
        public final static Property PlayPosition = new Property(2, Integer.class, "playPosition", false, "PLAY_POSITION");
        public final static Property Period = new Property(3, Integer.class, "period", false, "PERIOD");
        public final static Property PlayTotalTime = new Property(4, Integer.class, "playTotalTime", false, "PLAY_TOTAL_TIME");
        /**
         * WatchTime is the only Long besides Id, so it is read with getLong; the other numeric
         * columns are Integer and are read with getInt.
         */
        public final static Property WatchTime = new Property(5, Long.class, "watchTime", false, "WATCH_TIME");
        public final static Property TotalTime = new Property(6, Integer.class, "totalTime", false, "TOTAL_TIME");
        public final static Property CourseName = new Property(7, String.class, "courseName", false, "COURSE_NAME");
        public final static Property SubjectsName = new Property(8, String.class, "subjectsName", false, "SUBJECTS_NAME");
        public final static Property TeacherUnitId = new Property(9, String.class, "teacherUnitId", false, "TEACHER_UNIT_ID");
        public final static Property QuizzesGroupId = new Property(10, String.class, "quizzesGroupId", false, "QUIZZES_GROUP_ID");
        public final static Property LiveProvider = new Property(11, String.class, "liveProvider", false, "LIVE_PROVIDER");
        public final static Property IsTraining = new Property(12, String.class, "isTraining", false, "IS_TRAINING");
    };


    /**
     * Builds the DAO without a session.
     */
    public VideoPlayDataEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument constructor, but also passes the owning DaoSession to the base
     * class.
     */
    public VideoPlayDataEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this against a database that already has the table does
        // nothing; with false, SQLite raises an error if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here has to match the Properties ordinals, bindValues and readEntity; a
        // new column needs all four changed together, plus the entity's constructor.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_PLAY_DATA_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COURSE_ID\" TEXT," + // 1: courseId
                "\"PLAY_POSITION\" INTEGER," + // 2: playPosition
                "\"PERIOD\" INTEGER," + // 3: period
                "\"PLAY_TOTAL_TIME\" INTEGER," + // 4: playTotalTime
                "\"WATCH_TIME\" INTEGER," + // 5: watchTime
                "\"TOTAL_TIME\" INTEGER," + // 6: totalTime
                "\"COURSE_NAME\" TEXT," + // 7: courseName
                "\"SUBJECTS_NAME\" TEXT," + // 8: subjectsName
                "\"TEACHER_UNIT_ID\" TEXT," + // 9: teacherUnitId
                "\"QUIZZES_GROUP_ID\" TEXT," + // 10: quizzesGroupId
                "\"LIVE_PROVIDER\" TEXT," + // 11: liveProvider
                "\"IS_TRAINING\" TEXT);"); // 12: isTraining
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes SQLite throw instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_PLAY_DATA_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, VideoPlayDataEntity entity) {
        // The statement is reused across entities; clearing resets every parameter to NULL, so a
        // null field below stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // Each bind index is the property ordinal plus one, because SQLite parameters start at 1:
        // id ordinal 0 goes to 1, isTraining ordinal 12 goes to 13.
        Long id = entity.getId();
        // A null id leaves _id unbound (NULL), so the AUTOINCREMENT key makes SQLite assign the
        // next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }
 
        Integer playPosition = entity.getPlayPosition();
        if (playPosition != null) {
            // The Integer is widened to long, because SQLite binds every integer as a 64-bit
            // value.
            stmt.bindLong(3, playPosition);
        }
 
        Integer period = entity.getPeriod();
        if (period != null) {
            stmt.bindLong(4, period);
        }
 
        Integer playTotalTime = entity.getPlayTotalTime();
        if (playTotalTime != null) {
            stmt.bindLong(5, playTotalTime);
        }
 
        Long watchTime = entity.getWatchTime();
        if (watchTime != null) {
            stmt.bindLong(6, watchTime);
        }
 
        Integer totalTime = entity.getTotalTime();
        if (totalTime != null) {
            stmt.bindLong(7, totalTime);
        }
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(8, courseName);
        }
 
        String subjectsName = entity.getSubjectsName();
        if (subjectsName != null) {
            stmt.bindString(9, subjectsName);
        }
 
        String teacherUnitId = entity.getTeacherUnitId();
        if (teacherUnitId != null) {
            stmt.bindString(10, teacherUnitId);
        }
 
        String quizzesGroupId = entity.getQuizzesGroupId();
        if (quizzesGroupId != null) {
            stmt.bindString(11, quizzesGroupId);
        }
 
        String liveProvider = entity.getLiveProvider();
        if (liveProvider != null) {
            stmt.bindString(12, liveProvider);
        }
 
        String isTraining = entity.getIsTraining();
        if (isTraining != null) {
            stmt.bindString(13, isTraining);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key at the first column of the entity's block; a NULL there gives null
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoPlayDataEntity readEntity(Cursor cursor, int offset) {
        // Offset lets the entity's columns start anywhere in a wider row, e.g. with offset 5, id
        // is read from column 5 and isTraining from column 17; constructor arguments follow column
        // order.
        VideoPlayDataEntity entity = new VideoPlayDataEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // courseId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // playPosition
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // period
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // playTotalTime
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // watchTime
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // totalTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // courseName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // subjectsName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // teacherUnitId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // quizzesGroupId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // liveProvider
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // isTraining
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoPlayDataEntity entity, int offset) {
        // Refreshes an existing instance in place, overwriting every field, including with null
        // where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPlayPosition(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPeriod(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setPlayTotalTime(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setWatchTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setTotalTime(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCourseName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSubjectsName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTeacherUnitId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setQuizzesGroupId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLiveProvider(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsTraining(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(VideoPlayDataEntity entity, long rowId) {
        // rowId is the id SQLite gave the inserted row; storing it makes the in-memory entity
        // match its row, and it is returned as the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VideoPlayDataEntity entity) {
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
        // Returning true marks these entities as updatable in the base class.
        return true;
    }
    
}
