/*
 * Keeps one chat conversation in the local database in step with the server while a client is
 * bound. onBind reads the conversation descriptor and duty-teacher data from the intent, seeds
 * curMaxMessageId from the newest stored status-3 message, then arms a one-shot 2-second timer.
 * Each sync response or error re-arms that timer, so polling repeats until onUnbind cancels it.
 * The role of chatMessage selects teacher-side or user-side URLs. Bound clients reach the instance
 * through ChatBinder to send messages, page history and write rows, and every write notifies
 * ChatProvider.contentUri so observers reload.
 */
package com.zenvetia.staffapp.ui.message.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.zenvetia.staffapp.dao.ChatMessageEntity;
import com.zenvetia.staffapp.dao.ChatMessageToUserEntity;
import com.zenvetia.staffapp.dao.ChatMessageToUserEntityDao;
import com.zenvetia.staffapp.dao.DaoUtil;
import com.zenvetia.staffapp.daoutils.ChatMessageToUserIdEntityUtil;
import com.zenvetia.staffapp.entity.TeachersOnDutyEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.staffapp.ui.message.LoadMoreCallBack;
import com.zenvetia.staffapp.ui.message.provider.ChatProvider;
import com.zenvetia.staffapp.ui.util.TimeUtil;
import com.zenvetia.staffapp.util.AccountUtils;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatService extends Service
{
	private static final String TAG = ChatService.class.getSimpleName();
	private ChatBinder binder = new ChatBinder();
	/**
	 * The one pending sync; scheduleSync cancels and replaces it each time, so at most one is
	 * queued.
	 */
	private TimerTask syncTask;
	/**
	 * Starts at Integer.MAX_VALUE so the first synced message id always lowers it; until then
	 * 2147483647 is sent as the lower bound.
	 */
	private int curMinMessageId = Integer.MAX_VALUE;
	/**
	 * Stays 0 if initMaxMessageId finds no stored message; raised by initMaxMessageId and by each
	 * synced batch, and sent with every sync request.
	 */
	private int curMaxMessageId;
	/**
	 * Shared by every schedule; cancelSync nulls it and nothing recreates it, so after an unbind
	 * scheduleSync schedules nothing.
	 */
	private Timer timer = new Timer();
	/**
	 * Conversation descriptor from the bind intent; syncMessages, buildSendParams and
	 * buildHistoryParams read its role, so they rely on onBind having supplied it.
	 */
	private ChatMessageEntity chatMessage;
	/**
	 * Chooses the sync page size: 50 until the first non-null sync response, then 10.
	 */
	private boolean firstSync = true;
	/**
	 * Read only when a send is made with the dutyteacher role.
	 */
	private TeachersOnDutyEntity teacherOnDuty;

	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		Log.d(TAG, "onBind called.");
		chatMessage = intent.getParcelableExtra("chat_message_entity");
		teacherOnDuty = intent.getParcelableExtra("EXTRA_TEACHER_DUTY");
		// Seeding the max id before scheduling makes the first sync request carry the newest id
		// already stored.
		initMaxMessageId();
		scheduleSync();
		return binder;
	}

	/**
	 * Queries stored status-3 rows of this conversation newest first and keeps the largest
	 * messageId; if chatMessage is null or no branch matches, curMaxMessageId stays 0.
	 */
	private void initMaxMessageId()
	{
		List<ChatMessageToUserEntity> chatMessageToUserEntities = null;
		if (chatMessage != null)
		{
			String role = chatMessage.getRole();
			if ("counselor".equals(role)
					|| "teacher".equals(role)
					|| "dutyteacher".equals(role))
			{
				// Owner known by numeric id and peer by account: the ORs accept either direction,
				// e.g. owner 5 with peer "abc" matches 5 to "abc" and "abc" to 5.
				if (chatMessage.getFromUserId() > 0 && !TextUtils.isEmpty(chatMessage.getToUserAccount()))
				{
					chatMessageToUserEntities = DaoUtil.getDaoSession(this).getChatMessageToUserEntityDao()
							.queryBuilder()
							.whereOr(ChatMessageToUserEntityDao.Properties.FromUserId.eq(chatMessage.getFromUserId()),
									ChatMessageToUserEntityDao.Properties.ToUserId.eq(chatMessage.getFromUserId()))
							.whereOr(ChatMessageToUserEntityDao.Properties.ToUserAccount.eq(chatMessage.getToUserAccount()),
									ChatMessageToUserEntityDao.Properties.FromUserAccount.eq(chatMessage.getToUserAccount()))
							.whereOr(ChatMessageToUserEntityDao.Properties.Hidden.isNull(), ChatMessageToUserEntityDao.Properties.Hidden.eq
									(false))
							.where(ChatMessageToUserEntityDao.Properties.SendStatues.eq(3))
							.orderDesc(ChatMessageToUserEntityDao.Properties.MessageId)
							.list();
				} else if (!TextUtils.isEmpty(chatMessage.getFromUserAccount()) && chatMessage.getToUserId() > 0)
				{
					chatMessageToUserEntities = DaoUtil.getDaoSession(this).getChatMessageToUserEntityDao()
							.queryBuilder()
							.whereOr(ChatMessageToUserEntityDao.Properties.FromUserAccount.eq(chatMessage.getFromUserAccount()),
									ChatMessageToUserEntityDao.Properties.ToUserAccount.eq(chatMessage.getFromUserAccount()))
							.whereOr(ChatMessageToUserEntityDao.Properties.ToUserId.eq(chatMessage.getToUserId()),
									ChatMessageToUserEntityDao.Properties.FromUserId.eq(chatMessage.getToUserId()))
							.where(ChatMessageToUserEntityDao.Properties.SendStatues.eq(3))
							.where(ChatMessageToUserEntityDao.Properties.Hidden.isNull())
							.orderDesc(ChatMessageToUserEntityDao.Properties.MessageId)
							.list();
				}
			} else
			{
				// Both ends must lie in the pair {from, to}, so ids 5 and 8 match 5 to 8 and 8 to
				// 5, and also 5 to 5.
				chatMessageToUserEntities = DaoUtil.getDaoSession(this).getChatMessageToUserEntityDao()
						.queryBuilder()
						.where(ChatMessageToUserEntityDao.Properties.FromUserId.in(chatMessage.getFromUserId(), chatMessage.getToUserId()))
						.where(ChatMessageToUserEntityDao.Properties.ToUserId.in(chatMessage.getFromUserId(), chatMessage.getToUserId()))
						.where(ChatMessageToUserEntityDao.Properties.SendStatues.eq(3))
						.orderDesc(ChatMessageToUserEntityDao.Properties.MessageId)
						.list();
			}
			if (!CollectionUtils.isEmpty(chatMessageToUserEntities))
			{
				// Descending MessageId order puts the largest id at index 0.
				curMaxMessageId = chatMessageToUserEntities.get(0).getMessageId();
				Log.d("chatService", "init cur max id: " + curMaxMessageId);
			}
		}
	}

	@Override
	public void onRebind(Intent intent)
	{
		Log.d(TAG, "onRebind called.");
		// Only logs; polling stopped by onUnbind is not restarted here.
		super.onRebind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		Log.d(TAG, "onUnbind called.");
		// Returning true asks the system to call onRebind for later binds.
		cancelSync();
		return true;
	}

	@Override
	public void onDestroy()
	{
		Log.d(TAG, "onDestroy called.");
	}

	/**
	 * Uses a single delayed run, not a repeating schedule; the next run is armed from the request
	 * callbacks, so calls are spaced 2 s after each reply.
	 */
	private void scheduleSync()
	{
		if (syncTask != null)
		{
			syncTask.cancel();
		}
		syncTask = new TimerTask()
		{
			@Override
			public void run()
			{
				Log.d(TAG, "TimerTask is running, begin to sync message.");
				syncMessages();
			}
		};

		if (timer != null)
		{
			timer.schedule(syncTask, 2000);
		}
	}

	/**
	 * Timer.cancel discards all its scheduled tasks and the timer can take no new ones, hence the
	 * null reference checked by scheduleSync.
	 */
	private void cancelSync()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}

		if (syncTask != null)
		{
			syncTask.cancel();
			syncTask = null;
		}
	}

	/**
	 * Runs on the timer thread; the request is enqueued asynchronously and its callback chains the
	 * next sync.
	 */
	private void syncMessages()
	{
		JSONObject requestParams = buildSyncParams();
		String role = chatMessage.getRole();
		if ("counselor".equals(role)
				|| "teacher".equals(role)
				|| "dutyteacher".equals(role))
		{
			ZenvetiaOkHttp.newPostFormBuilder()
					.url(NetConstant.chatMessagesByTeacherUrl)
					.putParams(requestParams)
					.build()
					.enqueue(new JSONObjectCallback()
					{
						@Override
						public void onResponse(JSONObject response, int id)
						{
							// Re-armed before parsing so a null body or malformed JSON still keeps
							// polling.
							scheduleSync();
							if (response != null)
							{
								try
								{
									// Cleared before parsing, so even a reply whose list fails to
									// parse drops later pages to 10.
									firstSync = false;
									JSONArray chatArray = response.getJSONArray("resultList");
									List<ChatMessageToUserEntity> chatMessages = ChatMessageToUserIdEntityUtil.fromJsonArray(chatArray);
									// Stores the batch and moves the id bounds.
									saveSyncedMessages(chatMessages);
								} catch (JSONException e)
								{
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onError(Call call, Exception exception, int id)
						{
							super.onError(call, exception, id);
							// A failed request also re-arms, so network errors retry every 2 s.
							scheduleSync();
						}
					});
		} else
		{
			ZenvetiaOkHttp.newPostFormBuilder()
					.url(NetConstant.chatMessagesByUserUrl)
					.putParams(requestParams)
					.build()
					.enqueue(new JSONObjectCallback()
					{
						@Override
						public void onResponse(JSONObject response, int id)
						{
							scheduleSync();
							if (response != null)
							{
								try
								{
									firstSync = false;
									JSONArray chatArray = response.getJSONArray("resultList");
									List<ChatMessageToUserEntity> chatMessages = ChatMessageToUserIdEntityUtil.fromJsonArray(chatArray);
									saveSyncedMessages(chatMessages);
								} catch (JSONException e)
								{
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onError(Call call, Exception exception, int id)
						{
							super.onError(call, exception, id);
							scheduleSync();
						}
					});
		}
	}

	/**
	 * Always posts to the user-side URL whatever the role; results go only to the callback, and
	 * nothing is stored. A null response calls neither onSuccess nor onFailure.
	 */
	public void loadHistoryPage(ChatMessageToUserEntity minMessage, final LoadMoreCallBack callback)
	{
		JSONObject requestParams = buildHistoryParams(minMessage);
		ZenvetiaOkHttp.newPostFormBuilder()
				.url(NetConstant.chatMessagesByUserUrl)
				.putParams(requestParams)
				.build()
				.enqueue(new JSONObjectCallback()
				{
					@Override
					public void onResponse(JSONObject response, int id)
					{
						if (response != null)
						{
							try
							{
								JSONArray chatArray = response.getJSONArray("resultList");
								List<ChatMessageToUserEntity> messageEntities = ChatMessageToUserIdEntityUtil.fromJsonArray(chatArray);
								callback.onSuccess(messageEntities);
							} catch (JSONException e)
							{
								e.printStackTrace();
								callback.onFailure(e.getMessage());
							}
						}
					}

					@Override
					public void onError(Call call, Exception exception, int id)
					{
						super.onError(call, exception, id);
						callback.onFailure(exception.getMessage());
					}
				});

	}

	/**
	 * Same as loadHistoryPage but against the teacher-side URL.
	 */
	public void loadOlderMessages(ChatMessageToUserEntity minMessage, final LoadMoreCallBack callback)
	{
		JSONObject requestParams = buildHistoryParams(minMessage);
		ZenvetiaOkHttp.newPostFormBuilder()
				.url(NetConstant.chatMessagesByTeacherUrl)
				.putParams(requestParams)
				.build()
				.enqueue(new JSONObjectCallback()
				{
					@Override
					public void onResponse(JSONObject response, int id)
					{
						if (response != null)
						{
							try
							{
								JSONArray chatArray = response.getJSONArray("resultList");
								List<ChatMessageToUserEntity> messageEntities = ChatMessageToUserIdEntityUtil.fromJsonArray(chatArray);
								callback.onSuccess(messageEntities);
							} catch (JSONException e)
							{
								e.printStackTrace();
								callback.onFailure(e.getMessage());
							}
						}
					}

					@Override
					public void onError(Call call, Exception exception, int id)
					{
						super.onError(call, exception, id);
						callback.onFailure(exception.getMessage());
					}
				});
	}

	/**
	 * The URL is chosen from data's role, while buildSendParams reads chatMessage's role.
	 * Outcomes: request error gives status 1; rs 2 stores a local notice; any other rs writes the
	 * returned id and status 3; unparsable reply gives status 1.
	 */
	public void sendMessage(final ChatMessageEntity data, String sessionId, int firstFlag)
	{
		JSONObject requestParams = buildSendParams(data, sessionId, firstFlag);
		String role = data.getRole();
		if ("counselor".equals(role)
				|| "teacher".equals(role)
				|| "dutyteacher".equals(role))
		{
			ZenvetiaOkHttp.newPostFormBuilder()
					.url(NetConstant.sendMessageByTeacherUrl)
					.putParams(requestParams)
					.build()
					.enqueue(new JSONObjectCallback2()
					{
						@Override
						public void onError(Call call, Exception exception, int id)
						{
							updateMessageStatus(data.getMsgLocalId(), data.getMessageId(), data.getMessageType(), 1, data.getContent());
						}

						@Override
						public void onResponse(JSONObject response, int id)
						{
							try
							{
								int responseCode = response.getInt("rs");
								// rs == 2: the receiver is not a friend, so a local notice is stored instead
								if (responseCode == 2)
								{
									// Receiver's nickname followed by a fixed notice text.
									String remark = data.getToUserNickName() + "不是您的好友，请添加为好友后再聊天";
									ChatMessageEntity noticeEntity = new ChatMessageEntity();
									long timestamp = System.currentTimeMillis();
									String timeText = TimeUtil.formatDateTime(System.currentTimeMillis());
									noticeEntity.setContent(remark);
									noticeEntity.setMessageType(10);
									noticeEntity.setSendTime(timeText);
									// The notice's messageId comes from the compact form of the
									// timestamp with its first two characters dropped, parsed as
									// an int.
									noticeEntity.setMessageId(Integer.valueOf(TimeUtil.formatCompactTimestamp(timestamp).substring(2)).intValue());
									noticeEntity.setSendStatues(3);
									noticeEntity.setFromUserId(data.getFromUserId());
									noticeEntity.setFromUserAccount(data.getFromUserAccount());
									noticeEntity.setToUserId(data.getToUserId());
									noticeEntity.setToUserAccount(data.getToUserAccount());
									// Only the notice is stored; the row of the message being sent
									// keeps its current status.
									saveChatMessage(noticeEntity);
								} else
								{
									// Taken as the server's id for the sent message; a missing or
									// non-int value throws and falls to the status-1 path.
									int resultCode = response.getInt("resultMessage");
									updateMessageStatus(data.getMsgLocalId(), resultCode, data.getMessageType(), 3, data.getContent());
								}
							} catch (JSONException e)
							{
								e.printStackTrace();
								// data.getMessageId() is passed through, and updateMessageStatus
								// ignores ids of 0 or less.
								updateMessageStatus(data.getMsgLocalId(), data.getMessageId(), data.getMessageType(), 1, data.getContent());
							}
						}
					});
		} else
		{
			ZenvetiaOkHttp.newPostFormBuilder()
					.url(NetConstant.sendMessageUrl)
					.putParams(requestParams)
					.build()
					.enqueue(new JSONObjectCallback2()
					{
						@Override
						public void onError(Call call, Exception e, int id)
						{
							updateMessageStatus(data.getMsgLocalId(), data.getMessageId(), data.getMessageType(),
									1, data.getContent());
						}

						@Override
						public void onResponse(JSONObject response, int id)
						{
							try
							{
								int responseCode = response.getInt("rs");
								// rs == 2: the receiver is not a friend, so a local notice is stored instead
								if (responseCode == 2)
								{
									String remark = data.getToUserNickName() + "不是您的好友，请添加为好友后再聊天";
									ChatMessageEntity noticeEntity = new ChatMessageEntity();
									long timestamp = System.currentTimeMillis();
									// One timestamp feeds both the time text and the id, unlike
									// the teacher branch, which reads the clock twice.
									String timeText = TimeUtil.formatDateTime(timestamp);
									noticeEntity.setContent(remark);
									noticeEntity.setMessageType(10);
									noticeEntity.setSendTime(timeText);
									noticeEntity.setMessageId(Integer.valueOf(TimeUtil.formatCompactTimestamp(timestamp).substring(2)).intValue());
									noticeEntity.setSendStatues(3);
									noticeEntity.setFromUserId(data.getFromUserId());
									noticeEntity.setFromUserAccount(data.getFromUserAccount());
									noticeEntity.setToUserId(data.getToUserId());
									noticeEntity.setToUserAccount(data.getToUserAccount());
									saveChatMessage(noticeEntity);
								} else
								{
									int resultCode = response.getInt("resultMessage");
									updateMessageStatus(data.getMsgLocalId(), resultCode, data.getMessageType(),
											3, data.getContent());
								}
							} catch (JSONException e1)
							{
								e1.printStackTrace();
								updateMessageStatus(data.getMsgLocalId(), data.getMessageId(), data.getMessageType(),
										1, data.getContent());
							}
						}
					});
		}

	}

	/**
	 * Ids go in only when positive and accounts only when non-empty, so either form can identify a
	 * party.
	 */
	private JSONObject buildSendParams(ChatMessageEntity data, String sessionId, int firstFlag)
	{
		JSONObject params = new JSONObject();
		try
		{
			if (data.getFromUserId() > 0)
			{
				params.put("fromUserId", data.getFromUserId());
			}
			if (!TextUtils.isEmpty(data.getFromUserAccount()))
			{
				params.put("fromUserAccount", data.getFromUserAccount());
			}
			if (data.getToUserId() > 0)
			{
				params.put("toUserId", data.getToUserId());
			}
			if (!TextUtils.isEmpty(data.getToUserAccount()))
			{
				params.put("toUserAccount", data.getToUserAccount());
			}
			String role = chatMessage.getRole();
			if (!TextUtils.isEmpty(role))
			{
				boolean hasRole = role.equals("counselor")
						|| role.equals("teacher")
						|| role.equals("dutyteacher");
				if (hasRole)
				{
					params.put("role", role);
				}
				if (role.equals("dutyteacher"))
				{
					// These reads need teacherOnDuty from the bind intent whenever the role is
					// dutyteacher.
					params.put("sessionId", sessionId);
					params.put("schoolName", teacherOnDuty.getSchoolName());
					params.put("familyName", teacherOnDuty.getFamilyName());
					params.put("firstFlag", firstFlag);
				}
			}
			params.put("fromUserNickName", data.getFromUserNickName());
			params.put("toUserNickName", data.getToUserNickName());
			params.put("sendTime", data.getSendTime());
			params.put("messageType", data.getMessageType());
			params.put("sendContent", data.getContent());
			params.put("packageID", data.getPackageId());
			params.put("packageName", data.getPackageName());
			// JSONObject.put replaces the earlier "role" entry, so the sent role is always data's.
			params.put("role", data.getRole());
			params.put("teacherID", data.getTeacherId());
		} catch (JSONException e)
		{
			// A put failure leaves the remaining keys out; the partly filled object is still
			// returned.
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Built from chatMessage and the current bounds; direction 1 with both curMaxMessageId and
	 * curMinMessageId.
	 */
	private JSONObject buildSyncParams()
	{
		JSONObject params = new JSONObject();
		try
		{
			if (chatMessage.getFromUserId() > 0)
			{
				params.put("userId", chatMessage.getFromUserId());
			}
			if (!TextUtils.isEmpty(chatMessage.getFromUserAccount()))
			{
				params.put("userAccount", chatMessage.getFromUserAccount());
			}
			if (chatMessage.getToUserId() > 0)
			{
				params.put("chatUserId", chatMessage.getToUserId());
			}
			if (!TextUtils.isEmpty(chatMessage.getToUserAccount()))
			{
				params.put("chatUserAccount", chatMessage.getToUserAccount());
			}
			String role = chatMessage.getRole();
			if (!TextUtils.isEmpty(role))
			{
				boolean hasRole = role.equals("counselor")
						|| role.equals("teacher")
						|| role.equals("dutyteacher");
				if (hasRole)
				{
					params.put("role", role);
				}
			}
			params.put("reqTime", TimeUtil.formatDateTime(System.currentTimeMillis()));
			if (firstSync)
			{
				params.put("pageSize", 50);
			} else
			{
				params.put("pageSize", 10);
			}
			params.put("pageNo", 1);
			params.put("direction", 1);
			// E.g. after syncing ids 7 to 12 this sends max 12 and min 7.
			params.put("curMaxMessageId", curMaxMessageId);
			params.put("curMinMessageId", curMinMessageId);
			Log.d("chatService", "sync maxMessageId: " + curMaxMessageId);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Party keys come from minMessage, the role from chatMessage; direction 2 with max 0, e.g. a
	 * message with id 120 sends curMinMessageId 120 and pageSize 10.
	 */
	private JSONObject buildHistoryParams(ChatMessageToUserEntity minMessage)
	{
		JSONObject params = new JSONObject();
		try
		{
			if (minMessage.getFromUserId() > 0)
			{
				params.put("userId", minMessage.getFromUserId());
			}
			if (!TextUtils.isEmpty(minMessage.getFromUserAccount()))
			{
				params.put("userAccount", minMessage.getFromUserAccount());
			}
			if (minMessage.getToUserId() > 0)
			{
				params.put("chatUserId", minMessage.getToUserId());
			}
			if (!TextUtils.isEmpty(minMessage.getToUserAccount()))
			{
				params.put("chatUserAccount", minMessage.getToUserAccount());
			}
			String role = chatMessage.getRole();
			if (!TextUtils.isEmpty(role))
			{
				boolean hasRole = role.equals("counselor")
						|| role.equals("teacher")
						|| role.equals("dutyteacher");
				if (hasRole)
				{
					params.put("role", role);
				}
			}
			params.put("reqTime", TimeUtil.formatDateTime(System.currentTimeMillis()));
			params.put("pageSize", 10);
			params.put("pageNo", 1);
			params.put("direction", 2);
			params.put("curMaxMessageId", 0);
			params.put("curMinMessageId", minMessage.getMessageId());

		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Copies a ChatMessageEntity into a stored row; insertInTx inserts rather than replaces.
	 */
	public void saveChatMessage(ChatMessageEntity data)
	{
		if (data != null)
		{
			ChatMessageToUserEntity chatMessage = new ChatMessageToUserEntity();
			chatMessage.setMessageId(data.getMessageId());
			chatMessage.setMsgLocalId(data.getMsgLocalId());
			chatMessage.setFromUserId(data.getFromUserId());
			chatMessage.setFromUserAccount(data.getFromUserAccount());
			chatMessage.setFromUserNickName(data.getFromUserNickName());
			chatMessage.setSendTime(data.getSendTime());
			chatMessage.setToUserId(data.getToUserId());
			chatMessage.setToUserAccount(data.getToUserAccount());
			chatMessage.setToUserNickName(data.getToUserNickName());
			chatMessage.setMessageType(data.getMessageType());
			chatMessage.setContent(data.getContent());
			chatMessage.setSendStatues(Integer.valueOf(data.getSendStatues()));
			chatMessage.setFileLocalPath(data.getFileLocalPath());

			DaoUtil.getDaoSession(this).getChatMessageToUserEntityDao().insertInTx(chatMessage);
			getContentResolver().notifyChange(ChatProvider.contentUri, null);
		}
	}

	/**
	 * Stores the given row as is and notifies observers; null is ignored.
	 */
	public void insertMessage(ChatMessageToUserEntity chatMessage)
	{
		if (chatMessage != null)
		{
			DaoUtil.getDaoSession(this).getChatMessageToUserEntityDao().insertInTx(chatMessage);
			getContentResolver().notifyChange(ChatProvider.contentUri, null);
		}
	}

	/**
	 * Looks up each incoming message by messageId so a file path stored locally is copied over
	 * before insertOrReplaceInTx overwrites the row. Bounds example: current max 10, min 9, batch
	 * ids 7, 12, 9 end with max 12 and min 7. Every row is stored with status 3.
	 */
	private void saveSyncedMessages(List<ChatMessageToUserEntity> chatMessages)
	{
		if (chatMessages != null && chatMessages.size() != 0)
		{
			ChatMessageToUserEntityDao dao = DaoUtil.getDaoSession(this).getChatMessageToUserEntityDao();
			for (int i = 0; i < chatMessages.size(); i++)
			{
				ChatMessageToUserEntity chatMessage = chatMessages.get(i);
				int messageId = chatMessage.getMessageId();
				ChatMessageToUserEntity existedMessage = dao.queryBuilder()
						.where(ChatMessageToUserEntityDao.Properties.MessageId.eq(messageId))
						.unique();
				if (existedMessage != null && !TextUtils.isEmpty(existedMessage.getFileLocalPath()))
				{
					chatMessage.setFileLocalPath(existedMessage.getFileLocalPath());
				}
				if (messageId > curMaxMessageId)
				{
					curMaxMessageId = messageId;
				}
				if (messageId < curMinMessageId)
				{
					curMinMessageId = messageId;
				}
				chatMessage.setSendStatues(Integer.valueOf(3));
			}
			dao.insertOrReplaceInTx(chatMessages);
			getContentResolver().notifyChange(ChatProvider.contentUri, null);
		}
	}

	/**
	 * Rows with fromUserId 0 get the current account's id; unlike saveSyncedMessages, no bounds or
	 * file paths are touched.
	 */
	public void saveLoadedMessages(List<ChatMessageToUserEntity> chatMessages)
	{
		if (chatMessages != null && chatMessages.size() != 0)
		{
			for (int i = 0; i < chatMessages.size(); i++)
			{
				ChatMessageToUserEntity chatMessage = chatMessages.get(i);
				chatMessage.setFromUserId(chatMessage.getFromUserId() == 0 ? AccountUtils.getIntUserId(this) : chatMessage.getFromUserId());
				chatMessage.setSendStatues(Integer.valueOf(3));
			}
			DaoUtil.getDaoSession(this).getChatMessageToUserEntityDao().insertOrReplaceInTx(chatMessages);
			getContentResolver().notifyChange(ChatProvider.contentUri, null);
		}
	}

	/**
	 * Locates the row by msgLocalId; nothing happens when none exists. sendMessage passes the
	 * message content as localFilePath.
	 */
	public void updateMessageStatus(String msgLocalId, int messageId, int messageType, int sendStatues, String localFilePath)
	{
		ChatMessageToUserEntity chatMessage = DaoUtil.getDaoSession(this).getChatMessageToUserEntityDao()
				.queryBuilder()
				.where(ChatMessageToUserEntityDao.Properties.MsgLocalId.eq(msgLocalId))
				.unique();
		if (chatMessage != null)
		{
			// A non-positive id leaves the stored messageId as it was.
			if (messageId > 0)
			{
				chatMessage.setMessageId(messageId);
			}

			// Only messageType 2 with a non-empty path has its content replaced by that path.
			if (messageType == 2 && !TextUtils.isEmpty(localFilePath))
			{
				chatMessage.setContent(localFilePath);
			}
			chatMessage.setSendStatues(Integer.valueOf(sendStatues));
			DaoUtil.getDaoSession(this).getChatMessageToUserEntityDao().updateInTx(chatMessage);

			getContentResolver().notifyChange(ChatProvider.contentUri, null);
		}
	}

	/**
	 * Moves every status-2 row to status 1 in one batch update, then notifies observers once.
	 */
	public void resetFailedMessages()
	{
		ChatMessageToUserEntityDao dao = DaoUtil.getDaoSession(this).getChatMessageToUserEntityDao();
		List<ChatMessageToUserEntity> failedList = dao.queryBuilder()
				.where(ChatMessageToUserEntityDao.Properties.SendStatues.eq(2))
				.list();
		if (!CollectionUtils.isEmpty(failedList))
		{
			for (int i = 0; i < failedList.size(); i++)
			{
				ChatMessageToUserEntity chatMessage = failedList.get(i);
				chatMessage.setSendStatues(Integer.valueOf(1));
			}
			dao.updateInTx(failedList);
			getContentResolver().notifyChange(ChatProvider.contentUri, null);
		}
	}

	/**
	 * Hands bound clients this service instance so they can call its public methods directly.
	 */
	public class ChatBinder extends Binder
	{
		public ChatService getService()
		{
			return ChatService.this;
		}
	}
}
