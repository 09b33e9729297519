/*
 * Stores per-course video playback records through a greenDAO DAO, matching rows by course id.
 * save looks for a row with the same course id. It either inserts the new entity or copies its
 * play position and watch time onto the stored row. delete and findByCourseId use the same
 * course-id match, and queryPage lists rows with the newest watch time first. The DAO comes from
 * the session that DaoUtil returns for the given context.
 */
package com.zenvetia.staffapp.daoutils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenvetia.staffapp.dao.DaoUtil;
import com.zenvetia.staffapp.dao.VideoPlayDataEntity;
import com.zenvetia.staffapp.dao.VideoPlayDataEntityDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class VideoPlayDataEntityDaoUtil {
    private Context context;

    private VideoPlayDataEntityDao dao;

    public VideoPlayDataEntityDaoUtil(Context context) {
        this.context = context;
        dao = DaoUtil.getDaoSession(context).getVideoPlayDataEntityDao();
        dao.queryBuilder();
        // These flags are static, so SQL and value logging are turned off for every QueryBuilder
        // in the process.
        QueryBuilder.LOG_SQL = false;
        dao.queryBuilder();
        QueryBuilder.LOG_VALUES = false;
    }

    /**
     * 有同一课程的记录则更新，否则插入
     */
    public void save(VideoPlayDataEntity entity) {
        // findExisting and update each run the same course-id query, so saving an existing course
        // queries the table twice.
        Object exist = findExisting(entity);
        if (exist == null) {
            insert(entity);
        } else {
            update(entity);
        }
    }

    /**
     * 查数据库是否有重复数据
     */
    public Object findExisting(VideoPlayDataEntity entity) {
        // A null entity returns null, and save then calls insert, which ignores null. When several
        // rows share a course id, only the first one returned is used.
        if (null != entity) {

            String courseId = entity.getCourseId();
            List<VideoPlayDataEntity> list = dao.queryBuilder().where(VideoPlayDataEntityDao.Properties.courseIdProperty.eq(courseId)).list();
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        }
        return null;
    }


    /**
     * Expects a stored row for this course id, which save checks first. Only playPosition and
     * watchTime are copied; the stored row keeps its other fields. endTransaction in the finally
     * block commits only if setTransactionSuccessful was reached, otherwise the change is rolled
     * back.
     */
    public void update(VideoPlayDataEntity entity) {
        String courseId = entity.getCourseId();
        VideoPlayDataEntity existedEntity = findByCourseId(courseId);
        SQLiteDatabase database = dao.getDatabase();
        database.beginTransaction();
        try {
            existedEntity.setPlayPosition(entity.getPlayPosition());
            existedEntity.setWatchTime(entity.getWatchTime());
            dao.update(existedEntity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }


    public void insert(VideoPlayDataEntity entity) {
        if (entity != null) {
            dao.insert(entity);
        }
    }

    public void delete(VideoPlayDataEntity entity) {
        if (entity != null) {
            // Deletes every row with the entity's course id in a single SQL statement. Entities
            // already loaded into the session are not detached from it.
            dao.queryBuilder().where(VideoPlayDataEntityDao.Properties.courseIdProperty.eq(entity.getCourseId())).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    public VideoPlayDataEntity findByCourseId(String courseId) {
        List<VideoPlayDataEntity> list = dao.queryBuilder().where(VideoPlayDataEntityDao.Properties.courseIdProperty.eq(courseId)).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * offset receives currentPageNum directly as a row count. For example, pageSize 10 with
     * currentPageNum 2 skips the first 2 rows and returns rows 3 to 12, ordered by descending
     * watch time.
     */
    public List<VideoPlayDataEntity> queryPage(int pageSize, int currentPageNum) {
        return dao.queryBuilder()
                .orderDesc(VideoPlayDataEntityDao.Properties.watchTimeProperty)
                .limit(pageSize)
                .offset(currentPageNum)
                .list();
    }

    public void clearAll() {
        if (dao != null) {
            // Removes every row of the table.
            dao.deleteAll();
        }
    }

}
