/*
 * Public entry point that ties the MobPush receiver to the gateway. The first construction stores
 * the application context and registers the receiver. Once a non-empty registration id arrives, it
 * remembers the id and adds a static listener that reports each notification's receipt or opening
 * to the gateway. bindUser stores a userId under its userType in default SharedPreferences and
 * binds it with the token, and those stored ids are later read back to attribute push callbacks.
 * init supplies the configs to PushContext separately from construction.
 */
package com.zenvetia.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.zenvetia.net.gateway.GatewayConfig;
import com.zenvetia.push.bean.ApiRsp;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UnityPush {

    private static final String TAG = "PUSH";

    /**
     * Set on the first init call, so later calls leave the configs unchanged.
     */
    private static boolean bInit;

    /**
     * Registration id from MobPush; notifications are not reported until it arrives.
     */
    private static String sToken;

    /**
     * Application context shared by all instances; a non-null value marks that the constructor's
     * one-time setup has run.
     */
    private static Context mContext;

    private static PushMessageListener sMessageListener = new PushMessageListener() {
        @Override
        public void onNotificationReceive(@NonNull PushMsg msg) {
            Log.d(TAG, "PushMessageListener#onNotificationReceive()");
            // Only the received flag is set here, and only clicked is set in the click callback,
            // so the gateway can tell the two events apart.
            if (sToken != null && sToken.length() > 0) {
                pushCallback(mContext, sToken, msg.getExtrasMap(), true, false);
            }

        }

        @Override
        public void onNotificationClick(@NonNull PushMsg msg) {
            Log.d(TAG, "PushMessageListener#onNotificationClick()");
            if (sToken != null && sToken.length() > 0) {
                pushCallback(mContext, sToken, msg.getExtrasMap(), false, true);
            }
        }
    };

    public UnityPush(@NonNull final Context context) {
        // Later instances skip registration and the token request, and reuse the stored context.
        if (mContext == null) {
            mContext = context.getApplicationContext();

            PushContext pushContext = PushContext.getInstance(mContext);
            pushContext.register();

            UnityPush.getPushToken(new PushTokenCallback() {
                @Override
                public void onTokenReceived(String token) {
                    if (token != null && token.length() > 0) {
                        sToken = token;
                        // The listener is added only after a token exists, so no notification is
                        // reported without one.
                        initListener();
                    }
                }
            });
        }

    }

    /**
     * 从Intent中解析参数
     */
    public static Map<String,String> getPushParam(@NonNull Intent intent) {

        // Returns, as is, the extras map of the MobPushNotifyMessage stored under the extra key
        // "msg"; with no extras bundle or no non-null "msg" entry, an empty map is returned.
        Bundle pushBundle = intent.getExtras();

        if (pushBundle != null) {
            Set<String> keySet = pushBundle.keySet();
            Iterator<String> iterator = keySet.iterator();

            //遍历参数对
            String key;
            while (iterator.hasNext()) {
                key = iterator.next();
                if (key.equals("msg")) {
                    MobPushNotifyMessage message = (MobPushNotifyMessage) pushBundle.get(key);
                    if (message != null) {
                        return message.getExtrasMap();
                    }
                }
            }
        }

        return new HashMap<>(0);
    }

    // 添加监听
    private void initListener() {
        if (mContext != null) {
            addPushMessageListener(sMessageListener);
        }
    }

    public static void init(@NonNull Context context, @NonNull PushConfig pushConfig, @NonNull GatewayConfig gatewayConfig) {
        if (!bInit) {
            bInit = true;
            // getInstance here may create the PushContext if no UnityPush has been constructed
            // yet.
            PushContext.getInstance(context).setPushConfig(pushConfig);
            PushContext.getInstance(context).setGatewayConfig(gatewayConfig);
        }
    }

    public static void getPushToken(final PushTokenCallback callable) {
        // The callback fires asynchronously with the registration id, which may be null or empty,
        // so each caller here checks for that.
        MobPush.getRegistrationId(new MobPushCallback<String>() {
            @Override
            public void onCallback(String token) {
                if (callable != null) {
                    callable.onTokenReceived(token);
                }
            }
        });
    }

    public void addPushMessageListener(final PushMessageListener listener) {
        PushContext.getInstance(mContext).addPushMessageListener(listener);
    }

    public void removePushMessageListener(final PushMessageListener listener) {
        PushContext.getInstance(mContext).removePushMessageListener(listener);
    }

    private static void pushCallback(
            Context context, String token, @NonNull Map<String, String> params, boolean received, boolean clicked) {
        // spushMsgSrcId packs the push id and user type: the first underscore becomes a space,
        // then the text is split on spaces. For "42_member" this gives ["42", "member"], and for
        // "42_vip_member" it gives ["42", "vip_member"], so any later underscores stay in the user
        // type.
        String spushMsgSrcId = params.get("spushMsgSrcId");
        if (TextUtils.isEmpty(spushMsgSrcId)) {
            return;
        }
        spushMsgSrcId = spushMsgSrcId.replaceFirst("_", " ");
        final String arr[] = spushMsgSrcId.split(" ");
        // A value with no underscore and no space yields a single part, and nothing is reported.
        if (arr.length < 2) {
            return;
        }
        final String pushId = arr[0];
        final String userType = arr[1];
        // Looks up the id that bindUser saved for this user type; it is null if none was saved.
        final String userId = getUserId(context, userType);

        pushCallback(context, token, userId, userType, pushId, received, clicked);
    }

    private static void pushCallback(Context context, String token, String userId, String userType, String pushId, boolean received, boolean clicked) {
        PushGatewayRequest.pushCallBack(context, userId, userType, pushId, received, clicked, token, new PushGatewayRequest.Callback<ApiRsp>() {

            @Override
            public void onResultOk(ApiRsp result) {
                Log.d(TAG, "pushCallback " + result.code + " msg = " + result.msg);
            }

            @Override
            public void onResultError(Throwable e) {
                Log.d(TAG, "pushCallback " + " " + e.getMessage());
            }
        });
    }

    public void bindUser(final String userId, final String userType) {
        // Saved before fetching the token, so a later notification for this user type can find the
        // id even if binding fails.
        saveUserId(mContext, userId, userType);

        getPushToken(new PushTokenCallback() {
            @Override
            public void onTokenReceived(String token) {
                Log.e("PUSH_TOKEN", "token is " + token);
                if (!TextUtils.isEmpty(token)) {
                    bindUser(mContext, userId, userType, token);
                }
            }
        });

    }

    private void saveUserId(Context context, String userId, String userType) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // There is one entry per user type, so binding again with the same type overwrites the
        // previous id.
        sp.edit().putString(userType, userId).apply();
    }

    private static String getUserId(Context context, String userType) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(userType, null);
    }

    private static void bindUser(Context context, final String userId, final String userType, final String token) {
        PushGatewayRequest.bindUser(context, userId, userType, token, new PushGatewayRequest.Callback<ApiRsp>() {
            @Override
            public void onResultOk(ApiRsp result) {
                Log.d(TAG, String.format("bind { %s } { %s } succeed", userType, userId));
            }

            @Override
            public void onResultError(Throwable e) {
                Log.wtf(TAG, String.format("bind { %s } { %s } failed " + e.getMessage()
                        , userType, userId));
            }
        });

    }

    public void unbindUser(final String userId, final String userType) {

        // The id saved in preferences is left in place.
        PushGatewayRequest.unbindUser(mContext, userId, userType, new PushGatewayRequest.Callback<ApiRsp>() {
            @Override
            public void onResultOk(ApiRsp result) {
                Log.d(TAG, String.format("unbind { %s } { %s } succeed", userType, userId));
            }

            @Override
            public void onResultError(Throwable e) {
                Log.wtf(TAG, String.format("unbind { %s } { %s } failed " + e.getMessage()
                        , userType, userId));
            }
        });
    }
}
