/*
 * Shows an undismissable dialog that downloads an APK update and mirrors its progress. onCreate
 * reads the URL and version code, onViewCreated starts ApkUtils.downloadApk with this dialog as
 * its listener, and update then drives the seek bar and labels until the final status closes both
 * the dialog and its host. A refresh image, revealed by showRefresh, restarts the same download.
 */
package com.zenvetia.core.ui

import android.app.Activity
import android.app.DialogFragment
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.AppCompatSeekBar
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.liulishuo.filedownloader.BaseDownloadTask
import com.zenvetia.core.R
import com.zenvetia.core.util.ApkUtils
import com.zenvetia.core.util.Utils

import java.lang.ref.WeakReference

class UpdateApkDialog : DialogFragment(), ApkUtils.UpdateListener {


    /**
     * Weak so the dialog does not keep its host alive; set in onAttach.
     */
    private var act: WeakReference<Activity>? = null
    private var versionCode: Int = 0
    private var apkUrl: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        return inflater.inflate(R.layout.dialog_apk_download, container, false)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Throws ClassCastException unless the dialog is attached to an Activity.
        act = WeakReference(context as Activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.advisorDialogTheme)
        // Both keys must be in the arguments bundle before creation; every retry reuses them.
        apkUrl = arguments.getString("apkUrl")
        versionCode = arguments.getInt("versionCode")

    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val seekBar = this.view.findViewById<AppCompatSeekBar>(R.id.dialog_apk_sb)
        seekBar.setPadding(0, 0, 0, 0)
        // Matches the 0–100 percent computed in update.
        seekBar.max = 100
        ApkUtils.downloadApk(this.activity, apkUrl, versionCode, 0, this)
    }

    override fun onStart() {
        super.onStart()
        // With no live host, the dialog stays cancelable and the refresh image gets no click
        // handler.
        if (act?.get() == null) {
            return
        }
        val dialog = dialog
        if (dialog != null) {
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            // swallow the back key so the download cannot be dismissed
            dialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        }
        val refreshImage = view.findViewById<ImageView>(R.id.dialog_apk_refresh)
        // Retries with the same arguments and hides the image until showRefresh reveals it again.
        refreshImage.setOnClickListener {
            ApkUtils.downloadApk(this.activity, apkUrl, versionCode, 0, this)
            val imageView = view.findViewById<ImageView>(R.id.dialog_apk_refresh)
            imageView.visibility = View.GONE
        }

    }

    /**
     * Status 3 writes progress, 6 resets it, -3 closes everything; any other status is ignored.
     */
    override fun update(task: BaseDownloadTask?, status: Int, soFar: Int, total: Int) {
        when (status) {
            3 -> {
                val seekBar = view.findViewById<AppCompatSeekBar>(R.id.dialog_apk_sb)
                // Float division keeps the fraction: 512 of 2048 gives 0.25 × 100 = 25, shown as
                // "25%"; integer division would stay 0 until the download ends.
                val i = (soFar.toFloat() / total * 100).toInt()
                seekBar.progress = i
                val tV_progress = view.findViewById<TextView>(R.id.dialog_apk_progress)
                tV_progress.text = i.toString() + "%"
                // A null task yields 0 bytes; Utils.deciMal receives each byte count and
                // 1024*1024, and the results are labelled MB.
                val soFarSize = Utils.deciMal(if (task != null) task.smallFileSoFarBytes else 0, 1024*1024)
                val totalSize = Utils.deciMal(if (task != null) task.smallFileTotalBytes else 0, 1024*1024)
                val apkSize = view.findViewById<TextView>(R.id.dialog_apk_size)
                apkSize.text = soFarSize.toString() + "MB" + "/" + totalSize + "MB"
            }
            6 -> {
                val seekBar = view.findViewById<AppCompatSeekBar>(R.id.dialog_apk_sb)
                seekBar.progress = 0
                val tV_progress = view.findViewById<TextView>(R.id.dialog_apk_progress)
                tV_progress.text = "开始下载"
            }
            -3 -> {
                val tV_progress = view.findViewById<TextView>(R.id.dialog_apk_progress)
                tV_progress.text = "下载完成"
                // The state-loss variant does not throw if the host has already saved its state.
                dismissAllowingStateLoss()
                act?.get()?.finish()
            }
        }
    }

    override fun showRefresh() {
        val imageView = view.findViewById<ImageView>(R.id.dialog_apk_refresh)
        imageView.visibility = View.VISIBLE
    }


}
