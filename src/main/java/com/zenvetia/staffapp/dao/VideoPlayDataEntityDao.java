/*
 * Maps VideoPlayDataEntity to the VIDEO_PLAY_DATA_ENTITY SQLite table through greenDAO's
 * AbstractDao, keyed by the Long id. createTable and dropTable manage the schema. bindValues turns
 * an entity into statement parameters 1 to 13, and readRow and the two readEntity methods turn a
 * cursor row back into an entity, all in the column order that Properties lists by ordinal. After
 * an insert, updateKeyAfterInsert writes the new row id into the entity so that later updates and
 * deletes find the row. Any column change must be made in the schema string, both binding and
 * reading paths, and Properties together.
 */
package com.zenvetia.staffapp.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class VideoPlayDataEntityDao extends AbstractDao<VideoPlayDataEntity, Long> {
    /**
     * createTable and dropTable spell the table name out literally instead of using this constant,
     * so renaming the table means changing all three.
     */
    public static final String TABLENAME = "VIDEO_PLAY_DATA_ENTITY";

    public VideoPlayDataEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** 创建VideoPlayDataEntity数据表
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing with an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Binding NULL to the INTEGER PRIMARY KEY AUTOINCREMENT column makes SQLite assign an id
        // larger than any it has used for this table before.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_PLAY_DATA_ENTITY\" (" +//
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

    /** 根据ifExists是否存在删除VideoPlayDataEntity表
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false and no such table, execSQL fails with an SQL exception.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_PLAY_DATA_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, VideoPlayDataEntity entity) {
        // Resets every parameter to NULL first. A field skipped below because it is null is then
        // written as NULL, rather than keeping a value bound for an earlier entity on the same
        // statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // When id is null, parameter 1 stays NULL and SQLite generates the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }
 
        // The getters for playPosition, period, playTotalTime, watchTime and totalTime never
        // return null, so these five checks always pass and unset values are stored as 0.
        Integer playPosition = entity.getPlayPosition();
        if (playPosition != null) {
            // The Integer is widened to long for bindLong, and the INTEGER column holds either
            // width.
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
 
        // String getters return null unchanged, so an unset text column stays NULL, unlike the
        // numeric ones.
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
            // Parameter 13 is column 12 (IS_TRAINING): statement parameters start at 1, while
            // cursor offsets and Property ordinals start at 0.
            stmt.bindString(13, isTraining);
        }
    }

    @Override
    protected Long updateKeyAfterInsert(VideoPlayDataEntity entity, long rowId) {
        // Copies the new row id into the entity. For example, an insert that yields row 42 leaves
        // getId() returning 42, which later updates and deletes use as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of the _id column, and the other columns follow at offset+1
        // through offset+12, so a query with extra leading columns only needs a larger offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    

    @Override
    protected boolean isEntityUpdateable() {
        // Reports that the entity's fields may be set after construction, as updateKeyAfterInsert
        // and the in-place readEntity both do.
        return true;
    }
    
    @Override
    public Long getKey(VideoPlayDataEntity entity) {
        // Returns null for a null entity instead of throwing, and also for an entity whose id has
        // not been set yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public VideoPlayDataEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity through readRow; the overload below fills an existing instance
        // instead.
        return readRow(cursor, offset);
    }

    public VideoPlayDataEntity readRow(Cursor cursor, int offset) {
        // Each column is tested with isNull first, because getInt and getLong return primitives
        // and cannot report NULL. A NULL column therefore stays null in the field, though the
        // numeric getters still report 0.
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
     
    @Override
    public void readEntity(Cursor cursor, VideoPlayDataEntity entity, int offset) {
        // Overwrites every field, id included, so an instance reused for another row keeps no
        // values from the previous one.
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

    /**
     * Each ordinal equals the cursor offset and column index used above, and each column name must
     * match the createTable string. The fourth argument marks only id as the primary key.
     */
    public static class Properties {
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property courseIdProperty = new Property(1, String.class, "courseId", false, "COURSE_ID");
        public final static Property playPositionProperty = new Property(2, Integer.class, "playPosition", false, "PLAY_POSITION");
        public final static Property periodProperty = new Property(3, Integer.class, "period", false, "PERIOD");
        public final static Property playTotalTimeProperty = new Property(4, Integer.class, "playTotalTime", false, "PLAY_TOTAL_TIME");
        public final static Property watchTimeProperty = new Property(5, Long.class, "watchTime", false, "WATCH_TIME");
        public final static Property totalTimeProperty = new Property(6, Integer.class, "totalTime", false, "TOTAL_TIME");
        public final static Property courseNameProperty = new Property(7, String.class, "courseName", false, "COURSE_NAME");
        public final static Property subjectsNameProperty = new Property(8, String.class, "subjectsName", false, "SUBJECTS_NAME");
        public final static Property teacherUnitIdProperty = new Property(9, String.class, "teacherUnitId", false, "TEACHER_UNIT_ID");
        public final static Property quizzesGroupIdProperty = new Property(10, String.class, "quizzesGroupId", false, "QUIZZES_GROUP_ID");
        public final static Property liveProviderProperty = new Property(11, String.class, "liveProvider", false, "LIVE_PROVIDER");
        public final static Property isTrainingProperty = new Property(12, String.class, "isTraining", false, "IS_TRAINING");
    };



}
