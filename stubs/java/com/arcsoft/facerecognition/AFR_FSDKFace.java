// A stand-in for the ArcSoft face-recognition SDK's AFR_FSDKFace, not the ArcSoft SDK: the feature
// extracted from one face.
package com.arcsoft.facerecognition;

public class AFR_FSDKFace {
    private byte[] mFeatureData;

    public AFR_FSDKFace() {
    }

    public byte[] getFeatureData() {
        return mFeatureData;
    }

    public void setFeatureData(byte[] featureData) {
        mFeatureData = featureData;
    }
}
