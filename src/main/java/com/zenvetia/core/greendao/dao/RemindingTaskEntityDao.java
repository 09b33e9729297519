/*
 * Maps RemindingTaskEntity objects to and from the REMINDING_TASK_ENTITY SQLite table through
 * greenDAO's AbstractDao, keyed by a nullable Long row id. Four places describe the same 19
 * columns in the same order: the Properties ordinals, the column list in createTable, the 1-based
 * bind slots in bindValues, and the 0-based cursor offsets in both readEntity methods. Adding or
 * moving a column means changing all four together, or values land in the wrong field. After an
 * insert, greenDAO passes the new row id to updateKeyAfterInsert, which writes it back into the
 * entity. Text columns may hold NULL; int and long fields go to NOT NULL INTEGER columns and are
 * always bound.
 */
package com.zenvetia.core.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The entity type is RemindingTaskEntity and the key type is Long, read from column 0 (_id).
 */
public class RemindingTaskEntityDao extends AbstractDao<RemindingTaskEntity, Long> {

    /**
     * The SQL in createTable and dropTable spells this table name out again instead of using the
     * constant, so a rename has to change all three.
     */
    public static final String TABLENAME = "REMINDING_TASK_ENTITY";

    /**
     * Properties of entity RemindingTaskEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name.
         * The ordinal equals the cursor offset used in readEntity and is one less than the bind
         * slot used in bindValues. Only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Properties with a primitive Java type (int or long) map to INTEGER NOT NULL columns,
         * while String properties map to nullable TEXT columns.
         */
        public final static Property TaskFinished = new Property(1, int.class, "taskFinished", false, "TASK_FINISHED");
        public final static Property QuizzesGroupId = new Property(2, String.class, "quizzesGroupId", false, "QUIZZES_GROUP_ID");
        public final static Property LiveProvider = new Property(3, String.class, "liveProvider", false, "LIVE_PROVIDER");
        public final static Property AttendClassTime = new Property(4, String.class, "attendClassTime", false, "ATTEND_CLASS_TIME");
        public final static Property ModuleId = new Property(5, int.class, "moduleId", false, "MODULE_ID");
        public final static Property CourseOnShowId = new Property(6, String.class, "courseOnShowId", false, "COURSE_ON_SHOW_ID");
        public final static Property CourseTeacherName = new Property(7, String.class, "courseTeacherName", false, "COURSE_TEACHER_NAME");
        public final static Property TaskType = new Property(8, String.class, "taskType", false, "TASK_TYPE");
        public final static Property CourseLiveStatus = new Property(9, int.class, "courseLiveStatus", false, "COURSE_LIVE_STATUS");
        public final static Property CourseId = new Property(10, int.class, "courseId", false, "COURSE_ID");
        /**
         * The end time and start time are stored as long values in INTEGER NOT NULL columns.
         */
        public final static Property CourseEndTime = new Property(11, long.class, "courseEndTime", false, "COURSE_END_TIME");
        public final static Property CourseStartTime = new Property(12, long.class, "courseStartTime", false, "COURSE_START_TIME");
        public final static Property IsTraining = new Property(13, int.class, "isTraining", false, "IS_TRAINING");
        public final static Property PlayWebcastId = new Property(14, String.class, "playWebcastId", false, "PLAY_WEBCAST_ID");
        public final static Property ProductionName = new Property(15, String.class, "productionName", false, "PRODUCTION_NAME");
        public final static Property AttendClassDate = new Property(16, String.class, "attendClassDate", false, "ATTEND_CLASS_DATE");
        public final static Property CourseName = new Property(17, String.class, "courseName", false, "COURSE_NAME");
        public final static Property TotalNumber = new Property(18, String.class, "totalNumber", false, "TOTAL_NUMBER");
    }


    public RemindingTaskEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * This variant also receives the DaoSession, which greenDAO hands to the base class.
     */
    public RemindingTaskEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set to true, the statement becomes CREATE TABLE IF NOT EXISTS, so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite assign _id values that are never reused, even after rows are
        // deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"REMINDING_TASK_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TASK_FINISHED\" INTEGER NOT NULL ," + // 1: taskFinished
                "\"QUIZZES_GROUP_ID\" TEXT," + // 2: quizzesGroupId
                "\"LIVE_PROVIDER\" TEXT," + // 3: liveProvider
                "\"ATTEND_CLASS_TIME\" TEXT," + // 4: attendClassTime
                "\"MODULE_ID\" INTEGER NOT NULL ," + // 5: moduleId
                "\"COURSE_ON_SHOW_ID\" TEXT," + // 6: courseOnShowId
                "\"COURSE_TEACHER_NAME\" TEXT," + // 7: courseTeacherName
                "\"TASK_TYPE\" TEXT," + // 8: taskType
                "\"COURSE_LIVE_STATUS\" INTEGER NOT NULL ," + // 9: courseLiveStatus
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 10: courseId
                "\"COURSE_END_TIME\" INTEGER NOT NULL ," + // 11: courseEndTime
                "\"COURSE_START_TIME\" INTEGER NOT NULL ," + // 12: courseStartTime
                "\"IS_TRAINING\" INTEGER NOT NULL ," + // 13: isTraining
                "\"PLAY_WEBCAST_ID\" TEXT," + // 14: playWebcastId
                "\"PRODUCTION_NAME\" TEXT," + // 15: productionName
                "\"ATTEND_CLASS_DATE\" TEXT," + // 16: attendClassDate
                "\"COURSE_NAME\" TEXT," + // 17: courseName
                "\"TOTAL_NUMBER\" TEXT);"); // 18: totalNumber
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists set to false, dropping a table that is not there raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REMINDING_TASK_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, RemindingTaskEntity entity) {
        // Clearing first matters because the statement may be reused between entities and null
        // fields are skipped below. For example, if the previous entity had a courseName and this
        // one has null, slot 18 would otherwise still hold the old text instead of NULL.
        stmt.clearBindings();

        // When the id is null, slot 1 stays NULL, so an insert lets SQLite choose the next _id.
        // When the id is non-null, that exact key is written.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound unconditionally; an int is widened to long for bindLong.
        stmt.bindLong(2, entity.getTaskFinished());

        // Each nullable String is bound only when it is non-null; otherwise its slot stays NULL
        // after clearBindings.
        String quizzesGroupId = entity.getQuizzesGroupId();
        if (quizzesGroupId != null) {
            stmt.bindString(3, quizzesGroupId);
        }

        String liveProvider = entity.getLiveProvider();
        if (liveProvider != null) {
            stmt.bindString(4, liveProvider);
        }

        String attendClassTime = entity.getAttendClassTime();
        if (attendClassTime != null) {
            stmt.bindString(5, attendClassTime);
        }
        stmt.bindLong(6, entity.getModuleId());

        String courseOnShowId = entity.getCourseOnShowId();
        if (courseOnShowId != null) {
            stmt.bindString(7, courseOnShowId);
        }

        String courseTeacherName = entity.getCourseTeacherName();
        if (courseTeacherName != null) {
            stmt.bindString(8, courseTeacherName);
        }

        String taskType = entity.getTaskType();
        if (taskType != null) {
            stmt.bindString(9, taskType);
        }
        // Slots 10 to 14 are all primitives, so they always receive a value.
        stmt.bindLong(10, entity.getCourseLiveStatus());
        stmt.bindLong(11, entity.getCourseId());
        stmt.bindLong(12, entity.getCourseEndTime());
        stmt.bindLong(13, entity.getCourseStartTime());
        stmt.bindLong(14, entity.getIsTraining());

        String playWebcastId = entity.getPlayWebcastId();
        if (playWebcastId != null) {
            stmt.bindString(15, playWebcastId);
        }

        String productionName = entity.getProductionName();
        if (productionName != null) {
            stmt.bindString(16, productionName);
        }

        String attendClassDate = entity.getAttendClassDate();
        if (attendClassDate != null) {
            stmt.bindString(17, attendClassDate);
        }

        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(18, courseName);
        }

        // Slot 19 is the last one and corresponds to ordinal 18, so the prepared statement must
        // have exactly 19 placeholders.
        String totalNumber = entity.getTotalNumber();
        if (totalNumber != null) {
            stmt.bindString(19, totalNumber);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is the index of this entity's first column within the cursor row, so the same
        // reader still works when those columns do not start at 0. A NULL _id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RemindingTaskEntity readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow column order. Nullable TEXT columns are checked with
        // isNull, while the NOT NULL integer columns are read directly with getInt or getLong.
        RemindingTaskEntity entity = new RemindingTaskEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // taskFinished
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // quizzesGroupId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // liveProvider
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // attendClassTime
                cursor.getInt(offset + 5), // moduleId
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // courseOnShowId
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // courseTeacherName
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // taskType
                cursor.getInt(offset + 9), // courseLiveStatus
                cursor.getInt(offset + 10), // courseId
                cursor.getLong(offset + 11), // courseEndTime
                cursor.getLong(offset + 12), // courseStartTime
                cursor.getInt(offset + 13), // isTraining
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // playWebcastId
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // productionName
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // attendClassDate
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // courseName
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // totalNumber
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RemindingTaskEntity entity, int offset) {
        // This overload refills an existing instance in place instead of allocating a new one.
        // Every field is overwritten, including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskFinished(cursor.getInt(offset + 1));
        entity.setQuizzesGroupId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLiveProvider(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAttendClassTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setModuleId(cursor.getInt(offset + 5));
        entity.setCourseOnShowId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCourseTeacherName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTaskType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCourseLiveStatus(cursor.getInt(offset + 9));
        entity.setCourseId(cursor.getInt(offset + 10));
        entity.setCourseEndTime(cursor.getLong(offset + 11));
        entity.setCourseStartTime(cursor.getLong(offset + 12));
        entity.setIsTraining(cursor.getInt(offset + 13));
        entity.setPlayWebcastId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setProductionName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAttendClassDate(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCourseName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTotalNumber(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RemindingTaskEntity entity, long rowId) {
        // The rowId that SQLite returns for the insert is stored as the entity's id, so later
        // updates and deletes locate the same row. It is also returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RemindingTaskEntity entity) {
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
        // Returning true lets greenDAO update existing rows of this table by key.
        return true;
    }
    

}
