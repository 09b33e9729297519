// A stand-in for the ArcSoft face-tracking SDK's AFT_FSDKFace, not the ArcSoft SDK: one face found
// in a preview frame.
package com.arcsoft.facetracking;

import android.graphics.Rect;

public class AFT_FSDKFace {
    private final Rect mRect;
    private final int mDegree;

    AFT_FSDKFace(Rect rect, int degree) {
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
