/*
 * A stand-in for PhotoView (com.github.chrisbanes.photoview), not that library: only the members
 * this app calls, written from its callers.
 */
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

/** Told the rectangle the image is shown in, each time it moves or zooms. */
public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
