/*
 * Lazily created singleton holding the application Context, used to configure and start XG push.
 * Callers set credentials with init, optionally chain enableDebug and the Xiaomi or Meizu vendor
 * setup, and then call register. On success the token is saved. On devices that are not MIUI it is
 * also uploaded through PushEvidence; on MIUI, XiaomiMessageReceiver uploads its regId instead.
 */
package com.zenvetia.core.push;

import android.content.Context;
import android.util.Log;

import com.zenvetia.core.plantask.OSJudgementUtil;
import com.zenvetia.core.util.AccountUtils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

public class PushContext {
    private static PushContext instance;
    private final Context mContext;

    private PushContext(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("param context could not be null");
        }
        // Keeping only the application context means the singleton does not hold an Activity
        // alive.
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used. Later arguments are ignored, so a null passed after
     * creation does not throw.
     */
    public static PushContext getInstance(Context context) {
        if (instance == null) {
            synchronized (PushContext.class) {
                if (instance == null) {
                    instance = new PushContext(context);
                }
            }
        }
        return instance;
    }

    public void init(String accessID, String accessKey) {
        // Long.parseLong throws NumberFormatException if accessID is null or not a decimal number.
        XGPushConfig.setAccessId(mContext, Long.parseLong(accessID));
        XGPushConfig.setAccessKey(mContext, accessKey);
    }

    /**
     * 设置debug模式
     *
     * @param debugable
     * @return
     */
    public PushContext enableDebug(boolean debugable) {
        XGPushConfig.enableDebug(mContext, debugable);
        XGPushConfig.setHuaweiDebug(debugable);
        return this;
    }
    /**
     * 初始化小米推送
     *
     * @param appId
     * @param appKey
     * @return
     */
    public PushContext initXiaoMiPush(String appId, String appKey) {
        // Both vendor setups switch on other push channels, so calling either one enables them.
        XGPushConfig.enableOtherPush(mContext, true);
        XGPushConfig.setMiPushAppId(mContext, appId);
        XGPushConfig.setMiPushAppKey(mContext, appKey);
        return this;
    }

    /**
     * 初始化魅族推送
     *
     * @param accessID
     * @param appKey
     * @return
     */
    public PushContext initMeiZuPush(String accessID, String appKey) {
        XGPushConfig.enableOtherPush(mContext, true);
        XGPushConfig.setMzPushAppId(mContext, accessID);
        XGPushConfig.setMzPushAppKey(mContext, appKey);
        return this;
    }

    public void register() {
        XGPushManager.registerPush(mContext, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                // The token object's toString is what gets stored and uploaded.
                AccountUtils.saveXinGeToken(data.toString());
                Log.w("TPush", "+++ register push sucess. token: " + data + " flag " + flag);
                if (!OSJudgementUtil.isMIUI()) {
                    PushEvidence.upload(mContext, data.toString());
                }
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.w("TPush", "+++ register push fail. token: " + data
                        + ", errCode: " + errCode + " ,msg:"
                        + msg);
            }
        });
    }
}
