// A stand-in for the ArcSoft face-recognition SDK's AFR_FSDKMatching, not the ArcSoft SDK: the
// similarity of two face features, from 0 to 1.
package com.arcsoft.facerecognition;

public class AFR_FSDKMatching {
    private float mScore;

    public float getScore() {
        return mScore;
    }

    void setScore(float score) {
        mScore = score;
    }
}
