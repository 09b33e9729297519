/*
 * Maps GroupEntity objects to the IM_GROUP table, keyed by groupId, through the greenDAO base
 * class. Eight fields are primitives backed by NOT NULL columns and are always bound and read
 * without null checks. The six String fields are nullable and are bound only when set. Properties,
 * the CREATE TABLE clauses, the bind indexes and the cursor offsets share one column order. The
 * two-argument constructor keeps the session so attachEntity can give it to each attached entity.
 */
package com.zenvetia.core.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import com.zenvetia.core.greendao.imentity.GroupEntity;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "IM_GROUP".
*/
public class IMGroupDao extends AbstractDao<GroupEntity, Long> {

    public static final String TABLENAME = "IM_GROUP";

    /**
     * Properties of entity GroupEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 13 give each column's position; for example, CreatorImId is ordinal 3,
         * bound at index 4 and read at offset + 3. GroupId is the key and is supplied by the
         * caller rather than generated.
         */
        public final static Property GroupId = new Property(0, long.class, "groupId", true, "GROUP_ID");
        public final static Property GroupStatus = new Property(1, int.class, "groupStatus", false, "GROUP_STATUS");
        public final static Property HeaderImage = new Property(2, String.class, "headerImage", false, "HEADER_IMAGE");
        public final static Property CreatorImId = new Property(3, int.class, "creatorImId", false, "CREATOR_IM_ID");
        public final static Property GroupName = new Property(4, String.class, "groupName", false, "GROUP_NAME");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property GroupType = new Property(6, int.class, "groupType", false, "GROUP_TYPE");
        public final static Property CreateTime = new Property(7, String.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(8, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Remark = new Property(9, String.class, "remark", false, "REMARK");
        /**
         * IsBanned, OnlyShowTeacher, IsNotDisturb and IsDismissGroup are int properties, not
         * booleans, and are stored as given.
         */
        public final static Property IsBanned = new Property(10, int.class, "isBanned", false, "IS_BANNED");
        public final static Property OnlyShowTeacher = new Property(11, int.class, "onlyShowTeacher", false, "ONLY_SHOW_TEACHER");
        public final static Property IsNotDisturb = new Property(12, int.class, "isNotDisturb", false, "IS_NOT_DISTURB");
        public final static Property IsDismissGroup = new Property(13, int.class, "isDismissGroup", false, "IS_DISMISS_GROUP");
    };

    /**
     * Null when the one-argument constructor was used, in which case attachEntity passes null to
     * every entity.
     */
    private DaoSession daoSession;


    public IMGroupDao(DaoConfig config) {
        super(config);
    }

    public IMGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which fails with an SQL error if
        // IM_GROUP already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The NOT NULL columns are exactly the eight primitive fields, so this schema and the
        // unchecked reads in readEntity must change together.
        db.execSQL("CREATE TABLE " + constraint + "\"IM_GROUP\" (" + //
                "\"GROUP_ID\" INTEGER PRIMARY KEY NOT NULL," + // 0: groupId
                "\"GROUP_STATUS\" INTEGER NOT NULL," + // 1: groupStatus
                "\"HEADER_IMAGE\" TEXT," + // 2: headerImage
                "\"CREATOR_IM_ID\" INTEGER NOT NULL," + // 3: creatorImId
                "\"GROUP_NAME\" TEXT," + // 4: groupName
                "\"DESCRIPTION\" TEXT," + // 5: description
                "\"GROUP_TYPE\" INTEGER NOT NULL," + // 6: groupType
                "\"CREATE_TIME\" TEXT," + // 7: createTime
                "\"UPDATE_TIME\" TEXT," + // 8: updateTime
                "\"REMARK\" TEXT," + // 9: remark
                "\"IS_BANNED\" INTEGER NOT NULL," + // 10: isBanned
                "\"ONLY_SHOW_TEACHER\" INTEGER NOT NULL," + // 11: onlyShowTeacher
                "\"IS_NOT_DISTURB\" INTEGER NOT NULL," + // 12: isNotDisturb
                "\"IS_DISMISS_GROUP\" INTEGER NOT NULL );"); // 13: isDismissGroup
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, a missing table is a no-op rather than an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IM_GROUP\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GroupEntity entity) {
        // Clearing matters for the nullable text columns: a skipped bind would otherwise keep the
        // value from the previous GroupEntity bound to this reused statement.
        stmt.clearBindings();
        // groupId is always bound, so SQLite never picks the key and the insert uses whatever id
        // the entity holds.
        stmt.bindLong(1, entity.getGroupId());
        stmt.bindLong(2, entity.getGroupStatus());
 
        String headerImage = entity.getHeaderImage();
        if (headerImage != null) {
            stmt.bindString(3, headerImage);
        }
        // Primitive columns are bound between the nullable ones in strict column order, so
        // creatorImId goes at index 4, after headerImage at 3.
        stmt.bindLong(4, entity.getCreatorImId());
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(5, groupName);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
        stmt.bindLong(7, entity.getGroupType());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(8, createTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(9, updateTime);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(10, remark);
        }
        // The four int flags fill indexes 11 to 14, the last columns of the table.
        stmt.bindLong(11, entity.getIsBanned());
        stmt.bindLong(12, entity.getOnlyShowTeacher());
        stmt.bindLong(13, entity.getIsNotDisturb());
        stmt.bindLong(14, entity.getIsDismissGroup());
    }

    @Override
    protected void attachEntity(GroupEntity entity) {
        super.attachEntity(entity);
        // After the base attach step, the entity receives the session kept by the two-argument
        // constructor.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where the entity's columns begin in the cursor, and the key is column offset +
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GroupEntity readEntity(Cursor cursor, int offset) {
        // Primitive columns are read with getInt or getLong and no isNull check, relying on their
        // NOT NULL constraint. Only the text columns map NULL to null.
        GroupEntity entity = new GroupEntity( //
            cursor.getLong(offset + 0), // groupId
            cursor.getInt(offset + 1), // groupStatus
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // headerImage
            cursor.getInt(offset + 3), // creatorImId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // groupName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.getInt(offset + 6), // groupType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // createTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // updateTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // remark
            cursor.getInt(offset + 10), // isBanned
            cursor.getInt(offset + 11), // onlyShowTeacher
            cursor.getInt(offset + 12), // isNotDisturb
            cursor.getInt(offset + 13) // isDismissGroup
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupEntity entity, int offset) {
        // Refills an existing entity in place with the same layout, overwriting all fourteen
        // fields.
        entity.setGroupId(cursor.getLong(offset + 0));
        entity.setGroupStatus(cursor.getInt(offset + 1));
        entity.setHeaderImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreatorImId(cursor.getInt(offset + 3));
        entity.setGroupName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGroupType(cursor.getInt(offset + 6));
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRemark(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsBanned(cursor.getInt(offset + 10));
        entity.setOnlyShowTeacher(cursor.getInt(offset + 11));
        entity.setIsNotDisturb(cursor.getInt(offset + 12));
        entity.setIsDismissGroup(cursor.getInt(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GroupEntity entity, long rowId) {
        // groupId is bound explicitly into an INTEGER PRIMARY KEY column, so rowId equals it and
        // the entity's key is unchanged; for example, 301 stays 301.
        entity.setGroupId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GroupEntity entity) {
        // Returns null only for a null entity, and otherwise the groupId as a Long.
        if(entity != null) {
            return entity.getGroupId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true marks groups as updatable for the base class.
        return true;
    }
    
}
