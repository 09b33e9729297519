/*
 * Keeps a local table of teacher chat conversations in step with the server while a client is
 * bound. Binding starts a one-shot timer task that posts a request carrying the highest and lowest
 * message ids seen so far. Each response or error schedules the next task, so polling repeats
 * every five seconds until unbinding cancels the timer. Received messages update or insert one row
 * per conversation through the content provider. The summed unread count then goes to the callback
 * set through the binder, and notifications are raised while the app is in the background.
 */
package com.zenvetia.message.ui.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.zenvetia.core.greendao.dao.DaoUtil;
import com.zenvetia.core.greendao.dao.TeacherChatMessageEntity;
import com.zenvetia.core.greendao.dao.TeacherChatMessageEntityDao;
import com.zenvetia.core.greendao.daoutils.TeacherChatMessageDaoUtil;
import com.zenvetia.core.greendao.daoutils.TeacherChatMessageEntityUtil;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.message.ui.provider.TeacherChatMessageProvider;
import com.zenvetia.message.util.OpenCourseTipUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherChatMessageListService extends Service{
	private TeacherChatMessageListBinder binder = new TeacherChatMessageListBinder();
	private TeacherMsgCountCallback callback;
	private TimerTask task;
	private static final String TAG = TeacherChatMessageListService.class.getSimpleName();
	/**
	 * Values of the entity's send flag; they decide which side of a message is stored as the "to"
	 * party of the conversation row.
	 */
	private static final int SEND_FLAG_POSITIVE = 1;
	private static final int SEND_FLAG_NEGTIVE = 0;
	/**
	 * Delay in milliseconds before each single sync; the task is not scheduled at a fixed rate.
	 */
	private static final int SYNC_INTERVAL = 5000;
	private int curMaxMessageId;
	/**
	 * Starts at Integer.MAX_VALUE so the first received message id always becomes the minimum,
	 * while the maximum starts at 0.
	 */
	private int curMinMessageId = Integer.MAX_VALUE;
	private Timer timer = new Timer();
	private List<TeacherChatMessageEntity> list;
	private TeacherChatMessageDaoUtil util;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Seeds the max-id cursor from the first stored row, before the first request goes out.
		list = util.getAllList();
		if(list != null && list.size() > 0){
			curMaxMessageId = list.get(0).getMessageId();
		}
		startSyncChatMessageListTask();
		return binder;
	}
	
	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		// onUnbind cancelled and nulled the timer, and a cancelled Timer cannot schedule again, so
		// a fresh one is needed here.
		timer = new Timer();
		startSyncChatMessageListTask();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		util = new TeacherChatMessageDaoUtil(this);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Does no work for start requests; syncing only runs while a client is bound.
		return 0;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		stopSyncChatMessageListTask();
		// Returning true makes the framework call onRebind, not onBind, for later binds, so the
		// restart there replaces the seeding done in onBind.
		return true;
	}
	
	private void startSyncChatMessageListTask(){
		// Cancelling any pending task first keeps one outstanding sync at a time when a response
		// and a rebind both restart the cycle.
		if(task != null){
			task.cancel();
		}
		task = new TimerTask() {
			@Override
			public void run() {
				Log.d(TAG, "TimerTask is running, begin to sync message.");
				syncTeacherMessageList();
			}
		};
		// When the timer is null after unbinding, nothing is scheduled, so a late response does
		// not restart polling.
		if(timer != null && task != null){
			timer.schedule(task, SYNC_INTERVAL);
		}
	}
	
	private void stopSyncChatMessageListTask(){
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		if(task != null){
			task.cancel();
			task = null;
		}
	}
	
	private void syncTeacherMessageList(){
		// The request is tagged with this service so onDestroy can cancel it by tag. The id
		// cursors sent are the values that addMessagesToDB last widened.
		ZenvetiaOkHttp.post()
		.url(NetConstant.NET_MESSAGE_TEACHERCHATMESSGELIST)
		.tag(this)
		.putParams("userId", AccountUtils.getIntUserId(this))
		.putParams("reqTime", "2016-03-24 09:00:00")
		.putParams("pageSize", 50)
		.putParams("pageNo", 1)
		.putParams("direction", 1)
		.putParams("curMaxMessageId", curMaxMessageId)
		.putParams("curMinMessageId", curMinMessageId)
		.build().execute(new JSONObjectCallback() {
				@Override
				public void onResponse(JSONObject response, int id) {
					// Rescheduled before parsing, so a malformed response does not stop polling.
					startSyncChatMessageListTask();
					if(response != null){
						try {
							// A response without "resultList" throws JSONException and skips
							// storing, counting and notifying. This local list hides the field of
							// the same name.
							List<TeacherChatMessageEntity> list = TeacherChatMessageEntityUtil.parseFromJsonArray(response.getJSONArray("resultList"));
							addMessagesToDB(list);
							int count = getUnreadCount();
							if(callback != null){
								callback.setMsgCount(count);
							}
						 	// One notification is raised per received message, but only when the
						 	// batch is non-empty, the app is not in the foreground and the user's
						 	// message tip setting is on.
						 	if(list.size() > 0 && !OpenCourseTipUtil.isAppOnForeground(TeacherChatMessageListService.this) && AccountUtils.getMessageTip(TeacherChatMessageListService.this)){
						 		for(int i = 0; i < list.size(); i++){
						 			setNotification(list.get(i));
						 		}
						 	}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				@Override
				public void onError(Call call, Exception e, int id) {
					super.onError(call, e, id);
					startSyncChatMessageListTask();
				}
		});
	}
	
	private void setNotification(TeacherChatMessageEntity entity){
		// Messages sent by the current user never notify. Message types other than 1 to 4 also
		// produce no notification.
		if(entity.getFromUserId() != AccountUtils.getIntUserId(this)){
			if(entity.getMessageType() == 1){
				OpenCourseTipUtil.sendNotification(this, "TeacherChatMessage", entity.getMessageId(), entity.getFromUserNickName() +"老师 : " + entity.getContent());
			}else if(entity.getMessageType() == 2){
				OpenCourseTipUtil.sendNotification(this, "TeacherChatMessage", entity.getMessageId(), entity.getFromUserNickName()+ "老师发来一张图片");
			}else if(entity.getMessageType() == 3){
				OpenCourseTipUtil.sendNotification(this, "TeacherChatMessage", entity.getMessageId(), "您有一条班主任服务评价消息");
			}else if(entity.getMessageType() == 4){
				OpenCourseTipUtil.sendNotification(this, "TeacherChatMessage", entity.getMessageId(), "[文件]");
			}
		}
	}
	
	/**
	 * 获取所有tab未读消息总数
	 */	
	private int getUnreadCount(){
		// Returns 0 when the database is unavailable, the query throws, or the cursor has no row.
		int count = 0;
		String sum = TeacherChatMessageEntityDao.Properties.MessageCount.columnName;
		// This must match the table name the DAO creates for the entity, since the query bypasses
		// the DAO.
		String table = "TEACHER_CHAT_MESSAGE_ENTITY";
		String sql = "select sum(" + sum + ") from " + table;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = DaoUtil.getSQLDatebase(this);
			if(db == null){
				return count;
			}
			cursor = db.rawQuery(sql, null);
			if(cursor != null && cursor.moveToFirst()){
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();	
			}
		}
		return count;
	}
	
	private void addMessagesToDB(List<TeacherChatMessageEntity> list){
		// Each conversation is keyed by the account in the ToUserAccount column, the teacher id
		// and the package id.
		if(list == null || list.size() == 0){
			return;
		}
		String teacher_account = TeacherChatMessageEntityDao.Properties.ToUserAccount.columnName;
		String teacher_id = TeacherChatMessageEntityDao.Properties.TeacherId.columnName;
		String package_id = TeacherChatMessageEntityDao.Properties.PackageId.columnName;
		String selection = teacher_account + " = ? and " + teacher_id
				+ " = ? and " + package_id + " = ? ";
		ContentValues[] valuesContent = new ContentValues[list.size()];
		int j = 0;
		for(int i= 0; i < list.size(); i++){
			ContentValues cv = null;
			TeacherChatMessageEntity entity = list.get(i);
			// With flag true the selection matches on the message's to-account, otherwise on its
			// from-account. The insert branch swaps parties for flag 0, so the stored
			// ToUserAccount always equals the value used here.
			boolean flag = entity.getSendFlag() == SEND_FLAG_POSITIVE;
			int messageId = entity.getMessageId();
			// Widens the id range seen so far. For example, with max 100 and min MAX_VALUE, a
			// batch with ids 105 and 98 leaves max 105 and min 98.
			if(messageId > curMaxMessageId){
				curMaxMessageId = messageId;
			}
			if(messageId < curMinMessageId){
				curMinMessageId = messageId;
			}
			cv = new ContentValues();
			// 以Content,isOnDuty,messageId,messageCount, messageType, sendFlag,
			// sendTime更新数据
			cv.put(TeacherChatMessageEntityDao.Properties.Content.columnName,
					entity.getContent());
			cv.put(TeacherChatMessageEntityDao.Properties.IsOnDuty.columnName,
					entity.getIsOnDuty());
			cv.put(TeacherChatMessageEntityDao.Properties.MessageId.columnName,
					messageId);
			// The stored unread count is replaced by the server's value, not added to.
			cv.put(TeacherChatMessageEntityDao.Properties.MessageCount.columnName,
					entity.getMessageCount());
			cv.put(TeacherChatMessageEntityDao.Properties.MessageType.columnName,
					entity.getMessageType());
			cv.put(TeacherChatMessageEntityDao.Properties.SendFlag.columnName,
					entity.getSendFlag());
			cv.put(TeacherChatMessageEntityDao.Properties.SendTime.columnName,
					entity.getSendTime());
			int updateRow = 0;
			try {
				updateRow =getContentResolver().update(TeacherChatMessageProvider.CONTENT_URI, cv, selection,
						new String[] { flag ? entity.getToUserAccount() : entity.getFromUserAccount() , String.valueOf(entity.getTeacherId()), String.valueOf(entity.getPackageId()) });
			} catch (Exception e) {
				
			}
			if(updateRow < 1){
				//插入一行新数据
				ContentValues cvNew = new ContentValues();
				int fromUserId = -1;
				int toUserId = -1;
				String fromUserAccount = "";
				String toUserAccount = "";
				String fromUserNickName = "";
				String toUserNickName = "";
				String fromUserName = "";
				String toUserName = "";
				// A send flag other than 0 or 1 takes neither branch: the ids stay -1 and the
				// account and name fields stay empty.
				if (SEND_FLAG_POSITIVE == entity.getSendFlag()) {
					fromUserId = entity.getFromUserId();
					fromUserAccount = entity.getFromUserAccount();
					fromUserNickName = entity.getFromUserNickName();
					fromUserName = entity.getFromUserName();

					toUserId = entity.getToUserId();
					toUserAccount = entity.getToUserAccount();
					toUserNickName = entity.getToUserNickName();
					toUserName = entity.getToUserName();
				} else if (entity.getSendFlag() == SEND_FLAG_NEGTIVE) {
					fromUserId = entity.getToUserId();
					fromUserAccount = entity.getToUserAccount();
					fromUserNickName = entity.getToUserNickName();
					fromUserName = entity.getToUserName();

					toUserId = entity.getFromUserId();
					toUserAccount = entity.getFromUserAccount();
					toUserNickName = entity.getFromUserNickName();
					toUserName = entity.getFromUserName();
				}
				cvNew.put(TeacherChatMessageEntityDao.Properties.MessageId.columnName, messageId);
				cvNew.put(TeacherChatMessageEntityDao.Properties.MessageType.columnName, entity.getMessageType());
				cvNew.put(TeacherChatMessageEntityDao.Properties.Content.columnName, entity.getContent());
				cvNew.put(TeacherChatMessageEntityDao.Properties.FromUserAccount.columnName, fromUserAccount);
				cvNew.put(TeacherChatMessageEntityDao.Properties.FromUserId.columnName, fromUserId);
				cvNew.put(TeacherChatMessageEntityDao.Properties.FromUserNickName.columnName, fromUserNickName);
				cvNew.put(TeacherChatMessageEntityDao.Properties.FromUserName.columnName, fromUserName);
				cvNew.put(TeacherChatMessageEntityDao.Properties.SendFlag.columnName, entity.getSendFlag());
				cvNew.put(TeacherChatMessageEntityDao.Properties.MessageCount.columnName, entity.getMessageCount());
				cvNew.put(TeacherChatMessageEntityDao.Properties.SendTime.columnName, entity.getSendTime());
				cvNew.put(TeacherChatMessageEntityDao.Properties.ToUserAccount.columnName, toUserAccount);
				cvNew.put(TeacherChatMessageEntityDao.Properties.ToUserId.columnName, toUserId);
				cvNew.put(TeacherChatMessageEntityDao.Properties.ToUserNickName.columnName, toUserNickName);
				cvNew.put(TeacherChatMessageEntityDao.Properties.ToUserName.columnName, toUserName);
				cvNew.put(TeacherChatMessageEntityDao.Properties.PackageId.columnName, entity.getPackageId());
				cvNew.put(TeacherChatMessageEntityDao.Properties.PackageName.columnName, entity.getPackageName());
				cvNew.put(TeacherChatMessageEntityDao.Properties.TeacherId.columnName, entity.getTeacherId());
				cvNew.put(TeacherChatMessageEntityDao.Properties.IsOnDuty.columnName, entity.getIsOnDuty());
				cvNew.put(TeacherChatMessageEntityDao.Properties.IsOnline.columnName, entity.getIsOnline());	
				// j counts only the messages that need inserting, so it can be smaller than the
				// array length.
				valuesContent[j++] = cvNew;
			}
		}
		// Updates for the whole batch run before this single bulk insert.
		if(j >= 1){
			try {
				// 只插入实际填充的行，避免数组中留有空项
				getContentResolver().bulkInsert(
						TeacherChatMessageProvider.CONTENT_URI, Arrays.copyOf(valuesContent, j));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels in-flight sync requests tagged in syncTeacherMessageList, then drops the
		// callback so the client is no longer referenced.
		ZenvetiaOkHttp.getInstance().cancelTag(this);
		callback = null;
	}
	
	/**
	 * Bound clients use this to reach the service and to register for unread count updates.
	 */
	public class TeacherChatMessageListBinder extends Binder{
		public TeacherChatMessageListService getService(){
			return TeacherChatMessageListService.this;
		}
		
		public void setCallback(TeacherMsgCountCallback msgCountCallback){
			// Replaces any earlier callback; it is called after each successful parse with the
			// total unread count.
			callback = msgCountCallback;
		}
	}
	
	/**
	 * Receives the sum of the message counts of all stored conversation rows.
	 */
	public interface TeacherMsgCountCallback{
		void setMsgCount(int msgCount);
	}
}
