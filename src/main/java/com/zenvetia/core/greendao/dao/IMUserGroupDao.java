/*
 * Maps UserGroupEntity objects to rows of a two-column table that pairs a user IM id with a group
 * id, using greenDAO's AbstractDao. The Properties ordinals, the column order in createTable, the
 * bind indices in bindValues and the cursor offsets in readEntity all follow one order (userImId,
 * then groupId), so a column added to one must be added to all of them. The table has no primary
 * key, so the key type is Void and the key methods return null. The one custom query lists the
 * rows of a group; it is built once and reused by later calls.
 */
package com.zenvetia.core.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import com.zenvetia.core.greendao.imentity.UserGroupEntity;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "IM_USER_GROUP".
*/
public class IMUserGroupDao extends AbstractDao<UserGroupEntity, Void> {

    public static final String TABLENAME = "IM_USER_GROUP";

    /**
     * Properties of entity UserGroupEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 must match the first column in createTable and cursor offset + 0; false means
         * this is not a primary key.
         */
        public final static Property UserImId = new Property(0, long.class, "userImId", false, "USER_IM_ID");
        public final static Property GroupId = new Property(1, long.class, "groupId", false, "GROUP_ID");
    };

    /**
     * Set only by the two-argument constructor and handed to each entity in attachEntity; with the
     * one-argument constructor it stays null.
     */
    private DaoSession daoSession;


    public IMUserGroupDao(DaoConfig config) {
        super(config);
    }

    public IMUserGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Neither column is unique, so the same (userImId, groupId) pair can be stored more than
        // once.
        db.execSQL("CREATE TABLE " + constraint + "\"IM_USER_GROUP\" (" + //
                "\"USER_IM_ID\" INTEGER NOT NULL," + // 0: userImId
                "\"GROUP_ID\" INTEGER NOT NULL );"); // 1: groupId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IM_USER_GROUP\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserGroupEntity entity) {
        // Bind indices start at 1, one above the property ordinal: userImId goes to 1 and groupId
        // to 2.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserImId());
        stmt.bindLong(2, entity.getGroupId());
    }

    @Override
    protected void attachEntity(UserGroupEntity entity) {
        super.attachEntity(entity);
        // Passes the stored session on to the entity; this is null when the DAO was made without a
        // session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so null is returned for every row.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public UserGroupEntity readEntity(Cursor cursor, int offset) {
        UserGroupEntity entity = new UserGroupEntity( //
            cursor.getLong(offset + 0), // userImId
            cursor.getLong(offset + 1) // groupId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserGroupEntity entity, int offset) {
        entity.setUserImId(cursor.getLong(offset + 0));
        entity.setGroupId(cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(UserGroupEntity entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(UserGroupEntity entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Cached query whose group id is a placeholder; it is built on first use and shared by all
     * threads.
     */
    private Query<UserGroupEntity> groupEntity_UserGroupEntityListQuery;

    /** Internal query to resolve the "userGroupEntityList" to-many relationship of GroupEntity. */
    public List<UserGroupEntity> _queryGroupEntity_UserGroupEntityList(long groupId) {
        // Locking on the DAO means that two threads calling at the same time still build the query
        // only once.
        synchronized (this) {
            if (groupEntity_UserGroupEntityListQuery == null) {
                QueryBuilder<UserGroupEntity> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real group id is set on each call below.
                queryBuilder.where(Properties.GroupId.eq(null));
                groupEntity_UserGroupEntityListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own copy, so setting parameter 0 does not
        // change another thread's value. Example: groupId 7 makes list() return every row whose
        // GROUP_ID is 7, or an empty list if there are none.
        Query<UserGroupEntity> query = groupEntity_UserGroupEntityListQuery.forCurrentThread();
        query.setParameter(0, groupId);
        return query.list();
    }

}
