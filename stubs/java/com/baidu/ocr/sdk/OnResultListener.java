// A stand-in for the Baidu OCR SDK (com.baidu.ocr), not that SDK: only the members the app calls.
// Recognition is a cloud service that cannot be reached here, so every recognition reports an
// OCRError and the app falls back to manual entry.
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
