/*
 * Decides, before an app entry opens, whether a face check is needed. check reads the
 * needFaceCheck query parameter from the entry's Android path and, unless it is "true", calls the
 * callback with false at once. Otherwise it shows loading on the current activity and posts the
 * phone account to the entrance face-attend endpoint. A successful reply's resultMessage goes to
 * onFacePermissionChecked, which maps its resCode to a callback, a dialog or a toast.
 */
package com.zenvetia.staffapp.main.store

import android.app.Activity
import android.support.v7.app.AlertDialog
import android.net.Uri
import android.text.TextUtils

import com.zenvetia.core.LifecycleHandler
import com.zenvetia.core.face.EntranceFaceAttendEntity
import com.zenvetia.core.face.EntranceFaceAttendResult
import com.zenvetia.core.net.NetEnv
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaResultCallback
import com.zenvetia.core.ui.base.BaseActivity
import com.zenvetia.core.ui.base.BaseApplication
import com.zenvetia.core.util.AccountUtils
import com.zenvetia.core.util.ToastUtil
import com.zenvetia.staffapp.main.store.entity.AppEntity

/**
 * 进入应用前的人脸验证检测器
 *
 * 校验是否需要人脸验证
 */
fun check(callback: (AppEntity, Boolean) -> Unit, entity: AppEntity?) {

    // A null entity or a null path returns without calling the callback.
    if (entity == null) return
    val appPathAndroid = entity.appPathAndroid ?: return

    val parse = Uri.parse(appPathAndroid)
    val needFaceAttend = parse.getQueryParameter("needFaceCheck")
    // Only the exact string "true" needs a check, so a missing parameter or "TRUE" goes straight
    // to the callback with false.
    if ("true" != needFaceAttend) {
        callback(entity, false)
        return
    }

    val curActivity = LifecycleHandler.getInstance().curActivity
    // With no current activity, no request is sent and the callback never runs.
    curActivity?.let {
        showLoading(it)
        val builder = ZenvetiaOkHttp.post()
        val smileDomain = NetEnv.getSmileDomain()
        builder.url(smileDomain + "faceAttendance/entranceFaceAttend.do")
                .putParams("account", AccountUtils.getPhoneNum(BaseApplication.getContext()))
                .putParams("accountType", "1")
                .build()
                .execute(object : ZenvetiaResultCallback<EntranceFaceAttendResult>() {
                    override fun onFailure(error: String?, id: String?) {
                        ToastUtil.showShort("服务器开小差了，请稍候重试")
                        // The current activity is read again because it may have changed while the
                        // request was in flight.
                        LifecycleHandler.getInstance().curActivity?.let {
                            hideLoading(it)
                        }
                    }

                    override fun onSuccess(result: EntranceFaceAttendResult) {
                        LifecycleHandler.getInstance().curActivity?.let {
                            hideLoading(it)
                            // Any flag other than "1" shows the toast and never calls the
                            // callback.
                            if ("1" == result.flag) {
                                // A null resultMessage also ends with the toast, and `return`
                                // leaves onSuccess.
                                val resultMessage = result.resultMessage ?: run {
                                    ToastUtil.showShort("服务器开小差了，请稍候重试")
                                    return
                                }
                                onFacePermissionChecked(resultMessage, entity, callback)
                            } else {
                                ToastUtil.showShort("服务器开小差了，请稍候重试")
                            }
                        }
                    }

                })
    }
}

fun onFacePermissionChecked(state: EntranceFaceAttendEntity, entity: AppEntity, callback: (AppEntity, Boolean) -> Unit) {
    LifecycleHandler.getInstance().curActivity?.let {
        // Loading was already hidden in onSuccess; hiding it again here only matters when this is
        // called from elsewhere.
        hideLoading(it)
        val resCode = state.getResCode()

        if (TextUtils.isEmpty(resCode)) {
            ToastUtil.showShort("服务器开小差了，请稍候重试")
            return
        }
        // The callback gets true only for WITHOUT_CHECK_PHOTO. NO_FACE_IMG_WITHOUT_CHECK,
        // NO_PERMISSION and unknown codes never call it.
        when (resCode) {
            "WITHOUT_CHECK_PHOTO" -> {
                callback(entity, true)
            }
            "SUCCESS" -> {
                callback(entity, false)
            }
            "NO_FACE_IMG" -> {
                callback(entity, false)
            }
            "NO_FACE_IMG_WITHOUT_CHECK" -> {
                AlertDialog.Builder(it)
                        .setMessage("访问应用需先录入人脸底图，您的设备不支持，请使用同事手机登录账号后，点击此应用进行录入")
                        .setPositiveButton("知道了") { dialog, _ ->
                            dialog.dismiss()
                        }
                        .show()
            }
            "NO_PERMISSION" -> {
                ToastUtil.showShort("没有权限")
            }
            else -> {
            }
        }
    }
}

fun hideLoading(activity: Activity?) {
    // A null activity or one that is not a BaseActivity is ignored.
    if (activity is BaseActivity) {
        activity.hideLoading()
    }
}

fun showLoading(activity: Activity?) {
    if (activity is BaseActivity) {
        activity.showLoading()
    }
}
