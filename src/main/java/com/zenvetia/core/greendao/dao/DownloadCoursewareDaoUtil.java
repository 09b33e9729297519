/*
 * Stores and queries download records for course packages and courseware files in the
 * DownloadCoursewareEntity table, using the shared DaoSession from DaoUtil. Rows are found by
 * filePath, except that updateEntity matches audio courses by bundleId. addEntity chooses between
 * a plain insert and updateEntityFromNet, which keeps local download progress while replacing the
 * rest of the row with the incoming data. The list methods split rows into status 4 and any other
 * status, optionally filter by courseType, and return the newest addTime first.
 */
package com.zenvetia.core.greendao.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class DownloadCoursewareDaoUtil {
    private DownloadCoursewareEntityDao dao;
    private Context context;

    /**
     * Every instance fetches the DAO from the single session, so all instances share one table and
     * entity cache, while their synchronized methods lock only on the instance itself.
     */
    public DownloadCoursewareDaoUtil(Context context) {
        this.context = context;
        DaoSession ds = DaoUtil.getDaoSession(context);
        dao = ds.getDownloadCoursewareEntityDao();

        // 关闭执行日志
        dao.queryBuilder().LOG_SQL = false;
        dao.queryBuilder().LOG_VALUES = false;
    }

    /**
     * 下载前保存数据
     */
    public void addEntity(DownloadCoursewareEntity entity) {
        // hasEntity matches on filePath only, so an entity with a null filePath always counts as
        // new and is inserted.
        if (hasEntity(entity) == null) {
            insertEntity(entity);
        } else {
            updateEntityFromNet(entity);
        }
    }

    /**
     * 更新数据
     */
    public synchronized void updateEntity(DownloadCoursewareEntity entity) {
        if (entity == null) {
            return;
        }
        DownloadCoursewareEntity mEntity;
        // The courseType "audio" selects the bundleId lookup, and that bundleId must be non-null
        // because it is unboxed to int for getDownloadEntity. Any other courseType, including
        // null, uses filePath.
        if ("audio".equals(entity.getCourseType())) {
            // 声音课程用bundleId 作为主键
            mEntity = getDownloadEntity(entity.getBundleId());
        } else {
            // 课件用filePath 作为主键
            mEntity = this.getEntity(entity.getFilePath());
        }
        // A record with no stored row is ignored rather than inserted; addEntity is the way to
        // create one.
        if (mEntity == null) {
            return;
        }
        SQLiteDatabase mSQLiteDatabase = dao.getDatabase();
        mSQLiteDatabase.beginTransaction();
        try {
            // Copies twelve fields onto the stored row, while id, courseType and liveProvider keep
            // their stored values. Because getEndPos, getAddTime and getSize return 0 for null, an
            // incoming entity with no endPos writes 0: a stored endPos of 5000 becomes 0.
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
            // Commits only if setTransactionSuccessful was reached; if update throws, the
            // transaction rolls back and the exception still propagates.
            mSQLiteDatabase.endTransaction();
        }
    }

    /**
     * 更新网络数据
     */
    public synchronized void updateEntityFromNet(DownloadCoursewareEntity entity) {
        // entity must be non-null here, since its filePath is read before any check.
        DownloadCoursewareEntity mEntity = this.getEntity(entity.getFilePath());
        SQLiteDatabase mSQLiteDatabase = dao.getDatabase();
        mSQLiteDatabase.beginTransaction();
        try {
            if (mEntity != null) {
                // Local download state wins over the incoming data: createTime, endPos, status,
                // dir, addTime and size are copied from the stored row into the incoming one. For
                // example, a stored row at endPos 5000 with status 2 keeps both values after the
                // refresh.
                entity.setCreateTime(mEntity.getCreateTime());
                entity.setEndPos(mEntity.getEndPos());
                entity.setStatus(mEntity.getStatus());
                entity.setDir(mEntity.getDir());
                entity.setAddTime(mEntity.getAddTime());
                entity.setSize(mEntity.getSize());
                // Deletes every row with this filePath, so duplicate rows collapse into the single
                // row inserted below.
                deleteEntity(mEntity);
            }
            // If insert throws, the error is only printed and the transaction is not marked
            // successful, so endTransaction also rolls back the delete and the old row remains.
            try {
                dao.insert(entity);
                mSQLiteDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            mSQLiteDatabase.endTransaction();
        }
    }

    /**
     * 根据主键，获取对象(课件)
     */
    public DownloadCoursewareEntity getEntity(String filePath) {
        DownloadCoursewareEntity entity = null;

        // Returns the first match, or null when there is none; with duplicate file paths, which
        // row comes first depends on the query's unspecified order.
        List<DownloadCoursewareEntity> list = dao.queryBuilder().where(DownloadCoursewareEntityDao.Properties.FilePath.eq(filePath)).list();
        if (list != null && list.size() > 0) {
            entity = list.get(0);
        }
        return entity;
    }

    /**
     * 根据主键，获取对象(声音课)
     */
    public DownloadCoursewareEntity getDownloadEntity(int bundleId) {
        DownloadCoursewareEntity entity = null;

        // The same first-match lookup keyed by bundleId, which updateEntity uses for audio
        // courses.
        List<DownloadCoursewareEntity> list = dao.queryBuilder().where(DownloadCoursewareEntityDao.Properties.BundleId.eq(bundleId)).list();
        if (list != null && list.size() > 0) {
            entity = list.get(0);
        }
        return entity;
    }

    /**
     * 删除单个对象(课件)
     */
    public void deleteEntity(DownloadCoursewareEntity entity) {
        if (entity != null) {
            // Deletes by filePath in SQL, removing all matching rows; entities already cached in
            // the DAO's identity scope are not detached.
            dao.queryBuilder().where(DownloadCoursewareEntityDao.Properties.FilePath.eq(entity.getFilePath()))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * A null entity is ignored, and insert failures such as constraint errors are printed and
     * swallowed, so the caller sees no exception.
     */
    private void insertEntity(DownloadCoursewareEntity entity) {
        if (entity != null) {
            try {
                dao.insert(entity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 如果存在则返回对象(课件)
     */
    public Object hasEntity(DownloadCoursewareEntity entity) {
        // Returns a DownloadCoursewareEntity typed as Object, or null when the entity, its
        // filePath or a matching row is missing; addEntity only tests the result against null.
        DownloadCoursewareEntity mEntity = null;

        if (entity != null && entity.getFilePath() != null) {
            List<DownloadCoursewareEntity> list = dao.queryBuilder().where(DownloadCoursewareEntityDao.Properties.FilePath.eq(entity.getFilePath())).list();
            if (list != null && list.size() > 0) {
                mEntity = list.get(0);
            }
            return mEntity;
        }
        return mEntity;
    }

    /**
     * 获取已完成下载列表
     *
     * @return 下载实体列表
     */
    public List<DownloadCoursewareEntity> getDoneList() {
        QueryBuilder<DownloadCoursewareEntity> queryBuilder =  dao.queryBuilder();
        // A row with a NULL status matches neither eq(4) here nor notEq(4) in the undone queries,
        // because SQL comparisons with NULL are never true.
        queryBuilder.where(DownloadCoursewareEntityDao.Properties.Status.eq(4))
                .orderDesc(DownloadCoursewareEntityDao.Properties.AddTime);

        return queryBuilder.list();
    }

    /**
     * 获取已完成下载列表
     *
     * @return 下载实体列表
     */
    public List<DownloadCoursewareEntity> getDoneList(int size) {
        QueryBuilder<DownloadCoursewareEntity> queryBuilder =  dao.queryBuilder();
        // limit caps the newest-first result: size 3 returns the three status-4 rows with the
        // highest addTime.
        queryBuilder.where(DownloadCoursewareEntityDao.Properties.Status.eq(4))
                .orderDesc(DownloadCoursewareEntityDao.Properties.AddTime)
                .limit(size);

        return queryBuilder.list();
    }

    /**
     * 获取未完成下载列表
     *
     * @return 下载实体列表
     */
    public synchronized List<DownloadCoursewareEntity> getUnDoneList() {
        QueryBuilder<DownloadCoursewareEntity> queryBuilder =  dao.queryBuilder();
        queryBuilder.where(DownloadCoursewareEntityDao.Properties.Status.notEq(4))
                .orderDesc(DownloadCoursewareEntityDao.Properties.AddTime);

        return queryBuilder.list();
    }

    /**
     * 获取已完成声音课下载列表
     *
     * @return 下载实体列表
     */
    public List<DownloadCoursewareEntity> getDoneAudioList() {
        QueryBuilder<DownloadCoursewareEntity> queryBuilder =  dao.queryBuilder();
        // Both conditions are ANDed, so rows whose courseType is neither audio nor courseware
        // appear only in the untyped lists.
        queryBuilder.where(DownloadCoursewareEntityDao.Properties.Status.eq(4), DownloadCoursewareEntityDao.Properties.CourseType.eq("audio"))
                .orderDesc(DownloadCoursewareEntityDao.Properties.AddTime);

        return queryBuilder.list();
    }

    /**
     * 获取未完成声音课下载列表
     *
     * @return 下载实体列表
     */
    public synchronized List<DownloadCoursewareEntity> getUnDoneAudioList() {
        QueryBuilder<DownloadCoursewareEntity> queryBuilder =  dao.queryBuilder();
        queryBuilder.where(DownloadCoursewareEntityDao.Properties.Status.notEq(4), DownloadCoursewareEntityDao.Properties.CourseType.eq("audio"))
                .orderDesc(DownloadCoursewareEntityDao.Properties.AddTime);

        return queryBuilder.list();
    }

    /**
     * 获取已完成课件下载列表
     *
     * @return 下载实体列表
     */
    public List<DownloadCoursewareEntity> getDoneCoursewareList() {
        QueryBuilder<DownloadCoursewareEntity> queryBuilder =  dao.queryBuilder();
        queryBuilder.where(DownloadCoursewareEntityDao.Properties.Status.eq(4), DownloadCoursewareEntityDao.Properties.CourseType.eq("courseware"))
                .orderDesc(DownloadCoursewareEntityDao.Properties.AddTime);

        return queryBuilder.list();
    }

    /**
     * 获取未完成课件下载列表
     *
     * @return 下载实体列表
     */
    public synchronized List<DownloadCoursewareEntity> getUnDoneCoursewareList() {
        QueryBuilder<DownloadCoursewareEntity> queryBuilder =  dao.queryBuilder();
        queryBuilder.where(DownloadCoursewareEntityDao.Properties.Status.notEq(4), DownloadCoursewareEntityDao.Properties.CourseType.eq("courseware"))
                .orderDesc(DownloadCoursewareEntityDao.Properties.AddTime);

        return queryBuilder.list();
    }


    /**
     * 获取 全部 下载列表
     *
     * @return 下载实体列表
     */
    public synchronized List<DownloadCoursewareEntity> getAllList() {
        // Returns every row, with no filter and no ordering.
        return dao.queryBuilder().list();
    }
}
