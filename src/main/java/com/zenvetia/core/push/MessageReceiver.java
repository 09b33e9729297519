/*
 * Handles callbacks from the XG push SDK. A successful registration stores the token through
 * AccountUtils and then calls PushBizUtil.registerEHR. A notification click is first throttled by
 * a shared QuickClickChecker. Its custom content is then parsed into a string map, tagged
 * "xgpush_click" and passed to PushBizUtil.processJump. A text message with non-empty custom
 * content goes to PushHandler instead. The showed, unregister and tag callbacks do nothing.
 */
package com.zenvetia.core.push;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvetia.core.ui.QuickClickChecker;
import com.zenvetia.core.util.AccountUtils;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.Map;

/**
 * 自定义receiver实现信鸽message的传递。
 */
public class MessageReceiver extends XGPushBaseReceiver {
    private static String TAG = "MessageReceiver";
	/**
	 * Static, so the throttle state is shared by every receiver instance. The click callback
	 * returns early whenever isQuick reports true.
	 */
	private static QuickClickChecker mChecker = new QuickClickChecker(300);

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		// An error code of 0 is the only success case. Any other code is only logged with the code
		// appended.
		if (errorCode == 0) {
			text = message + "注册成功";
			// 在这里拿token
			String token = message.getToken();

			// The token is saved before registerEHR is called.
			AccountUtils.saveXinGeToken(token);

			PushBizUtil.registerEHR();
		} else {
			text = message + "注册失败" + "错误码：" + errorCode;
		}
		Log.d(TAG, text);
	}

	// 通知展示
	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
	}

	// 通知点击回调 actionType=2为该消息被清除，actionType=0为该消息被点击
	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		if (mChecker.isQuick()) {
			Log.e("NEAL","=========onNotifactionClickedResult is skiped=========");
			return ;
		}
		if (context == null || message == null) {
			Log.e("NEAL","=========onNotifactionClickedResult is skiped=========");
			return;
		}
		Log.e("NEAL","onNotifactionClickedResult, process is " + android.os.Process.myPid() + " Thread name " + Thread.currentThread().getName());
		String text = "";
		// Only action types 0 and 2 set the log text. The routing below runs for every
		// action type except a cleared notification.
		if (message.getActionType() == 0L) {
			// 通知在通知栏被点击
			text = "notification opend :" + message;
		} else if (message.getActionType() == 2L) {
			// 通知被清除
			text = "notification cleared :" + message;
		}
		String customContent = message.getCustomContent();
		Log.e(TAG,"customContent :"+customContent);
		if(message.getActionType() != 2L && customContent !=null && customContent.length()!=0){
			try {

				Gson gson = new Gson();
				// Malformed JSON, or a value that is a nested object or array, throws inside Gson.
				// The catch logs it and the jump is skipped. Plain number values are read as
				// strings.
				Map<String,String> map = gson.fromJson(customContent,new TypeToken<Map<String,String>>(){}.getType());
				Log.e(TAG,"message :"+message);
				// Marks the map as an XG notification click before routing.
				map.put("push_type","xgpush_click");
				PushBizUtil.processJump(context, map);

			}catch (Exception e){
				Log.e(TAG,"",e);
			}
		}

		Log.d(TAG, text);
	}

	@Override
	public void onTextMessage(final Context context, XGPushTextMessage message) {

		String text = "收到消息:" + message.toString();
		String content = message.getContent();
		String customContent = message.getCustomContent();

		// Unlike the click path, this does not check the action type or the click throttle.
		if(customContent !=null && customContent.length()!=0){
			try{

				Gson gson = new Gson();
				Map<String,String> map = gson.fromJson(customContent,new TypeToken<Map<String, String>>() {}.getType());
				// Maps that parse as null or empty, such as from "null" or "{}", are dropped.
				// PushHandler only ever receives a map with at least one entry.
				if(map!=null && !map.isEmpty()){
					PushHandler.getInstance().onNotificationMessageArrived(context,map, content);
				}

			}catch(Exception e){
				e.printStackTrace();
			}
		}

		Log.d(TAG, text);
	}

	// 反注册回调
	@Override
	public void onUnregisterResult(Context context, int errorCode) {
	}

	// 设置标签的回调
	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
	}

	// 删除标签的回调
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
	}

}
