// A stand-in for the ArcSoft face-recognition SDK's AFR_FSDKError, not the ArcSoft SDK.
package com.arcsoft.facerecognition;

public class AFR_FSDKError {
    public static final int MOK = 0;
    public static final int MERR_INVALID_PARAM = 2;
    public static final int MERR_NO_FEATURE = 3;

    private final int mCode;

    AFR_FSDKError(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
