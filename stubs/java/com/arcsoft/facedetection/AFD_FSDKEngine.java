// A stand-in for the ArcSoft face-detection SDK's AFD_FSDKEngine, not the ArcSoft SDK: it finds the
// faces of an NV21 still image with Android's FaceDetector (see com.arcsoft.standin.NV21Faces).
// Only the members the project calls.
package com.arcsoft.facedetection;

import android.graphics.Rect;

import com.arcsoft.standin.NV21Faces;

import java.util.List;

public class AFD_FSDKEngine {
    /** Face orientation priority: any orientation, upright first. */
    public static final int AFD_OPF_0_HIGHER_EXT = 5;
    /** Image format of an NV21 image. */
    public static final int CP_PAF_NV21 = 2050;
    /** Orientation code of an upright face. */
    static final int AFD_FOC_0 = 1;

    private boolean mInitialized;
    private int mMaxFaces;

    public AFD_FSDKError AFD_FSDK_InitialFaceEngine(String appId, String sdkKey, int orientPriority, int scale, int maxFaceNum) {
        if (appId == null || sdkKey == null || maxFaceNum <= 0 || scale <= 0) {
            return new AFD_FSDKError(AFD_FSDKError.MERR_INVALID_PARAM);
        }
        mMaxFaces = maxFaceNum;
        mInitialized = true;
        return new AFD_FSDKError(AFD_FSDKError.MOK);
    }

    public AFD_FSDKError AFD_FSDK_StillImageFaceDetection(byte[] data, int width, int height, int format, List<AFD_FSDKFace> list) {
        if (!mInitialized || format != CP_PAF_NV21 || list == null) {
            return new AFD_FSDKError(AFD_FSDKError.MERR_INVALID_PARAM);
        }
        for (Rect rect : NV21Faces.detect(data, width, height, mMaxFaces)) {
            list.add(new AFD_FSDKFace(rect, AFD_FOC_0));
        }
        return new AFD_FSDKError(AFD_FSDKError.MOK);
    }

    public AFD_FSDKError AFD_FSDK_UninitialFaceEngine() {
        mInitialized = false;
        return new AFD_FSDKError(AFD_FSDKError.MOK);
    }
}
