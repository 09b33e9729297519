package com.zenvetia.core;

import android.content.Context;

import com.zenvetia.core.entity.QrResultEntity;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaResultCallback;
import com.zenvetia.core.ui.gallery.QrIdentifyCallback;
import com.zenvetia.core.util.AccountUtils;

/**
 * Asks the server what a scanned QR code stands for in the app.
 */
public class QrIdentifyNetUtil {

    private QrIdentifyNetUtil() {
    }

    /**
     * The server's answer goes to onIdentifyResult; when it has none, onError gets the scanned
     * text so it can be shown as it is.
     */
    public static void qrIdentifyForApp(Context context, final String codeUrl,
            final QrIdentifyCallback callback) {
        ZenvetiaOkHttp.post()
                .url(NetEnv.getEhrDomain() + "qrCode/identifyForApp.do")
                .putParams("userId", AccountUtils.getUserId(context))
                .putParams("codeUrl", codeUrl)
                .tag(context)
                .build()
                .execute(new ZenvetiaResultCallback<QrResultEntity>() {
                    @Override
                    public void onSuccess(QrResultEntity result) {
                        callback.onIdentifyResult(result);
                    }

                    @Override
                    public void onFailure(String error, String code) {
                        callback.onError(codeUrl);
                    }
                });
    }
}
