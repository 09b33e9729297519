/*
 * Maps rows of the VOD_DOWN_LOAD_MY_ENTITY SQLite table to VodDownLoadMyEntity objects and back
 * for the greenDAO AbstractDao base class. Each of the 33 columns keeps one fixed position
 * everywhere it appears: the Properties ordinal, the column order in createTable, the cursor
 * offset in both readEntity methods, and the bind slot in bindValues, which is the ordinal plus
 * one. A column added or moved must therefore change in all four places together. The table must
 * exist, via createTable, before the DAO reads or writes it. On insert, a null id is left unbound
 * so SQLite assigns the row id, and updateKeyAfterInsert then stores that id back on the entity.
 */
package com.zenvetia.core.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "VOD_DOWN_LOAD_MY_ENTITY".
*/
public class VodDownLoadMyEntityDao extends AbstractDao<VodDownLoadMyEntity, Long> {

    /**
     * Same name as the literal table name in the createTable and dropTable SQL. Those strings
     * don't read this constant, so a rename must touch all three.
     */
    public static final String TABLENAME = "VOD_DOWN_LOAD_MY_ENTITY";

    /**
     * Properties of entity VodDownLoadMyEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, property name, primary-key flag and column
         * name. Only Id is the key, and it maps to the _id column. The ordinal equals the cursor
         * offset used in readEntity and is one less than the bind index used in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DownLoadId = new Property(1, String.class, "downLoadId", false, "DOWN_LOAD_ID");
        public final static Property DownLoadUrl = new Property(2, String.class, "downLoadUrl", false, "DOWN_LOAD_URL");
        /**
         * The property name here is upper-case UUID, matching the entity's getUUID and setUUID
         * accessors rather than the camel-case style of the other properties.
         */
        public final static Property Uuid = new Property(3, String.class, "UUID", false, "UUID");
        public final static Property NStatus = new Property(4, Integer.class, "nStatus", false, "N_STATUS");
        /**
         * nLength and nPercent are the only primitive types (long and int) in this list. They pair
         * with the two NOT NULL columns, are always bound, and are read without a null check.
         */
        public final static Property NLength = new Property(5, long.class, "nLength", false, "N_LENGTH");
        public final static Property NPercent = new Property(6, int.class, "nPercent", false, "N_PERCENT");
        public final static Property NReserved1 = new Property(7, Integer.class, "nReserved1", false, "N_RESERVED1");
        public final static Property NReserved2 = new Property(8, Integer.class, "nReserved2", false, "N_RESERVED2");
        public final static Property SReserved3 = new Property(9, String.class, "sReserved3", false, "S_RESERVED3");
        public final static Property SReserved4 = new Property(10, String.class, "sReserved4", false, "S_RESERVED4");
        public final static Property SAddTime = new Property(11, String.class, "sAddTime", false, "S_ADD_TIME");
        public final static Property VodSubject = new Property(12, String.class, "vodSubject", false, "VOD_SUBJECT");
        public final static Property NStopStatus = new Property(13, Integer.class, "nStopStatus", false, "N_STOP_STATUS");
        public final static Property SiteId = new Property(14, Long.class, "siteId", false, "SITE_ID");
        public final static Property UserId = new Property(15, Long.class, "userId", false, "USER_ID");
        public final static Property ConnectSvr = new Property(16, String.class, "connectSvr", false, "CONNECT_SVR");
        public final static Property NickName = new Property(17, String.class, "nickName", false, "NICK_NAME");
        public final static Property CoursePackageName = new Property(18, String.class, "coursePackageName", false, "COURSE_PACKAGE_NAME");
        public final static Property LocalPath = new Property(19, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property Token = new Property(20, String.class, "token", false, "TOKEN");
        public final static Property LiveProvider = new Property(21, String.class, "liveProvider", false, "LIVE_PROVIDER");
        public final static Property CourseId = new Property(22, String.class, "courseId", false, "COURSE_ID");
        /**
         * Both Boolean properties, IsOpen here and WhetherVideoDownload, are held in INTEGER
         * columns as 1 or 0.
         */
        public final static Property IsOpen = new Property(23, Boolean.class, "isOpen", false, "IS_OPEN");
        public final static Property TotalNumber = new Property(24, String.class, "totalNumber", false, "TOTAL_NUMBER");
        public final static Property TotalTime = new Property(25, Integer.class, "totalTime", false, "TOTAL_TIME");
        public final static Property IsCourseNum = new Property(26, String.class, "isCourseNum", false, "IS_COURSE_NUM");
        public final static Property IsTraining = new Property(27, String.class, "isTraining", false, "IS_TRAINING");
        public final static Property VideoLDownloadLink = new Property(28, String.class, "videoLDownloadLink", false, "VIDEO_LDOWNLOAD_LINK");
        /**
         * The Java constant is spelled SignalDownloadLink, but the property name keeps a
         * lower-case l (signalDownloadlink), as do the column name and the entity's getter and
         * setter.
         */
        public final static Property SignalDownloadLink = new Property(29, String.class, "signalDownloadlink", false, "SIGNAL_DOWNLOADLINK");
        public final static Property WhetherVideoDownload = new Property(30, Boolean.class, "whetherVideoDownload", false, "WHETHER_VIDEO_DOWNLOAD");
        public final static Property SignalFilePath = new Property(31, String.class, "signalFilePath", false, "SIGNAL_FILE_PATH");
        public final static Property VideoSizes = new Property(32, Long.class, "videoSizes", false, "VIDEO_SIZES");
    }


