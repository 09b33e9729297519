// A stand-in for the ArcSoft face-tracking SDK's AFT_FSDKError, not the ArcSoft SDK.
package com.arcsoft.facetracking;

public class AFT_FSDKError {
    public static final int MOK = 0;
    public static final int MERR_INVALID_PARAM = 2;

    private final int mCode;

    AFT_FSDKError(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
