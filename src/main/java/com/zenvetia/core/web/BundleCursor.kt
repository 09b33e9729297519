/*
 * Carries a Bundle through a MatrixCursor with no columns or rows. getExtras returns the Bundle,
 * and respond replaces it and returns it.
 */
package com.zenvetia.core.web

import android.database.MatrixCursor
import android.os.Bundle

class BundleCursor(private var mBundle: Bundle?) : MatrixCursor(arrayOf(), 0) {

    override fun getExtras(): Bundle? {
        return mBundle
    }

    override fun respond(extras: Bundle): Bundle? {
        mBundle = extras
        return mBundle
    }
}
