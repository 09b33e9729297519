/*
 * Wraps the greenDAO DAO for teacher chat messages, taken from the shared session, and offers a
 * query that loads every stored message.
 */
package com.zenvetia.core.greendao.daoutils;

import android.content.Context;

import com.zenvetia.core.greendao.dao.DaoUtil;
import com.zenvetia.core.greendao.dao.TeacherChatMessageEntity;
import com.zenvetia.core.greendao.dao.TeacherChatMessageEntityDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class TeacherChatMessageDaoUtil {

    private Context context;

    private TeacherChatMessageEntityDao dao;

    /**
     * The DAO comes from the session that DaoUtil returns for this context, so it works on that
     * session's database.
     */
    public TeacherChatMessageDaoUtil(Context context) {
        this.context = context;
        dao = DaoUtil.getDaoSession(context).getTeacherChatMessageEntityDao();
        dao.queryBuilder();
        // LOG_SQL and LOG_VALUES are static, so turning them off here stops SQL and parameter
        // logging for every QueryBuilder in the process, not just for this DAO.
        QueryBuilder.LOG_SQL = false;
        dao.queryBuilder();
        QueryBuilder.LOG_VALUES = false;
    }

    /**
     * Loads all rows with no ordering or limit, in whatever order the database returns them.
     */
    public List<TeacherChatMessageEntity> getAllList() {
        return dao.queryBuilder().list();
    }

}
