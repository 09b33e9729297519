/*
 * Maps GroupMemberEntity objects to rows of the IM_GROUP_MEMBER SQLite table and back for
 * greenDAO's AbstractDao, which calls these overrides during inserts, loads and refreshes.
 * createTable and dropTable manage the table itself, bindValues writes an entity into a prepared
 * statement in column order, and the two readEntity methods read a cursor row starting at a given
 * column offset. The key is a nullable Long in the _id column, so a member can be inserted without
 * an id and then receives the row id SQLite assigns, through updateKeyAfterInsert. The Properties
 * ordinals, the CREATE TABLE order, the bind indices and the cursor offsets all share one column
 * numbering, so they must change together.
 */
package com.zenvetia.core.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import com.zenvetia.core.greendao.imentity.GroupMemberEntity;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "IM_GROUP_MEMBER".
*/
public class IMGroupMemberDao extends AbstractDao<GroupMemberEntity, Long> {

    public static final String TABLENAME = "IM_GROUP_MEMBER";

    /**
     * Properties of entity GroupMemberEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 carries the primary-key flag, and its type is the boxed Long, so an unsaved
         * entity can hold a null id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserImId = new Property(1, long.class, "userImId", false, "USER_IM_ID");
        public final static Property GroupId = new Property(2, int.class, "groupId", false, "GROUP_ID");
        public final static Property UserGroupNickName = new Property(3, String.class, "userGroupNickName", false, "USER_GROUP_NICK_NAME");
        public final static Property IsOnline = new Property(4, int.class, "isOnline", false, "IS_ONLINE");
        public final static Property IsBaned = new Property(5, int.class, "isBaned", false, "IS_BANED");
        public final static Property IsGroupManager = new Property(6, int.class, "isGroupManager", false, "IS_GROUP_MANAGER");
        /**
         * Each ordinal is the column's cursor offset, and its bind index is the ordinal plus one.
         * For example, GroupRole has ordinal 7, is read at offset + 7 and is bound at index 8.
         */
        public final static Property GroupRole = new Property(7, int.class, "groupRole", false, "GROUP_ROLE");
    };


    public IMGroupMemberDao(DaoConfig config) {
        super(config);
    }

    public IMGroupMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does not throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is INTEGER PRIMARY KEY and so serves as SQLite's row id. Leaving it NULL on insert
        // makes SQLite choose the next id.
        db.execSQL("CREATE TABLE " + constraint + "\"IM_GROUP_MEMBER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"USER_IM_ID\" INTEGER NOT NULL," + // 1: userImId
                "\"GROUP_ID\" INTEGER NOT NULL," + // 2: groupId
                "\"USER_GROUP_NICK_NAME\" TEXT," + // 3: userGroupNickName
                "\"IS_ONLINE\" INTEGER NOT NULL," + // 4: isOnline
                "\"IS_BANED\" INTEGER NOT NULL," + // 5: isBaned
                "\"IS_GROUP_MANAGER\" INTEGER NOT NULL," + // 6: isGroupManager
                "\"GROUP_ROLE\" INTEGER NOT NULL );"); // 7: groupRole
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IM_GROUP_MEMBER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GroupMemberEntity entity) {
        // Slots 1 and 4 are bound only for non-null values, so clearing first sends NULL for them
        // instead of the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, and the insert then gets a newly assigned row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The int getters are widened to long for bindLong. Every NOT NULL column is bound
        // unconditionally.
        stmt.bindLong(2, entity.getUserImId());
        stmt.bindLong(3, entity.getGroupId());
 
        String userGroupNickName = entity.getUserGroupNickName();
        // A null nickname is stored as SQL NULL. Apart from the id, it is the only nullable
        // column.
        if (userGroupNickName != null) {
            stmt.bindString(4, userGroupNickName);
        }
        stmt.bindLong(5, entity.getIsOnline());
        stmt.bindLong(6, entity.getIsBaned());
        stmt.bindLong(7, entity.getIsGroupManager());
        stmt.bindLong(8, entity.getGroupRole());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives null here rather than the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GroupMemberEntity readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 7. The nullable id and nickname pass through
        // isNull so that NULL becomes null, while the NOT NULL integer columns are read directly.
        GroupMemberEntity entity = new GroupMemberEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // userImId
            cursor.getInt(offset + 2), // groupId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userGroupNickName
            cursor.getInt(offset + 4), // isOnline
            cursor.getInt(offset + 5), // isBaned
            cursor.getInt(offset + 6), // isGroupManager
            cursor.getInt(offset + 7) // groupRole
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupMemberEntity entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same column order as
        // the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserImId(cursor.getLong(offset + 1));
        entity.setGroupId(cursor.getInt(offset + 2));
        entity.setUserGroupNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsOnline(cursor.getInt(offset + 4));
        entity.setIsBaned(cursor.getInt(offset + 5));
        entity.setIsGroupManager(cursor.getInt(offset + 6));
        entity.setGroupRole(cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GroupMemberEntity entity, long rowId) {
        // Writes the row id SQLite reported for the insert into the entity. Because _id is the row
        // id, this is the member's new primary key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GroupMemberEntity entity) {
        // A null entity gives a null key instead of throwing.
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

    /** An ArrayList also when no row matches (greenDAO gives its immutable empty list), as the member pages cast it. */
    @Override
    protected List<GroupMemberEntity> loadAllFromCursor(Cursor cursor) {
        // The copy is shallow: the new list holds the same entity instances the base loader built.
        return new ArrayList<>(super.loadAllFromCursor(cursor));
    }
    
}
