/*
 * Keeps one process-wide greenDAO master and session over a single database file, and handles
 * schema upgrades for it. getDatabase and getDaoSession both go through getDaoMaster, which on
 * first use opens the file writable through the helper below; that open runs onCreate or onUpgrade
 * as the stored version requires. Later calls return the cached objects and ignore the context
 * passed in.
 */
package com.zenvetia.staffapp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DaoUtil {
    /**
     * Static state shared by every caller; this class only sets these while they are null, so the
     * first context used decides which database stays open.
     */
    private static DaoSession daoSession;
    private static DaoMaster daoMaster;
    /**
     * Public, and filled in only by getDatabase; it stays null until that method has been called
     * once.
     */
    public static SQLiteDatabase database;

    private static class ZenvetiaOpenHelper extends DaoMaster.OpenHelper {

        ZenvetiaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
        /**
         * Picks exactly one branch by the version found on disk and ignores newVersion. Each case
         * ends in break, so a database at version 5 runs only the case 5 steps and none of those
         * for 6 onward.
         */
        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

            switch (oldVersion){
                // Versions 1 to 4 are not migrated: every table is dropped and rebuilt through
                // onCreate, so all stored rows are lost.
                case 1:
                case 2:
                case 3:
                case 4:
                    DaoMaster.dropAllTables(database, true);
                    onCreate(database);
                    break;
                case 5:
                    // createTable is called with ifNotExists true, so a table that already exists
                    // is left as it is instead of raising an error.
                    TeacherEntityDao.createTable(database,true);     //老师
                    FriendEntityDao.createTable(database, true);    //好友
                    DownloadCoursewareEntityDao.createTable(database,true);
                    VideoPlayDataEntityDao.createTable(database, true);
                    MigrationHelper.getInstance().migrate(database, VodDownLoadMyEntityDao.class, DownloadIndexEntityDao.class);
                    break;
                case 6:
                case 7:
                    TeacherEntityDao.createTable(database,true);     //老师
                    FriendEntityDao.createTable(database, true);    //好友
                    DownloadCoursewareEntityDao.createTable(database,true);
                    MigrationHelper.getInstance().migrate(database, VodDownLoadMyEntityDao.class, DownloadIndexEntityDao.class,
                            VideoPlayDataEntityDao.class, ChatMessageEntityDao.class, ChatMessageToUserEntityDao.class);
                    break;
                case 8:
                    TeacherEntityDao.createTable(database,true);     //老师
                    FriendEntityDao.createTable(database, true);    //好友
                    DownloadCoursewareEntityDao.createTable(database,true);
                    MigrationHelper.getInstance().migrate(database, VodDownLoadMyEntityDao.class, DownloadIndexEntityDao.class,
                            VideoPlayDataEntityDao.class, ChatMessageEntityDao.class, ChatMessageToUserEntityDao.class,
                            FriendRequestEntityDao.class);
                    break;
                case 9:
                    // At version 9 the chat message table is dropped and created empty before the
                    // migration runs, so earlier chat rows are not carried over.
                    ChatMessageEntityDao.dropTable(database, true);
                    ChatMessageEntityDao.createTable(database,true);
                    TeacherChatMessageEntityDao.createTable(database,true);
                    DownloadCoursewareEntityDao.createTable(database,true);
                    MigrationHelper.getInstance().migrate(database, VodDownLoadMyEntityDao.class, DownloadIndexEntityDao.class,
                            VideoPlayDataEntityDao.class, ChatMessageEntityDao.class, ChatMessageToUserEntityDao.class,
                            FriendRequestEntityDao.class, TeacherEntityDao.class, FriendEntityDao.class);
                    break;
                case 10:
                    DownloadCoursewareEntityDao.createTable(database,true);
                    MigrationHelper.getInstance().migrate(database, VodDownLoadMyEntityDao.class, DownloadIndexEntityDao.class,
                            VideoPlayDataEntityDao.class, ChatMessageEntityDao.class, ChatMessageToUserEntityDao.class,
                            FriendRequestEntityDao.class, TeacherEntityDao.class, FriendEntityDao.class);
                    break;
                case 11:
                    DownloadCoursewareEntityDao.createTable(database,true);
                    MigrationHelper.getInstance().migrate(database, VodDownLoadMyEntityDao.class, DownloadIndexEntityDao.class,
                            ChatMessageEntityDao.class, ChatMessageToUserEntityDao.class,
                            FriendRequestEntityDao.class, TeacherEntityDao.class, RemindingTaskEntityDao.class,
                            FriendEntityDao.class);
                    break;
                case 12:
                case 13:
                case 14:
                    MigrationHelper.getInstance().migrate(database, VodDownLoadMyEntityDao.class, DownloadIndexEntityDao.class,
                            VideoPlayDataEntityDao.class, ChatMessageEntityDao.class, ChatMessageToUserEntityDao.class,
                            FriendRequestEntityDao.class, RemindingTaskEntityDao.class,
                            DownloadCoursewareEntityDao.class, FriendEntityDao.class);
                    break;
                // Reached for any old version not listed above, such as 15.
                default:
                    MigrationHelper.getInstance().migrate(database, VodDownLoadMyEntityDao.class, DownloadIndexEntityDao.class,
                            VideoPlayDataEntityDao.class, RemindingTaskEntityDao.class,
                            DownloadCoursewareEntityDao.class);
                    break;
            }
        }
    }


    /**
     * Lazily builds the master. getWritableDatabase is what triggers onCreate or onUpgrade; if it
     * throws, daoMaster stays null and the next call tries again.
     */
    public static DaoMaster getDaoMaster(Context context){
        if (daoMaster == null){
            DaoMaster.OpenHelper helper = new ZenvetiaOpenHelper(context, "StaffApp.db", null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    /**
     * The inner null check mirrors getDaoMaster's own; either way the master exists before
     * createSession, and the session is cached so all callers share its DAOs.
     */
    public static DaoSession getDaoSession(Context context){
        if (daoSession == null){
            if (daoMaster == null){
                daoMaster = getDaoMaster(context);
            }
            daoSession = daoMaster.createSession();
        }
        return daoSession;
    }


    /**
     * Calls getDaoSession first only so that daoMaster is non-null; the database returned is the
     * one the session uses.
     */
    public static SQLiteDatabase getDatabase(Context context){
        getDaoSession(context);
        database = daoMaster.getDatabase();
        return database;
    }

}
