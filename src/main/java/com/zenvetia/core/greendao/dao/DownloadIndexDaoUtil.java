/*
 * Keeps download records for DownloadIndexEntity rows, keyed by filePath, using the shared
 * DaoSession from DaoUtil. addEntity inserts a record with a new path and sends a known path to
 * updateEntityFromNet, which keeps local progress fields and replaces the row. updateEntity
 * overwrites fields of an existing row, and the list methods split rows into status 4 and other
 * statuses, newest addTime first. Unlike the courseware util, the lookup in updateEntity always
 * uses filePath and has no bundleId branch.
 */
package com.zenvetia.core.greendao.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenvetia.router.course.DownloadIndexEntity;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class DownloadIndexDaoUtil {
    private DownloadIndexEntityDao dao;
    private Context context;

    /**
     * Shares the DAO from the single session; the synchronized methods below lock only on this
     * instance, not across instances.
     */
    public DownloadIndexDaoUtil(Context context) {
        this.context = context;
        DaoSession ds = DaoUtil.getDaoSession(context);
        dao = ds.getDownloadIndexEntityDao();

        // 关闭执行日志
        dao.queryBuilder().LOG_SQL = false;
        dao.queryBuilder().LOG_VALUES = false;
    }

    /**
     * 下载前保存数据
     */
    public void addEntity(DownloadIndexEntity entity) {
        // hasEntity only rejects a null entity, so the filePath match decides between insert and
        // refresh.
        if (hasEntity(entity) == null) {
            insertEntity(entity);
        } else {
            updateEntityFromNet(entity);
        }
    }

    /**
     * 更新数据
     */
    public synchronized void updateEntity(DownloadIndexEntity entity) {
        if (entity == null) {
            return;
        }
        // Always matched by filePath; a record with no stored row is skipped, not inserted.
        DownloadIndexEntity mEntity = this.getEntity(entity.getFilePath());
        if (mEntity == null) {
            return;
        }
        SQLiteDatabase mSQLiteDatabase = dao.getDatabase();
        mSQLiteDatabase.beginTransaction();
        try {
            // Twelve fields are copied onto the stored row and saved with update; fields not
            // listed keep their stored values.
            mEntity.setAddTime(entity.getAddTime());
            mEntity.setBundleId(entity.getBundleId());
            mEntity.setBundleName(entity.getBundleName());
            mEntity.setCreateTime(entity.getCreateTime());
            mEntity.setDir(entity.getDir());
            mEntity.setDsc(entity.getDsc());
            mEntity.setEndPos(entity.getEndPos());
            mEntity.setFileName(entity.getFileName());
            mEntity.setFilePath(entity.getFilePath());
            mEntity.setStatus(entity.getStatus());
            mEntity.setHasOpen(entity.getHasOpen());
            mEntity.setSize(entity.getSize());
            dao.update(mEntity);
            mSQLiteDatabase.setTransactionSuccessful();
        } finally {
            // Without setTransactionSuccessful, for example when update throws, this rolls back
            // and the exception still propagates.
            mSQLiteDatabase.endTransaction();
        }
    }

    /**
     * 更新网络数据
     */
    public synchronized void updateEntityFromNet(DownloadIndexEntity entity) {
        // entity must be non-null, since its filePath is read before any check.
        DownloadIndexEntity mEntity = this.getEntity(entity.getFilePath());
        SQLiteDatabase mSQLiteDatabase = dao.getDatabase();
        mSQLiteDatabase.beginTransaction();
        try {
            if (mEntity != null) {
                // Local progress is kept: these six fields come from the stored row, so a stored
                // row at endPos 5000 keeps that value even if the incoming entity has another.
                entity.setCreateTime(mEntity.getCreateTime());
                entity.setEndPos(mEntity.getEndPos());
                entity.setStatus(mEntity.getStatus());
                entity.setDir(mEntity.getDir());
                entity.setAddTime(mEntity.getAddTime());
                entity.setSize(mEntity.getSize());
                // Removes every row with this filePath inside the same transaction, so a failed
                // insert below also undoes the delete.
                deleteEntity(mEntity);
            }
            try {
                dao.insert(entity);
                // Reached only if insert succeeds; an insert error is printed and swallowed, and
                // endTransaction then rolls back, leaving the old row.
                mSQLiteDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            mSQLiteDatabase.endTransaction();
        }
    }

    /**
     * 根据文件路径获取对象
     */
    public DownloadIndexEntity getEntity(String filePath) {
        DownloadIndexEntity entity = null;

        // Returns the first matching row, or null; with duplicates, which row comes first depends
        // on the unspecified query order.
        List<DownloadIndexEntity> list = dao.queryBuilder().where(DownloadIndexEntityDao.Properties.FilePath.eq(filePath)).list();
        if (list != null && list.size() > 0) {
            entity = list.get(0);
        }
        return entity;
    }

    /**
     * 根据bundleId获取对象
     */
    public DownloadIndexEntity getDownloadEntity(int bundleId) {
        DownloadIndexEntity entity = null;

        List<DownloadIndexEntity> list = dao.queryBuilder().where(DownloadIndexEntityDao.Properties.BundleId.eq(bundleId)).list();
        if (list != null && list.size() > 0) {
            entity = list.get(0);
        }
        return entity;
    }

    /**
     * 删除单个对象
     */
    public void deleteEntity(DownloadIndexEntity entity) {
        if (entity != null) {
            // A bulk SQL delete by filePath that leaves entities already cached in the DAO's
            // identity scope in place.
            dao.queryBuilder().where(DownloadIndexEntityDao.Properties.FilePath.eq(entity.getFilePath()))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    private void insertEntity(DownloadIndexEntity entity) {
        if (entity != null) {
            try {
                // Insert errors are printed and not rethrown, so the caller gets no exception.
                dao.insert(entity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 如果存在则返回对象
     */
    public Object hasEntity(DownloadIndexEntity entity) {
        // Returns the matching DownloadIndexEntity typed as Object, or null; a null filePath is
        // still passed to the query.
        if (entity == null) {
            return null;
        }
        DownloadIndexEntity temp = null;
        List<DownloadIndexEntity> list = dao.queryBuilder().where(DownloadIndexEntityDao.Properties.FilePath.eq(entity.getFilePath())).list();
        if (list != null && list.size() > 0) {
            temp = list.get(0);
        }
        return temp;
    }

    /**
     * 获取已完成下载列表
     *
     * @return 下载实体列表
     */
    public List<DownloadIndexEntity> getDoneList() {
        QueryBuilder<DownloadIndexEntity> queryBuilder =  dao.queryBuilder();
        queryBuilder.where(DownloadIndexEntityDao.Properties.Status.eq(4))
                .orderDesc(DownloadIndexEntityDao.Properties.AddTime);

        return queryBuilder.list();
    }

    /**
     * 获取已完成下载列表
     *
     * @return 下载实体列表
     */
    public List<DownloadIndexEntity> getDoneList(int size) {
        QueryBuilder<DownloadIndexEntity> queryBuilder =  dao.queryBuilder();
        // size caps the result after ordering, so size 5 returns the five status-4 rows with the
        // highest addTime.
        queryBuilder.where(DownloadIndexEntityDao.Properties.Status.eq(4))
                .orderDesc(DownloadIndexEntityDao.Properties.AddTime)
                .limit(size);

        return queryBuilder.list();
    }

    /**
     * 获取未完成下载列表
     *
     * @return 下载实体列表
     */
    public synchronized List<DownloadIndexEntity> getUnDoneList() {
        QueryBuilder<DownloadIndexEntity> queryBuilder =  dao.queryBuilder();
        // A row with a NULL status matches neither this notEq(4) nor the eq(4) lists, since SQL
        // comparisons with NULL are never true.
        queryBuilder.where(DownloadIndexEntityDao.Properties.Status.notEq(4))
                .orderDesc(DownloadIndexEntityDao.Properties.AddTime);

        return queryBuilder.list();
    }

    /**
     * 获取 全部 下载列表
     *
     * @return 下载实体列表
     */
    public synchronized List<DownloadIndexEntity> getAllList() {
        // Returns every row, with no filter and no ordering.
        return dao.queryBuilder().list();
    }
}