    /**
     * The DaoConfig carries the table and column setup that the base class uses to build its
     * statements, and daoSession is handed on to AbstractDao unchanged.
     */
    public VodDownLoadMyEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Identifiers are double-quoted so each name is taken literally as a column name.
        // AUTOINCREMENT on _id means SQLite picks a fresh, never-reused row id whenever the key is
        // NULL on insert. Only N_LENGTH and N_PERCENT are NOT NULL; every other column accepts
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"VOD_DOWN_LOAD_MY_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DOWN_LOAD_ID\" TEXT," + // 1: downLoadId
                "\"DOWN_LOAD_URL\" TEXT," + // 2: downLoadUrl
                "\"UUID\" TEXT," + // 3: uuid
                "\"N_STATUS\" INTEGER," + // 4: nStatus
                "\"N_LENGTH\" INTEGER NOT NULL ," + // 5: nLength
                "\"N_PERCENT\" INTEGER NOT NULL ," + // 6: nPercent
                "\"N_RESERVED1\" INTEGER," + // 7: nReserved1
                "\"N_RESERVED2\" INTEGER," + // 8: nReserved2
                "\"S_RESERVED3\" TEXT," + // 9: sReserved3
                "\"S_RESERVED4\" TEXT," + // 10: sReserved4
                "\"S_ADD_TIME\" TEXT," + // 11: sAddTime
                "\"VOD_SUBJECT\" TEXT," + // 12: vodSubject
                "\"N_STOP_STATUS\" INTEGER," + // 13: nStopStatus
                "\"SITE_ID\" INTEGER," + // 14: siteId
                "\"USER_ID\" INTEGER," + // 15: userId
                "\"CONNECT_SVR\" TEXT," + // 16: connectSvr
                "\"NICK_NAME\" TEXT," + // 17: nickName
                "\"COURSE_PACKAGE_NAME\" TEXT," + // 18: coursePackageName
                "\"LOCAL_PATH\" TEXT," + // 19: localPath
                "\"TOKEN\" TEXT," + // 20: token
                "\"LIVE_PROVIDER\" TEXT," + // 21: liveProvider
                "\"COURSE_ID\" TEXT," + // 22: courseId
                "\"IS_OPEN\" INTEGER," + // 23: isOpen
                "\"TOTAL_NUMBER\" TEXT," + // 24: totalNumber
                "\"TOTAL_TIME\" INTEGER," + // 25: totalTime
                "\"IS_COURSE_NUM\" TEXT," + // 26: isCourseNum
                "\"IS_TRAINING\" TEXT," + // 27: isTraining
                "\"VIDEO_LDOWNLOAD_LINK\" TEXT," + // 28: videoLDownloadLink
                "\"SIGNAL_DOWNLOADLINK\" TEXT," + // 29: signalDownloadlink
                "\"WHETHER_VIDEO_DOWNLOAD\" INTEGER," + // 30: whetherVideoDownload
                "\"SIGNAL_FILE_PATH\" TEXT," + // 31: signalFilePath
                "\"VIDEO_SIZES\" INTEGER);"); // 32: videoSizes
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Drops the table together with all stored rows. With ifExists false, SQLite raises an
        // error if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOD_DOWN_LOAD_MY_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, VodDownLoadMyEntity entity) {
        // Clears every slot first because only non-null fields are bound below. Without this, a
        // statement reused for a second entity would keep the first entity's value in any slot the
        // second one leaves null, instead of writing NULL.
        stmt.clearBindings();
 
        // A null id leaves slot 1 unbound, that is NULL, which lets the AUTOINCREMENT key assign a
        // new id. A non-null id is written exactly as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String downLoadId = entity.getDownLoadId();
        if (downLoadId != null) {
            stmt.bindString(2, downLoadId);
        }
 
        String downLoadUrl = entity.getDownLoadUrl();
        if (downLoadUrl != null) {
            stmt.bindString(3, downLoadUrl);
        }
 
        String uuid = entity.getUUID();
        if (uuid != null) {
            stmt.bindString(4, uuid);
        }
 
        Integer nStatus = entity.getNStatus();
        if (nStatus != null) {
            stmt.bindLong(5, nStatus);
        }
        // Bound without a null check because these getters return primitives. The values fill the
        // two NOT NULL columns, so every written row satisfies that constraint.
        stmt.bindLong(6, entity.getNLength());
        stmt.bindLong(7, entity.getNPercent());
 
        Integer nReserved1 = entity.getNReserved1();
        if (nReserved1 != null) {
            stmt.bindLong(8, nReserved1);
        }
 
        Integer nReserved2 = entity.getNReserved2();
        if (nReserved2 != null) {
            stmt.bindLong(9, nReserved2);
        }
 
        String sReserved3 = entity.getSReserved3();
        if (sReserved3 != null) {
            stmt.bindString(10, sReserved3);
        }
 
        String sReserved4 = entity.getSReserved4();
        if (sReserved4 != null) {
            stmt.bindString(11, sReserved4);
        }
 
        String sAddTime = entity.getSAddTime();
        if (sAddTime != null) {
            stmt.bindString(12, sAddTime);
        }
 
        String vodSubject = entity.getVodSubject();
        if (vodSubject != null) {
            stmt.bindString(13, vodSubject);
        }
 
        Integer nStopStatus = entity.getNStopStatus();
        if (nStopStatus != null) {
            stmt.bindLong(14, nStopStatus);
        }
 
        Long siteId = entity.getSiteId();
        if (siteId != null) {
            stmt.bindLong(15, siteId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(16, userId);
        }
 
        String connectSvr = entity.getConnectSvr();
        if (connectSvr != null) {
            stmt.bindString(17, connectSvr);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(18, nickName);
        }
 
        String coursePackageName = entity.getCoursePackageName();
        if (coursePackageName != null) {
            stmt.bindString(19, coursePackageName);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(20, localPath);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(21, token);
        }
 
        String liveProvider = entity.getLiveProvider();
        if (liveProvider != null) {
            stmt.bindString(22, liveProvider);
        }
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(23, courseId);
        }
 
        Boolean isOpen = entity.getIsOpen();
        if (isOpen != null) {
            // The Boolean becomes 1L or 0L, and readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(24, isOpen ? 1L: 0L);
        }
 
        String totalNumber = entity.getTotalNumber();
        if (totalNumber != null) {
            stmt.bindString(25, totalNumber);
        }
 
        Integer totalTime = entity.getTotalTime();
        if (totalTime != null) {
            stmt.bindLong(26, totalTime);
        }
 
        String isCourseNum = entity.getIsCourseNum();
        if (isCourseNum != null) {
            stmt.bindString(27, isCourseNum);
        }
 
        String isTraining = entity.getIsTraining();
        if (isTraining != null) {
            stmt.bindString(28, isTraining);
        }
 
        String videoLDownloadLink = entity.getVideoLDownloadLink();
        if (videoLDownloadLink != null) {
            stmt.bindString(29, videoLDownloadLink);
        }
 
        String signalDownloadlink = entity.getSignalDownloadlink();
        if (signalDownloadlink != null) {
            stmt.bindString(30, signalDownloadlink);
        }
 
        Boolean whetherVideoDownload = entity.getWhetherVideoDownload();
        if (whetherVideoDownload != null) {
            stmt.bindLong(31, whetherVideoDownload ? 1L: 0L);
        }
 
        String signalFilePath = entity.getSignalFilePath();
        if (signalFilePath != null) {
            stmt.bindString(32, signalFilePath);
        }
 
        Long videoSizes = entity.getVideoSizes();
        if (videoSizes != null) {
            // Slot 33 is the last slot. SQLite statement parameters start at 1, so the bind index
            // is the Property ordinal plus one; for example, VideoSizes with ordinal 32 goes to
            // slot 33.
            stmt.bindLong(33, videoSizes);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this table's columns, read at offset itself. A NULL there yields
        // null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VodDownLoadMyEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one cursor row, passing values to the constructor in column
        // order. offset is the cursor index of this table's first column; with offset 10, the
        // token column (ordinal 20) is read at index 30. Nullable columns become null through
        // isNull, while nLength and nPercent, from NOT NULL columns, are read directly. Boolean
        // columns are read with getShort and compared with zero, so a stored 2 also reads as true.
        VodDownLoadMyEntity entity = new VodDownLoadMyEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // downLoadId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // downLoadUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uuid
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // nStatus
            cursor.getLong(offset + 5), // nLength
            cursor.getInt(offset + 6), // nPercent
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // nReserved1
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // nReserved2
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // sReserved3
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sReserved4
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // sAddTime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // vodSubject
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // nStopStatus
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // siteId
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // userId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // connectSvr
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // nickName
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // coursePackageName
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // localPath
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // token
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // liveProvider
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // courseId
            cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0, // isOpen
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // totalNumber
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // totalTime
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // isCourseNum
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // isTraining
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // videoLDownloadLink
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // signalDownloadlink
            cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0, // whetherVideoDownload
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // signalFilePath
            cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32) // videoSizes
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VodDownLoadMyEntity entity, int offset) {
        // Fills an existing entity from the row instead of allocating one, using the same offsets
        // and null rules as the constructor form above. Every field, including id, is overwritten.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDownLoadId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDownLoadUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUUID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNStatus(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        // No null check here, matching the NOT NULL column and the primitive setter.
        entity.setNLength(cursor.getLong(offset + 5));
        entity.setNPercent(cursor.getInt(offset + 6));
        entity.setNReserved1(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setNReserved2(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setSReserved3(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSReserved4(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSAddTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setVodSubject(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setNStopStatus(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setSiteId(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setUserId(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setConnectSvr(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setNickName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCoursePackageName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLocalPath(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setToken(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setLiveProvider(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCourseId(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        // Any non-zero integer maps to true, zero to false, and NULL to null.
        entity.setIsOpen(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
        entity.setTotalNumber(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setTotalTime(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setIsCourseNum(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setIsTraining(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setVideoLDownloadLink(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setSignalDownloadlink(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setWhetherVideoDownload(cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0);
        entity.setSignalFilePath(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setVideoSizes(cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(VodDownLoadMyEntity entity, long rowId) {
        // Receives the row id SQLite returned for the insert. Storing it on the entity makes
        // getKey report that row for later operations on the same object. For example, a new
        // entity with a null id inserted first into a fresh table gets rowId 1, and its id becomes
        // 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VodDownLoadMyEntity entity) {
        // Returns null both for a null entity and for one not yet inserted (id still null), so the
        // result alone can't tell these two cases apart.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true in every case, telling the base class that entities of this table may be
        // changed and written back through updates.
        return true;
    }
    
}
