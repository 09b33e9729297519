/*
 * Handles the messaging module's IM events once the app has started. init registers this object on
 * EventBus and adds a connection handler to the lifecycle; on each websocket CONNECTED state it
 * asks the server for revoked messages, passing the newest stored message time. Each @Subscribe
 * method runs on the main thread, reads the packet bean, then hands database work to a
 * ThreadHelper background runnable that uses the shared mDao, which ensureImDao rebuilds whenever
 * the signed-in IM id changes. Received chat messages are stored, posted on EventBus and, while
 * the app is in the background, shown as system notifications keyed by message id. A successful
 * login reply starts the no-disturb query, the device token upload and push binding.
 */
package com.zenvetia.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvetia.core.LifecycleHandler;
import com.zenvetia.core.delegate.application.MessageBaseDelegate;
import com.zenvetia.core.event.MessageEvent;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.push.PushBizUtil;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.ThreadHelper;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.message.ui.SystemMessageActivity;
import com.zenvetia.message.work.WorkNoticeActivity;
import com.zenvetia.new_im.ImManager;
import com.zenvetia.new_im.ImWebSocketConnectionHandler;
import com.zenvetia.new_im.db.DefaultImDao;
import com.zenvetia.new_im.db.Message;
import com.zenvetia.new_im.db.Session;
import com.zenvetia.new_im.entity.MsgNotify;
import com.zenvetia.new_im.ui.ChatTempActivity;
import com.zenvetia.new_im.websocket.ImPacketListener;
import com.zenvetia.new_im.websocket.JsonParser;
import com.zenvetia.new_im.websocket.WebSocketClient;
import com.zenvetia.new_im.websocket.packet.ImGroupMsgDataReadNotifyPacket;
import com.zenvetia.new_im.websocket.packet.ImGroupSyncMsgPacket;
import com.zenvetia.new_im.websocket.packet.ImInviteGroupMemberNotifyPacket;
import com.zenvetia.new_im.websocket.packet.ImKickUserNotifyPacket;
import com.zenvetia.new_im.websocket.packet.ImLoginResPacket;
import com.zenvetia.new_im.websocket.packet.ImModifyGroupInfoNotify;
import com.zenvetia.new_im.websocket.packet.ImMsgReadNotify;
import com.zenvetia.new_im.websocket.packet.ImPullRevokeMsgInfoListResPacket;
import com.zenvetia.new_im.websocket.packet.ImQueryMessageNoDisturbStatusResPacket;
import com.zenvetia.new_im.websocket.packet.ImReceivedGroupMsgPacket;
import com.zenvetia.new_im.websocket.packet.ImReceivedSingleMsgPacket;
import com.zenvetia.new_im.websocket.packet.ImRemoveGroupMemberNotifyPacket;
import com.zenvetia.new_im.websocket.packet.ImRevokeGroupMsgNotifyPacket;
import com.zenvetia.new_im.websocket.packet.ImRevokeMsgNotifyPacket;
import com.zenvetia.new_im.websocket.packet.ImSetMessageNoDisturbStatusResPacket;
import com.zenvetia.new_im.websocket.packet.ImSyncMsgPacket;
import com.zenvetia.new_im.websocket.packet.ImUpdateUserDeviceTokenResPacket;
import com.zenvetia.router.RouterConstants;
import com.zenvetia.router.imservice.IMCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Registers the class with ARouter under "/message/appinit", so it can be looked up by that path.
 */
@Route(path = "/message/appinit")
public class MessageApplicationDelegate implements MessageBaseDelegate {
	
	/**
	 * Set only in init, and every other method reads it, so init must run before any event reaches
	 * this object.
	 */
	private Context mContext;
	/**
	 * Server result code meaning success; the login, token and no-disturb replies are compared
	 * against it.
	 */
	public static final int SvcReqRC_SUCCESS = 0;//请求成功
	/**
	 * Bound to a single IM id; callers run ensureImDao first so that reads and writes go to the
	 * store of the account that is signed in now.
	 */
	private DefaultImDao mDao;
	
	public static final int IS_DISTURBED = 0;
	public static final int IS_NO_DISTURB = 1;
	
	@Override
	public void init(Context context) {
		// The application context is kept, so the stored reference lasts as long as the process
		// and not as long as the caller's activity.
		mContext = context.getApplicationContext();
		LifecycleHandler.getInstance().addCallback(new ImWebSocketConnectionHandler());
		// Registering here is what lets every @Subscribe method below receive events; before init
		// none of them is called.
		EventBus.getDefault().register(this);
		ImManager.getInstance().registerWsClientListener(new WebSocketClient.WsClientListener() {
			@Override
			public void onStateReceived(WebSocketClient.State state) {
				 // Only CONNECTED does anything, and each reconnect starts a fresh pull of revoked
				 // messages.
				 if(WebSocketClient.State.CONNECTED.equals(state)) {
					 long imId = AccountUtils.getEhrIMId(mContext);
					 // Builds its own DAO for the current IM id instead of mDao; the newest stored
					 // message time it reads is the starting point for the revoke pull.
					 DefaultImDao defaultImDao = new DefaultImDao(mContext, imId);
					 try {
						 long maxMsgTime = defaultImDao.getMaxMsgTime();
						 pullRevokeMsgList(maxMsgTime);
					 } catch (Exception e) {
						 e.printStackTrace();
					 }
				 }
			}

			@Override
			public void onDataReceived(String data) {

			}
		});
	}

