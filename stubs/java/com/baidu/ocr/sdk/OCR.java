// A stand-in for the Baidu OCR SDK (com.baidu.ocr), not that SDK: only the members the app calls.
// Recognition is a cloud service that cannot be reached here, so every recognition reports an
// OCRError and the app falls back to manual entry.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

import java.util.UUID;

public class OCR {
    private static final long TOKEN_LIFETIME = 30L * 24 * 3600 * 1000;
    private static OCR instance;
    private AccessToken accessToken;

    public static synchronized OCR getInstance() {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    /** Issues a local token: the stand-in needs no licence server. */
    public void initAccessToken(final OnResultListener<AccessToken> listener, Context context) {
        accessToken = new AccessToken(UUID.randomUUID().toString(), System.currentTimeMillis() + TOKEN_LIFETIME);
        listener.onResult(accessToken);
    }

    public void recognizeIDCard(IDCardParams params, final OnResultListener<IDCardResult> listener) {
        fail(listener, params.getImageFile() == null || !params.getImageFile().isFile());
    }

    public void recognizeBankCard(BankCardParams params, final OnResultListener<BankCardResult> listener) {
        fail(listener, params.getImageFile() == null || !params.getImageFile().isFile());
    }

    /** Reports, from a worker thread as the SDK does, why no recognition took place. */
    private void fail(final OnResultListener<?> listener, final boolean noImage) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (accessToken == null || accessToken.hasExpired()) {
                    listener.onError(new OCRError(110, "Access token invalid or no longer valid"));
                } else if (noImage) {
                    listener.onError(new OCRError(216200, "empty image"));
                } else {
                    listener.onError(new OCRError(OCRError.NETWORK_REQUEST_ERROR, "recognition service unreachable"));
                }
            }
        }).start();
    }
}
