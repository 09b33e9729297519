/*
 * Opens the app's one SQLite database through a greenDAO DaoMaster and DaoSession that are built
 * lazily, held in static fields and shared across the process, and it handles schema upgrades.
 * Callers go through getDaoSession or getSQLDatebase, which build the master on first use. Opening
 * the writable database at that point lets Android run the helper's onCreate or onUpgrade. The
 * upgrade path picks one branch by the old schema version: early versions are wiped and rebuilt,
 * and later ones create any missing tables and pass a list of DAO classes for that version to
 * MigrationHelper.
 */
package com.zenvetia.core.greendao.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库帮助类，含升级处理
 */
public class DaoUtil {

    /**
     * Set only by getSQLDatebase, so it stays null until that method has run at least once.
     */
    public static SQLiteDatabase db;
    public static final String DB_NAME = "StaffApp.db";
    /**
     * Created once by getDaoMaster and shared by every session and DAO util; the open helper keeps
     * the Context from the first call.
     */
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    /**
     * Overrides only the upgrade path; creating tables on a fresh install is left to
     * DaoMaster.OpenHelper.
     */
    private static class ZenvetiaOpenHelper extends DaoMaster.OpenHelper {

        ZenvetiaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The branch depends only on oldVersion, and no group falls through into the next, so
            // each group must do the whole job for its starting version.
            switch (oldVersion) {
                case 1:
                case 2:
                case 3:
                case 4:
                    // Versions 1 to 4 get no migration: every table is dropped, with ifExists true
                    // so tables that were never created cause no error. The schema is then rebuilt
                    // through onCreate, so all stored rows are lost.
                    DaoMaster.dropAllTables(db,true);
                    onCreate(db);
                    break;
                case 5:
                    // The true argument makes each create use IF NOT EXISTS, so tables already
                    // present from an earlier version are left as they are before the migration
                    // runs.
                    TeacherEntityDao.createTable(db, true);
                    FriendEntityDao.createTable(db, true);
                    DownloadCoursewareEntityDao.createTable(db, true);
                    VideoPlayDataEntityDao.createTable(db, true);
                    // Only the listed DAO classes are handed to MigrationHelper, and the list
                    // differs by starting version, from two classes here to nine for versions 12
                    // to 14.
                    MigrationHelper.getInstance().migrate(db,
                            VodDownLoadMyEntityDao.class,
                            DownloadIndexEntityDao.class);
                    break;
                case 6:
                case 7:
                    TeacherEntityDao.createTable(db, true);
                    FriendEntityDao.createTable(db, true);
                    DownloadCoursewareEntityDao.createTable(db, true);
                    MigrationHelper.getInstance().migrate(db,
                            VodDownLoadMyEntityDao.class,
                            DownloadIndexEntityDao.class,
                            VideoPlayDataEntityDao.class,
                            ChatMessageEntityDao.class,
                            ChatMessageToUserEntityDao.class);
                    break;
                case 8:
                    TeacherEntityDao.createTable(db, true);
                    FriendEntityDao.createTable(db, true);
                    DownloadCoursewareEntityDao.createTable(db, true);
                    MigrationHelper.getInstance().migrate(db,
                            VodDownLoadMyEntityDao.class,
                            DownloadIndexEntityDao.class,
                            VideoPlayDataEntityDao.class,
                            ChatMessageEntityDao.class,
                            ChatMessageToUserEntityDao.class,
                            FriendRequestEntityDao.class);
                    break;
                // Chat messages from version 9 are not kept: the table is dropped and recreated
                // empty before the migration list, which still includes ChatMessageEntityDao, is
                // applied.
                case 9:
                    //彻底删除ChatMessageEntity表
                    ChatMessageEntityDao.dropTable(db, true);
                    //重新创建ChatMessageEntity表
                    ChatMessageEntityDao.createTable(db, true);
                    TeacherChatMessageEntityDao.createTable(db, true);
                    DownloadCoursewareEntityDao.createTable(db, true);
                    MigrationHelper.getInstance().migrate(db,
                            VodDownLoadMyEntityDao.class,
                            DownloadIndexEntityDao.class,
                            VideoPlayDataEntityDao.class,
                            ChatMessageEntityDao.class,
                            ChatMessageToUserEntityDao.class,
                            FriendRequestEntityDao.class,
                            TeacherEntityDao.class,
                            FriendEntityDao.class);
                    break;
                case 10:
                    DownloadCoursewareEntityDao.createTable(db, true);
                    MigrationHelper.getInstance().migrate(db,
                            VodDownLoadMyEntityDao.class,
                            DownloadIndexEntityDao.class,
                            VideoPlayDataEntityDao.class,
                            ChatMessageEntityDao.class,
                            ChatMessageToUserEntityDao.class,
                            FriendRequestEntityDao.class,
                            TeacherEntityDao.class,
                            FriendEntityDao.class);
                    break;
                case 11:
                    DownloadCoursewareEntityDao.createTable(db, true);
                    MigrationHelper.getInstance().migrate(db,
                            VodDownLoadMyEntityDao.class,
                            DownloadIndexEntityDao.class,
                            ChatMessageEntityDao.class,
                            ChatMessageToUserEntityDao.class,
                            FriendRequestEntityDao.class,
                            TeacherEntityDao.class,
                            RemindingTaskEntityDao.class,
                            FriendEntityDao.class);
                    break;
                case 12:
                case 13:
                case 14:
                    MigrationHelper.getInstance().migrate(db,
                            VodDownLoadMyEntityDao.class,
                            DownloadIndexEntityDao.class,
                            VideoPlayDataEntityDao.class,
                            ChatMessageEntityDao.class,
                            ChatMessageToUserEntityDao.class,
                            FriendRequestEntityDao.class,
                            RemindingTaskEntityDao.class,
                            DownloadCoursewareEntityDao.class,
                            FriendEntityDao.class);
                    break;
                // Reached for any oldVersion not matched above, such as 15 or later; no tables are
                // created here, and only the five listed DAOs are migrated.
                default:
                    MigrationHelper.getInstance().migrate(db,
                            VodDownLoadMyEntityDao.class,
                            DownloadIndexEntityDao.class,
                            VideoPlayDataEntityDao.class,
                            RemindingTaskEntityDao.class,
                            DownloadCoursewareEntityDao.class);
                    break;
            }
        }
    }

    /**
     * The first call builds the helper and opens the writable database, which is when Android runs
     * onCreate or onUpgrade. Later calls return the cached master whatever Context they pass.
     */
    public static DaoMaster getDaoMaster(Context context) {
        if (daoMaster == null) {
            DaoMaster.OpenHelper helper = new ZenvetiaOpenHelper(context, DB_NAME, null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    /**
     * Makes sure the master exists, then creates one session and caches it, so every DAO util
     * works on the same session and its entity caches.
     */
    public static DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    /**
     * Forces setup through getDaoSession, then stores the master's database in the static db field
     * as well as returning it.
     */
    public static SQLiteDatabase getSQLDatebase(Context context) {
        getDaoSession(context);
        db = daoMaster.getDatabase();
        return db;
    }
}
