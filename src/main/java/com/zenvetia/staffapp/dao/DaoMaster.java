/*
 * Ties the app's greenDAO schema together at version 22. createAllTables and dropAllTables run
 * each listed DAO's DDL, OpenHelper creates the tables when Android makes a new database, and the
 * constructor registers the same DAO classes so sessions can build them. A caller opens a
 * SQLiteDatabase, wraps it in a DaoMaster, and calls newSession to get a DaoSession that shares
 * the master's database and DAO configurations. The create, drop and register lists name the same
 * DAOs in the same order, so a DAO added to one list belongs in the other two.
 */
package com.zenvetia.staffapp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 22): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper, which compares it with the version stored in the database file
     * to choose between onCreate and onUpgrade, and to AbstractDaoMaster. Raising it sends
     * existing installs through onUpgrade.
     */
    public static final int SCHEMA_VERSION = 22;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Runs each DAO's createTable in turn on the same database. With ifNotExists false, the
        // first table that already exists throws and the tables after it are not created.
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
        // Mirrors createAllTables. With ifExists false, a missing table throws and the drops after
        // it do not run, so callers facing a partial schema should pass true.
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
     * Abstract because onUpgrade from SQLiteOpenHelper is left unimplemented here, so each
     * subclass decides what to do when SCHEMA_VERSION changes.
     */
    public abstract static class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // Names the database file with SCHEMA_VERSION as the expected version.
            // SQLiteOpenHelper opens the file lazily on the first getWritableDatabase or
            // getReadableDatabase call.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only for a new, empty database, so passing false expects no existing
            // tables; any leftover table would make it throw.
            createAllTables(db, false);
        }
        
    }

    /**
     * The base constructor stores db and the schema version. Each registerDaoClass call then adds
     * a DaoConfig for that DAO to daoConfigMap, which every session built by newSession reads.
     */
    public DaoMaster(SQLiteDatabase db) {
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
        // Uses a session-wide identity scope, so within one session loading the same key twice
        // returns the same cached entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the scope, for example IdentityScopeType.None to get a fresh
        // object on every load.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
