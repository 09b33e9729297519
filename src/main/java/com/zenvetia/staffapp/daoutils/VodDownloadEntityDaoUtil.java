/*
 * Stores and queries download records in a greenDAO table through the DAO taken from DaoUtil's
 * session. saveOrUpdate looks up a row whose DownLoadId column equals the entity's course id, and
 * then either inserts the entity or swaps the row through replaceEntity. The finders return the
 * first match, or lists filtered on NStatus against the value 4. replaceEntity, findUnfinished and
 * findAll are synchronized on this instance only, so other instances and the other methods are not
 * serialized with them.
 */
package com.zenvetia.staffapp.daoutils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenvetia.staffapp.dao.DaoUtil;
import com.zenvetia.staffapp.dao.VodDownLoadMyEntity;
import com.zenvetia.staffapp.dao.VodDownLoadMyEntityDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class VodDownloadEntityDaoUtil {

    private Context context;
    private VodDownLoadMyEntityDao entityDao;

    public VodDownloadEntityDaoUtil(Context context) {
        this.context = context;
        entityDao = DaoUtil.getDaoSession(context).getVodDownLoadMyEntityDao();
        entityDao.queryBuilder();
        // These are static flags on greenDAO's QueryBuilder, so turning off SQL and value logging
        // here affects every query builder in the process, not just this DAO.
        QueryBuilder.LOG_SQL = false;
        entityDao.queryBuilder();
        QueryBuilder.LOG_VALUES = false;
    }

    /**
     * Routes on whether a row already exists for the entity's course id. For example, a first save
     * inserts the entity, and a second save with the same course id goes through replaceEntity
     * instead.
     */
    public void saveOrUpdate(VodDownLoadMyEntity entity) {
        VodDownLoadMyEntity existing = (VodDownLoadMyEntity) findExisting(entity);
        if (existing == null) {
            insert(entity);
        } else {
            replaceEntity(entity);
        }
    }

    /**
     * Deletes the current row and inserts the new entity in one transaction. If insert throws,
     * endTransaction runs without setTransactionSuccessful, so the delete is rolled back and the
     * old row stays.
     */
    public synchronized void replaceEntity(VodDownLoadMyEntity entity) {
        VodDownLoadMyEntity currentEntity = findByDownloadId(entity.getCourseId());
        SQLiteDatabase db = entityDao.getDatabase();
        db.beginTransaction();
        try {
            delete(currentEntity);
            insert(entity);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void insert(VodDownLoadMyEntity entity) {
        if (entity == null) {
            return;
        }
        entityDao.insert(entity);
    }

    public void delete(VodDownLoadMyEntity entity) {
        if (entity == null) {
            return;
        }
        // This is a bulk delete query matched on DownLoadId against the course id. It doesn't
        // detach entities, so instances cached in the session's identity scope stay attached.
        entityDao.queryBuilder().where(VodDownLoadMyEntityDao.Properties.DownLoadId
                .eq(entity.getCourseId())).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Returns the first row whose DownLoadId equals the entity's course id, typed as Object;
     * saveOrUpdate casts it back.
     */
    public Object findExisting(VodDownLoadMyEntity entity) {
        if (entity == null) {
            return null;
        }
        List<VodDownLoadMyEntity> lst = entityDao
                .queryBuilder()
                .where(VodDownLoadMyEntityDao.Properties.DownLoadId.eq(entity.getCourseId()))
                .list();
        if (lst != null && lst.size() > 0) {
            return lst.get(0);
        }
        return null;
    }

    public VodDownLoadMyEntity findByDownloadId(String downloadId) {
        QueryBuilder<VodDownLoadMyEntity> queryBuilder = entityDao.queryBuilder();
        List<VodDownLoadMyEntity> lst;
        try {
            lst = queryBuilder
                    .where(VodDownLoadMyEntityDao.Properties.DownLoadId.eq(downloadId))
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
            lst = null;
        }
        if (lst == null || lst.size() <= 0) {
            return null;
        }
        return lst.get(0);
    }

    // status 4: download finished
    public List<VodDownLoadMyEntity> findFinished() {
        QueryBuilder<VodDownLoadMyEntity> queryBuilder = entityDao.queryBuilder();
        queryBuilder.where(VodDownLoadMyEntityDao.Properties.NStatus.eq(4));
        return queryBuilder.list();
    }

    public synchronized List<VodDownLoadMyEntity> findUnfinished() {
        QueryBuilder<VodDownLoadMyEntity> queryBuilder = entityDao.queryBuilder();
        queryBuilder.where(VodDownLoadMyEntityDao.Properties.NStatus.notEq(4));
        return queryBuilder.list();
    }

    public synchronized List<VodDownLoadMyEntity> findAll() {
        QueryBuilder<VodDownLoadMyEntity> queryBuilder = entityDao.queryBuilder();
        return queryBuilder.list();
    }

}
