/*
 * Maps RemindingTaskEntity onto the REMINDING_TASK_ENTITY SQLite table through greenDAO's
 * AbstractDao, which calls these hooks during inserts, updates and loads. Properties fixes each
 * field's ordinal and column name. The ordinal is also the column's position in the CREATE TABLE
 * statement and its cursor position relative to offset. Bind indices in bindValues are the ordinal
 * plus one, so all four places must change together when a column is added or moved. An insert
 * with a null id lets SQLite assign the key, which updateKeyAfterInsert copies back into the
 * entity. The attachments list has no column and is never read or written here.
 */
package com.zenvetia.staffapp.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Uses Long as the key type, matching the _id column and the entity's boxed id.
 */
public class RemindingTaskEntityDao extends AbstractDao<RemindingTaskEntity, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "REMINDING_TASK_ENTITY";

    /**
     * Properties of entity RemindingTaskEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only id is flagged as primary key (fourth argument true), and it maps to the column _id
         * rather than ID.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Example: taskFinished has ordinal 1, so it is read at cursor offset+1 and bound at
         * statement index 2.
         */
        public final static Property taskFinished = new Property(1, int.class, "taskFinished", false, "TASK_FINISHED");
        public final static Property quizzesGroupId = new Property(2, String.class, "quizzesGroupId", false, "QUIZZES_GROUP_ID");
        public final static Property liveProvider = new Property(3, String.class, "liveProvider", false, "LIVE_PROVIDER");
        public final static Property attendClassTime = new Property(4, String.class, "attendClassTime", false, "ATTEND_CLASS_TIME");
        public final static Property moduleId = new Property(5, int.class, "moduleId", false, "MODULE_ID");
        public final static Property courseOnShowId = new Property(6, String.class, "courseOnShowId", false, "COURSE_ON_SHOW_ID");
        public final static Property courseTeacherName = new Property(7, String.class, "courseTeacherName", false, "COURSE_TEACHER_NAME");
        public final static Property taskType = new Property(8, String.class, "taskType", false, "TASK_TYPE");
        public final static Property courseLiveStatus = new Property(9, int.class, "courseLiveStatus", false, "COURSE_LIVE_STATUS");
        public final static Property courseId = new Property(10, int.class, "courseId", false, "COURSE_ID");
        public final static Property courseEndTime = new Property(11, long.class, "courseEndTime", false, "COURSE_END_TIME");
        public final static Property courseStartTime = new Property(12, long.class, "courseStartTime", false, "COURSE_START_TIME");
        public final static Property isTraining = new Property(13, int.class, "isTraining", false, "IS_TRAINING");
        public final static Property playWebcastId = new Property(14, String.class, "playWebcastId", false, "PLAY_WEBCAST_ID");
        public final static Property productionName = new Property(15, String.class, "productionName", false, "PRODUCTION_NAME");
        public final static Property attendClassDate = new Property(16, String.class, "attendClassDate", false, "ATTEND_CLASS_DATE");
        public final static Property courseName = new Property(17, String.class, "courseName", false, "COURSE_NAME");
        public final static Property totalNumber = new Property(18, String.class, "totalNumber", false, "TOTAL_NUMBER");
    }


    /**
     * Hands the configuration and session straight to AbstractDao; this class adds no state of its
     * own.
     */
    public RemindingTaskEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing schema succeeds; with false a second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here defines the ordinals in Properties. Primitive fields get NOT NULL
        // INTEGER columns and String fields get nullable TEXT. AUTOINCREMENT keeps SQLite from
        // reusing ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"REMINDING_TASK_ENTITY\" (" + //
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
        // With ifExists true, dropping a table that is not there does nothing instead of raising
        // an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REMINDING_TASK_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RemindingTaskEntity entity) {
        // The statement is reused, and null fields below are simply skipped, so bindings must be
        // cleared first; otherwise a skipped index would keep the previous entity's value instead
        // of binding NULL.
        stmt.clearBindings();
 
        // A null id leaves index 1 as NULL, so SQLite assigns a new row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound unconditionally, matching their NOT NULL columns; int values
        // widen to long for bindLong.
        stmt.bindLong(2, entity.getTaskFinished());
 
        // Each String is bound only when non-null; otherwise its index stays NULL after
        // clearBindings.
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
        // Bind indices 10 to 14 are the Properties ordinals 9 to 13 plus one, since SQLite bind
        // parameters start at 1.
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
 
        String totalNumber = entity.getTotalNumber();
        if (totalNumber != null) {
            stmt.bindString(19, totalNumber);
        }
    }

    /** @inheritdoc */
    @Override    
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's block, at offset+0; a NULL there maps
        // to null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RemindingTaskEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing each column to the full constructor in Properties order.
        // offset is where this table's 19 columns start in the cursor; for example, with offset 5,
        // courseName is read from column 22. NOT NULL columns are read directly, while nullable
        // TEXT columns go through isNull first.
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
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RemindingTaskEntity entity, int offset) {
        // Refills an existing instance in place, column for column like the constructor path;
        // attachments is not touched, so it keeps whatever list the instance already had.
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
        // Copies the row id SQLite assigned back into the entity, so later updates and deletes by
        // key reach the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RemindingTaskEntity entity) {
        // Returns null for a null entity instead of throwing; an entity that was never inserted
        // also yields null here.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that this entity type can be updated rather than being
        // read-only.
        return true;
    }
    
}
