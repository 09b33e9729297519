// A stand-in for the ArcSoft face-detection SDK's AFD_FSDKError, not the ArcSoft SDK.
package com.arcsoft.facedetection;

public class AFD_FSDKError {
    public static final int MOK = 0;
    public static final int MERR_INVALID_PARAM = 2;

    private final int mCode;

    AFD_FSDKError(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
