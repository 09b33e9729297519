/*
 * Sends a fire-and-forget POST to the recording domain's dataMark endpoint, carrying the event,
 * the data and the current account as creator, with a 10-second connection timeout. A success
 * response is ignored. A failure logs only its error code through L.e under the "Records" tag, so
 * nothing appears while L.isDebug is false.
 */
package com.zenvetia.core.util;

import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaResultCallback;
import com.zenvetia.core.net.base.StringResult;

public class RecordsDataMarkUtils {
    private static final String TAG = "Records";
    public static final String ACTION_RECORD = "records";

    public static void dataMark(String event, String data) {
        ZenvetiaOkHttp.post()
                .url(NetEnv.recordingDomain() + "callRecordAudio/dataMark.do")
                .putParams("data", data)
                .putParams("event", event)
                .putParams("creator", AccountUtils.get263Account())
                .build()
                .connTimeOut(10000L)
                .execute(new ZenvetiaResultCallback<StringResult>() {
                    @Override
                    public void onSuccess(StringResult result) {
                    }

                    // Only errorCode is logged; msg is dropped. L.e also skips the log when
                    // errorCode is null or empty.
                    @Override
                    public void onFailure(String errorCode, String msg) {
                        L.e(TAG, errorCode);
                    }
                });
    }
}
