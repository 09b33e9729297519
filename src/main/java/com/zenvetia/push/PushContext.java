/*
 * Process-wide singleton that bridges MobPush notifications to this app's listeners. Construction
 * initializes MobSDK with the application context and builds a receiver, and register() attaches
 * that receiver to MobPush at most once. The receiver converts each notify message to a PushMsg
 * and posts it to a main-looper Handler, so every listener callback runs on the main thread.
 * Listeners live in a list guarded by this object's monitor, and the push and gateway configs are
 * plain holders set by UnityPush.init.
 */
package com.zenvetia.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;

import com.mob.MobSDK;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;
import com.zenvetia.net.gateway.GatewayConfig;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

public class PushContext {
	private static final String TAG = "PUSH";
	/**
	 * Message.what codes that tell the Handler which listener method to call.
	 */
	private static final int KEY_NOTIFY_RECEIVED = 0, KEY_NOTIFY_OPENED = 1;
	private final static String avoidNull(String src) {
		if (src == null) {
			return "";
		}
		return src;
	}

	/**
	 * Guards register() so the receiver is added to MobPush only on the first call.
	 */
	private AtomicBoolean mIsRegistered = new AtomicBoolean(false);
	private MobPushReceiver mMobPushReceiver;
	private LinkedList<PushMessageListener> mLinkedListener = new LinkedList<>();
	private GatewayConfig mGatewayConfig;
	private PushConfig mPushConfig;

	private Handler handler;
	
	// 只创建一个实例
	private static volatile PushContext instance = null;

	private PushContext(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("param context could not be null");
		}
		Context appContext = context.getApplicationContext();
		// Created before initReceiver because the receiver's callbacks post to this handler;
		// returning false lets Handler.handleMessage run afterwards as well.
		handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == KEY_NOTIFY_RECEIVED) {
					notifyNotificationReceived((PushMsg) msg.obj);
				} else if (msg.what == KEY_NOTIFY_OPENED) {
					notifyNotificationClicked((PushMsg) msg.obj);
				}
				return false;
			}
		});
		MobSDK.init(appContext);
		initReceiver();
	}

	private void initReceiver() {
		mMobPushReceiver = new MobPushReceiver() {

			@Override
			public void onCustomMessageReceive(Context context, MobPushCustomMessage message) {
				Log.d(TAG, "onCustomMessageReceive:" + message.toString());
			}

			@Override
			public void onNotifyMessageReceive(Context context, MobPushNotifyMessage message) {
				Log.d(TAG, "MobPush onNotifyMessageReceive:" + message.toString());
				Message msg = new Message();
				// The message is converted before posting, so only a PushMsg with no null fields
				// reaches the listeners.
				msg.obj = convert(message);
				msg.what = KEY_NOTIFY_RECEIVED;
				
				handler.sendMessage(msg);
			}

			@Override
			public void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage message) {
				Log.d(TAG, "MobPush onNotifyMessageOpenedReceive:" + message.toString());
				// 回调在主线程中发送
				Message msg = new Message();
				msg.obj = convert(message);
				msg.what = KEY_NOTIFY_OPENED;
				handler.sendMessage(msg);
			}

			@Override
			public void onTagsCallback(Context context, String[] tags, int operation, int errorCode) {
				Log.d(TAG, "onTagsCallback:" + operation + "  " + errorCode);
			}

			@Override
			public void onAliasCallback(Context context, String alias, int operation, int errorCode) {
				Log.d(TAG, "onAliasCallback:" + alias + "  " + operation + "  " + errorCode);
			}
		};
	}

	@NonNull
	private static PushMsg convert(MobPushNotifyMessage message) {
		// A null id, title or content becomes an empty string, and a null extras map becomes an
		// empty one, which is why listeners can treat PushMsg fields as non-null.
		String messageId = avoidNull(message.getMessageId());
		String title = avoidNull(message.getTitle());
		String content = avoidNull(message.getContent());
		// 可能为null
		HashMap<String, String> extras = message.getExtrasMap();

		if (extras == null) {
			extras = new HashMap<>(0);
		}
		return new PushMsg(messageId, title, content, extras);
	}

	public static PushContext getInstance(Context context) {
		// Double-checked locking over the volatile field; the context argument is used only by the
		// call that creates the instance and is ignored afterwards.
		if (instance == null) {
			// 当存在应用多线程的时候，增加Java底层代码级加锁
			synchronized (PushContext.class) {
				if (instance == null) {
					instance = new PushContext(context);
				}
			}
		}
		return instance;
	}

	void register() {
		if (mIsRegistered.getAndSet(true)) {
			return;
		}
		MobPush.addPushReceiver(mMobPushReceiver);
	}

	/**
	 * Synchronized with add and remove so that another thread cannot change the list during
	 * iteration.
	 */
	private synchronized void notifyNotificationReceived(PushMsg msg) {
		for (PushMessageListener listener : mLinkedListener) {
			listener.onNotificationReceive(msg);
		}
	}

	private synchronized void notifyNotificationClicked(PushMsg msg) {
		for (PushMessageListener listener : mLinkedListener) {
			listener.onNotificationClick(msg);
		}
	}

	synchronized void addPushMessageListener(final PushMessageListener listener) {
		// indexOf compares with equals, so a listener that is already present is not added twice.
		int index = mLinkedListener.indexOf(listener);
		if (index == -1) {
			mLinkedListener.add(listener);
		}
	}

	synchronized void removePushMessageListener(final PushMessageListener listener) {
		mLinkedListener.remove(listener);
	}

	void setGatewayConfig(@NonNull GatewayConfig gatewayConfig) {
		mGatewayConfig = gatewayConfig;
	}

	public GatewayConfig getGatewayConfig() {
		return mGatewayConfig;
	}

	void setPushConfig(@NonNull PushConfig pushConfig) {
		mPushConfig = pushConfig;
	}

	public PushConfig getPushConfig() {
		return mPushConfig;
	}

}
