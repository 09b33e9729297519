/*
 * Sends signed form posts to the push gateway to bind a user, to unbind a user, or to report that
 * a message was received and clicked. Each public method reads PushConfig and the gateway config
 * from PushContext, and returns without sending anything if either is absent. Otherwise it builds
 * a bean with appId, a millisecond timestamp and an MD5 signature, and Gson turns that bean into
 * one "content" form field. An anonymous JsonCallback maps the JSON reply's code and msg into an
 * ApiRsp for the caller's Callback. pushCallBack also collects device state, using the private
 * isForeground and getDeviceId helpers.
 */
package com.zenvetia.push

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Log

import com.google.gson.Gson
import com.zenvetia.net.gateway.GatewayConfig
import com.zenvetia.net.gateway.GatewayFormBuilder
import com.zenvetia.net.gateway.ZenvetiaGateway
import com.zenvetia.push.bean.ApiRsp
import com.zenvetia.push.bean.BindUserReqBean
import com.zenvetia.push.bean.PushCallbackReqBean
import com.zenvetia.push.bean.UnBindUserReqBean
import com.zenvetia.util.AppInfo
import com.zenvetia.util.BatteryUtil
import com.zenvetia.util.MD5
import com.zenvetia.util.NetworkUtils

import java.io.UnsupportedEncodingException
import java.security.NoSuchAlgorithmException

import kotlin.TypeCastException
import kotlin.jvm.JvmStatic

import okhttp3.Call
import okhttp3.OkHttpClient

import org.json.JSONObject

/**
 * Top-level constant, so it is visible across the package; here it tags the debug logs written by
 * isForeground.
 */
const val TAG = "GATEWAY"

class PushGatewayRequest {
    /**
     * Every request reports back through this interface. T is declared in, so a Callback<Any> can
     * be passed where a Callback<ApiRsp> is expected.
     */
    interface Callback<in T> {
        fun onResultOk(result: T?)
        fun onResultError(throwable: Throwable?)
    }

    companion object {
        /**
         * Each path is appended to the gateway's zenvetiaApi base as is, with no separator added,
         * so a base ending in '/' yields '//spushApi/...'.
         */
        private const val API_BIND = "/spushApi/bindUser"
        private const val API_UNBIND = "/spushApi/unbindUser"
        private const val API_PUSH_CALLBACK = "/spushApi/pushCallBack"

        /**
         * Returns silently, with no request and no callback, when push config, gateway config or
         * its zenvetiaApi is missing.
         */
        @JvmStatic
        fun bindUser(context: Context,
                     userId: String?,
                     userType: String?,
                     regId: String?,
                     callback: Callback<ApiRsp>?) {
            val pushContext = PushContext.getInstance(context)
            val pushConfig: PushConfig = pushContext.pushConfig ?: return
            val pushContext2 = PushContext.getInstance(context)
            val gatewayConfig = pushContext2.gatewayConfig
            if (gatewayConfig == null || gatewayConfig.zenvetiaApi == null) {
                return
            }

            val url = gatewayConfig.zenvetiaApi + API_BIND
            if (url == null) {
                return
            }

            // One timestamp goes into the bean and also into the signed string, so both carry the
            // same value.
            val timestamp = System.currentTimeMillis()

            val bindUserReqBean = BindUserReqBean()
            val appId = pushConfig.uniPushAppId
            val appSecret = pushConfig.uniPushSecretKey
            bindUserReqBean.appId = appId
            bindUserReqBean.timestamp = timestamp
            try {
                // Signs the plain concatenation appId + timestamp + secret, e.g. appId "a",
                // timestamp 1000 and secret "s" hash the string "a1000s". If hashing throws, the
                // stack trace is printed, sign is left unassigned and the request is still sent.
                bindUserReqBean.sign = MD5.genSignature(appId + timestamp + appSecret)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }

            val data = BindUserReqBean.DataBean()
            data.userId = userId
            data.userType = userType
            data.clientType = 1
            data.regId = regId
            // Manufacturer and model joined by a single space.
            val phoneType = "${Build.MANUFACTURER} ${Build.MODEL}"
            data.phoneType = phoneType
            // SDK level 33 gives "android-33".
            val osVersion = "android-" + Build.VERSION.SDK_INT
            data.osVersion = osVersion
            bindUserReqBean.setData(data)
            // The whole bean, data included, becomes one JSON string sent as the form field
            // "content".
            val content = Gson().toJson(bindUserReqBean)
            // Uses the OkHttpClient that GatewayConfig supplies for this context. The anonymous
            // JsonCallback below is the only route by which the caller's callback is reached.
            ZenvetiaGateway.postForm(GatewayConfig.getOkHttpClient(context))
                    .url(url)
                    .putParams("content", content)
                    .addChannelAppId()
                    .unsafe()
                    .build()
                    .execute(object : JsonCallback() {
                        // optString yields an empty string for a missing key. A null response
                        // calls neither callback method, so the caller gets no result at all.
                        override fun onResponse(response: JSONObject?, id: Int) {
                            if (response != null) {
                                val apiRsp = ApiRsp()
                                apiRsp.code = response.optString("code")
                                apiRsp.msg = response.optString("msg")
                                callback?.onResultOk(apiRsp)
                            }
                        }

                        // The error passes through unchanged; e may be null, which matches the
                        // nullable parameter of Callback.onResultError.
                        override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                            callback?.onResultError(e)
                        }
                    })
        }

