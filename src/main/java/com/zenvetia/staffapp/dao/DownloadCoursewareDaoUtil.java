/*
 * Wraps the courseware download table with lookups by url or resource id, upserts and
 * status-filtered lists. save checks for a row with the same url and either inserts the entity or
 * hands it to replace, which keeps the stored progress fields and swaps the row inside one
 * transaction. update instead copies the new values onto the stored row. The list methods treat
 * status 4 as finished and split rows by the type values audio and courseware, newest createTime
 * first.
 */
package com.zenvetia.staffapp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class DownloadCoursewareDaoUtil {

    private DownloadCoursewareEntityDao dao;

    private Context context;

    /**
     * Turns off greenDAO's SQL and value logging; both flags are static, so this affects every
     * query builder in the process, not only this table's.
     */
    public DownloadCoursewareDaoUtil(Context context) {
        this.context=context;
        DaoSession session = DaoUtil.getDaoSession(context);
        dao = session.getDownloadCoursewareEntityDao();
        dao.queryBuilder();
        QueryBuilder.LOG_SQL = false;
        dao.queryBuilder();
        QueryBuilder.LOG_VALUES = false;
    }

    /**
     * A null entity, or one with a null url, counts as new and goes to insert, which skips null
     * and otherwise adds a fresh row; a url already stored sends the entity to replace.
     */
    public void save(DownloadCoursewareEntity entity) {
        Object existing = findExisting(entity);

        if (existing == null) {
            insert(entity);
        } else {
            replace(entity);
        }
    }

    /**
     * Audio rows are matched by resource id, all others by url. The type must be non-null because
     * equals is called on it, and for audio the resource id must be non-null because it is
     * unboxed. When no row matches, nothing is written. Id, type and extra stay as stored; every
     * other field is overwritten, with null sizes and create time written as 0 by their getters.
     */
    public synchronized void update(DownloadCoursewareEntity entity) {
        if (entity != null) {
            DownloadCoursewareEntity originEntity;
            if (entity.getType().equals("audio")) {
                originEntity = findByResourceId(entity.getResourceId());

            } else {
                originEntity = findByUrl(entity.getUrl());
            }

            if (originEntity != null) {
                SQLiteDatabase db = dao.getDatabase();
                db.beginTransaction();
                try {
                    originEntity.setCreateTime(entity.getCreateTime());
                    originEntity.setResourceId(entity.getResourceId());
                    originEntity.setSavePath(entity.getSavePath());
                    originEntity.setTitle(entity.getTitle());
                    originEntity.setMd5(entity.getMd5());
                    originEntity.setFileName(entity.getFileName());
                    originEntity.setDownloadedSize(entity.getDownloadedSize());
                    originEntity.setPath(entity.getPath());
                    originEntity.setUrl(entity.getUrl());
                    originEntity.setStatus(entity.getStatus());
                    originEntity.setFinished(entity.getFinished());
                    originEntity.setTotalSize(entity.getTotalSize());
                    // Updates by the stored row's key, so the id of the incoming entity is not
                    // used.
                    dao.update(originEntity);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }

            }
        }
    }

    /**
     * The stored title, downloaded size, status, md5, create time and total size win over the new
     * entity's, so saving a download again keeps its progress; all other fields come from the new
     * entity. Delete and insert commit together; if the insert fails, the transaction is rolled
     * back and the old row is kept.
     */
    public synchronized void replace(DownloadCoursewareEntity entity) {
        // replace looks up the url itself, so it also works when called directly rather than
        // through save.
        DownloadCoursewareEntity originEntity = findByUrl(entity.getUrl());
        SQLiteDatabase db = dao.getDatabase();
        db.beginTransaction();
        try {
            if (originEntity != null) {
                entity.setTitle(originEntity.getTitle());
                entity.setDownloadedSize(originEntity.getDownloadedSize());
                entity.setStatus(originEntity.getStatus());
                entity.setMd5(originEntity.getMd5());
                entity.setCreateTime(originEntity.getCreateTime());
                entity.setTotalSize(originEntity.getTotalSize());
                // delete removes every row with this url, not only originEntity, so duplicates of
                // the url collapse into the single row inserted next.
                delete(originEntity);
            }

            try {
                dao.insert(entity);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the first matching row or null; with several rows for one url and no ordering,
     * SQLite decides which row comes first.
     */
    public DownloadCoursewareEntity findByUrl(String url) {
        DownloadCoursewareEntity entity = null;
        List<DownloadCoursewareEntity> list = dao.queryBuilder().where(DownloadCoursewareEntityDao.Properties.Url.eq(url)).list();
        if (list !=null && list.size() > 0) {
            entity = list.get(0);
        }
        return entity;
    }

    public DownloadCoursewareEntity findByResourceId(int resourceId) {
        DownloadCoursewareEntity entity = null;
        List<DownloadCoursewareEntity> list = dao.queryBuilder().where(DownloadCoursewareEntityDao.Properties.ResourceId.eq(resourceId)).list();
        if (list !=null && list.size() > 0) {
            entity = list.get(0);
        }
        return entity;
    }

    /**
     * Bulk delete by url that skips detaching, so objects for these rows may stay in the session's
     * identity scope after the rows are gone.
     */
    public void delete(DownloadCoursewareEntity entity) {
        if (entity != null) {
            dao.queryBuilder().where(DownloadCoursewareEntityDao.Properties.Url.eq(entity.getUrl())).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Insert failures are printed and swallowed; the caller cannot tell whether the row was
     * written.
     */
    private void insert(DownloadCoursewareEntity entity) {
        if (entity != null) {
            try {
                dao.insert(entity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same query as findByUrl, but it returns Object and guards against null input, which is what
     * makes save insert an entity that has no url.
     */
    public Object findExisting(DownloadCoursewareEntity entity) {
        if (entity == null || entity.getUrl() == null) {
            return null;
        }

        List<DownloadCoursewareEntity> list = dao.queryBuilder().where(DownloadCoursewareEntityDao.Properties.Url.eq(entity.getUrl())).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }


    // status 4 marks a finished download
    public synchronized List<DownloadCoursewareEntity> listUnfinished() {
        QueryBuilder<DownloadCoursewareEntity> queryBuilder = dao.queryBuilder();
        queryBuilder.where(DownloadCoursewareEntityDao.Properties.Status.notEq(4)).orderDesc(DownloadCoursewareEntityDao.Properties.CreateTime);

        return queryBuilder.list();
    }

    /**
     * Finished audio downloads, newest first; a row whose type is neither audio nor courseware
     * never appears in the type-filtered lists.
     */
    public List<DownloadCoursewareEntity> listCompletedAudio() {
        QueryBuilder<DownloadCoursewareEntity> queryBuilder = dao.queryBuilder();
        queryBuilder.where(DownloadCoursewareEntityDao.Properties.Status.eq(4),DownloadCoursewareEntityDao.Properties.Type.eq("audio")).orderDesc(DownloadCoursewareEntityDao.Properties.CreateTime);

        return queryBuilder.list();
    }

    public synchronized List<DownloadCoursewareEntity> listUnfinishedAudio() {
        QueryBuilder<DownloadCoursewareEntity> queryBuilder = dao.queryBuilder();
        queryBuilder.where(DownloadCoursewareEntityDao.Properties.Status.notEq(4),DownloadCoursewareEntityDao.Properties.Type.eq("audio")).orderDesc(DownloadCoursewareEntityDao.Properties.CreateTime);

        return queryBuilder.list();
    }

    public List<DownloadCoursewareEntity> listCompletedCourseware() {
        QueryBuilder<DownloadCoursewareEntity> queryBuilder = dao.queryBuilder();
        queryBuilder.where(DownloadCoursewareEntityDao.Properties.Status.eq(4),DownloadCoursewareEntityDao.Properties.Type.eq("courseware")).orderDesc(DownloadCoursewareEntityDao.Properties.CreateTime);

        return queryBuilder.list();
    }


    public synchronized List<DownloadCoursewareEntity> listUnfinishedCourseware() {
        QueryBuilder<DownloadCoursewareEntity> queryBuilder = dao.queryBuilder();
        queryBuilder.where(DownloadCoursewareEntityDao.Properties.Status.notEq(4),DownloadCoursewareEntityDao.Properties.Type.eq("courseware")).orderDesc(DownloadCoursewareEntityDao.Properties.CreateTime);

        return queryBuilder.list();
    }



}
