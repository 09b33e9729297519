package com.zenvetia.core.ui.gallery;

import com.zenvetia.core.entity.QrResultEntity;

/**
 * Receives the result of a QR recognition: either the parsed entity or an error message.
 */
public interface QrIdentifyCallback {
    void onIdentifyResult(QrResultEntity info);

    void onError(String message);
}
