/*
 * Wraps greenDAO's ChatMessageEntityDao from the shared DaoSession to find the newest non-group
 * message id. The constructor turns off QueryBuilder's static SQL and value logging, and that
 * setting applies to every query in the process.
 */
package com.zenvetia.staffapp.daoutils;

import com.zenvetia.message.entity.ChatType;
import android.content.Context;

import com.zenvetia.core.greendao.dao.ChatMessageEntity;
import com.zenvetia.core.greendao.dao.ChatMessageEntityDao;
import com.zenvetia.core.greendao.dao.DaoUtil;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class ChatMassageEntityDaoUtil {

	private Context context ;
	private ChatMessageEntityDao chatMessageEntityDao ;



	public ChatMassageEntityDaoUtil(Context context) {
		super();
		this.context = context;
		chatMessageEntityDao = DaoUtil.getDaoSession(context).getChatMessageEntityDao();	
		chatMessageEntityDao.queryBuilder();
		QueryBuilder.LOG_SQL = false;
		chatMessageEntityDao.queryBuilder();
		QueryBuilder.LOG_VALUES = false;
	}


	/**
	 * 获取最近聊天对象的消息ID
	 */
	public synchronized int getLatestMessageId() {
		// Only rows that are not group sessions count, newest MessageId first.
		List<ChatMessageEntity> queryList = chatMessageEntityDao.queryBuilder()
				.whereOr(ChatMessageEntityDao.Properties.SessionType.isNull(),
						ChatMessageEntityDao.Properties.SessionType.notEq(ChatType.GROUP.ordinal()))
				.orderDesc(ChatMessageEntityDao.Properties.MessageId).list();
		// Every matching row is loaded and sorted, so index 0 holds the largest MessageId; for ids
		// 7, 12 and 9, this returns 12.
		if(!CollectionUtils.isEmpty(queryList)) {	//有数据的情况
			return queryList.get(0).getMessageId();
		}
		// 0 is also returned when all rows are group messages.
		return 0;	//表中没有数据的情况
	}



}
