/*
 * Asks for the install-unknown-apps permission on Android O and later and reports the outcome
 * through the static sListener. A grant calls permissionSuccess; a denial shows a dialog that
 * either opens the system settings page, whose result decides success or failure, or cancels with
 * permissionFail. Every path ends by finishing the activity, and onDestroy clears sListener, so
 * callers must set it before each launch.
 */
package com.zenvetia.core.ui.base

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.annotation.RequiresApi
import android.support.v4.app.ActivityCompat

import com.zenvetia.core.R

/**
 * 请求安装未知应用来源权限
 */

class AndroidOPermissionActivity : BaseActivity() {
    /**
     * Assigned in showDialog before show, so the button handlers that dismiss it never see it
     * uninitialized.
     */
    lateinit var mAlertDialog: AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.REQUEST_INSTALL_PACKAGES),
                    INSTALL_PACKAGES_REQUEST_CODE)
        } else {
            // Below O no listener method is called; the activity just closes.
            finish()
        }
    }

    /**
     * 申请未知应用来源权限
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == INSTALL_PACKAGES_REQUEST_CODE) {
            // An empty result array counts as a denial and shows the dialog.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (sListener != null){
                    sListener!!.permissionSuccess()
                }
                finish()
            } else {
                showDialog()
            }
        }
    }

    /**
     * 创建对话框提示用户到权限设置页开启权限
     */
    fun showDialog() {
        val builder = AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
        builder.setTitle("安装权限引导")
        builder.setMessage("为了正常升级SUNLAND APP，请点击设置按钮，允许安装未知来源应用，本功能只限用于SUNLAND APP版本升级")
        builder.setPositiveButton("设置") { dialog, which ->
            startInstallPermissionSettingActivity()
            // The activity is not finished here; onActivityResult reports and finishes once the
            // settings page returns.
            mAlertDialog.dismiss()
        }
        builder.setNegativeButton("取消") { dialog, which ->
            if (sListener != null){
                sListener!!.permissionFail()
            }
            mAlertDialog.dismiss()
            finish()
        }
        // Not cancelable, so the only exits are the two buttons.
        builder.setCancelable(false)
        mAlertDialog = builder.create()
        mAlertDialog.show()
    }

    /**
     * 启动安装未知来源应用设置页面
     */
    private fun startInstallPermissionSettingActivity() {
        val packageURI = Uri.parse("package:" + packageName)
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
        startActivityForResult(intent, INSTALL_PERMISSION_SETTINS_RESULT_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK for the settings request succeeds; any other result or request code
        // reports failure, and both paths finish.
        if (requestCode == INSTALL_PERMISSION_SETTINS_RESULT_CODE
                && resultCode == Activity.RESULT_OK) {
            if (sListener != null){
                sListener!!.permissionSuccess()
            }
        } else {
            if (sListener != null){
                sListener!!.permissionFail()
            }
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared so a finished activity's listener is not reused by the next launch.
        sListener = null
    }

    companion object {
        /**
         * One listener shared by all instances; the caller sets it before starting the activity.
         */
        var sListener: AndroidOInstallPermissionListener? = null

        const val INSTALL_PERMISSION_SETTINS_RESULT_CODE = 2
        const val INSTALL_PACKAGES_REQUEST_CODE = 1
    }

    interface AndroidOInstallPermissionListener {
        fun permissionSuccess()
        fun permissionFail()
    }
}
