// A stand-in for the ArcSoft face-recognition SDK's AFR_FSDKEngine, not the ArcSoft SDK: a face's
// feature is its normalised grey patch and two features are compared by correlation (see
// com.arcsoft.standin.NV21Faces). Only the members the project calls.
package com.arcsoft.facerecognition;

import android.graphics.Rect;

import com.arcsoft.standin.NV21Faces;

public class AFR_FSDKEngine {
    /** Image format of an NV21 image. */
    public static final int CP_PAF_NV21 = 2050;

    private boolean mInitialized;

    public AFR_FSDKError AFR_FSDK_InitialEngine(String appId, String sdkKey) {
        if (appId == null || sdkKey == null) {
            return new AFR_FSDKError(AFR_FSDKError.MERR_INVALID_PARAM);
        }
        mInitialized = true;
        return new AFR_FSDKError(AFR_FSDKError.MOK);
    }

    public AFR_FSDKError AFR_FSDK_ExtractFRFeature(byte[] data, int width, int height, int format, Rect face, int ori, AFR_FSDKFace feature) {
        if (!mInitialized || format != CP_PAF_NV21 || feature == null) {
            return new AFR_FSDKError(AFR_FSDKError.MERR_INVALID_PARAM);
        }
        byte[] featureData = NV21Faces.feature(data, width, height, face);
        if (featureData == null) {
            return new AFR_FSDKError(AFR_FSDKError.MERR_NO_FEATURE);
        }
        feature.setFeatureData(featureData);
        return new AFR_FSDKError(AFR_FSDKError.MOK);
    }

    public AFR_FSDKError AFR_FSDK_FacePairMatching(AFR_FSDKFace ref, AFR_FSDKFace input, AFR_FSDKMatching score) {
        if (!mInitialized || ref == null || input == null || score == null) {
            return new AFR_FSDKError(AFR_FSDKError.MERR_INVALID_PARAM);
        }
        score.setScore(NV21Faces.similarity(ref.getFeatureData(), input.getFeatureData()));
        return new AFR_FSDKError(AFR_FSDKError.MOK);
    }

    public AFR_FSDKError AFR_FSDK_UninitialEngine() {
        mInitialized = false;
        return new AFR_FSDKError(AFR_FSDKError.MOK);
    }
}
