/*
 * Passes a finished OkHttpData record to QOKHttp.recordUrlRequest, skipping a null record or one
 * with an empty URL.
 */
package com.renbelia.android.okhttp3;

import android.text.TextUtils;

import com.renbelia.android.core.job.net.i.QOKHttp;

public class DataRecordUtils {

    public static void recordUrlRequest(OkHttpData data) {
        if (null == data || TextUtils.isEmpty(data.url)) {
            return;
        }

        QOKHttp.recordUrlRequest(data.url, data.code, data.requestSize, data.responseSize, data.startTime, data.costTime);
    }


}