        /**
         * Same config checks, signing and reply handling as bindUser, including the silent return
         * when push or gateway config is missing. The data carries only userId and userType, with
         * no regId or device fields.
         */
        @JvmStatic
        fun unbindUser(context: Context,
                       userId: String?,
                       userType: String?,
                       callback: Callback<ApiRsp>?) {
            val pushContext = PushContext.getInstance(context)
            val pushConfig: PushConfig = pushContext.pushConfig ?: return
            val pushContext2 = PushContext.getInstance(context)
            val gatewayConfig = pushContext2.gatewayConfig
            if (gatewayConfig == null || gatewayConfig.zenvetiaApi == null) {
                return
            }

            val url = gatewayConfig.zenvetiaApi + API_UNBIND
            if (url == null) {
                return
            }

            val timestamp = System.currentTimeMillis()
            val unBindUserReqBean = UnBindUserReqBean()

            val appId = pushConfig.uniPushAppId
            val appSecret = pushConfig.uniPushSecretKey
            unBindUserReqBean.appId = appId
            unBindUserReqBean.timestamp = timestamp
            try {
                // Same signature formula as bindUser: appId, then timestamp, then secret,
                // concatenated with no separators.
                unBindUserReqBean.sign = MD5.genSignature(appId + timestamp + appSecret)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }


            val data = UnBindUserReqBean.DataBean()
            data.userId = userId
            data.userType = userType
            unBindUserReqBean.setData(data)
            val content = Gson().toJson(unBindUserReqBean)
            ZenvetiaGateway.postForm(GatewayConfig.getOkHttpClient(context))
                    .url(url)
                    .putParams("content", content)
                    .addChannelAppId()
                    .unsafe()
                    .build()
                    .execute(object : JsonCallback() {
                        override fun onResponse(response: JSONObject?, id: Int) {
                            if (response != null) {
                                val apiRsp = ApiRsp()
                                apiRsp.code = response.optString("code")
                                apiRsp.msg = response.optString("msg")
                                callback?.onResultOk(apiRsp)
                            }
                        }

                        override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                            callback?.onResultError(e)
                        }
                    })
        }

        /**
         * Reports whether message msgSrcId was received and clicked, along with a snapshot of
         * device state taken at call time. Returns with no request and no callback when push
         * config, its appId or secret, the gateway config or its zenvetiaApi is missing.
         */
        @JvmStatic
        fun pushCallBack(context: Context,
                         userId: String?,
                         userType: String?,
                         msgSrcId: String?,
                         received: Boolean,
                         clicked: Boolean,
                         regId: String,
                         callback: Callback<ApiRsp>?) {
            // The timestamp and bean are created before the config checks; if a check returns
            // early, both are discarded.
            val timestamp = System.currentTimeMillis()
            val pushCallbackReqBean = PushCallbackReqBean()
            val pushContext = PushContext.getInstance(context)
            val pushConfig: PushConfig = pushContext.pushConfig ?: return
            val appId = pushConfig.uniPushAppId ?: return
            val pushContext2 = PushContext.getInstance(context)
            val pushConfig2: PushConfig = pushContext2.pushConfig ?: return
            val appSecret = pushConfig2.uniPushSecretKey  ?: return
            val pushContext3 = PushContext.getInstance(context)
            val gatewayConfig = pushContext3.gatewayConfig
            if (gatewayConfig == null || gatewayConfig.zenvetiaApi == null) {
                return
            }
            val url = gatewayConfig.zenvetiaApi + API_PUSH_CALLBACK
            if (url == null) {
                return
            }

            pushCallbackReqBean.appId = appId
            pushCallbackReqBean.timestamp = timestamp
            try {
                pushCallbackReqBean.sign = MD5.genSignature(appId + timestamp + appSecret)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }

            val data = PushCallbackReqBean.DataBean()
            data.msgSrcId = msgSrcId
            data.userId = userId
            data.userType = userType
            data.isReceived = received
            data.isClicked = clicked
            data.clientType = 1
            val phoneType = "${Build.MANUFACTURER} ${Build.MODEL}"
            data.phoneType = phoneType
            val osVersion = "android-" + Build.VERSION.SDK_INT
            data.osVersion = osVersion
            // ANDROID_ID read from Settings.Secure through getDeviceId.
            val androidId: String = getDeviceId(context)
            data.deviceId = androidId
            data.regId = regId
            // The network type is sent as the string from its name property, not as the value
            // itself.
            val networkType = NetworkUtils.getNetworkType(context)
            data.networkType = networkType.name
            val battery = BatteryUtil.getBatteryCapacity(context)
            data.battery = battery
            data.appVersion = AppInfo.getVersionName(context)
            // Foreground state at the moment this report is built, which is not necessarily the
            // state when the message arrived.
            val isForeground = isForeground(context)
            data.foreGrd = isForeground
            pushCallbackReqBean.setData(data)
            val content = Gson().toJson(pushCallbackReqBean)
            ZenvetiaGateway.postForm(GatewayConfig.getOkHttpClient(context))
                    .url(url)
                    .putParams("content", content)
                    .addChannelAppId()
                    .unsafe()
                    .build()
                    .execute(object : JsonCallback() {
                        override fun onResponse(response: JSONObject?, id: Int) {
                            if (response != null) {
                                val apiRsp = ApiRsp()
                                apiRsp.code = response.optString("code")
                                apiRsp.msg = response.optString("msg")
                                callback?.onResultOk(apiRsp)
                            }
                        }

                        override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
                            callback?.onResultError(e)
                        }
                    })
        }

        /**
         * Scans the running processes for the one whose name equals this app's package name.
         * Background importance gives false, foreground or visible gives true, and any other
         * importance (for example service) also gives false. With no matching process, the default
         * true stands and the log shows "empty". If several processes match, the last one decides.
         */
        private fun isForeground(context: Context): Boolean {
            // A null system service raises TypeCastException at this point instead of failing
            // later at the cast.
            val activityManager: ActivityManager = (context.getSystemService(Context.ACTIVITY_SERVICE)
                    ?: throw TypeCastException("null cannot be cast to non-null type android.app.ActivityManager"))
                    as ActivityManager
            var isForeground = true
            var strProcess = "empty"
            activityManager.runningAppProcesses.forEach { process ->
                if (process.processName == context.packageName) {
                    strProcess = process.processName
                    if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                        isForeground = false
                    } else {
                        isForeground = process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                                process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                    }
                }
            }
            if (isForeground) {
                Log.d(TAG, "process:$strProcess is in foreground")
            } else {
                Log.d(TAG, "process:$strProcess is in background")
            }
            return isForeground
        }

        @SuppressLint("HardwareIds")
        private fun getDeviceId(context: Context): String {
            val androidId: String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            return androidId
        }
    }
}
