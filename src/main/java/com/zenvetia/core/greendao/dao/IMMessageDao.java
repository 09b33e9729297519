/*
 * Maps MessageEntity objects to IM_MESSAGE rows and back for greenDAO's AbstractDao. The primary
 * key MESSAGE_ID is the seventh column rather than the first, so the key is read at offset + 6 and
 * bound at index 7, and every method that touches columns depends on that position. The key is a
 * primitive long that the entity supplies on every insert. The three text columns are nullable and
 * are written as NULL when their fields are null.
 */
package com.zenvetia.core.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import com.zenvetia.core.greendao.imentity.MessageEntity;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "IM_MESSAGE".
*/
public class IMMessageDao extends AbstractDao<MessageEntity, Long> {

    public static final String TABLENAME = "IM_MESSAGE";

    /**
     * Properties of entity MessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals follow the table's column order. Because FromImId comes first, the key
         * MessageId ends up at ordinal 6.
         */
        public final static Property FromImId = new Property(0, int.class, "fromImId", false, "FROM_IM_ID");
        public final static Property ToImId = new Property(1, int.class, "toImId", false, "TO_IM_ID");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property ContentType = new Property(3, int.class, "contentType", false, "CONTENT_TYPE");
        public final static Property SendStatus = new Property(4, int.class, "sendStatus", false, "SEND_STATUS");
        public final static Property MessageType = new Property(5, int.class, "messageType", false, "MESSAGE_TYPE");
        /**
         * The primary-key flag sits on this property rather than on ordinal 0. Its type is
         * primitive long, so the key is never null on an entity.
         */
        public final static Property MessageId = new Property(6, long.class, "messageId", true, "MESSAGE_ID");
        public final static Property LocalId = new Property(7, int.class, "localId", false, "LOCAL_ID");
        public final static Property MessageTime = new Property(8, String.class, "messageTime", false, "MESSAGE_TIME");
        public final static Property LocalPath = new Property(9, String.class, "localPath", false, "LOCAL_PATH");
    };


    public IMMessageDao(DaoConfig config) {
        super(config);
    }

    public IMMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals, the bind indices and the read
        // offsets. MESSAGE_ID, as INTEGER PRIMARY KEY, is SQLite's row id.
        db.execSQL("CREATE TABLE " + constraint + "\"IM_MESSAGE\" (" + //
                "\"FROM_IM_ID\" INTEGER NOT NULL," + // 0: fromImId
                "\"TO_IM_ID\" INTEGER NOT NULL," + // 1: toImId
                "\"CONTENT\" TEXT," + // 2: content
                "\"CONTENT_TYPE\" INTEGER NOT NULL," + // 3: contentType
                "\"SEND_STATUS\" INTEGER NOT NULL," + // 4: sendStatus
                "\"MESSAGE_TYPE\" INTEGER NOT NULL," + // 5: messageType
                "\"MESSAGE_ID\" INTEGER PRIMARY KEY NOT NULL," + // 6: messageId
                "\"LOCAL_ID\" INTEGER NOT NULL," + // 7: localId
                "\"MESSAGE_TIME\" TEXT," + // 8: messageTime
                "\"LOCAL_PATH\" TEXT );"); // 9: localPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IM_MESSAGE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MessageEntity entity) {
        // Without clearing, a null content, messageTime or localPath would leave the previous
        // entity's string bound in slot 3, 9 or 10.
        stmt.clearBindings();
        // The int fields are widened to long, and every NOT NULL column is bound unconditionally.
        stmt.bindLong(1, entity.getFromImId());
        stmt.bindLong(2, entity.getToImId());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        stmt.bindLong(4, entity.getContentType());
        stmt.bindLong(5, entity.getSendStatus());
        stmt.bindLong(6, entity.getMessageType());
        // The key goes into slot 7, which matches MESSAGE_ID's place as the seventh column.
        stmt.bindLong(7, entity.getMessageId());
        stmt.bindLong(8, entity.getLocalId());
 
        String messageTime = entity.getMessageTime();
        if (messageTime != null) {
            stmt.bindString(9, messageTime);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(10, localPath);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 6. For a row read from offset 0 that is cursor column 6, and with
        // offset 10 it would be column 16.
        return cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
    }    

    /** @inheritdoc */
    @Override
    public MessageEntity readEntity(Cursor cursor, int offset) {
        // Builds an entity from the ten columns starting at offset. content, messageTime and
        // localPath pass through isNull so that NULL becomes null; the rest are read directly.
        MessageEntity entity = new MessageEntity( //
            cursor.getInt(offset + 0), // fromImId
            cursor.getInt(offset + 1), // toImId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.getInt(offset + 3), // contentType
            cursor.getInt(offset + 4), // sendStatus
            cursor.getInt(offset + 5), // messageType
            cursor.getLong(offset + 6), // messageId
            cursor.getInt(offset + 7), // localId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // messageTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // localPath
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MessageEntity entity, int offset) {
        // Overwrites every field of an existing instance in place, key included, from the same ten
        // columns.
        entity.setFromImId(cursor.getInt(offset + 0));
        entity.setToImId(cursor.getInt(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContentType(cursor.getInt(offset + 3));
        entity.setSendStatus(cursor.getInt(offset + 4));
        entity.setMessageType(cursor.getInt(offset + 5));
        entity.setMessageId(cursor.getLong(offset + 6));
        entity.setLocalId(cursor.getInt(offset + 7));
        entity.setMessageTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLocalPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MessageEntity entity, long rowId) {
        // MESSAGE_ID is the row id, so rowId equals the messageId that bindValues bound. Writing
        // it back leaves the key unchanged.
        entity.setMessageId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MessageEntity entity) {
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
