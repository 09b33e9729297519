/*
 * Stores per-course video playback progress through greenDAO, with the course id acting as the
 * lookup key. addEntity chooses between insert and update by looking up the course id first. An
 * update copies only play position and watch time, inside a transaction. The listing methods
 * return rows sorted by watch time, newest first, with optional paging.
 */
package com.zenvetia.core.greendao.daoutils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenvetia.core.greendao.dao.DaoUtil;
import com.zenvetia.core.greendao.dao.VideoPlayDataEntity;
import com.zenvetia.core.greendao.dao.VideoPlayDataEntityDao;

import java.util.List;

public class VideoPlayDataEntityDaoUtil {
    private VideoPlayDataEntityDao dao;

    public VideoPlayDataEntityDaoUtil(Context applicationContext) {
        dao = DaoUtil.getDaoSession(applicationContext).getVideoPlayDataEntityDao();
        // LOG_SQL and LOG_VALUES are static flags on greenDAO's QueryBuilder, so these lines turn
        // off query logging for every builder, not only this DAO's.
        dao.queryBuilder().LOG_SQL = false;
        dao.queryBuilder().LOG_VALUES = false;
    }

    public void addEntity(VideoPlayDataEntity entity) {
        // A null entity finds no row and falls into insertEntity, which ignores it.
        if (hasEntity(entity) == null) {
            insertEntity(entity);
        } else {
            updateEntity(entity);
        }
    }

    /**
     * Returns the first stored row with the same course id, or null; addEntity only tests the
     * result against null.
     */
    public Object hasEntity(VideoPlayDataEntity entity) {
        if (entity == null) {
            return null;
        }
        List<VideoPlayDataEntity> list = dao.queryBuilder().where(VideoPlayDataEntityDao.Properties.CourseId
                .eq(entity.getCourseId())).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    public void updateEntity(VideoPlayDataEntity entity) {
        // Expects a stored row for this course id to exist already. Columns other than play
        // position and watch time keep their stored values.
        VideoPlayDataEntity dbEntity = getEntity(entity.getCourseId());
        // 开始事务
        SQLiteDatabase db = dao.getDatabase();
        db.beginTransaction();
        try {
            dbEntity.setPlayPosition(entity.getPlayPosition());
            dbEntity.setWatchTime(entity.getWatchTime());
            dao.update(dbEntity);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void insertEntity(VideoPlayDataEntity entity) {
        if (entity != null) {
            dao.insert(entity);
        }
    }

    public void deleteEntity(VideoPlayDataEntity entity) {
        if (entity != null) {
            // Runs a SQL delete of every row with this course id without detaching greenDAO's
            // cached copies of those rows.
            dao.queryBuilder()
                    .where(VideoPlayDataEntityDao.Properties.CourseId.eq(entity.getCourseId()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
    }

    public VideoPlayDataEntity getEntity(String courseId) {
        List<VideoPlayDataEntity> list = dao.queryBuilder().where(VideoPlayDataEntityDao.Properties.CourseId
                .eq(courseId)).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    public List<VideoPlayDataEntity> getAllList() {
        // Sorted by watch time descending, so the most recently watched course comes first.
        return dao.queryBuilder().orderDesc(VideoPlayDataEntityDao.Properties.WatchTime).list();
    }

    public List<VideoPlayDataEntity> getLimitList(int maxResult, int startIndex) {
        // Paging example: maxResult 10 and startIndex 20 return the 21st through 30th most
        // recently watched rows.
        return dao.queryBuilder().orderDesc(VideoPlayDataEntityDao.Properties.WatchTime).limit(maxResult).offset(startIndex).list();
    }

    public void deleteAll() {
        if (dao != null)
            dao.deleteAll();
    }
}
