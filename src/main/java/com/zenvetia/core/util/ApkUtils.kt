/*
 * Drives an in-app APK update. handleApkWrapper makes sure the FileDownloader service is bound,
 * then handleApk asks isExistApk whether a finished download exists at the path from getApkPath.
 * If it does, a forced update shows a non-cancelable install dialog and a recommended one installs
 * directly, subject to a stored counter. If it does not, a forced update opens UpdateApkDialog and
 * a recommended one downloads through downloadApk, which on completion installs through
 * installApkWrapper and installApk. The calls share the singleton fields apkPath, apkUrl, mDialog
 * and ignoreNum, so handleApk sets apkPath and apkUrl before isExistApk reads them.
 */
package com.zenvetia.core.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.model.FileDownloadStatus
import com.liulishuo.filedownloader.util.FileDownloadUtils
import com.zenvetia.core.ui.UpdateApkDialog
import com.zenvetia.core.ui.base.AndroidOPermissionActivity
import com.zenvetia.core.ui.base.BaseApplication
import java.io.File

object ApkUtils {

    const val TAG: String = "ApkUtils"

    /**
     * Type codes: 0 is forced and 1 is recommended. In handleApk, any other value counts as
     * non-forced when the APK exists and does nothing when it does not.
     */
    private const val FORCE_UPDATE = 0
    private const val RECOMMENDED_UPDATE = 1

    /**
     * Kept so that a repeated tap can dismiss a dialog that is still showing before a new one is
     * added.
     */
    private var updateApkDialog: UpdateApkDialog? = null
    /**
     * Last path computed; getApkPath reuses it only while it contains the requested version code.
     */
    var apkPath: String? = null
    var apkUrl: String? = null
    /**
     * Last alert shown; installApk dismisses it for forced updates.
     */
    var mDialog: AlertDialog? = null
    var listener: ApkUtils.UpdateListener? = null
    var num: Int = 0
    /**
     * When true, handleApk skips the three-offer limit and installApkWrapper skips incrementing
     * the counter; it stays set until the next handleApkWrapper call.
     */
    var ignoreNum: Boolean = false

    /**
     * When the service is not yet connected, handleApk is deferred to the bind callback and then
     * moved to the UI thread, so its FileDownloader status query runs only after connecting. The
     * early return stops it from also running right away.
     */
    fun handleApkWrapper(
        act: Activity?,
        type: Int,
        versionDetail: String,
        url: String,
        versionCode: Int,
        ignoreNum: Boolean = false
    ) {
        this.ignoreNum = ignoreNum
        if (!FileDownloader.getImpl().isServiceConnected) {
            FileDownloader.getImpl().bindService(object : Runnable {
                override fun run() {
                    ThreadHelper.runOnUIThread(object : Runnable {
                        override fun run() {
                            handleApk(
                                act,
                                type,
                                versionDetail,
                                url,
                                versionCode
                            )
                        }
                    })
                }
            })
            return
        } else {
            handleApk(act, type, versionDetail, url, versionCode)
        }
    }

    /**
     * Positive button has no listener here; callers attach one to the button after show(), which
     * replaces the default handler, so a click does not dismiss the dialog. setCancelable(false)
     * blocks back-press dismissal. A null act throws.
     */
    internal fun createBuilder(
        act: Activity?,
        title: String,
        versionDetail: String,
        confrimeDesc: String
    ): android.app.AlertDialog.Builder {
        val builder = android.app.AlertDialog.Builder(act!!)
        builder.setTitle(title).setMessage(versionDetail)
            .setPositiveButton(confrimeDesc, null).setOnCancelListener(null)
        builder.setCancelable(false)
        return builder
    }

