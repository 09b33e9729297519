/*
 * Wraps the greenDAO table of downloaded videos, using DownLoadId as the key for lookups, deletes
 * and replacements. Updates run as delete-then-insert inside a SQLite transaction, so a stored row
 * is either fully replaced or left unchanged. addEntity looks the id up first and then chooses
 * between a plain insert and such a replacement. The list queries split rows by whether NStatus
 * equals the done state.
 */
package com.zenvetia.course.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenvetia.core.greendao.dao.DaoUtil;
import com.zenvetia.core.greendao.dao.VodDownLoadMyEntity;
import com.zenvetia.core.greendao.dao.VodDownLoadMyEntityDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * 描述：视频下载的工具类
 *
 */

public class VodDownloadEntityDaoUtil {

    private VodDownLoadMyEntityDao dao;

    public VodDownloadEntityDaoUtil(Context context) {

        dao = DaoUtil.getDaoSession(context).getVodDownLoadMyEntityDao();
        dao.queryBuilder();
        // These are static flags on QueryBuilder, so turning off SQL and value logging here
        // affects every query builder in the process.
        QueryBuilder.LOG_SQL = false;
        dao.queryBuilder();
        QueryBuilder.LOG_VALUES = false;
    }

    public void addEntity(VodDownLoadMyEntity entity) {

        // Upsert: a new id is inserted, and an existing id is replaced through updateEntity.
        if (hasEntity(entity) == null) {
            insertEntity(entity);
        } else {
            updateEntity(entity);
        }
    }

    public synchronized void updateEntity(VodDownLoadMyEntity entity) {
        // When no row has this id, oldEntity is null, deleteEntity does nothing and the call
        // reduces to an insert.
        VodDownLoadMyEntity oldEntity = getEntity(entity.getDownLoadId());
        final SQLiteDatabase database = dao.getDatabase();
        database.beginTransaction();
        try {
            deleteEntity(oldEntity);
            insertEntity(entity);
            database.setTransactionSuccessful();
        } finally {
            // If insertEntity throws before setTransactionSuccessful, ending the transaction rolls
            // back the delete, so the old row is kept.
            database.endTransaction();
        }
    }

    public synchronized void updateEntityFromNet(VodDownLoadMyEntity entity) {
        VodDownLoadMyEntity oldEntity = getEntity(entity.getDownLoadId());
        final SQLiteDatabase database = dao.getDatabase();
        database.beginTransaction();
        try {
            if (oldEntity != null) {
                // Keeps the locally stored id, URL, progress, status and account fields, so only
                // the remaining fields come from the incoming entity.
                entity.setDownLoadId(oldEntity.getDownLoadId());
                entity.setDownLoadUrl(oldEntity.getDownLoadUrl());
                entity.setUUID(oldEntity.getUUID());
                entity.setNStatus(oldEntity.getNStatus());
                entity.setNLength(oldEntity.getNLength());
                entity.setNPercent(oldEntity.getNPercent());
                entity.setSReserved3(oldEntity.getSReserved3());
                entity.setNStopStatus(oldEntity.getNStopStatus());
                entity.setSAddTime(oldEntity.getSAddTime());
                entity.setSiteId(oldEntity.getSiteId());
                entity.setUserId(oldEntity.getUserId());
                entity.setConnectSvr(oldEntity.getConnectSvr());
                entity.setNickName(oldEntity.getNickName());

                deleteEntity(oldEntity);
            }
            insertEntity(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void insertEntity(VodDownLoadMyEntity entity) {

        if (entity != null) {
            dao.insert(entity);
        }
    }

    public void deleteEntity(VodDownLoadMyEntity entity) {

        if (entity != null) {
            // Removes every row with that id directly in the database; entities already loaded
            // into the session cache stay attached.
            dao.queryBuilder()
                    .where(VodDownLoadMyEntityDao.Properties.DownLoadId.eq(entity.getDownLoadId()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
    }

    public Object hasEntity(VodDownLoadMyEntity entity) {

        if (entity == null) {
            return null;
        }
        List<VodDownLoadMyEntity> list = dao.queryBuilder()
                .where(VodDownLoadMyEntityDao.Properties.DownLoadId.eq(entity.getDownLoadId()))
                .list();
        // Returns the first matching row typed as Object, or null; addEntity only tests the result
        // against null.
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public VodDownLoadMyEntity getEntity(String downLoadId) {

        QueryBuilder<VodDownLoadMyEntity> queryBuilder = dao.queryBuilder();
        List<VodDownLoadMyEntity> list = null;
        try {
            list = queryBuilder.where(VodDownLoadMyEntityDao.Properties.DownLoadId.eq(downLoadId)).list();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public List<VodDownLoadMyEntity> getDoneList() {
        QueryBuilder<VodDownLoadMyEntity> queryBuilder = dao.queryBuilder();
        queryBuilder.where(VodDownLoadMyEntityDao.Properties.NStatus.eq(VodDownLoadEntityUtil.DOWNSTATUS_DONE));
        return queryBuilder.list();
    }

    public synchronized List<VodDownLoadMyEntity> getUnDoneList() {
        QueryBuilder<VodDownLoadMyEntity> queryBuilder = dao.queryBuilder();
        // Matches every row that is not done: the wait, stop, start and error states as well as
        // any other status value.
        queryBuilder.where(VodDownLoadMyEntityDao.Properties.NStatus.notEq(VodDownLoadEntityUtil.DOWNSTATUS_DONE));
        return queryBuilder.list();
    }

    public synchronized List<VodDownLoadMyEntity> getAllList() {

        return dao.queryBuilder().list();
    }

}
