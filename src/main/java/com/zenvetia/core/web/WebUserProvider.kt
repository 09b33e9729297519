/*
 * Content provider that answers a query on the user path of AUTHORITY with a snapshot of the
 * signed-in account from AccountUtils, plus the Wi-Fi state. The values travel in a Bundle
 * attached as extras to a BundleCursor that has no rows. Callers therefore read them through
 * getExtras rather than by moving the cursor. Any other URI yields null. Insert, delete, update
 * and getType change nothing and return null or 0.
 */
package com.zenvetia.core.web

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.zenvetia.core.net.security.AESEncryption
import com.zenvetia.core.util.AccountUtils
import com.zenvetia.core.util.AppInstance
import com.zenvetia.core.util.KeyConstant
import com.zenvetia.core.util.Utils
import kotlin.jvm.JvmStatic

class WebUserProvider : ContentProvider(){

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        when (mMatcher.match(uri)) {
            USERCODE -> {

                // A new Bundle is built on every query, so each call reflects the account state at
                // that moment.
                var bundle = Bundle()
                var euserid = ""
                try {
                    // If encryption throws, eUserId stays the empty string while the plain userId
                    // is still returned.
                    euserid = AESEncryption.encrypt(AccountUtils.getUserId(context), AESEncryption.PORTAL_RAW_KEY)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                bundle.putString("userName", AccountUtils.getUserName(context))
                bundle.putString("userId", AccountUtils.getUserId(context))
                bundle.putString("eUserId", euserid)
                bundle.putString("FEMALE", AccountUtils.getAccountSex(context))
                bundle.putString("nickName", AccountUtils.getNickName(context))
                bundle.putString("address", AccountUtils.getAddress(context))
                bundle.putString("birthday", AccountUtils.getBirthday(context))
                bundle.putString("district", AccountUtils.getDistrict(context))
                bundle.putBoolean(KeyConstant.ISVIP, AccountUtils.isVip(context))
                bundle.putBoolean("isWifi", Utils.isWifi(context))
                bundle.putBoolean("has_login", AccountUtils.getLoginStatus(context))
                bundle.putString("phone_num", AccountUtils.getPhoneNum(context))
                bundle.putString(KeyConstant.EMPLOYEE_ID, AccountUtils.getEmployeeId(context))
                bundle.putString("employee263Id", AccountUtils.get263Account())
                bundle.putString("visitId", AccountUtils.getVisitId(context))
                return BundleCursor(bundle)

            }
        }
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {

            return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {

        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun onCreate(): Boolean {

        return true
    }

    companion object {
        /**
         * JvmStatic exposes AUTHORITY to Java callers as a static getter on WebUserProvider.
         */
        @JvmStatic
        val AUTHORITY = AppInstance.APPLICATION_ID + ".web.provider.WebUserProvider"
        private val USERCODE = 1
        private val mMatcher: UriMatcher
        init {
            mMatcher = UriMatcher(UriMatcher.NO_MATCH)
            mMatcher.addURI(AUTHORITY, "user", USERCODE)
        }
    }
}
