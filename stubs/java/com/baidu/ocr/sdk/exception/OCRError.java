// A stand-in for the Baidu OCR SDK (com.baidu.ocr), not that SDK: only the members the app calls.
// Recognition is a cloud service that cannot be reached here, so every recognition reports an
// OCRError and the app falls back to manual entry.
package com.baidu.ocr.sdk.exception;

public class OCRError extends RuntimeException {
    /** The recognition service could not be reached. */
    public static final int NETWORK_REQUEST_ERROR = 283504;

    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