	/**
	 * Failures and timeouts are ignored, so within this class the only retry is the pull started
	 * by the next CONNECTED state.
	 */
	private void pullRevokeMsgList(final long sendTime) {
		ImManager.getInstance().pullRevokeMsgInfoList(sendTime, new ImPacketListener<ImPullRevokeMsgInfoListResPacket.PullRevokeMsgInfoListResBean>() {
			@Override
			public void onSuccess(final ImPullRevokeMsgInfoListResPacket.PullRevokeMsgInfoListResBean pullRevokeMsgInfoListResBean) {
				// A non-zero result code drops the reply without touching the database.
				if (pullRevokeMsgInfoListResBean.getResultCode() != 0) {
					return;
				}
				final List revokeMsgInfoList = pullRevokeMsgInfoListResBean.getRevokeMsgInfoList();
				// Runs before the runnable is queued, so mDao is non-null and matches the
				// signed-in IM id at that moment.
				ensureImDao();
				ThreadHelper.runOnBackground(new Runnable() {
					@Override
					public void run() {
						try {
							mDao.markMsgRevoked(mContext, revokeMsgInfoList);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			}

			@Override
			public void onFailed(String failReason) {

			}

			@Override
			public void onTimeOut(String timeOutReason) {

			}
		});
	}


	/**
	 * Rebuilds the DAO when there is none or its id differs from the signed-in one. Example: mDao
	 * was built for id 100 and the user signs in as 200, so getEhrIMId returns 200, the ids differ
	 * and a new DAO is created; if the id is still 100, the existing instance is kept.
	 */
	private void ensureImDao() {
		long newId = AccountUtils.getEhrIMId(mContext);
		boolean needReCreateDao = false;
		if (mDao == null) {
			needReCreateDao = true;

		} else if (mDao.getImId() != newId) {
			needReCreateDao = true;
		}
		if (needReCreateDao) {
			mDao = new DefaultImDao(mContext, newId);
		}
	}

	/**
	 * A one-to-one message has no @ data, so it is stored as NO_AT with an empty JSON object "{}"
	 * as its member list. The sender's name and avatar also serve as the session name and image.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveSingleMsgNotify(ImReceivedSingleMsgPacket.IMMsgDataDeliverBean syncMsg) {
		long fromUserId = syncMsg.getFromUserId();
		long createTime = syncMsg.getCreateTime();
		int msgId = syncMsg.getMsgId();
		int msgType = syncMsg.getMsgType();
		String fromUserImageUrl = syncMsg.getImageUrl();
		String fromUserName = syncMsg.getFromUserName();
		String msgContent = syncMsg.getMsgContent();
		// The session of a one-to-one chat is keyed by the other party's user id, so it takes the
		// same value as fromUserId.
		long sessionId = syncMsg.getFromUserId();
		int sessionType = syncMsg.getSessionType();
		String senderName = syncMsg.getFromUserName();
		String senderImgUrl = syncMsg.getImageUrl();
		String extContent = syncMsg.getExtContent();
		handleReceivedMsg(fromUserId, fromUserImageUrl, fromUserName, msgContent, createTime, msgId, msgType,
				sessionId, sessionType, senderName, senderImgUrl, 0, Message.GroupAtType.NO_AT.ordinal(), "{}", extContent);
	}

	/**
	 * Acts only on messages of type NOTIFICATION, whose content is parsed as a MsgNotify JSON
	 * object. An inner type of 1 posts a MessageEvent; any other inner type posts nothing.
	 */
	private void handleNotificationMsg(int msgType, String content) {
		if (msgType != NOTIFICATION) {
			return;
		}
		Gson gson = new Gson();
		MsgNotify msgNotify = gson.fromJson(content, MsgNotify.class);
		if (msgNotify.getMsgType() == 1) {
			MessageEvent messageEvent = new MessageEvent(1, 4);
			EventBus.getDefault().post(messageEvent);

		}

	}
	/**
	 * sendNotification compares against the literal 6, which is the same value as this constant.
	 */
	public static final int NOTIFICATION = 6;

	/**
	 * Unlike a one-to-one message, the session id, name and image come from the group fields, and
	 * the sender's name and avatar stay on the message. The @ member list is stored as a Gson JSON
	 * string.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveGroupMsgNotify(ImReceivedGroupMsgPacket.IMGroupMsgDataDeliverBean syncMsg) {
		long fromUserId = syncMsg.getFromUserId();
		long createTime = syncMsg.getCreateTime();
		int msgId = syncMsg.getMsgId();
		int msgType = syncMsg.getMsgType();
		String fromUserImageUrl = syncMsg.getFromUserImageUrl();
		String fromUserName = syncMsg.getFromUserName();
		String msgContent = syncMsg.getMsgContent();
		long sessionId = syncMsg.getSessionId();
		int sessionType = syncMsg.getSessionType();
		String senderName = syncMsg.getSessionName();
		String senderImgUrl = syncMsg.getSessionImageUrl();
		Gson gson = new Gson();

		handleReceivedMsg(fromUserId, fromUserImageUrl, fromUserName, msgContent, createTime, msgId, msgType,
				sessionId, sessionType, senderName, senderImgUrl, 0, syncMsg.getGroupAtType(), gson.toJson(syncMsg.getGroupAtMember()), syncMsg.getExtContent());
	}

	/**
	 * Stores a message whose sender is the current account (see generateSingleChatSyncMsg). Unlike
	 * handleReceivedMsg, it posts nothing on EventBus and shows no notification.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSyncSingleMsgNotify(final ImSyncMsgPacket.IMMsgDataTerminalSyncBean syncMsg) {
		// Must run before generateSingleChatSyncMsg, which reads mDao.getImId().
		ensureImDao();
		final Message message = generateSingleChatSyncMsg(
				syncMsg.getCreateTime(), syncMsg.getMsgId(), syncMsg.getSessionId(), syncMsg.getSessionType(), syncMsg.getMsgContent(), syncMsg.getMsgType(), syncMsg.getExtContent()
		);
		final List<Message> messageList = new ArrayList<>();
		messageList.add(message);
		ThreadHelper.runOnBackground(new Runnable() {
			@Override
			public void run() {
				try {
					mDao.createOrUpdateMessageAndSession(messageList, syncMsg.getSessionName(), syncMsg.getSessionImageUrl());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}


	/**
	 * For a one-to-one revoke, the session is the peer's. Example: own id 10 and revoker 20, so
	 * sessionId becomes 20; when the revoker is 10, the session id from the packet is kept.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRevokeMsgNotify(final ImRevokeMsgNotifyPacket.RevokeMsgNotifyBean notifyPacket) {
		ensureImDao();

		ThreadHelper.runOnBackground(new Runnable() {
			@Override
			public void run() {
				try {
					long sessionId = notifyPacket.getSessionId();
					int msgId = notifyPacket.getMsgId();
					long revokerId = notifyPacket.getRevokerId();
					long myId = AccountUtils.getEhrIMId(mContext);
					if (revokerId != myId) {
						sessionId = revokerId;
					}
					String revokerName = notifyPacket.getRevokerName();
					long revokeTime = notifyPacket.getRevokeTime();

					// Only when a row actually changed is the message reloaded and posted, so the
					// UI gets its revoked state; a false result posts nothing.
					boolean changed = mDao.markMsgRevoked(mContext, sessionId, msgId, revokerId, revokerName, revokeTime);
					if (changed) {
						Message message = mDao.getMessageById(sessionId, msgId);
						if (message != null) {
							EventBus.getDefault().post(message);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Runs on the main thread right after the runnable is queued, so the notification shown
		// under this message id is removed even if the database update fails.
		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);
		notificationManager.cancel(notifyPacket.getMsgId());

	}


	/**
	 * Same steps as the one-to-one revoke, but the packet's session id is always kept, because a
	 * group session is keyed by the group id whoever revokes.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRevokeGroupMsgNotify(final ImRevokeGroupMsgNotifyPacket.RevokeGroupMsgNotifyBean notifyPacket) {
		ensureImDao();
		ThreadHelper.runOnBackground(new Runnable() {
			@Override
			public void run() {
				try {
					long sessionId = notifyPacket.getSessionId();
					int msgId = notifyPacket.getMsgId();
					long revokerId = notifyPacket.getRevokerId();
					String revokerName = notifyPacket.getRevokerName();
					long revokeTime = notifyPacket.getRevokeTime();

					boolean changed = mDao.markMsgRevoked(mContext, sessionId, msgId, revokerId, revokerName, revokeTime);
					if (changed) {
						Message message = mDao.getMessageById(sessionId, msgId);
						if (message != null) {
							EventBus.getDefault().post(message);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);
		notificationManager.cancel(notifyPacket.getMsgId());
	}

	/**
	 * Creates the group session with type 2 if it is not stored yet, then overwrites its image,
	 * name, member counts and group type with the invite data.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onInviteGroupMemberNotify(final ImInviteGroupMemberNotifyPacket.InviteGroupMemberNotifyBean syncMsg) {
		ensureImDao();
		ThreadHelper.runOnBackground(new Runnable() {
			@Override
			public void run() {
				long groupId = syncMsg.getGroupId();
				// A group id of zero or below is ignored, and no session row is created.
				if (groupId <= 0) {
					return;
				}

				try {
					Session session = mDao.getSessionById(groupId);
					if (session == null) {
						session = new Session();
						session.setSessionId(groupId);
						session.setSessionType(2);
					}
					session.setImageUrl(syncMsg.getImageUrl());
					session.setSessionName(syncMsg.getGroupName());
					session.setMemberNum(syncMsg.getMemberNumber());
					session.setMemberNumberMaximum(syncMsg.getMemberNumberMaximum());
					// The invite time is stored as the session's latest message time.
					session.setLatestMsgCreateTime(syncMsg.getInviteTime());
					session.setGroupType(syncMsg.getGroupType());
					mDao.createOrUpdateSession(session);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * If the removed users include this account, the group session is deleted; otherwise only the
	 * member counts are updated. A null map counts as "not removed".
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRemoveGroupMemberNotify(final ImRemoveGroupMemberNotifyPacket.RemoveGroupMemberNotifyBean notify) {
		ensureImDao();
		ThreadHelper.runOnBackground(new Runnable() {
			@Override
			public void run() {
				Map<Long, String> removedUserInfoMap = notify.getRemovedUserInfoMap();
				long imId = AccountUtils.getEhrIMId(mContext);
				boolean isSelfRemoved = false;
				if (removedUserInfoMap != null) {
					// The map is keyed by Long; imId is autoboxed, so containsKey compares by
					// value.
					if (removedUserInfoMap.containsKey(imId)) {
						isSelfRemoved = true;
					}
				}
				if (isSelfRemoved) {
					try {
						mDao.deleteSession(notify.getGroupId(), 2);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					long groupId = notify.getGroupId();

					try {
						Session session = mDao.getSessionById(groupId);
						if (session == null) {
							session = new Session();
							session.setSessionId(groupId);
							session.setSessionType(2);
						}
						session.setMemberNum(notify.getMemberNumber());
						session.setMemberNumberMaximum(notify.getMemberNumberMaximum());
						mDao.updateSession(session);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSyncGroupMsgNotify(final ImGroupSyncMsgPacket.IMGroupMsgDataTerminalSyncBean syncMsg) {
		ensureImDao();
		final Message message = generateGroupChatSyncMsg(syncMsg);
		final List<Message> messageList = new ArrayList<>();
		messageList.add(message);
		ThreadHelper.runOnBackground(new Runnable() {
			@Override
			public void run() {
				try {
					mDao.createOrUpdateMessageAndSession(messageList, syncMsg.getSessionName(), syncMsg.getSessionImageUrl());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}


	/**
	 * A non-zero code only shows a toast. On success the steps run in this order: query the
	 * no-disturb status, upload the device token with up to 3 attempts, bind push, then sign in
	 * the second IM obtained through ARouter.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onImLoginReply(ImLoginResPacket.UserLoginResBean userLoginReply) {
		if (userLoginReply.getResultCode() != 0) {
			ToastUtil.showShort("IM登录失败");
		} else {
			initMessageNoDistubStatus();
			// Passes false and an empty token; the last argument is the number of attempts
			// allowed.
			updateUserToken(false, "", 3);
			PushBizUtil.bindUnityPushForIM(AppInstance.INSTANCE);
			// the class group chat's IM: the token names its message server, then it signs in
			IMCallback groupIm = (IMCallback) ARouter.getInstance().build(RouterConstants.ROUTER_IM_CALLBACKIMPL).navigation();
			groupIm.setIMServer(NetEnv.getSdkToken());
			groupIm.autoLogin();
		}
	}

	/**
	 * A blank new name returns without changes, and a session that is not stored is left alone.
	 * Unlike the invite handler, no row is created.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onModifyGroupInfoNotify(final ImModifyGroupInfoNotify.ModifyGroupInfoNotify modifyGroupInfo) {
		ensureImDao();
		ThreadHelper.runOnBackground(new Runnable() {
			@Override
			public void run() {
				try {
					Session session = mDao.getSessionById(modifyGroupInfo.getGroupId());
					// key "1" carries the new group name
					String newGroup = modifyGroupInfo.getModifyInfo().get("1");
					if (TextUtils.isEmpty(newGroup)) {
						return;
					}
					if (session != null) {
						session.setSessionName(newGroup);
						mDao.createOrUpdateSession(session);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * For the reader, marks messages read up to the latest read id and file messages up to the
	 * received id, then clears the session's unread count. Both mark calls pass this account's IM
	 * id.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void updateMsgReadStatus(final ImMsgReadNotify imMsgReadNotify) {
		ensureImDao();
		ThreadHelper.runOnBackground(new Runnable() {
			@Override
			public void run() {
				try {
					ImMsgReadNotify.IMMsgDataReadNotifyBean imMsgDataReadNotify = imMsgReadNotify.getIMMsgDataReadNotify();
					mDao.markAllMessageRead(imMsgDataReadNotify.getReaderId(), imMsgDataReadNotify.getLatestReadMsgId(), mDao.getImId());
					mDao.markFileMessageRead(imMsgDataReadNotify.getReaderId(), imMsgDataReadNotify.getRecvMsgId(), mDao.getImId());
					long sessionId = imMsgDataReadNotify.getSessionId();
					mDao.clearSessionUnReadNum(sessionId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}


	/**
	 * Same three steps as updateMsgReadStatus, applied to the group read notice.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMsgDataReadNotify(final ImGroupMsgDataReadNotifyPacket.IMGroupMsgDataReadNotifyBean imGroupMsgDataReadNotify) {
		ensureImDao();
		ThreadHelper.runOnBackground(new Runnable() {
			@Override
			public void run() {
				try {
					mDao.markAllMessageRead(imGroupMsgDataReadNotify.getReaderId(), imGroupMsgDataReadNotify.getLatestReadMsgId(), mDao.getImId());
					mDao.markFileMessageRead(imGroupMsgDataReadNotify.getReaderId(), imGroupMsgDataReadNotify.getRecvMsgId(), mDao.getImId());
					long sessionId = imGroupMsgDataReadNotify.getSessionId();
					mDao.clearSessionUnReadNum(sessionId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}


	/**
	 * Builds a Message with status 1, an empty unique key and the given @ data. The background
	 * runnable stores it, posts it, then tries a notification.
	 */
	private void handleReceivedMsg(long senderId, String senderImageUrl, String senderName, String msgContent,
								   long msgCreateTime, int msgId, int msgType, long sessionId, int sessionType, final String sessionName, final String sessionImg, int peerUnRead, int groupAtType, String groupMemberJson, String extContent) {
		ensureImDao();
		final Message message = new Message();
		message.setSenderImageUrl(senderImageUrl);
		message.setSenderId(senderId);
		message.setSenderName(senderName);
		message.setMsgContent(msgContent);
		message.setMsgCreateTime(msgCreateTime);
		message.setMsgId(msgId);
		message.setMsgType(msgType);
		message.setSessionId(sessionId);
		message.setSessionType(sessionType);
		message.setMsgStatus(1);
		message.setPeerUnRead(peerUnRead);
		message.setUniqueKey("");
		message.setGroupAtType(groupAtType);
		message.setGroupAtMember(groupMemberJson);
		message.setExtContent(extContent);
		final List<Message> messageList = new ArrayList<>();
		messageList.add(message);
		ThreadHelper.runOnBackground(new Runnable() {
			@Override
			public void run() {
				try {
					mDao.createOrUpdateMessageAndSession(messageList, sessionName, sessionImg);
					// The List itself is posted here, while the revoke handlers post a single
					// Message, so subscribers must accept List to see new messages.
					EventBus.getDefault().post(messageList);
					// Reached only if the store succeeds; an exception there skips both the post
					// and the notification.
					sendNotificationInBackground(message, sessionName, sessionImg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Runs at once on the calling thread, without waiting for the background store to finish.
		handleNotificationMsg(msgType, msgContent);

	}

	/**
	 * Returns early in three cases: the app is in the foreground, message tips are off, or the
	 * session is set to no-disturb. Otherwise the icon is the session image loaded by Glide, or a
	 * bundled default image.
	 */
	private void sendNotificationInBackground(final Message msg, final String sessionName, final String sessionImg) {
		if (LifecycleHandler.getInstance() != null && LifecycleHandler.getInstance().isForeground()) {
			return;
		}
		boolean messageTip = AccountUtils.getMessageTip(AppInstance.INSTANCE);
		if (!messageTip) {
			return;
		}
		// Called from the background runnable, so this database read stays off the main thread.
		boolean isNoDisturb = isNoDisturb(msg.getSessionId());
		if (isNoDisturb) {
			return;
		}
		if (!TextUtils.isEmpty(sessionImg)) {
			// Only onResourceReady sends anything, so an image URL that fails to load shows no
			// notification.
			final SimpleTarget<Bitmap> bitmap = new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
					// The target is kept so it can be cleared once the notification is built,
					// which releases the Glide request.
					final SimpleTarget target = this;
					ThreadHelper.postOnUIThread(new Runnable() {
						@Override
						public void run() {
							sendNotification(resource, msg, sessionName);
							Glide.with(mContext).clear(target);
						}
					});

				}
			};

			// Glide's into() has to be called on the main thread, so the load is posted there from
			// the background runnable.
			ThreadHelper.runOnUIThread(new Runnable() {
				@Override
				public void run() {
					Glide.with(mContext).asBitmap().load(sessionImg).into(bitmap);
				}
			});
		} else {
			// Session type 2 gets the group chat image; any other type gets the default avatar.
			int defaultImage = R.drawable.im_default_avatar;
			if (2 == msg.getSessionType()) {
				defaultImage = R.drawable.img_group_chat;
			}
			Bitmap notificationIcon = BitmapFactory.decodeResource(mContext.getResources(), defaultImage);
			sendNotification(notificationIcon, msg, sessionName);
		}

	}

	/**
	 * If the session is missing or the read throws, the result is false and the notification goes
	 * out.
	 */
	private boolean isNoDisturb(long sessionId) {
		ensureImDao();
		boolean noDisturb = false;
		try {
			Session session = mDao.getSessionById(sessionId);
			if (session != null) {
				noDisturb = session.getNoDisturb();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return noDisturb;
	}

	/**
	 * For type 6, MsgNotify's extra info is parsed into a string map and getNotificationIntent
	 * picks the target. If it returns null, an inner type of 1 opens work notices, 2 opens system
	 * messages, and any other type leaves the intent null, so the notification has no tap action.
	 * Any other message type opens the chat.
	 */
	private void sendNotification(Bitmap notificationIcon, Message message, String title) {
		Intent notificationIntent;
		if (message.getMsgType() == 6) {
			Gson gson = new Gson();
			MsgNotify msgNotify = gson.fromJson(message.getMsgContent(), MsgNotify.class);
			Map<String, String> renderInfo = gson.fromJson(msgNotify.getUDMPushInfo().getExtraInfo(), new TypeToken<Map<String, String>>() {
			}.getType());
			notificationIntent = getNotificationIntent(renderInfo);
			if (notificationIntent == null) {
				if (msgNotify.getMsgType() == 1) {
					notificationIntent = new Intent(mContext, WorkNoticeActivity.class);
				} else if (msgNotify.getMsgType() == 2) {
					notificationIntent = new Intent(mContext, SystemMessageActivity.class);
				}
			}
		} else {
			notificationIntent = ChatTempActivity.newIntent(mContext, message);
		}
		String content = message.getDisplayMsgContent(mContext);
		// In a group the sender name and a colon go in front. Example: sender "A" and text "hi"
		// give "A:hi"; with a null or empty name only "hi" is shown.
		if (message.getSessionType() == 2) {
			String groupSenderName = message.getSenderName();
			if (groupSenderName == null || groupSenderName.length() <= 0) {
				groupSenderName = "";
			} else {
				groupSenderName += ":";
			}
			content = groupSenderName + content;
		}
		// The message id is both the PendingIntent request code and the notification id. Each
		// message therefore gets its own intent, a repeated id replaces the earlier notification,
		// and the revoke handlers can cancel it by that id.
		PendingIntent intent = notificationIntent == null ? null
				: PendingIntent.getActivity(mContext, message.getMsgId(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		String channelId = Utils.createNotificationChannel(notificationManager);
		Notification notification = new NotificationCompat.Builder(mContext, channelId).setContentIntent(intent)
				.setContentTitle(title).setContentText(content)
				.setSmallIcon(R.mipmap.ic_launcher).setLargeIcon(notificationIcon).setDefaults(Notification.DEFAULT_ALL).setWhen(message.getMsgCreateTime())
				.setAutoCancel(true).build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mContext);
		notificationManagerCompat.notify(message.getMsgId(), notification);
	}

	/**
	 * A jumpAddr JSON with an "android" value takes priority: an http(s) URL opens the web
	 * activity, and a route path opens that route with "extra". Otherwise messageSource chooses
	 * the work or system list, and anything else gives null.
	 */
	@Nullable
	private Intent getNotificationIntent(Map<String, String> renderInfo) {

		String jumpAddr = renderInfo.get("jumpAddr");
		if (!TextUtils.isEmpty(jumpAddr)) {
			try {
				JSONObject jsonObject = new JSONObject(jumpAddr);
				// getString throws if the "android" key is missing; the catch below then returns
				// null, and messageSource is not tried.
				String android = jsonObject.getString("android");
				if (!TextUtils.isEmpty(android)) {
					if (android.startsWith("http://") || android.startsWith("https://")) {
						MessageEvent messageEvent = new MessageEvent(-1, "", 4);
						EventBus.getDefault().post(messageEvent);
						String title = "活动";
						// The title defaults to the fixed string above unless the JSON carries
						// "pushTitle".
						if (jsonObject.has("pushTitle")) {
							title = jsonObject.getString("pushTitle");
						}
						Postcard zenvetiaWebActivityPostcard = ARouter.getInstance().build("/core/ZenvetiaWebActivity");
						// completion fills in the postcard's destination class, so a plain Intent
						// can be built from it.
						LogisticsCenter.completion(zenvetiaWebActivityPostcard);
						Intent zenvetiaWebActivity = new Intent(mContext, zenvetiaWebActivityPostcard.getDestination());
						zenvetiaWebActivity.putExtra("url", android);
						zenvetiaWebActivity.putExtra("dontAppend", true);
						zenvetiaWebActivity.putExtra("title", title);
						return zenvetiaWebActivity;
					} else if (android.startsWith("/") && !android.endsWith("/") && android.lastIndexOf("/") != 0) {
						MessageEvent messageEvent = new MessageEvent(-1, "", 4);
						EventBus.getDefault().post(messageEvent);
						String extra = "";
						if (!TextUtils.isEmpty(renderInfo.get("extra"))) {
							extra = renderInfo.get("extra");
						}
						Postcard zenvetiaWebActivityPostcard = ARouter.getInstance().build(android);
						LogisticsCenter.completion(zenvetiaWebActivityPostcard);
						Intent intent = new Intent(mContext, zenvetiaWebActivityPostcard.getDestination());
						intent.putExtra("extra", extra);
						return intent;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Any JSON or routing error ends here with null, and sendNotification then falls
				// back on the inner message type.
				return null;
			}
		}
		String messageSource = renderInfo.get("messageSource");
		if (messageSource == null || messageSource.length() == 0) {
			return null;
		}
		Postcard notificationIntent = null;
		// Only "workMessageList" posts the MessageEvent before routing; "systemMessageList" routes
		// without one.
		if (messageSource.equals("workMessageList")) {
			MessageEvent messageEvent = new MessageEvent(-1, "", 4);
			EventBus.getDefault().post(messageEvent);
			notificationIntent = ARouter.getInstance().build("/message/WorkNoticeActivity");
		} else if (messageSource.equals("systemMessageList")) {
			notificationIntent = ARouter.getInstance().build("/message/SystemMessageActivity");
		}
		if (notificationIntent == null) {
			return null;
		}
		LogisticsCenter.completion(notificationIntent);
		return new Intent(mContext, notificationIntent.getDestination());
	}

	/**
	 * tryTimes is the number of attempts left. A non-success code, a failure or a timeout calls
	 * again with one less. Example: starting at 3, attempts run with 3, 2 and 1, and the call with
	 * 0 returns at once.
	 */
	private static void updateUserToken(final boolean isXiaoMi, final String token, final int tryTimes) {
		if (tryTimes <= 0) {
			return;
		}
		ImManager.getInstance().updateDeviceToken(isXiaoMi, token, new ImPacketListener<ImUpdateUserDeviceTokenResPacket.UpdateUserDeviceTokenResBean>() {

			@Override
			public void onSuccess(ImUpdateUserDeviceTokenResPacket.UpdateUserDeviceTokenResBean updateUserDeviceTokenResBean) {
				int resultCode = updateUserDeviceTokenResBean.getResultCode();
				// 如果保存失败， 需要重新保存
				if (resultCode != SvcReqRC_SUCCESS) {
					updateUserToken(isXiaoMi, token, tryTimes - 1);
				}
			}

			@Override
			public void onFailed(String failReason) {
				updateUserToken(isXiaoMi, token, tryTimes - 1);
			}

			@Override
			public void onTimeOut(String timeOutReason) {
				updateUserToken(isXiaoMi, token, tryTimes - 1);
			}
		});
	}

	/**
	 * The sender is the current account: avatar looked up by user id, IM id taken from mDao, and
	 * the stored user name, so mDao must already be set. peerUnRead is 0 only when the session id
	 * equals own IM id. Example: own id 10 and session 20 give 1.
	 */
	@NonNull
	private Message generateSingleChatSyncMsg(long createTime,
											  int msgId, long sessionId, int sessionType, String content, int msgType, String extContent) {
		final Message message = new Message();
		message.setSenderImageUrl(AccountUtils.getAccountAvatarByUserId(AccountUtils.getUserId(AppInstance.INSTANCE)));
		message.setSenderId(mDao.getImId());
		message.setSenderName(AccountUtils.getUserName(AppInstance.INSTANCE));
		message.setMsgContent(content);
		message.setMsgCreateTime(createTime);
		message.setMsgId(msgId);
		message.setMsgType(msgType);
		message.setSessionId(sessionId);
		message.setSessionType(sessionType);
		message.setMsgStatus(1);
		if (mDao.getImId() == sessionId) {
			message.setPeerUnRead(0);
		} else {
			message.setPeerUnRead(1);
		}
		message.setUniqueKey("");
		message.setExtContent(extContent);
		return message;
	}

	/**
	 * Reuses the one-to-one builder, then adds the @ type and the @ member list serialized by
	 * JsonParser.
	 */
	@NonNull
	private Message generateGroupChatSyncMsg(ImGroupSyncMsgPacket.IMGroupMsgDataTerminalSyncBean syncMsg) {
		Message message = generateSingleChatSyncMsg(syncMsg.getCreateTime(), syncMsg.getMsgId(), syncMsg.getSessionId(), syncMsg.getSessionType(), syncMsg.getMsgContent(), syncMsg.getMsgType(), syncMsg.getExtContent());
		message.setGroupAtType(syncMsg.getGroupAtType());
		message.setGroupAtMember(JsonParser.toJson(syncMsg.getGroupAtMember()));
		return message;
	}


	/**
	 * Only events of type 10 are handled. A count of 0 asks the server to turn no-disturb on. On
	 * success the message tip is saved as the opposite value; for example, count 0 saves the tip
	 * as false. Any failure shows a toast and leaves the tip unchanged.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent event) {
		if (event.type != 10) {
			return;
		}
		if (event.type == 10) {
			final boolean isNoDisturb = event.count == 0;
			ImManager.getInstance().setMessageNoDisturb(isNoDisturb, new ImPacketListener<ImSetMessageNoDisturbStatusResPacket.SetMessageNoDisturbStatusResBean>() {
				@Override
				public void onSuccess(ImSetMessageNoDisturbStatusResPacket.SetMessageNoDisturbStatusResBean queryMessageNoDisturbStatusResBean) {
					int resultCode = queryMessageNoDisturbStatusResBean.getResultCode();
					boolean success = resultCode == SvcReqRC_SUCCESS;
					if(!success){
						ToastUtil.showShort(AppInstance.INSTANCE.getString(R.string.set_message_no_disturb_failed));
					}else{
						AccountUtils.saveMessageTip(AppInstance.INSTANCE, !isNoDisturb);
					}
				}

				@Override
				public void onFailed(String failReason) {
					ToastUtil.showShort(AppInstance.INSTANCE.getString(R.string.set_message_no_disturb_failed));
				}

				@Override
				public void onTimeOut(String timeOutReason) {
					ToastUtil.showShort(AppInstance.INSTANCE.getString(R.string.set_message_no_disturb_failed));
				}
			});
		}
	}

	/**
	 * On a success code, saves the message tip as true when the server's no-disturb value is 0,
	 * and false otherwise. Failures and timeouts are only logged, and the stored tip keeps its
	 * value.
	 */
	private void initMessageNoDistubStatus() {
		ImManager.getInstance().queryMessageNoDisturb(new ImPacketListener<ImQueryMessageNoDisturbStatusResPacket.QueryMessageNoDisturbStatusResBean>() {
			@Override
			public void onSuccess(ImQueryMessageNoDisturbStatusResPacket.QueryMessageNoDisturbStatusResBean queryMessageNoDisturbStatusResBean) {
				Log.d("NEAL", "initMessageNoDistubStatus onSuccess");
				boolean noDisturb = false;
				if (queryMessageNoDisturbStatusResBean.getResultCode() == SvcReqRC_SUCCESS) {
					noDisturb = queryMessageNoDisturbStatusResBean.getNoDisturb() == 0;
					AccountUtils.saveMessageTip(AppInstance.INSTANCE, noDisturb);

				}
			}

			@Override
			public void onFailed(String failReason) {
				Log.d("NEAL", "initMessageNoDistubStatus onFailed");
			}

			@Override
			public void onTimeOut(String timeOutReason) {
				Log.d("NEAL", "initMessageNoDistubStatus onTimeOut");
			}
		});
	}


	/**
	 * Only device type 1 is labelled Android; any other value is shown as iOS. The sign-out is
	 * posted 1500 ms after the toast.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onKickOutNotify(final ImKickUserNotifyPacket.IMKickUserBean bean){
		String deviceType = "Android设备";
		int newLoginDeviceType = bean.getNewLoginDeviceType();
		if(newLoginDeviceType != 1) {
			deviceType = "iOS设备";
		}

		ToastUtil.showShort("你的账号在"+deviceType+"登录，你被踢下线");
		ThreadHelper.postOnUIThread(new Runnable() {
			@Override
			public void run() {
				AccountUtils.signOut(mContext);
			}
		}, 1500);

	}

	/**
	 * Uses a fresh DAO for the current IM id instead of mDao; any exception from the lookup gives
	 * false.
	 */
	@Override
	public boolean isEmojiExitInDb(String url) {

		DefaultImDao defaultImDao = new DefaultImDao(mContext, AccountUtils.getEhrIMId(mContext));
		try {
			return defaultImDao.isEmojiUrlExist(url);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
}
