/*
 * Ties the greenDAO schema together: static helpers create or drop every listed DAO's table, the
 * OpenHelper classes run them when Android creates or upgrades the database file, and an instance
 * registers each DAO class so sessions can be opened over one database. SCHEMA_VERSION feeds both
 * SQLiteOpenHelper and the base master. The DAO lists in createAllTables, dropAllTables and the
 * constructor must stay in step, or a DAO ends up without a table or unreachable from sessions.
 * Typical use opens a database through an OpenHelper, wraps it in a DaoMaster, then calls
 * newSession.
 */
package com.zenvetia.core.greendao.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvetia.core.util.L;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 22): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored and new versions
     * the next time an existing database is opened. With DevOpenHelper, that upgrade erases all
     * stored rows.
     */
    public static final int SCHEMA_VERSION = 22;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists is passed unchanged to each DAO, so true lets the whole call run again
        // without failing on tables that already exist.
        RemindingTaskEntityDao.createTable(db, ifNotExists);
        ClassDateEntityDao.createTable(db, ifNotExists);
        CoursePackageCategoryEntityDao.createTable(db, ifNotExists);
        CoursePackageWithIconEntityDao.createTable(db, ifNotExists);
        ModuleEntityDao.createTable(db, ifNotExists);
        ComplaintEntityDao.createTable(db, ifNotExists);
        DownloadIndexEntityDao.createTable(db, ifNotExists);
        DownloadCoursewareEntityDao.createTable(db, ifNotExists);
        VideoChapterPartEntityDao.createTable(db, ifNotExists);
        SystemMessageEntityDao.createTable(db, ifNotExists);
        FriendRequestEntityDao.createTable(db, ifNotExists);
        TeacherEntityDao.createTable(db, ifNotExists);
        FriendEntityDao.createTable(db, ifNotExists);
        ReplyMessageEntityDao.createTable(db, ifNotExists);
        ChatMessageEntityDao.createTable(db, ifNotExists);
        ChatMessageToUserEntityDao.createTable(db, ifNotExists);
        ConcernedAlbumsEntityDao.createTable(db, ifNotExists);
        TodayMottoEntityDao.createTable(db, ifNotExists);
        InterestEntityDao.createTable(db, ifNotExists);
        VodDownLoadMyEntityDao.createTable(db, ifNotExists);
        VideoPlayDataEntityDao.createTable(db, ifNotExists);
        TeacherChatMessageEntityDao.createTable(db, ifNotExists);
        IMUserInfoDao.createTable(db, ifNotExists);
        IMFriendsReqDao.createTable(db, ifNotExists);
        IMGroupDao.createTable(db, ifNotExists);
        IMUserGroupDao.createTable(db, ifNotExists);
        IMGroupMemberDao.createTable(db, ifNotExists);
        IMHeadTeacherDao.createTable(db, ifNotExists);
        IMMessageDao.createTable(db, ifNotExists);
        IMMessageExtraDao.createTable(db, ifNotExists);
        IMSessionDao.createTable(db, ifNotExists);
        IMOffLineDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, the first missing table makes execSQL throw, and the tables after
        // it in this list are not dropped.
        RemindingTaskEntityDao.dropTable(db, ifExists);
        ClassDateEntityDao.dropTable(db, ifExists);
        CoursePackageCategoryEntityDao.dropTable(db, ifExists);
        CoursePackageWithIconEntityDao.dropTable(db, ifExists);
        ModuleEntityDao.dropTable(db, ifExists);
        ComplaintEntityDao.dropTable(db, ifExists);
        DownloadIndexEntityDao.dropTable(db, ifExists);
        DownloadCoursewareEntityDao.dropTable(db, ifExists);
        VideoChapterPartEntityDao.dropTable(db, ifExists);
        SystemMessageEntityDao.dropTable(db, ifExists);
        FriendRequestEntityDao.dropTable(db, ifExists);
        TeacherEntityDao.dropTable(db, ifExists);
        FriendEntityDao.dropTable(db, ifExists);
        ReplyMessageEntityDao.dropTable(db, ifExists);
        ChatMessageEntityDao.dropTable(db, ifExists);
        ChatMessageToUserEntityDao.dropTable(db, ifExists);
        ConcernedAlbumsEntityDao.dropTable(db, ifExists);
        TodayMottoEntityDao.dropTable(db, ifExists);
        InterestEntityDao.dropTable(db, ifExists);
        VodDownLoadMyEntityDao.dropTable(db, ifExists);
        VideoPlayDataEntityDao.dropTable(db, ifExists);
        TeacherChatMessageEntityDao.dropTable(db, ifExists);
        IMUserInfoDao.dropTable(db, ifExists);
        IMFriendsReqDao.dropTable(db, ifExists);
        IMGroupDao.dropTable(db, ifExists);
        IMUserGroupDao.dropTable(db, ifExists);
        IMGroupMemberDao.dropTable(db, ifExists);
        IMHeadTeacherDao.dropTable(db, ifExists);
        IMMessageDao.dropTable(db, ifExists);
        IMMessageExtraDao.dropTable(db, ifExists);
        IMSessionDao.dropTable(db, ifExists);
        IMOffLineDao.dropTable(db, ifExists);
    }
    
    /**
     * Abstract because it leaves out onUpgrade, which SQLiteOpenHelper requires, so each subclass
     * decides how to move between versions.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // Passing SCHEMA_VERSION here makes Android compare it with the version stored in the
            // database file and choose between onCreate and onUpgrade.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            L.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs when the database has not been created yet, so the plain CREATE TABLE
            // form is used, without IF NOT EXISTS.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            L.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with IF EXISTS so tables missing from the old schema do not halt the drop,
            // then rebuilds the current schema through onCreate. Every row is lost; for example,
            // opening a version 21 file leaves all 32 tables empty at version 22.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // The base class keeps the database and version. Each registerDaoClass call builds a
        // DaoConfig for that DAO and adds it to daoConfigMap, which newSession passes to every new
        // session.
        super(db, SCHEMA_VERSION);
        registerDaoClass(RemindingTaskEntityDao.class);
        registerDaoClass(ClassDateEntityDao.class);
        registerDaoClass(CoursePackageCategoryEntityDao.class);
        registerDaoClass(CoursePackageWithIconEntityDao.class);
        registerDaoClass(ModuleEntityDao.class);
        registerDaoClass(ComplaintEntityDao.class);
        registerDaoClass(DownloadIndexEntityDao.class);
        registerDaoClass(DownloadCoursewareEntityDao.class);
        registerDaoClass(VideoChapterPartEntityDao.class);
        registerDaoClass(SystemMessageEntityDao.class);
        registerDaoClass(FriendRequestEntityDao.class);
        registerDaoClass(TeacherEntityDao.class);
        registerDaoClass(FriendEntityDao.class);
        registerDaoClass(ReplyMessageEntityDao.class);
        registerDaoClass(ChatMessageEntityDao.class);
        registerDaoClass(ChatMessageToUserEntityDao.class);
        registerDaoClass(ConcernedAlbumsEntityDao.class);
        registerDaoClass(TodayMottoEntityDao.class);
        registerDaoClass(InterestEntityDao.class);
        registerDaoClass(VodDownLoadMyEntityDao.class);
        registerDaoClass(VideoPlayDataEntityDao.class);
        registerDaoClass(TeacherChatMessageEntityDao.class);
        registerDaoClass(IMUserInfoDao.class);
        registerDaoClass(IMFriendsReqDao.class);
        registerDaoClass(IMGroupDao.class);
        registerDaoClass(IMUserGroupDao.class);
        registerDaoClass(IMGroupMemberDao.class);
        registerDaoClass(IMHeadTeacherDao.class);
        registerDaoClass(IMMessageDao.class);
        registerDaoClass(IMMessageExtraDao.class);
        registerDaoClass(IMSessionDao.class);
        registerDaoClass(IMOffLineDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Uses IdentityScopeType.Session, under which greenDAO keeps loaded entities by key for
        // the life of the session, so loading the same key twice returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope, for example IdentityScopeType.None to keep no
        // entity instances between queries.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
