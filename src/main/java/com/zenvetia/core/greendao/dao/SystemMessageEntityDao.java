/*
 * Maps SystemMessageEntity objects to rows of the SYSTEM_MESSAGE_ENTITY SQLite table through the
 * hooks that greenDAO's AbstractDao calls when it inserts, loads, refreshes and keys entities. The
 * column order is fixed in four places that must agree: the Properties ordinals, the CREATE TABLE
 * column list, the bind parameters and the cursor reads. A property of ordinal n is bound at
 * parameter n + 1 and read at cursor column offset + n. createTable has to run on a database
 * before any insert or query goes through this DAO, and dropTable removes the table together with
 * its rows.
 */
package com.zenvetia.core.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SYSTEM_MESSAGE_ENTITY".
*/
public class SystemMessageEntityDao extends AbstractDao<SystemMessageEntity, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable, because both build their SQL
     * from their own literal rather than from this constant.
     */
    public static final String TABLENAME = "SYSTEM_MESSAGE_ENTITY";

    /**
     * Properties of entity SystemMessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Primary key column _id is typed Long so that an unsaved entity can carry null and let
         * SQLite assign the row id. Each Property takes the ordinal, Java type, property name,
         * primary-key flag and column name, in that order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * This is the only non-key property mapped to a primitive. It is therefore declared NOT
         * NULL and is always bound and read without a null check, while every other property here
         * is a nullable wrapper or a String.
         */
        public final static Property MessageId = new Property(1, int.class, "messageId", false, "MESSAGE_ID");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property PostMasterId = new Property(3, Integer.class, "postMasterId", false, "POST_MASTER_ID");
        public final static Property ModifyTime = new Property(4, String.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property PostReplyId = new Property(5, Integer.class, "postReplyId", false, "POST_REPLY_ID");
        public final static Property PostSlaveId = new Property(6, Integer.class, "postSlaveId", false, "POST_SLAVE_ID");
        public final static Property MessageType = new Property(7, String.class, "messageType", false, "MESSAGE_TYPE");
        public final static Property LinkUrl = new Property(8, String.class, "linkUrl", false, "LINK_URL");
        public final static Property Title = new Property(9, String.class, "title", false, "TITLE");
        public final static Property RelId = new Property(10, Integer.class, "relId", false, "REL_ID");
    };


    public SystemMessageEntityDao(DaoConfig config) {
        super(config);
    }

    public SystemMessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // on a database that already has the table does nothing. When it is false, execSQL throws
        // on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SYSTEM_MESSAGE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"MESSAGE_ID\" INTEGER NOT NULL," + // 1: messageId
                "\"CONTENT\" TEXT," + // 2: content
                "\"POST_MASTER_ID\" INTEGER," + // 3: postMasterId
                "\"MODIFY_TIME\" TEXT," + // 4: modifyTime
                "\"POST_REPLY_ID\" INTEGER," + // 5: postReplyId
                "\"POST_SLAVE_ID\" INTEGER," + // 6: postSlaveId
                "\"MESSAGE_TYPE\" TEXT," + // 7: messageType
                "\"LINK_URL\" TEXT," + // 8: linkUrl
                "\"TITLE\" TEXT," + // 9: title
                "\"REL_ID\" INTEGER );"); // 10: relId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is false, dropping a table that is not there makes execSQL throw; when it
        // is true, the call is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYSTEM_MESSAGE_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SystemMessageEntity entity) {
        // The statement is reused across inserts, and nullable fields are bound only when
        // non-null. Without clearing, a null field would keep the previous entity's value; after
        // clearing, every unbound parameter goes in as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite picks the INTEGER PRIMARY KEY value
        // itself, and updateKeyAfterInsert then copies that row id back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound unconditionally because messageId is a primitive int and its column is NOT NULL.
        stmt.bindLong(2, entity.getMessageId());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        Integer postMasterId = entity.getPostMasterId();
        if (postMasterId != null) {
            // Integer values are widened and bound as long. For example, postMasterId 42 is stored
            // as INTEGER 42 at parameter 4, which is ordinal 3 plus one.
            stmt.bindLong(4, postMasterId);
        }
 
        String modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindString(5, modifyTime);
        }
 
        Integer postReplyId = entity.getPostReplyId();
        if (postReplyId != null) {
            stmt.bindLong(6, postReplyId);
        }
 
        Integer postSlaveId = entity.getPostSlaveId();
        if (postSlaveId != null) {
            stmt.bindLong(7, postSlaveId);
        }
 
        String messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindString(8, messageType);
        }
 
        String linkUrl = entity.getLinkUrl();
        if (linkUrl != null) {
            stmt.bindString(9, linkUrl);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(10, title);
        }
 
        Integer relId = entity.getRelId();
        if (relId != null) {
            stmt.bindLong(11, relId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 is _id. The offset lets the key be read from a row in which this
        // entity's columns do not start at column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SystemMessageEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the SystemMessageEntity constructor order, which matches the column
        // order. Each nullable column is tested with isNull first because getInt and getLong
        // cannot return null. MESSAGE_ID is NOT NULL, so it is read directly.
        SystemMessageEntity entity = new SystemMessageEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // messageId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // postMasterId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // modifyTime
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // postReplyId
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // postSlaveId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // messageType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // linkUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // title
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // relId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SystemMessageEntity entity, int offset) {
        // Fills an existing entity using the same column mapping as the constructor form above, so
        // both methods must change together when a column is added.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessageId(cursor.getInt(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPostMasterId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setModifyTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPostReplyId(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setPostSlaveId(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setMessageType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLinkUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTitle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRelId(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SystemMessageEntity entity, long rowId) {
        // Stores the SQLite row id in the entity so that later updates and deletes, which key
        // through getKey, reach the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SystemMessageEntity entity) {
        // Returns null both for a null entity and for an entity whose id was never set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO treat the entity as mutable and fill it in place through
        // the three-argument readEntity when it reloads the entity.
        return true;
    }
    
}
