// A stand-in for the ArcSoft face-detection SDK's AFD_FSDKFace, not the ArcSoft SDK: one face found
// in a still image.
package com.arcsoft.facedetection;

import android.graphics.Rect;

public class AFD_FSDKFace {
    private final Rect mRect;
    private final int mDegree;

    AFD_FSDKFace(Rect rect, int degree) {
        mRect = rect;
        mDegree = degree;
    }

    public Rect getRect() {
        return mRect;
    }

    public int getDegree() {
        return mDegree;
    }
}