    internal fun handleApk(
        act: Activity?,
        type: Int,
        versionDetail: String,
        url: String,
        versionCode: Int
    ) {
        // May delete other versions' files and is null when external storage is not mounted.
        apkPath = getApkPath(act, versionCode)
        apkUrl = url
        if (isExistApk()) {
            if (type == FORCE_UPDATE) {
                // The dialog is built on the UI thread, and the activity is checked again inside
                // the runnable because it may finish before the runnable runs.
                act?.runOnUiThread(object : Runnable {
                    override fun run() {
                        if (isActivityAlive(act)) {
                            mDialog = createBuilder(
                                act,
                                "安装新版本啦",
                                versionDetail,
                                "安装"
                            ).show()
                            // Because the click does not close the dialog, the forced install
                            // prompt stays up until installApk dismisses it.
                            mDialog?.getButton(android.app.AlertDialog.BUTTON_POSITIVE)
                                ?.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        installApkWrapper(act, apkPath, type)
                                    }
                                })
                        }
                    }
                })
            } else {
                // Non-forced installs are offered at most three times unless ignoreNum is set
                if (AccountUtils.getAppInstallNum() < 3 || ignoreNum) {
                    // installApkWrapper adds one to the stored count for recommended updates, so
                    // counts 0, 1 and 2 each get an offer. After the third offer the count is 3
                    // and further offers stop until a completed download resets it to 0 or
                    // ignoreNum is set.
                    installApkWrapper(act, apkPath, type)
                }
            }
        } else {
            when (type) {
                FORCE_UPDATE -> {
                    // Unlike the existing-APK branch, this dialog is shown on the calling thread,
                    // so the liveness check happens here.
                    if (act == null || !isActivityAlive(act)) return
                    mDialog = createBuilder(
                        act,
                        "有新版本啦！",
                        versionDetail,
                        "更新"
                    ).show()
                    mDialog?.getButton(android.app.AlertDialog.BUTTON_POSITIVE)
                        ?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Any previous UpdateApkDialog still showing is dismissed so that
                                // two are not stacked.
                                if (null != updateApkDialog?.dialog) {
                                    if (updateApkDialog!!.dialog.isShowing) {
                                        updateApkDialog!!.dismiss()
                                    }
                                }
                                updateApkDialog = UpdateApkDialog()
                                val arguments = Bundle()
                                arguments.putString("apkUrl", apkUrl)
                                arguments.putInt("versionCode", versionCode)
                                updateApkDialog!!.arguments = arguments
                                if (act!= null && !act!!.isFinishing) {
                                    // commitAllowingStateLoss lets the add go through even after
                                    // the activity has saved its state.
                                    act.fragmentManager.beginTransaction()
                                        .add(updateApkDialog, "")
                                        .commitAllowingStateLoss()
                                }
                            }
                        })
                }
                RECOMMENDED_UPDATE -> {
                    // On Wi-Fi the download starts without asking. Otherwise the user confirms
                    // first. Progress callbacks are not forwarded for this type.
                    if (Utils.isWifi(act)) {
                        downloadApk(act, apkUrl, versionCode, RECOMMENDED_UPDATE)
                    } else {
                        mDialog = createBuilder(
                            act,
                            "有新版本啦！",
                            versionDetail,
                            "更新"
                        ).show()
                        mDialog?.apply {
                            getButton(android.app.AlertDialog.BUTTON_POSITIVE)
                                ?.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        this@apply.dismiss()
                                        downloadApk(act, apkUrl, versionCode, RECOMMENDED_UPDATE)
                                        ToastUtil.showShort("APP已进入后台下载中...")
                                    }
                                })
                            getButton(android.app.AlertDialog.BUTTON_NEGATIVE)
                                ?.setText("取消")
                            getButton(android.app.AlertDialog.BUTTON_NEGATIVE)
                                ?.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        this@apply.dismiss()
                                    }
                                })
                        }
                    }
                }
            }
        }
    }

    /**
     * True only when FileDownloader reports completed for this (apkUrl, apkPath) pair, no temp
     * file remains beside it, and the path is not a directory. A completed status with a leftover
     * temp file therefore counts as missing and leads to a new download.
     */
    private fun isExistApk(): Boolean {
        val task: Byte = FileDownloader.getImpl().getStatus(
            apkUrl,
            apkPath
        )
        L.i(
            TAG,
            "task: " + task + "  __apkUrl: " + apkUrl + " _ temp: " + File(
                FileDownloadUtils.getTempPath(
                    apkPath
                )
            ).exists() + " isDirectory: " + (File(apkPath)).isDirectory
        )
        return task == FileDownloadStatus.completed && !File(
            FileDownloadUtils.getTempPath(
                apkPath
            )
        ).exists() && !File(
            apkPath
        ).isDirectory
    }

    /**
     * Recomputes apkPath, then starts a task that always downloads again even if the file exists,
     * retries up to four times and reports progress about 100 times. Events reach the listener
     * only for FORCE_UPDATE, with FileDownloadStatus bytes widened to Int as the status.
     */
    fun downloadApk(
        act: Activity?, url: String?,
        versionCode: Int, type: Int,
        listener: UpdateListener? = null
    ) {
        apkPath = getApkPath(act, versionCode)
        FileDownloader.getImpl().create(url)
            .setPath(apkPath)
            .setCallbackProgressTimes(100)
            .setForceReDownload(true)
            .setAutoRetryTimes(4)
            .setListener(object : FileDownloadListener() {
                override fun warn(task: BaseDownloadTask?) {

                }

                override fun progress(
                    task: BaseDownloadTask?,
                    soFarBytes: Int,
                    totalBytes: Int
                ) {
                    if (type == FORCE_UPDATE) {
                        listener?.update(task, FileDownloadStatus.progress.toInt(), soFarBytes, totalBytes)
                    }
                }

                override fun pending(
                    task: BaseDownloadTask?,
                    soFarBytes: Int,
                    totalBytes: Int
                ) {

                }

                // On success the install counter resets to 0, the service is paused and released
                // if idle, and the downloaded path is installed.
                override fun completed(task: BaseDownloadTask?) {
                    L.i(TAG, "completed")
                    if (type == FORCE_UPDATE) {
                        listener?.update(task, FileDownloadStatus.completed.toInt(), 0, 0)
                    }
                    AccountUtils.saveAppInstallNum(0)
                    removeServiceConnectListener()
                    installApkWrapper(act, task?.path, type)
                }

                // Only forced updates are told to offer a retry; recommended failures are only
                // logged.
                override fun error(task: BaseDownloadTask?, e: Throwable?) {
                    L.i(TAG, "task_error：" + e?.message)
                    if (type == FORCE_UPDATE) {
                        listener?.showRefresh()
                    }
                }

                override fun paused(
                    task: BaseDownloadTask?,
                    soFarBytes: Int,
                    totalBytes: Int
                ) {

                }

                override fun started(task: BaseDownloadTask?) {
                    L.i(TAG, "started: " + task?.path)
                    if (type == FORCE_UPDATE) {
                        listener?.update(task, FileDownloadStatus.started.toInt(), 0, 0)
                    }
                }
            }).start()
    }

    /**
     * Reuses the cached path when it contains versionCode as a substring; a cached path for
     * version 112 also passes for versionCode 12. Otherwise it builds <external
     * Downloads>/update/StaffApp_acme_<versionCode>_release.apk, first removing other files in
     * that folder.
     */
    private fun getApkPath(
        act: Activity?,
        versionCode: Int
    ): String? {
        var apkPath: String? = ApkUtils.apkPath?.takeIf { it.contains("" + versionCode) }
        if (null == apkPath || apkPath.length <= 0) {
            val state = Environment.getExternalStorageState()
            // compareTo returning 0 means the state string equals MEDIA_MOUNTED.
            if (state.compareTo(Environment.MEDIA_MOUNTED) == 0) {
                val file =
                    File(
                        act?.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                        File.separator + "update"
                    )
                L.i(TAG, "file.exists(): " + file.exists())
                if (file.exists() && file.isDirectory) {
                    L.i(
                        TAG,
                        "file.isDirectory(): " + file.isDirectory + " name: " + file.absolutePath
                    )
                    // Remove downloads that belong to other versions
                    for (_file in file.listFiles()) {
                        L.i(TAG, "filename: " + _file?.name)
                        // Only files are deleted. For versionCode 15, a file named
                        // ..._14_release.apk is removed, while one whose path contains "15" is
                        // kept.
                        if (_file.isFile) {
                            if (!_file.absolutePath.contains("" + versionCode)) {
                                _file.delete()
                            }
                        }
                    }
                }
                // The version code is put in the file name so later contains checks can match it.
                val apkFile = File(
                    act?.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                    File.separator + "update" + File.separator + "StaffApp_acme_" + versionCode + "_release.apk"
                )
                if (!apkFile.exists()) {
                    L.i(
                        TAG,
                        "apkFile.mkdir(): " + apkFile.name + " isDirectory: " + apkFile.isDirectory
                    )
                    // Only the parent folders are created; the download writes the file itself.
                    apkFile.parentFile?.mkdirs()
                }
                apkPath = apkFile.absolutePath
                return apkPath
            }
            return null
        }
        L.i(TAG, "apkPath.exists(): " + apkPath)
        return apkPath
    }

    /**
     * Posts to the UI thread. On Android O and above, if the app cannot request package installs,
     * the callback is stored in the static AndroidOPermissionActivity.sListener and that activity
     * is started. Only permissionSuccess goes on to installApk; a refusal ends the flow silently.
     */
    fun installApkWrapper(
        act: Activity?,
        path: String?,
        type: Int
    ) {
        ThreadHelper.postOnUIThread(object : Runnable {
            override fun run() {
                if (type == RECOMMENDED_UPDATE) {
                    if (!ignoreNum) {
                        AccountUtils.saveAppInstallNum(AccountUtils.getAppInstallNum() + 1)
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val canRequestPackageInstalls =
                        BaseApplication.getContext().packageManager.canRequestPackageInstalls()
                    if (!canRequestPackageInstalls) {
                        val listener = object : AndroidOPermissionActivity.AndroidOInstallPermissionListener {
                            override fun permissionSuccess() {
                                installApk(act, path, type)
                            }

                            override fun permissionFail() {

                            }
                        }
                        AndroidOPermissionActivity.sListener = listener
                        act?.startActivity(Intent(act, AndroidOPermissionActivity::class.java))
                    } else {
                        installApk(act, path, type)
                    }
                } else {
                    installApk(act, path, type)
                }
            }
        })
    }

    /**
     * Returns silently when the file is missing. For a forced update with its dialog showing, it
     * dismisses the dialog and finishes the activity before launching the installer. The activity
     * is finished only when that dialog was showing.
     */
    fun installApk(act: Activity?, path: String?, type: Int) {
        val apkfile = File(path)
        if (!apkfile.exists()) {
            return
        }
        if (type == FORCE_UPDATE && act != null && !act.isFinishing) {
            if (null != mDialog && mDialog!!.isShowing) {
                mDialog?.dismiss()
                mDialog = null
                act?.finish()
            }
        }
        val i = Intent(Intent.ACTION_VIEW)
        var path = Utils.getFileUri(path)
        L.i(TAG, "path: " + path?.path)
        // NEW_TASK is needed because the installer is started from the application context, not an
        // activity.
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N the URI grant flags let the installer open the file URI supplied by
            // Utils.getFileUri.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        i.setDataAndType(
            path,
            "application/vnd.android.package-archive"
        )
        BaseApplication.getContext().startActivity(i)
    }

    fun isActivityAlive(act: Activity): Boolean {
        // Both checks are needed: a finishing activity may not yet be destroyed.
        return !act.isFinishing && !act.isDestroyed
    }

    /**
     * Pauses the task whose id FileDownloadUtils derives from apkUrl and apkPath, then unbinds
     * only if the service has nothing else running. Nothing happens when the service is not
     * connected or apkUrl is empty.
     */
    fun removeServiceConnectListener() {
        if (FileDownloader.getImpl().isServiceConnected && !TextUtils.isEmpty(apkUrl)) {
            FileDownloader.getImpl().pause(
                FileDownloadUtils.generateId(
                    apkUrl,
                    apkPath
                )
            )
            FileDownloader.getImpl().unBindServiceIfIdle()
        }
    }

    /**
     * Receives forced-update events: showRefresh on error, and update with the started, progress
     * or completed status. Only progress carries byte counts; the other two pass 0 and 0.
     */
    interface UpdateListener {

        fun showRefresh()
        fun update(task: BaseDownloadTask?, status: Int, sofar: Int, total: Int)
    }

}
