// A stand-in for the ArcSoft face-tracking SDK's AFT_FSDKEngine, not the ArcSoft SDK: it finds the
// faces of an NV21 preview frame with Android's FaceDetector (see com.arcsoft.standin.NV21Faces).
// Only the members the project calls.
package com.arcsoft.facetracking;

import android.graphics.Rect;

import com.arcsoft.standin.NV21Faces;

import java.util.List;

public class AFT_FSDKEngine {
    /** Face orientation priority: upright first, then turned a quarter either way. */
    public static final int AFT_OPF_0_HIGHER_EXT = 5;
    /** Image format of an NV21 frame. */
    public static final int CP_PAF_NV21 = 2050;
    /** Orientation code of an upright face. */
    static final int AFT_FOC_0 = 1;

    private boolean mInitialized;
    private int mMaxFaces;
    private int mOrientPriority;

    public AFT_FSDKError AFT_FSDK_InitialFaceEngine(String appId, String sdkKey, int orientPriority, int scale, int maxFaceNum) {
        if (appId == null || sdkKey == null || maxFaceNum <= 0 || scale <= 0) {
            return new AFT_FSDKError(AFT_FSDKError.MERR_INVALID_PARAM);
        }
        mMaxFaces = maxFaceNum;
        mOrientPriority = orientPriority;
        mInitialized = true;
        return new AFT_FSDKError(AFT_FSDKError.MOK);
    }

    /**
     * Adds one entry to the list per face found; the caller empties the list between frames.
     */
    public AFT_FSDKError AFT_FSDK_FaceFeatureDetect(byte[] data, int width, int height, int format, List<AFT_FSDKFace> list) {
        if (!mInitialized || format != CP_PAF_NV21 || list == null) {
            return new AFT_FSDKError(AFT_FSDKError.MERR_INVALID_PARAM);
        }
        List<Rect> rects = mOrientPriority == AFT_OPF_0_HIGHER_EXT
                ? NV21Faces.detectAnyOrientation(data, width, height, mMaxFaces)
                : NV21Faces.detect(data, width, height, mMaxFaces);
        for (Rect rect : rects) {
            list.add(new AFT_FSDKFace(rect, AFT_FOC_0));
        }
        return new AFT_FSDKError(AFT_FSDKError.MOK);
    }

    public AFT_FSDKError AFT_FSDK_UninitialFaceEngine() {
        mInitialized = false;
        return new AFT_FSDKError(AFT_FSDKError.MOK);
    }
}
