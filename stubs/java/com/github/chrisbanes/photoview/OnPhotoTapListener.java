/*
 * A stand-in for PhotoView (com.github.chrisbanes.photoview), not that library: only the members
 * this app calls, written from its callers.
 */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
