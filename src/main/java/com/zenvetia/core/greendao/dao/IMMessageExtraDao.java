/*
 * Maps MessageExtraEntity objects to IM_MESSAGE_EXTRA rows and back for greenDAO's AbstractDao.
 * The key MESSAGE_ID is a primitive long in column 0 that the caller supplies on every insert, so
 * the table holds at most one row per messageId value. fileName, fileUrl and localPath are the
 * nullable text columns: they are bound only when non-null and read back through isNull. The
 * integer columns are always bound and read directly.
 */
package com.zenvetia.core.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import com.zenvetia.core.greendao.imentity.MessageExtraEntity;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "IM_MESSAGE_EXTRA".
*/
public class IMMessageExtraDao extends AbstractDao<MessageExtraEntity, Long> {

    public static final String TABLENAME = "IM_MESSAGE_EXTRA";

    /**
     * Properties of entity MessageExtraEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key. Because it is primitive long, it is never null on an entity.
         */
        public final static Property MessageId = new Property(0, long.class, "messageId", true, "MESSAGE_ID");
        public final static Property FileName = new Property(1, String.class, "fileName", false, "FILE_NAME");
        public final static Property FileType = new Property(2, int.class, "fileType", false, "FILE_TYPE");
        public final static Property FileStatus = new Property(3, int.class, "fileStatus", false, "FILE_STATUS");
        public final static Property FileSize = new Property(4, int.class, "fileSize", false, "FILE_SIZE");
        public final static Property FileUrl = new Property(5, String.class, "fileUrl", false, "FILE_URL");
        public final static Property LocalPath = new Property(6, String.class, "localPath", false, "LOCAL_PATH");
        /**
         * The ordinal is the cursor offset and the ordinal plus one is the bind slot. For example,
         * TeacherScore is read at offset + 7 and bound at slot 8.
         */
        public final static Property TeacherScore = new Property(7, int.class, "teacherScore", false, "TEACHER_SCORE");
    };


    public IMMessageExtraDao(DaoConfig config) {
        super(config);
    }

    public IMMessageExtraDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IF NOT EXISTS is added only when ifNotExists is true. MESSAGE_ID, as INTEGER PRIMARY
        // KEY, is the SQLite row id.
        db.execSQL("CREATE TABLE " + constraint + "\"IM_MESSAGE_EXTRA\" (" + //
                "\"MESSAGE_ID\" INTEGER PRIMARY KEY NOT NULL," + // 0: messageId
                "\"FILE_NAME\" TEXT," + // 1: fileName
                "\"FILE_TYPE\" INTEGER NOT NULL," + // 2: fileType
                "\"FILE_STATUS\" INTEGER NOT NULL," + // 3: fileStatus
                "\"FILE_SIZE\" INTEGER NOT NULL," + // 4: fileSize
                "\"FILE_URL\" TEXT," + // 5: fileUrl
                "\"LOCAL_PATH\" TEXT," + // 6: localPath
                "\"TEACHER_SCORE\" INTEGER NOT NULL );"); // 7: teacherScore
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IM_MESSAGE_EXTRA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MessageExtraEntity entity) {
        // Clearing ensures that slots 2, 6 and 7 are NULL whenever their strings are null, instead
        // of keeping the prior entity's values.
        stmt.clearBindings();
        // The key is always bound, so the stored row id is exactly the entity's messageId.
        stmt.bindLong(1, entity.getMessageId());
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(2, fileName);
        }
        stmt.bindLong(3, entity.getFileType());
        stmt.bindLong(4, entity.getFileStatus());
        // fileSize is an int, bound widened to long and read back with getInt, so its values range
        // up to Integer.MAX_VALUE (2147483647).
        stmt.bindLong(5, entity.getFileSize());
 
        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(6, fileUrl);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(7, localPath);
        }
        stmt.bindLong(8, entity.getTeacherScore());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at offset + 0; a NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MessageExtraEntity readEntity(Cursor cursor, int offset) {
        // Builds an entity from columns offset through offset + 7, checking only the three text
        // columns for NULL.
        MessageExtraEntity entity = new MessageExtraEntity( //
            cursor.getLong(offset + 0), // messageId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fileName
            cursor.getInt(offset + 2), // fileType
            cursor.getInt(offset + 3), // fileStatus
            cursor.getInt(offset + 4), // fileSize
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fileUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // localPath
            cursor.getInt(offset + 7) // teacherScore
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MessageExtraEntity entity, int offset) {
        // Overwrites every field of an existing instance in place, key included.
        entity.setMessageId(cursor.getLong(offset + 0));
        entity.setFileName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileType(cursor.getInt(offset + 2));
        entity.setFileStatus(cursor.getInt(offset + 3));
        entity.setFileSize(cursor.getInt(offset + 4));
        entity.setFileUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLocalPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTeacherScore(cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MessageExtraEntity entity, long rowId) {
        // Because MESSAGE_ID is the row id, rowId equals the messageId that was bound, and this
        // assignment keeps the same value.
        entity.setMessageId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MessageExtraEntity entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getMessageId();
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
